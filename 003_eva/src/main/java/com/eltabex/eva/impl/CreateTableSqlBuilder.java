package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.orm.ORMConfig;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.table.TableSetting;
import com.eltabex.eva.table.naming.TableColumnNaming;
import com.eltabex.eva.util.tuple.Tuple2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@Obfuscate(Obfuscate.Reason.IMP)
public final class CreateTableSqlBuilder {
	private CreateTableSqlBuilder() {
	}

	/**
	 * Orders foreign key groups by the target node's type name, then the property name. Because a
	 * TreeMap treats comparator equality as key equality, columns that match on both share one
	 * FOREIGN KEY clause.
	 */
	private static final Comparator<Tuple2<Table, PropertyLink>> keyComparator = new Comparator<Tuple2<Table, PropertyLink>>() {

		public int compare(Tuple2<Table, PropertyLink> o1,
				Tuple2<Table, PropertyLink> o2) {
			Table t1 = o1.t1;
			Table t2 = o2.t1;
			// Compare the tables' node type names alphabetically
			int tableCompareResult = t1.node().getType().getName().compareTo(
					t2.node().getType().getName());
			if (tableCompareResult != 0)
				return tableCompareResult;
			PropertyLink midlink1 = o1.t2;
			PropertyLink midlink2 = o2.t2;

			return midlink1.getProperty().getName().compareTo(
					midlink2.getProperty().getName());
		}
	};

	/**
	 * Starts from the immutable shared empty map and swaps in a TreeMap on the first add, so
	 * callers must keep the returned map.
	 */
	private static Map<Tuple2<Table, PropertyLink>, List<ReferenceInfo>> addForeignKeyColumn(
			Map<Tuple2<Table, PropertyLink>, List<ReferenceInfo>> keyColumnMap,
			ReferenceInfo refColumn, PropertyLink midLink) {

		// Copy on Write
		if (keyColumnMap == Collections.EMPTY_MAP) {
			keyColumnMap = new TreeMap<Tuple2<Table, PropertyLink>, List<ReferenceInfo>>(
					keyComparator);
		}

		Tuple2<Table, PropertyLink> key = new Tuple2<Table, PropertyLink>(
				refColumn.getTarget(), midLink);
		List<ReferenceInfo> refList = keyColumnMap.get(key);
		if (refList == null) {
			refList = new ArrayList<ReferenceInfo>();
			keyColumnMap.put(key, refList);
		}
		refList.add(refColumn);
		return keyColumnMap;
	}

	/**
	 * True when some edge between the two nodes is incoming to node; a node never back-references
	 * itself.
	 */
	private static boolean hasBackReference(EntityNode node, Node foreignNode) {
		if (node == foreignNode)
			return false;
		for (Link relation : node.getEdgesTo(foreignNode)) {
			if (relation.isIncomingTo(node))
				return true;
		}
		return false;
	}

