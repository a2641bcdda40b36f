/*
 * Derives a table whose columns are drawn from several source tables and builds SQL text for
 * reading it. The copy constructor clones an existing table's name, columns and new-column info by
 * a Gson JSON round trip, stores the source tables, then rewires each column's mapped name to the
 * matching source column. getDenormalizedSelectStatement reads from the sources using those mapped
 * names. getSelectStatementForThisTable reads from this table by its own column names.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import com.google.gson.Gson;
import com.lannenor.idw.wmg.constants.WMGConstants;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class DenormalizedTableMetaDataBean extends TableMetaDataBean {
    private static final long serialVersionUID = 1L;
    /**
     * Tables this one is built from; the denormalized SELECT reads each one's name, and only the
     * first one's joining condition.
     */
    private List<TableMetaDataBean> sourceTables;

    public DenormalizedTableMetaDataBean() {
        super();
    }

    public DenormalizedTableMetaDataBean(TableTypeMasterBean tableTypeMaster, String name, Boolean isSelected) {
        super(tableTypeMaster, name, isSelected);
    }

    public DenormalizedTableMetaDataBean(String name, String description, String primaryColumnName, String clusterBy, String splitBy, String partitionBy,
            String uniqueColumn, Boolean isTransactional) {
        super(name, description, primaryColumnName, clusterBy, splitBy, partitionBy, uniqueColumn, isTransactional);
    }

    /**
     * Serializing unmapped to JSON and back gives a DenormalizedTableMetaDataBean holding its
     * fields, from which name, columns and new-column info are taken; the reverse mapping must run
     * last because it reads both the copied columns and sourceTables.
     */
    public DenormalizedTableMetaDataBean(TableMetaDataBean unmapped, List<TableMetaDataBean> sourceTables) throws IllegalAccessException,
            InvocationTargetException {
        Gson gson = new Gson();
        DenormalizedTableMetaDataBean fromUnmapped = gson.fromJson(gson.toJson(unmapped), DenormalizedTableMetaDataBean.class);
        this.setName(fromUnmapped.getName());
        this.setColumnMetaDatas(fromUnmapped.getColumnMetaDatasMap());
        this.sourceTables = sourceTables;
        this.setNewColumnInfo(fromUnmapped.getNewColumnInfo());
        prepareReverseMapping();
    }

    public List<TableMetaDataBean> getSourceTables() {
        return sourceTables;
    }

    public void setSourceTables(List<TableMetaDataBean> sourceTables) {
        this.sourceTables = sourceTables;
    }

    /**
     * Returns false and changes nothing when sourceTables is null.
     */
    private boolean prepareReverseMapping() {
        if (sourceTables == null) {
            return false;
        }
        // Keys are source mapped names and values are source column names, both trimmed and
        // lower-cased; on duplicate keys a later source table overwrites an earlier one.
        Map<String, String> allSourceColumns = new HashMap<>();
        for (TableMetaDataBean tableMetaDataBean : sourceTables) {
            tableMetaDataBean.getColumnMetaDatas().forEach(x -> {
                String s = allSourceColumns.put(x.getMappedName().trim().toLowerCase(), x.getName().trim().toLowerCase());
            });

        }
        for (ColumnMetaDataBean columnMetaDataBean : this.getColumnMetaDatas()) {
            // A column with no source match gets a null mapped name. Example: a source column
            // "cust_id" mapped as " Customer ID" is stored under "customer id", so a column here
            // named "Customer ID" gets mapped name "cust_id".
            columnMetaDataBean.setMappedName(allSourceColumns.get(columnMetaDataBean.getName().trim().toLowerCase()));
        }
        return true;
    }

    /**
     * Needs a non-empty sourceTables. Example: sources A and B give "SELECT c1,c2 from A", then
     * WMGConstants.FULL_OUTER_JOIN, then "B ON " followed by A's joining condition.
     */
    public String getDenormalizedSelectStatement() {

        String mappedSelectColumns = getColumnMetaDatas().stream().map(ColumnMetaDataBean::getMappedName).collect(Collectors.joining(","));
        String fromClauseTables = sourceTables.stream().map(EntityMetaDataBean::getName).collect(Collectors.joining(WMGConstants.FULL_OUTER_JOIN));
        String joiningCondition = sourceTables.get(0).getJoiningCondition();
        String selectStatement = new StringBuilder().append("SELECT ")
        		.append(mappedSelectColumns)
        		.append(" ")
        		.append("from")
        		.append(" ")
        		.append(fromClauseTables)
        		.append(" ")
        		.append("ON")
        		.append(" ")
        		.append(joiningCondition)
        		.toString();
        return selectStatement;

    }

    /**
     * Unlike the denormalized query, this uses column names rather than mapped names and reads
     * from this table's own name.
     */
    public String getSelectStatementForThisTable() {

        String mappedSelectColumns = getColumnMetaDatas().stream().map(ColumnMetaDataBean::getName).collect(Collectors.joining(","));
        String selectStatement = new StringBuilder().append("SELECT ").append(mappedSelectColumns).append(" ").append("from").append(" ").append(getName())
                .toString();
        return selectStatement;

    }

}
