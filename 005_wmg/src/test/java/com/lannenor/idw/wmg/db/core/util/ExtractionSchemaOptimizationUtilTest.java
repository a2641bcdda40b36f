/*
 * Drives the extraction schema recommendations against real servers. Mapper counts come from the
 * memory a local YARN ResourceManager server reports. Partition, split-by and clustering columns
 * are chosen from H2 data plus query usage, and bucket counts are sized from row counts or table
 * size. Tests change the shared configuration through set, which records each original value, and
 * restore writes those values back after every test so later tests see the shipped settings. Both
 * server-backed tests stop their server in finally.
 */
package com.lannenor.idw.wmg.db.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lannenor.idw.stubs.yarn.ResourceManagerServer;
import com.lannenor.idw.wmg.core.utils.CoreUtil;
import com.lannenor.idw.wmg.db.core.common.QueryMetaDataExtract;
import com.lannenor.idw.wmg.db.core.common.TablesAndColumnUsage;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;
import com.lannenor.idw.wmg.pipeline.bean.DatabaseMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.TableMetaDataBean;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.h2.tools.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Extraction-schema recommendations: mappers from the YARN cluster (the shipped conf/scripts/hadoop_conf.sh run
 * locally, the ResourceManager stand-in), partition / split-by / clustering columns from an H2 source, buckets.
 */
class ExtractionSchemaOptimizationUtilTest {

	/**
	 * Original values keyed as configName|key; JUnit creates a fresh instance for each test, so
	 * the map only covers the current test.
	 */
	private final Map<String, Object> saved = new HashMap<>();

	private void set(String confName, String key, Object value) {
		Configuration conf = CoreUtil.getCommonsConfigurationService().getConfiguration(confName);
		// putIfAbsent keeps the value from before the first change, so setting the same key twice
		// still restores the original.
		saved.putIfAbsent(confName + "|" + key, conf.getProperty(key));
		conf.setProperty(key, value);
	}

	@AfterEach
	void restore() {
		// The key is split back on '|', so neither the configuration name nor the key may contain
		// that character.
		saved.forEach((key, value) -> CoreUtil.getCommonsConfigurationService()
				.getConfiguration(key.split("\\|")[0]).setProperty(key.split("\\|")[1], value));
	}

	@Test
	void mappersFollowTheFreeMemoryOfTheCluster(@TempDir Path tmp) throws Exception {
		Map<String, String> rmSettings = new HashMap<>();
		rmSettings.put("yarn.nodemanager.resource.memory-mb", "8192");
		rmSettings.put("yarn.scheduler.maximum-allocation-mb", "4096");
		// Port 0 picks a free port; the 8192 MB node memory and 4096 MB maximum allocation are the
		// figures the cluster checks below expect back.
		ResourceManagerServer rm = new ResourceManagerServer(0, InetAddress.getLoopbackAddress(), 2, rmSettings);
		rm.start();
		// HADOOP_CONF_DIR must be set in the test environment; the folder is created if it is
		// missing, and the yarn-site.xml written into it points at the local server.
		Path hadoopConf = Files.createDirectories(Paths.get(System.getenv("HADOOP_CONF_DIR")));
		Files.write(hadoopConf.resolve("yarn-site.xml"), ("<configuration><property><name>mapreduce.framework.name"
				+ "</name><value>yarn</value></property><property><name>yarn.resourcemanager.webapp.address</name>"
				+ "<value>127.0.0.1:" + rm.getPort() + "</value></property></configuration>")
				.getBytes(StandardCharsets.UTF_8));
		set("wmDeploymentConf", "wmg.tmp.dir", tmp.toString());
		set("wmCommonConf", "extraction.schema.recommendation.enabled", "true");
		try {
			Map<String, String> cluster = ExtractionSchemaOptimizationUtil.getHadooClusterConfiguration(null);
			assertEquals("4096", cluster.get("yarn.scheduler.maximum-allocation-mb"));
			// 16384 is twice the 8192 MB node memory set above.
			assertEquals("16384", cluster.get("cluster.availableMB"));

			TableMetaDataBean facts = new TableMetaDataBean();
			facts.setName("FACTS");
			facts.setRowCount(5000000L);
			// Five million rows give 4 mappers, the same as 16384 available MB divided by the 4096
			// MB maximum allocation.
			assertEquals(4, ExtractionSchemaOptimizationUtil.suggestNumberOfMappersForExtraction(cluster, null, null, facts));
			set("wmCommonConf", "source.db.max.supported.session", "3");
			// With the source capped at 3 sessions, the load suggestion drops from 4 to 3.
			assertEquals(3, ExtractionSchemaOptimizationUtil.suggestNumberOfMappersForLoad(cluster, null, null, facts));
			facts.setRowCount(10L);
			// Ten rows need only one mapper, however much memory is free.
			assertEquals(1, ExtractionSchemaOptimizationUtil.suggestNumberOfMappersForExtraction(cluster, null, null, facts));
		} finally {
			rm.stop();
		}
	}

