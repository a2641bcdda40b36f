/*
 * Collects entities in a hash set keyed by entity name. Adding a second entity whose name is
 * already present keeps the first one and drops the newcomer.
 */
package com.lannenor.idw.wmg.core.metadata;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class SyncSchemaData implements Serializable {

	private Set<SyncEntity> entities;

	public SyncSchemaData() {

		entities = new HashSet<SyncEntity>();
	}

	public Set<SyncEntity> getEntities() {
		return entities;
	}

	public void setEntities(Set<SyncEntity> entities) {
		this.entities = entities;
	}

	public void addEntity(SyncEntity synchEntity) {
		this.entities.add(synchEntity);
	}

	/**
	 * Linear scan that matches names ignoring case, unlike entity equality; returns null when
	 * nothing matches or the set has been set to null.
	 */
	public SyncEntity getEntityByName(String entity_name) {

		if (entities != null) {
			for (SyncEntity syncEntity : entities) {
				if (syncEntity.getEntity_name().equalsIgnoreCase(entity_name)) {
					return syncEntity;
				}
			}
		}

		return null;
	}
}
