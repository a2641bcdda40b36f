/*
 * Holds the metadata for one table in the pipeline. This covers its names, storage and layout
 * settings (split, partition, cluster, bucket, separators), import settings, column metadata and
 * status, file and query sets. Columns live in a map keyed by column name, and it is rebuilt in
 * ColumnMetaDataBean order whenever it is set or read through the map getter. validForImport,
 * isQueryBased and the name and position lookups derive answers from these fields. equals matches
 * tables by qualified or plain name, but when this bean has an id it also copies its settings,
 * columns, files and id onto the bean it is compared with. So calling equals, directly or through
 * a collection, can change the argument.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import com.lannenor.idw.wmg.pipeline.constants.TableTypes;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Fields name and isSelected are inherited from EntityMetaDataBean and are set directly by the
 * constructors and read by equals, hashCode and toString.
 */
public class TableMetaDataBean extends EntityMetaDataBean {

	// Fields

	private Long id;
	private String db;
	private Integer entity_id;
	private String splitBy;
	private String partitionBy;
	private String clusterBy;
	private String sortedBy;
	private Integer clusterByBuckets;
	private Integer noOfMappers;
	private Integer noOfBuckets;
	/**
	 * Starts false rather than null, so callers unboxing getUsed on a fresh bean get false.
	 */
	private Boolean used=false;
	private Long rowCount;
	private Boolean isTransactional=false;
	private DatabaseMetaDataBean databaseMetaData;
	private String createdon;
	private String updatedon;
	private String description;
	private String databaseName;
	/**
	 * While null, equals and hashCode identify the table by the inherited name instead.
	 */
	private String qualifiedTableName=null;
	// contains the list of column info to be shown on screen/store in the
	// repository
	private Map<String, ColumnMetaDataBean> columnMetaDatas = new HashMap<String, ColumnMetaDataBean>();

	private String mappedName;

	private Set<TableDataStatusBean> tableDataStatuses = new HashSet<TableDataStatusBean>(
			0);
	private Set<FileDataStatusBean> fileDataStatuses = new HashSet<FileDataStatusBean>(
			0);
	private Set<DataLoadFileBean> dataLoadFiles = new HashSet<DataLoadFileBean>(
			0);

	private String additionalConfiguration;
	private Double storageSize;
	private String recordSeparator;
	private String fieldSeparator;
	private Boolean hasColumnHeaders;
	private String blankColumnValue;
	private String escapedBy;
	/**
	 * Starts as a new empty bean, so isQueryBased and equals see a non-null type master unless a
	 * setter or the three-argument constructor replaces it.
	 */
	private TableTypeMasterBean tableTypeMaster = new TableTypeMasterBean();
	/**
	 * getLastModifiedExpressionForImport prefers this column name, uppercased, over
	 * lastModifiedExpression.
	 */
	private String lastmodifiedcolumn;
	private String lastModifiedExpression;
	private String primaryColumnName;
	private String uniqueColumn;
	private Map<String, Object> partitionInfo;
	private List<Map<String, Object>> indexes;
	// contains those columns whose property has been changed
	// e.g. type,description

	private Map<String, ColumnMetaDataBean> changedColumnMetaDatas = new HashMap<String, ColumnMetaDataBean>();
	private Set<IndexMetaDataBean> indexMetaDatas = new HashSet<IndexMetaDataBean>(
			0);
	private String query;
	private String sqoopQuery;
	private String tableSchema;

	private String ddlStagingTable;
	private String ddlOrcTable;

	private Set<QueryMetaDataBean> queryMetaDataResults = new HashSet<QueryMetaDataBean>();

	/**
	 * The elapsed time and query count start at zero rather than null, so callers can add to them
	 * without a null check.
	 */
	private Double totalElapsedTime = 0.0;
	private Integer noOfQueries = 0;

	private String sourceType;
	private String distributeBy;
	private String organize;

	private Boolean isTemp;
	private List<ReferenceTable> referenceTables = new ArrayList<ReferenceTable>();
	private String volume;

