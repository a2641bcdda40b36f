/*
 * A named metadata entity with an id and an ordered list of attributes. Its equality, hashing and
 * ordering all depend on the name alone. Two entities with the same name but different ids or
 * attributes are therefore equal and collapse to one entry in a hash set.
 */
package com.lannenor.idw.wmg.core.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SyncEntity implements Comparable<SyncEntity>, Serializable {
	private String entity_name;
	private Long entity_id;
	private List<SyncAttribute> attributes;

	public SyncEntity(String entity_name, Long entity_id) {
		attributes = new ArrayList<SyncAttribute>();
		this.entity_name = entity_name;
		this.entity_id = entity_id;
	}

	@Override
	public int compareTo(SyncEntity cmdb) {

		// Identical references, including two null names, return 0 at once; otherwise the order is
		// String's case-sensitive lexicographic order.
		if (this.entity_name == cmdb.entity_name) {
			return 0;
		} else {
			return entity_name.compareTo(cmdb.entity_name);
		}
	}

	@Override
	public int hashCode() {
		// Depends only on the length of the name, so equal names always hash alike. For example,
		// "ORDERS" and "CLIENT" both have length 6 and give 6; any name gives a value from 0 to
		// 12.
		return entity_name.length() % 13;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SyncEntity)) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		SyncEntity cmdb = (SyncEntity) obj;
		// Case-sensitive comparison, so "Orders" and "ORDERS" are different entities here.
		return Objects.equals(this.entity_name, cmdb.entity_name);
	}

	/**
	 * @return the entity_name
	 */
	public String getEntity_name() {
		return entity_name;
	}

	/**
	 * @param entity_name
	 *            the entity_name to set
	 */
	public void setEntity_name(String entity_name) {
		this.entity_name = entity_name;
	}

	/**
	 * @return the entity_id
	 */
	public Long getEntity_id() {
		return entity_id;
	}

	/**
	 * @param entity_id
	 *            the entity_id to set
	 */
	public void setEntity_id(Long entity_id) {
		this.entity_id = entity_id;
	}

	/**
	 * @return the attributes
	 */
	public List<SyncAttribute> getAttributes() {
		return attributes;
	}

	/**
	 * Appends in the given order to the same list object that getAttributes returns.
	 */
	public void addAttributes(List<SyncAttribute> attribs) {
		attributes.addAll(attribs);
	}

	public void addAttribute(SyncAttribute attrib) {
		attributes.add(attrib);
	}
}
