package com.eltabex.eva.impl;

import com.eltabex.eva.accessor.ORMAccessor;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.table.TableSetting;
import com.eltabex.eva.table.naming.TableColumnNaming;

@Obfuscate(Obfuscate.Reason.IMP)
public final class SelectWithAccessorsSqlBuilder {

	/**
	 * Only static builders live here, so no instance is ever made.
	 */
	private SelectWithAccessorsSqlBuilder() {
	}
	

	/**
	 * build a SELECT sql which select by a set of accessor, one-by-one, as a condition.
	 * 
	 * @param withOrderBy
	 *            true to append the order by columns.
	 * @param columns
	 *            use all columns or keys only
	 * @param accessors
	 *            the set of accessor which accept user input for criteria.
	 * @param node
	 *            the first NodeDescriptor of the entity class.
	 */
	public static String buildSelectByAccessors(boolean withOrderBy, boolean enableCount, SelectMode singleMode, ColumnScope columns,
			ORMAccessor<?>[] accessors, EntityNode node, TableSetting config, Dialect dialect) {
		// A null alias makes the related case create a fresh AliasContext for this table.
		return buildSelectByAccessorsWithAlias(withOrderBy, enableCount, singleMode, columns, accessors, node, config, dialect,  null);
	}

	/**
	 * build a SELECT sql which select by a set of accessor, one-by-one, as a condition.
	 * 
	 * @param withOrderBy
	 *            true to append the order by columns.
	 * @param columns
	 *            use all columns or keys only
	 * @param accessors
	 *            the set of accessor which accept user input for criteria.
	 * @param node
	 *            the first NodeDescriptor of the entity class.
	 * @param alias
	 *            the alias context to use, or null to create one.
	 */
	public static String buildSelectByAccessorsWithAlias(boolean withOrderBy, boolean enableCount, SelectMode singleMode, ColumnScope columns,
			ORMAccessor<?>[] accessors, EntityNode node, TableSetting config, Dialect dialect, 
			AliasContext alias) {

		TableColumnNaming naming = config.columnNaming();
		Table table = config.tableManager().getTable(node);
		String tableName = naming.getName(table);
		int accessorsLength = accessors.length;
		
		StringBuilder sqlBuilder;

		switch (columns) {
		case AllReleatedColumns:
		case AllReleatedColumnsButCFKs:
			// A caller-supplied alias is reused only for related selections. The Star and default
			// cases ignore it.
			if(alias == null)
				alias = new AliasContext(table, tableName);

			sqlBuilder = SelectColumnWriter.buildSelect(enableCount, singleMode, columns, table, config, null, alias, dialect);

			SqlFormatter.nextLine(sqlBuilder, 0);
			sqlBuilder.append(" FROM ").append(tableName);

			JoinSqlBuilder.appendJoins(true, sqlBuilder, table, config, tableName, alias, dialect);

			// With no accessors, no WHERE is written and every row is selected.
			if (accessors.length > 0) {
				SqlFormatter.nextLine(sqlBuilder, 0);
				sqlBuilder.append(" WHERE ");
				
				// Each accessor adds conditions for its node's filtered columns. A separator
				// follows only the accessors that wrote one, and the trailing separator is
				// trimmed.
				for (int j = 0; j < accessorsLength; j++) {
					if (ConditionWriter.appendAssignments(table.getNodeColumnsFiltered(accessors[j].node()), sqlBuilder, config, tableName))
						SqlFormatter.appendConditionSeparator(sqlBuilder);
				}

				SqlFormatter.trimConditionSeparator(sqlBuilder);
			}
			
			// the last, order by
			if(withOrderBy)
				OrderByBuilder.appendOrderBy(sqlBuilder, table, config, tableName, alias);
			break;
		// Star never appends ORDER BY, even when withOrderBy is true.
		case Star:
			sqlBuilder = SelectColumnWriter.buildSelect(enableCount, singleMode, columns, table, config, null, dialect);

			SqlFormatter.nextLine(sqlBuilder, 0);
			sqlBuilder.append(" FROM ").append(tableName);

			if (accessors.length > 0) {
				SqlFormatter.nextLine(sqlBuilder, 0);
				sqlBuilder.append(" WHERE ");

				for (int j = 0; j < accessorsLength; j++) {
					if (ConditionWriter.appendAssignments(table.getNodeColumnsFiltered(accessors[j].node()), sqlBuilder, config, tableName))
						SqlFormatter.appendConditionSeparator(sqlBuilder);
				}

				SqlFormatter.trimConditionSeparator(sqlBuilder);
			}
			break;
		default:
			sqlBuilder = SelectColumnWriter.buildSelect(enableCount, singleMode, columns, table, config, null, dialect);

			SqlFormatter.nextLine(sqlBuilder, 0);
			sqlBuilder.append(" FROM ").append(tableName);

			if (accessors.length > 0) {
				SqlFormatter.nextLine(sqlBuilder, 0);
				sqlBuilder.append(" WHERE ");

				for (int j = 0; j < accessorsLength; j++) {
					if (ConditionWriter.appendAssignments(table.getNodeColumnsFiltered(accessors[j].node()), sqlBuilder, config, tableName))
						SqlFormatter.appendConditionSeparator(sqlBuilder);
				}

				SqlFormatter.trimConditionSeparator(sqlBuilder);
			}
			
			
			// Here ordering uses appendOrderColumns without the alias context, unlike the related
			// case.
			if(withOrderBy)
				OrderByBuilder.appendOrderColumns(sqlBuilder, table, config);
			break;
		}
		
		SqlFormatter.nextLine(sqlBuilder, 0);
		sqlBuilder = SelectColumnWriter.finishSelect(enableCount, sqlBuilder, singleMode, dialect);

		SqlFormatter.endStatement(sqlBuilder);
		return sqlBuilder.toString();
	}
	
	
	
