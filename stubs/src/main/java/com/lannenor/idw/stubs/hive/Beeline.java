package com.lannenor.idw.stubs.hive;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Apache Hive's beeline client, run by the stubs/ {@code beeline} script:
 * {@code -u url [-n user] [-p password] -e 'sql;sql;' [--showHeader=false] [--outputformat=csv2]}. Runs each
 * statement through the stubs/ Hive driver and prints every result in csv2 (other output formats are not
 * rendered). Exit status 0, 1 on bad arguments, 2 when a statement fails.
 */
public final class Beeline {

	private Beeline() {
	}

	public static void main(String[] args) {
		String url = null, user = "", password = "", sql = null;
		boolean header = true;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-u") && i + 1 < args.length) {
				url = args[++i];
			} else if (args[i].equals("-n") && i + 1 < args.length) {
				user = args[++i];
			} else if (args[i].equals("-p") && i + 1 < args.length) {
				password = args[++i];
			} else if (args[i].equals("-e") && i + 1 < args.length) {
				sql = args[++i];
			} else if (args[i].startsWith("--showHeader=")) {
				header = Boolean.parseBoolean(args[i].substring("--showHeader=".length()));
			}
		}
		if (url == null || sql == null) {
			System.err.println("Usage: beeline -u url [-n user] [-p password] -e sql [--showHeader=false]");
			System.exit(1);
		}
		try (Connection connection = DriverManager.getConnection(url, user, password);
				Statement statement = connection.createStatement()) {
			for (String each : split(sql)) {
				if (statement.execute(each)) {
					print(statement.getResultSet(), header);
				}
			}
		} catch (SQLException e) {
			System.err.println("Error: " + e.getMessage());
			System.exit(2);
		}
	}

	/** Splits on the semicolons that are outside quotes; blank statements are left out. */
	static List<String> split(String sql) {
		List<String> statements = new ArrayList<>();
		StringBuilder current = new StringBuilder();
		char quote = 0;
		for (char c : sql.toCharArray()) {
			if (quote == 0 && c == ';') {
				statements.add(current.toString());
				current.setLength(0);
				continue;
			}
			if (quote == 0 && (c == '\'' || c == '"' || c == '`')) {
				quote = c;
			} else if (c == quote) {
				quote = 0;
			}
			current.append(c);
		}
		statements.add(current.toString());
		statements.removeIf(s -> s.trim().isEmpty());
		return statements;
	}

	private static void print(ResultSet rs, boolean header) throws SQLException {
		int columns = rs.getMetaData().getColumnCount();
		List<String> row = new ArrayList<>();
		if (header) {
			for (int i = 1; i <= columns; i++) {
				row.add(rs.getMetaData().getColumnLabel(i));
			}
			System.out.println(csv(row));
		}
		while (rs.next()) {
			row.clear();
			for (int i = 1; i <= columns; i++) {
				row.add(rs.getString(i) == null ? "NULL" : rs.getString(i));
			}
			System.out.println(csv(row));
		}
	}

	private static String csv(List<String> values) {
		StringBuilder line = new StringBuilder();
		for (String value : values) {
			if (line.length() > 0) {
				line.append(',');
			}
			boolean quoted = value.contains(",") || value.contains("\"") || value.contains("\n");
			line.append(quoted ? '"' + value.replace("\"", "\"\"") + '"' : value);
		}
		return line.toString();
	}
}
