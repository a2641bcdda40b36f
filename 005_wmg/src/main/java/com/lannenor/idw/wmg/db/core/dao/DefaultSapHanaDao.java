/*
 * Connects a SAP HANA source to the shared DAO base. Only reading the database clock is
 * specialised, and setting configurations does nothing.
 */
package com.lannenor.idw.wmg.db.core.dao;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default implementation supporting SAP Hana database
 *
 */
public class DefaultSapHanaDao extends BaseDataSourceDao {

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultSapHanaDao.class);

    public DefaultSapHanaDao(DataSourceBean dataSourceBean) {
        super(dataSourceBean);
    }

    @Override
    void setConfigurations(Map<String, String> configurations) throws EtlOffloadException {
    }

    @Override
    public Date getDBDate() throws EtlOffloadException {
        Date currentDate = null;
        // DUMMY is HANA's one-row system table, so this query yields a single timestamp.
        String sql = "SELECT CURRENT_TIMESTAMP FROM DUMMY";
        try {
            LOGGER.info("Getting DB Current Date ...");
            currentDate = jdbcTemplate.queryForObject(sql, null, Date.class);
            LOGGER.info("################# SUCCESSFULLY returned DB Current Date : " + currentDate);
        } catch (Exception e) {
            LOGGER.error("Exception occurred in getDBDate:", e);
        }finally {
            // Errors are only logged; if the query failed or returned null, the JVM's own current
            // time is used, so the result is not null but may come from another clock.
            if (currentDate == null) {
                currentDate = new Date();
            }
        }
        return currentDate;
    }

}
