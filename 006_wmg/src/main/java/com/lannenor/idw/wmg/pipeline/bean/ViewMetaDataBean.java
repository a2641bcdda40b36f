/*
 * Holds the metadata for one view: its source DDL, its transformed DDL, the database it belongs
 * to, its column metadata, and the options used to build a table from it (split, partition,
 * cluster, buckets, transactional). Two beans are equal when their trimmed names match ignoring
 * case, and hashCode follows the same rule. Ordering uses only rank. equals has a side effect: on
 * a name match it copies this bean's table options and column map into the argument. Any caller of
 * equals, including a collection lookup, therefore changes the bean it compares against.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The fields name and isSelected, used below, are inherited and are not declared in this class.
 */
public class ViewMetaDataBean extends EntityMetaDataBean implements
		Comparable<ViewMetaDataBean> {

	private Long id;
	private Integer entity_id;
	private DatabaseMetaDataBean databaseMetaData;
	private String edwViewDdl;
	private String transformedViewDdl;
	private boolean success;
	/**
	 * Keys must be lowercase and trimmed, because getColumnByName lowercases and trims the name
	 * before it looks it up.
	 */
	private Map<String, ColumnMetaDataBean> columnMetaDatas = new HashMap<String, ColumnMetaDataBean>();
	private String mappedName;
	private Integer rank;
	private String splitBy;
	private String partitionBy;
	private String clusterBy;
	private Integer noOfBuckets;
	/**
	 * equals ORs this flag into the other bean, so once it is true on either side it stays true.
	 */
	private Boolean asTable = false;
	// Table name qualified with database name
	private String qualifiedTableName = null;
	private Boolean isTransactional = false;
	// TO check the object is used in any other Object
	private Boolean used = false;
	private Integer noOfMappers;
	// DDLTranformation Staging Table
	private String ddlStagingTable;
	private String description;
	private String manualTransformedQueryStr;
	private Boolean isManualylValidated = false;
	/**
	 * Starts as true, and equals passes it on only when this bean has an id.
	 */
	private Boolean isBucketingEnabled = true;
	private List<ReferenceTable> referenceTables = new ArrayList<ReferenceTable>();
	private String lastmodifiedcolumn;
	private String additionalConfiguration;
	private String type;

	public String getAdditionalConfiguration() {
		return additionalConfiguration;
	}

	public void setAdditionalConfiguration(String additionalConfiguration) {
		this.additionalConfiguration = additionalConfiguration;
	}

	/**
	 * name stays null here, and equals and hashCode both call name.trim(). Set a name before
	 * comparing this bean or putting it in a hashed collection.
	 */
	public ViewMetaDataBean() {
		qualifiedTableName = null;
	}

	/**
	 * Neither this constructor nor the other two sets id, rank or the columns, so those keep their
	 * field defaults.
	 */
	public ViewMetaDataBean(DatabaseMetaDataBean databaseMetaData, String name) {
		this.databaseMetaData = databaseMetaData;
		this.name = name;
	}

	public ViewMetaDataBean(DatabaseMetaDataBean databaseMetaData, String name,
			String edwViewDdl, String transformedViewDdl) {
		this.databaseMetaData = databaseMetaData;
		this.name = name;
		this.edwViewDdl = edwViewDdl;
		this.transformedViewDdl = transformedViewDdl;
	}

	public ViewMetaDataBean(String name, String edwViewDdl,
			String transformedViewDdl) {
		this.name = name;
		this.edwViewDdl = edwViewDdl;
		this.transformedViewDdl = transformedViewDdl;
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

	public DatabaseMetaDataBean getDatabaseMetaData() {
		return databaseMetaData;
	}

	public void setDatabaseMetaData(DatabaseMetaDataBean databaseMetaData) {
		this.databaseMetaData = databaseMetaData;
	}

	public String getEdwViewDdl() {
		return edwViewDdl;
	}

	public void setEdwViewDdl(String edwViewDdl) {
		this.edwViewDdl = edwViewDdl;
	}

	public String getTransformedViewDdl() {
		return transformedViewDdl;
	}

	public void setTransformedViewDdl(String transformedViewDdl) {
		this.transformedViewDdl = transformedViewDdl;
	}

	/**
	 * Returns the map's values view rather than a separate list, so later changes to the map show
	 * up in it.
	 */
	public Collection<ColumnMetaDataBean> getColumnMetaDatas() {
		return columnMetaDatas.values();
	}

	/**
	 * Returns the live map. equals hands this same instance to the other bean, so after a match
	 * both beans share one map.
	 */
	public Map<String, ColumnMetaDataBean> getColumnMetaDatasMap() {
		return this.columnMetaDatas;
	}

	public void setColumnMetaDatas(
			Map<String, ColumnMetaDataBean> columnMetaDatas) {
		this.columnMetaDatas = columnMetaDatas;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Boolean getIsBucketingEnabled() {
		return isBucketingEnabled;
	}

	public void setIsBucketingEnabled(Boolean isBucketingEnabled) {
		this.isBucketingEnabled = isBucketingEnabled;
	}

	/**
	 * Matching is by name only. On a match, asTable and isSelected become true on the argument if
	 * they are true on either bean. Split, partition, cluster, bucket count, columns and the
	 * last-modified column are overwritten with this bean's values. The return value depends only
	 * on the names.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean status = false;
		if (obj instanceof ViewMetaDataBean) {
			ViewMetaDataBean viewMetaDataBean = (ViewMetaDataBean) obj;
			if (viewMetaDataBean.getName().trim()
					.equalsIgnoreCase(this.getName().trim())) {
				status = true;
				// When this bean has an id, the argument also takes that id and the bucketing
				// flag. Otherwise the argument keeps its own id and bucketing flag.
				if(id != null)
				{
					viewMetaDataBean.setId(id);
					viewMetaDataBean.setAsTable(asTable ? true :viewMetaDataBean.getAsTable());
					viewMetaDataBean.setIsSelected(isSelected ? true : viewMetaDataBean.getIsSelected());
					viewMetaDataBean.setPartitionBy(this.getPartitionBy());
					viewMetaDataBean.setSplitBy(this.getSplitBy());
					viewMetaDataBean.setClusterBy(this.getClusterBy());
					viewMetaDataBean.setNoOfBuckets(this.getNoOfBuckets());
					// From here on, a column change made through either bean is seen by both.
					viewMetaDataBean.setColumnMetaDatas(this.getColumnMetaDatasMap());
					viewMetaDataBean.setIsBucketingEnabled(this.getIsBucketingEnabled());
					viewMetaDataBean.setLastmodifiedcolumn(this.getLastmodifiedcolumn());
				}
				else {
				viewMetaDataBean.setAsTable(asTable ? true :viewMetaDataBean.getAsTable());
				viewMetaDataBean.setIsSelected(isSelected ? true : viewMetaDataBean.getIsSelected());
				viewMetaDataBean.setPartitionBy(this.getPartitionBy());
				viewMetaDataBean.setSplitBy(this.getSplitBy());
				viewMetaDataBean.setClusterBy(this.getClusterBy());
				viewMetaDataBean.setNoOfBuckets(this.getNoOfBuckets());
				viewMetaDataBean.setColumnMetaDatas(this.getColumnMetaDatasMap());
				viewMetaDataBean.setLastmodifiedcolumn(this.getLastmodifiedcolumn());
				}
				
			}
		}
		return status;
	}

	/**
	 * Sorts ascending by rank, and a null rank sorts before any non-null rank. For example, ranks
	 * 3 and 5 give -1, null against 2 gives -1, and equal ranks or two nulls give 0. Because this
	 * ignores names, two beans with different names can still compare as 0.
	 */
	@Override
	public int compareTo(ViewMetaDataBean vmdb) {
		if (Objects.equals(this.rank, vmdb.rank))
			return 0;

		else if (this.rank != null && vmdb.rank == null)
			return 1;

		else if (this.rank == null && vmdb.rank != null)
			return -1;

		else if (this.rank == null && vmdb.rank == null)
			return 1;

		else if (this.rank > vmdb.rank)
			return 1;
		else
			return -1;
	}

	/**
	 * Agrees with equals: " Sales " and "SALES" both hash the string "sales".
	 */
	@Override
	public int hashCode() {
		return this.name.trim().toLowerCase().hashCode();
	}

	public String getMappedName() {
		return mappedName;
	}

	public void setMappedName(String mappedName) {
		this.mappedName = mappedName;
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

	public String getClusterBy() {
		return clusterBy;
	}

	public void setClusterBy(String clusterBy) {
		this.clusterBy = clusterBy;
	}

	public Integer getNoOfBuckets() {
		return noOfBuckets;
	}

	public void setNoOfBuckets(Integer noOfBuckets) {
		this.noOfBuckets = noOfBuckets;
	}

	public Boolean getAsTable() {
		return asTable;
	}

	public void setAsTable(Boolean asTable) {
		this.asTable = asTable;
	}

	public Boolean getIsTransactional() {
		return isTransactional;
	}

	public void setIsTransactional(Boolean isTransactional) {
		this.isTransactional = isTransactional;
	}

	public Boolean getUsed() {
		return used;
	}

	public void setUsed(Boolean used) {
		this.used = used;
	}

	public Integer getNoOfMappers() {
		return noOfMappers;
	}

	public void setNoOfMappers(Integer noOfMappers) {
		this.noOfMappers = noOfMappers;
	}

	/**
	 * Leaves out columns, options and rank, so two beans that print the same can still differ.
	 */
	@Override
	public String toString() {
		return "ViewMetaDataBean [id=" + id + " , name=" + name
				+ "  ,qualifiedName= " + qualifiedTableName + " , edwViewDdl=" + edwViewDdl
				+ " , transformedViewDdl=" + transformedViewDdl + " , additionalConfiguration="
				+ additionalConfiguration + "]";
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	public String getDdlStagingTable() {
		return ddlStagingTable;
	}

	public void setDdlStagingTable(String ddlStagingTable) {
		this.ddlStagingTable = ddlStagingTable;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getManualTransformedQueryStr() {
		return manualTransformedQueryStr;
	}

	public void setManualTransformedQueryStr(String manualTransformedQueryStr) {
		this.manualTransformedQueryStr = manualTransformedQueryStr;
	}

	public Boolean isManualylValidated() {
		return isManualylValidated;
	}

	public void setManualylValidated(Boolean isManualylValidated) {
		this.isManualylValidated = isManualylValidated;
	}

	/**
	 * Returns the live list, so callers can add references without calling the setter.
	 */
	public List<ReferenceTable> getReferenceTables() {
		return referenceTables;
	}

	/**
	 * Keeps only the text after the last dot and lowercases and trims it. For example,
	 * "db.orders.Order_ID" becomes the key "order_id". A null argument or an unknown column
	 * returns null.
	 */
	public ColumnMetaDataBean getColumnByName(String columnString) {

		if (columnString != null) {
			String[] split = columnString.split("\\.");
			String columnName = split[split.length - 1];
			// The containsKey check lets a key that is present with a null value return null just
			// as a missing key does.
			if (columnMetaDatas.containsKey(columnName.toLowerCase().trim())) {
				return columnMetaDatas.get(columnName.toLowerCase().trim());
			}
		}

		return null;
	}

	public String getQualifiedTableName() {
		return qualifiedTableName;
	}

	public void setQualifiedTableName(String qualifiedTableName) {
		this.qualifiedTableName = qualifiedTableName;
	}

	public void setReferenceTables(List<ReferenceTable> referenceTables) {
		this.referenceTables = referenceTables;
	}

	public String getLastmodifiedcolumn() {
		return lastmodifiedcolumn;
	}

	public void setLastmodifiedcolumn(String lastmodifiedcolumn) {
		this.lastmodifiedcolumn = lastmodifiedcolumn;
	}
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
