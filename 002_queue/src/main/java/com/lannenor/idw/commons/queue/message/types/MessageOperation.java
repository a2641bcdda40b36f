/*
 * Names the request kinds read, write and stop by the string values carried in a Message.
 */
package com.lannenor.idw.commons.queue.message.types;

public class MessageOperation {
	public static enum OPERATION {

		READ("read"), WRITE("write"),STOP("stop");
		private String value;

		private OPERATION(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

	}
}
