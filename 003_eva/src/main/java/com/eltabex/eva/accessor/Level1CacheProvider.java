/*
 * Declares the level-1 cache contract: getting the object and proxy identity stores for an entity
 * loader, and reacting to inserts, updates and deletes of one object, an array or a collection,
 * and to updates or deletes made by condition.
 */
package com.eltabex.eva.accessor;

import com.eltabex.eva.impl.EntityLoader;
import com.eltabex.eva.impl.IdentityStore;

import java.util.Collection;

public interface Level1CacheProvider {
	IdentityStore getObjCache(EntityLoader stored);
	IdentityStore getProxyCache(EntityLoader stored, boolean proxyFirst);
	void insert(EntityLoader stored, Object inserted);
	void insert(EntityLoader stored, boolean[] ignoredIndex, Object... inserted);
	void insert(EntityLoader stored, boolean[] ignoredIndex, Collection inserted);
	void update(EntityLoader stored, boolean copyWhenUpdate, Object updated);
	void update(EntityLoader stored, boolean[] changedIndex, Object... updated);
	void update(EntityLoader stored, boolean[] changedIndex, Collection updated);
	void delete(Object deleted);
	void delete(Object... deleted);
	void delete(Collection deleted);
	void updateOrDeleteByCondition();
}
