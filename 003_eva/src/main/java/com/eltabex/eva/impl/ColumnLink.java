/*
 * Holds one column reference of a table: the referenced key, the source, anchor, owner and target
 * tables, several indices, and a path label with its steps. The public constructor points all four
 * tables at the given table and uses the key reference as the referer. The package-private setters
 * then adjust these values. Getter names differ from field names: getAnchor returns sourceTable,
 * getOwner refTable, getKeyCount keyIndex, getDepth refIndex, getLevel overallIndex and getLabel
 * path.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.LinkedList;

@Obfuscate(Obfuscate.Reason.IMP)
class ColumnLink implements ReferenceInfo {
    protected Table targetTable;
    protected final Table table;
    protected Table sourceTable;
    protected KeyedEndpoint option;
    protected final SqlKeyedRef ref;
    protected ReferenceFlags join;
    protected Table refTable;
    /**
     * These indices stay -1 until set, while overallIndex starts at 0.
     */
    protected int index = -1;
    protected int keyIndex = -1;
    protected int refIndex = -1;
    protected int overallIndex = 0;

    protected String path = "";
    /**
     * Returned directly by getPath, so callers that add steps change this link itself.
     */
    protected final LinkedList<PropertyLink> pathSteps = new LinkedList();

    public ColumnLink(Table table, SqlKeyedRef reference) {
        this.table = table;
        this.ref = reference;

        setTargetTable(table);
        setOption(reference);
        setSourceTable(table);
        setRefTable(table);
    }

    /**
     * Copies the tables, the referer and the indices. The copy starts with an empty label and its
     * own empty path list.
     */
    private ColumnLink(ColumnLink source) {
        this.table = source.table;
        this.ref = source.ref;

        this.sourceTable = source.sourceTable;
        this.refTable = source.refTable;
        this.targetTable = source.targetTable;

        this.option = source.option;

        this.index = source.index;
        this.refIndex = source.refIndex;
        this.keyIndex = source.keyIndex;

        this.overallIndex = source.overallIndex;
    }

    public ColumnLink copy() {
        return new ColumnLink(this);
    }

    @Override
    public Table getSource() {
        return this.table;
    }

    @Override
    public SqlKeyedRef getReferedKeyRef() {
        return this.ref;
    }

    void setTargetTable(Table targetTable) {
        // Rejects null, so the public constructor throws IllegalArgumentException when given a
        // null table.
        if (targetTable == null) {
            throw new IllegalArgumentException("[iSLCp1001]parameter null.");
        }
        this.targetTable = targetTable;
    }

    @Override
    public Table getTarget() {
        return this.targetTable;
    }

    @Override
    public ReferenceFlags getFlags() {
        return this.join;
    }

    void setSourceTable(Table sourceTable) {
        this.sourceTable = sourceTable;
        // The flags are rebuilt from this link each time the source table is set.
        this.join = new ReferenceFlags(this);
    }

    @Override
    public Table getAnchor() {
        return this.sourceTable;
    }

    @Override
    public Table getOwner() {
        return this.refTable;
    }

    void setRefTable(Table refTable) {
        this.refTable = refTable;
    }

    void setOption(KeyedEndpoint option) {
        this.option = option;
    }

    @Override
    public KeyedEndpoint getReferer() {
        return this.option;
    }

    void setIndex(int columnIndex) {
        this.index = columnIndex;
    }

    @Override
    public int getReferenceIndex() {
        return this.index;
    }

    void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    @Override
    public int getKeyCount() {
        return this.keyIndex;
    }

    void setRefIndex(int refIndex) {
        this.refIndex = refIndex;
    }

    @Override
    public int getDepth() {
        return this.refIndex;
    }

    void setOverallIndex(int overallIndex) {
        this.overallIndex = overallIndex;
    }

    @Override
    public int getLevel() {
        return this.overallIndex;
    }

    void setPath(String path) {
        this.path = path;
    }

    @Override
    public String getLabel() {
        return this.path;
    }

    @Override
    public LinkedList<PropertyLink> getPath() {
        return this.pathSteps;
    }

    @Override
    public String toString() {
        return "path=" + this.path + ",overallIndex=" + this.overallIndex + ",columnIndex=" + this.index + ",keyIndex=" + this.keyIndex
                + ",refIndex=" + this.refIndex + "," + this.join;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns a copy without Object.clone, so the clone never shares the path step list.
        return copy();
    }
}