	/**
	 * Forwards with counting off and SelectMode.NONE.
	 */
	public static String buildSelectWithAccessors(boolean byKeyColumns, ColumnScope columns, ORMAccessor[] accessors,
			EntityNode node, TableSetting config, Dialect dialect) {
		return buildSelectWithAccessorsOption(false, SelectMode.NONE, byKeyColumns, columns, accessors, node, config, dialect);
	}
	
	

	/**
	 * 
	 * build a SELECT sql which select by a set of accessor, one-by-one, as a condition.
	 * 
	 * @param byKeyColumns
	 *            true to match the key columns of the table, or false to match all its columns.
	 * @param columns
	 *            use all columns or keys only
	 * @param accessors
	 *            the set of accessor which accept user input for criteria.
	 * @param node
	 *            the first NodeDescriptor of the entity class.
	 */
	public static String buildSelectWithAccessorsOption(boolean enableCount, SelectMode singleMode,
			boolean byKeyColumns, ColumnScope columns, ORMAccessor<?>[] accessors, EntityNode node,
			TableSetting config, Dialect dialect) {

		// Unlike buildSelectByAccessorsWithAlias, the WHERE clause is always written. Table
		// conditions come first, then one group per accessor.
		TableColumnNaming naming = config.columnNaming();
		Table table = config.tableManager().getTable(node);
		String tableName = naming.getName(table);
		int accessorsLength = accessors.length;
		StringBuilder sqlBuilder;
		switch (columns) {
		case AllReleatedColumns:
		case AllReleatedColumnsButCFKs:
			AliasContext alias = new AliasContext(table, tableName);

			sqlBuilder = SelectColumnWriter.buildSelect(enableCount, singleMode, columns, table, config, null, alias, dialect);

			SqlFormatter.nextLine(sqlBuilder, 0);
			sqlBuilder.append(" FROM ").append(tableName);

			JoinSqlBuilder.appendJoins(true, sqlBuilder, table, config, tableName, alias, dialect);

			// Key columns or all columns are written without CFKs. A separator follows them only
			// if something was written.
			SqlFormatter.nextLine(sqlBuilder, 0);
			sqlBuilder.append(" WHERE ");
			
			// key columns or all columns of the table
			if (byKeyColumns) {
				if(ConditionWriter.appendTableColumns(ColumnScope.KeysButCFKs, sqlBuilder, table, config, tableName))
					SqlFormatter.appendConditionSeparator(sqlBuilder);
			} else {
				if(ConditionWriter.appendTableColumns(ColumnScope.AllColumnsButCFKs, sqlBuilder, table, config, tableName))
					SqlFormatter.appendConditionSeparator(sqlBuilder);
			}
			
			// Accessor conditions come after the table conditions, and the last separator is
			// trimmed once after the loop.
			for (int j = 0; j < accessorsLength; j++) {
				if (ConditionWriter.appendAssignments(table.getNodeColumnsFiltered(accessors[j].node()), sqlBuilder, config, tableName))
					SqlFormatter.appendConditionSeparator(sqlBuilder);
			}

			SqlFormatter.trimConditionSeparator(sqlBuilder);
			
			break;
		case Star:
			sqlBuilder = SelectColumnWriter.buildSelect(enableCount, singleMode, columns, table, config, null, dialect);

			SqlFormatter.nextLine(sqlBuilder, 0);
			sqlBuilder.append(" FROM ").append(tableName);

			SqlFormatter.nextLine(sqlBuilder, 0);
			sqlBuilder.append(" WHERE ");
			
			// key columns or all columns of the table
			if (byKeyColumns) {
				if(ConditionWriter.appendTableColumns(ColumnScope.KeysButCFKs, sqlBuilder, table, config, tableName))
					SqlFormatter.appendConditionSeparator(sqlBuilder);
			} else {
				if(ConditionWriter.appendTableColumns(ColumnScope.AllColumnsButCFKs, sqlBuilder, table, config, tableName))
					SqlFormatter.appendConditionSeparator(sqlBuilder);
			}
			
			for (int j = 0; j < accessorsLength; j++) {
				if (ConditionWriter.appendAssignments(table.getNodeColumnsFiltered(accessors[j].node()), sqlBuilder, config, tableName))
					SqlFormatter.appendConditionSeparator(sqlBuilder);
			}

			SqlFormatter.trimConditionSeparator(sqlBuilder);
			break;
		default:
			sqlBuilder = SelectColumnWriter.buildSelect(enableCount, singleMode, columns, table, config, null, dialect);

			SqlFormatter.nextLine(sqlBuilder, 0);
			sqlBuilder.append(" FROM ").append(tableName);

			SqlFormatter.nextLine(sqlBuilder, 0);
			sqlBuilder.append(" WHERE ");
			
			// key columns or all columns of the table
			if (byKeyColumns) {
				if(ConditionWriter.appendTableColumns(ColumnScope.KeysButCFKs, sqlBuilder, table, config, tableName))
					SqlFormatter.appendConditionSeparator(sqlBuilder);
			} else {
				if(ConditionWriter.appendTableColumns(ColumnScope.AllColumnsButCFKs, sqlBuilder, table, config, tableName))
					SqlFormatter.appendConditionSeparator(sqlBuilder);
			}
			
			for (int j = 0; j < accessorsLength; j++) {
				if (ConditionWriter.appendAssignments(table.getNodeColumnsFiltered(accessors[j].node()), sqlBuilder, config, tableName))
					SqlFormatter.appendConditionSeparator(sqlBuilder);
			}

			SqlFormatter.trimConditionSeparator(sqlBuilder);
			break;
		}
		
		// The line break comes before endSelect, so whatever endSelect adds starts on its own
		// line.
		SqlFormatter.nextLine(sqlBuilder, 0);
		
		sqlBuilder = SelectColumnWriter.finishSelect(enableCount, sqlBuilder, singleMode, dialect);
		
		SqlFormatter.endStatement(sqlBuilder);
		return sqlBuilder.toString();
	}

	
}
