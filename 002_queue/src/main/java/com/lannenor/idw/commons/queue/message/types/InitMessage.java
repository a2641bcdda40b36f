package com.lannenor.idw.commons.queue.message.types;

import java.io.Serializable;

/**
 * First message of every connection: names the topic and the role
 * (see {@link MessageRole}) of the client.
 */
public class InitMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String topic;
	private final String roleType;

	public InitMessage(String topic, String roleType) {
		this.topic = topic;
		this.roleType = roleType;
	}

	public String getTopic() {
		return topic;
	}

	public String getRoleType() {
		return roleType;
	}
}
