/*
 * A data-source DAO that adds to BaseDataSourceDao only a read of the database's current
 * timestamp, and leaves its configuration hook empty.
 */
package com.lannenor.idw.wmg.db.core.dao;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SnowflakeDao extends BaseDataSourceDao {
    private static final Logger LOGGER = LoggerFactory.getLogger(SnowflakeDao.class);

    public SnowflakeDao(DataSourceBean dataSourceBean) {
        super(dataSourceBean);
    }

    @Override
    public Date getDBDate() throws EtlOffloadException {
        Date currentDate = null;
        String sql = "SELECT CURRENT_TIMESTAMP FROM DUMMY";

        try {
            LOGGER.info("Getting DB Current Date ...");
            currentDate = jdbcTemplate.queryForObject(sql, null, Date.class);
            LOGGER.info("################# SUCCESSFULLY returned DB Current Date : " + currentDate);
        } catch (Exception e) {
            LOGGER.error("Exception occurred in getDBDate:", e);
        } finally {
            // fall back to the local time when the DB date could not be read
            if (currentDate == null) {
                currentDate = new java.util.Date();
            }
        }
        return currentDate;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setConfigurations(Map<String, String> configurations) throws EtlOffloadException {

    }
}
