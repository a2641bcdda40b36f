package com.lannenor.idw.wmg.searchbased.utils;

import com.lannenor.idw.util.logging.Logger;
import com.lannenor.idw.wmg.pipeline.bean.ColumnMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.DatabaseMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.IndexMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.TableMetaDataBean;
import com.lannenor.idw.wmg.qlv.schema.generator.QlvSchemaGenerator;
import com.lannenor.idw.wmg.searchbased.SearchBasedConstants;
import com.lannenor.idw.wmg.searchbased.fixture.type.DBBigInt;
import com.lannenor.idw.wmg.searchbased.fixture.type.DBBoolean;
import com.lannenor.idw.wmg.searchbased.fixture.type.DBDate;
import com.lannenor.idw.wmg.searchbased.fixture.type.DBDateTime;
import com.lannenor.idw.wmg.searchbased.fixture.type.DBDouble;
import com.lannenor.idw.wmg.searchbased.fixture.type.DBInteger;
import com.lannenor.idw.wmg.searchbased.fixture.type.DBString;
import com.lannenor.idw.wmg.searchbased.fixture.type.DBTime;
import com.lannenor.idw.wmg.searchbased.fixture.type.DBTinyInteger;
import com.lannenor.idw.wmg.searchbased.fixture.type.DBType;
import com.lannenor.idw.wmg.searchbased.fixture.type.DBVarByte;
import com.lannenor.idw.wmg.searchbased.instrumenter.Instrumentor;
import com.lannenor.idw.wmg.searchbased.sql.ColumnSchema;
import com.lannenor.idw.wmg.searchbased.sql.TableSchema;
import com.lannenor.idw.wmg.searchbased.sql.TableSchemaKey;
import com.lannenor.idw.wmg.translation.core.MetadataInfo;
import com.lannenor.idw.wmg.translation.core.QueryTranslator;
import com.lannenor.idw.wmg.translation.core.SourceResolver;
import com.lannenor.idw.wmg.core.model.QueryAnalysis;
import com.lannenor.idw.wmg.translation.model.parser.StringTemplateInfo;
import com.lannenor.idw.wmg.translation.service.impl.DefaultQueryTranslator;
import com.lannenor.idw.wmg.core.model.DWProvider;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;
import com.lannenor.idw.wmg.utilities.constants.WmgQlvExecutorConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;

import org.apache.commons.lang3.StringUtils;

public class SearchBasedSchemaPreparator {
	private String currentDatabase = "";
	private static final Logger LOGGER = Logger.getInstance(SearchBasedSchemaPreparator.class);

	public Map<TableSchemaKey, TableSchema> getSchemaFromDatabaseMetadata(
			List<DatabaseMetaDataBean> databaseMetaDataBeans) {
		Map<TableSchemaKey, TableSchema> schemas = new HashMap<TableSchemaKey, TableSchema>();
		for (DatabaseMetaDataBean databaseMetaDataBean : databaseMetaDataBeans) {
			String database = getDatabaseReference(databaseMetaDataBean);
			Collection<TableMetaDataBean> tableMetaData = databaseMetaDataBean.getTableMetaDatas();
			for (TableMetaDataBean tableMetaDataBean : tableMetaData) {
				String tableName = tableMetaDataBean.getName();
				List<ColumnSchema> columnSchemas = new ArrayList<ColumnSchema>();
				TableSchema tableSchema = new TableSchema(tableName, columnSchemas, database);
				prepareColumnSchema(columnSchemas, tableMetaDataBean, tableSchema);
				TableSchemaKey key = new TableSchemaKey(tableName, database);
				schemas.put(key, tableSchema);
			}
		}
		return schemas;
	}

	private String getDatabaseReference(DatabaseMetaDataBean databaseMetaDataBean) {
		if (StringUtils.isBlank(databaseMetaDataBean.getName())) {
			return currentDatabase;
		}
		if (StringUtils.isNotBlank(currentDatabase) && "default".equalsIgnoreCase(databaseMetaDataBean.getName())) {
			return currentDatabase;
		} else {
			return databaseMetaDataBean.getName();
		}
	}

