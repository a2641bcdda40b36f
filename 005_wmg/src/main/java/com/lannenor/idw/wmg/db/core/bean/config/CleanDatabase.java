/*
 * Drops the tables of one Hive database, taking host, port, database, user and password from
 * exactly five arguments or from built-in defaults, selecting the database with use, then dropping
 * each name that show tables returns, one at a time.
 */
package com.lannenor.idw.wmg.db.core.bean.config;

import com.lannenor.idw.wmg.db.core.dao.BaseDataSourceDao;
import com.lannenor.idw.wmg.db.core.util.CoreDBUtil;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

import java.util.List;
import java.util.Map;

public class CleanDatabase {

	public static void main(String[] args) {
		// Any argument count other than five falls back to the defaults entirely, so partial
		// overrides are ignored.
		String[] hive = args.length == 5 ? args : new String[] { "192.168.218.63", "10000", "staging_s1", "dbuser", "<password>" };
		DataSourceBean dataSourceBean = new DataSourceBean("hive", hive[2], hive[0], Integer.valueOf(hive[1]), hive[3], hive[4]);
		dataSourceBean.setJdbcUrl("jdbc:hive2://" + hive[0] + ":" + hive[1] + "/" + hive[2]);
		try {
			BaseDataSourceDao edwDataSourceDao = CoreDBUtil.getBDWDataSourceDao(dataSourceBean);
			edwDataSourceDao.executeDDLQuery("use " + hive[2]);
			List<Map<String, Object>>	resultset = edwDataSourceDao.executeQuery("show tables");
			for (Map<String, Object> record : resultset) {
				String tableName = (String) record.get("tab_name");
				edwDataSourceDao.executeDDLQuery("drop table " + tableName);
			}
		} catch (Exception e) {
			// One failure ends the loop, so tables listed after the failing one stay in place.
			e.printStackTrace();
		}
	}

}
