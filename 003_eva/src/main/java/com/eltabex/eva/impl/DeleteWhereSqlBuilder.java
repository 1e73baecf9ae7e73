package com.eltabex.eva.impl;

import com.eltabex.eva.accessor.ORMAccessor;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.orm.ORMConfig;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.sql.dialect.Dialect.SubConditionSQL;
import com.eltabex.eva.table.TableSetting;

import java.util.List;

/**
 * Builds DELETE statements with explicit WHERE clauses.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class DeleteWhereSqlBuilder {

	/**
	 * Private constructor to prevent instantiation of this utility class.
	 */
	private DeleteWhereSqlBuilder() {
	}

	/**
	 * Builds a DELETE statement based on a set of ORM accessors.
	 * 
	 * @param accessors   The accessor metadata containing the conditions.
	 * @param entityNode  The root node of the entity.
	 * @param tableSetting The table and column naming configuration.
	 * @return The generated DELETE SQL statement string.
	 */
	public static String buildDeleteByAccessors(final ORMAccessor<?>[] accessors, final EntityNode entityNode,
			final TableSetting tableSetting) {
		final Table table = tableSetting.tableManager().getTable(entityNode);
		final String tableName = tableSetting.columnNaming().getName(table);
		final StringBuilder sql = new StringBuilder(ORMConfig.STMT_INIT_BUF).append("DELETE FROM ").append(tableName);

		final int size = accessors.length;
		// With no accessors no WHERE is written, so the statement covers every row of the table.
		if (size > 0) {
			SqlFormatter.nextLine(sql, 0);
			sql.append(" WHERE ");

			for (int i = 0; i < size; i++) {
				// No alias is used here; columns are qualified with the plain table name.
				if (ConditionWriter.appendAssignments(table.getNodeColumnsFiltered(accessors[i].node()), sql, tableSetting, tableName)) {
					SqlFormatter.appendConditionSeparator(sql);
				}
			}
			SqlFormatter.finishConditions(sql);
		}

		SqlFormatter.finishStatement(sql);
		return sql.toString();
	}

	/**
	 * Builds a DELETE statement with a WHERE clause based on table columns and accessors.
	 * 
	 * @param isOracle       True to wrap the statement in the dialect's limit clauses.
	 * @param hasOptLock     True to match on keys instead of all columns (both without CFKs).
	 * @param accessors      The accessor metadata containing additional conditions.
	 * @param entityNode     The root node of the entity.
	 * @param tableSetting   The table naming configuration.
	 * @param dialect        The database dialect supplying the limit clauses.
	 * @return The generated DELETE SQL statement string.
	 */
	public static String buildDeleteWhere(final boolean isOracle, final boolean hasOptLock, final ORMAccessor<?>[] accessors,
			final EntityNode entityNode, final TableSetting tableSetting, final Dialect dialect) {
		final Table table = tableSetting.tableManager().getTable(entityNode);
		final String tableName = tableSetting.columnNaming().getName(table);
		StringBuilder sql = new StringBuilder(ORMConfig.STMT_INIT_BUF).append("DELETE FROM ").append(tableName);
		if (isOracle) {
			// Only the limit clauses depend on isOracle; the returned builder replaces sql.
			sql = dialect.getLimitStringStart(sql);
		}

		final int size = accessors.length;
		if (size > 0) {
			SqlFormatter.nextLine(sql, 0);
			sql.append(" WHERE ");

			// With hasOptLock only key columns are matched; otherwise every column except CFKs is
			// matched.
			if (hasOptLock) {
				if (ConditionWriter.appendTableColumns(ColumnScope.KeysButCFKs, sql, table, tableSetting, tableName)) {
					SqlFormatter.appendConditionSeparator(sql);
				}
			} else {
				if (ConditionWriter.appendTableColumns(ColumnScope.AllColumnsButCFKs, sql, table, tableSetting, tableName)) {
					SqlFormatter.appendConditionSeparator(sql);
				}
			}

			for (int i = 0; i < size; i++) {
				if (ConditionWriter.appendAssignments(table.getNodeColumnsFiltered(accessors[i].node()), sql, tableSetting, tableName)) {
					SqlFormatter.appendConditionSeparator(sql);
				}
			}

			SqlFormatter.finishConditions(sql);
		} else {
			// No accessors: only the table conditions
			SqlFormatter.nextLine(sql, 0);
			sql.append(" WHERE ");
			// The result is not checked because nothing is appended after the table conditions.
			if (hasOptLock) {
				ConditionWriter.appendTableColumns(ColumnScope.KeysButCFKs, sql, table, tableSetting, tableName);
			} else {
				ConditionWriter.appendTableColumns(ColumnScope.AllColumnsButCFKs, sql, table, tableSetting, tableName);
			}
		}

		if (isOracle) {
			// The limit end follows all conditions, so it wraps the whole WHERE clause.
			sql = dialect.getLimitStringEnd(sql);
		}

		SqlFormatter.finishStatement(sql);
		return sql.toString();
	}

	/**
	 * Builds a DELETE statement targeting rows through a property link.
	 * 
	 * @param isOracle        True to restrict the delete through an IN subquery on the single link column.
	 * @param isCompositeKey  True to match on keys (or CFKs for column references) rather than all columns.
	 * @param link            The relationship metadata.
	 * @param tableSetting    Table naming configuration.
	 * @param dialect         Target database dialect.
	 * @return The generated DELETE SQL statement string.
	 */
	public static String buildDeleteByQuery(final boolean isOracle, final boolean isCompositeKey, final PropertyLink link,
			final TableSetting tableSetting, final Dialect dialect) {
		// The link's getTarget2 must be an EntityNode; its table is the one rows are deleted from.
		final EntityNode entityNode = (EntityNode) link.getTarget2();
		final Table table = tableSetting.tableManager().getTable(entityNode);
		final String tableName = tableSetting.columnNaming().getName(table);
		final SubConditionSQL subConditionSQL = dialect.deleteWithSubCondition();
		final StringBuilder sql;
		// The statement head follows the dialect style, but whether an IN subquery is used depends
		// on isOracle alone.
		if (subConditionSQL == SubConditionSQL.JOIN_FIRST || subConditionSQL == SubConditionSQL.JOIN_LAST) {
			sql = new StringBuilder(ORMConfig.STMT_INIT_BUF).append("DELETE ").append(tableName).append(" FROM ").append(tableName);
		} else {
			sql = new StringBuilder(ORMConfig.STMT_INIT_BUF).append("DELETE FROM ").append(tableName);
		}

		boolean isSubCondition = isOracle;
		if (isSubCondition) {
			// ---------------------------------------------------
			// subCondition
			final List<ReferenceInfo> linkColumns = table.getLinkColumns();
			// A subquery needs exactly one link column; otherwise the flag is cleared, so no
			// parenthesis is opened or closed.
			if (linkColumns.size() != 1) {
				isSubCondition = false;
			} else {
				final String keyColumnName = tableSetting.columnNaming().getName(linkColumns.get(0));
				sql.append(" WHERE ").append(keyColumnName).append(" IN (SELECT ").append(keyColumnName).append(" FROM ").append(tableName);
			}
		}

		// In subquery mode the JOIN and the link conditions below are written inside the IN
		// subquery.
		JoinSqlBuilder.appendJoin(false, sql, link, tableSetting, tableName);
		SqlFormatter.nextLine(sql, 0);
		sql.append(" WHERE ");

		// ---------------------------------------------------
		// link conditions
		if (isCompositeKey) {
			// For composite keys a RelationRef matches keys without CFKs and a ColumnRef matches
			// CFKs only; any other node type is rejected.
			if (entityNode instanceof RelationRef) {
				ConditionWriter.appendColumnsOf(ColumnScope.KeysButCFKs, sql, link, tableSetting, tableName);
			} else if (entityNode instanceof ColumnRef) {
				ConditionWriter.appendColumnsOf(ColumnScope.CFKs, sql, link, tableSetting, tableName);
			} else {
				throw new IllegalStateException("[pOMDt1001]");
			}
		} else {
			ConditionWriter.appendColumnsOf(ColumnScope.AllColumns, sql, link, tableSetting, tableName);
		}

		// ---------------------------------------------------
		// subCondition
		if (isSubCondition) {
			sql.append(")");
		}

		// ---------------------------------------------------
		SqlFormatter.finishStatement(sql);
		return sql.toString();
	}
}
