/*
 * Runs the EMR Hive DAO from the BDW factory through SSH. The test starts an H2-backed Hive server
 * and an Apache MINA SSHD server on loopback, both in a temp dir. The SSH server runs each
 * incoming command through /bin/sh, with the stubs script directory first on PATH and the Hive
 * JDBC and H2 jars on CLASSPATH. The table is seeded over a direct Hive JDBC connection, and then
 * the DAO's row count, DDL, table listing and connection calls are checked.
 */
package com.lannenor.idw.wmg.db.core.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lannenor.idw.stubs.hive.HiveServer;
import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.core.utils.CoreUtil;
import com.lannenor.idw.wmg.db.core.util.CoreDBUtil;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;
import com.lannenor.idw.wmg.pipeline.bean.SshSourceBean;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.h2.tools.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * EMR Hive through SSH: MINA SSHD on loopback runs the stubs/ beeline script against the Hive stand-in.
 */
class EmrHiveDaoTest {

	@Test
	void runsHiveStatementsOverSshWithBeeline(@TempDir Path dir) throws Exception {
		Server hive = HiveServer.start(0, dir.toString());
		// The code-source locations of the Hive JDBC driver and H2 form the classpath handed to
		// each shell command.
		String classpath = location(org.apache.hive.jdbc.HiveDriver.class) + File.pathSeparator + location(Server.class);
		String bin = Paths.get("../stubs/src/main/scripts").toAbsolutePath().normalize().toString();
		SshServer sshd = SshServer.setUpDefaultServer();
		sshd.setHost("127.0.0.1");
		sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(dir.resolve("host.key")));
		// Only the user edge with password s3cret is accepted; the SSH source below carries that
		// password after CoreUtil.encryptPassword.
		sshd.setPasswordAuthenticator((user, password, session) -> "edge".equals(user) && "s3cret".equals(password));
		// Each exec request runs in /bin/sh -c after PATH and CLASSPATH are exported, so commands
		// in the stubs script directory resolve first.
		sshd.setCommandFactory((channel, command) -> new ProcessShellFactory(command, "/bin/sh", "-c",
				"export PATH=" + bin + ":$PATH CLASSPATH=" + classpath + "; " + command).createShell(channel));
		sshd.start();
		try (Connection connection = DriverManager.getConnection("jdbc:hive2://127.0.0.1:" + hive.getPort() + "/default");
				Statement statement = connection.createStatement()) {
			statement.execute("CREATE TABLE orders(id INT)");
			statement.execute("INSERT INTO orders VALUES (1), (2), (3)");
			DataSourceBean bean = new DataSourceBean("EMRHIVE", "default", "127.0.0.1", hive.getPort(), "hive", "");
			bean.setSshSource(new SshSourceBean("127.0.0.1", sshd.getPort(), "edge", CoreUtil.encryptPassword("s3cret"),
					null, (short) 0, null, null, null, null));

			BaseDataSourceDao dao = CoreDBUtil.getBDWDataSourceDao(bean);

			assertTrue(dao.testConnection());
			assertEquals(3L, dao.getTableRowCount("orders", true));
			assertTrue(dao.executeDDL("CREATE TABLE returns(id INT)", false));
			// Creating the same table a second time reports false instead of throwing.
			assertFalse(dao.executeDDL("CREATE TABLE returns(id INT)", false));
			assertEquals(Arrays.asList("orders", "returns"), dao.getTableNamesFromDB("default"));
			// An unknown database yields null, not an empty list.
			assertNull(dao.getTableNamesFromDB("missing"));
			assertTrue(dao.executeDDL("CREATE VIEW states AS SELECT id, 'open' AS state FROM orders", false));
			// inherited methods see the data source too
			assertTrue(assertThrows(EtlOffloadException.class, dao::getConnection).getMessage().contains("127.0.0.1"));
			dao.closeConnection();
		} finally {
			// The finally block stops both servers even when an assertion fails.
			sshd.stop();
			hive.stop();
		}
	}

	/**
	 * Converts the class's code-source URL, a jar or a class directory, into a file system path.
	 */
	private static String location(Class<?> type) throws Exception {
		return Paths.get(type.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
	}
}
