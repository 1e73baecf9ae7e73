package com.eltabex.eva.impl;

import com.eltabex.eva.accessor.ORMAccessor;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.orm.ORMConfig;
import com.eltabex.eva.sort.UnknownPropertyException;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.sql.dialect.Dialect.SubConditionSQL;
import com.eltabex.eva.table.TableSetting;

import java.util.List;

/**
 * Builds DELETE SQL statements based on entity conditions and JOIN structures.
 * 
 * <p>This builder utility constructs DELETE statements that may involve 
 * JOINs, subqueries (EXISTS/IN), and various conditional clauses, adapting 
 * its structure to the sub-condition style of the Dialect.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class DeleteSqlBuilder {

	/**
	 * Private constructor to prevent instantiation of this utility class.
	 */
	private DeleteSqlBuilder() {
	}

	/**
	 * Builds a conditional DELETE SQL statement based on a marked condition entity.
	 * 
	 * @param limitEnabled              True if the dialect's limit clauses should be applied.
	 * @param hasOptStrategy            Flag passed on to the entity condition writer.
	 * @param conditionEntity           The entity containing condition data.
	 * @param accessors                 Additional ORM accessors.
	 * @param entityNode                Root entity node metadata.
	 * @param tableSetting              Global table settings.
	 * @param dialect                   The SQL dialect being used.
	 * @param <T>                       Concrete type of condition-aware entity.
	 * @return The generated SQL string, or null if the entity carries no modifications.
	 */
	public static <T> String buildDeleteByEntity(boolean limitEnabled, boolean hasOptStrategy, T conditionEntity, ORMAccessor<?>[] accessors,
			EntityNode entityNode, TableSetting tableSetting, Dialect dialect) {
		// The entity must implement MarkedEventBean; any other type fails here with a
		// ClassCastException.
		final MarkedEventBean condition = (MarkedEventBean) conditionEntity;
		final EventMarker marker = condition.$getMarker();
		// Without a recorded modification there is nothing to delete by, so null is returned and
		// no SQL is built; callers must handle null.
		if (!marker.$maybeModified() || marker.$modifications() == 0) {
			return null;
		}

		final Table table = tableSetting.tableManager().getTable(entityNode);
		final String tableName = tableSetting.columnNaming().getName(table);
		// Joins and conditions are qualified with rootAlias, which stays the table name except in
		// the EXIST style.
		String rootAlias = tableName;
		final StringBuilder sql;
		SubConditionSQL subConditionSQL = dialect.deleteWithSubCondition();

		if (subConditionSQL == SubConditionSQL.JOIN_FIRST || subConditionSQL == SubConditionSQL.JOIN_LAST) {
			// JOIN styles name the target twice, as in "DELETE t FROM t", so JOIN clauses can
			// follow the FROM table.
			final StringBuilder statement = new StringBuilder(ORMConfig.STMT_INIT_BUF).append("DELETE ").append(tableName).append(" FROM ").append(tableName);
			// The builder returned by the limit start is used from here on, not statement.
			sql = limitEnabled ? dialect.getLimitStringStart(statement) : statement;
		} else if (subConditionSQL == SubConditionSQL.EXIST) {
			// The outer row gets its own alias because the EXISTS subquery reads the same table
			// under its plain name.
			rootAlias = "Alias_X";
			final StringBuilder statement = new StringBuilder(ORMConfig.STMT_INIT_BUF).append("DELETE FROM ").append(tableName).append(" ").append(rootAlias);
			sql = limitEnabled ? dialect.getLimitStringStart(statement) : statement;
			// The parenthesis opened here stays open until after the conditions and the limit end.
			sql.append(" WHERE EXISTS (SELECT 1 FROM ").append(tableName);
		} else if (subConditionSQL == SubConditionSQL.IN) {
			final StringBuilder statement = new StringBuilder(ORMConfig.STMT_INIT_BUF).append("DELETE FROM ").append(tableName);
			sql = limitEnabled ? dialect.getLimitStringStart(statement) : statement;
			final List<ReferenceInfo> linkColumns = table.getLinkColumns();
			// Switching to JOIN_FIRST means no IN parenthesis was opened, so none is closed later;
			// the statement keeps its "DELETE FROM" start.
			if (linkColumns.size() != 1) {
				// Fall back to JOIN when there is not exactly one link column
				subConditionSQL = SubConditionSQL.JOIN_FIRST;
			} else {
				final String keyColumnName = tableSetting.columnNaming().getName(linkColumns.get(0));
				sql.append(" WHERE ").append(keyColumnName).append(" IN (SELECT ").append(keyColumnName).append(" FROM ").append(tableName);
			}
		} else {
			// Only the four listed sub-condition styles are supported.
			throw new IllegalStateException("[iOMDt1001]");
		}

		// Built after rootAlias is settled, so joined tables are aliased against the final root
		// alias.
		final AliasContext aliasContext = new AliasContext(table, rootAlias);

		// Append JOINs
		JoinBuilder.appendJoins(false, sql, conditionEntity, table, tableSetting, rootAlias, aliasContext, dialect);
		SqlFormatter.nextLine(sql, 0);

		// WHERE clause
		sql.append(" WHERE ");

		// Entity conditions
		if (OptimisticLockCondition.appendCondition(hasOptStrategy, sql, conditionEntity, table, tableSetting, rootAlias, aliasContext)) {
			// A separator follows only blocks that wrote something, so an empty block leaves no
			// dangling separator.
			SqlFormatter.appendConditionSeparator(sql);
		}

		// Accessor conditions
		for (final ORMAccessor accessor : accessors) {
			if (ConditionWriter.appendAssignments(table.getNodeColumnsFiltered(accessor.node()), sql, tableSetting, rootAlias)) {
				SqlFormatter.appendConditionSeparator(sql);
			}
		}

		SqlFormatter.finishConditions(sql);

		// Close subquery and limit
		final StringBuilder result = limitEnabled ? dialect.getLimitStringEnd(sql) : sql;
		if (subConditionSQL == SubConditionSQL.IN || subConditionSQL == SubConditionSQL.EXIST) {
			result.append(")");
		}

		SqlFormatter.finishStatement(result);

		return result.toString();
	}

	/**
	 * Builds a conditional DELETE SQL statement based on a criteria string.
	 * 
	 * @param limitEnabled              True if the dialect's limit clauses should be applied.
	 * @param criteria                  The filter expression.
	 * @param accessors                 List of ORM accessors.
	 * @param entityNode                Root entity node metadata.
	 * @param tableSetting              Global table settings.
	 * @param dialect                   The SQL dialect.
	 * @param args                      Parameter arguments for condition expressions.
	 * @param <T>                       Concrete type of condition-aware entity.
	 * @return The generated SQL string.
	 * @throws UnknownPropertyException if the criteria cannot be resolved.
	 */
	public static <T> String buildDeleteByCriteria(boolean limitEnabled, String criteria, final ORMAccessor<?>[] accessors,
			final EntityNode entityNode, final TableSetting tableSetting, final Dialect dialect, final ProxyArgument args)
			throws UnknownPropertyException {
		final Table table = tableSetting.tableManager().getTable(entityNode);
		final String tableName = tableSetting.columnNaming().getName(table);
		String rootAlias = tableName;
		final StringBuilder sql;
		SubConditionSQL subConditionSQL = dialect.deleteWithSubCondition();

		if (subConditionSQL == SubConditionSQL.JOIN_FIRST || subConditionSQL == SubConditionSQL.JOIN_LAST) {
			final StringBuilder statement = new StringBuilder(ORMConfig.STMT_INIT_BUF).append("DELETE ").append(tableName).append(" FROM ").append(tableName);
			sql = limitEnabled ? dialect.getLimitStringStart(statement) : statement;
		} else if (subConditionSQL == SubConditionSQL.EXIST) {
			rootAlias = "Alias_X";
			final StringBuilder statement = new StringBuilder(ORMConfig.STMT_INIT_BUF).append("DELETE FROM ").append(tableName).append(" ").append(rootAlias);
			sql = limitEnabled ? dialect.getLimitStringStart(statement) : statement;
			sql.append(" WHERE EXISTS (SELECT 1 FROM ").append(tableName);
		} else if (subConditionSQL == SubConditionSQL.IN) {
			final StringBuilder statement = new StringBuilder(ORMConfig.STMT_INIT_BUF).append("DELETE FROM ").append(tableName);
			sql = limitEnabled ? dialect.getLimitStringStart(statement) : statement;
			final List<ReferenceInfo> linkColumns = table.getLinkColumns();
			// As in buildDeleteByEntity, this fallback leaves no parenthesis to close.
			if (linkColumns.size() != 1) {
				subConditionSQL = SubConditionSQL.JOIN_FIRST;
			} else {
				final String keyColumnName = tableSetting.columnNaming().getName(linkColumns.get(0));
				sql.append(" WHERE ").append(keyColumnName).append(" IN (SELECT ").append(keyColumnName).append(" FROM ").append(tableName);
			}
		} else {
			throw new IllegalStateException("[iOMDt1002]");
		}

		final AliasContext aliasContext = new AliasContext(table, rootAlias);

		// The WHERE part of the criteria is kept apart because appendBuffered writes its JOINs
		// into sql, and those must come before WHERE.
		final StringBuilder criteriaBuffer = new StringBuilder();

		// Append criteria-based conditions
		ConditionSqlBuilder.appendBuffered(false, sql,
				criteriaBuffer, // included in WHERE
				JoinBuilder.mockPaths, table, tableSetting, rootAlias, aliasContext, criteria,
				args, dialect);

		SqlFormatter.nextLine(sql, 0);

		// WHERE clause
		sql.append(" WHERE");
		// An empty buffer means the criteria yielded no condition, so no separator is added.
		if (criteriaBuffer.length() > 0) {
			sql.append(criteriaBuffer);
			SqlFormatter.appendConditionSeparator(sql);
		}

		// Accessor conditions
		for (final ORMAccessor accessor : accessors) {
			if (ConditionWriter.appendAssignments(table.getNodeColumnsFiltered(accessor.node()), sql, tableSetting, rootAlias)) {
				SqlFormatter.appendConditionSeparator(sql);
			}
		}

		SqlFormatter.finishConditions(sql);

		// Close subquery and limit
		final StringBuilder result = limitEnabled ? dialect.getLimitStringEnd(sql) : sql;
		if (subConditionSQL == SubConditionSQL.IN || subConditionSQL == SubConditionSQL.EXIST) {
			result.append(")");
		}

		SqlFormatter.finishStatement(result);

		return result.toString();
	}
}
