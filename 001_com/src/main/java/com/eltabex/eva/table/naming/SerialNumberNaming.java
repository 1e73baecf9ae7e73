/*
 * Gives each table and column a unique name, ignoring any expression passed in: a non-null
 * NamingUtil override wins, otherwise tables take their type's simple name and columns their
 * source property name. A name already taken gets a numeric suffix. Chosen names are cached in
 * bijections whose inverse side detects clashes, so each table or column keeps its first name.
 */
package com.eltabex.eva.table.naming;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.collection.Bijection;
import com.eltabex.eva.collection.mapex.HashMapEx;
import com.eltabex.eva.collection.mapex.MapExKeyIdentifier;
import com.eltabex.eva.impl.NamingUtil;
import com.eltabex.eva.impl.WeakListenerRegistry;
import com.eltabex.eva.table.ColumnRef;
import com.eltabex.eva.table.Table;

import java.util.HashMap;
import java.util.Map;

@DontObfuscate(DontObfuscate.Reason.API)
public class SerialNumberNaming implements TableColumnNaming {
	/**
	 * One column bijection per table, created on first use, so column names only need to be unique
	 * within their table.
	 */
	private final Map<Table, Bijection<ColumnRef, String>> bijectionByTable = new HashMap<Table, Bijection<ColumnRef, String>>();
	private final Bijection<Table, String> tableNames = new Bijection<Table, String>();

	@Override
	public String getName(final String template, final Table table) {
		return getName(table);
	}

	@Override
	public String getName(final String template, final ColumnRef column) {
		return getName(column);
	}

	@Override
	public String getName(final Table table) {
		final String existing;
		if((existing=NamingUtil.tableName(table))!=null) {
			return existing;
		}

		synchronized(tableNames) {
			final String cached;
			if((cached=tableNames.get(table))!=null) {
				return cached;
			}
			final String simpleName;
			String candidate=simpleName=table.node().getType().getSimpleName();
			int trial=0;
			// The suffix is appended to the base name each time, not to the previous candidate: if
			// Order and Order_0 are taken, the loop produces Order_1.
			while(tableNames.getInversion().containsKey(candidate)) {
				candidate=new StringBuilder(simpleName).append("_").append(trial++).toString();
			}
			tableNames.put(table, candidate);
			return candidate;
		}
	}

	@Override
	public String getName(final ColumnRef column) {
		final String existing;
		if((existing=NamingUtil.columnName(column))!=null) {
			return existing;
		}
		final Table table = column.issuer();
		Bijection<ColumnRef, String> bijection;
		// Only the lookup and lazy creation hold the map lock; naming then locks the table's own
		// bijection, so different tables do not block each other.
		synchronized(bijectionByTable) {
			if((bijection=bijectionByTable.get(table))==null) {
				// The forward map uses columnKeyIdentifier, so references with the same overall
				// property index share one cached name; the inverse map is keyed by name.
				bijectionByTable.put(table, bijection = new Bijection<ColumnRef, String>(
						new HashMapEx<ColumnRef, String>(columnKeyIdentifier),
						new HashMap<String, ColumnRef>()));
			}
		}

		synchronized(bijection) {
			final String cached;
			if((cached=bijection.get(column))!=null) {
				return cached;
			}
			final String simpleName;
			String candidate=simpleName= column.accessor().link().getSourceProperty().getName();
			int trial=0;
			while(bijection.getInversion().containsKey(candidate)) {
				candidate=new StringBuilder(simpleName).append("_").append(trial++).toString();
			}
			bijection.put(column, candidate);
			return candidate;
		}
	}

	static{
		WeakListenerRegistry.setFlag(true);
	}

	// Column references are considered equal when their overall property index matches.
	private static final MapExKeyIdentifier columnKeyIdentifier = new MapExKeyIdentifier() {
		@Override
		public final boolean equals(final Object o1, final Object o2) {
			final ColumnRef c1 = (ColumnRef)o1;
			final ColumnRef c2 = (ColumnRef)o2;
			if(c1.overallPropertyIndex()==c2.overallPropertyIndex()) {
				return true;
			}
			return false;
		}

		@Override
		public final int hashCode(final Object value) {
			final ColumnRef ref;
			return (ref = (ColumnRef)value).overallPropertyIndex();
		}
	};

}
