/*
 * Chooses what a query loads eagerly. Each constant pairs one flag for related entities with one
 * for collection properties. No constant loads collections eagerly without also loading entities.
 */
package com.eltabex.eva.orm;

public enum EagerToGet {
	/**
	 * 关联实体与集合属性都不急加载
	 */
	NONE(false, false),
	/**
	 * 急加载关联实体，集合属性不急加载
	 */
	ENTITY(true, false) ,
	/**
	 * 急加载关联实体与集合属性
	 */
	ENTITY_AND_COLLECTION(true, true),
	;
	
	private final boolean eagerEntity;
	private final boolean eagerCollection;
	EagerToGet(boolean eagerToGetEntity,boolean eagerToGetCollection) {
		this.eagerEntity = eagerToGetEntity;
		this.eagerCollection = eagerToGetCollection;
	}
	public boolean eagerToGetEntity() {
		return this.eagerEntity;
	}
	public boolean eagerToGetCollection() {
		return this.eagerCollection;
	}
}
