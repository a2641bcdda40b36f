/*
 * Callback taking a Message, passed to QueueConsumer.asyncPop.
 */
package com.lannenor.idw.commons.queue.message.listeners;

import com.lannenor.idw.commons.queue.message.types.Message;

public interface ConsumerListener {

	public void onMessage(Message message);
}
