package com.lannenor.idw.wmg.db.core.common;

/**
 * Helper for the PLSQl variables like "into" ,"strict"
 *
 */
public enum PLSQLVars {

    STRICT("strict"),
    INTO("into");

    private String plsqlVar;

    PLSQLVars(String plsqlVar) {
        this.plsqlVar = plsqlVar;
    }

    public String getPlsqlVar() {
        return this.plsqlVar;
    }
}