	/**
	 * Defaults to true; equals copies this value onto the matched bean.
	 */
	private Boolean isBucketingEnabled = true;

	private Boolean isMigratedFromView = false;
	private Boolean multiSet = false;
	/**
	 * Stays null until set; as a TreeSet it keeps the columns in their natural order.
	 */
	private TreeSet<ColumnMetaDataBean> partitionColumns=null;
	private String storageFormat;


	
	private String joiningCondition;
	private String joinType;
	private String masterTable;
	private String childTable;
	private String entityType;
	/**
	 * Both counters start at zero rather than null.
	 */
	private Long tableOccuranceCount=0L;
	private Long tableSize=0L;


	public Long getTableOccuranceCount() {
		return tableOccuranceCount;
	}
	public void setTableOccuranceCount(Long tableOccuranceCount) {
		this.tableOccuranceCount = tableOccuranceCount;
	}
	

	public Long getTableSize() {
		return tableSize;
	}
	public void setTableSize(Long tableSize) {
		this.tableSize = tableSize;
	}
	
	/**
	 * These accessors read primitive fields declared below them, which default to false.
	 */
	public boolean isCacheRequired() {
		return isCacheRequired;
	}
	public void setCacheRequired(boolean isCacheRequired) {
		this.isCacheRequired = isCacheRequired;
	}
		public boolean isUncacheDone() {
		return isUncacheDone;
	}
	public void setUncacheDone(boolean isUncacheDone) {
		this.isUncacheDone = isUncacheDone;
	}
	public boolean isWMCreated() {
		return isWMCreated;
	}
	public void setWMCreated(boolean isWMCreated) {
		this.isWMCreated = isWMCreated;
	}
	private boolean isCacheRequired=false;
	private boolean isUncacheDone=false;
	private boolean isWMCreated=false;
	private String storageLocation;
	private String compressionType;
	private String schemaName;
	private String warehouseName;
	public String getCompressionType() {
		return compressionType;
	}
	public void setCompressionType(String compressionType) {
		this.compressionType = compressionType;
	}
	public String getStorageLocation() {
		return storageLocation;
	}
	public void setStorageLocation(String storageLocation) {
		this.storageLocation = storageLocation;
	}
	/**
	 * Starts as an empty map, so getNewColumnInfo never returns null unless a caller sets null.
	 */
	private Map<String,String> newColumnInfo=new HashMap<>();
	
	
	public Map<String, String> getNewColumnInfo() {
		return newColumnInfo;
	}
	public void setNewColumnInfo(Map<String, String> newColumnInfo) {
		this.newColumnInfo = newColumnInfo;
	}
	public String getEntityType() {
		return entityType;
	}
	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}
	public String getMasterTable() {
		return masterTable;
	}
	public void setMasterTable(String masterTable) {
		this.masterTable = masterTable;
	}
	public String getChildTable() {
		return childTable;
	}
	public void setChildTable(String childTable) {
		this.childTable = childTable;
	}
	public String getJoinType() {
		return joinType;
	}
	public void setJoinType(String joinType) {
		this.joinType = joinType;
	}
	public String getJoiningCondition() {
		return joiningCondition;
	}
	public void setJoiningCondition(String joiningCondition) {
		this.joiningCondition = joiningCondition;
	}
	// Constructors

	/** default constructor */
	public TableMetaDataBean() {
		// qualifiedTableName is left null, so the table is identified by name until a qualified
		// name is set.
		this.qualifiedTableName = null;
	}

	/**
	 * The given type master replaces the default empty one; name and isSelected go to the
	 * inherited fields.
	 */
	public TableMetaDataBean(TableTypeMasterBean tableTypeMaster, String name,
			Boolean isSelected) {
		super();
		this.tableTypeMaster = tableTypeMaster;
		this.name = name;
		this.isSelected = isSelected;
	}

	/**
	 * Keeps the default empty type master and a null qualified name, and sets only the naming and
	 * key-column settings given.
	 */
	public TableMetaDataBean(String name, String description,
			String primaryColumnName, String clusterBy, String splitBy,
			String partitionBy, String uniqueColumn, Boolean isTransactional) {
		super();
		this.name = name;
		this.description = description;
		this.primaryColumnName = primaryColumnName;
		this.clusterBy = clusterBy;
		this.splitBy = splitBy;
		this.partitionBy = partitionBy;
		this.uniqueColumn = uniqueColumn;
		this.isTransactional = isTransactional;
	}

	public TreeSet<ColumnMetaDataBean> getPartitionColumns() {
		return partitionColumns;
	}
	public void setPartitionColumns(TreeSet<ColumnMetaDataBean> partitionColumns) {
		this.partitionColumns = partitionColumns;
	}
	public Integer getEntity_id() {
		return entity_id;
	}
	public void setEntity_id(Integer entity_id) {
		this.entity_id = entity_id;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getOrganize() {
		return organize;
	}

	public void setOrganize(String organize) {
		this.organize = organize;
	}

	public Boolean getIsTemp() {
		return isTemp;
	}

	public void setIsTemp(Boolean isTemp) {
		this.isTemp = isTemp;
	}

	public DatabaseMetaDataBean getDatabaseMetaData() {
		return databaseMetaData;
	}

	public void setDatabaseMetaData(DatabaseMetaDataBean databaseMetaData) {
		this.databaseMetaData = databaseMetaData;
	}

	public TableTypeMasterBean getTableTypeMaster() {
		return tableTypeMaster;
	}

	public void setTableTypeMaster(TableTypeMasterBean tableTypeMaster) {
		this.tableTypeMaster = tableTypeMaster;
	}

	public Long getRowCount() {
		return rowCount;
	}

	public void setRowCount(Long rowCount) {
		this.rowCount = rowCount;
	}

	public String getLastmodifiedcolumn() {
		return lastmodifiedcolumn;
	}

	public void setLastmodifiedcolumn(String lastmodifiedcolumn) {
		this.lastmodifiedcolumn = lastmodifiedcolumn;
	}

	public String getCreatedon() {
		return createdon;
	}

	public void setCreatedon(String createdon) {
		this.createdon = createdon;
	}

	public String getUpdatedon() {
		return updatedon;
	}

	public void setUpdatedon(String updatedon) {
		this.updatedon = updatedon;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPrimaryColumnName() {
		return primaryColumnName;
	}

	public void setPrimaryColumnName(String primaryColumnName) {
		this.primaryColumnName = primaryColumnName;
	}

	public String getClusterBy() {
		return clusterBy;
	}

	public void setClusterBy(String clusterBy) {
		this.clusterBy = clusterBy;
	}

	public String getSplitBy() {
		return splitBy;
	}

	public void setSplitBy(String splitBy) {
		this.splitBy = splitBy;
	}

	public String getPartitionBy() {
		return partitionBy;
	}

	public void setPartitionBy(String partitionBy) {
		this.partitionBy = partitionBy;
	}

	public String getUniqueColumn() {
		return uniqueColumn;
	}

	public void setUniqueColumn(String uniqueColumn) {
		this.uniqueColumn = uniqueColumn;
	}

	public Boolean getIsTransactional() {
		return isTransactional;
	}

	public void setIsTransactional(Boolean isTransactional) {
		this.isTransactional = isTransactional;
	}

	public Map<String, Object> getPartitionInfo() {
		return partitionInfo;
	}

	public void setPartitionInfo(Map<String, Object> partitionInfo) {
		this.partitionInfo = partitionInfo;
	}

	public List<Map<String, Object>> getIndexes() {
		return indexes;
	}

	public void setIndexes(List<Map<String, Object>> indexes) {
		this.indexes = indexes;
	}

	public Integer getClusterByBuckets() {
		return clusterByBuckets;
	}

	public void setClusterByBuckets(Integer clusterByBuckets) {
		this.clusterByBuckets = clusterByBuckets;
	}

	@Deprecated
	public Integer getNoOfMappers() {
		return noOfMappers;
	}
	@Deprecated
	public void setNoOfMappers(Integer noOfMappers) {
		this.noOfMappers = noOfMappers;
	}

	public Integer getNoOfBuckets() {
		return noOfBuckets;
	}

	public void setNoOfBuckets(Integer noOfBuckets) {
		this.noOfBuckets = noOfBuckets;
	}

	/**
	 * Returns the map's live values view, so removing through it removes from this bean. The null
	 * branch applies only if a subclass or reflection cleared the field, since the setter ignores
	 * null.
	 */
	public Collection<ColumnMetaDataBean> getColumnMetaDatas() {
		return columnMetaDatas != null ? columnMetaDatas.values() : null;
	}

	/**
	 * A non-empty map is rebuilt on each call into a LinkedHashMap ordered by ColumnMetaDataBean's
	 * natural ordering, and the field is replaced with it. The merge function never fires because
	 * source keys are already unique. An empty map is returned as it is. Callers get the internal
	 * map itself, so edits to it change this bean.
	 */
	public Map<String, ColumnMetaDataBean> getColumnMetaDatasMap() {
		if(!columnMetaDatas.isEmpty()){LinkedHashMap<String, ColumnMetaDataBean> sortedMap = columnMetaDatas.entrySet()
                .stream()
                .sorted(Map.Entry.<String, ColumnMetaDataBean>comparingByValue())
                .collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue(), (e1, e2) -> e2,
                        LinkedHashMap::new));
		columnMetaDatas=sortedMap;}
		return columnMetaDatas;
	}

	/**
	 * Copies the entries into a new LinkedHashMap sorted by value. Later puts to the caller's map
	 * do not reach this bean, though the column objects are shared. A null argument is ignored and
	 * the previous columns stay. getColumnByName looks up lowercase keys, so keys should be stored
	 * lowercase to be found.
	 */
	public void setColumnMetaDatas(Map<String, ColumnMetaDataBean> columnMetaDatas) {
		if (columnMetaDatas != null) {
			LinkedHashMap<String, ColumnMetaDataBean> sortedMap = columnMetaDatas.entrySet().stream()
					.sorted(Map.Entry.<String, ColumnMetaDataBean>comparingByValue())
					.collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue(), (e1, e2) -> e2, LinkedHashMap::new));
			this.columnMetaDatas = sortedMap;
		}
	}

	public Set<IndexMetaDataBean> getIndexMetaDatas() {
		return indexMetaDatas;
	}

	public void setIndexMetaDatas(Set<IndexMetaDataBean> indexMetaDatas) {
		this.indexMetaDatas = indexMetaDatas;
	}

	public Set<TableDataStatusBean> getTableDataStatuses() {
		return tableDataStatuses;
	}

	public void setTableDataStatuses(Set<TableDataStatusBean> tableDataStatuses) {
		this.tableDataStatuses = tableDataStatuses;
	}

	public Map<String, ColumnMetaDataBean> getChangedColumnMetaDatas() {
		return changedColumnMetaDatas;
	}

	public void setChangedColumnMetaDatas(
			Map<String, ColumnMetaDataBean> changedColumnMetaDatas) {
		this.changedColumnMetaDatas = changedColumnMetaDatas;
	}

	public String getLastModifiedExpression() {
		return lastModifiedExpression;
	}

	public void setLastModifiedExpression(String lastModifiedExpression) {
		this.lastModifiedExpression = lastModifiedExpression;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getSqoopQuery() {
		return sqoopQuery;
	}

	public void setSqoopQuery(String sqoopQuery) {
		this.sqoopQuery = sqoopQuery;
	}

	public String getTableSchema() {
		return tableSchema;
	}

	public void setTableSchema(String tableSchema) {
		this.tableSchema = tableSchema;
	}

	public String getDdlStagingTable() {
		return ddlStagingTable;
	}

	public void setDdlStagingTable(String ddlStagingTable) {
		this.ddlStagingTable = ddlStagingTable;
	}

	public String getDdlOrcTable() {
		return ddlOrcTable;
	}

	public void setDdlOrcTable(String ddlOrcTable) {
		this.ddlOrcTable = ddlOrcTable;
	}

	public Boolean getUsed() {
		return used;
	}

	public void setUsed(Boolean used) {
		this.used = used;
	}

	/**
	 * FULL_IMPORT, in any letter case, is always valid. Any other extraction type needs a
	 * last-modified column or expression plus a primary or unique column. For example,
	 * "INCREMENTAL" with lastmodifiedcolumn "upd_ts", no primary column and unique column "id"
	 * returns true. The same bean with no unique column returns false. A null extractionType
	 * throws a NullPointerException.
	 */
	public boolean validForImport(String extractionType) {
		if(extractionType.equalsIgnoreCase("FULL_IMPORT"))
			return true;
		if (StringUtils.isEmpty(getLastModifiedExpressionForImport())) {
			return false;
		} else if (StringUtils.isEmpty(getPrimaryColumnName())
				&& StringUtils.isEmpty(getUniqueColumn())) {
			return false;
		}
		return true;
	}

	/**
	 * Scans only changedColumnMetaDatas, not the full column map, and returns a new list of those
	 * marked not present.
	 */
	public List<ColumnMetaDataBean> getDroppedColumns() {
		List<ColumnMetaDataBean> droppedColumns = new ArrayList<ColumnMetaDataBean>();
		for (ColumnMetaDataBean changedColumn : changedColumnMetaDatas.values()) {
			if (!changedColumn.getIsPresent()) {
				droppedColumns.add(changedColumn);
			}
		}
		return droppedColumns;
	}
	/**
	 * Always answers false, whatever the bean holds.
	 */
	public boolean alreadyPartitionedAtSource()	{
		return false;
	}

	/**
	 * A set last-modified column wins and is uppercased, so "upd_ts" becomes "UPD_TS". Otherwise
	 * the expression is returned unchanged, and null means neither is set.
	 */
	public String getLastModifiedExpressionForImport() {
		if (lastmodifiedcolumn != null) {
			return lastmodifiedcolumn.toUpperCase();
		} else if (lastModifiedExpression != null) {
			return lastModifiedExpression;
		}
		return null;
	}

	/**
	 * The table counts as query based if its type master id equals TableTypes.QUERY, or failing
	 * that if a non-empty query string is held. The null checks let the default empty type master
	 * fall through to the query test.
	 */
	public boolean isQueryBased() {
		if (tableTypeMaster != null && tableTypeMaster.getId() != null
				&& tableTypeMaster.getId() == TableTypes.QUERY) {
			return true;
		} else if (StringUtils.isNotEmpty(query)) {
			return true;
		}
		return false;
	}
	/**
	 * @return the queryMetaDataResults
	 */
	public Set<QueryMetaDataBean> getQueryMetaDataResults() {
		return queryMetaDataResults;
	}

	/**
	 * @param queryMetaDataResults
	 *            the queryMetaDataResults to set
	 */
	public void setQueryMetaDataResults(
			Set<QueryMetaDataBean> queryMetaDataResults) {
		this.queryMetaDataResults = queryMetaDataResults;
	}

	/**
	 * @return the noOfQueries
	 */
	public Integer getNoOfQueries() {
		return noOfQueries;
	}

	/**
	 * @param noOfQueries
	 *            the noOfQueries to set
	 */
	public void setNoOfQueries(Integer noOfQueries) {
		this.noOfQueries = noOfQueries;
	}

	/**
	 * @return the totalElapsedTime
	 */
	public Double getTotalElapsedTime() {
		return totalElapsedTime;
	}

	/**
	 * @param totalElapsedTime
	 *            the totalElapsedTime to set
	 */
	public void setTotalElapsedTime(Double totalElapsedTime) {
		this.totalElapsedTime = totalElapsedTime;
	}

	public Double getStorageSize() {
		return storageSize;
	}

	public void setStorageSize(Double storageSize) {
		this.storageSize = storageSize;
	}

	/**
	 * Only the part after the last dot is used, lowercased. For example, "SALES.ORDERS.Cust_ID"
	 * splits into three parts and looks up "cust_id". A null argument or an unmatched name gives
	 * null.
	 */
	public ColumnMetaDataBean getColumnByName(String columnString) {
		if (columnString != null) {
			String[] split = columnString.split("\\.");
			String columnName = split[split.length - 1];
			if (null != columnMetaDatas) {
				return columnMetaDatas.get(columnName.toLowerCase());
			}
		}
		return null;
	}

	public String getMappedName() {
		return mappedName;
	}

	public void setMappedName(String mappedName) {
		this.mappedName = mappedName;
	}

	/**
	 * Two beans match when their qualified names, or plain names where the qualified name is null,
	 * are equal after trimming and ignoring case. If a chosen name is null this throws a
	 * NullPointerException. Besides answering, a match can write this bean's state into obj, as
	 * the blocks below do.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean status = false;
		if (obj instanceof TableMetaDataBean) {
			TableMetaDataBean tableMetaDataBean = (TableMetaDataBean) obj;
			String srcTableName = tableMetaDataBean.getQualifiedTableName() != null ? tableMetaDataBean
					.getQualifiedTableName() : tableMetaDataBean.getName();
			String destTableName = this.getQualifiedTableName() != null ? this
					.getQualifiedTableName() : this.getName();
			if (srcTableName.trim().equalsIgnoreCase(destTableName.trim())) {
				status = true;

				// Copying happens only when this bean carries an id; a bean without one just
				// reports the name match.
				if (id != null) {
					// Settings are copied only if the type master has an id and this bean is
					// selected. A bean whose description is "SCRIPT", in any case, also needs obj
					// to have a non-null description.
					TableTypeMasterBean tableTypeMasterFromDb = this.getTableTypeMaster();
					if (tableTypeMasterFromDb != null
							&& tableTypeMasterFromDb.getId() != null // for new tables
																// which are not
																// present in
																// database,
																// table type id
																// is null
							&& (this.getDescription() == null || !this
									.getDescription().equalsIgnoreCase("SCRIPT") || tableMetaDataBean.getDescription() != null) 
									&& BooleanUtils.isTrue(this.getIsSelected())) {
							tableMetaDataBean.setTableTypeMaster(tableTypeMasterFromDb);
							tableMetaDataBean.setIsSelected(isSelected);
							tableMetaDataBean.setClusterBy(this.getClusterBy());
							tableMetaDataBean.setPartitionBy(this.getPartitionBy());
							tableMetaDataBean.setSplitBy(this.getSplitBy());
							// if unique columns are present on UI, then update
							// it else consider primary key as unique key
							String uniqueColumns = StringUtils
									.isNotEmpty(this.getUniqueColumn()) ? this
									.getUniqueColumn() : this
									.getPrimaryColumnName();
							tableMetaDataBean.setUniqueColumn(uniqueColumns);
							tableMetaDataBean.setPrimaryColumnName(this.getPrimaryColumnName());
							tableMetaDataBean.setNoOfBuckets(this.getNoOfBuckets());
							tableMetaDataBean.setNoOfMappers(this.getNoOfMappers());
	
							tableMetaDataBean
									.setLastmodifiedcolumn(this.getLastmodifiedcolumn());
							tableMetaDataBean
									.setIsBucketingEnabled(this.getIsBucketingEnabled());
						
					} 
					// These three copies run for any match where this bean has an id, whether or
					// not the settings above were copied. Reading the map getter here also
					// re-sorts this bean's own column map. obj then shares this bean's column
					// objects and its data load file set.
					tableMetaDataBean.setColumnMetaDatas(this.getColumnMetaDatasMap());
					tableMetaDataBean.setDataLoadFiles(this.getDataLoadFiles());
					tableMetaDataBean.setId(id);
					
				}
			}
		}
		return status;
	}
	

	/**
	 * Uses the same name choice as equals, trimmed and lowercased, so names equal ignoring case
	 * give the same hash. A null chosen name throws a NullPointerException.
	 */
	@Override
	public int hashCode() {
		String tableName = qualifiedTableName != null ? qualifiedTableName : name;
		return tableName.trim().toLowerCase().hashCode();
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public Set<FileDataStatusBean> getFileDataStatuses() {
		return fileDataStatuses;
	}

	public void setFileDataStatuses(Set<FileDataStatusBean> fileDataStatuses) {
		this.fileDataStatuses = fileDataStatuses;
	}

	public Set<DataLoadFileBean> getDataLoadFiles() {
		return dataLoadFiles;
	}

	public void setDataLoadFiles(Set<DataLoadFileBean> dataLoadFiles) {
		this.dataLoadFiles = dataLoadFiles;
	}

	public String getDistributeBy() {
		return distributeBy;
	}

	public void setDistributeBy(String distributeBy) {
		this.distributeBy = distributeBy;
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

	public String getSortedBy() {
		return sortedBy;
	}

	public void setSortedBy(String sortedBy) {
		this.sortedBy = sortedBy;
	}

	public List<ReferenceTable> getReferenceTables() {
		return referenceTables;
	}

	public void setReferenceTables(List<ReferenceTable> referenceTables) {
		this.referenceTables = referenceTables;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	/**
	 * Finds the column with the given ordinal position.
	 */
	public ColumnMetaDataBean getColumnByPosition(Integer position) {
		if (position != null) {
			for (ColumnMetaDataBean column : this.columnMetaDatas.values()) {
				if (column.getOrdinalPosition().equals(position)) {
					return column;
				}
			}
		}

		return null;
	}

	public String getDb() {
		return db;
	}

	public void setDb(String db) {
		this.db = db;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public String getQualifiedTableName() {
		return qualifiedTableName;
	}

	public void setQualifiedTableName(String qualifiedTableName) {
		this.qualifiedTableName = qualifiedTableName;
	}

	public Boolean getIsBucketingEnabled() {
		return isBucketingEnabled;
	}

	public void setIsBucketingEnabled(Boolean isBucketingEnabled) {
		this.isBucketingEnabled = isBucketingEnabled;
	}

	public Boolean getIsMigratedFromView() {
		return isMigratedFromView;
	}

	public void setIsMigratedFromView(Boolean isMigratedFromView) {
		this.isMigratedFromView = isMigratedFromView;
	}

	public String getAdditionalConfiguration() {
		return additionalConfiguration;
	}

	public void setAdditionalConfiguration(String additionalConfiguration) {
		this.additionalConfiguration = additionalConfiguration;
	}

	/**
	 * Boolean accessor named with "is"; its setter is setIsMultiSet, and both read and write the
	 * multiSet field.
	 */
	public Boolean isMultiSet() {
		return multiSet;
	}

	public void setIsMultiSet(Boolean isMultiSet) {
		this.multiSet = isMultiSet;
	}

	public String getStorageFormat() {
		return storageFormat;
	}

	public void setStorageFormat(String storageFormat) {
		this.storageFormat = storageFormat;
	}
	public String getSchemaName() {
		return schemaName;
	}
	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}
	
	public String getWarehouseName() {
		return warehouseName;
	}
	public void setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
	}
	
	/**
	 * The column map is printed through its own toString, so output grows with the number of
	 * columns.
	 */
	@Override
	public String toString() {
		return "TableMetaDataBean [id=" + id + " , name=" + name
				+ "  ,qualifiedName=" + qualifiedTableName + " , splitBy="
				+ splitBy + " , partitionBy=" + partitionBy + " , clusterBy="
				+ clusterBy + " , primaryColumnName="
				+ primaryColumnName + " , uniqueColumn=" + uniqueColumn
				+ " , distribute =" + distributeBy + ", organize=" + organize
				+ " , nColumns=" + columnMetaDatas
				+ " , additionalConfiguration=" + additionalConfiguration + "]";
	}

	
}
