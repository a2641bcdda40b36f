/*
 * Recommends how relational source tables should be extracted and laid out on Hadoop: the Sqoop
 * mapper count, the split-by, partition and cluster columns, and bucket counts. Cluster figures
 * come from a shell script run on an edge node or locally, from the resource manager's /conf page
 * and from its cluster metrics REST endpoint. All of these are merged into one string map, which
 * the mapper sizing reads. Column choices draw on source metadata, GROUP BY and COUNT queries run
 * through BaseDataSourceDao, and the query usage collected in a TablesAndColumnUsage. That
 * object's partitionBy, clusterBy, splitBy, clusterByBuckets and tableNumberOfRows maps, keyed by
 * upper-case table name, act as a cache shared across calls. Most suggestions return null while
 * extraction.schema.recommendation.enabled is off.
 */
package com.lannenor.idw.wmg.db.core.util;

import com.google.gson.Gson;
import com.lannenor.idw.wmg.core.configuration.CommonsConfiguration;
import com.lannenor.idw.wmg.core.configuration.CommonsConfigurationService;
import com.lannenor.idw.wmg.core.configuration.impl.CommonsConfigurationServiceImpl;
import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.core.model.Server;
import com.lannenor.idw.wmg.core.model.ShellExecutionResponse;
import com.lannenor.idw.wmg.core.utils.CoreUtil;
import com.lannenor.idw.wmg.core.utils.SFTPUtil;
import com.lannenor.idw.wmg.core.utils.WmgProcessBuilderUtil;
import com.lannenor.idw.wmg.db.core.common.ClusterMatrics;
import com.lannenor.idw.wmg.db.core.common.QueryMetaDataExtract;
import com.lannenor.idw.wmg.db.core.common.RevCmpKey;
import com.lannenor.idw.wmg.db.core.common.TablesAndColumnUsage;
import com.lannenor.idw.wmg.db.core.dao.BaseDataSourceDao;
import com.lannenor.idw.wmg.pipeline.bean.ColumnMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;
import com.lannenor.idw.wmg.pipeline.bean.DatabaseMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.IndexMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.TableMetaDataBean;
import com.lannenor.idw.wmg.restclient.GenericRestClient;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every member is static, so there is no instance state; the only shared state is the
 * configuration service and the TablesAndColumnUsage object that callers pass in and that these
 * methods both read and fill.
 */
public class ExtractionSchemaOptimizationUtil {
	/**
	 * Percentage that validateColumnsForTableClusterby compares against: a column pair must appear
	 * in at least this share of the queries joining two tables before both tables get it as their
	 * cluster-by column.
	 */
	private static int MIN_USAGE_THRESHOLD_CLUSTERING = 80;

	private static Logger logger = LoggerFactory.getLogger(ExtractionSchemaOptimizationUtil.class);

	/**
	 * Singleton configuration source; every threshold below is looked up through it on each call
	 * rather than held in a field of this class.
	 */
	private static CommonsConfigurationService commonsConfigurationService = CommonsConfigurationServiceImpl
			.getInstance();

	/**
	 * Returns 1 for small tables, otherwise cluster available memory divided by the largest
	 * container size, times a configured multiplier, capped by the source's session limit; returns
	 * null when recommendations are disabled or no Hadoop configuration map is given.
	 */
	public static Integer suggestNumberOfMappersForExtraction(Map<String, String> hadoopConfiguration, DataSourceBean sourceDataSource,
			DataSourceBean destDataSource, TableMetaDataBean tableMetaDataBean) throws EtlOffloadException {
		boolean enabled = isExtractionSchemaRecommendationEnabled();
		if (enabled) {
			Integer numberOfMappers = null;
			Long numberOfRows = null;
			// A row count already on the bean wins, so the source database is queried only when it
			// is missing; query-based tables are counted through their query instead of their
			// table name.
			if (tableMetaDataBean.getRowCount() == null) {
				// With a null or dummy source, numberOfRows stays null, so the single-mapper
				// shortcut below is skipped and sizing falls through to the cluster figures.
				if (sourceDataSource != null && BooleanUtils.isFalse(sourceDataSource.getIsDummy())) {
					BaseDataSourceDao edwDataSourceDao = CoreDBUtil.getEDWDataSourceDao(sourceDataSource);
					if (tableMetaDataBean.isQueryBased()) {
						numberOfRows = edwDataSourceDao.getNumberOfRowsOfQuery(tableMetaDataBean.getQuery());
					} else {
						numberOfRows = edwDataSourceDao.getNumberOfRows(tableMetaDataBean.getName());
					}
				}
			} else {
				numberOfRows = tableMetaDataBean.getRowCount();
			}
			Integer extractionSchemaRecommendationMinRecordsForMappers = commonsConfigurationService.getInteger(
					"wmCommonConf",
					"extraction.schema.recommendation.min.records.threshold.for.mappers");
			// Example: with the threshold at 100000, a table of 40000 rows returns 1 mapper at
			// once and the cluster metrics are never consulted.
			if (numberOfRows != null && numberOfRows < extractionSchemaRecommendationMinRecordsForMappers) {
				numberOfMappers = 1;
				logger.debug("for Table [" + tableMetaDataBean.getName() + "] extraction ----sqoop.num.mappers:" + numberOfMappers);
				return numberOfMappers;
			}



			// The values read below are only logged or unused except cluster.availableMB and
			// yarn.scheduler.maximum-allocation-mb; the cluster.* keys exist only if
			// getHadoopClusterStats has already added them to this map.
			if (hadoopConfiguration != null) {

				String yarnnodemanagerresourcememorymb = hadoopConfiguration.get("yarn.nodemanager.resource.memory-mb");
				String yarnschedulerminimumallocationmb = hadoopConfiguration.get("yarn.scheduler.minimum-allocation-mb");
				String yarnschedulermaximumallocationmb = hadoopConfiguration.get("yarn.scheduler.maximum-allocation-mb");
				String mapreducemapmemorymb = hadoopConfiguration.get("mapreduce.map.memory.mb");
				String mapreducereducememorymb = hadoopConfiguration.get("mapreduce.reduce.memory.mb");
				String mapreducemapjavaopts = hadoopConfiguration.get("mapreduce.map.java.opts");
				String mapreducereducejavaopts = hadoopConfiguration.get("mapreduce.reduce.java.opts");
				String yarnappmapreduceamresourcemb = hadoopConfiguration.get(" yarn.app.mapreduce.am.resource.mb");
				String yarnappmapreduceamcommandopts = hadoopConfiguration.get("yarn.app.mapreduce.am.command-opts");
				String clusteravailableMB = hadoopConfiguration.get("cluster.availableMB");
				String clusteravailableVirtualCores = hadoopConfiguration
						.get("cluster.availableVirtualCores");

				// Both figures are needed; if either is missing numberOfMappers stays null and
				// only the session cap below can still apply, which it does not do on a null
				// value, so null is returned.
				if (StringUtils.isNotEmpty(clusteravailableMB)
						&& StringUtils.isNotEmpty(yarnschedulermaximumallocationmb)) {
					// Integer division, e.g. 65536 MB available / 8192 MB per container = 8
					// containers.
					numberOfMappers = Integer.parseInt(clusteravailableMB) / Integer.parseInt(yarnschedulermaximumallocationmb);
					Integer extractionMapperMultiplier = commonsConfigurationService.getInteger(
							"wmCommonConf",
							"extraction.mappers.multiplier");
					// Continuing the example, a multiplier of 2 gives 16 mappers.
					numberOfMappers = (extractionMapperMultiplier * numberOfMappers);
					logger.debug("for Table [" + tableMetaDataBean.getName() + "] extraction ----sqoop.num.mappers:" + numberOfMappers);

				}
				// The cap applies only when configured above zero; with a cap of 10 the 16 mappers
				// from the example become 10.
				Integer sourceDbMaxSupportedSession = commonsConfigurationService
						.getInteger("wmCommonConf", "source.db.max.supported.session");
				if (sourceDbMaxSupportedSession!=null && sourceDbMaxSupportedSession>0) {
					logger.info("numberOfMappers : "+numberOfMappers+"and sourceDbMaxSupportedSession : "+sourceDbMaxSupportedSession);	
					if(numberOfMappers!=null && numberOfMappers>sourceDbMaxSupportedSession) {
						numberOfMappers = sourceDbMaxSupportedSession;
					}
				}
				return numberOfMappers;
			}
		}
		return null;
	}

	/**
	 * Builds the Hadoop configuration map and then enriches it with cluster.* metrics; each step's
	 * failure is logged rather than thrown, so callers always get a map or null.
	 */
	public static Map<String, String> getHadooClusterConfiguration(DataSourceBean destDataSource) {
		Map<String, String> hadoopConfiguration = null;
		try {
			hadoopConfiguration = getHadoopConfiguration(destDataSource);
		}catch (Exception e) {
			logger.error("error in getting Hadoop Configuration",e);
		}

		// Runs even when the first step failed; with a null map the stats call fails, the error is
		// logged and null is returned.
		try {
			getHadoopClusterStats(destDataSource,hadoopConfiguration);
		}catch (Exception e) {
			logger.error("error in getting Hadoop Cluster Stats",e);
		}
		return hadoopConfiguration;
	}

