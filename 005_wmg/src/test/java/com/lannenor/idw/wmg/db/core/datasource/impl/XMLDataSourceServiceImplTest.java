/*
 * Checks the data source catalog service that CoreDBUtil hands out. It covers the names and order
 * of the source, destination and special destination lists, and rejection of an unknown name. It
 * also covers the JDBC URL, driver and type that updateDataSourceFields fills in from host, port
 * and database, and the product database and its per-name URL map. Assertions compare joined
 * strings, so one failure shows every checked field at once.
 */
package com.lannenor.idw.wmg.db.core.datasource.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.db.core.datasource.XMLDataSourceService;
import com.lannenor.idw.wmg.db.core.util.CoreDBUtil;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Data source definitions of conf/commons/wm-datasources.xml and the product database of wm-deployment.properties.
 */
class XMLDataSourceServiceImplTest {

	@Test
	void readsTheDefinitionsAndFillsTheirUrls() throws Exception {
		XMLDataSourceService service = CoreDBUtil.getXMLDataSourceService();

		// The expected strings fix both the members and the order of each list, so reordering the
		// definitions breaks these checks.
		assertEquals("[oracle, teradata, netezza, sqlserver, db2, saphana, generic]", names(service.getSourceDataSources()));
		assertEquals("[hive, spark, sparksqlhive, phoenixhbase, redshift, azure, snowflake]",
				names(service.getDestinationDataSources()));
		assertEquals("[HIVE/SPARK]", names(service.getDestDataSourcesForAbinitio()));
		// A name with no definition must throw rather than return null or an empty result.
		assertThrows(EtlOffloadException.class, () -> service.getDataSourcesByName("informix"));

		// Host td1, database SALES and port 1025 are all spliced into the URL, and the bean comes
		// back with type source and the driver class set.
		DataSourceBean teradata = service.updateDataSourceFields(new DataSourceBean("TERADATA", "SALES", "td1", 1025, "dbc", ""));
		assertEquals("jdbc:teradata://td1/DATABASE=SALES,DBS_PORT=1025 com.teradata.jdbc.TeraDriver source",
				teradata.getJdbcUrl() + " " + teradata.getDriverClassName() + " " + teradata.getType());
		DataSourceBean snowflake = new DataSourceBean("snowflake", "SALES", "acct", 443, "etl", "");
		snowflake.setWarehouseName("WH");
		// The warehouse name set before the call is appended as a query parameter after the
		// database.
		assertEquals("jdbc:snowflake://acct:443/?db=SALES&warehouse=WH", service.updateDataSourceFields(snowflake).getJdbcUrl());
		DataSourceBean hive = new DataSourceBean("hive", "sales", "hs2", 10000, "etl", "");
		// A URL already set on the bean is kept as it is, so extra parameters such as the
		// principal survive the update.
		hive.setJdbcUrl("jdbc:hive2://hs2:10000/default;principal=hive/hs2@REALM");
		assertEquals("jdbc:hive2://hs2:10000/default;principal=hive/hs2@REALM", service.updateDataSourceFields(hive).getJdbcUrl());

		DataSourceBean product = service.getProductDataSource(null);
		assertEquals("mysql jdbc:mysql://localhost:3306/wmg wmg org.hibernate.dialect.MySQL5Dialect", product.getName() + " "
				+ product.getJdbcUrl() + " " + product.getUserName() + " " + product.getHibernateDialect());
		assertEquals("{driver=com.mysql.cj.jdbc.Driver, jdbc=jdbc:mysql://localhost:3306/audit}",
				new TreeMap<>(service.getProductDataSouceJDBCUrl("audit")).toString());
	}

	private static String names(List<DataSourceBean> dataSources) {
		// Keeps only the names, in list order, so a list's toString can be compared with one
		// literal.
		return dataSources.stream().map(DataSourceBean::getName).collect(Collectors.toList()).toString();
	}
}
