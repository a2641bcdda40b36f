/*
 * Sends notification emails over SMTP for assessment, registration, pipeline import and prospect
 * workflows. Each public sender picks a subject and body from template files whose paths come from
 * the wmCommonConf configuration, fills VALUE_* placeholders with its arguments, and hands the
 * text to one of three transports. Two of them, plain text and HTML, are built on Commons Email;
 * the third uses JavaMail to add an inline image and a PDF. Host, port, sender account and
 * optional authentication are read from configuration on every send, and no connection or session
 * is kept between calls. Template read failures inside the per-message helpers fall back to
 * built-in default texts, while sending failures reach callers as EmailException.
 */
package com.lannenor.idw.wmg.core.utils;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.Set;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.mail.Email;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;
import org.apache.commons.mail.SimpleEmail;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Has no instance or mutable static state. Every method is static and fetches its settings through
 * CoreUtil on each call.
 */
public class WMMailUtils {
	
	/**
	 * Private, so the class is used only through its static methods.
	 */
	private WMMailUtils() {
	}

	/**
	 * Logs each failure with its stack trace before the failure is rethrown or replaced by a
	 * default text.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(WMMailUtils.class);
	/**
	 * Token replaced with the assessment name in both the success and the failure subject, whether
	 * that subject comes from a template file or from the built-in default.
	 */
	public static final String REPLACE_TEXT_ASSESSMENT_NAME = "VALUE_ASSESSMENT_NAME";

	/**
	 * To send mail to Users without BCC recipients
	 * @param recipients
	 * @param subject
	 * @param message
	 * @throws EmailException 
	 */
	public static void sendMail(String[] recipients, String subject, String message) throws EmailException {
		// Passing null for BCC is accepted because the four-argument overload skips BCC when the
		// array is null or empty.
		sendMail(recipients, null, subject, message);
	}

	
	/**
	 * To send mail to Users
	 * @param recipients
	 * @param bccRecipients
	 * @param subject
	 * @param message
	 * @throws EmailException
	 */
	public static void sendMail(String[] recipients, String[] bccRecipients, String subject, String message) throws EmailException {
		// Settings are read inside the try. A missing or unparsable configuration value therefore
		// fails the same way as an SMTP error: it is logged and rethrown as EmailException.
		try {
			Email email = new SimpleEmail();
			email.setHostName(CoreUtil.getPropertyValueStr("wmCommonConf", "wm.smtp.hostName"));
			
			// Authentication is enabled only when the flag is true; a null or false flag sends
			// without credentials. The stored password is decrypted just before it is handed to
			// Commons Email.
			Boolean mailAuthn = CoreUtil.getPropertyValueBoolean("wmCommonConf", "wm.mail.authentication");
			if (BooleanUtils.isTrue(mailAuthn)) {
				email.setAuthentication(CoreUtil.getPropertyValueStr("wmCommonConf", "wm.smtp.account.id"), CoreUtil.decryptPassword(CoreUtil.getPropertyValueStr("wmCommonConf", "wm.smtp.account.password")));
			}
			email.setDebug(true);
			// The port property must parse as an int. For example, "587" becomes 587, while an
			// empty or non-numeric value throws NumberFormatException, which the catch below
			// wraps.
			email.setSmtpPort(Integer.parseInt(CoreUtil.getPropertyValueStr("wmCommonConf", "wm.smtp.port")));
			// recipients must be non-null; a null array throws here and ends as EmailException.
			// Each address is handed to Commons Email, which rejects malformed addresses with
			// EmailException.
			for (String recipient : recipients) {
				email.addTo(recipient);
			}
			// BCC is optional: null or an empty array adds no BCC address.
			if (bccRecipients != null && bccRecipients.length > 0) {
				for (String recipient : bccRecipients) {
					email.addBcc(recipient);
				}
			}
			// The sender address is the same SMTP account id used for authentication, paired with
			// a fixed display name.
			email.setFrom(CoreUtil.getPropertyValueStr("wmCommonConf", "wm.smtp.account.id"),"Northwind Labs");
			email.setSubject(subject);
			email.setMsg(message);
			// Delivery is synchronous; the call returns only after the SMTP exchange finishes or
			// fails.
			email.send();
		} catch (Exception e) {
			
			// Every exception, including an EmailException raised by Commons Email, is replaced by
			// a new EmailException with this generic message and the original as its cause.
			String errMsg = "Exception occurred while sending mail";
			LOG.error(errMsg, e);
			throw new EmailException(errMsg, e);
		}
	}
	