	private void prepareColumnSchema(List<ColumnSchema> columnSchemas, TableMetaDataBean tableMetaDataBean,
			TableSchema tableSchema) {
		String primaryColumnName = tableMetaDataBean.getPrimaryColumnName();
		for (ColumnMetaDataBean columnMetaDataBean : new TreeSet<ColumnMetaDataBean>(
				tableMetaDataBean.getColumnMetaDatas())) {
			String timeFormat = columnMetaDataBean.getFormat();
			String columnName = columnMetaDataBean.getName();
			Boolean nullable = columnMetaDataBean.getNullable();
			Integer tempScale = columnMetaDataBean.getScale();
			Integer tempPrecision = columnMetaDataBean.getPrecision();
			Integer scale = (tempScale != null && tempScale > 0) ? tempScale : 0;
			Integer precision = (tempPrecision != null && tempPrecision > 0) ? tempPrecision : 5;
			DBType dbType = null;
			try {
				dbType = getDBype(columnMetaDataBean.getDataType(), columnMetaDataBean.getStorageSize(), scale,
						precision, timeFormat);
			} catch (Exception e) {
				LOGGER.error("Error in determinig data type of " + columnName, e);
			}
			Boolean autoIncrement = columnMetaDataBean.getAutoIncrement();
			boolean isUnique = false;
			if (primaryColumnName != null) {
				isUnique = Arrays.asList(primaryColumnName.toLowerCase().split(",")).contains(columnName.toLowerCase());
			} else {
				if (hasUniqueIndex(columnMetaDataBean, tableMetaDataBean.getIndexMetaDatas()))
					isUnique = true;
			}
			ColumnSchema columnSchema = new ColumnSchema(tableSchema, columnName, dbType, nullable, autoIncrement,
					isUnique);
			columnSchemas.add(columnSchema);
		}
	}

	private static boolean hasUniqueIndex(ColumnMetaDataBean columnMetaDataBean,
			Set<IndexMetaDataBean> indexMetaDatas) {
		String colName = columnMetaDataBean.getName();
		for (IndexMetaDataBean indexMetaDataBean : indexMetaDatas) {
			if (indexMetaDataBean.getColumns().toLowerCase().contains(colName.toLowerCase()))
				return true;
		}
		return false;
	}

	public DBType getDBype(String dataType, String length, Integer scale, Integer precision, String timeFormat) {
		DBType dbType = null;
		switch (dataType.toLowerCase().trim()) {
		case "char":
		case "varchar":
		case "string":
		case "nvarchar":
		case "national varchar":
		case "national character":
		case "nchar":
		case "longvarchar":
		case "national char":
		case "character":
		case "varchar2":
		case "nvarchar2":
			if (length != null && !length.isEmpty() && StringUtils.isNumeric(length))
				dbType = new DBString(Integer.parseInt(length));
			else
				dbType = new DBString(SearchBasedConstants.MAX_STRING_LENGTH);
			break;
		case "double":
		case "real":
		case "decimal":
		case "numeric":
		case "float":
			dbType = new DBDouble(precision, scale);
			break;
		case "integer":
		case "int":
		case "identity":
			dbType = new DBInteger();
			break;
		case "bigint":
			dbType = new DBBigInt();
			break;
		case "byteint":
		case "tinyint":
		case "smallint":
			dbType = new DBTinyInteger();
			break;
		case "time":
			dbType = new DBTime(timeFormat);
			break;
		case "datetime":
		case "timestamp":
			dbType = new DBDateTime(timeFormat);
			break;
		case "date":
			dbType = new DBDate(timeFormat);
			break;
		case "boolean":
		case "bit":
			dbType = new DBBoolean();
			break;
		case "varbyte":
			dbType = new DBVarByte();
			break;
		default:
			dbType = new DBString(SearchBasedConstants.MAX_STRING_LENGTH);
			break;
		}
		return dbType;
	}

	public String cleanSqlQuery(String originalQuery, String dbType) {
		return removeComments(originalQuery.trim());
	}

	public String removeComments(String originalQuery) {
		Matcher blockCommentMatcher = WmgQlvExecutorConstants.BLOCK_COMMENT_PATTERN.matcher(originalQuery);
		while (blockCommentMatcher.find()) {
			originalQuery = blockCommentMatcher.replaceAll(" ");
		}
		String[] sqlQuery = originalQuery.split("\n");
		StringBuilder formattedQuery = new StringBuilder();

		for (String sql : sqlQuery) {
			if (sql.contains("--")) {
				int startIndex = sql.indexOf("--");
				sql = sql.substring(0, startIndex);
			}
			formattedQuery.append(sql + "\n");
		}

		String cleanQuery = formattedQuery.toString();
		return formatQuerySingleLine(cleanQuery);
	}

