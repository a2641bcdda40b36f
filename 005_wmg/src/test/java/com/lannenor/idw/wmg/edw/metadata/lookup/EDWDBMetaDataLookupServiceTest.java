/*
 * Checks where the EDW metadata lookup gets its data. With the MD service flag off, tables and
 * view columns are read from an H2 database through the generic source. With the flag and URL set
 * in wmDeploymentConf, the data source and its tables and views come instead from a local MD
 * service server holding one registered source. The second test turns the flag off again in
 * finally, because the configuration object is shared across tests.
 */
package com.lannenor.idw.wmg.edw.metadata.lookup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lannenor.idw.stubs.md.MdServiceServer;
import com.lannenor.idw.wmg.core.utils.CoreUtil;
import com.lannenor.idw.wmg.db.core.util.CoreDBUtil;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;
import com.lannenor.idw.wmg.pipeline.bean.DatabaseMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.ViewMetaDataBean;

import java.net.InetAddress;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;

import org.apache.commons.configuration.Configuration;
import org.h2.tools.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The EDW metadata lookup: straight from an H2 source ("generic", never through MD), and through the MD service
 * stand-in for a source registered there.
 */
class EDWDBMetaDataLookupServiceTest {

	/**
	 * Each test instance takes its own service reference from the CoreDBUtil factory.
	 */
	private final EDWDBMetaDataLookupService service = CoreDBUtil.getEDWDBMetaDataLookupService();

	@Test
	void metaStoreIsReadFromTheSourceDatabase(@TempDir Path dir) throws Exception {
		// Free port and a database created on first connect, as in the other H2-backed tests.
		Server server = Server.createTcpServer("-tcpPort", "0", "-baseDir", dir.toString(), "-ifNotExists").start();
		try (Connection connection = DriverManager.getConnection(
				"jdbc:h2:tcp://127.0.0.1:" + server.getPort() + "/shop", "sa", "");
				Statement statement = connection.createStatement()) {
			statement.execute("CREATE TABLE ORDERS(ID INT PRIMARY KEY, AMOUNT DECIMAL(10,2))");
			// The view has three columns, one of them computed from AMOUNT.
			statement.execute("CREATE VIEW BIG_ORDERS AS SELECT ID, AMOUNT, AMOUNT * 2 AS DOUBLED FROM ORDERS");
			DataSourceBean source = new DataSourceBean("generic", "shop", "127.0.0.1", server.getPort(), "sa", "");
			source.setSchema("PUBLIC");

			// The store is built from the live schema, so ORDERS shows both of its columns.
			DatabaseMetaDataBean store = service.prepareEDWDatabaseMetaStore(source);
			assertEquals(2, store.getTableMetaByName("ORDERS").getColumnMetaDatas().size());

			// a store handed in with a view of unknown columns: they are read from the source
			DatabaseMetaDataBean given = new DatabaseMetaDataBean();
			ViewMetaDataBean view = new ViewMetaDataBean();
			view.setName("BIG_ORDERS");
			given.setViewMetaDatas(new HashMap<>());
			// The view is stored under its lower-case name, while the bean's own name stays upper
			// case.
			given.getViewMetaDatasMap().put("big_orders", view);
			service.prepareEDWDatabaseMetaStoreForAssessment(source, given, null);
			// The view bean handed in is filled in place, so its three columns can be read from
			// the same object.
			assertEquals(3, view.getColumnMetaDatas().size());
		} finally {
			server.stop();
		}
	}

	@Test
	void dataSourceAndMetaStoreComeFromTheMdService() throws Exception {
		MdServiceServer md = new MdServiceServer(0, InetAddress.getLoopbackAddress());
		md.start();
		// The port is sent as text and must come back as the Integer 5480.
		md.putDataSource(7, "{\"databaseName\":\"sales\",\"host\":\"db1\",\"port\":\"5480\",\"userName\":\"etl\","
				+ "\"dbType\":\"netezza\"}");
		// primary_key is a bracketed list; its single entry, ID, is expected to become the table's
		// split-by column.
		md.addEntity(7, "{\"databaseName\":\"sales\",\"entity_name\":\"CUSTOMERS\",\"entityType\":\"TABLE\","
				+ "\"primary_key\":\"[ID]\",\"attributes\":[{\"attribute_name\":\"ID\",\"datatype\":\"INTEGER\","
				+ "\"isNullable\":\"NO\"},{\"attribute_name\":\"NAME\",\"datatype\":\"VARCHAR\"}]}");
		// For a view, the metadata field carries its SQL text, which ends up as the view DDL.
		md.addEntity(7, "{\"databaseName\":\"sales\",\"entity_name\":\"V_CUSTOMERS\",\"entityType\":\"VIEW\","
				+ "\"metadata\":\"SELECT ID FROM CUSTOMERS\",\"attributes\":[{\"attribute_name\":\"ID\"}]}");
		Configuration deployment = CoreUtil.getCommonsConfigurationService().getConfiguration("wmDeploymentConf");
		deployment.setProperty("md.service.enabled", "true");
		// The URL targets the port the server chose and ends with /md/.
		deployment.setProperty("md.service.url", "http://127.0.0.1:" + md.getPort() + "/md/");
		try {
			DataSourceBean source = service.fetchDataSource(7);
			assertEquals("netezza", source.getName());
			assertEquals(Integer.valueOf(5480), source.getPort());
			// The MD id that was asked for is kept on the returned bean.
			assertEquals(Integer.valueOf(7), source.getMdDsId());
			// An id the server does not hold yields null rather than an exception.
			assertNull(service.fetchDataSource(8));

			DatabaseMetaDataBean store = service.prepareEDWDatabaseMetaStore(source);
			// Table and view lookups use lower-case names, even though MD returned them in upper
			// case.
			assertEquals("ID", store.getTableMetaByName("customers").getSplitBy());
			assertEquals(2, store.getTableMetaByName("customers").getColumnMetaDatas().size());
			assertEquals("SELECT ID FROM CUSTOMERS", store.getViewMetaDatasMap().get("v_customers").getEdwViewDdl());
		} finally {
			// The flag is switched back even when an assertion fails, so later tests read from the
			// source again.
			deployment.setProperty("md.service.enabled", "false");
			md.stop();
		}
	}
}
