/*
 * Declares the column queries a table answers, from key lists to per-property and per-owner
 * lookups, together with adding and removing filters; CachedTable and EmptyTable implement it.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.orm.TableNaming;

import java.util.List;

/**
 * Table info
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface Table {
    /**
     * Returns whether the filters changed; CachedTable rejects this once it is readonly.
     */
    public boolean addFilter(KeyedEndpoint filter);

    public boolean removeFilter(KeyedEndpoint filter);

    public ReferenceInfo findEquivalent(ReferenceInfo column);

    /**
     * CachedTable and EmptyTable return null here when no column matches.
     */
    public ReferenceInfo findColumn(PropertyLink link);

    public List<ReferenceInfo> getFieldColumns(PropertyLink link);

    public List<ReferenceInfo> getFieldColumnsSorted(PropertyLink link);

    public List<ReferenceInfo> getNodeColumns(EntityNode owner);

    public List<ReferenceInfo> getNodeColumnsFiltered(EntityNode owner);

    public List<ReferenceInfo> getPrimaryKeys();

    public List<ReferenceInfo> getUniqueKeys();

    public List<ReferenceInfo> getIndexColumns();

    public List<ReferenceInfo> getForeignKeys();

    public List<ReferenceInfo> getKeyColumns();

    public List<ReferenceInfo> getLinkColumns();

    public List<ReferenceInfo> getRefColumns();

    public List<ReferenceInfo> getAllColumns();

    public List<ReferenceInfo> getDerivedColumns();

    public List<ReferenceInfo> getAdditionalColumns();

    public EntityNode node();

    public TableNaming getTableNaming();
}
