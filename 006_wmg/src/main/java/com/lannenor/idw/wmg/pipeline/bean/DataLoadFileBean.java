/*
 * Carries the settings for one data file as plain serializable properties: its name, type and
 * absolute path, the record and field separators, the escape string, whether it has a header row
 * and the header text, the value for blank columns, an SFTP flag, sample content, a record count
 * and a table metadata bean. Each member only reads or writes its own field, so no order of calls
 * is needed.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import java.io.Serializable;

public class DataLoadFileBean implements Serializable {
    /**
     * Fixed at 1; keep it unchanged when fields change compatibly, because a different value makes
     * previously serialized instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private Long id;
    private String name;
    private String type;
    private String fileAbsolutePath;
    private String recordSeparator;
    private String fieldSeparator;
    /**
     * Boolean rather than boolean, so null means not set; unboxing an unset hasColumnHeaders or
     * sftpRequired in a condition throws NullPointerException.
     */
    private Boolean hasColumnHeaders;
    private String blankColumnValue;
    private String columnHeaders;
    private Boolean sftpRequired;
    private String sampleContent;
    private String escapedBy;

    private Long noOfRecord;

    /**
     * Serializing the bean also serializes this reference, so at that point it must be null or an
     * object of a serializable type.
     */
    private TableMetaDataBean tableMetaData;

    /**
     * Leaves every field null; values are filled in only through the setters.
     */
    public DataLoadFileBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getColumnHeaders() {
        return columnHeaders;
    }

    public void setColumnHeaders(String columnHeaders) {
        this.columnHeaders = columnHeaders;
    }

    public TableMetaDataBean getTableMetaData() {
        return tableMetaData;
    }

    public void setTableMetaData(TableMetaDataBean tableMetaData) {
        this.tableMetaData = tableMetaData;
    }

    public String getFileAbsolutePath() {
        return fileAbsolutePath;
    }

    public void setFileAbsolutePath(String fileAbsolutePath) {
        this.fileAbsolutePath = fileAbsolutePath;
    }

    public Boolean getSftpRequired() {
        return sftpRequired;
    }

    public void setSftpRequired(Boolean sftpRequired) {
        this.sftpRequired = sftpRequired;
    }

    public String getSampleContent() {
        return sampleContent;
    }

    public void setSampleContent(String sampleContent) {
        this.sampleContent = sampleContent;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNoOfRecord() {
        return noOfRecord;
    }

    public void setNoOfRecord(Long noOfRecord) {
        this.noOfRecord = noOfRecord;
    }

    public String getEscapedBy() {
        return escapedBy;
    }

    public void setEscapedBy(String escapedBy) {
        this.escapedBy = escapedBy;
    }

}
