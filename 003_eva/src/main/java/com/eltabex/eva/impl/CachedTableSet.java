/*
 * Keeps a map from entity node to CachedTable wrappers over a base TableSet. Wrappers are created
 * for every base table at construction and for further nodes on demand. The map is copy-on-write:
 * readers use the volatile field without locking, and writers copy it, add entries and publish the
 * new map under the lock. makeReadonly switches only the wrappers present at that moment, so
 * tables first requested later stay writable.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.adaptor.CollectionToSetAdaptor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@Obfuscate(Obfuscate.Reason.IMP)
public final class CachedTableSet implements TableSet {
    protected volatile Map<EntityNode, Table> tableMap = new HashMap();
    protected final TableSet baseSet;
    protected final Object lock = new Object();

    private CachedTableSet(TableSet original) {
        if (original == null) {
            throw new IllegalArgumentException("[iSLCr1001]");
        }

        this.baseSet = original;
        for (Table table : original.getTables()) {
            this.tableMap.put(table.node(), new CachedTable(table));
        }
    }

    /**
     * Returns an already wrapped set unchanged, so wrapping twice never nests caches.
     */
    public static CachedTableSet wrap(TableSet original) {
        if ((original instanceof CachedTableSet)) {
            return (CachedTableSet) original;
        }
        return new CachedTableSet(original);
    }

    @Override
    public Table getTable(EntityNode node) {
        // Fast path without the lock. The second check under the lock stops two threads from
        // creating different wrappers for the same node.
        Table table = (Table) this.tableMap.get(node);
        if (table != null) {
            return table;
        }

        synchronized (this.lock) {
            table = (Table) this.tableMap.get(node);
            if (table != null) {
                return table;
            }

            Map tm = new HashMap(this.tableMap);

            // A null table from the base set makes the CachedTable constructor throw
            // IllegalArgumentException, and the map is left unchanged.
            table = new CachedTable(this.baseSet.getTable(node));
            tm.put(node, table);

            this.tableMap = tm;
        }

        return table;
    }

    @Override
    public Set<Table> getTables() {
        synchronized (this.lock) {
            Map tm = new HashMap(this.tableMap);
            // Adds wrappers only for base tables not yet mapped, keeping existing wrappers so
            // their caches and readonly state survive.
            for (Table table : this.baseSet.getTables()) {
                if (!tm.containsKey(table.node())) {
                    tm.put(table.node(), new CachedTable(table));
                }
            }
            this.tableMap = tm;
        }
        return new CollectionToSetAdaptor(this.tableMap.values());
    }

    public void makeReadonly() {
        for (Table table : this.tableMap.values())
            ((CachedTable) table).makeReadonly();
    }

    @Override
    public SettingProvider getSettings() {
        return this.baseSet.getSettings();
    }
}
