/*
 * Keeps a thread-shared cache of another TableManager's tables, each wrapped in a CacheableTable
 * and keyed by node. Reads go through a volatile map without locking; every write copies the map
 * under syncRoot, changes the copy and then publishes it, so readers never see a map being
 * modified. Tables missing from the cache are fetched from the wrapped manager on demand.
 */
package com.eltabex.eva.table.imp;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.adaptor.CollectionToSetAdaptor;
import com.eltabex.eva.orm.relation.MiddleClassNode;
import com.eltabex.eva.table.Table;
import com.eltabex.eva.table.TableManager;
import com.eltabex.eva.table.setting.SettingSource;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@Obfuscate(Obfuscate.Reason.IMP)
public final class CacheableTableManager implements TableManager {
	/**
	 * Replaced as a whole rather than changed in place, so a reference read once stays a
	 * consistent snapshot.
	 */
	protected volatile Map<MiddleClassNode, Table> cache;
	protected final TableManager manager;
	protected final Object syncRoot = new Object();

	private CacheableTableManager(TableManager manager) {
		if (manager == null) {
			throw new IllegalArgumentException("[iSLCr1001]");
		}
		this.cache = new HashMap<MiddleClassNode, Table>();
		this.manager = manager;
		for (Table t : manager.getTables()) {
			this.cache.put(t.node(), new CacheableTable(t));
		}
	}

	/**
	 * Returns an existing wrapper as is, so a manager is never wrapped twice.
	 */
	public static CacheableTableManager wrap(TableManager manager) {
		if (manager instanceof CacheableTableManager) {
			return (CacheableTableManager) manager;
		} else {
			return new CacheableTableManager(manager);
		}
	}

	@Override
	public final Table getTable(MiddleClassNode node) {
		Table r = this.cache.get(node);
		if (r != null) {
			return r;
		} else {
			synchronized (this.syncRoot) {
				// Checked again inside the lock because another thread may have added the node
				// after the unlocked read.
				r = this.cache.get(node);
				if (r != null) {
					return r;
				} else {
					final Map<MiddleClassNode, Table> cache = new HashMap<MiddleClassNode, Table>(this.cache);
					r = new CacheableTable(this.manager.getTable(node));
					cache.put(node, r);
					this.cache = cache;
					return r;
				}
			}
		}
	}

	@Override
	public final Set<Table> getTables() {
		synchronized (syncRoot) {
			// Adds only the nodes not cached yet, so earlier CacheableTable wrappers and their
			// state are kept.
			final Map<MiddleClassNode, Table> cache = new HashMap<MiddleClassNode, Table>(this.cache);
			for (Table t : this.manager.getTables()) {
				if (!cache.containsKey(t.node())) {
					cache.put(t.node(), new CacheableTable(t));
				}
			}
			this.cache = cache;
		}
		return new CollectionToSetAdaptor<Table>(this.cache.values());
	}

	public final void readonly() {
		// The cast holds because every value put into the cache is a CacheableTable; tables added
		// later are not covered by this call.
		for (Table t : this.cache.values()) {
			((CacheableTable) t).readonly();
		}
	}

	@Override
	public final SettingSource settingManager() {
		return this.manager.settingManager();
	}
}
