/*
 * Turns JSON responses into pipeline beans: a list of per-database table and view metadata, one
 * data source description, or a data source id. Each public method parses the text with a fresh
 * Jackson ObjectMapper into generic maps and lists, checks a top-level field, walks the nested
 * entries, and turns Jackson I/O failures into EtlOffloadException after logging them. Tables and
 * views both get their columns from populateColumnDetails. Table building also strips list
 * brackets from key strings, checks a configured multiset list and gets a split-by column from
 * CoreUtil. No state is shared beyond the logger, so the methods can be called in any order.
 */
package com.lannenor.idw.wmg.core.utils;

import com.google.gson.JsonParseException;
import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.pipeline.bean.ColumnMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;
import com.lannenor.idw.wmg.pipeline.bean.DatabaseMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.KerberoseConnectionInfoBean;
import com.lannenor.idw.wmg.pipeline.bean.TableMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.ViewMetaDataBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * The utility class to convert Json to Java object.
 * </p>
 *
 */

@SuppressWarnings("unchecked")
public class JsonToObjectConversionUtil {
	
	private static Logger logger = LoggerFactory.getLogger(JsonToObjectConversionUtil.class);

	/**
	 * <p>
	 * This API converts json recieved from MD to database meta data objects.
	 * </p>
	 * @param json
	 * @return List 
	 * @throws EtlOffloadException
	 */
	public static List<DatabaseMetaDataBean> convertJsonToDataBaseMetaData(String json) throws EtlOffloadException {
		// Untyped Jackson reading gives Map for objects, List for arrays, Integer for whole
		// numbers that fit and Boolean for true or false, so the casts below depend on the JSON
		// having those shapes.
		ObjectMapper mapper = new ObjectMapper();
		// Stays null when the input is empty or the status is not "200", so callers get null
		// rather than an empty list in those cases.
		List<DatabaseMetaDataBean> databaseMetaDataBeanSet = null;
		try {
			if (!StringUtils.isEmpty(json)) {
				Map<String, Object> response = mapper.readValue(json, Map.class);
				List<Map> messageCollection = new ArrayList<>();
				String status = (String) response.get("status");
				// Only the exact status string "200" produces beans.
				if (status.equals("200")) {
					databaseMetaDataBeanSet = new ArrayList<>();
					List<Map> messageCol = (List<Map>) response.get("message");
					messageCollection.addAll(messageCol);
					// Each message entry becomes one DatabaseMetaDataBean named by its
					// "databaseName" field.
					for (Map sourceValues : messageCollection) {
						String dsname = (String) sourceValues.get("databaseName");
						String dsid = (String) sourceValues.get("dsid");
						Map<String, TableMetaDataBean> tableMetaDataBeanSet = new HashMap<>();
						Map<String, ViewMetaDataBean> viewMetaDataBeanSet = new HashMap<>();
						List<Map> entities = (List<Map>) sourceValues.get("entities");
						DatabaseMetaDataBean databaseMetaDataBean = new DatabaseMetaDataBean();
						databaseMetaDataBean.setName(dsname);
						for (Map entity : entities) {
							String entityType = (String) entity.get("entityType");
							String entityName = (String) entity.get("entity_name");
							// Entities with no name, or named TempTable or sequence_table
							// (trimmed, any case), are skipped.
							if (StringUtils.isNotEmpty(entityName) && !"TempTable".equalsIgnoreCase(entityName.trim())
									&& !"sequence_table".equalsIgnoreCase(entityName.trim())) {
								// A view keeps its raw "metadata" text as its DDL. Entity types
								// that are in neither this view set nor the table set below are
								// ignored.
								if (entityType.equalsIgnoreCase("VIEW") || entityType.equalsIgnoreCase("VIRTUAL_VIEW")) {
									String metadata = (String) entity.get("metadata");
									ViewMetaDataBean viewMetaDataBean = new ViewMetaDataBean();
									viewMetaDataBean.setName(entityName);
									viewMetaDataBean.setEdwViewDdl(metadata);
									Map<String, ColumnMetaDataBean> columnSet = populateColumnDetails(entity);
									viewMetaDataBean.setColumnMetaDatas(columnSet);
									// The key is the lowercase name, so two views whose names
									// differ only in case leave just the last one seen.
									viewMetaDataBeanSet.put(entityName.toLowerCase(), viewMetaDataBean);
								} else if (entityType.equalsIgnoreCase("TABLE") || entityType.equalsIgnoreCase("ROW")
										|| entityType.equalsIgnoreCase("COLUMN")
										|| entityType.equalsIgnoreCase("MANAGED_TABLE")
										|| entityType.equalsIgnoreCase("EXTERNAL_TABLE")) {
									// All table-like types go through the same builder, which puts
									// the finished bean into tableMetaDataBeanSet itself.
									populateTableMetaDataFromJson(tableMetaDataBeanSet, entity);

								}
							}
						}
						databaseMetaDataBean.setTableMetaDatas(tableMetaDataBeanSet);
						databaseMetaDataBean.setViewMetaDatas(viewMetaDataBeanSet);
						databaseMetaDataBeanSet.add(databaseMetaDataBean);
					}
				}
			}
		} catch (JsonParseException e) {
			logger.error("error while parsing json ", e);
			// Only the message is carried into EtlOffloadException; the full exception appears
			// only in the log.
			throw new EtlOffloadException(e.getMessage());
		} catch (JsonMappingException e) {
			logger.error("error while mapping json ", e);
			throw new EtlOffloadException(e.getMessage());
		} catch (IOException e) {
			logger.error("error while converting json ", e);
			throw new EtlOffloadException(e.getMessage());
		}
		return databaseMetaDataBeanSet;
	}

