/*
 * Pairs a property link with a key flag and its table; equality depends only on the identity of
 * the link.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
class KeyedColumn implements KeyedEndpointRef {
    private final Table table;
    private final PropertyLink column;
    private final boolean keyFlag;

    public KeyedColumn(PropertyLink column, boolean isKey, Table source) {
        this.column = column;
        this.keyFlag = isKey;
        this.table = source;
    }

    @Override
    public boolean isKey() {
        return this.keyFlag;
    }

    @Override
    public PropertyLink getNode() {
        return this.column;
    }

    public Table getTable() {
        return this.table;
    }

    @Override
    public int hashCode() {
        return this.column.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof KeyedColumn)) {
            return false;
        }
        KeyedColumn other = (KeyedColumn) obj;
        // Reference comparison: two instances holding the same link are equal even if their key
        // flag or table differ. hashCode uses the link's hash, which identical links share.
        return this.column == other.column;
    }
}