	/**
	 * To send HTML mail to Users
	 * @param recipients
	 * @param bccRecipients
	 * @param subject
	 * @param message
	 * @throws EmailException
	 */
	public static void sendHtmlMail(String[] recipients, String[] bccRecipients, String subject, String message) throws EmailException {
		// Configuration, authentication and recipient handling are the same as in the plain-text
		// sendMail. Only the body is set as HTML, so markup in message is rendered by the mail
		// client.
		try {
			HtmlEmail email = new HtmlEmail();
			email.setHostName(CoreUtil.getPropertyValueStr("wmCommonConf", "wm.smtp.hostName"));
			
			Boolean mailAuthn = CoreUtil.getPropertyValueBoolean("wmCommonConf", "wm.mail.authentication");
			if (BooleanUtils.isTrue(mailAuthn)) {
				email.setAuthentication(CoreUtil.getPropertyValueStr("wmCommonConf", "wm.smtp.account.id"), CoreUtil.decryptPassword(CoreUtil.getPropertyValueStr("wmCommonConf", "wm.smtp.account.password")));
			}
			email.setDebug(true);
			email.setSmtpPort(Integer.parseInt(CoreUtil.getPropertyValueStr("wmCommonConf", "wm.smtp.port")));
			for (String recipient : recipients) {
				email.addTo(recipient);
			}
			if (bccRecipients != null && bccRecipients.length > 0) {
				for (String recipient : bccRecipients) {
					email.addBcc(recipient);
				}
			}
			email.setFrom(CoreUtil.getPropertyValueStr("wmCommonConf", "wm.smtp.account.id"),"Northwind Labs");
			email.setSubject(subject);
			// The text goes in as HTML with no escaping here, so callers escape any user-supplied
			// values they embed, as getAbinitioMailContent does.
			email.setHtmlMsg(message);
			email.send();
		} catch (Exception e) {
			
			String errMsg = "Exception occurred while sending mail";
			LOG.error(errMsg, e);
			throw new EmailException(errMsg, e);
		}
	}

	/**
	 * To send assessment report to comma separated mail ids
	 * @param emailIDs
	 * @param subject
	 * @param content
	 */
	public static void sendAssessmentReportViaMail(String emailIDs, String subject, String content) throws EmailException {
		try {
			String recipients[] = emailIDs.split(",");
			sendMail(recipients, subject, content);
		} catch (EmailException e) {
			throw e;
		} catch (Exception e) {
			
			String errMsg = "Exception occurred while sending assessment report via mail";
			LOG.error(errMsg, e);
			throw new EmailException(errMsg, e);
		}
	}
	
	/**
	 * To send pipeline import details to comma separated mail ids
	 * @param emailIDs
	 * @param username
	 * @param successGraphSet
	 */
	public static void sendPipelineImportDetails(String emailIDs, String username, Set<String> successGraphSet) throws EmailException {
		try {
			// A null or empty address list is not an error: it is logged and nothing is sent.
			if (StringUtils.isNotEmpty(emailIDs)) {
				String filePath = getFilePathForAbInitioSubject();
				// Unlike the other subject lookups, this template read has no default. A missing
				// subject file throws EtlOffloadException, which ends as EmailException.
				String subject = getFileContents(filePath);
				String content = getAbinitioMailContent(username, successGraphSet);
				String recipients[] = emailIDs.split(",");
				// Sent as HTML because the body carries an HTML list of names. No BCC is added.
				sendHtmlMail(recipients, null, subject, content);
			} else {
				LOG.info("No Valid emailId found");
			}
		} catch (EmailException e) {
			throw e;
		} catch (Exception e) {
			String errMsg = "Exception occurred while sending pipeline import status via mail";
			LOG.error(errMsg, e);
			throw new EmailException(errMsg, e);
		}
	}
	
	/**
	 * Builds the HTML body for the import notice. It reads the template, replaces VALUE_USER_NAME
	 * with the HTML-escaped display name and, when the set has entries, replaces MESSAGE_BODY with
	 * a bullet list; for {"a","b"} the list is "<ul><li>a</li><li>b</li></ul>". content is
	 * reassigned as each step succeeds. The catch therefore returns the built-in sentence only
	 * when the template itself could not be read; a later failure returns the template as filled
	 * up to that point.
	 */
	private static String getAbinitioMailContent(String userDisplayName, Set<String> graphStatusSet) {
		String content = "This is to apprise you that Ab Initio import which you've enqueued is completed.";
		try {
			StringBuilder graphNames = new StringBuilder("<ul>");
			String filePath = getFilePathForAbInitioContent();
			LOG.info("filePath :" + filePath);
			content = getFileContents(filePath);
			content = content.replace("VALUE_USER_NAME", StringEscapeUtils.escapeHtml(userDisplayName));
			
			// With a null or empty set, MESSAGE_BODY stays in the text unchanged and the opening
			// list tag built above is discarded.
			if(CollectionUtils.isNotEmpty(graphStatusSet)) {
				for(String graphName : graphStatusSet) {
					// Escaping makes a name such as "<x>" appear as the text "&lt;x&gt;" instead
					// of being read as markup.
					graphNames.append("<li>").append(StringEscapeUtils.escapeHtml(graphName)).append("</li>");
				}
				graphNames.append("</ul>");
				content = content.replaceAll("MESSAGE_BODY", graphNames.toString());
			}
			LOG.debug(" Import pipeline email content : " + content);
		} catch (Exception e) {
			LOG.warn("Could not get abinitio success mail content. Using default content for mail.", e);
		}
		return content;
	}

