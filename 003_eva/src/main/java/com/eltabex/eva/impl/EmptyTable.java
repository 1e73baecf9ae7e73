/*
 * Null object for Table: a single shared instance whose queries all find nothing. Each lookup
 * returns null and each list method returns the shared immutable empty list, so callers can
 * iterate without null checks. Filter changes report false and change nothing. node and
 * getTableNaming throw UnsupportedOperationException instead of returning a value, so code that
 * needs a node, such as the CachedTable constructor, cannot use this instance.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.orm.TableNaming;

import java.util.Collections;
import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public final class EmptyTable implements Table {
    /**
     * Eagerly built singleton; the private constructor keeps it the only instance.
     */
    private static final EmptyTable INSTANCE = new EmptyTable();

    private EmptyTable() {}

    public static EmptyTable getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean addFilter(KeyedEndpoint option) {
        // Always false, because there is no filter state to change.
        return false;
    }

    @Override
    public boolean removeFilter(KeyedEndpoint option) {
        return false;
    }

    @Override
    public ReferenceInfo findEquivalent(ReferenceInfo column) {
        return null;
    }

    @Override
    public ReferenceInfo findColumn(PropertyLink field) {
        return null;
    }

    @Override
    public List<ReferenceInfo> getFieldColumns(PropertyLink field) {
        // Raw immutable empty list; adding to it throws UnsupportedOperationException.
        return Collections.EMPTY_LIST;
    }

    @Override
    public List<ReferenceInfo> getFieldColumnsSorted(PropertyLink field) {
        return Collections.EMPTY_LIST;
    }

    @Override
    public List<ReferenceInfo> getNodeColumns(EntityNode owner) {
        return Collections.EMPTY_LIST;
    }

    @Override
    public List<ReferenceInfo> getNodeColumnsFiltered(EntityNode owner) {
        return Collections.EMPTY_LIST;
    }

    @Override
    public List<ReferenceInfo> getPrimaryKeys() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public List<ReferenceInfo> getUniqueKeys() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public List<ReferenceInfo> getIndexColumns() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public List<ReferenceInfo> getForeignKeys() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public List<ReferenceInfo> getKeyColumns() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public List<ReferenceInfo> getDerivedColumns() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public List<ReferenceInfo> getAdditionalColumns() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public List<ReferenceInfo> getLinkColumns() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public List<ReferenceInfo> getRefColumns() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public List<ReferenceInfo> getAllColumns() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public EntityNode node() {
        // No backing node exists, so this throws instead of returning null.
        throw new UnsupportedOperationException("[iSLMe1002]");
    }

    @Override
    public TableNaming getTableNaming() {
        throw new UnsupportedOperationException("[iSLMe1001]");
    }
}
