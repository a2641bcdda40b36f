/*
 * Sends mail through WMMailUtils to an in-process GreenMail SMTP server and inspects what arrives.
 * startSmtp must run before any send: it starts GreenMail on a free port and points wm.smtp.port
 * of the loaded wmCommonConf at it. The received helper asserts the copy count, the sender and the
 * visible recipients, then purges every mailbox, so each check sees only the mails of the call
 * just before it. The tests cover plain and HTML mails, template-filled status mails and a
 * multipart registration mail with a PDF attachment and an inline image.
 */
package com.lannenor.idw.wmg.core.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import javax.mail.Address;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

/** Mails through GreenMail, with the shipped templates of conf/mail. */
class WMMailUtilsTest {

	private static final String[] ANN = { "ann@localhost" };
	private static GreenMail greenMail;

	@BeforeAll
	static void startSmtp() {
		// A dynamic port keeps the server off port 25 and clear of ports already in use.
		greenMail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		greenMail.start();
		// the shipped conf names port 25; point the loaded configuration at GreenMail's free port
		Configuration common = CoreUtil.getCommonsConfigurationService().getConfiguration("wmCommonConf");
		// The port is stored as a string and is not restored, so it stays in effect for the rest
		// of the JVM's run.
		common.setProperty("wm.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
	}

	@AfterAll
	static void stopSmtp() {
		greenMail.stop();
	}

	/** The mail sent to the To recipients; checks how many copies went out (To + Bcc), then clears the box. */
	private static MimeMessage received(int copies, String... to) throws Exception {
		// GreenMail keeps one message per delivered recipient, so a Bcc recipient adds a copy
		// without appearing in the headers.
		MimeMessage[] messages = greenMail.getReceivedMessages();
		assertEquals(copies, messages.length);
		assertEquals("wmg@localhost", ((InternetAddress) messages[0].getFrom()[0]).getAddress());
		// Only header recipients (To and Cc) are listed, which is why a Bcc address never shows in
		// this comparison.
		assertArrayEquals(to, Arrays.stream(messages[0].getAllRecipients()).map(Address::toString).toArray());
		// Purging lets the next call's count start from zero.
		greenMail.purgeEmailFromAllMailboxes();
		return messages[0];
	}

	private static String body(MimeMessage message) {
		// The raw body arrives with CRLF line ends, which are normalised so the expected texts can
		// use plain newlines.
		return GreenMailUtil.getBody(message).replace("\r\n", "\n");
	}

	@Test
	void sendsPlainAndHtmlMails() throws Exception {
		WMMailUtils.sendMail(ANN, "Load done", "3 rows");
		MimeMessage mail = received(1, "ann@localhost");
		assertEquals("Load done", mail.getSubject());
		assertEquals("3 rows", body(mail));

		WMMailUtils.sendMail(ANN, new String[] { "boss@localhost" }, "Load done", "3 rows");
		// Two copies arrive, one for ann and one for the Bcc recipient.
		received(2, "ann@localhost"); // the Bcc copy is delivered, its address not shown

		WMMailUtils.sendHtmlMail(ANN, null, "Report", "<b>ok</b>");
		// With a null second argument only ann gets a copy, and the raw body includes the
		// text/html content type of the HTML part.
		assertTrue(body(received(1, "ann@localhost")).contains("text/html"));

		// The comma-separated string gives two To recipients and hence two copies.
		WMMailUtils.sendAssessmentReportViaMail("ann@localhost,bob@localhost", "Report", "see it");
		received(2, "ann@localhost", "bob@localhost");
	}

	@Test
	void fillsTheTemplatesOfAssessmentImportAndProspectMails() throws Exception {
		WMMailUtils.sendAssessmentSuccessStatus(ANN, "Ann", "Q1", "http://wm/a/7");
		// Only ann is in the headers, yet two copies arrive, so this mail also goes to a Bcc
		// recipient.
		MimeMessage mail = received(2, "ann@localhost");
		assertEquals("Assessment Q1 completed successfully", mail.getSubject());
		assertTrue(body(mail).startsWith("Hello Ann,\n\nThe assessment you enqueued has completed successfully. See it here: http://wm/a/7\n"));

		WMMailUtils.sendAssessmentFailureStatus(ANN, "Ann", "Q1");
		mail = received(2, "ann@localhost");
		assertEquals("Assessment Q1 could not be completed", mail.getSubject());
		assertTrue(body(mail).contains("Hello Ann,\n\nThe assessment you enqueued has failed."));
		// A "$" in the value reaches the subject literally, which it would not if the value were
		// used as a regex replacement string.
		WMMailUtils.sendAssessmentFailureStatus(ANN, "Ann", "Q$1");
		assertEquals("Assessment Q$1 could not be completed", received(2, "ann@localhost").getSubject());

		WMMailUtils.sendPipelineImportDetails("ann@localhost", "Ann", Collections.singleton("load<1>"));
		mail = received(1, "ann@localhost");
		assertEquals("Ab Initio import completed", mail.getSubject());
		assertTrue(body(mail).contains("<p>Hello Ann,</p>"));
		// Set items are HTML-escaped inside the list, so "load<1>" becomes "load&lt;1&gt;".
		assertTrue(body(mail).contains("<ul><li>load&lt;1&gt;</li></ul>"));
		// An empty address string sends nothing, so the box is checked directly without the
		// received helper.
		WMMailUtils.sendPipelineImportDetails("", "Ann", Collections.singleton("load"));
		assertEquals(0, greenMail.getReceivedMessages().length);

		// A null last argument still produces the fixed prospect mail.
		WMMailUtils.sendMailToProspect(ANN, "ann", "Ann", null);
		mail = received(1, "ann@localhost");
		assertEquals("WM pipeline management request under process", mail.getSubject());
		assertTrue(body(mail).startsWith("Your pipeline management request is under process."));

		WMMailUtils.sendMailToAdminForProspects(new String[] { "sales@localhost" }, "Ann", "ann@localhost", "555", "Acme");
		mail = received(1, "sales@localhost");
		assertEquals("New request: licence for pipeline designing and execution", mail.getSubject());
		assertTrue(body(mail).contains("Name: Ann\nMail: ann@localhost\nPhone: 555\nCompany: Acme"));
	}

	@Test
	void sendsRegistrationMailsWithCredentialsImageAndSteps() throws Exception {
		WMMailUtils.sendUserRegSuccessStatus(ANN, "ann", "pw1", "sftp.local", 2222, "/in", "annftp", "pw2", "http://wm", "Ann");
		MimeMessage mail = received(2, "ann@localhost");
		assertEquals("Start using Workload Assessment now!", mail.getSubject());
		assertTrue(body(mail).contains("Application user: ann<br>Application password: pw1"));

		// This variant builds a three-part multipart message: HTML text, a PDF attachment and an
		// inline image with Content-ID <image>; the HTML escapes the password, so "p<w" appears as
		// "p&lt;w".
		WMMailUtils.sendUserRegSuccess(ANN, "ann", "p<w", "sftp.local", 2222, "/in", "annftp", "pw2", "http://wm", "Ann");
		MimeMultipart parts = (MimeMultipart) received(2, "ann@localhost").getContent();
		assertEquals(3, parts.getCount());
		String html = (String) parts.getBodyPart(0).getContent();
		assertTrue(html.contains("Application password: p&lt;w</p>"));
		assertTrue(html.contains("to sftp.local, port 2222, folder /in<br>SFTP user: annftp<br>SFTP password: pw2</p>"));
		assertTrue(html.contains("Questions: support@localhost"));
		assertEquals("Create and Execute Your Assessment.pdf", parts.getBodyPart(1).getFileName());
		// "%PDF" is the PDF file signature, which shows that the attachment holds real PDF bytes.
		assertTrue(IOUtils.toString(parts.getBodyPart(1).getInputStream(), "US-ASCII").startsWith("%PDF"));
		assertEquals("<image>", ((MimeBodyPart) parts.getBodyPart(2)).getContentID());

		WMMailUtils.sendUserRegFailureStatus(ANN, "ann", "Ann", "name taken");
		// Failure mails also go out as two copies, and the reason text is placed inside the
		// template.
		mail = received(2, "ann@localhost");
		assertEquals("User registration of ann could not be completed", mail.getSubject());
		assertTrue(body(mail).contains("Your registration has failed: name taken\nPlease write to support@localhost."));
	}
}
