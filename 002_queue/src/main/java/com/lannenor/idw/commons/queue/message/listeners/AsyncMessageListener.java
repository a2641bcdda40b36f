/*
 * Runs as a thread body, polling the consumer without end and passing each message with a non-null
 * body to the listener, sleeping one second when none arrives; only an interrupt ends it.
 */
package com.lannenor.idw.commons.queue.message.listeners;

import com.lannenor.idw.commons.queue.QueueConsumer;
import com.lannenor.idw.commons.queue.exception.MessageException;
import com.lannenor.idw.commons.queue.message.types.Message;

public class AsyncMessageListener implements Runnable {

	private ConsumerListener listener;
	private QueueConsumer consumer = null;

	@Override
	public void run() {
		while (true) {
			try {

				while (true) {
					// The consumer is fetched through the getter on every poll, so one set later
					// is used from the next poll.
					Message message = getConsumer().pop();
					if (message != null && message.getMessage() != null) {
						listener.onMessage(message);
					}else{
						Thread.sleep(1000);
					}

				}

			} catch (InterruptedException e) {
				// Restores the interrupt flag that catching cleared, so whoever runs this thread
				// can still see it.
				Thread.currentThread().interrupt();
				return;
			} catch (MessageException e) {
				// A failed pop or listener call drops that message and polling resumes.
				continue;
			}
		}
	}

	public AsyncMessageListener(QueueConsumer consumer,
			ConsumerListener listener) {
		this.consumer = consumer;
		this.listener = listener;
	}

	public ConsumerListener getListener() {
		return listener;
	}

	public void setListener(ConsumerListener listener) {
		this.listener = listener;
	}

	public QueueConsumer getConsumer() {
		return consumer;
	}

	public void setConsumer(QueueConsumer consumer) {
		this.consumer = consumer;
	}

}
