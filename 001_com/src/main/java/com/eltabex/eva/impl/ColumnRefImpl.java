/*
 * Records how one column of a source table is reached: which table issues it, which table it
 * refers to, which table owns it, which setting caused it, its column, key, reference and overall
 * property positions, a path string and a list of middle-class links. The public constructor gives
 * a plain column defaults in which issuer, reference and owner are all the source table and the
 * cause is the column itself. The package-private setters then override these defaults.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.orm.relation.MiddleClassLink;
import com.eltabex.eva.table.Column;
import com.eltabex.eva.table.ColumnDetails;
import com.eltabex.eva.table.ColumnRef;
import com.eltabex.eva.table.ColumnSetting;
import com.eltabex.eva.table.Table;

import java.util.LinkedList;

/**
 * Column 間の参照の実体クラス
 */
@Obfuscate(Obfuscate.Reason.IMP)
final class ColumnRefImpl implements ColumnRef {

    private Table sourceTable;
    private Column column;
    private Table issuer;
    private Table reference;
    private ColumnSetting cause;
    private ColumnDetails details;
    private Table owner;
    /**
     * -1 marks an index not yet assigned, while overallPropertyIndex starts at 0 instead.
     */
    private int columnIndex = -1;
    private int keyIndex = -1;
    private int refIndex = -1;
    private int overallPropertyIndex = 0;
    private String path = "";
    /**
     * links() returns this same list, so callers add to it and read from it directly.
     */
    private LinkedList<MiddleClassLink> links = new LinkedList<>();

    public ColumnRefImpl(Table sourceTable, Column column) {
        this.sourceTable = sourceTable;
        this.column = column;

        // 通常のカラムの場合、自分自身の値を参照する
        setReference(sourceTable);
        
        // デフォルトの値を設定しておく
        cause = column;
        // Goes through setIssuer rather than assigning the field so that details is created too;
        // without this call details would stay null.
        setIssuer(sourceTable);
        owner = sourceTable;
    }

    /**
     * コピーコンストラクタ
     */
    private ColumnRefImpl(ColumnRefImpl original) {
        // Only the tables, the cause and the four indexes are taken over. In the copy, path starts
        // empty, links is a new empty list, and details stays null until setIssuer is called.
        sourceTable = original.sourceTable;
        column = original.column;
        issuer = original.issuer;
        owner = original.owner;
        reference = original.reference;
        cause = original.cause;
        columnIndex = original.columnIndex;
        refIndex = original.refIndex;
        keyIndex = original.keyIndex;
        overallPropertyIndex = original.overallPropertyIndex;
    }

    private ColumnRefImpl copy() {
        return new ColumnRefImpl(this);
    }

    @Override
    public final Table veryReference() {
        return sourceTable;
    }

    @Override
    public final Column accessor() {
        return column;
    }

    final void setReference(Table table) {
        // Rejecting null here keeps reference() non-null for objects built through the public
        // constructor and copies of them.
        if (table == null) {
            throw new IllegalArgumentException("[iSLCp1001]parameter null.");
        }
        reference = table;
    }

    @Override
    public final Table reference() {
        return reference;
    }

    @Override
    public final ColumnDetails details() {
        return details;
    }

    final void setIssuer(Table table) {
        issuer = table;
        // Each call builds a new ColumnDetails from this object, replacing the previous one.
        details = new ColumnDetails(this);
    }

    @Override
    public final Table issuer() {
        return issuer;
    }

    @Override
    public final Table owner() {
        return owner;
    }

    final void setOwner(Table table) {
        owner = table;
    }

    final void setCause(ColumnSetting column) {
        cause = column;
    }

    @Override
    public final ColumnSetting cause() {
        return cause;
    }

    final void setColumnIndex(int index) {
        columnIndex = index;
    }

    @Override
    public final int columnIndex() {
        return columnIndex;
    }

    final void setKeyIndex(int index) {
        keyIndex = index;
    }

    @Override
    public final int keyIndex() {
        return keyIndex;
    }

    final void setRefIndex(int index) {
        refIndex = index;
    }

    @Override
    public final int refIndex() {
        return refIndex;
    }

    final void setOverallPropertyIndex(int index) {
        overallPropertyIndex = index;
    }

    @Override
    public final int overallPropertyIndex() {
        return overallPropertyIndex;
    }

    final void setPath(String key) {
        path = key;
    }

    @Override
    public final String path() {
        return path;
    }

    @Override
    public final LinkedList<MiddleClassLink> links() {
        return links;
    }

    @Override
    public final String toString() {
        return new StringBuilder()
            .append("path=").append(path)
            .append(",overallIndex=").append(overallPropertyIndex)
            .append(",columnIndex=").append(columnIndex)
            .append(",keyIndex=").append(keyIndex)
            .append(",refIndex=").append(refIndex)
            .append(",").append(details)
            .toString();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Builds through the copy constructor instead of super.clone, so path, links and details
        // are not carried over and CloneNotSupportedException is never thrown.
        return new ColumnRefImpl(this);
    }
}
