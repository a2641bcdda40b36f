package com.lannenor.idw.wmg.db.core.common;

import java.util.Map;

/**
 * Container for the values from a Record.
 *
 */
public class RecordValues {
    /**
     * Holds the record values.
     */
    private Map<String, Object> record;

    /**
     * Returns the Record value, falling back to a qualified column name ending in "." + column.
     */
    public Object get(String column) {
        if (record.containsKey(column)) {
            return record.get(column);
        }
        for (String rcolumn : record.keySet()) {
            if (rcolumn.endsWith("." + column)) {
                return record.get(rcolumn);
            }
        }
        return null;
    }

    /**
     * Puts a value for the column into the record.
     * @param column the Column name.
     * @param value the Column object value.
     */
    public void putRecord(String column, Object value) {
        record.put(column, value);
    }

    public RecordValues(Map<String, Object> record) {
        this.record = record;
    }

    public Map<String, Object> getRecord() {
        return record;
    }
}
