/*
 * Wraps a Table so that, once makeReadonly is called, each column list and each per-property
 * lookup is computed once and then reused. Until then every call goes straight to the wrapped
 * table, and filters may still be added or removed. Afterwards, filter changes throw
 * IllegalStateException. Per-property results live in arrays indexed by the property index, sized
 * from the node's property count at construction, while each plain list has its own field.
 * findEquivalent, findColumn, getFieldColumns and getFieldColumnsSorted work from getIndexColumns,
 * and getNodeColumns and getNodeColumnsFiltered work from getAllColumns, so these lookups share
 * those cached lists.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.orm.TableNaming;

import java.util.ArrayList;
import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public final class CachedTable implements Table {
    protected final Table table;

    /**
     * Sentinel stored in columnCache when a lookup found no column, so a miss is remembered and
     * not searched again; findColumn turns it back into null before returning.
     */
    protected static final ReferenceInfo EMPTY_COLUMN = new NodeAdapter(null, null);

    /**
     * Per-property caches with one slot per property index; a null slot means the result has not
     * been computed yet.
     */
    private final ReferenceInfo[] columnCache;
    private final List<ReferenceInfo>[] fieldColumnsCache;
    private final List<ReferenceInfo>[] fieldColumnsSortedCache;

    /**
     * Memoized lists, filled on the first call after makeReadonly and never reset by this class.
     */
    private List<ReferenceInfo> primaryKeys;
    private List<ReferenceInfo> uniqueKeys;
    private List<ReferenceInfo> indexColumns;
    private List<ReferenceInfo> foreignKeys;
    private List<ReferenceInfo> keyColumns;
    private List<ReferenceInfo> nodeColumnsCache;

    private List<ReferenceInfo> linkColumns;
    private List<ReferenceInfo> refColumns;
    private List<ReferenceInfo> derivedColumns;
    private List<ReferenceInfo> allColumns;
    private List<ReferenceInfo> additionalColumns;

    /**
     * False until makeReadonly; while false, no cache field or slot is read or written.
     */
    private boolean readonly;

    public CachedTable(final Table table) {
        if (table == null) {
            throw new IllegalArgumentException("[iSLCe1001]parameter null.");
        }
        this.table = table;

        // Property indices given to the per-property lookups must lie in 0..size-1, or the array
        // access throws ArrayIndexOutOfBoundsException. Because node() is called here, a table
        // whose node() throws, such as EmptyTable, cannot be wrapped.
        int size = table.node().getProperties().size();

        this.columnCache = new ReferenceInfo[size];
        this.fieldColumnsCache = new List[size];
        this.fieldColumnsSortedCache = new List[size];
    }

    @Override
    public List<ReferenceInfo> getPrimaryKeys() {
        if (!this.readonly) {
            return this.table.getPrimaryKeys();
        }
        // Caches whatever the wrapped table returns, including an empty list. A null result leaves
        // the field null, so it is fetched again on the next call.
        List cache = this.primaryKeys;
        if (cache == null) {
            cache = this.table.getPrimaryKeys();
            this.primaryKeys = cache;
        }
        return cache;
    }

    @Override
    public List<ReferenceInfo> getUniqueKeys() {
        if (!this.readonly) {
            return this.table.getUniqueKeys();
        }
        List cache = this.uniqueKeys;
        if (cache == null) {
            cache = this.table.getUniqueKeys();
            this.uniqueKeys = cache;
        }
        return cache;
    }

    @Override
    public List<ReferenceInfo> getIndexColumns() {
        if (!this.readonly) {
            return this.table.getIndexColumns();
        }
        List cache = this.indexColumns;
        if (cache == null) {
            cache = this.table.getIndexColumns();
            this.indexColumns = cache;
        }
        return cache;
    }

    @Override
    public List<ReferenceInfo> getForeignKeys() {
        if (!this.readonly) {
            return this.table.getForeignKeys();
        }
        List cache = this.foreignKeys;
        if (cache == null) {
            cache = this.table.getForeignKeys();
            this.foreignKeys = cache;
        }
        return cache;
    }

    @Override
    public List<ReferenceInfo> getAdditionalColumns() {
        if (!this.readonly) {
            return this.table.getAdditionalColumns();
        }
        List cache = this.additionalColumns;
        if (cache == null) {
            cache = this.table.getAdditionalColumns();
            this.additionalColumns = cache;
        }
        return cache;
    }

    @Override
    public List<ReferenceInfo> getKeyColumns() {
        if (!readonly) {
            return table.getKeyColumns();
        } else {
            List cache = this.keyColumns;
            if (cache == null) {
                cache = table.getKeyColumns();
                this.keyColumns = cache;
            }
            return cache;
        }
    }

    @Override
    public ReferenceInfo findEquivalent(ReferenceInfo column) {
        // Searches the index columns, so it is cached only as far as getIndexColumns is.
        return TableUtils.findSameColumn(column, getIndexColumns());
    }

    @Override
    public ReferenceInfo findColumn(PropertyLink link) {
        if (!this.readonly) {
            return this.table.findColumn(link);
        }
        // For a property with index 3, the first call searches the index columns and stores the
        // hit, or EMPTY_COLUMN, in slot 3. Later calls return that slot without searching.
        int pid = link.getProperty().getPropertyIndex();
        ReferenceInfo nif = this.columnCache[pid];
        if (nif == null) {
            nif = TableUtils.findByProperty(link, getIndexColumns());
            if (nif == null) {
                nif = EMPTY_COLUMN;
            }
            this.columnCache[pid] = nif;
        }
        return nif != EMPTY_COLUMN ? nif : null;
    }

    @Override
    public List<ReferenceInfo> getFieldColumns(PropertyLink link) {
        if (!this.readonly) {
            return this.table.getFieldColumns(link);
        }
        int pid = link.getProperty().getPropertyIndex();
        List fc = this.fieldColumnsCache[pid];
        if (fc == null) {
            // Built from the index columns instead of being delegated, and stored as returned, so
            // every later caller shares the same list.
            fc = TableUtils.filterByProperty(link, getIndexColumns());
            this.fieldColumnsCache[pid] = fc;
        }
        return fc;
    }

    @Override
    public List<ReferenceInfo> getFieldColumnsSorted(PropertyLink link) {
        if (!this.readonly) {
            return this.table.getFieldColumnsSorted(link);
        }
        int pid = link.getProperty().getPropertyIndex();
        List fc = this.fieldColumnsSortedCache[pid];
        if (fc == null) {
            // Copies the index columns before sorting, so sorting cannot reorder the cached index
            // list.
            List list = new ArrayList(getIndexColumns());
            list = TableUtils.sortIfEnabled(list);
            fc = TableUtils.filterByProperty(link, list);
            this.fieldColumnsSortedCache[pid] = fc;
        }
        return fc;
    }

    @Override
    public List<ReferenceInfo> getNodeColumns(EntityNode owner) {
        // Not cached itself; it filters the result of getAllColumns again on every call.
        return TableUtils.filterByNode(owner, getAllColumns());
    }

    @Override
    public List<ReferenceInfo> getNodeColumnsFiltered(EntityNode owner) {
        if (!this.readonly) {
            return this.table.getNodeColumnsFiltered(owner);
        }
        // Only the sorted copy of all columns is cached. The per-owner filter still runs on every
        // call, since results are not kept per owner.
        List list = this.nodeColumnsCache;
        if (list == null) {
            list = new ArrayList(getAllColumns());
            list = TableUtils.sortIfEnabled(list);
            this.nodeColumnsCache = list;
        }
        return TableUtils.filterByNode(owner, list);
    }

    @Override
    public List<ReferenceInfo> getLinkColumns() {
        if (!this.readonly) {
            return this.table.getLinkColumns();
        }
        List cache = this.linkColumns;
        if (cache == null) {
            cache = this.table.getLinkColumns();
            this.linkColumns = cache;
        }
        return cache;
    }

    @Override
    public List<ReferenceInfo> getRefColumns() {
        if (!this.readonly) {
            return this.table.getRefColumns();
        }
        List cache = this.refColumns;
        if (cache == null) {
            cache = this.table.getRefColumns();
            this.refColumns = cache;
        }
        return cache;
    }

    @Override
    public List<ReferenceInfo> getDerivedColumns() {
        if (!this.readonly) {
            return this.table.getDerivedColumns();
        }
        List cache = this.derivedColumns;
        if (cache == null) {
            cache = this.table.getDerivedColumns();
            this.derivedColumns = cache;
        }
        return cache;
    }

    @Override
    public TableNaming getTableNaming() {
        return this.table.getTableNaming();
    }

    @Override
    public List<ReferenceInfo> getAllColumns() {
        if (!this.readonly) {
            return this.table.getAllColumns();
        }
        List cache = this.allColumns;
        if (cache == null) {
            cache = this.table.getAllColumns();
            this.allColumns = cache;
        }
        return cache;
    }

    @Override
    public EntityNode node() {
        return this.table.node();
    }

    @Override
    public int hashCode() {
        // Hash and equality follow the wrapped table. Two wrappers of equal tables are equal, and
        // a wrapper also compares against an unwrapped table by delegating.
        return this.table.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if ((obj instanceof CachedTable)) {
            return this.table.equals(((CachedTable) obj).table);
        }
        return this.table.equals(obj);
    }

    @Override
    public boolean addFilter(KeyedEndpoint filter) {
        // Once readonly, the cached lists are never refreshed, so filter changes are refused with
        // IllegalStateException.
        if (this.readonly) {
            throw new IllegalStateException("[iSLCe1002]The table setting is readonly now.");
        }
        return this.table.addFilter(filter);
    }

    /**
     * One-way switch with no way back; caches begin filling on the calls that follow.
     */
    public void makeReadonly() {
        this.readonly = true;
    }

    @Override
    public boolean removeFilter(KeyedEndpoint filter) {
        if (this.readonly) {
            throw new IllegalStateException("[iSLCe1003]The table setting is readonly now.");
        }
        return this.table.removeFilter(filter);
    }
}
