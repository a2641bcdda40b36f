/*
 * Picks the Instrumentor subclass for a data source from its database type, and pairs each one
 * with the insert-statement generator for its SQL dialect.
 */
package com.lannenor.idw.wmg.searchbased.instrumenter;

import com.lannenor.idw.wmg.searchbased.fixture.DefaultInsertStatement;
import com.lannenor.idw.wmg.searchbased.fixture.NetezzaInsertStatement;
import com.lannenor.idw.wmg.searchbased.fixture.OracleInsertStatement;
import com.lannenor.idw.wmg.searchbased.fixture.SQLServerInsertStatement;
import com.lannenor.idw.wmg.core.model.DWProvider;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

public class InstrumentorFactory {
    public Instrumentor getInstrumentor(DataSourceBean dataSourceBean) {

        // The type text is upper-cased before the enum lookup, so "oracle" maps to ORACLE. A name
        // matching no DWProvider constant makes valueOf throw IllegalArgumentException.
        DWProvider provider = DWProvider.valueOf(dataSourceBean.getDbType().toUpperCase());
        switch (provider) {
            // Teradata, Greenplum and Vertica share the generic insert generator; only Netezza,
            // Oracle and SQL Server get their own.
            case TERADATA:
                return new TeradataInstrumenter(dataSourceBean, new DefaultInsertStatement());
            case NETEZZA:
                return new NetezzaInstrumentor(dataSourceBean, new NetezzaInsertStatement());
            case ORACLE:
                return new OracleInstrumentor(dataSourceBean, new OracleInsertStatement());
            case SQLSERVER:
                return new SQLServerInstrumentor(dataSourceBean, new SQLServerInsertStatement());
            case GREENPLUM:
                return new GreenPlumInstrumentor(dataSourceBean, new DefaultInsertStatement());
            case VERTICA:
                return new VerticaInstrumentor(dataSourceBean, new DefaultInsertStatement());
            // Reached by any DWProvider constant without its own case above.
            default:
                return new DefaultInstrumentor(dataSourceBean, new DefaultInsertStatement());
        }

    }

}
