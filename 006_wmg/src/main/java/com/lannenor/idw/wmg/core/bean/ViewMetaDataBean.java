/*
 * Holds metadata for one database view: its source and transformed DDL, its columns, the tables it
 * references, and settings such as partitioning, bucketing, mapper count and rank. Two views are
 * equal when their trimmed names match ignoring case. A match also pushes this view's layout
 * settings and columns onto the other bean, so calling equals can change its argument. Views sort
 * by rank, with unranked views first, and hashCode uses the same trimmed, lower-cased name that
 * equals compares.
 */
package com.lannenor.idw.wmg.core.bean;

import com.lannenor.idw.wmg.pipeline.bean.EntityMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.ReferenceTable;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The name and the selection flag used below are inherited from the entity metadata base class
 * rather than declared here.
 */
public class ViewMetaDataBean extends EntityMetaDataBean implements Comparable<ViewMetaDataBean>{
	
	private Long id;
	private DatabaseMetaDataBean databaseMetaData;
	private String edwViewDdl;
	private String transformedViewDdl;
	private boolean success;
	
	public ViewMetaDataBean(){
		
	}

	/**
	 * Starts as an empty set so a bean built by any constructor has a column set to add to; the
	 * order inside it is decided by ColumnMetaDataBean.
	 */
	private TreeSet<ColumnMetaDataBean> columnMetaDatas = new TreeSet<ColumnMetaDataBean>(); 
	
	/**
	 * Leaves both DDL strings null until their setters are called.
	 */
	public ViewMetaDataBean(DatabaseMetaDataBean databaseMetaData, String name){
		this.databaseMetaData = databaseMetaData;
		this.name = name;
	}
	
	public ViewMetaDataBean(DatabaseMetaDataBean databaseMetaData,
			String name, String edwViewDdl, String transformedViewDdl) {
		super();
		this.databaseMetaData = databaseMetaData;
		this.name = name;
		this.edwViewDdl = edwViewDdl;
		this.transformedViewDdl = transformedViewDdl;
	}
	
