package com.lannenor.idw.wmg.db.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.lannenor.idw.wmg.db.core.dao.BaseDataSourceDao;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;
import com.lannenor.idw.wmg.pipeline.bean.DatabaseMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.TableMetaDataBean;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.h2.tools.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The "generic" source of conf/commons/wm-datasources.xml, an H2 server on loopback, through the DAO factory.
 */
class CoreDBUtilTest {

	@Test
	void edwDaoOfXmlDefinedSourceReadsTheDatabase(@TempDir Path dir) throws Exception {
		Server server = Server.createTcpServer("-tcpPort", "0", "-baseDir", dir.toString(), "-ifNotExists").start();
		String url = "jdbc:h2:tcp://127.0.0.1:" + server.getPort() + "/sales";
		try (Connection connection = DriverManager.getConnection(url, "sa", "");
				Statement statement = connection.createStatement()) {
			statement.execute("CREATE TABLE ORDERS(ID INT PRIMARY KEY, AMOUNT DECIMAL(10,2))");
			statement.execute("INSERT INTO ORDERS VALUES (1, 10.5), (2, 20), (3, 7)");
			DataSourceBean source = new DataSourceBean("generic", "sales", "127.0.0.1", server.getPort(), "sa", "");
			source.setSchema("PUBLIC");

			BaseDataSourceDao dao = CoreDBUtil.getEDWDataSourceDao(source);

			assertEquals(url, source.getJdbcUrl());
			assertEquals(3L, dao.getNumberOfRows("ORDERS"));
			DatabaseMetaDataBean database = dao.prepareEDWDataBaseMetaData(null);
			TableMetaDataBean orders = database.getTableMetaByName("ORDERS");
			assertNotNull(orders);
			assertEquals(2, orders.getColumnMetaDatas().size());
		} finally {
			server.stop();
		}
	}
}