	/**
	 * To send mail for Success Assessment
	 * @param recipients
	 * @param username
	 * @param assessmentName
	 * @param assessmentUrl
	 * @throws EmailException 
	 */
	public static void sendAssessmentSuccessStatus(String[] recipients, String username, String assessmentName, String assessmentUrl) throws EmailException {
		try {

			String subject = getSuccessMailSubject(assessmentName); 
			String content = getSuccessMailContent(assessmentUrl, username);
			// Support is added as BCC, so every assessment success notice is also copied to the
			// support address.
			String[] bccList = new String[] { getWmSupportEmailId() };
			sendMail(recipients, bccList, subject, content);
		} catch (EmailException e) {
			throw e;
		} catch (Exception e) {
			String errMsg = "Could not send Assessment success status for assessment - " + assessmentName;
			LOG.error(errMsg, e);
			throw new EmailException(errMsg, e);
		}
	}
	
	/**
	 * To send Success Mail after Registration 
	 * @param recipients
	 * @param username
	 * @param userPassword
	 * @param ftpHost
	 * @param ftpPort
	 * @param ftpDir
	 * @param ftpUser
	 * @param ftpPassword
	 * @param wmApplicationUrl
	 * @param userDisplayName
	 * @throws EmailException
	 */
	public static void sendUserRegSuccessStatus(String[] recipients, String username, String userPassword, String ftpHost, Integer ftpPort, String ftpDir, String ftpUser, String ftpPassword, String wmApplicationUrl,  String userDisplayName) throws EmailException {
		try {

			String subject = getUserRegSuccessMailSubject(); 
			String content = getUserRegSuccessMailContent(wmApplicationUrl, userDisplayName);
			// Fills the placeholders left after getUserRegSuccessMailContent has replaced the user
			// name and URL. The tokens share no text, so the order of the replace calls does not
			// change the result. Values go in unescaped, and a null argument, including ftpPort,
			// throws NullPointerException, which ends as EmailException.
			content = content.replace("VALUE_WM_USER_NAME", username)
				.replace("VALUE_WM_USER_PASSWORD", userPassword)
				.replace("VALUE_FTP_HOST", ftpHost)
				.replace("VALUE_FTP_PORT", ftpPort.toString())
				.replace("VALUE_FTP_PATH", ftpDir)
				.replace("VALUE_FTP_USER_NAME", ftpUser)
				.replace("VALUE_FTP_USER_PASSWORD", ftpPassword)
				.replace("VALUE_WM_SUPPORT_MAILID", getWmSupportEmailId());
			
			// The support address is read again from configuration, this time for the BCC list.
			String[] bccList = new String[] { getWmSupportEmailId() };
			sendMail(recipients, bccList, subject, content);
		} catch (EmailException e) {
			throw e;
		} catch (Exception e) {
			String errMsg = "Could not send user registration success mail for user - " + username;
			LOG.error(errMsg, e);
			throw new EmailException(errMsg, e);
		}
	}

	/**
	 * To send Failed status mail for User Registration
	 * @param recipients
	 * @param username
	 * @param displayName
	 * @param failureMsg
	 * @throws EmailException 
	 */
	public static void sendUserRegFailureStatus (String[] recipients, String username, String displayName, String failureMsg) throws EmailException {
		try {
			
			String subject = getUserRegFailureMailSubject(username); 
			// The support token is filled after the content helper returns, so a template
			// containing it gets the address. The default body has no such token and passes
			// through unchanged.
			String content = getUserRegFailureMailContent(displayName, failureMsg).replaceAll("VALUE_WM_SUPPORT_MAILID", getWmSupportEmailId());
			String[] bccList = new String[] { getWmSupportEmailId() };
			sendMail(recipients, bccList, subject, content);
		} catch (EmailException e) {
			throw e;
		} catch (Exception e) {
			String errMsg = "Could not send user registration failure status for user - " + username;
			LOG.error(errMsg, e);
			throw new EmailException(errMsg, e);
		}
	}
	
