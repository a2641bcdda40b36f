package com.lannenor.idw.wmg.db.core.common;

/**
 * Helper class providing static constants for the Database MetaData extraction 
 * like the TableName,Columns etc.
 *
 */
public interface DataBaseMetaDataConstants {

	// Column name for the Column MetaData
	/**
	 * Used to denote the column name in the column meta data.
	 */
	public static final String COLUMN_NAME = "COLUMN_NAME";
	
	/**
	 * Used to denote the datatype of the column in meta data.
	 */
	public static final String TYPE_NAME = "TYPE_NAME";
	
	/**
	 * Denotes the  default value for the column in meta data.
	 */
	public static final String COLUMN_DEF = "COLUMN_DEF";
	
	/**
	 * Denotes the description of the table or column.
	 */
	public static final String REMARKS  = "REMARKS";
	
	/**
	 * Denotes the  nullable property of the column in the meta data.
	 */
	public static final String NULLABLE = "NULLABLE";
	
	/**
	 * Denotes the  TABLE NAME for the  MetaData .
	 */
	public static final String TABLE_NAME = "TABLE_NAME";
	
	/**
	 * Denotes the  FOREIGN KEY  for the  MetaData .
	 */
	public static final String FKCOLUMN_NAME = "FKCOLUMN_NAME";

	/**
	 * Denotes the  AUTO INCREMENT  for the  MetaData .
	 */
	public static final String AUTO_INCREMENT = "AUTO_INCREMENT";

	/**
	 * Denotes the  COLUMN_SIZE  for the  MetaData .
	 */
	public static final String COLUMN_SIZE = "COLUMN_SIZE";

	/**
	 * Denotes the  ORDINAL_POSITION  for the  MetaData .
	 */
	public static final String ORDINAL_POSITION = "ORDINAL_POSITION";

	/**
	 * Denotes the  COLUMN_SCALE  for the  MetaData .
	 */
	public static final String COLUMN_SCALE = "DECIMAL_DIGITS";

	/**
	 * Constant holding  TD Lob support
	 */
	public static final String TD_LOB_SUPPORT = ",LOB_SUPPORT=OFF";

	// MetaData Queries
	/**
	 * Denotes the  Constant holding a prefix for the Query to fetch the MetaData .
	 */
	public static final String QUERY_SUFFIX_META_DATA = "Select * from ";

}
