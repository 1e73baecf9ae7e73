/*
 * Writes an ORDER BY clause from the ordering stored in a ConditionObjImp. Each property path is
 * walked step by step. Each link that is not the last moves into the linked entity's table, with
 * its alias pushed onto the AliasContext and popped afterwards. The last step either expands an
 * entity into its key columns through OrderByBuilder.appendOrderItems or writes one qualified or
 * bare column name. The public entry returns false, and writes nothing, when the condition is not
 * a ConditionObjImp or has no ordering paths.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.condition.ConditionObjImp;
import com.eltabex.eva.table.TableSetting;

@Obfuscate(value = Obfuscate.Reason.IMP)
public final class OrderByAppender {

	private OrderByAppender() {
	}

	/**
	 * Recursive walk of one path from position idx, where tt is the table reached so far and
	 * prefix is its alias, or null for an unqualified column.
	 */
	private static <T> void appendStep(
		int idx, StringBuilder sb,
		TypedProperty[] path,
		Table tt,
		TableSetting tableSetting,
		String prefix,
		AliasContext aliasContext) {
		int last_idx = path.length;
		Property op = (Property) path[idx];
		PropertyLink key = tt.node().getEdge(op);
		// Any step before the last must lead to an EntityNode, because its target is cast so the
		// walk can continue into that entity's table.
		if (idx < last_idx - 1) {
			EntityNode linkRef = (EntityNode) key.getTarget();
			Table rt = tableSetting.tableManager().getTable(linkRef);
			String alias_name = aliasContext.aliasWith(key);
			// A link without its own alias falls back to the context's current prefix.
			if (alias_name == null) {
				alias_name = aliasContext.getPrefix();
			}
			// Push and remove are paired in try/finally so the alias stack is left as it was, even
			// when a deeper step throws.
			aliasContext.push(key);
			try {
				appendStep(
					idx + 1,
					sb,
					path,
					rt,
					tableSetting,
					alias_name,
					aliasContext);
			} finally {
				aliasContext.remove();
			}
		} else if (key.getTarget() instanceof EntityNode) {
			// 最後の項目が EntityNode の場合
			EntityNode linkRef = (EntityNode) key.getTarget();
			Table rt = tableSetting.tableManager().getTable(linkRef);
			String alias_name = aliasContext.aliasWith(key);
			if (alias_name == null) {
				alias_name = aliasContext.getPrefix();
			}
			try {
				aliasContext.push(key);
				// The keyword was already written by appendOrderRows, so nested expansion passes
				// false to avoid a second ORDER BY.
				OrderByBuilder.appendOrderItems(
					false,
					sb,
					rt,
					tableSetting,
					alias_name,
					aliasContext);
			} finally {
				aliasContext.remove();
			}
		} else {
			// A null prefix produces a bare column name, for example "col" rather than "t.col".
			if (prefix == null) {
				ReferenceInfo ri = tt.findColumn(key);
				sb.append(tableSetting.columnNaming().getName(ri));
			} else {
				ReferenceInfo ri;
				// This is a reference comparison: columnsWith is consulted only when prefix is the
				// same String object as the context prefix, which happens when the alias fell back
				// to getPrefix.
				if (prefix == aliasContext.getPrefix()) {
					ri = aliasContext.columnsWith(key);
					if (ri == null) {
						ri = tt.findColumn(key);
					}
				} else {
					ri = tt.findColumn(key);
				}
				sb
					.append(prefix)
					.append(".")
					.append(tableSetting.columnNaming().getName(ri));
			}
			// Each column is followed by a separator, and finishList closes the whole list once
			// every path is done.
			SqlFormatter.appendSeparator(sb);
		}
	}

	private static <T> boolean appendOrderRows(StringBuilder sb,
		ComparatorDescriptor<T> ord,
		Table table,
		TableSetting tableSetting,
		String prefix,
		AliasContext aliasContext) {
		// A null ordering or an empty path array returns false before anything, including the
		// keyword, is written to sb.
		if (ord == null) return false;
		TypedProperty[][] paths = ord.getPropertyPaths();
		if (paths.length == 0) return false;
		// キーワード付与
		OrderByBuilder.appendOrderByKeyword(sb);
		for (TypedProperty[] path : paths) {
			appendStep(
				0,
				sb,
				path,
				table,
				tableSetting,
				prefix,
				aliasContext);
		}
		SqlFormatter.finishList(sb);
		return true;
	}

	public static <T> boolean appendOrderBy(
		StringBuilder sb,
		T condition,
		Table table,
		TableSetting tableSetting,
		String prefix,
		AliasContext aliasContext) {
		if (!(condition instanceof ConditionObjImp)) {
			return false;
		}
		ComparatorDescriptor<T> ord = ((ConditionObjImp<T>) condition).$orderBy();
		return appendOrderRows(
			sb,
			ord,
			table,
			tableSetting,
			prefix,
			aliasContext);
	}
}
