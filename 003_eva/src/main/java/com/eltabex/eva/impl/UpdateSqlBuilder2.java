/*
 * Builds an UPDATE statement for an entity's root table. The SET list covers only the property
 * indexes that the criteria's event marker reports as modified. The WHERE clause uses either key
 * columns or all columns, plus, when accessors are given, each accessor node's filtered columns
 * joined by conjunctions. Callers get null when the marker shows no modification.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.accessor.ORMAccessor;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.orm.ORMConfig;
import com.eltabex.eva.orm.relation.ORMException;
import com.eltabex.eva.table.TableSetting;
import com.eltabex.eva.table.naming.TableColumnNaming;

import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public class UpdateSqlBuilder2 {

	/**
	 * The argument is ignored; only the static method is used.
	 */
	private UpdateSqlBuilder2(TableSetting ts) {
	}

	/**
	 * Builds an UPDATE that sets only the properties the criteria's marker reports as modified.
	 * Criteria must be a MarkedEventBean. Returns null when nothing was modified.
	 */
	public static <T> String buildUpdate(boolean hasKeyOnly, T criteria,
			ORMAccessor<?>[] ormaccessors, EntityNode rootNode,
			TableSetting tableSetting) {
		TableColumnNaming columnNaming = tableSetting.columnNaming();

		MarkedEventBean condition = (MarkedEventBean) criteria;
		EventMarker marker = condition.$getMarker();
		if (!marker.$maybeModified() || marker.$modifications() == 0)
			return null;
		
		PropertyList propertyList = condition.$properties();

		Table rootTable = tableSetting.tableManager().getTable(rootNode);
		String rootTableName = columnNaming.getName(rootTable);

		StringBuilder sBuf = new StringBuilder(ORMConfig.STMT_INIT_BUF).append("UPDATE ")
				.append(rootTableName);

		SqlFormatter.nextLine(sBuf, 0);
		sBuf.append(" SET ");
		// The ? placeholders follow this index order, then each property's column order.
		int[] indexes = SortedIndexes.sortIndexesIfEnabled(condition
				.$getMarker().$modified().getArray(), propertyList);
		for (int index : indexes) {
			TypedProperty<?> property = (TypedProperty<?>) propertyList
					.getAtIndex(index);
			PropertyLink middleClassLink = rootNode.getEdge(property);

			// A relation property writes one placeholder per field column and fails with
			// ORMException if it has none.
			if (middleClassLink.getTarget2() instanceof RelationRef) {
				List<ReferenceInfo> refinfoList = rootTable
						.getFieldColumns(middleClassLink);
				if (refinfoList.size() == 0)
					throw new ORMException("[pOMUt1001]Class "
							+ property.getType() + " needs a key column to be referenced.");
				for (ReferenceInfo refInfo : refinfoList) {
					String columnName = columnNaming.getName(refInfo);
					sBuf.append(rootTableName).append(".").append(columnName)
							.append(" = ? ");
					SqlFormatter.appendSeparator(sBuf);
				}
			} else {
				// A plain property without a mapped column is skipped silently.
				ReferenceInfo refinfo = rootTable.findColumn(middleClassLink);
				if (refinfo != null) {
					String columnName = columnNaming.getName(refinfo);
					sBuf.append(rootTableName).append(".").append(columnName)
							.append(" = ? ");
					SqlFormatter.appendSeparator(sBuf);
				}
			}
		}
		SqlFormatter.trimSeparator(sBuf);

		// hasKeyOnly picks key-only or all-column conditions, leaving out the scope's CFK columns
		// in both branches.
		int totalParam = ormaccessors.length;
		// Write where clause
		if (totalParam > 0) {
			// accessors are supplied, add their conditions as well
			SqlFormatter.nextLine(sBuf, 0);
			sBuf.append(" WHERE ");

			boolean hasCondition;
			if (hasKeyOnly) {
				hasCondition = ConditionWriter.appendTableColumns(ColumnScope.KeysButCFKs,
						sBuf, rootTable, tableSetting, rootTableName);
				if (hasCondition)
					SqlFormatter.appendConjunction(sBuf);
			} else {
				hasCondition = ConditionWriter.appendTableColumns(
						ColumnScope.AllColumnsButCFKs, sBuf, rootTable,
						tableSetting, rootTableName);
				if (hasCondition)
					SqlFormatter.appendConjunction(sBuf);
			}
			// Each accessor whose columns produce assignments adds a conjunction after them, and
			// the trailing one is trimmed below.
			for (int i = 0; i < totalParam; i++) {
				ORMAccessor<?> accessor = ormaccessors[i];
				List<ReferenceInfo> refinfo = rootTable.getNodeColumnsFiltered(accessor.node());
				if (ConditionWriter.appendAssignments(refinfo, sBuf,
						tableSetting, rootTableName))
					SqlFormatter.appendConjunction(sBuf);
			}
			SqlFormatter.trimConjunction(sBuf);
		} else { // where clause is for whole class
			// With no accessors, only the root table's own column conditions make up the WHERE
			// clause.
			SqlFormatter.nextLine(sBuf, 0);
			sBuf.append(" WHERE ");
			if (hasKeyOnly) {
				ConditionWriter.appendTableColumns(ColumnScope.KeysButCFKs, sBuf,
						rootTable, tableSetting, rootTableName);
			} else {
				ConditionWriter.appendTableColumns(ColumnScope.AllColumnsButCFKs,
						sBuf, rootTable, tableSetting, rootTableName);
			}
		}
		SqlFormatter.endStatement(sBuf);
		return sBuf.toString();
	}
}
