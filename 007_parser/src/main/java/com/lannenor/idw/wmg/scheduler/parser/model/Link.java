/*
 * Pairs strings u and v with a value map that plays no part in equality.
 */
package com.lannenor.idw.wmg.scheduler.parser.model;

import java.util.HashMap;
import java.util.Map;

public class Link {

	private String u;
	private String v;
	private Map<String, Object> value;

	public String getU() {
		return u;
	}

	public String getV() {
		return v;
	}

	public Map<String, Object> getValue() {
		return value;
	}

	public Link(String u, String v) {
		this.u = u;
		this.v = v;
		this.value = new HashMap<String, Object>();
	}

	@Override
	public boolean equals(Object obj) {
		// Compares u with u and v with v, ignoring case, so order matters: ("A","b") equals
		// ("a","B") but not ("b","A").
		boolean status = false;
		if (obj instanceof Link) {
			status = ((Link) obj).getU().equalsIgnoreCase(this.u) && ((Link) obj).getV().equalsIgnoreCase(this.v);
		}
		return status;
	}

	@Override
	public int hashCode() {
		// Summing lower-cased hashes keeps equal links hashing alike; swapped pairs share a hash
		// yet differ under equals.
		return this.u.toLowerCase().hashCode() + this.v.toLowerCase().hashCode();
	}
}
