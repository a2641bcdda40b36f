/*
 * Describes a table built by joining several source tables and produces SQL text for it. The
 * copying constructor takes the name, columns and new-column info from an unmapped bean. It then
 * points each column's mapped name at a source column whose mapped name matches.
 * getDenormalizedSelectStatement selects those mapped names over a chain of full outer joins of
 * the source tables. getSelectStatementForThisTable reads plain column names from this table
 * itself.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import com.google.gson.Gson;
import com.lannenor.idw.wmg.constants.WMGConstants;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class DenormalizedTableMetaDataBean extends TableMetaDataBean {
    private static final long serialVersionUID = 1L;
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

    public DenormalizedTableMetaDataBean(TableMetaDataBean unmapped, List<TableMetaDataBean> sourceTables) throws IllegalAccessException,
            InvocationTargetException {
        Gson gson = new Gson();
        // A JSON round trip copies the unmapped bean into a new instance of this subclass; only
        // fields that Gson serializes carry over.
        DenormalizedTableMetaDataBean fromUnmapped = gson.fromJson(gson.toJson(unmapped), DenormalizedTableMetaDataBean.class);
        this.setName(fromUnmapped.getName());
        this.setColumnMetaDatas(fromUnmapped.getColumnMetaDatasMap());
        this.sourceTables = sourceTables;
        this.setNewColumnInfo(fromUnmapped.getNewColumnInfo());
        // Must run after the columns and sourceTables are set, because it reads both.
        prepareReverseMapping();
    }

    public List<TableMetaDataBean> getSourceTables() {
        return sourceTables;
    }

    public void setSourceTables(List<TableMetaDataBean> sourceTables) {
        this.sourceTables = sourceTables;
    }

    /**
     * Returns false and leaves mapped names untouched when there are no source tables. Keys and
     * values are trimmed and lowercased, so matching ignores case and surrounding spaces.
     */
    private boolean prepareReverseMapping() {
        if (sourceTables == null) {
            return false;
        }
        Map<String, String> allSourceColumns = new HashMap<>();
        for (TableMetaDataBean tableMetaDataBean : sourceTables) {
            tableMetaDataBean.getColumnMetaDatas().forEach(x -> {
                // If two source columns share a mapped name, the later table's entry overwrites
                // the earlier one.
                String s = allSourceColumns.put(x.getMappedName().trim().toLowerCase(), x.getName().trim().toLowerCase());
            });

        }
        for (ColumnMetaDataBean columnMetaDataBean : this.getColumnMetaDatas()) {
            // A column whose name matches no source mapped name gets a null mapped name.
            columnMetaDataBean.setMappedName(allSourceColumns.get(columnMetaDataBean.getName().trim().toLowerCase()));
        }
        return true;
    }

    /**
     * Throws if sourceTables is null or empty, since it reads element 0.
     */
    public String getDenormalizedSelectStatement() {

        String mappedSelectColumns = getColumnMetaDatas().stream().map(ColumnMetaDataBean::getMappedName).collect(Collectors.joining(","));
        // each join but the last gets the ON of the table before it; the last one's comes after the FROM list
        String fromClauseTables = sourceTables.get(0).getName() + IntStream.range(1, sourceTables.size())
                .mapToObj(i -> WMGConstants.FULL_OUTER_JOIN + sourceTables.get(i).getName()
                        + (i < sourceTables.size() - 1 ? " ON " + sourceTables.get(i - 1).getJoiningCondition() : ""))
                .collect(Collectors.joining());
        // For tables A, B and C, index 1 is used, so the result is A, then B joined ON A's
        // condition, then C joined, followed by ON B's condition. With one table, index 0 gives
        // A's own condition.
        String joiningCondition = sourceTables.get(Math.max(0, sourceTables.size() - 2)).getJoiningCondition();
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

    public String getSelectStatementForThisTable() {

        // Unlike the denormalized statement, this uses unmapped column names against this table's
        // own name.
        String mappedSelectColumns = getColumnMetaDatas().stream().map(ColumnMetaDataBean::getName).collect(Collectors.joining(","));
        String selectStatement = new StringBuilder().append("SELECT ").append(mappedSelectColumns).append(" ").append("from").append(" ").append(getName())
                .toString();
        return selectStatement;

    }

}
