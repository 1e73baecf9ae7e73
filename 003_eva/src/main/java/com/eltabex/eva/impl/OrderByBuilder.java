/*
 * Writes the ORDER BY column list for a table from its key edges. The edges are sorted by their
 * @ComparisonSeq value. A key whose target is a RelationRef recurses into the related table's keys
 * under that link's alias, with an AliasContext push and remove around the call. Any other key is
 * written as prefix.column. A separate path, appendOrderColumns, writes unqualified names of every
 * field column of each key.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.ComparisonSeq;
import com.eltabex.eva.collection.SortedList;
import com.eltabex.eva.table.TableSetting;
import com.eltabex.eva.table.naming.TableColumnNaming;

import java.util.Comparator;

@Obfuscate(value = Obfuscate.Reason.IMP)
public final class OrderByBuilder {

	private OrderByBuilder() {
	}

	private static final Comparator<PropertyLink> seqComparator = new Comparator<PropertyLink>() {

		@Override
		public int compare(PropertyLink oa, PropertyLink ob) {
			TypedProperty<?> a = oa.getProperty();
			TypedProperty<?> b = ob.getProperty();

			ComparisonSeq anno_a = a.getAnnotations().get(ComparisonSeq.class);
			ComparisonSeq anno_b = b.getAnnotations().get(ComparisonSeq.class);

			int seq_a = (anno_a != null ? anno_a.value() : Integer.MAX_VALUE);
			int seq_b = (anno_b != null ? anno_b.value() : Integer.MAX_VALUE);

			// Comparing instead of subtracting keeps a negative seq against MAX_VALUE from
			// overflowing; for example, -1 minus MAX_VALUE would wrap to a positive result.
			if (seq_a > seq_b) {
				return 1;
			} else if (seq_a < seq_b) {
				return -1;
			} else {
				return 0;
			}
		}
	};

	/**
	 * Returns true only if at least one column was written, including columns from nested related
	 * tables. A table with no key edges writes nothing and returns false.
	 */
	static boolean appendOrderItems(
		boolean forceOrderPrefix,
		StringBuilder sb,
		Table table,
		TableSetting tableSetting,
		String prefix,
		AliasContext aliasContext) {
		boolean colAppended = false;
		SortedList<PropertyLink> ks = sortedItems(table.node());
		if (ks.size() > 0) {
			// Only the outermost call passes true; the recursive calls pass false so that the
			// keyword appears once.
			if (forceOrderPrefix) {
				appendOrderByKeyword(sb);
			}
			TableColumnNaming naming = tableSetting.columnNaming();
			// KEYのカラム名のみ連結・ORDBY句として出力
			for (PropertyLink key : ks) {
				if (key.getTarget() instanceof RelationRef) {
					EntityNode rel = (EntityNode) key.getTarget();
					Table join_t = tableSetting.tableManager().getTable(rel);
					String alias_name = aliasContext.aliasWith(key);
					if (alias_name == null) {
						alias_name = aliasContext.getPrefix();
					}
					try {
						aliasContext.push(key);
						// A separator follows a nested expansion only when it wrote columns, so an
						// empty related table adds nothing.
						if (appendOrderItems(
							false,
							sb,
							join_t,
							tableSetting,
							alias_name,
							aliasContext)) {
							colAppended = true;
							SqlFormatter.appendSeparator(sb);
						}
					} finally {
						aliasContext.remove();
					}
				} else {
					ReferenceInfo ri;
					// A reference comparison: alias-specific columns are looked up only when
					// prefix is the very object returned by getPrefix.
					if (prefix == aliasContext.getPrefix()) {
						ri = aliasContext.columnsWith(key);
						if (ri == null) {
							ri = table.findColumn(key);
						}
					} else {
						ri = table.findColumn(key);
					}
					sb
						.append(prefix)
						.append(".")
						.append(naming.getName(ri));
					SqlFormatter.appendSeparator(sb);
					colAppended = true;
				}
			}
			// finishList runs whenever there were key edges, even if every nested table turned out
			// empty and colAppended is still false.
			SqlFormatter.finishList(sb);
		}
		return colAppended;
	}

	public static void appendOrderBy(
		StringBuilder sb,
		Table table,
		TableSetting tableSetting,
		String prefix,
		AliasContext aliasContext) {
		appendOrderItems(true, sb, table, tableSetting, prefix, aliasContext);
	}

	private static SortedList<PropertyLink> sortedItems(EntityNode n) {
		// SortedList keeps the edges in seqComparator order as they are added, so the result is
		// independent of getKeyEdges' iteration order.
		SortedList<PropertyLink> ks = new SortedList<PropertyLink>(false, seqComparator);
		for (PropertyLink e : n.getKeyEdges()) {
			ks.add(e);
		}
		return ks;
	}

	static void appendOrderByKeyword(StringBuilder sb) {
		// The keyword starts on a new line at indent 0.
		SqlFormatter.nextLine(sb, 0);
		sb.append(" ORDER BY ");
	}

	/**
	 * Unlike appendOrderItems, this writes no alias prefix, does not follow relations, and writes
	 * every column that getFieldColumnsSorted returns for each key.
	 */
	private static void appendColumns(boolean forceOrderPrefix, StringBuilder sb, Table table, TableSetting tableSetting) {
		SortedList<PropertyLink> ks = sortedItems(table.node());
		if (ks.size() > 0) {
			if (forceOrderPrefix) {
				appendOrderByKeyword(sb);
			}
			TableColumnNaming naming = tableSetting.columnNaming();
			// KEYのカラム名のみ連結・ORDBY句として出力
			for (PropertyLink e : ks) {
				for (ReferenceInfo ri : table.getFieldColumnsSorted(e)) {
					sb.append(naming.getName(ri));
					SqlFormatter.appendSeparator(sb);
				}
			}
			SqlFormatter.finishList(sb);
		}
	}

	public static void appendOrderColumns(StringBuilder sb, Table table, TableSetting tableSetting) {
		appendColumns(true, sb, table, tableSetting);
	}

}
