package com.lannenor.idw.wmg.db.core.util;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.core.model.Pair;
import com.lannenor.idw.wmg.core.utils.CoreUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs shell commands on a remote host (e.g. the EMR edge node) over one SSH session.
 */
public class SSHManager {

	private static final Logger LOGGER = LoggerFactory.getLogger(SSHManager.class);

	/** The open session, null when not connected. */
	private Session session;

	/**
	 * Opens the session, authenticating with the private key when one is given, else with the password.
	 *
	 * @param host the host name
	 * @param user the user name
	 * @param password the password, plain or encrypted
	 * @param key the private key text, may be empty
	 * @param port the SSH port
	 * @throws EtlOffloadException when the session cannot be opened
	 */
	public void connect(String host, String user, String password, String key, Integer port) throws EtlOffloadException {
		disconnect();
		try {
			JSch jsch = new JSch();
			if (StringUtils.isNotEmpty(key)) {
				jsch.addIdentity(user, key.getBytes(StandardCharsets.UTF_8), null, null);
			}
			session = jsch.getSession(user, host, port == null ? 22 : port);
			if (StringUtils.isEmpty(key)) {
				session.setPassword(CoreUtil.decryptPassword(password));
			}
			session.setConfig("StrictHostKeyChecking", "no");
			session.connect();
		} catch (JSchException e) {
			session = null;
			throw new EtlOffloadException("Not able to connect over SSH to " + user + "@" + host + ":" + port, e);
		}
	}

	/**
	 * Runs a command and waits for it to end.
	 *
	 * @param command the shell command
	 * @return the exit status and the standard output, or null when the command could not be run
	 */
	public Pair<Integer, String> runCommand(String command) {
		if (session == null || !session.isConnected()) {
			LOGGER.error("No SSH session to run the command: " + command);
			return null;
		}
		ChannelExec channel = null;
		try {
			channel = (ChannelExec) session.openChannel("exec");
			channel.setCommand(command);
			ByteArrayOutputStream err = new ByteArrayOutputStream();
			channel.setErrStream(err);
			InputStream in = channel.getInputStream();
			channel.connect();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) >= 0;) {
				out.write(buffer, 0, n);
			}
			while (!channel.isClosed()) {
				Thread.sleep(20);
			}
			if (channel.getExitStatus() != 0) {
				LOGGER.error("Command ended with exit status " + channel.getExitStatus() + ": " + err);
			}
			return new Pair<>(channel.getExitStatus(), out.toString(StandardCharsets.UTF_8.name()));
		} catch (Exception e) {
			LOGGER.error("Error while running the command over SSH: " + command, e);
			return null;
		} finally {
			if (channel != null) {
				channel.disconnect();
			}
		}
	}

	/**
	 * Closes the session.
	 */
	public void disconnect() {
		if (session != null) {
			session.disconnect();
			session = null;
		}
	}
}
