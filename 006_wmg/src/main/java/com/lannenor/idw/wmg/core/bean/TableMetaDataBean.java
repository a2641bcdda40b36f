/*
 * Mutable holder for one table's load settings: where it lives (db, schema, warehouse, database
 * bean), how it is laid out (split, partition, cluster, sort, bucket and mapper counts), its file
 * format, its columns, indexes, status sets and optional query text. The few methods with logic
 * read these fields and do not change them. validForImport relies on
 * getLastModifiedExpressionForImport and the key-column fields. getColumnByName and
 * getColumnByPosition search columnMetaDatas, and getDroppedColumns filters
 * changedColumnMetaDatas. equals matches on trimmed, case-insensitive name and, when this instance
 * has an id, also writes its stored settings onto the compared bean, so calling it changes its
 * argument.
 */
package com.lannenor.idw.wmg.core.bean;

import com.lannenor.idw.wmg.pipeline.bean.DataLoadFileBean;
import com.lannenor.idw.wmg.pipeline.bean.EntityMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.FileDataStatusBean;
import com.lannenor.idw.wmg.pipeline.bean.IndexMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.QueryMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.ReferenceTable;
import com.lannenor.idw.wmg.pipeline.bean.TableDataStatusBean;
import com.lannenor.idw.wmg.pipeline.bean.TableTypeMasterBean;
import com.lannenor.idw.wmg.pipeline.constants.TableTypes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

/**
 * name and isSelected are not declared here; they are inherited from EntityMetaDataBean and
 * assigned directly by the constructors, equals and hashCode.
 */
public class TableMetaDataBean extends EntityMetaDataBean{

    private Long id;
    private String db;
    private String splitBy;
    private String partitionBy;
    private String clusterBy;
    private String sortedBy;
    private Integer clusterByBuckets;
    private Integer noOfMappers;
    private Integer noOfBuckets;
    /**
     * Starts as false, but setUsed can store null, so callers unboxing getUsed must allow for
     * that.
     */
    private Boolean used=false;
    private Long rowCount;
    /**
     * Defaults to false, but both full constructors copy their argument over it, so a null
     * argument leaves it null.
     */
    private Boolean isTransactional=false;
    private DatabaseMetaDataBean databaseMetaData;
    private String createdon;
    private String updatedon;
    private String description;
    /**
     * getColumnByName and getColumnByPosition iterate this list, so it must not be null when they
     * are called; the setter and the long constructor store the given list itself, not a copy.
     */
    private ArrayList<ColumnMetaDataBean> columnMetaDatas = new ArrayList<ColumnMetaDataBean>();
    private String mappedName;
    /**
     * Starts as an empty set; the long constructor replaces it with the caller's set, which may be
     * null.
     */
    private Set<TableDataStatusBean> tableDataStatuses = new HashSet<>(0);
    private Set<FileDataStatusBean> fileDataStatuses = new HashSet<>(0);
    /**
     * equals hands this same set reference to the compared bean, so both beans then share one set.
     */
    private Set<DataLoadFileBean> dataLoadFiles = new HashSet<>(0);
    private Double storageSize;

    private String recordSeparator;
    private String fieldSeparator;
    private Boolean hasColumnHeaders;
    private String blankColumnValue;
    private String escapedBy;
    private String schemaName;
    private String warehouseName;
    /**
     * Starts as a fresh instance, so isQueryBased only sees null here after a constructor or
     * setTableTypeMaster supplies null.
     */
    private TableTypeMasterBean tableTypeMaster = new TableTypeMasterBean();
    /**
     * Takes priority over lastModifiedExpression in getLastModifiedExpressionForImport whenever it
     * is non-null.
     */
    private String lastmodifiedcolumn;
    private String lastModifiedExpression;
    private String primaryColumnName;
    private String uniqueColumn;
    private Map<String, Object> partitionInfo;
    private List<Map<String, Object>> indexes;
    /**
     * getDroppedColumns reads only this list, never columnMetaDatas, so dropped columns must be
     * recorded here to be reported.
     */
    private List<ColumnMetaDataBean> changedColumnMetaDatas = new ArrayList<>();
    private Set<IndexMetaDataBean> indexMetaDatas = new HashSet<>(0);
    /**
     * The three counts are transient, so Java serialization skips them and they read as 0 after
     * deserialization; nothing in this class computes them, only the setters fill them.
     */
    private transient int columnCount;
    private transient int selectCount;
    private transient int tableColumnCount;
    private String query;
    private String sqoopQuery;
    private String tableSchema;
    private String ddlStagingTable;
    private String ddlOrcTable;

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    /**
     * Starts empty and is replaced wholesale by setQueryMetaDataResults.
     */
    private Set<QueryMetaDataBean> queryMetaDataResults = new HashSet<>();
    /**
     * Accumulators start at 0.0 and 0, so they can be read or added to before any setter runs.
     */
    private Double totalElapsedTime=(double) 0;
    private Integer noOfQueries=0;
    private String sourceType;
    private String distributeBy;
    private String organize;
    private Boolean isTemp;
    private List<ReferenceTable> referenceTables = new ArrayList<>();
    private String volume;

