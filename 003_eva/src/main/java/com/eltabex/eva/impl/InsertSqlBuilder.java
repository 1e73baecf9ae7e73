package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.orm.ORMConfig;
import com.eltabex.eva.table.TableSetting;
import com.eltabex.eva.table.naming.TableColumnNaming;

import java.util.List;

/**
 * Utility class for building INSERT SQL statements for entities.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class InsertSqlBuilder {

	/**
	 * Private constructor to prevent instantiation.
	 */
	private InsertSqlBuilder() {
		// Utility class
	}

	/**
	 * Builds an INSERT SQL statement for the given table metadata.
	 * 
	 * @param table        Target table metadata.
	 * @param tableSetting Global naming and strategy configuration.
	 * @return Fully formatted INSERT SQL string.
	 */
	public static String buildInsert(final Table table, final TableSetting tableSetting) {
		final TableColumnNaming columnNaming = tableSetting.columnNaming();

		final StringBuilder sql = new StringBuilder(ORMConfig.STMT_INIT_BUF).append("INSERT INTO ").append(columnNaming.getName(table));

		// ---------------------------------------------------
		// fields
		sql.append("(");
		// The column list and the VALUES list both use AllOccupiedColumns, so their counts and
		// order match.
		SelectColumnWriter.writeColumns(ColumnScope.AllOccupiedColumns, sql, table, tableSetting, null);
		sql.append(")");

		// ---------------------------------------------------
		// VALUES
		SqlFormatter.nextLine(sql, 0);
		sql.append(" VALUES(");

		final List<ReferenceInfo> columns = ColumnScope.columnsOf(table, ColumnScope.AllOccupiedColumns);
		if (columns.size() > 0) {
			ReferenceInfo col;

			for (int i = 0, l = columns.size(); i < l; i++) {
				col = columns.get(i);
				// One generator per column, chosen by the value type of the column's referer.
				sql.append(SortedIndexes.getGenerator(col.getReferer().getNode())).append(", ");
			}

			// Drops the last ", "; with no columns the loop is skipped and the statement ends in
			// "VALUES()".
			SqlFormatter.removeTrailingSeparator(sql);
		}

		sql.append(")");

		// ---------------------------------------------------
		SqlFormatter.finishStatement(sql);
		return sql.toString();

	}
}