	/**
	 * Same result as suggestNumberOfMappersForExtraction, but only for a non-null bean with a
	 * non-empty table name; otherwise null.
	 */
	public static Integer suggestNumberOfMappersForLoad(Map<String, String> hadoopConfiguration, DataSourceBean sourceDataSource,
			DataSourceBean destDataSource, TableMetaDataBean tableMetaDataBean) throws EtlOffloadException {

		Integer numberOfMappers = null;
		boolean enabled = isExtractionSchemaRecommendationEnabled();
		if (enabled && tableMetaDataBean != null && StringUtils.isNotEmpty(tableMetaDataBean.getName())) {
			numberOfMappers = suggestNumberOfMappersForExtraction(hadoopConfiguration, sourceDataSource, destDataSource,
					tableMetaDataBean);
		}

		return numberOfMappers;
	}

	/**
	 * Reads the resource manager's cluster metrics and adds them to the given map in place, so the
	 * map must be non-null and must already hold the URL written by getHadoopConfiguration.
	 */
	private static void getHadoopClusterStats(DataSourceBean destDataSource, Map<String, String> hadoopConfiguration) {

		String hadoopConfURLHost = hadoopConfiguration.get("yarn.resourcemanager.wm.temp.url");

		try {

			if (StringUtils.isNotEmpty(hadoopConfURLHost)) {
				String hadoopClusterMetricsURL = hadoopConfURLHost + "/ws/v1/cluster/metrics";
				String clusterMetricsResponse = new GenericRestClient(false).get(hadoopClusterMetricsURL, "application/json");

				ClusterMatrics clusterMetrics = null;

				// if response is XML then convert it to JSON
				if (StringUtils.isNoneEmpty(clusterMetricsResponse) && clusterMetricsResponse.startsWith("<?")) {
					JSONObject jsonObj = null;
					try {
						jsonObj = XML.toJSONObject(clusterMetricsResponse);
					} catch (JSONException e) {
						logger.error("JSON exception", e.getMessage());
						e.printStackTrace();
					}
					logger.debug("XML", clusterMetricsResponse);
					logger.debug("JSON", jsonObj.toString());
					clusterMetricsResponse = jsonObj.toString();
				}

				// Gson maps the response onto ClusterMatrics, whose getClusterMetrics map holds
				// the metric name and value pairs.
				clusterMetrics = new Gson().fromJson(clusterMetricsResponse, ClusterMatrics.class);
				if (clusterMetrics != null && clusterMetrics.getClusterMetrics() != null) {
					for (String key : clusterMetrics.getClusterMetrics().keySet()) {
						Object value = clusterMetrics.getClusterMetrics().get(key);
						// only Integer metrics are kept
						if (value instanceof Integer) {
							// Example: metric availableMB becomes key cluster.availableMB, which
							// suggestNumberOfMappersForExtraction later reads.
							hadoopConfiguration.put("cluster." + key, value.toString());
						}
					}
				}
			} else {
				logger.debug("not able to fetch value for : yarn.resourcemanager.wm.temp.url");
			}
		} catch (Exception e) {
			logger.error("error in getting Hadoop metrics",e);
		}

		// Kept in its own try so that a metrics failure does not skip the nodes call; the nodes
		// response is written to standard output and not stored in the map.
		try {
			if (StringUtils.isNotEmpty(hadoopConfURLHost)) {
				String hadoopClusterNodesURL = hadoopConfURLHost + "/ws/v1/cluster/nodes";
				String clusterNodesResponse = new GenericRestClient(false).get(hadoopClusterNodesURL, "application/json");
				System.out.println(clusterNodesResponse);
			}
		}catch (Exception e) {
			logger.error("error in getting Hadoop nodes",e);
		}
	}

	/**
	 * Runs the Hadoop configuration script on the edge node, or locally when no edge node is found, and returns the
	 * collected properties as a Map.
	 *
	 * @param destDataSource
	 * @return the Hadoop configuration properties
	 * @throws Exception 
	 */
	public static Map<String, String> getHadoopConfiguration(DataSourceBean destDataSource) 
			throws Exception {
		Map<String, String> conf = new HashMap<>();
		String targetShellScriptDirectory = CoreUtil.getPropertyValueStr("wmDeploymentConf",
				"wmg.tmp.dir");
		if (!targetShellScriptDirectory.endsWith("/"))
			targetShellScriptDirectory += "/";
		// A random UUID directory per call keeps the script copies of separate runs apart on the
		// target host.
		String scriptDir = commonsConfigurationService.getString("wmCommonConf",
				"hadoop.configuration.script.path") + "/" + UUID.randomUUID().toString();
		
		String scriptDirPath = commonsConfigurationService.getString("wmCommonConf",
				"hadoop.configuration.script.path");
		String scriptFileName = commonsConfigurationService.getString("wmCommonConf",
				"hadoop.configuration.script.name");

		// Remote target path: temp dir, then the UUID directory, then sqoop/, then the script
		// name.
		String targetShellScriptFileName = targetShellScriptDirectory + scriptDir + "/sqoop/" + scriptFileName;
		// The configured script path is joined to the file name with no separator, so that setting
		// is expected to end with one.
		String sqoopShellScriptName = CommonsConfiguration.IDW_WMG_CONF + "/" +scriptDirPath + scriptFileName;
		
		// An edge node, when one is found, gets the script over SFTP and runs it as the
		// destination user; otherwise the script is copied and run on this machine.
		Server sqoopServer = CoreUtil.getEdgeNodeDetails(destDataSource);
		ShellExecutionResponse executeShellScriptResponse = null;
		if (sqoopServer != null) {
			SFTPUtil.sftpPutFile(sqoopServer, sqoopShellScriptName, targetShellScriptFileName, true,
					targetShellScriptDirectory, scriptDir + "/sqoop/");
			executeShellScriptResponse = SFTPUtil.executeShellScriptWithErrorCheck(destDataSource.getUserName(),
					sqoopServer, targetShellScriptDirectory, scriptDir + "/sqoop/" + scriptFileName);
		} else {
			String destinationDirPath = targetShellScriptDirectory + "/" + scriptDir + "/sqoop/";
			WmgProcessBuilderUtil.copyFileToDirectory(sqoopShellScriptName, destinationDirPath);
			executeShellScriptResponse = WmgProcessBuilderUtil.excuteFileFromDirectory(destinationDirPath,
					scriptFileName);
		}
		// The script output is read as lines; only lines containing '=' are treated as properties
		// here, and the other lines are scanned again below for the resource manager's host.
		if (executeShellScriptResponse.isStatus()) {
			String msg = executeShellScriptResponse.getMsg();// storing it in msg
			String[] split = msg.split("\n"); // splitting it to read line by line
			for (String item : split) {

				if (item.contains("=")) {
					// split("=") keeps only the text up to a second '=', so a value that itself
					// contains '=' is cut at that point.
					String[] propertyValue = item.split("="); // splitting key value pair
					if (propertyValue != null && propertyValue.length >= 2) {
						String key = propertyValue[0].trim(); // trimming key
						String value = propertyValue[1].trim(); // trimming value
						try {
							// removing the enclosing quote chars
							conf.put(key.substring(1, key.length() - 1), value.substring(1, value.length() - 1));
						} catch (Exception e) {
							logger.info("Unable to get property value key=" + key + " value = " + value + " "
									+ e.getMessage());
						}
					}
				}

			}
		}

		String yarnresourcemanagerwebappaddress = conf.get("yarn.resourcemanager.webapp.address");
		String yarnResourcemanagerHostname = conf.get("yarn.resourcemanager.hostname");
		String yarnresourcemanageraddress = conf.get("yarn.resourcemanager.address");
		String mapreduceFrameworkName = conf.get("mapreduce.framework.name");

		// The resource manager lookup and the /conf download happen only when the framework is
		// YARN; for any other framework the map holds just the script's properties.
		if (StringUtils.isNotEmpty(mapreduceFrameworkName)
				&& mapreduceFrameworkName.equalsIgnoreCase("YARN")) {
			String yarnResourcemanagerHostIp = null;
			// Without an explicit hostname, the host part of the address is used, e.g. rmhost:8032
			// gives rmhost.
			if (StringUtils.isEmpty(yarnResourcemanagerHostname) && StringUtils.isNotEmpty(yarnresourcemanageraddress)) {// yarn.resourcemanager.hostname
				String[] split3 = yarnresourcemanageraddress.split(":");
				yarnResourcemanagerHostname = split3[0];
			}

			if (executeShellScriptResponse.isStatus()) {
				String msg = executeShellScriptResponse.getMsg();// storing it in msg
				String[] split = msg.split("\n"); // splitting it to read line by line
				for (String item : split) {
					// A line without '=' that mentions the host is taken as a host-table style
					// line whose first token may be its IP address.
					if (item != null && yarnResourcemanagerHostname != null && !item.contains("=")
							&& item.contains(yarnResourcemanagerHostname)) {
						// Runs of whitespace are collapsed so that splitting on a single space
						// gives the IP as the first token.
						item = item.replaceAll("\\s+", " ");
						String[] split2 = item.split(" ");
						// Only a token that SFTPUtil accepts as an IP is used; the webapp address
						// then keeps its port but has its host replaced by that IP.
						if (SFTPUtil.checkForValidIp(split2[0])) {
							yarnResourcemanagerHostIp = split2[0];
							conf.put("yarn.resourcemanager.hostip", yarnResourcemanagerHostIp);

							if (StringUtils.isNotEmpty(yarnresourcemanagerwebappaddress)) {
								String[] split3 = yarnresourcemanagerwebappaddress.split(":");
								yarnresourcemanagerwebappaddress = yarnResourcemanagerHostIp + ":" + split3[1];
							}
						}
					}
				}
			}
			// Without an IP, the host name itself is used to build the URL.
			if (StringUtils.isEmpty(yarnResourcemanagerHostIp)) {
				yarnResourcemanagerHostIp = yarnResourcemanagerHostname;
			}

			String hadoopConfURLHost = null;
			// The webapp address, possibly rewritten to the IP, is preferred; otherwise the host
			// is combined with the HTTP port from deployment configuration.
			if (StringUtils.isNotEmpty(yarnresourcemanagerwebappaddress)) {// yarn.resourcemanager.webapp.address
				hadoopConfURLHost = "http://" + yarnresourcemanagerwebappaddress;
			} else {
				hadoopConfURLHost = "http://" + yarnResourcemanagerHostIp + ":"
						+ commonsConfigurationService.getInteger("wmDeploymentConf",
								"hadoop.configuration.http.port");
			}
			// Stored under a private key so that getHadoopClusterStats can reach the same resource
			// manager later.
			conf.put("yarn.resourcemanager.wm.temp.url", hadoopConfURLHost);

			String hadoopConfURL = hadoopConfURLHost + "/conf";
			String confResponse = new GenericRestClient(false).get(hadoopConfURL, "application/xml");
			// Properties from /conf are put over those parsed from the script, so on a duplicate
			// key the /conf value wins.
			populateHadoopConfFromResponse(confResponse, conf);
		}

		if (conf == null) {
			return new HashMap<>();
		} else {
			return conf;
		}
	}