	/**
	 * To send acknowledgement mail for a pipeline management request to the prospect
	 * @param recipients
	 * @param username
	 * @param displayName
	 * @param failureMsg
	 * @throws EmailException
	 */
	public static void sendMailToProspect(String[] recipients, String username, String displayName, String failureMsg) throws EmailException {
		try {
			// Neither helper fills any placeholder, so the prospect receives the subject and body
			// exactly as stored. No BCC is added.
			String subject = getProspectMailSubject(username);
			String content = getProspectMailContent(displayName, failureMsg);
			sendMail(recipients, null, subject, content);
		} catch (EmailException e) {
			throw e;
		} catch (Exception e) {
			String errMsg = "Could not send user's pipeline permission acknowledgement mail to Prospect  ";
			LOG.error(errMsg, e);
			throw new EmailException(errMsg, e);
		}
	}
	
	/**
	 * To send a prospect's pipeline management request to Admin
	 * @param recipients
	 * @param clientName
	 * @param clientMailId
	 * @param clientPhoneNo
	 * @param companyName
	 * @throws EmailException
	 */
	public static void sendMailToAdminForProspects(String[] recipients, String clientName, String clientMailId, String clientPhoneNo, String companyName) throws EmailException {
		try {
			String subject = getAdminMailSubject();
			String content = getAdminMailContent(clientName, clientMailId, clientPhoneNo, companyName);
			// No BCC is added; the prospect's details travel only in the body built above.
			sendMail(recipients, null, subject, content);
		} catch (EmailException e) {
			throw e;
		} catch (Exception e) {
			String errMsg = "Could not send user's pipeline permission request to Admin ";
			LOG.error(errMsg, e);
			throw new EmailException(errMsg, e);
		}
	}
	
	
	/**
	 * To send mail for failed assessment
	 * @param recipients
	 * @param username
	 * @param assessmentName
	 * @throws EmailException 
	 */
	public static void sendAssessmentFailureStatus(String[] recipients, String username, String assessmentName) throws EmailException {
		try {
			String subject = getFailureMailSubject(assessmentName);
			String content = getFailureMailContent(username);
			// Failure notices are copied to support through BCC, the same as success notices.
			String[] bccList = new String[] { getWmSupportEmailId() };
			sendMail(recipients, bccList, subject, content);
		} catch (EmailException e) {
			throw e;
		} catch (Exception e) {
			String errMsg = "Could not send Assessment failure status for assessment - " + assessmentName;
			LOG.error(errMsg, e);
			throw new EmailException(errMsg, e);
		}
	}

	/**
	 * Reads the failure subject template and replaces the token with the assessment name. For
	 * example, "Assessment VALUE_ASSESSMENT_NAME failed" with "Q3" gives "Assessment Q3 failed".
	 * The default text carries the same token, so both paths format the name the same way.
	 */
	private static String getFailureMailSubject(String assessmentName) {
		try {
			String filePath = getFilePathForFailureSubject();
			String content = getFileContents(filePath);
			return content.replace(REPLACE_TEXT_ASSESSMENT_NAME, assessmentName);
		} catch (Exception e) {
			String defaultSubject = "Assessment " + REPLACE_TEXT_ASSESSMENT_NAME + " could not be completed";
			LOG.warn("Could not get assessment failure mail subject. Using default subject for mail.", e);
			// A null assessmentName makes replace throw here as well. The exception then leaves
			// this method and sendAssessmentFailureStatus wraps it.
			return defaultSubject.replace(REPLACE_TEXT_ASSESSMENT_NAME, assessmentName);
		}
	}
	
	/**
	 * To get subject for User Registration Failure mail
	 * @param userDisplayName
	 * @return
	 */
	private static String getUserRegFailureMailSubject(String userDisplayName) {
		try {
			String filePath = getFilePathForUserRegFailureSubject();
			// replaceAll treats VALUE_USER_NAME as a regex, which here matches only that literal
			// text. A failed read or a null name returns the fixed default, which has no name in
			// it.
			return getFileContents(filePath).replaceAll("VALUE_USER_NAME", userDisplayName);
		} catch (Exception e) {
			String defaultSubject = "User registration could not be completed";
			LOG.warn("Could not get user registration failure mail subject. Using default subject for mail.", e);
			return defaultSubject;
		}
	}
	
	/**
	 * To get User Registration success mail subject
	 * @return
	 */
	private static String getUserRegSuccessMailSubject() {
		try {
			String filePath = getFilePathForUserRegSuccessSubject();
			// The success subject has no placeholders; the template text is returned as read.
			return getFileContents(filePath);
		} catch (Exception e) {
			String defaultSubject = "Start using Workload Assessment Now!";
			LOG.warn("Could not get user registeration success mail subject. Using default subject for mail.", e);
			return defaultSubject;
		}
	}

