/*
 * Identifies a node by a string id compared without regard to case; the values map returned by
 * getValue is ignored by equals and hashCode.
 */
package com.lannenor.idw.wmg.scheduler.parser.model;

import java.util.HashMap;
import java.util.Map;

public class Node {

	private String id;
	private Map<String, Object> values;

	public String getId() {
		return id;
	}

	public Map<String, Object> getValue() {
		return values ;
	}

	public Node(String id) {
		this.id = id;
		this.values = new HashMap<String, Object>();
	}

	@Override
	public boolean equals(Object obj) {
		boolean status = false;
		if (obj instanceof Node) {
			status = ((Node) obj).getId().equalsIgnoreCase(this.id);
		}
		return status;
	}

	@Override
	public int hashCode() {
		// Lower-casing the id matches equalsIgnoreCase, so "Job1" and "JOB1" occupy one set entry.
		return this.id.toLowerCase().hashCode();
	}
}
