/*
 * Builds SELECT statement text for one entity's table through static helpers. Each helper fills
 * one StringBuilder in a fixed order: column list, FROM, optional joins, WHERE, optional ORDER BY,
 * then the statement end. The ColumnScope picks the branch. The two related-column scopes share
 * one AliasContext between the column writer, the join builder and the order-by writer, so every
 * clause uses the same aliases. Other scopes read the single table with no joins. The Option
 * variants also pass a count flag and a SelectMode into buildSelect and finishSelect; finishSelect
 * returns a builder, and that result replaces sqlBuilder before the statement is ended.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.orm.ORMConfig;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.table.TableSetting;
import com.eltabex.eva.table.naming.TableColumnNaming;

@Obfuscate(Obfuscate.Reason.IMP)
public class SelectSqlBuilder2 {

	/**
	 * Only static helpers live here, so no instance is ever created.
	 */
	private SelectSqlBuilder2() {

	}

	/**
	 * build a SELECT sql of the selected columns whose condition matches no row.
	 */
	public static String buildSelectEmpty(ColumnScope columns, EntityNode node, TableSetting config,
			Dialect dialect) {
		TableColumnNaming naming = config.columnNaming();
		Table table = config.tableManager().getTable(node);

		// STMT_INIT_BUF only sets the builder's starting capacity; the text begins with "SELECT "
		// and the column writer appends right after it.
		StringBuilder sqlBuilder = new StringBuilder(ORMConfig.STMT_INIT_BUF).append("SELECT ");
		String tableName = naming.getName(table);
		// Only the two related-column scopes create an alias context and add joins; every other
		// scope, Star included, falls to default and selects from the table alone.
		switch (columns) {
		case AllReleatedColumns:
		case AllReleatedColumnsButCFKs:
			// Passing the same alias object to the column writer and the join builder keeps the
			// aliases in the column list consistent with those the joins write.
			AliasContext alias = new AliasContext(table, tableName);

			SelectColumnWriter.writeColumns(columns, sqlBuilder, table, config, null, alias);

			SqlFormatter.nextLine(sqlBuilder, 0);
			sqlBuilder.append(" FROM ").append(tableName);

			JoinSqlBuilder.appendJoins(true, sqlBuilder, table, config, tableName, alias, dialect);
			break;
		default:
			SelectColumnWriter.writeColumns(columns, sqlBuilder, table, config, null);

			SqlFormatter.nextLine(sqlBuilder, 0);
			sqlBuilder.append(" FROM ").append(tableName);
			break;

		}
		
		SqlFormatter.nextLine(sqlBuilder, 0);
		// The always-false condition 1 = 0 makes the statement return no rows while its SELECT
		// part still defines the result's columns.
		sqlBuilder.append(" where 1 = 0");

		SqlFormatter.endStatement(sqlBuilder);
		return sqlBuilder.toString();
	}
	
	
	
	
	

	/**
	 * The WHERE lists either the non-CFK key columns or all non-CFK columns of the table, chosen
	 * by byKeyColumns. Unlike the association and key variants, this method takes no count flag or
	 * SelectMode and never calls finishSelect.
	 */
	public static String buildSelectWhere(boolean byKeyColumns, ColumnScope columns, EntityNode node, TableSetting config,
			Dialect dialect) {
		TableColumnNaming naming = config.columnNaming();
		Table table = config.tableManager().getTable(node);

		StringBuilder sqlBuilder = new StringBuilder(ORMConfig.STMT_INIT_BUF).append("SELECT ");
		String tableName = naming.getName(table);
		switch (columns) {
		case AllReleatedColumns:
		case AllReleatedColumnsButCFKs:
			AliasContext alias = new AliasContext(table, tableName);

			SelectColumnWriter.writeColumns(columns, sqlBuilder, table, config, null, alias);

			SqlFormatter.nextLine(sqlBuilder, 0);
			sqlBuilder.append(" FROM ").append(tableName);

			JoinSqlBuilder.appendJoins(true, sqlBuilder, table, config, tableName, alias, dialect);

			SqlFormatter.nextLine(sqlBuilder, 0);
			sqlBuilder.append(" WHERE ");

			if (byKeyColumns) {
				ConditionWriter.appendTableColumns(ColumnScope.KeysButCFKs, sqlBuilder, table, config, tableName);
			} else {
				ConditionWriter.appendTableColumns(ColumnScope.AllColumnsButCFKs, sqlBuilder, table, config, tableName);
			}
			// Only the related-column branch orders its rows, using the alias context; the default
			// branch writes no ORDER BY.
			OrderByBuilder.appendOrderBy(sqlBuilder, table, config, tableName, alias);
			break;
		// Star is rejected with an IllegalStateException here, whereas buildSelectEmpty lets it
		// reach the default branch.
		case Star:
			throw new IllegalStateException("[pSLSt1002]");
		default:
			SelectColumnWriter.writeColumns(columns, sqlBuilder, table, config, null);

			SqlFormatter.nextLine(sqlBuilder, 0);
			sqlBuilder.append(" FROM ").append(tableName);

			SqlFormatter.nextLine(sqlBuilder, 0);
			sqlBuilder.append(" WHERE ");

			if (byKeyColumns) {
				ConditionWriter.appendTableColumns(ColumnScope.KeysButCFKs, sqlBuilder, table, config, tableName);
			} else {
				ConditionWriter.appendTableColumns(ColumnScope.AllColumnsButCFKs, sqlBuilder, table, config, tableName);
			}
			break;
		}
		
		SqlFormatter.nextLine(sqlBuilder, 0);
		
		SqlFormatter.endStatement(sqlBuilder);
		
		return sqlBuilder.toString();
	}

	/**
	 * Uses no count option and SelectMode.NONE, and forwards matchAllColumns as the byKeyColumns
	 * argument.
	 */
	public static String buildSelectByAssociation(boolean matchAllColumns, ColumnScope columns, PropertyLink nodeLink, TableSetting config,
			Dialect dialect) {
		return buildSelectByAssociationOption(false, SelectMode.NONE, matchAllColumns, columns, nodeLink, config, dialect);
	}

	public static String buildSelectByAssociationOption(boolean optionNull, SelectMode mode, boolean byKeyColumns,
			ColumnScope columns, PropertyLink nodeLink, TableSetting config, Dialect dialect) {

		TableColumnNaming naming = config.columnNaming();
		// The link's target is cast to EntityNode, so a target of any other type throws
		// ClassCastException before any SQL is written.
		EntityNode node = (EntityNode) nodeLink.getTarget2();
		Table table = config.tableManager().getTable(node);
		String tableName = naming.getName(table);

		StringBuilder sqlBuilder;
		switch (columns) {
		case AllReleatedColumns:
		case AllReleatedColumnsButCFKs:
			AliasContext alias = new AliasContext(table, tableName);

			// buildSelect returns the builder that the rest of the statement is appended to, so
			// none is created in this method.
			sqlBuilder = SelectColumnWriter.buildSelect(optionNull, mode, columns, table, config, null, alias, dialect);

			SqlFormatter.nextLine(sqlBuilder, 0);
			sqlBuilder.append(" FROM ").append(tableName);

			// The joins are derived from the link here, rather than from the table as the other
			// builders do.
			JoinSqlBuilder.appendRelationJoin(true, sqlBuilder, nodeLink, config, tableName, alias, dialect);

			SqlFormatter.nextLine(sqlBuilder, 0);
			sqlBuilder.append(" WHERE ");

			// With byKeyColumns false, the link's AllColumns are matched. With true, a RelationRef
			// target matches its non-CFK keys and a ColumnRef target matches its CFKs. Any other
			// node type throws, and the same rule repeats in the Star and default branches.
			if (!byKeyColumns) {
				ConditionWriter.appendColumnsOf(ColumnScope.AllColumns, sqlBuilder, nodeLink, config, tableName);
			} else if (node instanceof RelationRef) {
				ConditionWriter.appendColumnsOf(ColumnScope.KeysButCFKs, sqlBuilder, nodeLink, config, tableName);
			} else if (node instanceof ColumnRef) {
				ConditionWriter.appendColumnsOf(ColumnScope.CFKs, sqlBuilder, nodeLink, config, tableName);
			} else {
				throw new IllegalStateException("[pSLSt1003]");
			}

			// the last, order by
			OrderByBuilder.appendOrderBy(sqlBuilder, table, config, tableName, alias);

			break;
		// Star writes the same WHERE as the default branch but adds no ORDER BY.
		case Star:
			sqlBuilder = SelectColumnWriter.buildSelect(optionNull, mode, columns, table, config, null, dialect);

			SqlFormatter.nextLine(sqlBuilder, 0);
			sqlBuilder.append(" FROM ").append(tableName);

			SqlFormatter.nextLine(sqlBuilder, 0);
			sqlBuilder.append(" WHERE ");

			if (!byKeyColumns) {
				ConditionWriter.appendColumnsOf(ColumnScope.AllColumns, sqlBuilder, nodeLink, config, tableName);
			} else if (node instanceof RelationRef) {
				ConditionWriter.appendColumnsOf(ColumnScope.KeysButCFKs, sqlBuilder, nodeLink, config, tableName);
			} else if (node instanceof ColumnRef) {
				ConditionWriter.appendColumnsOf(ColumnScope.CFKs, sqlBuilder, nodeLink, config, tableName);
			} else {
				throw new IllegalStateException("[pSLSt1004]");
			}
			break;
		default:
			sqlBuilder = SelectColumnWriter.buildSelect(optionNull, mode, columns, table, config, null, dialect);

			SqlFormatter.nextLine(sqlBuilder, 0);
			sqlBuilder.append(" FROM ").append(tableName);

			SqlFormatter.nextLine(sqlBuilder, 0);
			sqlBuilder.append(" WHERE ");

			if (!byKeyColumns) {
				ConditionWriter.appendColumnsOf(ColumnScope.AllColumns, sqlBuilder, nodeLink, config, tableName);
			} else if (node instanceof RelationRef) {
				ConditionWriter.appendColumnsOf(ColumnScope.KeysButCFKs, sqlBuilder, nodeLink, config, tableName);
			} else if (node instanceof ColumnRef) {
				ConditionWriter.appendColumnsOf(ColumnScope.CFKs, sqlBuilder, nodeLink, config, tableName);
			} else {
				throw new IllegalStateException("[pSLSt1005]");
			}

			// the last, order by
			OrderByBuilder.appendOrderColumns(sqlBuilder, table, config);

			break;
		}

		// finishSelect runs after ORDER BY, and the builder it returns replaces sqlBuilder before
		// endStatement.
		sqlBuilder = SelectColumnWriter.finishSelect(optionNull, sqlBuilder, mode, dialect);

		SqlFormatter.endStatement(sqlBuilder);
		return sqlBuilder.toString();
	}

	/**
	 * build a SELECT sql which select by a set of keys, one-by-one, as a condition.
	 * 
	 * @param columns
	 *            use all columns or keys only
	 * @param keys
	 *            the set of entity key NodeDescriptor.
	 * @param node
	 *            the first NodeDescriptor of the entity class.
	 */
	public static String buildSelectByKeys(ColumnScope columns, EntityNode[] keys, EntityNode node, TableSetting config,
			Dialect dialect) {
		// Uses no count option and SelectMode.NONE.
		return buildSelectByKeysOption(false, SelectMode.NONE, columns, keys, node, config, dialect);
	}

	/**
	 * 
	 * build a SELECT sql which select by a set of keys, one-by-one, as a condition.
	 * 
	 * @param columns
	 *            use all columns or keys only
	 * @param keys
	 *            the set of entity key NodeDescriptor.
	 * @param node
	 *            the first NodeDescriptor of the entity class.
	 */
	public static String buildSelectByKeysOption(boolean enableCount, SelectMode singleMode, ColumnScope columns,
			EntityNode[] keys, EntityNode node, TableSetting config, Dialect dialect) {

		TableColumnNaming naming = config.columnNaming();
		Table table = config.tableManager().getTable(node);
		String tableName = naming.getName(table);
		// The length is checked in every branch: with an empty keys array no WHERE is written at
		// all, and the statement covers every row.
		int keysLength = keys.length;
		StringBuilder sqlBuilder;
		switch (columns) {
		case AllReleatedColumns:
		case AllReleatedColumnsButCFKs:
			AliasContext alias = new AliasContext(table, tableName);

			sqlBuilder = SelectColumnWriter.buildSelect(enableCount, singleMode, columns, table, config, null, alias, dialect);

			SqlFormatter.nextLine(sqlBuilder, 0);
			sqlBuilder.append(" FROM ").append(tableName);

			JoinSqlBuilder.appendJoins(true, sqlBuilder, table, config, tableName, alias, dialect);

			if (keysLength > 0) {
				SqlFormatter.nextLine(sqlBuilder, 0);
				sqlBuilder.append(" WHERE ");
				
				for (int j = 0; j < keysLength; j++) {
					// appendAssignments reports whether this key's filtered columns produced any
					// condition, and a separator follows only then, so a key without columns
					// leaves no empty term. With keys A and B both writing, the text ends "A sep B
					// sep", and trimConditionSeparator drops the last sep.
					if (ConditionWriter.appendAssignments(table.getNodeColumnsFiltered(keys[j]), sqlBuilder, config, tableName))
						SqlFormatter.appendConditionSeparator(sqlBuilder);
				}

				SqlFormatter.trimConditionSeparator(sqlBuilder);
			}
			
			// the last, order by
			OrderByBuilder.appendOrderBy(sqlBuilder, table, config, tableName, alias);
			break;
		case Star:
			sqlBuilder = SelectColumnWriter.buildSelect(enableCount, singleMode, columns, table, config, null, dialect);

			SqlFormatter.nextLine(sqlBuilder, 0);
			sqlBuilder.append(" FROM ").append(tableName);

			if (keysLength > 0) {
				SqlFormatter.nextLine(sqlBuilder, 0);
				sqlBuilder.append(" WHERE ");

				for (int j = 0; j < keysLength; j++) {
					if (ConditionWriter.appendAssignments(table.getNodeColumnsFiltered(keys[j]), sqlBuilder, config, tableName))
						SqlFormatter.appendConditionSeparator(sqlBuilder);
				}

				SqlFormatter.trimConditionSeparator(sqlBuilder);
			}
			break;
		default:
			sqlBuilder = SelectColumnWriter.buildSelect(enableCount, singleMode, columns, table, config, null, dialect);

			SqlFormatter.nextLine(sqlBuilder, 0);
			sqlBuilder.append(" FROM ").append(tableName);

			if (keysLength > 0) {
				SqlFormatter.nextLine(sqlBuilder, 0);
				sqlBuilder.append(" WHERE ");

				for (int j = 0; j < keysLength; j++) {
					if (ConditionWriter.appendAssignments(table.getNodeColumnsFiltered(keys[j]), sqlBuilder, config, tableName))
						SqlFormatter.appendConditionSeparator(sqlBuilder);
				}

				SqlFormatter.trimConditionSeparator(sqlBuilder);
			}
			
			// the last, order by
			OrderByBuilder.appendOrderColumns(sqlBuilder, table, config);
			
			break;
		}
		
		// Unlike buildSelectByAssociationOption, a line break is written before finishSelect here.
		SqlFormatter.nextLine(sqlBuilder, 0);
		sqlBuilder = SelectColumnWriter.finishSelect(enableCount, sqlBuilder, singleMode, dialect);

		SqlFormatter.endStatement(sqlBuilder);
		return sqlBuilder.toString();
	}

	

	
}
