/*
 * Connects to a Hive database from six arguments or defaults and exports its schema as a SQL
 * script. createViewDDL lists the tables, fetches show create table for each except
 * sequence_table, and writes the statements to the output file. createTableDDL builds DROP and
 * CREATE ... STORED AS ORC statements from column metadata, using getTrgtColWithDataTypeMapped to
 * render each column.
 */
package com.lannenor.idw.wmg.db.core.bean.config;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.core.utils.CoreUtil;
import com.lannenor.idw.wmg.db.core.dao.BaseDataSourceDao;
import com.lannenor.idw.wmg.db.core.dao.DefaultHiveDao;
import com.lannenor.idw.wmg.db.core.util.CoreDBUtil;
import com.lannenor.idw.wmg.pipeline.bean.ColumnMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

import java.util.List;
import java.util.Map;

public class DDLCreater {

	public static void main(String[] args) {
		// The sixth argument is the output script path; the first five give the connection as in
		// the JDBC URL below.
		String[] hive = args.length == 6 ? args
				: new String[] { "192.168.218.63", "10000", "ual_rptview_s1", "dbuser", "<password>",
						"/home/dbuser/Desktop/client_b/28june/hive_ual_rptview_s1_28062018.sql" };
		DataSourceBean dataSourceBean = new DataSourceBean("hive", hive[2], hive[0], Integer.valueOf(hive[1]), hive[3], hive[4]);
		dataSourceBean.setJdbcUrl("jdbc:hive2://" + hive[0] + ":" + hive[1] + "/" + hive[2]);
		BaseDataSourceDao edwDataSourceDao = CoreDBUtil.getBDWDataSourceDao(dataSourceBean);
		createViewDDL(edwDataSourceDao, hive[2], hive[5]);
	}

	private static void createViewDDL(BaseDataSourceDao edwDataSourceDao, String database, String outputFile) {
		StringBuilder viewQueryBuilder = new StringBuilder();
		try {
			// The use must run first so that show tables lists this database rather than the
			// connection's current one.
			edwDataSourceDao.executeDDLQuery("use " + database);
			List<Map<String, Object>>	resultset = edwDataSourceDao.executeQuery("show tables");
			for (Map<String, Object> record : resultset) {
				String tableName = (String) record.get("tab_name");
				// The name comparison ignores case, so SEQUENCE_TABLE is skipped too.
				if(tableName.equalsIgnoreCase("sequence_table"))
					continue;
				List<Map<String, Object>>	viewResultSet = edwDataSourceDao.executeQuery("show create table " + tableName);
				for (Map<String, Object> view : viewResultSet) {
					String viewDdl = (String) view.get("createtab_stmt");
					// Ending each statement with ';' and a blank line lets the file be run as one
					// script.
					viewQueryBuilder.append(viewDdl + ";\n\n");
					System.out.println(viewDdl);
				}
			}

			// The file is written only after every table succeeded; an exception leaves it
			// unwritten.
			CoreUtil.writeFileToLocal(outputFile, viewQueryBuilder.toString().getBytes());
		} catch (EtlOffloadException e) {
			e.printStackTrace();
		}

	}

	private static void createTableDDL(DefaultHiveDao edwDataSourceDao) {
		try {
			StringBuilder tblQueryBuilder = new StringBuilder();
			List<Map<String, Object>>	resultset = edwDataSourceDao.executeQuery("show tables");
			for (Map<String, Object> record : resultset) {
				String tableName = (String) record.get("tab_name");
				if(tableName.equalsIgnoreCase("sequence_table"))
					continue;
				// The 1=0 filter returns no rows, so only the column metadata is fetched.
				Map<String, ColumnMetaDataBean> columns = edwDataSourceDao.getColumnMetaDatasForQuery("select * from " + tableName + " where 1=0");
				// Each table gets a DROP IF EXISTS before its CREATE, so the script can be rerun.
				tblQueryBuilder.append("\n DROP TABLE IF EXISTS " + tableName + ";\n CREATE TABLE " + tableName + " (");
				// The comma goes before every column but the first; column order follows the map's
				// iteration order.
				boolean appendComma = false;
				for (ColumnMetaDataBean columnMetaData : columns.values()) {
					if(appendComma)
						tblQueryBuilder.append(",");
					tblQueryBuilder.append(getTrgtColWithDataTypeMapped(columnMetaData));
					appendComma = true;
				}
				// Example: table t with a int and b decimal(10,2) gives "CREATE TABLE t (a int ,b
				// decimal(10,2)  ) STORED AS ORC;".
				tblQueryBuilder.append(" ) STORED AS ORC;\n");
			}
			System.out.println(tblQueryBuilder);
			CoreUtil.writeFileToLocal("/home/dbuser/Desktop/client_b/28june/hive_staging_s1.sql", tblQueryBuilder.toString().getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the trgt col with data type mapped.
	 *
	 * @param columnMetaData the column meta data
	 * @return the trgt col with data type mapped
	 */
	private static String getTrgtColWithDataTypeMapped(ColumnMetaDataBean columnMetaData) {
		StringBuilder colString = new StringBuilder();
		try {
			colString.append(columnMetaData.getName() + " ");
			String trgtDataTyp = columnMetaData.getDataType().toLowerCase();
			// Only decimal gets a size suffix, e.g. precision 10 and scale 2 give decimal(10,2);
			// other types pass through lowercased.
			if ("decimal".equalsIgnoreCase(trgtDataTyp))
				trgtDataTyp = trgtDataTyp + "(" + columnMetaData.getPrecision() + "," + columnMetaData.getScale() + ")";
			colString.append(trgtDataTyp + " ");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return colString.toString();
	}
}
