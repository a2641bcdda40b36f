package com.lannenor.idw.wmg.core.utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.PublicKey;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.apache.sshd.sftp.server.SftpSubsystem;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

/**
 * Test support: an in-process SSH/SFTP host on loopback (MINA SSHD on the local file system, commands and
 * shells through /bin/sh) and overrides of the loaded WMG configuration.
 */
final class WmgTestSupport {

	/**
	 * Bound to loopback only, so nothing outside this machine can reach the host.
	 */
	static final String HOST = "127.0.0.1";
	/** login name; files the host writes belong to it, as FileUtil's owner check expects */
	static final String USER = System.getProperty("user.name");
	static final String PASSWORD = "s3cret";

	/**
	 * Last in, first out, so when one key is set twice, restoring ends at the value it had before
	 * the first override.
	 */
	private static final Deque<Runnable> RESTORE = new ArrayDeque<Runnable>();

	private WmgTestSupport() {
	}

	/** Starts the host: any user with PASSWORD, USER with the key (if any). */
	static SshServer startSshHost(PublicKey userKey) throws IOException {
		SshServer sshd = SshServer.setUpDefaultServer();
		sshd.setHost(HOST);
		// Port 0 lets the system pick a free port; read the real port from the server after
		// start().
		sshd.setPort(0);
		// With no key file set, the host key is generated rather than read from disk.
		sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		// Any user name is accepted with the password.
		sshd.setPasswordAuthenticator((user, password, session) -> PASSWORD.equals(password));
		sshd.setPublickeyAuthenticator((user, key, session) -> USER.equals(user) && KeyUtils.compareKeys(userKey, key));
		// Each exec request runs through /bin/sh -c, so pipes, redirections and variables in the
		// command work.
		sshd.setCommandFactory((channel, command) -> new ProcessShellFactory(command, "/bin/sh", "-c", command)
				.createShell(channel));
		// a terminal shows error output among the output
		sshd.setShellFactory(new ProcessShellFactory("sh", "/bin/sh", "-c", "exec /bin/sh 2>&1"));
		sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory() {
			@Override
			public Command createSubsystem(ChannelSession channel) throws IOException {
				return new SftpSubsystem(channel, this) {
					/** OpenSSH's long name, which FileUtil takes the owner from: the mode column is 11 wide */
					@Override
					protected String getLongName(Path file, String shortName, Map<String, ?> attributes) throws IOException {
						String longName = super.getLongName(file, shortName, attributes);
						// Inserts one space after the 10-character mode column, so the following
						// field starts at column 12.
						return longName.substring(0, 10) + " " + longName.substring(10);
					}
				};
			}
		}));
		sshd.start();
		return sshd;
	}

	/** Sets a key of a loaded configuration until restoreConf(). */
	static void setConf(String configName, String key, Object value) {
		Configuration configuration = CoreUtil.getCommonsConfigurationService().getConfiguration(configName);
		Object old = configuration.getProperty(key);
		RESTORE.push(() -> configuration.setProperty(key, old));
		configuration.setProperty(key, value);
	}

	static void restoreConf() {
		while (!RESTORE.isEmpty()) {
			RESTORE.pop().run();
		}
	}

	static Path write(Path file, String text) throws IOException {
		// Creates any missing parent folders, so tests can write nested paths in one call.
		Files.createDirectories(file.getParent());
		return Files.write(file, text.getBytes(StandardCharsets.UTF_8));
	}

	static String read(Path file) throws IOException {
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}
}