	public TableSchemaKey getTableKey(String tableName) {
		String tableNameFormatted = tableName.replaceAll("^\"|\"$", "");
		String database = null;
		if (tableNameFormatted.contains(".")) {
			String[] split = tableNameFormatted.split("\\.");
			database = split[0];
			tableNameFormatted = split[1];
		} else {
			if (StringUtils.isNotBlank(currentDatabase)) {
				database = currentDatabase;
			}
		}
		return new TableSchemaKey(tableNameFormatted, database);
	}

	public void setCurrentDatabase(String database) {
		this.currentDatabase = database;
	}

	public void resetCurrentDatabase(DataSourceBean source, Instrumentor instrumentor) {
		if (null != source.getDatabaseName()) {
			if (!source.getDatabaseName().contains(",")) {
				this.currentDatabase = source.getDatabaseName();
			} else {
				this.currentDatabase = source.getDatabaseName().split(",")[0].trim();
			}
			useDatabase(source, currentDatabase, instrumentor);
		}
	}

	private void useDatabase(DataSourceBean source, String database, Instrumentor instrumentor) {
		switch (DWProvider.valueOf(source.getDbType().toUpperCase())) {
		case NETEZZA:
		case VERTICA:
		case GREENPLUM:
			instrumentor.setCatalog(database);
			break;
		case TERADATA:
			instrumentor.executeStatement("DATABASE " + database);
			break;
		default:
			instrumentor.executeStatement("use " + database);
			break;
		}
	}

	public String mapDateTimeFormat(String timeFormat) {
		if (timeFormat == null)
			return null;
		switch (timeFormat) {
		case "hh:mi:ss":
			timeFormat = "hh:mm:ss";
			break;
		case "yyyy-mm-ddbhh:mi:ss.s(3)":
			timeFormat = "yyyy-MM-dd HH:mm:ss.SSS";
			break;
		case "yyyy/mm/ddbhh:mi:ss.s(3)":
			timeFormat = "yyyy/MM/dd HH:mm:ss.SSS";
			break;
		case "yyyy-mm-ddbhh:mi:ss.s(6)":
			timeFormat = "yyyy-MM-dd HH:mm:ss.SSSSSS";
			break;
		case "yyyy/mm/ddbhh:mi:ss.s(6)":
			timeFormat = "yyyy/MM/dd HH:mm:ss.SSSSSS";
			break;
		case "yyyy-mm-ddbhh:mi:ss":
			timeFormat = "yyyy-MM-dd HH:mm:ss";
			break;
		case "yyyy/mm/ddbhh:mi:ss":
			timeFormat = "yyyy/MM/dd HH:mm:ss";
			break;
		case "yyyy/mm/dd":
			timeFormat = "yyyy/MM/dd";
			break;
		default:
			timeFormat = null;
			break;
		}
		return timeFormat;
	}

	public String formatQuerySingleLine(String originalQuery) {
		return originalQuery.replace("(", " ( ").replace(")", " ) ").replaceAll("\r", " ").replaceAll("\n", " ")
				.replaceAll("\\t", " ").replaceAll("(\\s)+", " ");
	}

	public List<QueryAnalysis> analyzeQuery(String pathToBeTested, String dbType, String templatePath) {
		QueryTranslator queryTranslator = new DefaultQueryTranslator();
		String resolverClassName = QlvSchemaGenerator.getResolverClassName(dbType);
		try {
			Class<?> resolverClass = Class.forName(resolverClassName);
			queryTranslator.assign(((SourceResolver) resolverClass.newInstance()));
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
			LOGGER.error("ERR", e, "Not able to load resolver class");
		}
		StringTemplateInfo info = new StringTemplateInfo();
		info.setDirectory(templatePath);
		info.setTemplateName("group-plsql");

		return queryTranslator.translateQueryQlv(pathToBeTested, MetadataInfo.TranslationType.HIVE, info, "",
				currentDatabase);
	}

	public String getCurrentDatabase() {
		return currentDatabase;
	}

}
