package com.lannenor.idw.wmg.db.core.common;

/**
 * Holds Constants related to Data Source MetaData
 *
 */
public interface DataSourceConstant {
	
	/**
	 * String holding the datasource xml root tag.
	 */
	public static final String DATASOURCEXMLROOT = "datasources.datasource.";
	
	/**
	 * String holding  configuration name.
	 */
	public static final String CONFIGURATIONNAME = "wmDatasourcesConf";

	
	/**
	 * Constants defining the type of DataSourceDestination .
	 */
	public static final String DATASOURCETYPE_DEST = "dest";
	
	/**
	 * Constants defining the type of DataSourceSource .
	 */
	public static final String DATASOURCETYPE_SOURCE= "source";
	
	/**
	 * Constants defining the type of DataSourceProductds .
	 */
	public static final String DATASOURCETYPE_PRODUCTDS ="productds";
	
	/**
	 * String holding configuration MINPOOLSIZE.
	 */
	public static final String MINPOOLSIZE="minPoolSize";
	
	/**
	 * String holding configuration MAXPOOLSIZE.
	 */
	public static final String MAXPOOLSIZE = "maxPoolSize";
	
	/**
	 * String holding MAXIDLETIMEEXCESSCONNECTIONS.
	 */
	public static final String MAXIDLETIMEEXCESSCONNECTIONS ="maxIdleTimeExcessConnections";
	
	/**
	 * String holding IDLECONNECTIONTESTPERIOD.
	 */
	public static final String IDLECONNECTIONTESTPERIOD = "idleConnectionTestPeriod";
	
	/**
	 * String holding ACQUIREINCREMENT.
	 */
	public static final String ACQUIREINCREMENT = "acquireIncrement";
	
	/**
	 * String holding MAXIDLETIME.
	 */
	public static final String MAXIDLETIME ="maxIdleTime";
	
	/**
	 * String holding  UNRETURNEDCONNECTIONTIMEOUT.
	 */
	public static final String UNRETURNEDCONNECTIONTIMEOUT = "unreturnedConnectionTimeout";
	
	/**
	 * String holding  CHECKOUTTIMEOUT.
	 */
	public static final String CHECKOUTTIMEOUT = "checkoutTimeout";
	
	/**
	 * String holding value of db.host.
	 */
	public static final String DB_HOST = "db.host";
	
	/**
	 * String holding value of db.port.
	 */
	public static final String DB_PORT = "db.port";
	
	/**
	 * String holding value of db.username.
	 */
	public static final String DB_USERNAME = "db.username";
	
	/**
	 * String holding value of db.password.
	 */
	public static final String DB_PASSWORD = "db.password";
	
	/**
	 * String holding value of db.name.
	 */
	public static final String DB_NAME = "db.name";
	
	/**
	 * String holding value of db.type.
	 */
	public static final String DB_TYPE = "db.type";

}
