/*
 * Checked exception the queue classes use to report connection, interruption and read failures,
 * optionally wrapping the cause.
 */
package com.lannenor.idw.commons.queue.exception;

public class MessageException extends Exception {
	
	private static final long serialVersionUID = 1L;


	public MessageException(String message){
		super(message);
	}
	
	public MessageException(Exception e){
		super(e);
	}

	public MessageException(String message, Exception e) {
		super(message,e);
	}

}