	/**
	 * Works the same way as getFailureMailSubject, with the success template and success default.
	 */
	private static String getSuccessMailSubject(String assessmentName) {
		try {
			String filePath = getFilePathForSuccessSubject();
			String content = getFileContents(filePath);
			return content.replace(REPLACE_TEXT_ASSESSMENT_NAME, assessmentName);
		} catch (Exception e) {
			String defaultSubject = "Assessment " + REPLACE_TEXT_ASSESSMENT_NAME + " completed successfully";
			LOG.warn("Could not get assessment success mail subject. Using default subject for mail.", e);
			return defaultSubject.replace(REPLACE_TEXT_ASSESSMENT_NAME, assessmentName);
		}
 	}

	/**
	 * To get assessment success mail body
	 * @param assessmentUrl
	 * @param username
	 * @return
	 */
	private static String getSuccessMailContent(String assessmentUrl, String username) {
		String defaultBody = "This is to apprise you that the assessment which you've enqueued for execution is completed successfully. You can see your assessment here VALUE_ASSESSMENT_URL.";
		try {
			String filePath = getFilePathForSuccessContent();
			String content = getFileContents(filePath);
			// A null username or assessmentUrl makes replaceAll throw, which drops to the default
			// body.
			return content.replaceAll("VALUE_USER_NAME", username).replaceAll("VALUE_ASSESSMENT_URL", assessmentUrl);
		} catch (Exception e) {
			LOG.warn("Could not get assessment success mail content. Using default content for mail.", e);
			// A null URL leaves the token in the default text instead of throwing. The user name
			// never appears in the default.
			return assessmentUrl == null ? defaultBody : defaultBody.replace("VALUE_ASSESSMENT_URL", assessmentUrl);
		}
	}
	
	/**
	 * To get body content for mail sent to users after Registration
	 * @param applicationUrl
	 * @param userDisplayName
	 * @return
	 */
	private static String getUserRegSuccessMailContent(String applicationUrl, String userDisplayName) {
		String defaultBody = "This is to apprise you that the user registration is completed successfully. You can now access the Workload Transformation application here VALUE_WM_APPLICATION_URL.";
		try {
			String filePath = getFilePathForUserRegSuccessContent();
			String content = getFileContents(filePath);
			// A failed read or a null argument falls back to the default, which carries the URL
			// token but no user name.
			return content.replaceAll("VALUE_USER_NAME", userDisplayName).replaceAll("VALUE_WM_APPLICATION_URL", applicationUrl);
		} catch (Exception e) {
			LOG.warn("Could not get assessment success mail content. Using default content for mail.", e);
			// The default keeps VALUE_WM_APPLICATION_URL when applicationUrl is null, instead of
			// throwing.
			return applicationUrl == null ? defaultBody : defaultBody.replaceAll("VALUE_WM_APPLICATION_URL", applicationUrl);
		}
	}

	
	private static String getUserRegFailureMailContent(String username, String failureMsg) {
		String defaultBody = "This is to apprise you that the user registration has failed.";
		try {
			String filePath = getFilePathForUserRegFailureContent();
			String content = getFileContents(filePath);
			// Fills VALUE_USER_NAME with username and VALUE_FAILURE_MESSAGE with failureMsg. The
			// default body carries neither value.
			return content.replaceAll("VALUE_USER_NAME", username).replaceAll("VALUE_FAILURE_MESSAGE", failureMsg);
		} catch (Exception e) {
			LOG.warn("Could not get assessment failure mail content. Using default content for mail.", e);
			return defaultBody;
		}
	}
	private static String getFailureMailContent(String username) {
		String defaultBody = "This is to apprise you that the assessment which you've enqueued for execution has failed.";
		try {
			String filePath = getFilePathForFailureContent();
			String content = getFileContents(filePath);
			// Only the user name is filled. The assessment name reaches the recipient through the
			// subject alone.
			return content.replaceAll("VALUE_USER_NAME", username);
		} catch (Exception e) {
			LOG.warn("Could not get assessment failure mail content. Using default content for mail.", e);
			return defaultBody;
		}
	}
	
	private static String getProspectMailSubject(String assessmentName) {
		try {
			String filePath = getFilePathForProspectSubject();
			return getFileContents(filePath);

		} catch (Exception e) {
			// Read failures in the prospect and admin helpers are logged at error level, unlike
			// the assessment helpers, before the fixed text is used.
			LOG.error("Exception while reading subject for mail to prospect.", e);
			return "WM pipeline management request under process";
		}
	}
	
	private static String getProspectMailContent(String assessmentUrl, String username) {
		// The default is plain text with line breaks, which fits its delivery through the
		// plain-text sendMail.
		String defaultBody = "Your pipeline management request is under process. Our system administrator will connect to you shortly related to the same.\n\nRegards,\nWorkload Transformation";
		try {
			String filePath = getFilePathForProspectMail();
			return getFileContents(filePath);
		} catch (Exception e) {
			LOG.error("Exception while reading content for mail to Admin", e);
			return defaultBody;
		}
	}
	
	
	private static String getAdminMailSubject() {
		try {
			String filePath = getFilePathForAdminSubject();
			return getFileContents(filePath);
		} catch (Exception e) {
			LOG.error("Exception while reading subject for mail to Admin", e);
			return "New Request: License for Pipeline Designing & Execution";
		}
	}

