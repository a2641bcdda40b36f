/*
 * Declares what a database-specific instrumentor offers callers: opening and closing a connection,
 * loading fixtures for a query, running statements and explain plans, extracting table schemas,
 * and setting the catalog, current database and query report.
 */
package com.lannenor.idw.wmg.searchbased.instrumenter;

import com.lannenor.idw.wmg.searchbased.fixture.Fixture;
import com.lannenor.idw.wmg.searchbased.sql.TableSchema;
import com.lannenor.idw.wmg.searchbased.sql.TableSchemaKey;
import com.lannenor.idw.wmg.searchbased.utils.QueryReport;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public interface Instrumentor
{

    /**
     * Callers must handle both checked exceptions.
     */
    void startConnection() throws SQLException, ClassNotFoundException;

    void instrument(String query, List<Fixture> handleCollection);

    void closeConnection();

    /**
     * Reports success as a boolean instead of throwing.
     */
    boolean executeStatement(String query);

    boolean extract(TableSchemaKey tableKey, Map<TableSchemaKey, TableSchema> tableSchemas, String originalQuery);

    boolean executeExplainPlan(String expl);

	void setCatalog(String string);

    public void  setQueryReport(QueryReport queryReport);

    void setCurrentDatabase(String currentDatabase);
}
