package com.lannenor.idw.stubs.hive;

import java.sql.SQLException;

import org.h2.tools.Server;

/**
 * Stand-in for HiveServer2: an H2 TCP server, reached through the stubs/ Hive JDBC driver
 * ({@code org.apache.hive.jdbc.HiveDriver}, URL {@code jdbc:hive2://host:port/db}). Its warehouse is the H2
 * database "hive" in the given folder, made on first use; Hive databases are its schemas. Loopback only.
 */
public final class HiveServer {

	private HiveServer() {
	}

	/**
	 * Starts the server; port 0 takes a free port ({@code getPort()} of the result).
	 *
	 * @param port the TCP port
	 * @param warehouseDir the folder of the H2 database
	 * @return the running server
	 * @throws SQLException when the port cannot be bound
	 */
	public static Server start(int port, String warehouseDir) throws SQLException {
		return Server.createTcpServer("-tcpPort", String.valueOf(port), "-baseDir", warehouseDir, "-ifNotExists")
				.start();
	}

	/** Usage: HiveServer port [warehouseDir] (default ./hive-warehouse). */
	public static void main(String[] args) throws SQLException {
		if (args.length < 1) {
			System.err.println("Usage: HiveServer port [warehouseDir]");
			System.exit(2);
		}
		Server server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "hive-warehouse");
		System.out.println("Hive stand-in listening on port " + server.getPort() + ": jdbc:hive2://localhost:"
				+ server.getPort() + "/default");
	}
}