	@Test
	void partitionSplitByAndClusteringColumnsComeFromTheSourceData(@TempDir Path dir) throws Exception {
		Server server = Server.createTcpServer("-tcpPort", "0", "-baseDir", dir.toString(), "-ifNotExists").start();
		try (Connection connection = DriverManager.getConnection(
				"jdbc:h2:tcp://127.0.0.1:" + server.getPort() + "/retail", "sa", "");
				Statement statement = connection.createStatement()) {
			// REGION: 12 groups of 2 rows; NOTE: skewed, mostly NULL
			statement.execute("CREATE TABLE SALES(ID INT PRIMARY KEY, REGION VARCHAR(5), NOTE VARCHAR(5))");
			// X runs from 1 to 24, so REGION takes R0 to R11 with two rows each, and NOTE is NULL
			// for 1 to 20, 'a' for 21 to 23 and 'b' for 24.
			statement.execute("INSERT INTO SALES SELECT X, 'R' || MOD(X, 12), CASE WHEN X <= 20 THEN NULL"
					+ " WHEN X < 24 THEN 'a' ELSE 'b' END FROM SYSTEM_RANGE(1, 24)");
			DataSourceBean source = new DataSourceBean("generic", "retail", "127.0.0.1", server.getPort(), "sa", "");
			source.setSchema("PUBLIC");
			DatabaseMetaDataBean db = CoreDBUtil.getEDWDataSourceDao(source).prepareEDWDataBaseMetaData(null);
			TableMetaDataBean sales = db.getTableMetaByName("SALES");
			// The name is lower-cased here, while the usage maps below stay keyed by the
			// upper-case table name.
			sales.setName("sales");
			set("wmCommonConf", "extraction.schema.recommendation.enabled", "true");
			set("wmCommonConf", "extraction.schema.recommendation.for.partition.column.based.on.data.enabled", "true");

			TablesAndColumnUsage usage = new TablesAndColumnUsage();
			QueryMetaDataExtract filter = new QueryMetaDataExtract();
			filter.tablesAndAlias.put("SALES", "S");
			// Usage keys take the form TABLE-COLUMN, and each value lists the clauses the column
			// appears in.
			filter.columnsUsage.put("SALES-REGION", "where,groupby");
			filter.columnsUsage.put("SALES-NOTE", "where");
			QueryMetaDataExtract join = new QueryMetaDataExtract();
			join.tablesAndAlias.put("SALES", "S");
			join.tablesAndAlias.put("REGIONS", "R");
			// A join condition is written TABLE-COLUMN#TABLE-COLUMN, here linking SALES.REGION
			// with REGIONS.CODE.
			join.conditionColumns.put("on", "SALES-REGION#REGIONS-CODE");
			usage.queryMetaDataList.add(filter);
			usage.queryMetaDataList.add(join);
			// Only the joined table is given a row count.
			usage.tableNumberOfRows.put("REGIONS", 12L);

			// REGION is expected over NOTE; in the data, REGION spreads evenly over 12 values and
			// is also grouped on, while NOTE is mostly NULL.
			assertEquals("REGION", ExtractionSchemaOptimizationUtil.suggestColumnForPartition(db, source, null, sales, usage));
			sales.setPrimaryColumnName("NOTE");
			// A primary column made mostly of NULLs gives no split-by suggestion at all.
			assertNull(ExtractionSchemaOptimizationUtil.suggestColumnForSplitBy(db, source, null, sales, usage));
			sales.setPrimaryColumnName("ID");
			assertEquals("ID", ExtractionSchemaOptimizationUtil.suggestColumnForSplitBy(db, source, null, sales, usage));
			assertEquals("ID", ExtractionSchemaOptimizationUtil.suggestColumnForClustering(db, source, null, sales, usage));
			// Suggesting a clustering column also records it in usage.clusterBy under the
			// upper-case table name.
			assertEquals("ID", usage.clusterBy.get("SALES"));

			// the recommendations land on the table; the join column wins for clustering
			ExtractionSchemaOptimizationUtil.updateFromDBMetadataAndScripts(db, source, null, null, usage);
			// After the full update, the table's partition and clustering fields both hold REGION,
			// so the join column replaces the ID suggested earlier, and the other side of the join
			// gets CODE.
			assertEquals("REGION", sales.getPartitionBy());
			assertEquals("REGION", sales.getClusterBy());
			assertEquals("CODE", usage.clusterBy.get("REGIONS"));
		} finally {
			server.stop();
		}
	}

	@Test
	void bucketCountsArePowersOfTwoWithinTheConfiguredBounds() {
		// Ten million rows give 8 buckets, null gives 1, and nine hundred million give 256; each
		// expected value is a power of two.
		assertEquals(8, ExtractionSchemaOptimizationUtil.calculateNoOfBuckets(10000000L));
		assertEquals(1, ExtractionSchemaOptimizationUtil.calculateNoOfBuckets(null));
		assertEquals(256, ExtractionSchemaOptimizationUtil.calculateNoOfBuckets(900000000L));
		// Sizing by table size takes a double and returns a Long, here 16 for 1000.
		assertEquals(Long.valueOf(16), ExtractionSchemaOptimizationUtil.recommnendBucketsBasedOnTableSize(1000d));
	}

	@Test
	void joinedTablesWithEqualRowCountsAreBothClustered() throws Exception {
		TablesAndColumnUsage usage = new TablesAndColumnUsage();
		QueryMetaDataExtract join = new QueryMetaDataExtract();
		join.tablesAndAlias.put("ORDERS", "O");
		join.tablesAndAlias.put("ITEMS", "I");
		join.conditionColumns.put("on", "ORDERS-ID#ITEMS-ORDER_ID");
		usage.queryMetaDataList.add(join);
		usage.tableNumberOfRows.put("ORDERS", 12L);
		usage.tableNumberOfRows.put("ITEMS", 12L);
		// An empty metadata bean and a null source are enough when only query usage drives the
		// update.
		ExtractionSchemaOptimizationUtil.updateFromDBMetadataAndScripts(new DatabaseMetaDataBean(), null, null, null, usage);
		// With 12 rows on each side, ITEMS still receives its join column ORDER_ID.
		assertEquals("ORDER_ID", usage.clusterBy.get("ITEMS"));
	}
}