	public static String buildCreateTable(EntityNode rootNode, TableSetting tableSetting, Dialect dialect) {
		TableColumnNaming columnNaming = tableSetting.columnNaming();
		Table rootTable = tableSetting.tableManager().getTable(rootNode);
		String rootTableName = columnNaming.getName(rootTable);

		StringBuilder sBuf = new StringBuilder(ORMConfig.STMT_INIT_BUF).append(
				"CREATE TABLE ").append(rootTableName);

		SqlFormatter.nextLine(sBuf, 0);
		sBuf.append("(");

		// Write field columns
		List<ReferenceInfo> refinfoList = ColumnScope.columnsOf(rootTable,
				ColumnScope.AllColumns);
		// With no columns the output is just the header and the opening parenthesis, closed by
		// endDefinition.
		if (refinfoList.size() > 0) {
			// Both collections start as immutable empties and are reassigned from each add's
			// result.
			List<ReferenceInfo> primaryKeyColumns = Collections.emptyList();
			Map<Tuple2<Table, PropertyLink>, List<ReferenceInfo>> pushForeignKeyToColumnsMap = Collections.emptyMap();
			for (ReferenceInfo refInfo : refinfoList) {
				// Field Columns
				SqlFormatter.nextLine(sBuf, 1);
				String columnName = columnNaming.getName(refInfo);
				String columnType = refInfo.getReferedKeyRef().getSqlType().name();
				String columnTypeWithParams = DescriptorUtil.replaceParamList(
						columnType, refInfo.getReferedKeyRef().getColumnName());
				sBuf.append(columnName).append(" ").append(
						columnTypeWithParams);
				PropertyLink middleClassLink = refInfo.getReferer().getNode();
				boolean isKeyColumn = refInfo.getReferer().isKey();

				if (isKeyColumn) {
					// add for composite primary key columns
					primaryKeyColumns = CollectionsEx.tryAdd(
							primaryKeyColumns, refInfo);
				}

				//we only add NOT NULL stmt when this column is not optional
				boolean isOptional = ColumnOptionality.isOptionalColumn(
						isKeyColumn, middleClassLink.getProperty());
				if (!isOptional)
					sBuf.append(" ").append(dialect.notNullStmt());

				// auto generated column gets the dialect's identity qualifier
				if (SortedIndexes.hasAutoGenerated(middleClassLink)) {
					String identityQualifier = dialect
							.getIdentityColumnString();
					if (identityQualifier != null)
						sBuf.append(" ").append(identityQualifier);
				}

				// column that references another table gets a foreign key
				if (!rootTable.equals(refInfo.getTarget())) {
					// A required foreign column always gets a foreign key, while an optional one
					// is subject to the back-reference check.
					if (!isOptional) {
						pushForeignKeyToColumnsMap = addForeignKeyColumn(
								pushForeignKeyToColumnsMap, refInfo, middleClassLink);
					} else {
						Node foreignNode = middleClassLink.getTarget2();
						boolean hasBackReference = hasBackReference(rootNode, foreignNode);
						// optional column whose foreign node refers back gets
						// no foreign key
						if (!hasBackReference) {
							pushForeignKeyToColumnsMap = addForeignKeyColumn(
									pushForeignKeyToColumnsMap, refInfo,
									middleClassLink);
						}
					}
				}
				SqlFormatter.appendSeparator(sBuf);
			}

			SqlFormatter.trimSeparator(sBuf);

			// Write constraints
			if (primaryKeyColumns.size() == 0
					&& pushForeignKeyToColumnsMap.size() == 0) {
				// we have no constraint, no keys
				SqlFormatter.endDefinition(sBuf);
				return sBuf.toString();
			}
			SqlFormatter.appendSeparator(sBuf);
			SqlFormatter.nextLine(sBuf, 1);
			// The single constraint is named C_ followed by the table name.
			sBuf.append("CONSTRAINT ").append("C_").append(rootTableName);

			if (primaryKeyColumns.size() > 0) {
				// write primary key
				SqlFormatter.nextLine(sBuf, 2);
				sBuf.append("PRIMARY KEY (");
				for (ReferenceInfo refinfo : primaryKeyColumns) {
					String columnName = columnNaming.getName(refinfo);
					sBuf.append(columnName);
					SqlFormatter.appendSeparator(sBuf);
				}
				SqlFormatter.trimSeparator(sBuf);
				sBuf.append(")");
			}

			// write foreign key
			if (pushForeignKeyToColumnsMap.size() > 0) {
				// A separator is needed only when a primary key clause already precedes the
				// foreign keys.
				if (primaryKeyColumns.size() > 0) {
					SqlFormatter.appendSeparator(sBuf);
				}
				for (Map.Entry<Tuple2<Table, PropertyLink>, List<ReferenceInfo>> entry : pushForeignKeyToColumnsMap
						.entrySet()) {
					SqlFormatter.nextLine(sBuf, 2);
					sBuf.append("FOREIGN KEY (");
					for (ReferenceInfo refinfo : entry.getValue()) {
						String columnName = columnNaming.getName(refinfo);
						sBuf.append(columnName);
						SqlFormatter.appendSeparator(sBuf);
					}
					SqlFormatter.trimSeparator(sBuf);

					Table foreignTable = entry.getKey().t1;
					sBuf.append(") REFERENCES ").append(
							columnNaming.getName(foreignTable)).append("(");
					// Each referencing column is mapped to its equivalent column in the target
					// table, in the same order, so the two column lists pair up.
					for (ReferenceInfo refinfo : entry.getValue()) {
						String columnName = columnNaming
								.getName(refinfo.getTarget().findEquivalent(refinfo));
						sBuf.append(columnName);
						SqlFormatter.appendSeparator(sBuf);
					}
					SqlFormatter.trimSeparator(sBuf);
					sBuf.append(")");
					SqlFormatter.appendSeparator(sBuf);
				}
				SqlFormatter.trimSeparator(sBuf);
			}
		}
		SqlFormatter.endDefinition(sBuf);
		return sBuf.toString();
	}
}
