package com.lannenor.idw.wmg.core.bean;

/**
 * The Class MultiTenantRequestInfoBean.
 */
public class MultiTenantRequestInfoBean {

    /** The database name. */
    protected String databaseName;

    /**
     * Gets the database name.
     *
     * @return the database name
     */
    public String getDatabaseName() {
	return databaseName;
    }

    /**
     * Sets the database name.
     *
     * @param databaseName
     *            the new database name
     */
    public void setDatabaseName(String databaseName) {
	this.databaseName = databaseName;
    }

}
