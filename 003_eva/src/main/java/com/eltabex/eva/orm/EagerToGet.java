/*
 * Pairs each of three eager-loading levels with two flags, one for entities and one for
 * collections; only ENTITY_AND_COLLECTION sets the collection flag.
 */
package com.eltabex.eva.orm;

public enum EagerToGet {
	NONE(false, false),
	ENTITY(true, false),
	ENTITY_AND_COLLECTION(true, true);
	
	private final boolean eagerEntity;
	private final boolean eagerCollection;
	
	private EagerToGet(boolean eagerToGetEntity, boolean eagerToGetCollection) {
		this.eagerEntity = eagerToGetEntity;
		this.eagerCollection = eagerToGetCollection;
	}
	
	public boolean eagerToGetEntity() {
		return eagerEntity;
	}
	
	public boolean eagerToGetCollection() {
		return eagerCollection;
	}
}
