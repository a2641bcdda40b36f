/*
 * Pipeline response holding a list of SQL query DTOs, stored by reference in a package-private
 * field.
 */
package com.lannenor.idw.wmg.pipeline.model;

import java.util.List;

public class SqlQueriesResponse extends BasePipelineResponse {

	private static final long serialVersionUID = -2218518317320630477L;
	
	
	List<SqlQueryDTO> sqlQueryBeans;


	public List<SqlQueryDTO> getSqlQueryBeans() {
		return sqlQueryBeans;
	}

	public void setSqlQueryBeans(List<SqlQueryDTO> sqlQueryBeans) {
		this.sqlQueryBeans = sqlQueryBeans;
	}
	
	
	
	
}
