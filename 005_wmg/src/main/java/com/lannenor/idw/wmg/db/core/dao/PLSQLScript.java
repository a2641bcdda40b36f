package com.lannenor.idw.wmg.db.core.dao;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;

/**
 * The interface <code>PLSQLScript</code> execute queries related to Various PL/SQL Subprograms
 * 
 * 
 */
public interface PLSQLScript {

    /**
     * Execute PL/SQL sub-program
     * 
     * @throws EtlOffloadException
     */
    void execute() throws EtlOffloadException;

}