    public TableMetaDataBean() {
    }

    /**
     * Only the type, name and selection flag are set; every other field keeps its declared
     * default, such as the empty collections.
     */
    public TableMetaDataBean(TableTypeMasterBean tableTypeMaster,
                             String name, Boolean isSelected) {

        this.tableTypeMaster = tableTypeMaster;
        this.name = name;
        this.isSelected = isSelected;
    }

    /**
     * Each collection argument is stored by reference, so later changes by the caller show up
     * here, and a null argument replaces the empty default.
     */
    public TableMetaDataBean(DatabaseMetaDataBean databaseMetaData,
                             TableTypeMasterBean tableTypeMaster, String name, Long rowCount,
                             String lastmodifiedcolumn, Boolean isSelected,
                             String createdon, String updatedon, String description, String primaryColumnName,
                             String clusterBy, String splitBy, String partitionBy, String uniqueColumn, Boolean isTransactional,
                             Integer noOfMappers, Integer noOfBuckets, ArrayList<ColumnMetaDataBean> columnMetaDatas, Set<IndexMetaDataBean> indexMetaDatas, Set<TableDataStatusBean> tableDataStatuses) {
        this.databaseMetaData = databaseMetaData;
        this.tableTypeMaster = tableTypeMaster;
        this.name = name;
        this.rowCount = rowCount;
        this.lastmodifiedcolumn = lastmodifiedcolumn;
        this.isSelected = isSelected;
        this.createdon = createdon;
        this.updatedon = updatedon;
        this.description = description;
        this.primaryColumnName = primaryColumnName;
        this.clusterBy = clusterBy;
        this.splitBy = splitBy;
        this.partitionBy = partitionBy;
        this.uniqueColumn = uniqueColumn;
        this.isTransactional = isTransactional;
        this.noOfMappers = noOfMappers;
        this.noOfBuckets = noOfBuckets;
        this.columnMetaDatas = columnMetaDatas;
        this.indexMetaDatas = indexMetaDatas;
        this.tableDataStatuses = tableDataStatuses;
    }

