/*
 * Pipeline response holding a list of SQL file DTOs; the package-private field lets same-package
 * code bypass the accessors.
 */
package com.lannenor.idw.wmg.pipeline.model;

import java.util.List;

public class SqlFilesResponse extends BasePipelineResponse {

	private static final long serialVersionUID = -2218518317320130485L;
	
	
	List<SqlFileDTO> sqlFileBeans;


	public List<SqlFileDTO> getSqlFileBeans() {
		return sqlFileBeans;
	}

	public void setSqlFileBeans(List<SqlFileDTO> sqlFileBeans) {
		this.sqlFileBeans = sqlFileBeans;
	}
	
	
	
	
}
