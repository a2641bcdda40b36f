/*
 * Starts an H2 TCP server on loopback in a temporary folder and reaches it through the generic
 * source definition. It checks that the DAO factory fills in the JDBC URL, counts rows, reads
 * table metadata and still connects after more DAOs than the pool holds. A second test checks how
 * provider names map to implementor names, and that a relational source gets no big-data DAO.
 */
package com.lannenor.idw.wmg.db.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lannenor.idw.wmg.db.core.dao.BaseDataSourceDao;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;
import com.lannenor.idw.wmg.pipeline.bean.DatabaseMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.TableMetaDataBean;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.h2.tools.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The "generic" source of conf/commons/wm-datasources.xml, an H2 server on loopback, through the DAO factory and its
 * connection pool; the provider mappings of the factory.
 */
class CoreDBUtilTest {

	@Test
	void edwDaoOfXmlDefinedSourceReadsTheDatabase(@TempDir Path dir) throws Exception {
		// Port 0 lets H2 pick a free port, and -ifNotExists lets the remote URL create the sales
		// database inside the temporary folder.
		Server server = Server.createTcpServer("-tcpPort", "0", "-baseDir", dir.toString(), "-ifNotExists").start();
		String url = "jdbc:h2:tcp://127.0.0.1:" + server.getPort() + "/sales";
		try (Connection connection = DriverManager.getConnection(url, "sa", "");
				Statement statement = connection.createStatement()) {
			statement.execute("CREATE TABLE ORDERS(ID INT PRIMARY KEY, AMOUNT DECIMAL(10,2))");
			statement.execute("INSERT INTO ORDERS VALUES (1, 10.5), (2, 20), (3, 7)");
			// The generic definition builds its URL from host, port and database; the assertion
			// below expects the same URL used for the direct setup connection.
			DataSourceBean source = new DataSourceBean("generic", "sales", "127.0.0.1", server.getPort(), "sa", "");
			source.setSchema("PUBLIC");

			BaseDataSourceDao dao = CoreDBUtil.getEDWDataSourceDao(source);

			assertEquals(url, source.getJdbcUrl());
			assertEquals(3L, dao.getNumberOfRows("ORDERS"));
			// A null argument still yields ORDERS with both of its columns.
			DatabaseMetaDataBean database = dao.prepareEDWDataBaseMetaData(null);
			TableMetaDataBean orders = database.getTableMetaByName("ORDERS");
			assertNotNull(orders);
			assertEquals(2, orders.getColumnMetaDatas().size());
			// The JdbcTemplate built for the same bean sees the same three rows.
			assertEquals(3L, CoreDBUtil.getJdbcTemplate(source).queryForObject("SELECT COUNT(*) FROM ORDERS", Long.class));
			// one DAO more than the pool holds (maxPoolSize 5): each gives back the connection its constructor takes
			for (int i = 0; i < 5; i++) {
				CoreDBUtil.getEDWDataSourceDao(source);
			}
			assertTrue(CoreDBUtil.getEDWDataSourceDao(source).testConnection());
		} finally {
			server.stop();
		}
	}

	@Test
	void providersMapToImplementorsAndBigDataDaos() {
		// Matching ignores case, and mysql, which has no implementor of its own, falls back to
		// generic.
		assertEquals(Arrays.asList("netezza", "sqlserver", "teradata", "db2", "oracle", "generic"),
				Stream.of("NETEZZA", "SqlServer", "teradata", "db2", "oracle", "mysql")
						.map(CoreDBUtil::getDataSourceImplementor).collect(Collectors.toList()));
		// A relational source has no big-data DAO, so the factory returns null rather than
		// throwing.
		assertNull(CoreDBUtil.getBDWDataSourceDao(new DataSourceBean("oracle", "ORCL", "db1", 1521, "scott", "")));
	}
}
