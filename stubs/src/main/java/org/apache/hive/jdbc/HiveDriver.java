package org.apache.hive.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Hive JDBC driver (hive-jdbc). Takes {@code jdbc:hive2://host:port/db[;k=v...][?conf][#vars]}
 * URLs and hands the SQL on to the H2 database that {@code com.lannenor.idw.stubs.hive.HiveServer} serves on that
 * port, in MySQL mode with lower-case names. A Hive database is an H2 schema, "default" being H2's main schema
 * "public". User, password and session settings such as {@code principal=} are accepted and not checked, as a
 * HiveServer2 without authentication does. Answers the HiveQL that H2 lacks: {@code show tables} (column tab_name),
 * {@code show create table t} (column createtab_stmt, identifiers in backticks), {@code set k=v} (kept as H2
 * session variable @k) and {@code use db}.
 */
public class HiveDriver implements Driver {

	private static final Pattern URL = Pattern.compile("jdbc:hive2://([^:/;?#]+)(?::(\\d+))?(?:/([^;?#]*))?.*",
			Pattern.DOTALL);
	private static final Pattern SHOW_TABLES = Pattern.compile("(?is)\\s*show\\s+tables\\s*;?\\s*");
	private static final Pattern SHOW_CREATE = Pattern.compile("(?is)\\s*show\\s+create\\s+table\\s+(\\S+?)\\s*;?\\s*");
	private static final Pattern SET = Pattern.compile("(?is)\\s*set\\s+([\\w.:\\-]+)\\s*=\\s*(.*?)\\s*;?\\s*");
	private static final Pattern USE = Pattern.compile("(?is)\\s*use\\s+(\\S+?)\\s*;?\\s*");

	static {
		try {
			DriverManager.registerDriver(new HiveDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		Matcher m = url == null ? null : URL.matcher(url);
		if (m == null || !m.matches()) {
			return null;
		}
		String port = m.group(2) == null ? "10000" : m.group(2);
		String h2Url = "jdbc:h2:tcp://" + m.group(1) + ":" + port + "/hive;MODE=MySQL;DATABASE_TO_LOWER=TRUE"
				+ ";CASE_INSENSITIVE_IDENTIFIERS=TRUE;SCHEMA=" + schema(m.group(3));
		Connection h2 = DriverManager.getConnection(h2Url, "hive", "");
		return (Connection) Proxy.newProxyInstance(HiveDriver.class.getClassLoader(), new Class<?>[] { Connection.class },
				(proxy, method, args) -> {
					String name = method.getName();
					if (args != null && args.length > 0 && args[0] instanceof String && name.startsWith("prepare")) {
						args[0] = toH2((String) args[0], h2);
					}
					Object result = invoke(method, h2, args);
					return name.equals("createStatement") ? statement((Statement) result, h2) : result;
				});
	}

	/** Wraps an H2 statement so that the SQL it is handed is first turned into H2 SQL. */
	private static Statement statement(Statement h2Statement, Connection h2) {
		return (Statement) Proxy.newProxyInstance(HiveDriver.class.getClassLoader(), new Class<?>[] { Statement.class },
				(proxy, method, args) -> {
					String name = method.getName();
					if (args != null && args.length > 0 && args[0] instanceof String
							&& (name.startsWith("execute") || name.equals("addBatch"))) {
						args[0] = toH2((String) args[0], h2);
					}
					return invoke(method, h2Statement, args);
				});
	}

	private static Object invoke(java.lang.reflect.Method method, Object target, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/** The H2 schema of a Hive database. */
	private static String schema(String database) {
		return database == null || database.isEmpty() || database.equalsIgnoreCase("default") ? "public" : database;
	}

	/** Turns the HiveQL that H2 lacks into H2 SQL; other SQL is handed on as it is. */
	static String toH2(String sql, Connection h2) throws SQLException {
		Matcher m;
		if (SHOW_TABLES.matcher(sql).matches()) {
			return "SELECT table_name AS tab_name FROM information_schema.tables WHERE table_schema = SCHEMA()"
					+ " ORDER BY table_name";
		} else if ((m = SHOW_CREATE.matcher(sql)).matches()) {
			return "SELECT " + literal(createStatement(m.group(1).replace("`", ""), h2)) + " AS createtab_stmt";
		} else if ((m = SET.matcher(sql)).matches()) {
			return "SET @" + m.group(1).replaceAll("\\W", "_") + " = " + literal(m.group(2));
		} else if ((m = USE.matcher(sql)).matches()) {
			return "SET SCHEMA " + schema(m.group(1).replace("`", ""));
		}
		return sql;
	}

	/** Builds the CREATE TABLE / CREATE VIEW statement of a table of the current or the named database. */
	private static String createStatement(String table, Connection h2) throws SQLException {
		int dot = table.indexOf('.');
		String schema = dot < 0 ? h2.getSchema() : schema(table.substring(0, dot).toLowerCase());
		String name = table.substring(dot + 1).toLowerCase();
		try (PreparedStatement view = h2.prepareStatement(
				"SELECT view_definition FROM information_schema.views WHERE table_schema = ? AND table_name = ?");
				PreparedStatement columns = h2.prepareStatement("SELECT column_name, data_type,"
						+ " character_maximum_length, numeric_precision, numeric_scale FROM information_schema.columns"
						+ " WHERE table_schema = ? AND table_name = ? ORDER BY ordinal_position")) {
			view.setString(1, schema);
			view.setString(2, name);
			try (ResultSet rs = view.executeQuery()) {
				if (rs.next()) {
					return "CREATE VIEW `" + name + "` AS " + rs.getString(1).replace('"', '`');
				}
			}
			columns.setString(1, schema);
			columns.setString(2, name);
			StringBuilder ddl = new StringBuilder("CREATE TABLE `" + name + "`(");
			try (ResultSet rs = columns.executeQuery()) {
				for (String separator = "\n  "; rs.next(); separator = ",\n  ") {
					String type = rs.getString(2).toLowerCase();
					ddl.append(separator).append('`').append(rs.getString(1)).append("` ").append(type);
					if (type.contains("char") && rs.getObject(3) != null) {
						ddl.append('(').append(rs.getLong(3)).append(')');
					} else if (type.equals("numeric") || type.equals("decimal")) {
						ddl.append('(').append(rs.getInt(4)).append(',').append(rs.getInt(5)).append(')');
					}
				}
			}
			if (ddl.charAt(ddl.length() - 1) == '(') {
				throw new SQLException("Table not found " + table, "42S02");
			}
			return ddl.append(")").toString();
		}
	}

	private static String literal(String value) {
		return "'" + value.replace("'", "''") + "'";
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith("jdbc:hive2://");
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 2;
	}

	@Override
	public int getMinorVersion() {
		return 3;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
