/*
 * Single-key comparator that is itself the only entry of its comparators() array. It pairs one
 * column set with a KeyComparator passed to the KeyComparator2 superclass, which does the
 * comparing. The one-element key, column-set and name arrays are built on first use and then
 * cached.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class SingleKeyComparator<T> extends KeyComparator2<T> implements IndexSpec<T> {

	private final Column2<?>[] columns;
	private ArrayComparator<T>[] comparatorCache;
	private Column2<?>[][] columnSetsCache;
	private String[] columnNamesCache;

	public SingleKeyComparator(Column2<?>[] columns, KeyComparator comparator) {
		super(comparator);
		this.columns = columns;
	}

	@Override
	@SuppressWarnings("unchecked")
	public ArrayComparator<T>[] comparators() {
		if (comparatorCache == null) {
			// Holds this object, so callers iterating the keys use the same instance that does the
			// comparing.
			comparatorCache = new ArrayComparator[] { this };
		}
		return comparatorCache;
	}

	@Override
	public Column2<?>[][] columnSets() {
		if (columnSetsCache == null) {
			columnSetsCache = new Column2[][] { columns };
		}
		return columnSetsCache;
	}

	@Override
	public String[] columnNames() {
		if (columnNamesCache == null) {
			columnNamesCache = new String[] { ColumnNames.toName(columns) };
		}
		return columnNamesCache;
	}
}
