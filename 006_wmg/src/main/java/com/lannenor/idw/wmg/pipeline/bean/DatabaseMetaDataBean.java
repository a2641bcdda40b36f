/*
 * Holds the metadata captured for one source database: connection and naming details, settings for
 * delimited data extraction, and collections of table, view, query, sequence and subprogram beans.
 * Tables and views sit in maps keyed by name. The lookup methods resolve a caller's name by first
 * trying the whole lower-cased name and then, for a dotted name, only its last segment.
 * getColumnDataType and getColumnMetaData search tables before views, so a table wins when both
 * hold the same name. Most other members are plain accessors over mutable, shared references.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class DatabaseMetaDataBean implements Serializable {

	private Long	id;

	private StageBean stage;

	private String name;
	
	private String userName;
	
	private String dbType;

	private String description;

	private Date extractionDate;
	
	private String queryHistorydownloadLink;
	
	private String topOffloadableQueriesHistorydownloadLink;
	
	private String warehouseDir;
	
	/**
	 * Keyed by view name. The lookups lower-case the requested name before calling containsKey, so
	 * only keys stored in lower case can ever be found. Starts as an empty map, but a constructor
	 * or setViewMetaDatas may replace it with null, which getViewMetaDatas and getViewMetaByName
	 * tolerate.
	 */
	private Map<String, ViewMetaDataBean> viewMetaDatas = new HashMap<String, ViewMetaDataBean>(0);

	/**
	 * Follows the same lower-case keying rule as the view map. getTableMetaDatas,
	 * containsViewInMetaStore's table counterpart excepted, and getTableMetaByNameDG call methods
	 * on it directly, so those need it non-null.
	 */
	private Map<String, TableMetaDataBean> tableMetaDatas = new HashMap<String, TableMetaDataBean>(0);

	private Set<QueryMetaDataBean> topOffloadableQueries = new HashSet<QueryMetaDataBean>(0);
	
	private Set<SequenceMetaDataBean> sequenceMetaDatas = new HashSet<SequenceMetaDataBean>(0);
	
	private Set<PLSQLSubprogramBean> plsqlSubprograms = new HashSet<PLSQLSubprogramBean>(0);

	private DBObjectsMappingBean dbObjectsMapping;
	
	private String mappedName;
	
	private String recordSeparator;
	
	private String fieldSeparator;
	
	/**
	 * Defaults to false, so the flag reads as false rather than null when it is never set.
	 */
	private Boolean hasColumnHeaders = false;
	
	private String blankColumnValue;
	
	private String escapedBy;
	
	/**
	 * Defaults to true. Both the Overwrite and the Override accessor pairs read and write this one
	 * field.
	 */
	private Boolean dataOverwrite = true;
	
	private String hostName;
	
	private String databaseName;
	
	private String sourceName;
	
	private String schemaName;
	
	private String warehouseName;

	public String getWarehouseDir() {
		return warehouseDir;
	}

	public void setWarehouseDir(String warehouseDir) {
		this.warehouseDir = warehouseDir;
	}

	public Boolean getDataOverwrite() {
		return dataOverwrite;
	}

	public void setDataOverwrite(Boolean dataOverwrite) {
		this.dataOverwrite = dataOverwrite;
	}

	public DatabaseMetaDataBean() {
	}

	public DatabaseMetaDataBean(String name) {
		this.name = name;
	}

	/**
	 * Stores the given maps and set by reference, replacing the empty defaults; passing null
	 * leaves that field null. Later changes to the caller's collections show through this bean,
	 * and the reverse.
	 */
	public DatabaseMetaDataBean(
			StageBean stage, String name, String description, Date extractionDate,
			Map<String, ViewMetaDataBean> viewMetaDatas,
			Map<String, TableMetaDataBean> tableMetaDatas,
			Set<QueryMetaDataBean> topOffloadableQueries) {

		this.stage = stage;
		this.name = name;
		this.description = description;
		this.extractionDate = extractionDate;
		this.viewMetaDatas = viewMetaDatas;
		this.tableMetaDatas = tableMetaDatas;
		this.topOffloadableQueries = topOffloadableQueries;
	}
	
	
	
	public String getTopOffloadableQueriesHistorydownloadLink() {
		return topOffloadableQueriesHistorydownloadLink;
	}

	public void setTopOffloadableQueriesHistorydownloadLink(String topOffloadableQueriesHistorydownloadLink) {
		this.topOffloadableQueriesHistorydownloadLink = topOffloadableQueriesHistorydownloadLink;
	}

	/**
	 * Like the fuller constructor but without a stage or views, so viewMetaDatas keeps its empty
	 * default. The TreeSet is stored as the Set field, so the query set keeps whatever ordering
	 * that TreeSet was built with until setTopOffloadableQueries replaces it.
	 */
	public DatabaseMetaDataBean(
			String name, String description, Date extractionDate,
			Map<String, TableMetaDataBean> tableMetaDatas,
			TreeSet<QueryMetaDataBean> topOffloadableQueries) {

		this.name = name;
		this.description = description;
		this.extractionDate = extractionDate;
		this.tableMetaDatas = tableMetaDatas;
		this.topOffloadableQueries = topOffloadableQueries;
	}
	
	/**
	 * Leaves every collection at its empty default and the flags at false and true.
	 */
	public DatabaseMetaDataBean(String name, String description, Date extractionDate) {
		this.name = name;
		this.description = description;
		this.extractionDate = extractionDate;
	}
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(final String userName) {
		this.userName = userName;
	}
	
	public String getDbType() {
		return dbType;
	}

	public void setDbType(final String dbType) {
		this.dbType = dbType;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public StageBean getStage() {
		return this.stage;
	}

	public void setStage(StageBean tbl_stage) {
		this.stage = tbl_stage;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getExtractionDate() {
		return this.extractionDate;
	}

	public void setExtractionDate(Date extractionDate) {
		this.extractionDate = extractionDate;
	}

	/**
	 * Returns the live values view of the view map, so removing from it removes map entries. When
	 * the map is null, a fresh empty HashMap supplies an empty collection instead, so callers can
	 * always iterate.
	 */
	public Collection<ViewMetaDataBean> getViewMetaDatas() {
		return viewMetaDatas != null ? viewMetaDatas.values() : new HashMap<String, ViewMetaDataBean>().values();
	}
	
	public Map<String, ViewMetaDataBean> getViewMetaDatasMap() {
		return viewMetaDatas;
	}

	public void setViewMetaDatas(Map<String, ViewMetaDataBean> viewMetaDatas) {
		this.viewMetaDatas = viewMetaDatas;
	}

	/**
	 * Unlike getViewMetaDatas, this has no null fallback, so the table map must be non-null. The
	 * result is the map's live values view.
	 */
	public Collection<TableMetaDataBean> getTableMetaDatas() {
		return tableMetaDatas.values();
	}
	
	public Map<String, TableMetaDataBean> getTableMetaDatasMap() {
		return tableMetaDatas;
	}

	/**
	 * Returned by reference, so adding to it changes this bean's set directly.
	 */
	public Set<SequenceMetaDataBean> getSequenceMetaDatas() {
		return sequenceMetaDatas;
	}

	public void setSequenceMetaDatas(Set<SequenceMetaDataBean> sequenceMetaDatas) {
		this.sequenceMetaDatas = sequenceMetaDatas;
	}

	public void setTableMetaDatas(Map<String, TableMetaDataBean> tableMetaDatas) {
		this.tableMetaDatas = tableMetaDatas;
	}

	public Set<QueryMetaDataBean> getTopOffloadableQueries() {
		return this.topOffloadableQueries;
	}

	public void setTopOffloadableQueries(Set<QueryMetaDataBean> top_offload_queries_history) {
		this.topOffloadableQueries = top_offload_queries_history;
	}
	
	public String getQueryHistorydownloadLink() {
		return queryHistorydownloadLink;
	}

	public void setQueryHistorydownloadLink(final String queryHistorydownloadLink) {
		this.queryHistorydownloadLink = queryHistorydownloadLink;
	}

	public String getMappedName() {
		return mappedName;
	}

	public void setMappedName(String mappedName) {
		this.mappedName = mappedName;
	}

	/**
	 * Second name for the dataOverwrite getter. It returns the same field as getDataOverwrite, so
	 * a change made through either pair is seen by both.
	 */
	public Boolean getDataOverride() {
		return dataOverwrite;
	}

	public void setDataOverride(Boolean dataOverride) {
		this.dataOverwrite = dataOverride;
	}
	
	/**
	 * Resolves a column's data type in two passes, tables then views, each using the same
	 * four-step match. For tabName " HR.Employees " and colName "E.Salary", the table map is tried
	 * with "hr.employees", then, because the trimmed name splits into two parts, with "employees".
	 * Inside that table's column map, "e.salary" is tried, then "salary". A table that matches but
	 * lacks the column does not stop the search; the view pass runs next. tabName must be non-null
	 * whenever either map is present.
	 */
	public String getColumnDataType(String tabName,String colName){

		if (tableMetaDatas != null) {

			// Splits on a literal dot because the regex is escaped. A name without a dot gives one
			// element, which skips the suffix fallback below.
			String [] splittedTabName = tabName.trim().split("\\.");
			Map<String, ColumnMetaDataBean> colmap = null;

			if(tableMetaDatas.containsKey(tabName.toLowerCase().trim()))
				colmap = tableMetaDatas.get(tabName.toLowerCase().trim()).getColumnMetaDatasMap();
			else if(splittedTabName.length>1 && tableMetaDatas.containsKey(splittedTabName[splittedTabName.length-1].toLowerCase().trim()))
				colmap = tableMetaDatas.get(splittedTabName[splittedTabName.length-1].toLowerCase().trim()).getColumnMetaDatasMap();
			// colmap stays null when neither the full name nor its last segment is a key, which
			// skips the column lookup.
			if(null!=colmap) {
				String [] splittedColName = colName.trim().split("\\.");
				if(colmap.containsKey(colName.toLowerCase().trim())){
					return colmap.get(colName.toLowerCase().trim()).getDataType();
					}else if(splittedColName.length>1 && colmap.containsKey(splittedColName[splittedColName.length-1].toLowerCase().trim())){
					return colmap.get(splittedColName[splittedColName.length-1].toLowerCase().trim()).getDataType();
				}
			}
		}
		// Reached when the table pass found no type, either because no table matched or because
		// the matching table lacked the column.
		if (viewMetaDatas != null) {

			String [] splittedTabName = tabName.trim().split("\\.");
			Map<String, ColumnMetaDataBean> colmap = null;

			if(viewMetaDatas.containsKey(tabName.toLowerCase().trim()))
				colmap = viewMetaDatas.get(tabName.toLowerCase().trim()).getColumnMetaDatasMap();
			else if(splittedTabName.length>1 && viewMetaDatas.containsKey(splittedTabName[splittedTabName.length-1].toLowerCase().trim()))
				colmap = viewMetaDatas.get(splittedTabName[splittedTabName.length-1].toLowerCase().trim()).getColumnMetaDatasMap();
			if(null!=colmap) {
				String [] splittedColName = colName.trim().split("\\.");
				if(colmap.containsKey(colName.toLowerCase().trim())){
					return colmap.get(colName.toLowerCase().trim()).getDataType();
					}else if(splittedColName.length>1 && colmap.containsKey(splittedColName[splittedColName.length-1].toLowerCase().trim())){
					return colmap.get(splittedColName[splittedColName.length-1].toLowerCase().trim()).getDataType();
				}
			}
		}
		
		// An empty string rather than null signals that no table or view holds the column.
		return "";
	}
	
	/**
	 * Uses the same table-then-view order as getColumnDataType. Name resolution is delegated to
	 * getTableMetaByName and getViewMetaByName, and column resolution to the beans'
	 * getColumnByName, and the column bean itself is returned. Returns null when neither pass
	 * finds the column.
	 */
	public ColumnMetaDataBean getColumnMetaData(String tabName,String colName){

		if (tableMetaDatas != null) {

			TableMetaDataBean tableMetaDatasBean = this.getTableMetaByName(tabName);
			if(tableMetaDatasBean!=null) {
				ColumnMetaDataBean columnGetByName = tableMetaDatasBean.getColumnByName(colName);
				if(columnGetByName!=null)
					return columnGetByName;
			}
			
		}
		if (viewMetaDatas != null) {

			ViewMetaDataBean viewMetaDatasBean = this.getViewMetaByName(tabName);
			if(viewMetaDatasBean!=null) {
				ColumnMetaDataBean columnGetByName = viewMetaDatasBean.getColumnByName(colName);
				if(columnGetByName!=null)
					return columnGetByName;
			}
		}
		
		return null;
	}
	
	/**
	 * Returns true when the lower-cased name is a key, or when a dotted name's last segment is;
	 * "dw.CUSTOMER" matches a key "customer". The whole name is lower-cased without trimming,
	 * while the segment split trims first. A null table map yields false.
	 */
	public boolean containsTableInMetaStore(String tableName) {
		if(null!= tableMetaDatas && tableMetaDatas.containsKey(tableName.toLowerCase()))
			return true;
		else {
			String[] splittedTabName = tableName.trim().split("\\.");
			if(null!= tableMetaDatas && splittedTabName.length>1 && tableMetaDatas.containsKey(splittedTabName[splittedTabName.length-1].toLowerCase()) ) {
				return true;
			}
		}
			
		return false;
	}
	
	/**
	 * Uses the same matching as containsTableInMetaStore against the view map, but has no null
	 * check, so the view map must be non-null.
	 */
	public boolean containsViewInMetaStore(String tableName) {
		if(viewMetaDatas.containsKey(tableName.toLowerCase()))
			return true;
		else {
			String[] splittedTabName = tableName.trim().split("\\.");
			if(splittedTabName.length>1 && viewMetaDatas.containsKey(splittedTabName[splittedTabName.length-1].toLowerCase()) ) {
				return true;
			}
		}
			
		return false;
	}
	
	/**
	 * Null-safe for both the map and the name, returning null in either case. For "sales.ORDERS"
	 * it tries "sales.orders", then "orders". A single-segment name that misses gets no second
	 * lookup.
	 */
	public TableMetaDataBean getTableMetaByName(String tableName){
		if(null!= tableMetaDatas && null!=tableName && tableMetaDatas.containsKey(tableName.toLowerCase())) {
			return tableMetaDatas.get(tableName.toLowerCase());
		} else {
			String[] splittedTabName = null!=tableName?tableName.trim().split("\\."):null;
			if(null!= tableMetaDatas && splittedTabName != null && splittedTabName.length>1 && tableMetaDatas.containsKey(splittedTabName[splittedTabName.length-1].toLowerCase()) ) {
			return tableMetaDatas.get(splittedTabName[splittedTabName.length-1].toLowerCase());
		}
		}
		
		return null;
	}
	
	/**
	 * Stricter than getTableMetaByName: it trims and lower-cases the name and accepts only an
	 * exact key, with no last-segment fallback, so "sales.orders" does not find a key "orders".
	 * Only a null name is guarded; the table map must be non-null.
	 */
	public TableMetaDataBean getTableMetaByNameDG(String tableName){
		
		if(tableName == null){
			return null;
		}
		
		if(tableMetaDatas.containsKey(tableName.trim().toLowerCase())) {
			
			return tableMetaDatas.get(tableName.trim().toLowerCase());
		}
		
		
		return null;
	}
	
	/**
	 * Mirrors getTableMetaByName over the view map. A null map returns null, but viewName must be
	 * non-null.
	 */
	public ViewMetaDataBean getViewMetaByName(String viewName){
		if(null == viewMetaDatas)
			return null;
		
		if(viewMetaDatas.containsKey(viewName.toLowerCase())) {
			return viewMetaDatas.get(viewName.toLowerCase());
		} else {
			String[] splittedTabName = viewName.trim().split("\\.");
			if(splittedTabName.length>1 && viewMetaDatas.containsKey(splittedTabName[splittedTabName.length-1].toLowerCase()) ) {
			return viewMetaDatas.get(splittedTabName[splittedTabName.length-1].toLowerCase());
		}
		}
		
		return null;
	}

	public String getRecordSeparator() {
		return recordSeparator;
	}

	public void setRecordSeparator(String recordSeparator) {
		this.recordSeparator = recordSeparator;
	}

	public String getFieldSeparator() {
		return fieldSeparator;
	}

	public void setFieldSeparator(String fieldSeparator) {
		this.fieldSeparator = fieldSeparator;
	}

	public Boolean getHasColumnHeaders() {
		return hasColumnHeaders;
	}

	public void setHasColumnHeaders(Boolean hasColumnHeaders) {
		this.hasColumnHeaders = hasColumnHeaders;
	}

	public String getBlankColumnValue() {
		return blankColumnValue;
	}

	public void setBlankColumnValue(String blankColumnValue) {
		this.blankColumnValue = blankColumnValue;
	}

	public String getEscapedBy() {
		return escapedBy;
	}

	public void setEscapedBy(String escapedBy) {
		this.escapedBy = escapedBy;
	}

	public DBObjectsMappingBean getDbObjectsMapping() {
		return dbObjectsMapping;
	}

	public void setDbObjectsMapping(DBObjectsMappingBean dbObjectsMapping) {
		this.dbObjectsMapping = dbObjectsMapping;
	}

	public Set<PLSQLSubprogramBean> getPlsqlSubprograms() {
		return plsqlSubprograms;
	}

	public void setPlsqlSubprograms(Set<PLSQLSubprogramBean> plsqlSubprograms) {
		this.plsqlSubprograms = plsqlSubprograms;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	/**
	 * @return the warehouseName
	 */
	public String getWarehouseName() {
		return warehouseName;
	}

	/**
	 * @param warehouseName the warehouseName to set
	 */
	public void setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
	}

	/**
	 * Nested beans and collections are appended through String.valueOf, so each element's own
	 * toString appears and null fields print as null. A large table or view map makes this string
	 * long.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DatabaseMetaDataBean [id=");
		builder.append(id);
		builder.append(", stage=");
		builder.append(stage);
		builder.append(", name=");
		builder.append(name);
		builder.append(", userName=");
		builder.append(userName);
		builder.append(", dbType=");
		builder.append(dbType);
		builder.append(", description=");
		builder.append(description);
		builder.append(", extractionDate=");
		builder.append(extractionDate);
		builder.append(", queryHistorydownloadLink=");
		builder.append(queryHistorydownloadLink);
		builder.append(", topOffloadableQueriesHistorydownloadLink=");
		builder.append(topOffloadableQueriesHistorydownloadLink);
		builder.append(", viewMetaDatas=");
		builder.append(viewMetaDatas);
		builder.append(", tableMetaDatas=");
		builder.append(tableMetaDatas);
		builder.append(", topOffloadableQueries=");
		builder.append(topOffloadableQueries);
		builder.append(", sequenceMetaDatas=");
		builder.append(sequenceMetaDatas);
		builder.append(", plsqlSubprograms=");
		builder.append(plsqlSubprograms);
		builder.append(", dbObjectsMapping=");
		builder.append(dbObjectsMapping);
		builder.append(", mappedName=");
		builder.append(mappedName);
		builder.append(", recordSeparator=");
		builder.append(recordSeparator);
		builder.append(", fieldSeparator=");
		builder.append(fieldSeparator);
		builder.append(", hasColumnHeaders=");
		builder.append(hasColumnHeaders);
		builder.append(", blankColumnValue=");
		builder.append(blankColumnValue);
		builder.append(", escapedBy=");
		builder.append(escapedBy);
		builder.append(", dataOverwrite=");
		builder.append(dataOverwrite);
		builder.append(", hostName=");
		builder.append(hostName);
		builder.append(", databaseName=");
		builder.append(databaseName);
		builder.append("]");
		return builder.toString();
	}

	
}
