/*
 * Tests IDWEmailUtils.sendEmail against a GreenMail SMTP server that is started fresh for each
 * test. The model helper fills an IDWEmailModel with the server's bind address and port plus a
 * fixed sender, recipient and subject. Each test then sends and reads what GreenMail received. The
 * cases are an HTML body, a plain body with an attachment and SMTP login, and a blank host that
 * must be refused before anything is sent.
 */
package com.lannenor.idw.commons.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

class IDWEmailUtilsTest {

    private GreenMail greenMail;

    @BeforeEach
    void startSmtp() {
        // dynamicPort picks a free port, so the model reads the real port back from getSmtp
        // instead of using a fixed one.
        greenMail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        // The account the credentials test logs in with; the same username and password are set on
        // the model there.
        greenMail.setUser("etl@localhost", "etl", "secret");
        greenMail.start();
    }

    @AfterEach
    void stopSmtp() {
        greenMail.stop();
    }

    private IDWEmailModel model(String body, boolean html) {
        IDWEmailModel model = new IDWEmailModel();
        model.setHost(greenMail.getSmtp().getBindTo());
        model.setPort(greenMail.getSmtp().getPort());
        model.setEmailFrom("idw@localhost");
        model.setEmailTo("ops@localhost");
        model.setSubject("Load done");
        model.setEmailBody(body);
        model.setHtmlContent(html);
        return model;
    }

    @Test
    void sendsHtmlMail() throws Exception {
        IDWEmailUtils.sendEmail(model("<b>3 rows</b>", true));

        // Index 0 is the mail just sent, because each test starts with its own server and so an
        // empty inbox.
        MimeMessage received = greenMail.getReceivedMessages()[0];
        assertEquals("Load done", received.getSubject());
        assertTrue(GreenMailUtil.getBody(received).contains("<b>3 rows</b>"));
    }

    @Test
    void sendsTextWithAttachmentsAndCredentials(@TempDir Path dir) throws Exception {
        Path report = Files.write(dir.resolve("report.csv"), "id,rows;1,3".getBytes());
        IDWEmailModel model = model("see report", false);
        model.setUsername("etl");
        model.setPassword("secret");
        // Attachments are given as file paths; with one attached, the message becomes multipart:
        // the text part first, then a file part named after the file's base name.
        model.setmAttachments(Arrays.asList(report.toString()));

        IDWEmailUtils.sendEmail(model);

        MimeMultipart parts = (MimeMultipart) greenMail.getReceivedMessages()[0].getContent();
        // Two parts: the body text and the single attachment.
        assertEquals(2, parts.getCount());
        assertEquals("see report", parts.getBodyPart(0).getContent());
        assertEquals("report.csv", parts.getBodyPart(1).getFileName());
        assertEquals("id,rows;1,3", GreenMailUtil.getBody(parts.getBodyPart(1)));
    }

    @Test
    void blankHostIsRejected() {
        IDWEmailModel model = model("x", false);
        // A single space counts as blank, so the host check rejects it and the exception message
        // is compared word for word.
        model.setHost(" ");
        Exception e = assertThrows(Exception.class, () -> IDWEmailUtils.sendEmail(model));
        assertEquals("Both SMTP HOST and PORT are madatory. Please try again.", e.getMessage());
        // Nothing reaches the server when the check fails.
        assertEquals(0, greenMail.getReceivedMessages().length);
    }
}
