package com.lannenor.idw.wmg.db.core.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class to get the details of  queries execution on a Data source.
 *
 */
public class QueryMetaDataExtract {
	
	/**
	 * Details of Table along with the Alias on a Data source.
	 */
	public Map<String,String> tablesAndAlias=new HashMap<>();
	
	/**
	 * Details of Columns and its usage on a Data source.
	 */
	public Map<String,String> columnsUsage=new HashMap<>();
	
	/**
	 * Details of Column and the Conditions on which the column operates in the query
	 * on a Data source.
	 */
	public Map<String,String> conditionColumns=new HashMap<>();

}