	/**
	 * Fills the four client fields with literal replace, both in the template and in the default.
	 * A null field throws in both branches, so the exception reaches sendMailToAdminForProspects,
	 * which wraps it.
	 */
	private static String getAdminMailContent(String clientName, String mailId, String phoneNo, String companyName) {
		String defaultBody = "Dear Sales representative, There's a customer request for migration pipeline designing and execution whose details are: Name # VALUE_CLIENT_NAME, Mail ID # VALUE_EMAIL_ID, Phone No.# VALUE_PHONE_NO, Company # VALUE_COMPANY. Thanks";
		try {
			String filePath = getFilePathForAdminMail();
			String content = getFileContents(filePath);
			return content.replace("VALUE_CLIENT_NAME", clientName).replace("VALUE_EMAIL_ID", mailId)
					.replace("VALUE_PHONE_NO", phoneNo).replace("VALUE_COMPANY", companyName);
		} catch (Exception e) {
			LOG.error("Exception while reading content for mail to Admin", e);
			return defaultBody.replace("VALUE_CLIENT_NAME", clientName).replace("VALUE_EMAIL_ID", mailId)
					.replace("VALUE_PHONE_NO", phoneNo).replace("VALUE_COMPANY", companyName);
		}
	}
	
	/**
	 * Reads the whole file using the platform default charset
	 * @param filePath
	 * @return
	 * @throws EtlOffloadException 
	 */
	public static String getFileContents(String filePath) throws EtlOffloadException {
		try {
			// Reads the whole file into memory and decodes it with the JVM default charset, so
			// non-ASCII template text depends on the platform encoding. Any failure, including a
			// null or invalid path, is logged with its cause and rethrown as EtlOffloadException
			// carrying only the message.
			byte[] encoded = Files.readAllBytes(Paths.get(filePath));
			return new String(encoded, Charset.defaultCharset());
		} catch (Exception e) {
			String errMsg = "Could not get contents for file - " + filePath;
			LOG.error(errMsg, e);
			throw new EtlOffloadException(errMsg);
		}
	}
	
	/**
	 * Read from configuration on each call. Used both as a BCC address and as a value placed into
	 * registration bodies.
	 */
	public static String getWmSupportEmailId() {
		return CoreUtil.getPropertyValueStr("wmCommonConf", "wm.support.email");
	}
	
	/**
	 * Each getFilePathFor helper returns a file path held under one key of wmCommonConf; the
	 * caller then reads that file with getFileContents.
	 */
	private static String getFilePathForSuccessSubject() {
		return CoreUtil.getPropertyValueStr("wmCommonConf", "mail.subject.assessment.success");
	}
	
	private static String getFilePathForUserRegSuccessSubject() {
		return CoreUtil.getPropertyValueStr("wmCommonConf", "mail.subject.user.registration.success");
	}
	
	private static String getFilePathForUserRegSuccessContent() {
		return CoreUtil.getPropertyValueStr("wmCommonConf", "mail.content.user.registration.success");
	}

	private static String getFilePathForFailureSubject() {
		return CoreUtil.getPropertyValueStr("wmCommonConf", "mail.subject.assessment.failure");
	}

	private static String getFilePathForUserRegFailureSubject() {
		return CoreUtil.getPropertyValueStr("wmCommonConf", "mail.subject.user.registration.failure");
	}	
	
	private static String getFilePathForUserRegFailureContent() {
		return CoreUtil.getPropertyValueStr("wmCommonConf", "mail.content.user.registration.failure");
	}
	
	private static String getFilePathForSuccessContent() {
		return CoreUtil.getPropertyValueStr("wmCommonConf", "mail.content.assessment.success");
	}
	
	private static String getFilePathForAbInitioContent() {
		return CoreUtil.getPropertyValueStr("wmCommonConf", "mail.content.abinitio.import");
	}
	
	private static String getFilePathForAbInitioSubject() {
		return CoreUtil.getPropertyValueStr("wmCommonConf", "mail.subject.abinitio.import");
	}
	
	private static String getFilePathForFailureContent() {
		return CoreUtil.getPropertyValueStr("wmCommonConf", "mail.content.assessment.failure");
	}

	private static String getFilePathForAdminSubject() {
		return CoreUtil.getPropertyValueStr("wmCommonConf", "mail.subject.admin.registration");
	}
	
	private static String getFilePathForAdminMail() {
		return CoreUtil.getPropertyValueStr("wmCommonConf", "mail.content.admin.registration");
	}

	private static String getFilePathForProspectSubject() {
		return CoreUtil.getPropertyValueStr("wmCommonConf", "mail.subject.prospect.registration");
	}

