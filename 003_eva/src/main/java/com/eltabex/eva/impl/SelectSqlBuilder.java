package com.eltabex.eva.impl;

import com.eltabex.eva.accessor.ORMAccessor;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.sort.UnknownPropertyException;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.table.TableSetting;

/**
 * Builds SELECT SQL statements based on entity conditions and JOIN structures.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class SelectSqlBuilder {

	/**
	 * Private constructor to prevent instantiation of this utility class.
	 */
	private SelectSqlBuilder() {
	}

	/**
	 * Builds a full SELECT statement including columns, JOINs, and WHERE conditions based on entity properties.
	 * 
	 * @param limitEnabled     Flag passed on to the entity condition writer.
	 * @param columnSelection  Strategy for enclosing columns in the SELECT projection.
	 * @param conditionEntity  Entity containing conditional values.
	 * @param accessors        List of ORM accessors.
	 * @param entityNode       Root entity metadata node.
	 * @param tableSetting     Table and column naming configuration.
	 * @param dialect          Target database dialect.
	 * @return Complete SELECT SQL string.
	 */
	public static <T> String buildSelect(final boolean limitEnabled, final ColumnScope columnSelection, final T conditionEntity,
			ORMAccessor<?>[] accessors, final EntityNode entityNode, final TableSetting tableSetting, final Dialect dialect) {
		// Limit is always off and no select mode is used; this method's limitEnabled is passed in
		// the hasOptStrategy position.
		return buildSelectEntity(false, SelectMode.NONE, limitEnabled, columnSelection, conditionEntity, accessors, entityNode, tableSetting, dialect);
	}

	/**
	 * Builds a full SELECT statement with explicit options.
	 * 
	 * @param limitEnabled     Flag passed on to the select start and finish writers.
	 * @param selectMode       Select mode.
	 * @param hasOptStrategy   Flag passed on to the entity condition writer.
	 * @param columnSelection  Schema scope selection.
	 * @param conditionEntity  Entity containing conditional values.
	 * @param accessors        List of ORM accessors.
	 * @param entityNode       Root entity metadata node.
	 * @param tableSetting     Table and column naming configuration.
	 * @param dialect          Target database dialect.
	 * @return Complete SELECT SQL string.
	 */
	public static <T> String buildSelectEntity(boolean limitEnabled, SelectMode selectMode, final boolean hasOptStrategy,
			final ColumnScope columnSelection, final T conditionEntity, ORMAccessor<?>[] accessors, final EntityNode entityNode,
			final TableSetting tableSetting, final Dialect dialect) {
		// conditionEntity must implement MarkedEventBean, or this cast throws ClassCastException.
		final MarkedEventBean condition = (MarkedEventBean) conditionEntity;
		final Table table = tableSetting.tableManager().getTable(entityNode);
		final String tableName = tableSetting.columnNaming().getName(table);
		// SELECT statements use the table name itself as the root alias.
		final AliasContext aliasContext = new AliasContext(table, tableName);
		final int accSz = accessors.length;
		final StringBuilder sql;
		final EventMarker marker = condition.$getMarker();

		// Star and the default branch join along the condition entity's paths; the related-column
		// branch joins from the table metadata alone and selects with aliases. Only Star writes no
		// ORDER BY.
		switch (columnSelection) {
		case Star:
			sql = SelectColumnWriter.buildSelect(limitEnabled, selectMode, columnSelection, table, tableSetting, null, dialect);
			SqlFormatter.nextLine(sql, 0);
			sql.append(" FROM ").append(tableName);

			// ---------------------------------------------------
			// JOIN
			JoinBuilder.appendJoins(true, sql, condition, table, tableSetting, tableName, aliasContext, dialect);

			// ---------------------------------------------------
			// WHERE
			SqlFormatter.nextLine(sql, 0);
			// Without modifications no WHERE is written at all, so accessor conditions are skipped
			// as well.
			if (marker.$maybeModified() && marker.$modifications() != 0) {
				sql.append(" WHERE ");

				if (OptimisticLockCondition.appendCondition(hasOptStrategy, sql, condition, table, tableSetting, tableName, aliasContext)) {
					SqlFormatter.appendConditionSeparator(sql);
				}

				for (int i = 0; i < accSz; ++i) {
					if (ConditionWriter.appendAssignments(table.getNodeColumnsFiltered(accessors[i].node()), sql, tableSetting, tableName)) {
						SqlFormatter.appendConditionSeparator(sql);
					}
				}
				SqlFormatter.finishConditions(sql);
			}

			// ---------------------------------------------------
			SqlFormatter.finishStatement(sql);
			break;
		case AllReleatedColumns:
		case AllReleatedColumnsButCFKs:
			sql = SelectColumnWriter.buildSelect(limitEnabled, selectMode, columnSelection, table, tableSetting, tableName, aliasContext, dialect);
			SqlFormatter.nextLine(sql, 0);
			sql.append(" FROM ").append(tableName);

			// ---------------------------------------------------
			// JOIN
			JoinSqlBuilder.appendJoins(true, sql, table, tableSetting, tableName, aliasContext, dialect);

			// ---------------------------------------------------
			// WHERE
			SqlFormatter.nextLine(sql, 0);
			// Same rule as in the Star branch: accessor conditions depend on the entity having
			// modifications.
			if (marker.$maybeModified() && marker.$modifications() != 0) {
				sql.append(" WHERE ");

				if (OptimisticLockCondition.appendCondition(hasOptStrategy, sql, condition, table, tableSetting, tableName, aliasContext)) {
					SqlFormatter.appendConditionSeparator(sql);
				}

				for (int i = 0; i < accSz; ++i) {
					if (ConditionWriter.appendAssignments(table.getNodeColumnsFiltered(accessors[i].node()), sql, tableSetting, tableName)) {
						SqlFormatter.appendConditionSeparator(sql);
					}
				}
				SqlFormatter.finishConditions(sql);
			}

			// ---------------------------------------------------
			// ORDER BY
			OrderByAppender.appendOrderBy(sql, conditionEntity, table, tableSetting, tableName, aliasContext);

			// ---------------------------------------------------
			SqlFormatter.finishStatement(sql);
			break;
		default:
			sql = SelectColumnWriter.buildSelect(limitEnabled, selectMode, columnSelection, table, tableSetting, null, dialect);
			SqlFormatter.nextLine(sql, 0);
			sql.append(" FROM ").append(tableName);

			// ---------------------------------------------------
			// JOIN
			JoinBuilder.appendJoins(true, sql, condition, table, tableSetting, tableName, aliasContext, dialect);

			// ---------------------------------------------------
			// WHERE
			SqlFormatter.nextLine(sql, 0);
			if (marker.$maybeModified() && marker.$modifications() != 0) {
				sql.append(" WHERE ");

				if (OptimisticLockCondition.appendCondition(hasOptStrategy, sql, condition, table, tableSetting, tableName, aliasContext)) {
					SqlFormatter.appendConditionSeparator(sql);
				}

				for (int i = 0; i < accSz; ++i) {
					if (ConditionWriter.appendAssignments(table.getNodeColumnsFiltered(accessors[i].node()), sql, tableSetting, tableName)) {
						SqlFormatter.appendConditionSeparator(sql);
					}
				}
				SqlFormatter.finishConditions(sql);
			}

			// ---------------------------------------------------
			// ORDER BY
			OrderByAppender.appendOrderBy(sql, conditionEntity, table, tableSetting, tableName, aliasContext);

			// ---------------------------------------------------
			SqlFormatter.finishStatement(sql);
			break;
		}

		// Every branch ends here, so the select-mode and limit finishing is applied once to
		// whichever builder the branch produced.
		return SelectColumnWriter.finishSelect(limitEnabled, sql, selectMode, dialect).toString();
	}

	/**
	 * Builds a SELECT statement using a text criteria.
	 * 
	 * @param columnSelection  Schema selection strategy.
	 * @param criteria         Text filter conditions.
	 * @param accessors        Extra ORM accessor list.
	 * @param entityNode       Root entity node.
	 * @param tableSetting     Mapping and naming configuration.
	 * @param dialect          Database dialect target.
	 * @param args             Execution argument carrier.
	 * @return Complete SELECT SQL statement.
	 * @throws UnknownPropertyException if the criteria uses an unmapped property.
	 */
	public static <T> String buildSelectByCriteria(final ColumnScope columnSelection, final String criteria,
			final ORMAccessor<?>[] accessors, final EntityNode entityNode, final TableSetting tableSetting, final Dialect dialect,
			final ProxyArgument args) throws UnknownPropertyException {
		// Short form with no single count and SelectMode.NONE.
		return buildSelectWithOptions(false, SelectMode.NONE, columnSelection, criteria, accessors, entityNode, tableSetting, dialect, args);
	}

	/**
	 * Builds a SELECT statement based on a string criteria and explicit options.
	 * 
	 * @param isSingleCount    Flag passed on to the select start and finish writers.
	 * @param selectMode       Select mode.
	 * @param columnSelection  Column inclusion strategy.
	 * @param criteria         Filter expression.
	 * @param accessors        Conditioning parameters array.
	 * @param entityNode       The structural root node.
	 * @param tableSetting     Schema configuration scope.
	 * @param dialect          Database dialect configuration.
	 * @param args             Execution argument carrier.
	 * @return Constructed SELECT SQL statement.
	 * @throws UnknownPropertyException if mapping fails on unknown properties.
	 */
	public static <T> String buildSelectWithOptions(boolean isSingleCount, SelectMode selectMode, final ColumnScope columnSelection,
			final String criteria, final ORMAccessor<?>[] accessors, final EntityNode entityNode, final TableSetting tableSetting,
			final Dialect dialect, final ProxyArgument args) throws UnknownPropertyException {
		final Table table = tableSetting.tableManager().getTable(entityNode);
		final String tableName = tableSetting.columnNaming().getName(table);
		final AliasContext aliasContext = new AliasContext(table, tableName);
		final int accSz = accessors.length;
		final StringBuilder sql;

		switch (columnSelection) {
		// Here the criteria is written directly as an expression after the table's own joins; the
		// default branch instead lets the criteria add joins through appendBuffered.
		case AllReleatedColumns:
		case AllReleatedColumnsButCFKs:
			sql = SelectColumnWriter.buildSelect(isSingleCount, selectMode, columnSelection, table, tableSetting, tableName, aliasContext, dialect);
			SqlFormatter.nextLine(sql, 0);
			sql.append(" FROM ").append(tableName);

			// ---------------------------------------------------
			// JOIN
			JoinSqlBuilder.appendJoins(true, sql, table, tableSetting, tableName, aliasContext, dialect);

			// ---------------------------------------------------
			// WHERE
			SqlFormatter.nextLine(sql, 0);
			sql.append(" WHERE");

			// criteria must not be null; an empty string writes no expression and no separator.
			if (criteria.length() > 0) {
				ExpressionWriter.appendExpression(sql, table, tableSetting, tableName, aliasContext, criteria, args);
				SqlFormatter.appendConditionSeparator(sql);
			}

			for (int i = 0; i < accSz; ++i) {
				if (ConditionWriter.appendAssignments(table.getNodeColumnsFiltered(accessors[i].node()), sql, tableSetting, tableName)) {
					SqlFormatter.appendConditionSeparator(sql);
				}
			}
			SqlFormatter.finishConditions(sql);

			// ---------------------------------------------------
			SqlFormatter.finishStatement(sql);
			break;
		default:
			sql = SelectColumnWriter.buildSelect(isSingleCount, selectMode, columnSelection, table, tableSetting, tableName, dialect);
			SqlFormatter.nextLine(sql, 0);
			sql.append(" FROM ").append(tableName);

			// ---------------------------------------------------
			// JOIN
			final StringBuilder criteriaBuf = new StringBuilder();
			// Joins go straight into sql while the WHERE text waits in criteriaBuf, since the
			// joins the criteria needs must come before WHERE.
			ConditionSqlBuilder.appendBuffered(true, sql, // to write JOIN part into
					criteriaBuf, // to write WHERE part into
					JoinBuilder.mockPaths,
					table, tableSetting, tableName, aliasContext, criteria, args, dialect);

			// ---------------------------------------------------
			// WHERE
			SqlFormatter.nextLine(sql, 0);
			sql.append(" WHERE");

			// An empty buffer means the criteria produced no condition, so no separator is added.
			if (criteriaBuf.length() > 0) {
				sql.append(criteriaBuf);
				SqlFormatter.appendConditionSeparator(sql);
			}

			for (int i = 0; i < accSz; ++i) {
				if (ConditionWriter.appendAssignments(table.getNodeColumnsFiltered(accessors[i].node()), sql, tableSetting, tableName)) {
					SqlFormatter.appendConditionSeparator(sql);
				}
			}
			SqlFormatter.finishConditions(sql);

			// ---------------------------------------------------
			SqlFormatter.finishStatement(sql);
			break;
		}

		return SelectColumnWriter.finishSelect(isSingleCount, sql, selectMode, dialect).toString();
	}
}
