/*
 * Immutable holder that pairs a middle-class link with a key flag and a table, with equality
 * decided by the link alone.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.orm.relation.MiddleClassLink;
import com.eltabex.eva.table.ForeignKey;
import com.eltabex.eva.table.Table;

/**
 * フォリンキーのインスタンス
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class ForeignKeyImpl implements ForeignKey {

    private final Table table;
    private final MiddleClassLink link;
    private final boolean key;

    public ForeignKeyImpl(MiddleClassLink link, boolean key, Table table) {
        this.link = link;
        this.key = key;
        this.table = table;
    }

    @Override
    public final boolean isKey() {
        return key;
    }

    @Override
    public final MiddleClassLink link() {
        return link;
    }
    
    /**
     * テーブルを返す
     */
    public final Table getTable() {
        return table;
    }

    @Override
    public final int hashCode() {
        // Hashes only the link, matching equals, so instances sharing a link hash alike whatever
        // their key flag or table.
        return link.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ForeignKeyImpl)) {
            return false;
        }
        ForeignKeyImpl fk = (ForeignKeyImpl) obj;
        // Compares by reference, not equals: two instances match only when they hold the very same
        // MiddleClassLink object, and key and table are ignored.
        if (link == fk.link) {
            return true;
        }
        return false;
    }
}