	private static String getFilePathForProspectMail() {
		return CoreUtil.getPropertyValueStr("wmCommonConf", "mail.content.prospect.registration");
	}
	
	/**
	 * Path of the image embedded in the registration mail under Content-ID <image>.
	 */
	private static String getFilePathForAssessmentImage() {
		return CoreUtil.getPropertyValueStr("wmCommonConf", "mail.content.registration.image");
	}
	
	private static String getFilePathForAssessmentDatasheet() {
		return CoreUtil.getPropertyValueStr("wmCommonConf", "mail.content.registration.datasheet");
	}
	
	/**
	 * Path of the PDF attached to the registration mail under a fixed file name.
	 */
	private static String getFilePathForAssessmentStepst() {
		return CoreUtil.getPropertyValueStr("wmCommonConf", "mail.content.registration.assessment.steps");
	}
	
	/**
	 * Sends the registration success mail with its attachments. Every inserted value except the
	 * numeric port is HTML-escaped first, so "<b>" becomes "&lt;b&gt;", because the body goes out
	 * as text/html. Unlike sendUserRegSuccessStatus, an EmailException from the sender is caught
	 * by the generic catch and wrapped once more with the user-specific message.
	 */
	public static void sendUserRegSuccess(String[] recipients, String username, String userPassword, String ftpHost, Integer ftpPort, String ftpDir, String ftpUser, String ftpPassword, String wmApplicationUrl,  String userDisplayName) throws EmailException {
		try {
			// The URL and display name are escaped before the content helper puts them in place of
			// VALUE_WM_APPLICATION_URL and VALUE_USER_NAME.
			String content = getUserRegSuccessMailContent(StringEscapeUtils.escapeHtml(wmApplicationUrl), StringEscapeUtils.escapeHtml(userDisplayName));
			String subject = getUserRegSuccessMailSubject();
					
			content = content.replace("VALUE_WM_USER_NAME", StringEscapeUtils.escapeHtml(username))
				.replace("VALUE_WM_USER_PASSWORD", StringEscapeUtils.escapeHtml(userPassword))
				.replace("VALUE_FTP_HOST", StringEscapeUtils.escapeHtml(ftpHost))
				.replace("VALUE_FTP_PORT", ftpPort.toString())
				.replace("VALUE_FTP_PATH", StringEscapeUtils.escapeHtml(ftpDir))
				.replace("VALUE_FTP_USER_NAME", StringEscapeUtils.escapeHtml(ftpUser))
				.replace("VALUE_FTP_USER_PASSWORD", StringEscapeUtils.escapeHtml(ftpPassword))
				.replace("VALUE_WM_SUPPORT_MAILID", StringEscapeUtils.escapeHtml(getWmSupportEmailId()));
			
			// BCC uses the raw support address, while the body receives the escaped one.
			String[] bccList = new String[] { getWmSupportEmailId() };

			sendInLineAttachmentEmail(recipients, bccList , subject, content);
		} catch (Exception e) {
			
			String errMsg = "Could not send user registration success mail for user - " + username;
			LOG.error(errMsg, e);
			throw new EmailException(errMsg, e);
		}
	}
	
