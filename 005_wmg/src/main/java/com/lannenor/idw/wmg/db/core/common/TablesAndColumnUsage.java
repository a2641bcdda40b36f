package com.lannenor.idw.wmg.db.core.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class do provide the information on a Table and its column usages.
 *
 */
public class TablesAndColumnUsage {
	
	/**
	 * Construct a List of Query MetaData 
	 */
	public List<QueryMetaDataExtract> queryMetaDataList = new ArrayList<>();
	
	/**
	 * Construct Map having the information on the Partitions.
	 */
	public Map<String, String> partitionBy = new HashMap<String, String>();
	
	/**
	 * Construct Map having the information on the Column cluster.
	 */
	public Map<String, String> clusterBy = new HashMap<String, String>();
	
	/**
	 * Construct Map having the information on the Table to Column split.
	 */
	public Map<String, String> splitBy = new HashMap<String, String>();
	
	/**
	 * Construct Map having the information on the cluster Buckets information for the table columns.
	 */
	public Map<String, Integer> clusterByBuckets = new HashMap<String, Integer>();
	
	/**
	 * Construct Map having the information on the numbers of the row for the Table.
	 */
	public Map<String, Long> tableNumberOfRows = new HashMap<String, Long>();

}
