/*
 * Response that adds one version string to the success flag and error details inherited from
 * BasePipelineResponse. The field is public and also exposed through a getter and setter.
 */
package com.lannenor.idw.wmg.pipeline.model;

public class ApplicationVersionResponse extends BasePipelineResponse{
	private static final long serialVersionUID = 1L;
	public String applicationVersion;

	public String getApplicationVersion() {
		return applicationVersion;
	}

	public void setApplicationVersion(String applicationVersion) {
		this.applicationVersion = applicationVersion;
	}

	
	
}
