/*
 * Holds the connection settings shared by producers and consumers, and opens the socket,
 * announcing the topic and role with an InitMessage.
 */
package com.lannenor.idw.commons.queue;

import com.lannenor.idw.commons.queue.exception.MessageException;
import com.lannenor.idw.commons.queue.message.types.InitMessage;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.Socket;

public class Worker {

	String topic;
	String serverName;
	int port;
	int retryCount = 3;
	int retryDelayInSeconds = 10;
	Socket client=null;
	ObjectOutputStream outputStream=null;

	protected void initializeConnection(String roleType)
			throws MessageException {

		int attempts = 0;
		boolean isConnectionEstalished = false;
		// Each failed try sleeps retryDelayInSeconds before the next, including after the last
		// one; with the defaults of 3 and 10, that means three tries and up to 30 s of sleep
		// before failing. A retryCount of zero or less never connects.
		while (attempts < retryCount) {

			isConnectionEstalished = false;
			try {

				client = new Socket(serverName, port);
				InitMessage message = new InitMessage(topic,roleType);
				outputStream = new ObjectOutputStream(client.getOutputStream());
				outputStream.writeObject(message);
				outputStream.flush();
				isConnectionEstalished = true;
				break;

			} catch (IOException e) {

				try {

					Thread.sleep(retryDelayInSeconds * 1000);

					attempts++;
				} catch (InterruptedException e1) {

					throw new MessageException(e);
				}

			}
		}
		if (!isConnectionEstalished) {

			throw new MessageException("Could not connect to messaging server");
		}

	}

}