	/**
	 * Leaves databaseMetaData null, so code that needs the owning database must set it separately.
	 */
	public ViewMetaDataBean(String name,String edwViewDdl, String transformedViewDdl) {
		super();
		this.name = name;
		this.edwViewDdl = edwViewDdl;
		this.transformedViewDdl = transformedViewDdl;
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
	 * Returns the set itself, not a copy, so changes the caller makes show up in this bean.
	 */
	public TreeSet<ColumnMetaDataBean> getColumnMetaDatas() {
		return columnMetaDatas;
	}

	public void setColumnMetaDatas(TreeSet<ColumnMetaDataBean> columnMetaDatas) {
		this.columnMetaDatas = columnMetaDatas;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	
	
	
	/**
	 * Matching trims both names and ignores case, so "Sales " equals "SALES". On a match, the
	 * argument takes this view's partition, split, cluster, bucket and column settings. Its
	 * asTable and selection flags become true if either side's was true, and the id is copied only
	 * when this view has one. A false result leaves the argument untouched.
	 */
	public boolean equals(Object obj) {
		boolean status = false;

		if (obj instanceof ViewMetaDataBean) {
			ViewMetaDataBean viewMetaDataBean = (ViewMetaDataBean) obj;
			if (viewMetaDataBean.getName().trim()
					.equalsIgnoreCase(this.getName().trim())) {
				status = true;
				if(id != null){
					viewMetaDataBean.setId(this.id);
					viewMetaDataBean.setAsTable(this.asTable ? true: viewMetaDataBean.getAsTable());
					viewMetaDataBean.setIsSelected(this.isSelected ? true: viewMetaDataBean.getIsSelected());
					viewMetaDataBean.setPartitionBy(this.getPartitionBy());
					viewMetaDataBean.setSplitBy(this.getSplitBy());
					viewMetaDataBean.setClusterBy(this.getClusterBy());
					viewMetaDataBean.setNoOfBuckets(this.getNoOfBuckets());
					// Hands over the same set object rather than a copy, so after a match both
					// views share one column set.
					viewMetaDataBean.setColumnMetaDatas(this.getColumnMetaDatas());
				}
				else{
					viewMetaDataBean.setAsTable(this.asTable ? true: viewMetaDataBean.getAsTable());
					viewMetaDataBean.setIsSelected(this.isSelected ? true: viewMetaDataBean.getIsSelected());
					viewMetaDataBean.setPartitionBy(this.getPartitionBy());
					viewMetaDataBean.setSplitBy(this.getSplitBy());
					viewMetaDataBean.setClusterBy(this.getClusterBy());
					viewMetaDataBean.setNoOfBuckets(this.getNoOfBuckets());
					viewMetaDataBean.setColumnMetaDatas(this.getColumnMetaDatas());
				}
				
			}
		}

		return status;
	}
	
	/**
	 * Orders by rank, with a null rank before any number. For example, rank 3 against 5 gives -1,
	 * null against 2 gives -1, and two equal ranks give 0. A sorted collection would therefore
	 * treat two views with the same rank as duplicates even when their names differ.
	 */
	public int compareTo(ViewMetaDataBean vmdb){
		if(this.rank == null ? vmdb.rank == null : this.rank.equals(vmdb.rank)){
			return 0;			
		}
		else if(this.rank != null && vmdb.rank == null){
			return 1;
		}
		else if(this.rank == null && vmdb.rank != null){
			return -1;
		}
		else if(this.rank == null && vmdb.rank == null){
			return 1;
		}
		else{
			if(this.rank > vmdb.rank){
				return 1;
			}
			else{
				return -1;
			}
		}
	}
	
	/**
	 * Trims and lower-cases the name the way equals compares it, so equal views hash alike.
	 */
	public int hashCode(){
		return this.name.trim().toLowerCase().hashCode();
	}
	
	private String mappedName;
 
	public String getMappedName() {
		return mappedName;
	}

	public void setMappedName(String mappedName) {
		this.mappedName = mappedName;
	}

	private String splitBy;
	private String partitionBy;
	private String clusterBy;
	private Integer noOfBuckets;
	/**
	 * Starts as false rather than null because equals unboxes it in a conditional expression.
	 */
	private Boolean asTable = false;
	private Boolean isTransactional = false;
	private Boolean used = false; 
	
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
	
	private Integer noOfMappers;

	public Integer getNoOfMappers() {
		return noOfMappers;
	}

	public void setNoOfMappers(Integer noOfMappers) {
		this.noOfMappers = noOfMappers;
	}

	/**
	 * Prints only the id, name and both DDL strings, leaving out columns and layout settings.
	 */
	@Override
	public String toString() {
		return "ViewMetaDataBean [id=" + id + ", name=" + name
				+ ", edwViewDdl=" + edwViewDdl + ", transformedViewDdl="
				+ transformedViewDdl + "]";
	}
	
	/**
	 * Null marks an unranked view, which compareTo places before every ranked one.
	 */
	private Integer rank;

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}
	
	private String ddlStagingTable;
	
	private String description;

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
	
	private String manualTransformedQueryStr;

	public String getManualTransformedQueryStr() {
		return manualTransformedQueryStr;
	}

	public void setManualTransformedQueryStr(String manualTransformedQueryStr) {
		this.manualTransformedQueryStr = manualTransformedQueryStr;
	}

	private Boolean isManualylValidated;
	
	public Boolean isManualylValidated() {
		return isManualylValidated;
	}

	public void setManualylValidated(Boolean isManualylValidated) {
		this.isManualylValidated = isManualylValidated;
	}

	/**
	 * Starts empty, and the getter returns this same list, so callers can add references without a
	 * null check.
	 */
	private List<ReferenceTable> referenceTables = new ArrayList<ReferenceTable>();

	public List<ReferenceTable> getReferenceTables() {
		return referenceTables;
	}

	public void setReferenceTables(List<ReferenceTable> referenceTables) {
		this.referenceTables = referenceTables;
	}
	
}
