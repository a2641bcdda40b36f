/*
 * Holds ControlMJob objects in insertion order; addJob appends, and getJobs returns the same list
 * instance.
 */
package com.lannenor.idw.wmg.scheduler.parser.model;

import java.util.ArrayList;
import java.util.List;

public class ControlMFolder extends ControlMDBase {

	private List<ControlMJob> jobs;

	public ControlMFolder() {
		super();
		jobs = new ArrayList<>();
	}

	public List<ControlMJob> getJobs() {
		return jobs;
	}

	public void addJob(ControlMJob job) {
		jobs.add(job);
	}

}
