/*
 * Reads messages for one topic from the messaging server over a socket that carries serialized
 * objects. The constructors fill the connection fields inherited from Worker and connect in the
 * consumer role. pop sends a READ request and reads one reply. Both blockedPop forms poll pop once
 * a second, and asyncPop hands the consumer to a listener thread. All calls on one instance share
 * one socket and one stream pair, so requests and replies must stay in step.
 */
package com.lannenor.idw.commons.queue;

import com.lannenor.idw.commons.queue.exception.MessageException;
import com.lannenor.idw.commons.queue.message.listeners.AsyncMessageListener;
import com.lannenor.idw.commons.queue.message.listeners.ConsumerListener;
import com.lannenor.idw.commons.queue.message.types.Message;
import com.lannenor.idw.commons.queue.message.types.MessageOperation;
import com.lannenor.idw.commons.queue.message.types.MessageRole;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.SQLException;

public class QueueConsumer extends Worker {

	/**
	 * pop creates this only after the first request is sent, because the ObjectInputStream
	 * constructor blocks until it reads the peer's stream header; disconnect and setInputStream
	 * can reset it.
	 */
	ObjectInputStream inputStream = null;
	
	public static final String ROLE_TYPE_2 = MessageRole.ROLE_TYPE.CONSUMER.getValue();

	public QueueConsumer(String serverName, int port, String topic) throws MessageException {

		this.topic = topic;
		this.serverName = serverName;
		this.port = port;
		initializeConnection(ROLE_TYPE_2);
	}

	public QueueConsumer(String serverName, int port, String topic,
			int retryCount, int retryDelayInSeconds) throws MessageException {

		this.topic = topic;
		this.serverName = serverName;
		this.port = port;
		this.retryCount = retryCount;
		this.retryDelayInSeconds = retryDelayInSeconds;
		initializeConnection(ROLE_TYPE_2);
	}

	public Message pop() throws MessageException {
		// The request object doubles as the result: if an IOException occurs, the connection is
		// reopened and this READ request is returned unchanged.
		Message message = new Message(MessageOperation.OPERATION.READ.getValue());
		try {

			outputStream.writeObject(message);
			outputStream.flush();
			if(inputStream==null){
				inputStream = new ObjectInputStream(client.getInputStream());
			}
			message = (Message) inputStream.readObject();

		} catch (IOException e) {
			disconnect();
			initializeConnection(ROLE_TYPE_2);
		} catch (ClassNotFoundException e) {
			throw new MessageException("ClassNotFoundException", e);
		}
		return message;
	}

	/**
	 * Will block the call until a message is available for read
	 */
	
	public Message blockedPop() throws MessageException {
		Message popedMessage = null;
		while (true) {
			popedMessage = pop();
			// A reply counts only when its payload is non-null; otherwise pop is called again
			// after one second.
			if (popedMessage != null && popedMessage.getMessage() != null) {
				break;
			} else {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					throw new MessageException("InterruptedException", e);
				}

			}

		}

		return popedMessage;

	}
	
	/**
	 * Will block the call until a message is available for read or the
	 * wait interval (in milliseconds) has elapsed; returns null on timeout
	 */
	
	public Message blockedPop(long waitInterval) throws MessageException {
		Message popedMessage = null;
		long currentTime=System.currentTimeMillis();
		// The deadline is the start time plus waitInterval: 2500 ms allows pops near 0, 1000 and
		// 2000 ms, then returns null. A zero or negative interval returns null without popping.
		while (currentTime+waitInterval>System.currentTimeMillis()) {
			popedMessage = pop();
			if (popedMessage != null && popedMessage.getMessage() != null) {
				return popedMessage;
			} else {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					throw new MessageException("InterruptedException", e);
				}

			}

		}

		return null;

	}

	public void disconnect() {

		// Each resource is closed and nulled on its own; a close that throws is ignored and leaves
		// that reference set.
		if (outputStream != null) {
			try {
				outputStream.close();
				outputStream=null;
			} catch (IOException e) {
				;
			}
		}
		if (inputStream != null) {
			try {
				inputStream.close();
				inputStream=null;
			} catch (IOException e) {
				;
			}
		}
		if (client != null) {
			try {

				client.close();
				client=null;
			} catch (IOException e) {
				;
			}

		}
	}
	
	
	public void asyncPop(ConsumerListener listener) throws SQLException,
			IOException {
		// A null listener starts no thread, and the started thread is not kept, so it cannot be
		// joined or stopped from here.
		if(listener!=null){
			AsyncMessageListener asyncMessageListener=new AsyncMessageListener(this, listener);
			Thread thread=new Thread(asyncMessageListener);
			thread.start();
		}

	}
	
	public ObjectOutputStream getOutputStream() {
		return outputStream;
	}

	public void setOutputStream(ObjectOutputStream outputStream) {
		this.outputStream = outputStream;
	}

	public ObjectInputStream getInputStream() {
		return inputStream;
	}

	public void setInputStream(ObjectInputStream inputStream) {
		this.inputStream = inputStream;
	}

}
