/*
 * Pipeline response carrying one SSH source bean, stored by reference through a plain getter and
 * setter and null until the setter runs.
 */
package com.lannenor.idw.wmg.pipeline.model;

import com.lannenor.idw.wmg.pipeline.bean.SshSourceBean;

/**
 * PipelineConfiguration response bean for Ssh Source
 *
 */
public class SshSourceResponse extends BasePipelineResponse {
	
	private static final long serialVersionUID = 5240522789820971421L;

	private SshSourceBean sshSource;
	
	public SshSourceBean getSshSource() {
		return sshSource;
	}

	public void setSshSource(SshSourceBean sshSource) {
		this.sshSource = sshSource;
	}

	
}
