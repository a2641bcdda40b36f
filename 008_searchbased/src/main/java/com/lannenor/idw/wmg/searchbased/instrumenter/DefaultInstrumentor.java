/*
 * A concrete instrumentor that adds no behaviour of its own: it passes the data source and insert
 * generator to AbstractInstrumentor and uses that class's logic unchanged.
 */
package com.lannenor.idw.wmg.searchbased.instrumenter;

import com.lannenor.idw.wmg.searchbased.fixture.InsertStatementGenerator;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

public class DefaultInstrumentor extends AbstractInstrumentor {

    public DefaultInstrumentor(DataSourceBean dataSourceBean, InsertStatementGenerator insertStatementGenerator) {
        super(dataSourceBean, insertStatementGenerator);
    }

}
