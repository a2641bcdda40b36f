/*
 * Holds the catalog captured for one database: its tables, views, sequences, PL/SQL subprograms
 * and top offloadable queries, plus naming, connection, separator, header and escape settings, all
 * set through plain accessors. The lookup methods find a table or view by name, ignoring case. A
 * name matches either as the exact stored name or, for a dotted name, by its last segment. Column
 * lookups search tables first and views second, and stop at the first column that matches. The
 * collections start as empty HashSets, but the constructors and setters store whatever set is
 * passed, so a caller can swap one for null or a TreeSet.
 */
package com.lannenor.idw.wmg.core.bean;

import com.lannenor.idw.wmg.pipeline.bean.DBObjectsMappingBean;
import com.lannenor.idw.wmg.pipeline.bean.PLSQLSubprogramBean;
import com.lannenor.idw.wmg.pipeline.bean.QueryMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.SequenceMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.StageBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class DatabaseMetaDataBean implements Serializable {

	private Long id;

	private StageBean stage;

	private String name;

	private String description;

	private Date extractionDate;
	private String queryHistorydownloadLink;
	private String topOffloadableQueriesHistorydownloadLink;

	/**
	 * Each collection starts empty so the lookups can iterate it before any setter or constructor
	 * replaces it.
	 */
	private Set<ViewMetaDataBean> viewMetaDatas = new HashSet<ViewMetaDataBean>(0);
	private Set<TableMetaDataBean> tableMetaDatas = new HashSet<TableMetaDataBean>(0);
	private Set<QueryMetaDataBean> topOffloadableQueries = new HashSet<QueryMetaDataBean>(0);
	private Set<SequenceMetaDataBean> sequenceMetaDatas = new HashSet<SequenceMetaDataBean>(0);
	private Set<PLSQLSubprogramBean> plsqlSubprograms = new HashSet<PLSQLSubprogramBean>(0);
	private DBObjectsMappingBean dbObjectsMapping;
	private String mappedName;
	private String recordSeparator;
	private String fieldSeparator;
	/**
	 * hasColumnHeaders defaults to false and dataOverwrite to true when never set.
	 */
	private Boolean hasColumnHeaders = false;
	private String blankColumnValue;
	private String escapedBy;
	private Boolean dataOverwrite = true;
	private String hostName;
	private String databaseName;
	private String schemaName;
	private String warehouseName;
	
	
	public DatabaseMetaDataBean() { 
	}

	public DatabaseMetaDataBean(String name) {
		this.name = name;
	}

	/**
	 * Stores the three passed sets by reference in place of the empty defaults; sequences and
	 * subprograms keep their empty sets.
	 */
	public DatabaseMetaDataBean(StageBean stage, String name, String description, Date extractionDate,
			Set<ViewMetaDataBean> viewMetaDatas, Set<TableMetaDataBean> tableMetaDatas, Set<QueryMetaDataBean> topOffloadableQueries) {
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
	 * Takes TreeSets but stores them in the plain Set fields, so a later setter may swap in any
	 * Set; views keep the empty default.
	 */
	public DatabaseMetaDataBean(String name, String description, Date extractionDate,
			TreeSet<TableMetaDataBean> tableMetaDatas , TreeSet<QueryMetaDataBean> topOffloadableQueries) {
		this.name = name;
		this.description = description;
		this.extractionDate = extractionDate;
		this.tableMetaDatas = tableMetaDatas;
		this.topOffloadableQueries = topOffloadableQueries;
	}

	public DatabaseMetaDataBean(String name, String description, Date extractionDate) {
		this.name = name;
		this.description = description;
		this.extractionDate = extractionDate;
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

	public void setStage(StageBean stage) {
		this.stage = stage;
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

	public Set<ViewMetaDataBean> getViewMetaDatas() {
		return this.viewMetaDatas;
	}

	public void setViewMetaDatas(Set<ViewMetaDataBean> viewMetaDatas) {
		this.viewMetaDatas = viewMetaDatas;
	}

	public Set<TableMetaDataBean> getTableMetaDatas() {
		return this.tableMetaDatas;
	}

	public Set<SequenceMetaDataBean> getSequenceMetaDatas() {
		return sequenceMetaDatas;
	}

	public void setSequenceMetaDatas(Set<SequenceMetaDataBean> sequenceMetaDatas) {
		this.sequenceMetaDatas = sequenceMetaDatas;
	}

	public void setTableMetaDatas(Set<TableMetaDataBean> tableMetaDatas) {
		this.tableMetaDatas = tableMetaDatas;
	}


	public Set<QueryMetaDataBean> getTopOffloadableQueries() {
		return this.topOffloadableQueries;
	}

	public void setTopOffloadableQueries(Set<QueryMetaDataBean> topOffloadableQueries) {
		this.topOffloadableQueries = topOffloadableQueries;
	}
	
	public String getQueryHistorydownloadLink() {
		return queryHistorydownloadLink;
	}

	public void setQueryHistorydownloadLink(String queryHistorydownloadLink) {
		this.queryHistorydownloadLink = queryHistorydownloadLink;
	}
	
	public String getMappedName() {
		return mappedName;
	}

	public void setMappedName(String mappedName) {
		this.mappedName = mappedName;
	}

	/**
	 * Reads and writes the dataOverwrite field, so a fresh bean answers true.
	 */
	public Boolean getDataOverride() {
		return dataOverwrite;
	}

	public void setDataOverride(Boolean dataOverride) {
		this.dataOverwrite = dataOverride;
	}

	/**
	 * Returns the data type of the first column whose name equals columnName (ignoring case) in
	 * the first table, then view, whose name matches tableName. It returns an empty string, not
	 * null, when nothing matches. A table matches when its name equals tableName ignoring case,
	 * or, for a dotted tableName, when it equals the last segment: "sales.orders" splits into
	 * ["sales", "orders"], so a table named ORDERS matches. A matching table that lacks the column
	 * does not end the search; later tables and then the views are still tried.
	 */
	public String getColumnDataType(String tableName, String columnName) {
		if (this.tableMetaDatas != null) {
			for (TableMetaDataBean tableMetaDataBean : this.tableMetaDatas) {
				// Only the last segment is compared, so "db.sales.orders" is looked up as
				// "orders".
				String[] split = tableName.trim().split("\\.");
				if ((tableMetaDataBean.getName() != null && tableMetaDataBean.getName().equalsIgnoreCase(tableName))
						|| (split.length > 1 && tableMetaDataBean.getName()
								.equalsIgnoreCase(split[split.length - 1]))) {
					ArrayList<ColumnMetaDataBean> columnMetaDatas = tableMetaDataBean.getColumnMetaDatas();
					for (ColumnMetaDataBean columnMetaDataBean : columnMetaDatas) {
						if (columnMetaDataBean.getName().equalsIgnoreCase(columnName)) {
							return columnMetaDataBean.getDataType();
						}
					}
				}
			}

		}

		// Views are searched only after every table has been tried, so a table and a view with the
		// same name resolve to the table.
		if (this.viewMetaDatas != null) {
			for (ViewMetaDataBean viewMetaDataBean : this.viewMetaDatas) {
				String[] split = tableName.trim().split("\\.");
				if ((viewMetaDataBean.getName() != null && viewMetaDataBean.getName().equalsIgnoreCase(tableName))
						|| (split.length > 1 && viewMetaDataBean.getName()
								.equalsIgnoreCase(split[split.length - 1]))) {
					Set<ColumnMetaDataBean> columnMetaDatas = viewMetaDataBean.getColumnMetaDatas();
					for (ColumnMetaDataBean columnMetaDataBean : columnMetaDatas) {
						if (columnMetaDataBean.getName().equalsIgnoreCase(columnName)) {
							return columnMetaDataBean.getDataType();
						}
					}
				}
			}

		}

		return "";
	}

	/**
	 * Uses the same matching and search order as getColumnDataType, but returns the whole column
	 * bean, or null when no table or view column matches.
	 */
	public ColumnMetaDataBean getColumnMetaData(String tableName, String columnName) {
		if (this.tableMetaDatas != null) {
			for (TableMetaDataBean tableMetaDataBean : this.tableMetaDatas) {
				String[] split = tableName.trim().split("\\.");
				if ((tableMetaDataBean.getName() != null && tableMetaDataBean.getName().equalsIgnoreCase(tableName))
						|| (split.length > 1 && tableMetaDataBean.getName()
								.equalsIgnoreCase(split[split.length - 1]))) {
					ArrayList<ColumnMetaDataBean> columnMetaDatas = tableMetaDataBean.getColumnMetaDatas();
					for (ColumnMetaDataBean columnMetaDataBean : columnMetaDatas) {
						if (columnMetaDataBean.getName().equalsIgnoreCase(columnName)) {
							return columnMetaDataBean;
						}
					}
				}
			}

		}

		if (this.viewMetaDatas != null) {
			for (ViewMetaDataBean viewMetaDataBean : this.viewMetaDatas) {
				String[] split = tableName.trim().split("\\.");
				if ((viewMetaDataBean.getName() != null && viewMetaDataBean.getName().equalsIgnoreCase(tableName))
						|| (split.length > 1 && viewMetaDataBean.getName()
								.equalsIgnoreCase(split[split.length - 1]))) {
					Set<ColumnMetaDataBean> columnMetaDatas = viewMetaDataBean.getColumnMetaDatas();
					for (ColumnMetaDataBean columnMetaDataBean : columnMetaDatas) {
						if (columnMetaDataBean.getName().equalsIgnoreCase(columnName)) {
							return columnMetaDataBean;
						}
					}
				}
			}

		}

		return null;
	}


	/**
	 * For each table, the exact name is checked before the last dotted segment. The set must be
	 * non-null, since it is iterated directly, and each stored name is dereferenced.
	 */
	public boolean containsTableInMetaStore(String tableName) {
		for (TableMetaDataBean tableMetaData : this.tableMetaDatas) {
			if (tableMetaData.getName().equalsIgnoreCase(tableName)) {
				return true;
			}
			String[] split = tableName.trim().split("\\.");
			if (split.length > 1 && tableMetaData.getName().equalsIgnoreCase(split[split.length - 1])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Applies the same rules as containsTableInMetaStore to the view set, which must likewise be
	 * non-null.
	 */
	public boolean containsViewInMetaStore(String tableName) {
		for (ViewMetaDataBean viewMetaData : this.viewMetaDatas) {
			if (viewMetaData.getName().equalsIgnoreCase(tableName)) {
				return true;
			}
			String[] split = tableName.trim().split("\\.");
			if (split.length > 1 && viewMetaData.getName().equalsIgnoreCase(split[split.length - 1])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first table whose name equals tableName or, for a dotted name, its last segment,
	 * and null when none does. If two stored tables share that last segment, the set's iteration
	 * order decides which one is returned.
	 */
	public TableMetaDataBean getTableMetaByName(String tableName) {
		for (TableMetaDataBean tableMetaDataBean : this.tableMetaDatas) {
			if (tableMetaDataBean.getName().equalsIgnoreCase(tableName)) {
				return tableMetaDataBean;
			}
			String[] split = tableName.trim().split("\\.");
			if (split.length > 1 && tableMetaDataBean.getName().equalsIgnoreCase(split[split.length - 1])) {
				return tableMetaDataBean;
			}
		}
		return null;
	}

	/**
	 * Uses the same matching as getTableMetaByName over the views and returns null when no view
	 * matches.
	 */
	public ViewMetaDataBean getViewMetaByName(String viewName) {
		for (ViewMetaDataBean viewMetaDataBean : this.viewMetaDatas) {
			if (viewMetaDataBean.getName().equalsIgnoreCase(viewName)) {
				return viewMetaDataBean;
			}
			String[] split = viewName.trim().split("\\.");
			if (split.length > 1 && viewMetaDataBean.getName().equalsIgnoreCase(split[split.length - 1])) {
				return viewMetaDataBean;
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
}