	/**
	 * To send assessment User registration details
	 * @param recipients
	 * @param bccRecipients
	 * @param subject
	 * @param body
	 * @throws EmailException
	 */
	public static void sendInLineAttachmentEmail(String[] recipients, String[] bccRecipients, String subject, String body) throws EmailException {
		// Sends an HTML body as multipart/related together with an inline image and a PDF. It uses
		// a JavaMail Session built from the same configuration keys as the Commons Email senders.
		// Only MessagingException and UnsupportedEncodingException are converted to
		// EmailException; other runtime failures, such as a non-numeric port, propagate unchanged.
		try {
			String imageFilePath = getFilePathForAssessmentImage();
			String assessmentStepsPath = getFilePathForAssessmentStepst();
		
			LOG.info("imageFilePath : "+imageFilePath+", assessmentStepsPath : "+assessmentStepsPath);
	
			String smtpHostServer = CoreUtil.getPropertyValueStr("wmCommonConf",
					"wm.smtp.hostName");
			String smtpServerPort = String.valueOf(CoreUtil.getPropertyValueStr("wmCommonConf",
					"wm.smtp.port"));
			Properties props = new Properties();
			props.put("mail.smtp.host", smtpHostServer);
			// The port is stored as an Integer object. A non-numeric value throws
			// NumberFormatException here, outside the exception types caught below.
			props.put("mail.smtp.port", Integer.parseInt(smtpServerPort));
			
			Session session = null;
			Boolean mailAuthn = CoreUtil.getPropertyValueBoolean("wmCommonConf", "wm.mail.authentication");
			
			if (BooleanUtils.isTrue(mailAuthn)) {
				// mail.smtp.auth makes the SMTP transport log in; the Authenticator supplies the
				// credentials when the session asks for them.
				props.setProperty("mail.smtp.auth", "true");
				Authenticator emailAuthentication = new Authenticator() {
					private PasswordAuthentication authentication;
					{
						String username = CoreUtil.getPropertyValueStr("wmCommonConf", "wm.smtp.account.id");
						String password = CoreUtil.decryptPassword(CoreUtil.getPropertyValueStr("wmCommonConf", "wm.smtp.account.password"));
						authentication = new PasswordAuthentication(username, password);
					}

					protected PasswordAuthentication getPasswordAuthentication() {
						return authentication;
					}
				};
				session = Session.getInstance(props, emailAuthentication);
			} else {
				// Without an authenticator, the session connects without credentials.
				session = Session.getInstance(props, null);
			}
						
			Message message = new MimeMessage(session);
			// The InternetAddress constructor with a display name can throw
			// UnsupportedEncodingException, which is caught below.
			message.setFrom(new InternetAddress(CoreUtil.getPropertyValueStr("wmCommonConf", "wm.smtp.account.id"),"Northwind Labs"));
			StringBuilder recipientBuilder = new StringBuilder();
			// Addresses are joined with commas and parsed back. {"a@x","b@y"} becomes "a@x,b@y",
			// which parse turns into two addresses; a malformed entry throws AddressException, a
			// MessagingException.
			for (String recipient: recipients) {
				recipientBuilder.append(recipient).append(",");
			}
			// The guard keeps an empty recipients array from calling deleteCharAt(-1).
			if (recipientBuilder.length() > 0) {
				recipientBuilder.deleteCharAt((recipientBuilder.length()) - 1);
			}
			message.addRecipients(Message.RecipientType.TO, InternetAddress.parse(recipientBuilder.toString()));
			
			// Only null skips BCC here; an empty array produces an empty string to parse.
			if (bccRecipients != null) {
				StringBuilder bccRecipientsBuilder = new StringBuilder();
				for (String recipient: bccRecipients) {
					bccRecipientsBuilder.append(recipient).append(",");
				}
				if (bccRecipientsBuilder.length() > 0) {
					bccRecipientsBuilder.deleteCharAt((bccRecipientsBuilder.length()) - 1);
				}
				message.addRecipients(Message.RecipientType.BCC, InternetAddress.parse(bccRecipientsBuilder.toString()));
			}
			
			message.setSubject(subject);

			// Solution to attach an in-line image

			MimeMultipart multipart = new MimeMultipart("related");

			// first part  (the html)
			BodyPart messageBodyPart = new MimeBodyPart();
			// The HTML part is added first, so in multipart/related it is the root part the mail
			// client renders, and the image is looked up by its Content-ID.
			messageBodyPart.setContent(body,"text/html");
			// add it
			multipart.addBodyPart(messageBodyPart);

			// second part (the image)
			messageBodyPart = new MimeBodyPart();
			// FileDataSource opens the file only when the message is written. A missing image or
			// PDF therefore shows up during Transport.send, not here.
			DataSource fds = new FileDataSource(imageFilePath);

			messageBodyPart.setDataHandler(new DataHandler(fds));
			// A body that refers to cid:image shows this part inline. The angle brackets are part
			// of the Content-ID syntax.
			messageBodyPart.setHeader("Content-ID","<image>");

			// attached file (assessment steps)
			BodyPart messageBodyPart2 = new MimeBodyPart();
			
			DataSource source1 = new FileDataSource(assessmentStepsPath);
			messageBodyPart2.setDataHandler(new DataHandler(source1));
			// The recipient sees this fixed attachment name, whatever the file is called on disk.
			messageBodyPart2.setFileName("Create and Execute Your Assessment.pdf");
			
			// add it
			multipart.addBodyPart(messageBodyPart2);
			// The image part goes in last, after the PDF. The inline reference still resolves
			// because it matches by Content-ID, not by position.
			multipart.addBodyPart(messageBodyPart);

			// put everything together
			message.setContent(multipart);


			// Transport.send saves the message headers, connects with the session's settings and
			// authenticator, and closes the connection after delivery.
			Transport.send(message);
			LOG.info("EMail Sent Successfully with attachment!!");
		} catch (MessagingException e) {
			String errMsg = "MessagingException occurred while sending mail";
			LOG.error(errMsg, e);
			throw new EmailException(errMsg, e);
		} catch (UnsupportedEncodingException e1) {
			// Within this try, UnsupportedEncodingException can come only from the sender address
			// constructor above.
			String errMsg = "UnsupportedEncodingException occurred while sending mail";
			LOG.error(errMsg, e1);
			throw new EmailException(errMsg, e1);
		}
	}
}
