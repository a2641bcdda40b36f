/*
 * Names the two connection roles, producer and consumer, by the string values sent in the
 * InitMessage when connecting.
 */
package com.lannenor.idw.commons.queue.message.types;

public class MessageRole {
	
	public static enum ROLE_TYPE {

		PRODUCER("producer"),CONSUMER("consumer");
		private String value;

		private ROLE_TYPE(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
	

}