	/**
	 * <p>
	 * This API converts json recieved from MD to data source objects.
	 * </p>
	 * @param json
	 * @return DataSourceBean 
	 * @throws EtlOffloadException
	 */
	
	public static DataSourceBean convertJsonToDataSource(String json) throws EtlOffloadException {
		ObjectMapper mapper = new ObjectMapper();
		// Stays null when the input is empty or the status is not "200".
		DataSourceBean ds = null;
		try {
			if (!StringUtils.isEmpty(json)) {
				Map<String, Object> response = mapper.readValue(json, Map.class);
				List<Map> messageCollection = new ArrayList<>();
				String status = (String) response.get("status");
				logger.info("MD response[convertJsonToDataSource] status " + status);
				if (status.equals("200")) {
					ds = new DataSourceBean();
					List<Map> messageCol = (List<Map>) response.get("message");
					messageCollection.addAll(messageCol);
					if (messageCollection != null) {
						logger.info("messageCollection is Empty :" + messageCollection.isEmpty());
					}
					// The break at the end of the body means only the first message entry fills
					// the bean. If the message list is empty, a bean with default fields is
					// returned.
					for (Iterator iterator = messageCollection.iterator(); iterator.hasNext();) {
						Map sourceValues = (Map) iterator.next();
						String dsname = (String) sourceValues.get("databaseName");
						String dsid = (String) sourceValues.get("dsid");
						String host = (String) sourceValues.get("host");
						String port = (String) sourceValues.get("port");
						String userName = (String) sourceValues.get("userName");
						String password = (String) sourceValues.get("password");
						String dbType = (String) sourceValues.get("dbType");
						String wareHouseDir = (String) sourceValues.get("dir");
						String authType = (String) sourceValues.get("authType");
						List keyUrl = (List) sourceValues.get("keyUrl");
						// Unboxing to boolean needs "isKerberos" to be present as a JSON boolean
						// in every entry that is read.
						boolean isKerberos = (boolean) sourceValues.get("isKerberos");
						ds.setKerberos(isKerberos);
						// The Kerberos fields are read only when the flag is true; otherwise the
						// connection info is never set.
						if (isKerberos) {
							Map<String, String> map = (Map) sourceValues.get("kerberoseConnectionInfo");
							KerberoseConnectionInfoBean kerberoseConnectionInfoBean = new KerberoseConnectionInfoBean();
							kerberoseConnectionInfoBean.setKeytabPath(map.get("keytabPath"));
							kerberoseConnectionInfoBean.setClientPrincipal(map.get("clientPrincipal"));
							kerberoseConnectionInfoBean.setServicePrincipal(map.get("servicePrincipal"));
							kerberoseConnectionInfoBean.setMetastorePrincipal(map.get("metastorePrincipal"));
							ds.setKerberoseConnectionInfo(kerberoseConnectionInfoBean);

						}
						logger.info("DS, dsname :" + dsname + ", dsid :" + dsid + ", dbType :" + dbType + ", host :"
								+ host + ", port :" + port);
						ds.setDatabaseName(dsname);
						ds.setHostName(host);
						ds.setUserName(userName);
						ds.setPassword(password);
						// The database type is stored as the bean's name.
						ds.setName(dbType);
						ds.setWarehouseDir(wareHouseDir);
						ds.setAuthType(authType);
						ds.setKeyUrl(keyUrl);
						// A non-numeric port such as "abc" is logged and the port is left unset,
						// and conversion continues.
						if (StringUtils.isNotEmpty(port)) {
							try {
								ds.setPort(Integer.parseInt(port));
							} catch (NumberFormatException ne) {
								logger.warn("Error in setting data source port, port: " + port, ne);
							}
						}
						// dsid is handled the same way: a value that does not parse leaves MdDsId
						// unset and only logs a warning.
						if (StringUtils.isNotEmpty(dsid)) {
							try {
								ds.setMdDsId(Integer.parseInt(dsid));
							} catch (NumberFormatException ne) {
								logger.warn("Error in setting data source MdDsId, sourceId: " + dsid, ne);
							}
						}
						break;
					}
				}
			}
		} catch (JsonParseException e) {
			logger.error("error while parsing json ", e);
			throw new EtlOffloadException(e.getMessage());
		} catch (JsonMappingException e) {
			logger.error("error while mapping json ", e);
			throw new EtlOffloadException(e.getMessage());
		} catch (IOException e) {
			logger.error("error while converting json ", e);
			throw new EtlOffloadException(e.getMessage());
		}
		return ds;
	}