    /**
     * tableTypeMaster keeps its default fresh instance and databaseMetaData stays null with this
     * constructor.
     */
    public TableMetaDataBean(
            String name, String description, String primaryColumnName,
            String clusterBy, String splitBy, String partitionBy, String uniqueColumn, Boolean isTransactional) {
        this.name = name;
        this.description = description;
        this.primaryColumnName = primaryColumnName;
        this.clusterBy = clusterBy;
        this.splitBy = splitBy;
        this.partitionBy = partitionBy;
        this.uniqueColumn = uniqueColumn;
        this.isTransactional = isTransactional;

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

    public int getTableColumnCount() {
        return tableColumnCount;
    }

    public void setTableColumnCount(int tableColumnCount) {
        this.tableColumnCount = tableColumnCount;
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

    public Integer getNoOfMappers() {
        return noOfMappers;
    }

    public void setNoOfMappers(Integer noOfMappers) {
        this.noOfMappers = noOfMappers;
    }

    public Integer getNoOfBuckets() {
        return noOfBuckets;
    }

    public void setNoOfBuckets(Integer noOfBuckets) {
        this.noOfBuckets = noOfBuckets;
    }

    public ArrayList<ColumnMetaDataBean> getColumnMetaDatas() {
        return columnMetaDatas;
    }

    public void setColumnMetaDatas(ArrayList<ColumnMetaDataBean> columnMetaDatas) {
        this.columnMetaDatas = columnMetaDatas;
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

    public List<ColumnMetaDataBean> getChangedColumnMetaDatas() {
        return changedColumnMetaDatas;
    }

    public void setChangedColumnMetaDatas(List<ColumnMetaDataBean> changedColumnMetaDatas) {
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
     * Returns true for any table when the extraction type is FULL_IMPORT in any case. Otherwise a
     * table qualifies only if it has a last-modified source and at least one key column. Example:
     * type "incremental", lastmodifiedcolumn "upd_ts", primaryColumnName null, uniqueColumn "ID"
     * gives true; drop uniqueColumn too and it gives false. A null extractionType throws
     * NullPointerException.
     */
    public boolean validForImport(String extractionType) {
        if (extractionType.equalsIgnoreCase("FULL_IMPORT")) {
            return true;
        } else {

            // StringUtils.isEmpty treats both null and "" as missing, so an empty column name
            // fails just as an unset one does.
            if (StringUtils.isEmpty(getLastModifiedExpressionForImport())) {
                return false;
            }
            // Either key is enough; the import fails only when both are null or empty.
            if (StringUtils.isEmpty(getPrimaryColumnName()) && StringUtils.isEmpty(getUniqueColumn())) {
                return false;
            }
            return true;
        }
    }

    /**
     * Builds a new list on every call, in the iteration order of changedColumnMetaDatas; an empty
     * changed list gives an empty result, never null.
     */
    public List<ColumnMetaDataBean> getDroppedColumns() {
        List<ColumnMetaDataBean> droppedColumns = new ArrayList<>();
        for (ColumnMetaDataBean changedColumn : changedColumnMetaDatas) {
            if (!changedColumn.getIsPresent()) {
                droppedColumns.add(changedColumn);
            }
        }
        return droppedColumns;
    }

    /**
     * Returns false without reading any field.
     */
    public boolean alreadyPartitionedAtSource() {
        return false;
    }

    /**
     * A column name is upper-cased, while an expression is returned as written. Example:
     * lastmodifiedcolumn "upd_ts" gives "UPD_TS" even if an expression is also set; with the
     * column null and an expression "max(a,b)", "max(a,b)" comes back unchanged. With both null
     * the result is null.
     */
    public String getLastModifiedExpressionForImport() {
        if (lastmodifiedcolumn != null) {
            return lastmodifiedcolumn.toUpperCase();
        } else if (lastModifiedExpression != null) {
            return lastModifiedExpression;
        } else {
            return null;
        }
    }

    /**
     * A table is query-based if either its type id equals TableTypes.QUERY or it carries non-empty
     * query text. The null checks stop a missing type or type id from throwing before the
     * comparison.
     */
    public boolean isQueryBased() {
        if (tableTypeMaster != null && tableTypeMaster.getId() != null
                && tableTypeMaster.getId() == TableTypes.QUERY) {
            return true;
        } else if (StringUtils.isNotEmpty(query)) {
            return true;
        } else {
            return false;
        }
    }

    public Set<QueryMetaDataBean> getQueryMetaDataResults() {
        return queryMetaDataResults;
    }

    public void setQueryMetaDataResults(Set<QueryMetaDataBean> queryMetaDataResults) {
        this.queryMetaDataResults = queryMetaDataResults;
    }

    public Integer getNoOfQueries() {
        return noOfQueries;
    }

    public void setNoOfQueries(Integer noOfQueries) {
        this.noOfQueries = noOfQueries;
    }

    public Double getTotalElapsedTime() {
        return totalElapsedTime;
    }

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
     * Only the part after the last dot is matched, trimmed and without regard to case, and the
     * first match in list order wins. Example: "sales.orders.Cust_Id " becomes "Cust_Id", which
     * matches a column named "CUST_ID". A null argument or no match gives null.
     */
    public ColumnMetaDataBean getColumnByName(String columnString) {
        if (columnString != null) {
            // split drops trailing empty strings, so "orders." yields "orders". An input made only
            // of dots yields an empty array, and the index below then throws.
            String[] split = columnString.split("\\.");
            String columnName = split[split.length - 1];

            for (ColumnMetaDataBean column : columnMetaDatas) {
                // Each column's getName must be non-null here, or the call throws.
                if (column.getName().toUpperCase().equalsIgnoreCase(columnName.toUpperCase().trim())) {
                    return column;
                }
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
     * Equality is decided by name alone, ignoring case and surrounding whitespace. When this bean
     * has an id, equals also writes its stored settings onto obj, so the argument comes back
     * changed whenever the names match.
     */
    @Override
    public boolean equals(Object obj) {
        boolean status = false;
        if (obj instanceof TableMetaDataBean) {
            TableMetaDataBean tableMetaDataBean = (TableMetaDataBean) obj;
            // Both names must be non-null, because trim is called on each.
            if (tableMetaDataBean.getName().trim().equalsIgnoreCase(
                    this.getName().trim())) {
                status = true;
                // The copying that follows runs only when this instance has an id. A bean with a
                // null id compares by name and leaves obj untouched.
                if (id != null) {
                    TableTypeMasterBean tableTypeMasterFromDb = this.getTableTypeMaster();
                    if (tableTypeMasterFromDb != null && tableTypeMasterFromDb.getId() != null) {
                        // The settings are skipped only when this description is "SCRIPT" (in any
                        // case) and obj has no description; any other combination lets them
                        // through.
                        if (this.getDescription() == null || !this.getDescription().equalsIgnoreCase("SCRIPT")
                                || tableMetaDataBean.getDescription() != null) {
                            // Settings are copied only from a bean whose isSelected is TRUE; null
                            // or false skips them.
                            if (BooleanUtils.isTrue(this.getIsSelected())) {
                                tableMetaDataBean.setTableTypeMaster(tableTypeMasterFromDb);
                                tableMetaDataBean.setIsSelected(this.isSelected);
                                tableMetaDataBean.setClusterBy(this.getClusterBy());
                                tableMetaDataBean.setPartitionBy(this.getPartitionBy());
                                tableMetaDataBean.setSplitBy(this.getSplitBy());
                                // The unique column falls back to the primary column when unset.
                                // Example: uniqueColumn "" and primaryColumnName "ID" gives obj a
                                // uniqueColumn of "ID".
                                String uniqueColumns = StringUtils.isNotEmpty(this.getUniqueColumn()) ?
                                        this.getUniqueColumn() : this.getPrimaryColumnName();
                                tableMetaDataBean.setUniqueColumn(
                                        uniqueColumns
                                );
                                tableMetaDataBean.setPrimaryColumnName(this.getPrimaryColumnName());
                                tableMetaDataBean.setNoOfBuckets(this.getNoOfBuckets());
                                tableMetaDataBean.setNoOfMappers(this.getNoOfMappers());
                                tableMetaDataBean.setLastmodifiedcolumn(this.getLastmodifiedcolumn());
                            }
                        }
                    }
                    // Whenever id is set, these three assignments run whatever the type,
                    // description and selection checks above decided. The column list and file set
                    // are shared by reference, not copied.
                    tableMetaDataBean.setColumnMetaDatas(getColumnMetaDatas());
                    tableMetaDataBean.setDataLoadFiles(this.getDataLoadFiles());
                    tableMetaDataBean.setId(id);
                }
            }
        }
        return status;
    }

    /**
     * Uses the same trimmed, case-folded name as equals, so beans that equals treats as the same
     * always share a hash; name must be non-null.
     */
    @Override
    public int hashCode() {
        return this.name.trim().toLowerCase().hashCode();
    }

    /**
     * The output includes the full column list through the columns' own toString, so it can be
     * long for wide tables.
     */
    @Override
    public String toString() {
        return "TableMetaDataBean [id=" + id + ", name=" + name + ", splitBy="
                + splitBy + ", partitionBy=" + partitionBy + ", clusterBy="
                + clusterBy + ", primaryColumnName=" + primaryColumnName
                + ", uniqueColumn=" + uniqueColumn + ", distribute =" + this.distributeBy + ", organize=" + this.organize
                + "\nColumns: " + columnMetaDatas + "\n]";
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
     * Finds the first column whose ordinal position equals the given value. Integer.equals
     * compares values, so positions above the small-integer cache still match. A null position or
     * no match gives null.
     */
    public ColumnMetaDataBean getColumnByPosition(Integer position) {
        if(position!=null) {
        for (ColumnMetaDataBean column : columnMetaDatas) {
            // Every column needs a non-null ordinal position, or this call throws.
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