	/**
	 * Writes the configuration response to a temp XML file, loads it as a Hadoop
	 * Configuration and copies its entries into the given map.
	 *
	 * @param confResponse
	 *            the configuration XML
	 * @param hadoopConf
	 *            the map receiving the properties
	 */

	private static void populateHadoopConfFromResponse(String confResponse, Map<String, String> hadoopConf) {

		String targetShellScriptDirectory = CommonsConfiguration.IDW_WMG_CONF;
		
		if (!targetShellScriptDirectory.endsWith("/"))
			targetShellScriptDirectory += "/";
		String scriptDir = commonsConfigurationService.getString("wmCommonConf",
				"hadoop.configuration.script.path"); 


		// The file name carries a timestamp down to the second.
		DateFormat df = new SimpleDateFormat("MMddyyyyHHmmss");
		Date today = Calendar.getInstance().getTime();
		String reportDate = df.format(today);
		String tempFileName = "Hadoop-conf" + reportDate;

		File file = new File(targetShellScriptDirectory + scriptDir + tempFileName + ".xml");

		// if file doesnt exists, then create it
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			FileWriter fw = new FileWriter(file.getAbsoluteFile());
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(confResponse);
			bw.close();
		} catch (IOException e) {
			logger.error("error in creating temp hadoop configuration file : " + file.getAbsolutePath(), e);
		}
		// A new Hadoop Configuration also loads Hadoop's default resources from the classpath, so
		// those properties are copied into the map along with the downloaded ones.
		Configuration conf = new Configuration();
		conf.addResource(new Path((targetShellScriptDirectory + scriptDir), tempFileName + ".xml"));
		// Hadoop parses added resources lazily on first access, so iterating here is what reads
		// the temp file; it therefore has to stay on disk until this loop ends.
		for (Map.Entry<String, String> entry : conf) {
			hadoopConf.put(entry.getKey(), entry.getValue());
		}
		// The temp file is removed once its contents have been copied.
		if (file.exists())
			file.delete();
	}

	/**
	 * A missing setting counts as disabled.
	 */
	private static boolean isExtractionSchemaRecommendationEnabled() {
		Boolean extractionSchemaRecommendationEnabled = commonsConfigurationService.getBoolean(
				"wmCommonConf",
				"extraction.schema.recommendation.enabled");
		if (extractionSchemaRecommendationEnabled != null && extractionSchemaRecommendationEnabled) {
			return true;
		}
		return false;
	}

	/**
	 * Second switch for suggestColumnForPartition; a missing setting counts as disabled.
	 */
	private static boolean isRecommendationForPartitionColumnBasedOnDataEnabled() {

		Boolean recommendationForPartitionColumnBasedOnDataEnabled = commonsConfigurationService.getBoolean(
				"wmCommonConf",
				"extraction.schema.recommendation.for.partition.column.based.on.data.enabled");
		if (recommendationForPartitionColumnBasedOnDataEnabled != null
				&& recommendationForPartitionColumnBasedOnDataEnabled) {
			return true;
		}
		return false;
	}

	/**
	 * A missing setting counts as disabled.
	 */
	private static boolean isRecommendationCheckBasedOnSkewwedQuery() {
		Boolean recommendationCheckBasedOnSkewwedQuery = commonsConfigurationService.getBoolean(
				"wmCommonConf",
				"extraction.schema.recommendation.check.based.on.skewwed.query");
		if (recommendationCheckBasedOnSkewwedQuery != null && recommendationCheckBasedOnSkewwedQuery) {
			return true;
		}
		return false;
	}

	/**
	 * Picks a Hive partition column: a cached choice first, then usage-ranked columns whose GROUP
	 * BY distribution is even enough, returning null when none qualifies or either switch is off.
	 */
	public static String suggestColumnForPartition(DatabaseMetaDataBean dbMetaStore, DataSourceBean sourceDataSource,
			DataSourceBean destDataSource, TableMetaDataBean tableMetaData,TablesAndColumnUsage tablesAndColumnUsage)
					throws EtlOffloadException {

		// Cache keys are upper-case table names; a cached answer is returned even when
		// recommendations are disabled.
		String tableName = tableMetaData.getName().toUpperCase();
		if (tablesAndColumnUsage.partitionBy.containsKey(tableName)) {

			return tablesAndColumnUsage.partitionBy.get(tableName);
		}
		boolean enabled = isExtractionSchemaRecommendationEnabled();
		boolean recommendationForPartitionColumnBasedOnDataEnabled = isRecommendationForPartitionColumnBasedOnDataEnabled();
		if (enabled && recommendationForPartitionColumnBasedOnDataEnabled) {
			Integer extractionSchemaRecommendationValidPartitionPercent = commonsConfigurationService.getInteger(
					"wmCommonConf",
					"extraction.schema.recommendation.valid.partition.percent");
			Integer extractionSchemaRecommendationMaxPartition = commonsConfigurationService.getInteger(
					"wmCommonConf",
					"extraction.schema.recommendation.max.partition");

			// Keys look like 007-ORDER_DATE, so the TreeMap visits columns in ascending order of
			// that zero-padded rank.
			TreeMap<String, Integer> rankMap = getRankedColumnUsage(tablesAndColumnUsage, tableName);
			if (rankMap != null && sourceDataSource != null && BooleanUtils.isFalse(sourceDataSource.getIsDummy())) {
				BaseDataSourceDao sourceDataSourceDao = CoreDBUtil.getEDWDataSourceDao(sourceDataSource);
				// The row count is fetched from the source only once per table and then kept in
				// tableNumberOfRows for later calls.
				Long numberOfRows = tablesAndColumnUsage.tableNumberOfRows.get(tableName);
				if (numberOfRows == null) {
					numberOfRows = sourceDataSourceDao.getNumberOfRows(tableName);
					tablesAndColumnUsage.tableNumberOfRows.put(tableName.toUpperCase(), numberOfRows);
				}
				int maxPoint = -1;
				String pColumn = null;
				Map<String,Long> groupCount = new HashMap<>();
				for (String rankColumn : rankMap.keySet()) {
					// The column name is the part after the first '-' of the rank key.
					String[] split = rankColumn.split("-");
					String columnName = split[1];
					List<Map<String, Object>> executeQueryResult = null;
					try {
						// One row per distinct column value with its row count, aliased GCOLUMN
						// and GCOUNT, which validateResultPartitioning reads.
						String skewingQuery = new StringBuilder("SELECT ").append(columnName)
								.append(" AS GCOLUMN , COUNT(*) AS GCOUNT").append(" FROM ")
								.append(tableMetaData.getName()).append(" GROUP BY ").append(columnName).toString();
						executeQueryResult = sourceDataSourceDao.executeQuery(skewingQuery);

						// Returns the percentage of groups of near-average size, or -1; it also
						// records each group's row count in groupCount.
						int validateResultPartitioning = validateResultPartitioning(numberOfRows, executeQueryResult,
								groupCount);
						// The column's own entry in groupCount holds its number of groups, which
						// is what the max-partition test reads.
						groupCount.put(columnName.toUpperCase(), (long) executeQueryResult.size());
						// Only a strictly higher score replaces the best column, so on a tie the
						// column visited first is kept.
						if (maxPoint < validateResultPartitioning) {
							maxPoint = validateResultPartitioning;
							pColumn = columnName;
						}
						// The first column scoring above the valid percent with few enough groups
						// is cached and returned at once, without the distinct-count check of the
						// fallback below.
						if (validateResultPartitioning > extractionSchemaRecommendationValidPartitionPercent) {
							if (groupCount.get(pColumn.toUpperCase()) > extractionSchemaRecommendationMaxPartition) {
								continue;
							}
							logger.debug("TABLE.COLUMN.GROUPCOUNT ::  "+tableMetaData.getName() +":"+ pColumn+ ":"+ groupCount.get(pColumn.toUpperCase()));
							tablesAndColumnUsage.partitionBy.put(tableName, pColumn);
							return pColumn;
						}

					} catch (EtlOffloadException e) {
						logger.error("Error in skewing for partition column : " + columnName + " for table : "
								+ tableMetaData.getName(), e);
					}
				}
				// After all columns, the best one still needs a score above the valid percent, few
				// enough groups and a passing isColumnValidForPartition check before it is cached
				// and returned.
				if (maxPoint > extractionSchemaRecommendationValidPartitionPercent) {
					if (groupCount.get(pColumn.toUpperCase()) > extractionSchemaRecommendationMaxPartition) {
						
					}else {
						logger.debug("TABLE.COLUMN.GROUPCOUNT ::  "+tableMetaData.getName() +":"+ pColumn+ ":"+ groupCount.get(pColumn.toUpperCase()));
						boolean isValid = isColumnValidForPartition(null,pColumn,tableName,sourceDataSourceDao);
						if (isValid) {
							tablesAndColumnUsage.partitionBy.put(tableName, pColumn);
							return pColumn;
						}
					}
					
				}

			} else {
				logger.debug("No table usage found in script : " + tableMetaData.getName().toUpperCase());
			}
		}

		return null;
	}

	/**
	 * Scores how evenly rows spread over the groups of one column, as the percentage of groups
	 * whose size lies within a tolerance of the average; e.g. 1000 rows in 4 groups with tolerance
	 * 20 gives average 250, range 200 to 300, and counts 240, 260, 310, 190 score 2 of 4 = 50.
	 */
	private static int validateResultPartitioning(Long numberOfRows, List<Map<String, Object>> executeQueryResult,
			Map<String,Long> groupCount) {
		int numberOfPartition = executeQueryResult.size();
		Integer extractionSchemaRecommendationMaxPartition = commonsConfigurationService.getInteger(
				"wmCommonConf",
				"extraction.schema.recommendation.max.partition");
		// No groups or more groups than the configured maximum scores -1, below any valid percent.
		if(numberOfPartition == 0 || numberOfPartition > extractionSchemaRecommendationMaxPartition) {
			return -1;
		}
		Integer extractionSchemaRecommendationValidPartitionTolerance= commonsConfigurationService.getInteger(
				"wmCommonConf",
				"extraction.schema.recommendation.valid.partition.tolerance");
		// Integer division throughout, so the average and the tolerance are rounded down, e.g.
		// 1001 rows in 4 groups average 250.
		Long avgRecordsPerPartion = numberOfRows / numberOfPartition;
		Long tolerenace = ((avgRecordsPerPartion * extractionSchemaRecommendationValidPartitionTolerance) / 100);
		Long min = avgRecordsPerPartion - tolerenace;
		Long max = avgRecordsPerPartion + tolerenace;
		int validcount = 0;
		// GCOUNT's Java type depends on the driver; Long, Integer, BigDecimal and BigInteger are
		// handled, and a row of any other type is not counted as valid but still counts in the
		// divisor.
		for (Map<String, Object> record : executeQueryResult) {
			Object gCounti = record.get("GCOUNT");
			try {
				if (gCounti instanceof Long) {
					Long gCount = (Long) gCounti;
					groupCount.put(String.valueOf(record.get("GCOLUMN")).toUpperCase(), gCount);
					if (gCount >= min && gCount <= max) {			
						validcount += 1;
					}
				} else if (gCounti instanceof Integer) {
					Integer gCount = (Integer) gCounti;
					groupCount.put(String.valueOf(record.get("GCOLUMN")).toUpperCase(),(long) gCount);
					if (gCount >= min && gCount <= max) {
						validcount += 1;
					}
				} else if (gCounti instanceof BigDecimal) {
					BigDecimal gCount = (BigDecimal) gCounti;
					groupCount.put(String.valueOf(record.get("GCOLUMN")).toUpperCase(), gCount.longValue());
					if (gCount.longValue() >= min && gCount.longValue() <= max) {
						validcount += 1;
					}
				} else if (gCounti instanceof BigInteger) {
					BigInteger gCount = (BigInteger) gCounti;
					groupCount.put(String.valueOf(record.get("GCOLUMN")).toUpperCase(), gCount.longValue());
					if (gCount.longValue() >= min && gCount.longValue() <= max) {
						validcount += 1;
					}
				}
			} catch (ClassCastException e) {
				logger.error("error handleing GCOUNT",e);
			}
		}
		// Integer percentage, e.g. 2 valid of 3 groups gives 66.
		return ((validcount * 100) / numberOfPartition);
	}

	/**
	 * Chooses a column for Sqoop split-by and caches it in splitBy; candidates are tried in a
	 * fixed order and each must be non-nullable by metadata or hold no nulls in the data.
	 */
	public static String suggestColumnForSplitBy(DatabaseMetaDataBean dbMetaStore, DataSourceBean sourceDataSource,
			DataSourceBean destDataSource, TableMetaDataBean tableMetaData,TablesAndColumnUsage tablesAndColumnUsage)
					throws EtlOffloadException {
		boolean enabled = isExtractionSchemaRecommendationEnabled();
		if (enabled && sourceDataSource != null && BooleanUtils.isFalse(sourceDataSource.getIsDummy())) {
			BaseDataSourceDao sourceDataSourceDao = null;
			// A known cluster-by list is tried first, using only its first column.
			if (tablesAndColumnUsage.clusterBy.containsKey(tableMetaData.getName().toUpperCase())) {
				String[] split = tablesAndColumnUsage.clusterBy.get(tableMetaData.getName().toUpperCase()).split(",");// first column is used
				if (split.length > 0) {
					if(sourceDataSourceDao==null) {
						sourceDataSourceDao = CoreDBUtil.getEDWDataSourceDao(sourceDataSource);
					}
					Boolean isValid = checkValidityForSplitBy(sourceDataSourceDao, tableMetaData, split[0]);
					if (isValid) {
						tablesAndColumnUsage.splitBy.put(tableMetaData.getName().toUpperCase(), split[0]);
						return split[0];
					}
				}
			}
			Collection<ColumnMetaDataBean> columnMetaDatas = tableMetaData.getColumnMetaDatas();
			for (ColumnMetaDataBean columnMetaDataBean : columnMetaDatas) {
				// Next, auto-increment columns that metadata marks as non-nullable, in the bean's
				// column order.
				if (columnMetaDataBean.getAutoIncrement() != null && columnMetaDataBean.getAutoIncrement()&& (!columnMetaDataBean.getNullable())) {
					if(sourceDataSourceDao==null) {
						sourceDataSourceDao = CoreDBUtil.getEDWDataSourceDao(sourceDataSource);
					}
					Boolean isValid = checkValidityForSplitBy(sourceDataSourceDao, tableMetaData, columnMetaDataBean.getName());
					if (isValid) {
						tablesAndColumnUsage.splitBy.put(tableMetaData.getName().toUpperCase(), columnMetaDataBean.getName());
						return columnMetaDataBean.getName();
					}
				}
			}
			// Then the first primary key column; the unique column is tried only when no primary
			// column name is set.
			if (StringUtils.isNotEmpty(tableMetaData.getPrimaryColumnName())) {
				String[] split = tableMetaData.getPrimaryColumnName().split(",");// first column is used
				if (split.length > 0) {
					if(sourceDataSourceDao==null) {
						sourceDataSourceDao = CoreDBUtil.getEDWDataSourceDao(sourceDataSource);
					}
					Boolean isValid = checkValidityForSplitBy(sourceDataSourceDao, tableMetaData, split[0]);
					if (isValid) {
						tablesAndColumnUsage.splitBy.put(tableMetaData.getName().toUpperCase(), split[0]);
						return split[0];
					}
				}
			} else if (StringUtils.isNotEmpty(tableMetaData.getUniqueColumn())) {
				String[] split = tableMetaData.getUniqueColumn().split(",");// first column is used
				if (split.length > 0) {
					if(sourceDataSourceDao==null) {
						sourceDataSourceDao = CoreDBUtil.getEDWDataSourceDao(sourceDataSource);
					}
					Boolean isValid = checkValidityForSplitBy(sourceDataSourceDao, tableMetaData, split[0]);
					if (isValid) {
						tablesAndColumnUsage.splitBy.put(tableMetaData.getName().toUpperCase(), split[0]);
						return split[0];
					}
				}
			}

			// Last, indexes of types K, U, P or Q in the set's iteration order, each contributing
			// its first column.
			Set<IndexMetaDataBean> indexMetaDatas = tableMetaData.getIndexMetaDatas();
			if (indexMetaDatas != null && indexMetaDatas.size() > 0) {
				for (IndexMetaDataBean indexMetaDataBean : indexMetaDatas) {
					// index types can be (K) Primary and unique key
					// constraints , (U) Unique index , (B)
					// Bitmap index , (N) Non-unique index , (C)
					// Cluster index , (F) Function-based
					// index , (S) Statistics index , (P) Primary key
					// index
					// , (Q) Unique key index

					if (indexMetaDataBean.getType().toUpperCase().equals("K")) {
						String[] split = indexMetaDataBean.getColumns().split(",");// first column is used
						if (split.length > 0) {
							if(sourceDataSourceDao==null) {
								sourceDataSourceDao = CoreDBUtil.getEDWDataSourceDao(sourceDataSource);
							}
							Boolean isValid = checkValidityForSplitBy(sourceDataSourceDao, tableMetaData, split[0]);
							if (isValid) {
								tablesAndColumnUsage.splitBy.put(tableMetaData.getName().toUpperCase(), split[0]);
								return split[0];
							}
						}
					}
					if (indexMetaDataBean.getType().toUpperCase().equals("U")) {
						String[] split = indexMetaDataBean.getColumns().split(",");// first column is used
						if (split.length > 0) {
							if(sourceDataSourceDao==null) {
								sourceDataSourceDao = CoreDBUtil.getEDWDataSourceDao(sourceDataSource);
							}
							Boolean isValid = checkValidityForSplitBy(sourceDataSourceDao, tableMetaData, split[0]);
							if (isValid) {
								tablesAndColumnUsage.splitBy.put(tableMetaData.getName().toUpperCase(), split[0]);
								return split[0];
							}
						}
					}
					if (indexMetaDataBean.getType().toUpperCase().equals("P")) {
						String[] split = indexMetaDataBean.getColumns().split(",");// first column is used
						if (split.length > 0) {
							if(sourceDataSourceDao==null) {
								sourceDataSourceDao = CoreDBUtil.getEDWDataSourceDao(sourceDataSource);
							}
							Boolean isValid = checkValidityForSplitBy(sourceDataSourceDao, tableMetaData, split[0]);
							if (isValid) {
								tablesAndColumnUsage.splitBy.put(tableMetaData.getName().toUpperCase(), split[0]);
								return split[0];
							}
						}
					}
					if (indexMetaDataBean.getType().toUpperCase().equals("Q")) {
						String[] split = indexMetaDataBean.getColumns().split(",");// first column is used
						if (split.length > 0) {
							if(sourceDataSourceDao==null) {
								sourceDataSourceDao = CoreDBUtil.getEDWDataSourceDao(sourceDataSource);
							}
							Boolean isValid = checkValidityForSplitBy(sourceDataSourceDao, tableMetaData, split[0]);
							if (isValid) {
								tablesAndColumnUsage.splitBy.put(tableMetaData.getName().toUpperCase(), split[0]);
								return split[0];
							}
						}
					}
				}
			}

		}
		return null;
	}

	/**
	 * A column qualifies when metadata marks it non-nullable; otherwise a COUNT of NULLs must
	 * return 0, and a failing query leaves it invalid.
	 */
	private static Boolean checkValidityForSplitBy(BaseDataSourceDao sourceDataSourceDao,
			TableMetaDataBean tableMetaData, String columnName) {
		Boolean valid=false;
		Collection<ColumnMetaDataBean> columnMetaDatas = tableMetaData.getColumnMetaDatas();
		for (ColumnMetaDataBean columnMetaDataBean : columnMetaDatas) {
			if(StringUtils.equalsIgnoreCase(columnMetaDataBean.getName(), columnName)
					&& columnMetaDataBean.getNullable()!=null && (!columnMetaDataBean.getNullable())) {
				valid=true;
				break;
			}
		}
		// The query is built from the table and column names as given.
		if(!valid && sourceDataSourceDao!=null) {
			String query = "SELECT COUNT(1) AS nullCount FROM "+tableMetaData.getName()+" "
					+ "WHERE "+columnName+" IS NULL";
			Long numberOfRowsOfQuery;
			try {
				numberOfRowsOfQuery = sourceDataSourceDao.getNumberOfRowsFromCountQuery(query);
				if(numberOfRowsOfQuery==0) {
					valid=true;
				}
			} catch (EtlOffloadException e) {
				logger.error("Error in executing query : "+query);
			}
		}
		return valid;
	}

	/**
	 * Chooses a cluster-by value and caches it in clusterBy; unlike split-by, no data check is
	 * made and primary, unique or index columns are returned as the whole comma list.
	 */
	public static String suggestColumnForClustering(DatabaseMetaDataBean dbMetaStore, DataSourceBean sourceDataSource,
			DataSourceBean destDataSource, TableMetaDataBean tableMetaData,TablesAndColumnUsage tablesAndColumnUsage)
					throws EtlOffloadException {
		boolean enabled = isExtractionSchemaRecommendationEnabled();
		if (enabled) {

			if (tablesAndColumnUsage.clusterBy.containsKey(tableMetaData.getName().toUpperCase())) {
				return tablesAndColumnUsage.clusterBy.get(tableMetaData.getName().toUpperCase());
			}
			Collection<ColumnMetaDataBean> columnMetaDatas = tableMetaData.getColumnMetaDatas();
			for (ColumnMetaDataBean columnMetaDataBean : columnMetaDatas) {
				// Any auto-increment column qualifies here, nullable or not.
				if (columnMetaDataBean.getAutoIncrement() != null && columnMetaDataBean.getAutoIncrement()) {
					tablesAndColumnUsage.clusterBy.put(tableMetaData.getName().toUpperCase(), columnMetaDataBean.getName());
					return columnMetaDataBean.getName();
				}
			}

			if (StringUtils.isNotEmpty(tableMetaData.getPrimaryColumnName())) {
				tablesAndColumnUsage.clusterBy.put(tableMetaData.getName().toUpperCase(), tableMetaData.getPrimaryColumnName());
				return tableMetaData.getPrimaryColumnName();
			} else if (StringUtils.isNotEmpty(tableMetaData.getUniqueColumn())) {
				tablesAndColumnUsage.clusterBy.put(tableMetaData.getName().toUpperCase(), tableMetaData.getUniqueColumn());
				return tableMetaData.getUniqueColumn();
			}

			// The first index in iteration order whose type is K, U, P or Q supplies its full
			// column list.
			Set<IndexMetaDataBean> indexMetaDatas = tableMetaData.getIndexMetaDatas();
			if (indexMetaDatas != null && indexMetaDatas.size() > 0) {
				for (IndexMetaDataBean indexMetaDataBean : indexMetaDatas) {
					// index types can be (K) Primary and unique key
					// constraints , (U) Unique index , (B)
					// Bitmap index , (N) Non-unique index , (C)
					// Cluster index , (F) Function-based
					// index , (S) Statistics index , (P) Primary key
					// index
					// , (Q) Unique key index
					if (indexMetaDataBean.getType().toUpperCase().equals("K")) {
						tablesAndColumnUsage.clusterBy.put(tableMetaData.getName().toUpperCase(), indexMetaDataBean.getColumns());
						return indexMetaDataBean.getColumns();
					}
					if (indexMetaDataBean.getType().toUpperCase().equals("U")) {
						tablesAndColumnUsage.clusterBy.put(tableMetaData.getName().toUpperCase(), indexMetaDataBean.getColumns());
						return indexMetaDataBean.getColumns();
					}
					if (indexMetaDataBean.getType().toUpperCase().equals("P")) {
						tablesAndColumnUsage.clusterBy.put(tableMetaData.getName().toUpperCase(), indexMetaDataBean.getColumns());
						return indexMetaDataBean.getColumns();
					}
					if (indexMetaDataBean.getType().toUpperCase().equals("Q")) {
						tablesAndColumnUsage.clusterBy.put(tableMetaData.getName().toUpperCase(), indexMetaDataBean.getColumns());
						return indexMetaDataBean.getColumns();
					}

				}
			}
		}
		return null;
	}

	public static Integer suggestNumberOfBucketsForClustering(DataSourceBean sourceDataSource,
			DataSourceBean destDataSource, TableMetaDataBean tableMetaData) throws EtlOffloadException {
		isExtractionSchemaRecommendationEnabled();
		return null;
	}

	public static Integer suggestNumberOfBucketsForClusteringFromSourceData(BaseDataSourceDao edwDataSourceDao,String tableName,
			String partitionByColumns, String clusteredBy ) {
		isExtractionSchemaRecommendationEnabled();
		return null;
	}

	/**
	 * Sizes buckets from the average partition size of the source table divided by one node
	 * manager's memory, rounded up to a power of two and clamped; returns null when disabled or
	 * when no positive average size is available.
	 */
	public static Integer suggestNumberOfBucketsForClustering(Map<String, String> hadoopConfiguration,BaseDataSourceDao edwDataSourceDao,
			BaseDataSourceDao bdwDataSourceDoa, String originalTable, String tableName, String partitionBy, String clusterBy)
					throws EtlOffloadException {
		Integer numberOfBuckets = null;
		boolean enabled = isExtractionSchemaRecommendationEnabled();
		if (enabled) {
			boolean flag=true;
			if(flag ) {
				int factorForConservation = 1;//KeepingMargin
				// 8192 MB is assumed when the cluster does not report node manager memory.
				String yarnnodemanagerresourcememorymb = hadoopConfiguration.get("yarn.nodemanager.resource.memory-mb");
				if(StringUtils.isEmpty(yarnnodemanagerresourcememorymb)) {
					yarnnodemanagerresourcememorymb="8192";
				}
				// Node memory in MB times 1024, e.g. 8192 gives 8388608.
				Integer availableMemoryAtTasknode=Integer.parseInt(yarnnodemanagerresourcememorymb)*1024;
				// Backtick quoting is removed before the names are passed to the source DAO.
				if(StringUtils.isNotEmpty(partitionBy)) {
					partitionBy=partitionBy.replaceAll("`", "");
				}
				if(StringUtils.isNotEmpty(originalTable)) {
					originalTable=originalTable.replaceAll("`", "");
				}
				Integer avgPartitionSize=edwDataSourceDao.getAvgPartitionSize(originalTable,partitionBy);
				logger.info(" Derived avgPartitionSize : "+avgPartitionSize+" and availableMemoryAtTasknode : "+availableMemoryAtTasknode);

				// Example: an average size of 50000000 over 8388608 gives 5 by integer division,
				// which refactor raises to 8 before clamping.
				if(avgPartitionSize!=null && avgPartitionSize> 0 && availableMemoryAtTasknode!=null) {
					numberOfBuckets=(factorForConservation*avgPartitionSize)/availableMemoryAtTasknode;
					numberOfBuckets = refactor(numberOfBuckets);
				}

			}else {
				boolean recommendationCheckBasedOnSkewwedQuery =isRecommendationCheckBasedOnSkewwedQuery();
				if(recommendationCheckBasedOnSkewwedQuery) {
					boolean checkTable=false;
					try {
						checkTable = bdwDataSourceDoa.checkTable(CoreUtil.applyInvertedComma(tableName));
					}catch (EtlOffloadException e) {
					}
					if(checkTable ) {
						try {
							String skewingQuery = new StringBuilder("SELECT max(hash(")
									.append(clusterBy).append(")) AS maxValue, ")
									.append("min(hash(").append(clusterBy).append(")) AS minValue , ")
									.append("count(distinct ").append(clusterBy).append(") AS countDistValue  , ")
									.append("count(").append(clusterBy).append(") AS countValue")
									.append(" FROM ").append(CoreUtil.applyInvertedComma(tableName)).toString();
							if(StringUtils.isNotEmpty(partitionBy)) {
								skewingQuery = skewingQuery + " GROUP BY " + CoreUtil.applyInvertedComma(partitionBy);
							}
							List<Map<String, Object>> executeQueryResult = bdwDataSourceDoa.executeQuery(skewingQuery);

							int maxBucketonPartitions=0;
							for (Map<String, Object> record : executeQueryResult) {
								Integer maxValue = (Integer) record.get("maxValue");
								Integer minValue = (Integer) record.get("minValue");
								Long countValue = (Long) record.get("countValue");
								Long countDistValue = (Long) record.get("countDistValue");
								logger.info("maxValue : "+ maxValue+ " and minValue : "+ minValue+" and countValue : "+ countValue+ " and countDistValue : "+ countDistValue);
								int tempBucketonPartitions = (countDistValue.intValue()/256);
								if(tempBucketonPartitions>maxBucketonPartitions) {
									maxBucketonPartitions = tempBucketonPartitions;
								}
							}
							Long numberOfRows = bdwDataSourceDoa.getNumberOfRows(tableName);
							int parcent = 0;
							try {
								parcent = ((maxBucketonPartitions*100)/numberOfRows.intValue());
							}catch (ArithmeticException e) {
								parcent = 0;
							}catch (NullPointerException e) {
								parcent = 0;
							}
							maxBucketonPartitions=(maxBucketonPartitions * parcent)/100;
							numberOfBuckets=refactor(maxBucketonPartitions);
						} catch (EtlOffloadException e) {
							logger.error("error in skewing for partitionBy column : " + partitionBy
									+ " and clusterBy column : " + clusterBy + "for table : " + tableName, e);
						}
					}
				}
			}
		}

		return numberOfBuckets;
	}

	/**
	 * Smallest power of two, starting at 2, that is not below the input, clamped to the configured
	 * minimum and maximum; e.g. 100 gives 128, while 0, 1 and 2 all give 2.
	 */
	private static Integer refactor(int maxBucketonPartitions) {
		int i;
		// smallest power of two not below the given count
		for (i = 2; i < maxBucketonPartitions; i *= 2);
		Integer numberOfBuckets=i;
		Integer minBuckets = CoreUtil.getPropertyValueInt("wmCommonConf", "sqoop.table.min.buckets");
		Integer maxBuckets = CoreUtil.getPropertyValueInt("wmCommonConf", "sqoop.table.max.buckets");
		// The clamp runs after rounding, so a bound that is not a power of two can be returned as
		// it is.
		if(numberOfBuckets<minBuckets) {
			numberOfBuckets  = minBuckets;
		}
		if(numberOfBuckets>maxBuckets) {
			numberOfBuckets=maxBuckets;
		}
		return numberOfBuckets;
	}

	public static String suggestColumnForLastmodified(DatabaseMetaDataBean dbMetaStore, DataSourceBean sourceDataSource,
			DataSourceBean destDataSource, TableMetaDataBean tableMetaData) {
		isExtractionSchemaRecommendationEnabled();
		return null;
	}

	/**
	 * Ranks the table's columns by how often the parsed queries use them; only queries that
	 * reference the table, matched by its upper-case name, contribute.
	 */
	private static TreeMap<String, Integer> getRankedColumnUsage(TablesAndColumnUsage tablesAndColumnUsage, String tableName) {
		TreeMap<String, Integer> rankMap = new TreeMap<String, Integer>();
		int count = 0;
		Map<String, HashMap<String, Integer>> columns = new HashMap<String, HashMap<String, Integer>>();
		for (QueryMetaDataExtract queryMetaDataExtract : tablesAndColumnUsage.queryMetaDataList) {
			if (queryMetaDataExtract.tablesAndAlias.containsKey(tableName.toUpperCase())) {
				count += 1;
				// table-column as key, usage clauses as value
				Map<String, String> columnsUsage = queryMetaDataExtract.columnsUsage;
				Set<String> keySet = columnsUsage.keySet();
				for (String tableColumn : keySet) {
					// columnsUsage keys have the form TABLE-COLUMN and values a comma list of
					// clause names.
					String[] split = tableColumn.split("-");
					String table = split[0];
					if (table.equalsIgnoreCase(tableName)) {
						String column = split[1];
						HashMap<String, Integer> clausesCount = columns.get(column);
						if (clausesCount == null) {
							clausesCount = new HashMap<String, Integer>();
						}
						String clauses = columnsUsage.get(tableColumn);
						// Each clause mention adds one, e.g. WHERE,JOIN in one query and WHERE in
						// another give WHERE 2 and JOIN 1 for that column.
						for (String clause : clauses.split(",")) {
							Integer clauseCount = clausesCount.get(clause);
							if (clauseCount == null) {
								clauseCount = 0;
							}
							clauseCount += 1;
							clausesCount.put(clause, clauseCount);
						}
						columns.put(column, clausesCount);
					}
				}
			}
		}
		for (String column : columns.keySet()) {
			Integer rank = calculateRank(columns.get(column));
			// Rank 3 for ORDER_DATE is stored as key 003-ORDER_DATE; the padding keeps ranks up to
			// 999 in numeric order when the keys sort as strings.
			rankMap.put(String.format("%03d", rank) + "-" + column, rank);
		}
		return rankMap;
	}

	/**
	 * A column's rank is the sum of its clause counts, e.g. WHERE 2 plus JOIN 1 gives 3.
	 */
	private static Integer calculateRank(HashMap<String, Integer> hashMap) {
		int count = 0;

		for (Integer integer : hashMap.values()) {
			int index = integer;

			count += index;
		}
		return count;
	}

	/**
	 * Fills the TablesAndColumnUsage caches in three passes: native partitioning of the source
	 * tables, then column pairs that tables are usually joined on, then copying the cached choices
	 * onto each table bean.
	 */
	public static void updateFromDBMetadataAndScripts(DatabaseMetaDataBean dbMetaStore, DataSourceBean sourceDataSource,
			DataSourceBean destDataSource, Map<String,Integer> tablesCategorised,
			TablesAndColumnUsage tablesAndColumnUsage) throws EtlOffloadException {
		Collection<TableMetaDataBean> tableMetaDatas = dbMetaStore.getTableMetaDatas();
		// The partitioning pass needs table metadata, a non-empty category map and a real source;
		// the join analysis further down runs whenever tablesAndColumnUsage is non-null.
		if (null != tableMetaDatas && tablesCategorised != null && !tablesCategorised.isEmpty() && sourceDataSource != null && BooleanUtils.isFalse(sourceDataSource.getIsDummy())) {
			BaseDataSourceDao sourceDataSourceDao = CoreDBUtil.getEDWDataSourceDao(sourceDataSource);

			Set<String> tableNamesCategorised = tablesCategorised.keySet();
			for (TableMetaDataBean tableMetaDataBean : tableMetaDatas) {
				if (tableNamesCategorised.contains(tableMetaDataBean.getName().toUpperCase())) {
					// Only categorised tables with a known row count get into tableNumberOfRows,
					// and only those tables take part in the join analysis below.
					if (tableMetaDataBean.getRowCount() != null) {
						Long numberOfRows = tableMetaDataBean.getRowCount();
						if (tablesAndColumnUsage != null) {
							tablesAndColumnUsage.tableNumberOfRows.put(tableMetaDataBean.getName().toUpperCase(),numberOfRows);
						}
					}
				}
				// Native partition info is examined for every table, categorised or not.
				String tableName = tableMetaDataBean.getName().toUpperCase();
				Map<String, Object> partitionInfo = tableMetaDataBean.getPartitionInfo();
				logger.debug("Table : "+ tableMetaDataBean.getName()+" PartitionInfo : "+partitionInfo);
				if (null != partitionInfo) {
					String partitionBy = (String) partitionInfo.get("partition_by");
					String partitionType = (String) partitionInfo.get("partition_type");
					Integer partitionCount = (Integer) partitionInfo.get("partition_count");
					String subpartitionBy = (String) partitionInfo.get("subpartition_by");
					String subpartitionType = (String) partitionInfo.get("subpartition_type");
					Integer subpartitionCount = (Integer) partitionInfo.get("subpartition_count");
					if (StringUtils.isNotEmpty(partitionType)) {
						// LIST partitioning, or type code P, keeps the source's partition column
						// when isColumnValidForPartition accepts it.
						if (partitionType.toUpperCase().contains("LIST")
								|| partitionType.toUpperCase().equalsIgnoreCase("P")) {

							// check for valid partition column

							boolean isPartition = isColumnValidForPartition(partitionCount,partitionBy,tableName,sourceDataSourceDao);

							if (isPartition && tablesAndColumnUsage!=null) {
								tablesAndColumnUsage.partitionBy.put(tableName, partitionBy);
							}
						} else if (partitionType.toUpperCase().contains("RANGE")) {
							// validate data to be partitioned against partition column

							boolean isPartition = isColumnValidForPartition(partitionCount, partitionBy, tableName,
									sourceDataSourceDao);
							if (isPartition && tablesAndColumnUsage!=null) {
								tablesAndColumnUsage.partitionBy.put(tableName, partitionBy);
							}

						} else if (partitionType.toUpperCase().contains("HASH")) {
							if(tablesAndColumnUsage!=null) {
								tablesAndColumnUsage.clusterBy.put(tableName, partitionBy);
								tablesAndColumnUsage.clusterByBuckets.put(tableName, partitionCount);
							}
						}
						// A HASH subpartition replaces any cluster-by and bucket count set from
						// the main partitioning just above.
						if (StringUtils.isNotEmpty(subpartitionType)) {
							if (!subpartitionType.toUpperCase().contains("HASH")) {
								// do nothing
							} else {
								if(tablesAndColumnUsage!=null) {
									tablesAndColumnUsage.clusterBy.put(tableName, subpartitionBy);
									tablesAndColumnUsage.clusterByBuckets.put(tableName, subpartitionCount);
								}
							}
						}

						if (partitionType.toUpperCase().equalsIgnoreCase("RANGE_N")
								|| partitionType.toUpperCase().equalsIgnoreCase("CASE_N")) {
							Collection<ColumnMetaDataBean> columnMetaDatas = tableMetaDataBean.getColumnMetaDatas();
							for (ColumnMetaDataBean columnMetaDataBean : columnMetaDatas) {
								if (partitionType.toUpperCase().contains(columnMetaDataBean.getName().toUpperCase())) {
									boolean isPartition = isColumnValidForPartition(partitionCount,columnMetaDataBean.getName(),tableName,sourceDataSourceDao);
									if (isPartition) {
										if(tablesAndColumnUsage!=null) {
											tablesAndColumnUsage.partitionBy.put(tableName, columnMetaDataBean.getName());
										}
										break;
									}
								}
							}

						}
					}

				}
			}
		}

		// check table wise column usage for bucketed join
		Map<String, HashMap<String, Integer>> ttIndex = new HashMap<String, HashMap<String, Integer>>();
		Map<String, HashMap<String, Integer>> tcIndex = new HashMap<String, HashMap<String, Integer>>();
		// Tables are ordered by their row count through the RevCmpKey comparator, and tables with
		// an equal count share one list.
		TreeMap<Long, List<String>> orderedByNumberOfRows = new TreeMap<Long, List<String>>(new RevCmpKey());
		if(tablesAndColumnUsage!=null) {
			for (QueryMetaDataExtract queryMetaDataExtract : tablesAndColumnUsage.queryMetaDataList) {
				Map<String, String> conditionColumns = queryMetaDataExtract.conditionColumns;
				for (String clause : conditionColumns.keySet()) {
					String clauseConditions = conditionColumns.get(clause);
					String[] conditions = clauseConditions.split(",");
					for (String condition : conditions) {
						// Each condition has the form left#right, and the pair is counted in both
						// directions so either side can be looked up.
						String[] columns = condition.split("#");
						if (null != columns && columns.length == 2) {
							addCondition(tcIndex, columns[0], columns[1]);
							addCondition(tcIndex, columns[1], columns[0]);
						}
					}
				}
				Map<String, String> tablesAndAlias = queryMetaDataExtract.tablesAndAlias;
				// Both orders of each table pair are visited and each visit counts both
				// directions, so one query adds 2 to every joined pair.
				for (String tableA : tablesAndAlias.keySet()) {
					for (String tableB : tablesAndAlias.keySet()) {
						if (!tableB.equalsIgnoreCase(tableA)) {
							if (tablesAndColumnUsage.tableNumberOfRows.containsKey(tableA.toUpperCase())
									&& tablesAndColumnUsage.tableNumberOfRows.containsKey(tableB.toUpperCase())) {
								addTable(ttIndex, tableA, tableB);
								addTable(ttIndex, tableB, tableA);
							}
						}
					}
				}
			}
			// use table join orders
			tablesAndColumnUsage.tableNumberOfRows.forEach((table, rows) -> orderedByNumberOfRows
					.computeIfAbsent(rows, k -> new ArrayList<String>()).add(table));

			List<String> orderedTables = new ArrayList<String>();
			orderedByNumberOfRows.values().forEach(orderedTables::addAll);
			int size = orderedTables.size();
			// Each unordered pair of counted tables is tried once, in the row-count order built
			// above.
			for (int i = 0; i < size; i++) {
				for (int j = i + 1; j < size; j++) {
					String tableA = orderedTables.get(i);
					String tableB = orderedTables.get(j);
					try {
						// Undoes the double counting, e.g. a pair joined in 3 queries is stored as
						// 6 and read as 3.
						int totalOccurance = ttIndex.get(tableA).get(tableB) / 2;// utilisation of table joining script
						List<String> relatedColumns = getMostRelatedColumnsforTable(tcIndex, tableA, tableB);
						if (null != relatedColumns) {
							Integer occuranceForTwoColumns = tcIndex.get(tableA + "-" + relatedColumns.get(0))
									.get(tableB + "-" + relatedColumns.get(1));
							// The strongest column pair must occur in at least
							// MIN_USAGE_THRESHOLD_CLUSTERING percent of those queries; later pairs
							// can overwrite clusterBy set by earlier ones.
							if (validateColumnsForTableClusterby(occuranceForTwoColumns, totalOccurance)) {
								tablesAndColumnUsage.clusterBy.put(tableA, relatedColumns.get(0));
								tablesAndColumnUsage.clusterBy.put(tableB, relatedColumns.get(1));
								TableMetaDataBean tableMetaData = dbMetaStore.getTableMetaByName(tableA);
								// Both tables of the pair get the same bucket count, so their
								// buckets line up for the join.
								Integer numberOfBucketsForClustering = suggestNumberOfBucketsForClustering(sourceDataSource,
										destDataSource, tableMetaData);
								tablesAndColumnUsage.clusterByBuckets.put(tableA, numberOfBucketsForClustering);
								tablesAndColumnUsage.clusterByBuckets.put(tableB, numberOfBucketsForClustering);
							}
						}
					} catch (NullPointerException e) {
						// table pairs without join data are skipped
					}
				}
			}
			// The cached choices are copied onto each bean, with empty or null values leaving the
			// bean's current setting as it is.
			if (null != tableMetaDatas) {
				for (TableMetaDataBean tableMetaDataBean : tableMetaDatas) {
					String clusterby = tablesAndColumnUsage.clusterBy.get(tableMetaDataBean.getName().toUpperCase());
					if (StringUtils.isNotEmpty(clusterby)) {
						tableMetaDataBean.setClusterBy(clusterby);
					}
					String partitionBy = tablesAndColumnUsage.partitionBy.get(tableMetaDataBean.getName().toUpperCase());
					if (StringUtils.isNotEmpty(partitionBy)) {
						tableMetaDataBean.setPartitionBy(partitionBy);
					}
					Integer clusterByBuckets = tablesAndColumnUsage.clusterByBuckets
							.get(tableMetaDataBean.getName().toUpperCase());
					if (clusterByBuckets != null) {
						tableMetaDataBean.setClusterByBuckets(clusterByBuckets);
					}
				}
			}
		}
	}

	/**
	 * Accepts a partition column only when the declared partition count, if any, and the column's
	 * distinct-value count both stay within the configured threshold, and at least one of the two
	 * data-check switches is on; otherwise false.
	 */
	private static boolean isColumnValidForPartition(Integer partitionCount, String partitionBy, String tableName,
			BaseDataSourceDao sourceDataSourceDao)  {
		Integer numberOfPartitionsThreshold=CoreUtil.getPropertyValueInt("wmCommonConf",
				"extraction.schema.recommendation.for.partition.column.number.of.partitions.threshold");
		// Example with threshold 100: a declared count of 50 proceeds to the query, 150 is
		// rejected without one, and a distinct count of 120 is then rejected.
		if (partitionCount == null || numberOfPartitionsThreshold >= partitionCount) {
			Boolean checkNumberOfPartitions=CoreUtil.getPropertyValueBoolean("wmCommonConf",
					"extraction.schema.recommendation.check.based.on.skewwed.query");
			boolean recommendationForPartitionColumnBasedOnDataEnabled = isRecommendationForPartitionColumnBasedOnDataEnabled();
			// Either the data-based partition switch or the skewed-query switch is enough to run
			// the distinct-count query.
			if (recommendationForPartitionColumnBasedOnDataEnabled || checkNumberOfPartitions) {
				try {
					String skewingQuery = new StringBuilder("SELECT  COUNT(DISTINCT ").append(partitionBy)
							.append(") AS countDistValue ").append(" FROM ").append(tableName).toString();
					List<Map<String, Object>> executeQueryResult = sourceDataSourceDao.executeQuery(skewingQuery);
					for (Map<String, Object> record : executeQueryResult) {
						Object gCounti = record.get("countDistValue");
						Long countDistValue=null;
						try {
							if (gCounti instanceof Long) {
								countDistValue = (Long) gCounti;
							} else if (gCounti instanceof Integer) {
								Integer gCount = (Integer) gCounti;
								countDistValue = gCount.longValue();
							} else if (gCounti instanceof BigDecimal) {
								BigDecimal gCount = (BigDecimal) gCounti;
								countDistValue = gCount.longValue();
							} else if (gCounti instanceof BigInteger) {
								BigInteger gCount = (BigInteger) gCounti;
								countDistValue = gCount.longValue();
							}
						} catch (ClassCastException e) {
							logger.error("Error handleing GCOUNT",e);
						}
						logger.info("countDistValue : "+ countDistValue);
						
						// too many distinct values for a partition column
						if (numberOfPartitionsThreshold < countDistValue) {
							return false;
						}
					}

					// Reached when no result row exceeded the threshold.
					return true;
				} catch (EtlOffloadException e) {
					logger.error("Error in skewing for partitionBy column : " + partitionBy + " for table : " + tableName,
							e);
					return false;
				}
			}
		}
		return false;
	}

	private static TableMetaDataBean getTableMetaDataBean(Set<TableMetaDataBean> tableMetaDatas, String tableA) {
		for (TableMetaDataBean tableMetaDataBean : tableMetaDatas) {
			if (tableMetaDataBean.getName().equalsIgnoreCase(tableA)) {
				return tableMetaDataBean;
			}
		}
		return null;
	}

	/**
	 * Example: 9 of 10 joining queries use the pair, 90 percent, so it passes; 7 of 10 gives 70
	 * and fails against 80.
	 */
	private static boolean validateColumnsForTableClusterby(Integer occuranceForTwoColumns, int totalOccurance) {
		if (((occuranceForTwoColumns * 100) / totalOccurance) >= MIN_USAGE_THRESHOLD_CLUSTERING) {
			return true;
		}
		return false;
	}

	/**
	 * Finds the most frequently joined column pair between two tables in the TABLE-COLUMN keyed
	 * index, returning [columnA, columnB] without table prefixes, or null when no pair exists.
	 */
	private static List<String> getMostRelatedColumnsforTable(Map<String, HashMap<String, Integer>> tcIndex, String tableA,
			String tableB) {
		Set<String> keySet = tcIndex.keySet();
		String columnA = null;
		String columnB = null;
		boolean found = false;
		int max = 0;
		for (String tc1 : keySet) {
			if (tc1.startsWith(tableA + "-")) {
				HashMap<String, Integer> hashMap = tcIndex.get(tc1);
				for (String tc2 : hashMap.keySet()) {
					if (tc2.startsWith(tableB + "-")) {
						Integer current = tcIndex.get(tc1).get(tc2);
						// Only a strictly higher count replaces the best, so among equal counts
						// the first found in HashMap order is kept.
						if (current > max) {
							max = current;
							columnA = tc1.split("-")[1];
							columnB = tc2.split("-")[1];
							found = true;
						}
					}
				}
			}
		}
		List<String> rcs = null;
		if (found) {
			rcs = new ArrayList<String>();
			rcs.add(columnA);
			rcs.add(columnB);
			return rcs;
		}
		return rcs;
	}

	/**
	 * Counts one more co-occurrence of tableB under tableA, creating the inner map on first use.
	 */
	private static void addTable(Map<String, HashMap<String, Integer>> ttIndex, String tableA, String tableB) {
		if (ttIndex.containsKey(tableA)) {
			if (ttIndex.get(tableA).containsKey(tableB)) {
				Integer index = ttIndex.get(tableA).get(tableB);
				index += 1;
				ttIndex.get(tableA).put(tableB, index);
			} else {
				ttIndex.get(tableA).put(tableB, 1);
			}
		} else {
			HashMap<String, Integer> map = new HashMap<String, Integer>();
			map.put(tableB, 1);
			ttIndex.put(tableA, map);
		}
	}

	/**
	 * Same counting as addTable, but keyed by TABLE-COLUMN on both levels.
	 */
	private static void addCondition(Map<String, HashMap<String, Integer>> tableColumnIndex, String columnA, String columnB) {
		if (tableColumnIndex.containsKey(columnA)) {
			if (tableColumnIndex.get(columnA).containsKey(columnB)) {
				Integer index = tableColumnIndex.get(columnA).get(columnB);
				index += 1;
				tableColumnIndex.get(columnA).put(columnB, index);
			} else {
				tableColumnIndex.get(columnA).put(columnB, 1);
			}
		} else {
			HashMap<String, Integer> map = new HashMap<String, Integer>();
			map.put(columnB, 1);
			tableColumnIndex.put(columnA, map);
		}
	}

	/**
	 * Rows per threshold, rounded to the nearest power of two and clamped; e.g. 1000000 rows with
	 * a threshold of 100000 gives 10, which rounds to 8 and is then held within the configured
	 * minimum and maximum.
	 */
	public static int calculateNoOfBuckets(Long noOfRowsInSource) {
		if (noOfRowsInSource == null) {
			// A null count is treated as 0, which rounds to 0 and so returns the minimum.
			noOfRowsInSource = 0l;
		}
		Integer minBuckets = CoreUtil.getPropertyValueInt("wmCommonConf", "sqoop.table.min.buckets");
		Integer maxBuckets = CoreUtil.getPropertyValueInt("wmCommonConf", "sqoop.table.max.buckets");
		Integer noOfRowsThreshold = CoreUtil.getPropertyValueInt("wmCommonConf", "sqoop.table.no.of.rows.threshold");
		logger.debug("SQOOP_TABLE_MIN_BUCKETS:" + minBuckets + "\t" + "SQOOP_TABLE_MAX_BUCKETS:" + maxBuckets + "\t" + "SQOOP_TABLE_NO_OF_ROWS_THRESHOLD:" + noOfRowsThreshold);
		// calculate no of buckets according to no of records present in source
		int noOfBuckets = (int) (noOfRowsInSource.longValue() / noOfRowsThreshold.intValue());
		noOfBuckets = refactorBuckets(noOfBuckets);
		if (noOfBuckets <= minBuckets) {
			return minBuckets;
		} else if (noOfBuckets >= maxBuckets) {
			return maxBuckets;
		} else {
			return noOfBuckets;
		}
	}

	/**
	 * Rounds the clamped result once more, so a minimum or maximum that is not a power of two is
	 * itself rounded, e.g. 12 becomes 16.
	 */
	public static Long recommnendBucketsBasedOnRecordCount(Long recordCount) {
		int calculateNoOfBuckets = calculateNoOfBuckets(recordCount);
		int refactorBuckets = refactorBuckets(calculateNoOfBuckets);
		return (long) refactorBuckets;
	}

	/**
	 * One bucket per 64 units of size, with the fraction dropped, rounded to the nearest power of
	 * two and clamped; e.g. 1000.7 gives 15, which rounds to 16.
	 */
	public static Long recommnendBucketsBasedOnTableSize(Double entitySize) {
		Integer minBuckets = CoreUtil.getPropertyValueInt("wmCommonConf", "sqoop.table.min.buckets");
		Integer maxBuckets = CoreUtil.getPropertyValueInt("wmCommonConf", "sqoop.table.max.buckets");
		int blocks = (entitySize.intValue() / 64);
		blocks = refactorBuckets(blocks);
		if (blocks <= minBuckets) {
			return (long) minBuckets.intValue();
		} else if (blocks >= maxBuckets) {
			return (long) maxBuckets.intValue();
		} else {
			return (long) blocks;
		}
	}

	// rounds to the nearest power of two
	private static int refactorBuckets(int calculateNoOfBuckets) {
		// Rounds log2 of the input to the nearest whole number, e.g. 5 gives 4 and 6 gives 8; an
		// input of 0 gives 0 because log(0) is negative infinity.
		double log = Math.log(calculateNoOfBuckets) / Math.log(2);
		long roundLog = Math.round(log);
		Long powerOfTwo = (long) Math.pow(2, roundLog);
		return powerOfTwo.intValue();
	}

}