	/**
	 * Builds one TableMetaDataBean from an entity map and stores it in the caller's map under its
	 * lowercase name, replacing any earlier table with that key.
	 */
	private static void populateTableMetaDataFromJson(Map<String, TableMetaDataBean> tableMetaDataBeanSet, Map entity) {
		String entityName = (String) entity.get("entity_name");
		String primaryKey = (String) entity.get("primary_key");
		// For example, "[id, code]" becomes "id, code".
		primaryKey = removeListBracketsFromStr(primaryKey);
		String uniqueColumns = (String) entity.get("uniqueColumns");
		uniqueColumns = removeListBracketsFromStr(uniqueColumns);
		Map<String, Object> partitionInfo = (Map<String, Object>) entity.get("partitionInfo");
		List<Map<String, Object>> indexes = (List<Map<String, Object>>) entity.get("indexes");
		TableMetaDataBean tableMetaDataBean = new TableMetaDataBean();
		tableMetaDataBean.setName(entityName);
		tableMetaDataBean.setPrimaryColumnName(primaryKey);
		// The primary key string is also used as the cluster-by columns. Bucketing is always on,
		// and multiset stays false unless a configured entry matches below.
		tableMetaDataBean.setClusterBy(primaryKey);
		tableMetaDataBean.setUniqueColumn(uniqueColumns);
		tableMetaDataBean.setPartitionInfo(partitionInfo);
		tableMetaDataBean.setIndexes(indexes);
		tableMetaDataBean.setIsBucketingEnabled(true);
		tableMetaDataBean.setIsMultiSet(false);
		try {
			// The property is a semicolon-separated list of database.table entries, for example
			// "sales.orders;hr.staff". A table matches when both parts equal the entity's own
			// "databaseName" and its name, ignoring case. Entries with no dot are passed over.
			String multiSetValues = CoreUtil.getPropertyValueStr("wmTransformConf", "muiltiset.table.list");
			if (StringUtils.isNotBlank(multiSetValues)) {
				List<String> multiSetTableList = new ArrayList<>(
						Arrays.asList(CoreUtil.getPropertyValueStr("wmTransformConf", "muiltiset.table.list").split(";")));
				for (String multisetTable : multiSetTableList) {
					if (multisetTable.contains(".")) {
						if (multisetTable.split("\\.")[0].equalsIgnoreCase((String) entity.get("databaseName"))
								&& multisetTable.split("\\.")[1].equalsIgnoreCase(entityName)) {
							tableMetaDataBean.setIsMultiSet(true);
							break;
						} else if (!multisetTable.split("\\.")[0].equalsIgnoreCase((String) entity.get("databaseName")))
							continue;
					}
				}
			}
		} catch (Exception e) {
			// Any failure while reading the configuration is logged and leaves the table
			// non-multiset; only the exception's cause is passed to the logger.
			logger.error("Exception in populateTableMetaDataFromJson", e.getCause());
		}
		// The split-by column comes from the primary key and falls back to the unique columns when
		// CoreUtil returns an empty value.
		String splitBy = CoreUtil.getSplitBy(primaryKey);
		if (StringUtils.isEmpty(splitBy)) {
			splitBy = CoreUtil.getSplitBy(uniqueColumns);
		}
		tableMetaDataBean.setSplitBy(splitBy);

		Map<String, ColumnMetaDataBean> columnSet = populateColumnDetails(entity);
		tableMetaDataBean.setColumnMetaDatas(columnSet);
		// Callers pass only entities whose name is non-empty, so getName() has a value to
		// lowercase here.
		tableMetaDataBeanSet.put(tableMetaDataBean.getName().toLowerCase(), tableMetaDataBean);
	}

