/*
 * Sends an email described by an IDWEmailModel through an SMTP server whose host, port,
 * credentials and SSL flag all come from the model. sendEmail checks that a host and a non-zero
 * port are present. A model with no attachment paths is then sent through the commons-email
 * HtmlEmail builder. Otherwise a JavaMail MimeMessage is built on a Session from getSession.
 * Failures reach the caller as a plain Exception, and send errors keep the original cause.
 */
package com.lannenor.idw.commons.utils;

import com.lannenor.idw.commons.logging.IDWLogger;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.mail.DefaultAuthenticator;
import org.apache.commons.mail.EmailAttachment;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;
import org.apache.commons.mail.MultiPartEmail;
import org.slf4j.Logger;

/**
 * The Class IDWEmailUtils.
 */
public class IDWEmailUtils {

	/** The Constant LOGGER. */
	final static Logger LOGGER = IDWLogger.getLogger(IDWEmailUtils.class);

	/**
	 * Gets the session.
	 *
	 * @param emailModel
	 *            Email details to send mail
	 * @return the session
	 */
	private static Session getSession(IDWEmailModel emailModel) {
		// Session.getInstance builds a fresh Session on every call, so one model's settings never
		// carry over to the next send.
		Properties props = new Properties();
		// Authentication is on only when both username and password are non-blank; the
		// authenticator below is always attached, but JavaMail consults it only when this flag is
		// true.
		props.put("mail.smtp.auth", StringUtils.isNotBlank(emailModel.getUsername()) && StringUtils.isNotBlank(emailModel.getPassword()));
		props.put("mail.smtp.ssl.enable", emailModel.isSslEnabled());
		props.put("mail.smtp.host", emailModel.getHost());
		props.put("mail.smtp.port", emailModel.getPort());
		return Session.getInstance(props, new DefaultAuthenticator(emailModel.getUsername(), emailModel.getPassword()));
	}

	/**
	 * Send email.
	 *
	 * @param emailModel
	 *            Email details to send mail
	 * @throws Exception
	 */
	public static void sendEmail(IDWEmailModel emailModel) throws Exception {
		LOGGER.debug("In sendSimpleEmail() and user inputs are : " + emailModel);
		// A port of 0 counts as unset, so a model with a host but no port is rejected like one
		// with a blank host.
		if (null != emailModel && (StringUtils.isNotBlank(emailModel.getHost()) && emailModel.getPort() != 0)) {
			try {
				LOGGER.debug("Successfully created Session, now going to initantiating SimpleEmail");
				// An empty attachment list takes the HtmlEmail route; any entry switches to the
				// MimeMessage route so files can be added as extra parts.
				if (emailModel.getmAttachments().isEmpty())
					sendSimpleEmail(emailModel);
				else
					sendEmailWithAttachment(emailModel);

			} catch (Exception e) {
				LOGGER.error("Error while sending email", e);
				// Errors from the attachment route arrive already wrapped, so they end up nested
				// twice under this message.
				throw new Exception("Error while sending email", e);
			}
		} else {
			LOGGER.debug("In sendSimpleEmail() and user inputs are : " + emailModel);
			throw new Exception("Both SMTP HOST and PORT are madatory. Please try again.");
		}
	}

	/**
	 * Send simple email.
	 *
	 * @param emailModel
	 *            the email
	 * @throws EmailException
	 *             the email exception
	 * @throws MessagingException
	 *             the messaging exception
	 */
	private static void sendSimpleEmail(IDWEmailModel emailModel) throws EmailException, MessagingException {
		HtmlEmail email = new HtmlEmail();
		email.setHostName(emailModel.getHost());
		email.setSmtpPort(emailModel.getPort());
		// Credentials are set only when both are non-blank, matching the mail.smtp.auth rule in
		// getSession.
		if (StringUtils.isNotBlank(emailModel.getUsername()) && StringUtils.isNotBlank(emailModel.getPassword())) {
			email.setAuthenticator(new DefaultAuthenticator(emailModel.getUsername(), emailModel.getPassword()));
			LOGGER.debug("Set EMail Authentication for SMTP USER : {}", emailModel.getUsername());
		}
		// SSL on connect means implicit TLS from the first byte, not a STARTTLS upgrade.
		email.setSSLOnConnect(emailModel.isSslEnabled());
		email.setFrom(emailModel.getEmailFrom());
		email.setSubject(emailModel.getSubject());
		// The one body string becomes either the HTML part or the plain-text part, never both.
		if (emailModel.isHtmlContent())
			email.setHtmlMsg(emailModel.getEmailBody());
		else
			email.setTextMsg(emailModel.getEmailBody());

		email.addTo(emailModel.getEmailTo());
		email.send();

		LOGGER.info("EMail Sent Successfully!!");

	}

	/**
	 * Send email with attachment.
	 *
	 * @param emailModel
	 *            Email details to send mail
	 * @throws Exception
	 */
	private static void sendEmailWithAttachment(IDWEmailModel emailModel) throws Exception {
		LOGGER.debug("In sendSimpleEmail() and user inputs are : " + emailModel);
		// Repeats the caller's host and port check, so this method rejects incomplete models on
		// its own.
		if (null != emailModel && (StringUtils.isNotBlank(emailModel.getHost()) && emailModel.getPort() != 0)) {
			try {
				LOGGER.debug("Successfully created Session, now going to initantiating SimpleEmail");

				// creates a new e-mail message
				MimeMessage message = new MimeMessage(getSession(emailModel));
				MultiPartEmail multipartEmail = new MultiPartEmail();
				EmailAttachment attachment = new EmailAttachment();
				message.setFrom(emailModel.getEmailFrom());
				message.setSubject(emailModel.getSubject());
				message.addRecipients(Message.RecipientType.TO, emailModel.getEmailTo());
				MimeMultipart multipart = new MimeMultipart();
				MimeBodyPart body = new MimeBodyPart();
				// The body is always the first part, with an explicit UTF-8 charset that follows
				// the HTML flag.
				body.setContent(emailModel.getEmailBody(), emailModel.isHtmlContent() ? "text/html; charset=UTF-8" : "text/plain; charset=UTF-8");
				multipart.addBodyPart(body);
				for (String path : emailModel.getmAttachments()) {
					MimeBodyPart part = new MimeBodyPart();
					// Each entry is a local file path, and the part is named after the file; two
					// paths give three parts: the body, then both files in list order.
					part.attachFile(path);
					multipart.addBodyPart(part);
				}
				message.setContent(multipart);

				// sends the e-mail
				Transport.send(message);

				LOGGER.info("EMail Sent Successfully!!");

			} catch (Exception e) {
				LOGGER.error("Error while sending email", e);
				throw new Exception("Error while sending email", e);
			}
		} else {
			LOGGER.debug("In sendSimpleEmail() and user inputs are : " + emailModel);
			throw new Exception("Both SMTP HOST and PORT are madatory. Please try again.");
		}
	}
}
