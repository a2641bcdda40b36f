/*
 * Mutable holder for one outgoing mail. It keeps the server host, port and SSL flag, the login,
 * sender, recipient, subject, body with an HTML flag, and a list of attachment paths. Callers fill
 * it through the setters and read it back through the getters. Nothing is checked or derived here.
 */
package com.lannenor.idw.commons.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Email details to send mail, read by {@link IDWEmailUtils}.
 */
public class IDWEmailModel {

	private String host;
	/**
	 * A primitive int, so it reads 0 until setPort is called.
	 */
	private int port;
	private boolean sslEnabled;
	private String username;
	private String password;
	private String emailFrom;
	private String emailTo;
	private String subject;
	private String emailBody;
	private boolean htmlContent;
	/** The attachments, as file paths. */
	private List<String> mAttachments = new ArrayList<>();

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public boolean isSslEnabled() {
		return sslEnabled;
	}

	public void setSslEnabled(boolean sslEnabled) {
		this.sslEnabled = sslEnabled;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmailFrom() {
		return emailFrom;
	}

	public void setEmailFrom(String emailFrom) {
		this.emailFrom = emailFrom;
	}

	public String getEmailTo() {
		return emailTo;
	}

	public void setEmailTo(String emailTo) {
		this.emailTo = emailTo;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getEmailBody() {
		return emailBody;
	}

	public void setEmailBody(String emailBody) {
		this.emailBody = emailBody;
	}

	public boolean isHtmlContent() {
		return htmlContent;
	}

	public void setHtmlContent(boolean htmlContent) {
		this.htmlContent = htmlContent;
	}

	/**
	 * Returns the stored list itself, so adding to the returned list changes this model's
	 * attachments.
	 */
	public List<String> getmAttachments() {
		return mAttachments;
	}

	public void setmAttachments(List<String> mAttachments) {
		// A null argument is replaced by a new empty list. The field also starts as an empty list,
		// so getmAttachments never returns null. A non-null list is kept as given, so later
		// changes to it show up here.
		this.mAttachments = mAttachments == null ? new ArrayList<String>() : mAttachments;
	}

	@Override
	public String toString() {
		// Leaves out password and emailBody. The attachments print through the list's own
		// toString.
		return "IDWEmailModel [host=" + host + ", port=" + port + ", sslEnabled=" + sslEnabled + ", username=" + username
				+ ", emailFrom=" + emailFrom + ", emailTo=" + emailTo + ", subject=" + subject + ", htmlContent="
				+ htmlContent + ", mAttachments=" + mAttachments + "]";
	}
}