	/**
	 * Builds a column map keyed by lowercase attribute name. Attributes without a name are
	 * skipped, and names that differ only in case overwrite each other.
	 */
	private static Map<String, ColumnMetaDataBean> populateColumnDetails(Map entity) {
		Map<String, ColumnMetaDataBean> columnSet = new HashMap<>();
		List<Map> attributeList = (List<Map>) entity.get("attributes");

		for (Map attribute : attributeList) {
			String attribute_name = (String) attribute.get("attribute_name");

			String datatype = (String) attribute.get("datatype");
			// Numeric and boolean fields that are missing stay null and are passed on as null.
			Integer storageSize = (Integer) attribute.get("storageSize");
			Integer precision = (Integer) attribute.get("precision");
			Integer scale = (Integer) attribute.get("scale");
			Boolean isAutoIncrement = (Boolean) attribute.get("isAutoIncrement");
			Boolean isForeignKey = (Boolean) attribute.get("isForeignKey");
			String defaultValue = (String) attribute.get("defaultValue");
			String isNullable = (String) attribute.get("isNullable");
			Integer ordinalPosition = (Integer) attribute.get("ordinalPosition");

			if (StringUtils.isNotEmpty(attribute_name)) {
				ColumnMetaDataBean columnMetaDataBean = new ColumnMetaDataBean();
				columnMetaDataBean.setName(attribute_name);
				columnMetaDataBean.setDataType(datatype);
				// When storageSize is missing, String.valueOf receives a null object and stores
				// the text "null".
				columnMetaDataBean.setStorageSize(String.valueOf(storageSize));

				columnMetaDataBean.setPrecision(precision);
				columnMetaDataBean.setAutoIncrement(isAutoIncrement);
				columnMetaDataBean.setForeignKey(isForeignKey);
				columnMetaDataBean.setDefaultValue(defaultValue);
				// Only an explicit "NO" in any case makes a column non-nullable; "YES", a missing
				// value or any other text gives nullable.
				if("NO".equalsIgnoreCase(isNullable))
				{
					columnMetaDataBean.setNullable(false);
				}
				else
				{
					columnMetaDataBean.setNullable(true);
				}
				columnMetaDataBean.setOrdinalPosition(ordinalPosition);
				columnMetaDataBean.setScale(scale);
				columnSet.put(columnMetaDataBean.getName().toLowerCase(), columnMetaDataBean);
			}

		}
		return columnSet;
	}

	/**
	 * Removes every [ and ] wherever it occurs, not just at the ends. Null and empty input are
	 * returned unchanged.
	 */
	private static String removeListBracketsFromStr(String uniqueColumns) {
		if (StringUtils.isNotEmpty(uniqueColumns)) {
			uniqueColumns = uniqueColumns
					.replaceAll("\\[","")
					.replaceAll("\\]","");
		}
		return uniqueColumns;
	}

	/**
	 * <p>
	 * This API converts json recieved from MD to data source id.
	 * </p>
	 * @param json
	 * @return id  
	 * @throws EtlOffloadException
	 */
	public static Integer convertJsonToDSId(String json) throws EtlOffloadException {
		// Unlike the other methods, there is no empty-input or status check. The id comes from the
		// "output" field, which itself holds a JSON array as text: for example, "[42, 7]" yields
		// 42.
		ObjectMapper mapper = new ObjectMapper();
		Integer id = null;
		String output;
		try {
			Map<String, Object> response = mapper.readValue(json, Map.class);
			output = (String) response.get("output");

			List<Integer> values = mapper.readValue(output, List.class);
			// A null or empty array leaves the result null.
			if (values != null && !values.isEmpty()) {
				id = values.get(0);
			}
		} catch (JsonParseException e) {
			logger.error("error while converting json ", e);
			throw new EtlOffloadException(e.getMessage());
		} catch (JsonMappingException e) {
			logger.error("error while converting json ", e);
			throw new EtlOffloadException(e.getMessage());
		} catch (IOException e) {
			logger.error("error while converting json ", e);
			throw new EtlOffloadException(e.getMessage());
		}
		return id;
	}
}
