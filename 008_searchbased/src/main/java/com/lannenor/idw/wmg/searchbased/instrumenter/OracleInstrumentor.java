/*
 * Oracle-specific instrumentor that opens a JDBC connection from the data source bean and strips a
 * trailing semicolon from queries before explaining or instrumenting them through the base class.
 */
package com.lannenor.idw.wmg.searchbased.instrumenter;

import com.lannenor.idw.wmg.searchbased.fixture.Fixture;
import com.lannenor.idw.wmg.searchbased.fixture.InsertStatementGenerator;
import com.lannenor.idw.wmg.translation.model.parser.utils.ParserUtil;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;

public class OracleInstrumentor extends AbstractInstrumentor {

    public OracleInstrumentor(DataSourceBean dataSourceBean, InsertStatementGenerator insertStatementGenerator) {
        super(dataSourceBean, insertStatementGenerator);
    }

    @Override
    public void startConnection() throws SQLException, ClassNotFoundException {
        // Loads the driver class first so DriverManager can find it; fails with
        // ClassNotFoundException if absent.
        Class.forName(dataSourceBean.getDriverClassName());
        con = DriverManager.getConnection(dataSourceBean.getJdbcUrl(), dataSourceBean.getUserName(), dataSourceBean.getPassword());
    }

    @Override
    public boolean executeExplainPlan(String query) {
        // The semicolon is removed because the query becomes the tail of an EXPLAIN PLAN FOR
        // statement.
        return executeStatement("EXPLAIN PLAN FOR " + ParserUtil.removeEndSemiColon(query));
    }

    @Override
    public void instrument(String query, List<Fixture> data) {
        // The stripped query is what the base class receives.
        query = ParserUtil.removeEndSemiColon(query);
        super.instrument(query, data);
    }

}
