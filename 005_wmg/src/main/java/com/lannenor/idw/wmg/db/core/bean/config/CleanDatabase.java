package com.lannenor.idw.wmg.db.core.bean.config;

import com.lannenor.idw.wmg.db.core.dao.BaseDataSourceDao;
import com.lannenor.idw.wmg.db.core.util.CoreDBUtil;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

import java.util.List;
import java.util.Map;

public class CleanDatabase {

	public static void main(String[] args) {
		DataSourceBean dataSourceBean = new DataSourceBean("hive", "staging_s1", "192.168.218.63", 10000, "dbuser", "<password>");
		try {
			BaseDataSourceDao edwDataSourceDao = CoreDBUtil.getBDWDataSourceDao(dataSourceBean);
			List<Map<String, Object>>	resultset = edwDataSourceDao.executeQuery("show tables");
			for (Map<String, Object> record : resultset) {
				String tableName = (String) record.get("tab_name");
				edwDataSourceDao.executeDDLQuery("drop table " + tableName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
