/*
 * Holds a per-database summary: counts of schemas, tables, views, functions, procedures, packages,
 * types, sequences and indexes, a list of schema objects, two path strings and a
 * DBObjectsMappingBean. Every member is a plain getter or setter over its own field, so values go
 * in and come out unchanged and no member needs another to be called first. The counts are stored
 * apart from the list, and nothing here derives one from the other, so a caller that fills both
 * must keep them consistent.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import java.util.ArrayList;
import java.util.List;

public class DBSummaryBean {
    /**
     * Boxed types let the id and every count be null until a setter runs; a caller that unboxes an
     * unset one into int or long gets a NullPointerException.
     */
    private Long id;
    private String dbName;
    private Integer totalSchemas;
    private Integer totalTables;
    private Integer totalViews;
    private Integer totalFunctions;
    private Integer totalProcedures;
    private Integer totalPackages;
    private Integer totalTypes;
    /**
     * Starts as an empty ArrayList, so a fresh bean can be appended to through getSchemaObjects
     * without a null check; only a setSchemaObjects(null) call leaves it null.
     */
    private List<DBSchemaObject> schemaObjects = new ArrayList<DBSchemaObject>();
    private String plsqlSubProgramSrcPath;
    private String dbObjectMappingReportPath;
    private DBObjectsMappingBean dbObjectsMapping;
    private Integer totalSequences;
    private Integer totalIndexes;

    public Integer getTotalIndexes() {
        return totalIndexes;
    }

    public void setTotalIndexes(Integer totalIndexes) {
        this.totalIndexes = totalIndexes;
    }

    public Integer getTotalSequences() {
        return totalSequences;
    }

    public void setTotalSequences(Integer totalSequences) {
        this.totalSequences = totalSequences;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getTotalSchemas() {
        return totalSchemas;
    }

    public void setTotalSchemas(Integer totalSchemas) {
        this.totalSchemas = totalSchemas;
    }

    public Integer getTotalTables() {
        return totalTables;
    }

    public void setTotalTables(Integer totalTables) {
        this.totalTables = totalTables;
    }

    public Integer getTotalViews() {
        return totalViews;
    }

    public void setTotalViews(Integer totalViews) {
        this.totalViews = totalViews;
    }

    public Integer getTotalFunctions() {
        return totalFunctions;
    }

    public void setTotalFunctions(Integer totalFunctions) {
        this.totalFunctions = totalFunctions;
    }

    public Integer getTotalProcedures() {
        return totalProcedures;
    }

    public void setTotalProcedures(Integer totalProcedures) {
        this.totalProcedures = totalProcedures;
    }

    public Integer getTotalPackages() {
        return totalPackages;
    }

    public void setTotalPackages(Integer totalPackages) {
        this.totalPackages = totalPackages;
    }

    public Integer getTotalTypes() {
        return totalTypes;
    }

    public void setTotalTypes(Integer totalTypes) {
        this.totalTypes = totalTypes;
    }

    public String getPlsqlSubProgramSrcPath() {
        return plsqlSubProgramSrcPath;
    }

    public void setPlsqlSubProgramSrcPath(String plsqlSubProgramSrcPath) {
        this.plsqlSubProgramSrcPath = plsqlSubProgramSrcPath;
    }

    public String getDbObjectMappingReportPath() {
        return dbObjectMappingReportPath;
    }

    public void setDbObjectMappingReportPath(String dbObjectMappingReportPath) {
        this.dbObjectMappingReportPath = dbObjectMappingReportPath;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    /**
     * Returns the stored list itself, so adds or removes made by the caller change this bean's
     * contents.
     */
    public List<DBSchemaObject> getSchemaObjects() {
        return schemaObjects;
    }

    public void setSchemaObjects(List<DBSchemaObject> schemaObjects) {
        this.schemaObjects = schemaObjects;
    }

    public DBObjectsMappingBean getDbObjectsMapping() {
        return dbObjectsMapping;
    }

    public void setDbObjectsMapping(DBObjectsMappingBean dbObjectsMapping) {
        this.dbObjectsMapping = dbObjectsMapping;
    }

    /**
     * Prints dbName through dbObjectsMapping but leaves out id, totalSequences and totalIndexes;
     * null fields print as "null", and schemaObjects prints through the list's own toString with
     * one entry per element.
     */
    @Override
    public String toString() {
        return "DBSummaryBean [dbName=" + dbName + ", totalSchemas=" + totalSchemas + ", totalTables=" + totalTables
                + ", totalViews=" + totalViews + ", totalFunctions=" + totalFunctions + ", totalProcedures="
                + totalProcedures + ", totalPackages=" + totalPackages + ", totalTypes=" + totalTypes
                + ", schemaObjects=" + schemaObjects + ", plsqlSubProgramSrcPath=" + plsqlSubProgramSrcPath
                + ", dbObjectMappingReportPath=" + dbObjectMappingReportPath + ", dbObjectsMapping=" + dbObjectsMapping
                + "]";
    }
}
