/*
 * Sends messages to one topic on the messaging server as serialized objects. The constructors set
 * the inherited connection fields and connect in the producer role. push writes each message, and
 * disconnect sends a STOP message before closing.
 */
package com.lannenor.idw.commons.queue;

import com.lannenor.idw.commons.queue.exception.MessageException;
import com.lannenor.idw.commons.queue.message.types.Message;
import com.lannenor.idw.commons.queue.message.types.MessageOperation;
import com.lannenor.idw.commons.queue.message.types.MessageRole;

import java.io.IOException;

public class QueueProducer extends Worker {
	
	public static final String ROLE_TYPE_2 = MessageRole.ROLE_TYPE.PRODUCER.getValue();
	
	public QueueProducer(String serverName,int port, String topic) throws MessageException {

		this.topic = topic;
		this.serverName = serverName;
		this.port = port;
		initializeConnection(ROLE_TYPE_2);
	}

	public QueueProducer(String serverName,int port, String topic, int retryCount,
			int retryDelayInSeconds) throws MessageException {

		this.topic = topic;
		this.serverName=serverName;
		this.port=port;
		this.retryCount = retryCount;
		this.retryDelayInSeconds = retryDelayInSeconds;
		initializeConnection(ROLE_TYPE_2);
	}

	

	public void push(Message message) throws MessageException {
		if (message != null) {
			// A message with no operation defaults to WRITE; an operation already set is kept.
			if (message.getOperation() == null) {
				message.setOperation(MessageOperation.OPERATION.WRITE.getValue());
			}
			
			try {

				outputStream.writeObject(message);
				// reset clears the stream's record of written objects, so writing the same Message
				// again sends its current fields instead of a back-reference.
				outputStream.reset();
				outputStream.flush();

			} catch (IOException e) {

				disconnect();
				// After reconnecting, the message is written once more; a second failure is thrown
				// as MessageException.
				initializeConnection(ROLE_TYPE_2);
				try {

					outputStream.writeObject(message);
					outputStream.flush();

				} catch (IOException e1) {

					throw new MessageException("ClassNotFoundException", e);
				}

			}
		}
	}

	public void disconnect() {

		// Nothing is sent if no socket is open.
		if (client != null) {

			Message stopMessage = new Message(MessageOperation.OPERATION.STOP.getValue());

			try {
				outputStream.writeObject(stopMessage);
				outputStream.flush();
				outputStream.close();
				outputStream=null;
				client.close();
				client=null;

			} catch (IOException e) {
				;
			}

		}

	}
}
