package com.lannenor.idw.commons.queue.message.types;

import java.io.Serializable;

/**
 * Message sent between the queue clients and the messaging server: an
 * operation (see {@link MessageOperation}) and a payload; a null payload
 * means an empty message.
 */
public class Message implements Serializable {

	private static final long serialVersionUID = 1L;

	private String operation;
	private Object message;

	public Message() {
	}

	public Message(String operation) {
		this.operation = operation;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	/** The payload; null when the queue was empty. */
	public Object getMessage() {
		return message;
	}

	public void setMessage(Object message) {
		this.message = message;
	}
}
