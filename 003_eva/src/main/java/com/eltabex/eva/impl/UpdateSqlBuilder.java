/*
 * Builds UPDATE statement text for a tracked bean, setting only the properties its EventMarker
 * records as modified, and returns null when nothing changed. The dialect's SubConditionSQL
 * decides where joins go: before SET, after SET in a FROM clause, or inside an EXISTS or IN
 * subquery whose closing parenthesis is added after the WHERE conditions. buildUpdate takes its
 * conditions from the parameters object, an optional optimistic-lock check and the withs
 * accessors. buildUpdateWithProperty instead hands the where string to ConditionSqlBuilder, which
 * receives both the statement builder and a separate condition buffer that is later copied into
 * WHERE.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.accessor.ORMAccessor;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.orm.ORMConfig;
import com.eltabex.eva.orm.relation.ORMException;
import com.eltabex.eva.sort.UnknownPropertyException;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.table.TableSetting;
import com.eltabex.eva.table.naming.TableColumnNaming;

import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public final class UpdateSqlBuilder{

	private UpdateSqlBuilder(){
		
	}
	

	/**
	 * build a update statement for this bean. return null if no update needed.
	 */
	
	public static <T> String buildUpdate(boolean withOptimisticLock, T bean, T parameters, ORMAccessor<?>[] withs, EntityNode root, TableSetting config, Dialect dialect) {
		
		
		TableColumnNaming naming = config.columnNaming();
		// The bean must implement MarkedEventBean; otherwise the cast throws ClassCastException.
		MarkedEventBean pojo = (MarkedEventBean) bean;

		EventMarker marker = pojo.$getMarker();

		// A bean whose marker reports no possible change, or a zero modification count, yields
		// null instead of a statement.
		if (!marker.$maybeModified() || marker.$modifications() == 0)
			return null;
		
		PropertyList pList = pojo.$properties();
		
		//get format table
		Table format = config.tableManager().getTable(root);
		
		String tableName = naming.getName(format);
		
		StringBuilder sqlBuilder = new StringBuilder(ORMConfig.STMT_INIT_BUF).
				append("UPDATE ").
				append(tableName);
		
		// One alias context serves every join call made for this statement.
		AliasContext aliasCtx = new AliasContext(format, tableName);
		Dialect.SubConditionSQL sub = dialect.updateWithSubCondition();
		
		// With JOIN_FIRST, the joins sit between the table name and SET, as in "UPDATE t <joins>
		// SET ...".
		if(sub == Dialect.SubConditionSQL.JOIN_FIRST)
			JoinBuilder.appendJoins(false, sqlBuilder, parameters, format, config, tableName, aliasCtx, dialect);
		
		SqlFormatter.nextLine(sqlBuilder, 0);
		sqlBuilder.append(" SET ");
		
		//build the columns of the modified properties
		int[] modified = SortedIndexes.sortIndexesIfEnabled(pojo.$getMarker().$modified().getArray(), pList);	

		// The '= ?' placeholders follow the order of the index array from sortIndexesIfEnabled, so
		// parameters must be bound in that same order.
		for (int i : modified) {
			Property p = (Property) pList.getAtIndex(i);
			
			PropertyLink link = root.getEdge(p);

			//find the column
			if (link.getTarget2() instanceof RelationRef) {
				// A property that refers to another entity sets every key column that references
				// it, one '= ?' each; an empty list means the referenced class has no key, and an
				// ORMException is raised.
				List<ReferenceInfo> keyColumns = format.getFieldColumns(link);
				
				//if no key found for this field's class
				if(keyColumns.size() == 0)
					throw new ORMException("[pOMUt1001]Class "+p.getType()+" needs a key column to be referenced.");
				
				for (ReferenceInfo k : keyColumns) {
					String name = naming.getName(k);
					sqlBuilder.append(tableName).append(".").append(name).append(" = ? ");
					SqlFormatter.appendColumnSeparator(sqlBuilder);
				}

			} else {
				// A plain property with no mapped column is skipped and writes nothing.
				ReferenceInfo c = format.findColumn(link);

				if (c == null) 
					continue;
				
				String name = naming.getName(c);
				sqlBuilder.append(tableName).append(".").append(name).append(" = ? ");
				SqlFormatter.appendColumnSeparator(sqlBuilder);
			}
		}
		// Drops the separator left after the last SET term.
		SqlFormatter.trimColumnSeparator(sqlBuilder);

		if(sub == Dialect.SubConditionSQL.EXIST) {
			sqlBuilder.append(" WHERE EXISTS (SELECT 1 FROM ").append(tableName);
			JoinBuilder.appendJoins(false, sqlBuilder, parameters, format, config, tableName, aliasCtx, dialect);
		}
		else if(sub == Dialect.SubConditionSQL.IN) {
			
			List<ReferenceInfo> list = format.getLinkColumns();
			
			// The IN form needs exactly one link column to compare. With zero or several, sub is
			// switched to JOIN_LAST, which also keeps the closing parenthesis from being appended
			// later.
			if(list.size() != 1) {
				sqlBuilder.append(" FROM ").append(tableName);
				sub = Dialect.SubConditionSQL.JOIN_LAST;
			}else {
				String common = config.columnNaming().getName(list.get(0));
				// With a single link column c, the text becomes "WHERE c IN (SELECT c FROM t
				// <joins>", and the WHERE written below starts the subquery's own condition.
				sqlBuilder.append(" WHERE ").append(common).append(" IN").
				append(" (SELECT ").append(common).append(" FROM ").append(tableName);
			}
			JoinBuilder.appendJoins(false, sqlBuilder, parameters, format, config, tableName, aliasCtx, dialect);
		} else if(sub == Dialect.SubConditionSQL.JOIN_LAST) {
			sqlBuilder.append(" FROM ").append(tableName);
			JoinBuilder.appendJoins(false, sqlBuilder, parameters, format, config, tableName, aliasCtx, dialect);
		}


		// For EXIST and IN, this WHERE belongs to the still-open subquery; otherwise it is the
		// UPDATE's own.
		SqlFormatter.nextLine(sqlBuilder, 0);
		sqlBuilder.append(" WHERE ");

		// compare each column
		if(OptimisticLockCondition.appendCondition(withOptimisticLock, sqlBuilder, parameters, format, config, tableName, aliasCtx))
			SqlFormatter.appendConditionSeparator(sqlBuilder);
		
		// Each accessor adds conditions for its node's filtered columns, and a separator is added
		// only when something was written.
		for (ORMAccessor with : withs) {
			if(ConditionWriter.appendAssignments(format.getNodeColumnsFiltered(with.node()), sqlBuilder, config, tableName))
				SqlFormatter.appendConditionSeparator(sqlBuilder);
		}
		
		//remove the last condition separator
		SqlFormatter.trimConditionSeparator(sqlBuilder);
		
		// Closes the subquery opened by the EXIST or single-column IN form.
		if(sub == Dialect.SubConditionSQL.IN || sub == Dialect.SubConditionSQL.EXIST) {
			sqlBuilder.append(")");
		}
		
		SqlFormatter.endStatement(sqlBuilder);
		return sqlBuilder.toString();
	}



	/**
	 * Uses the same SET and sub-condition layout as buildUpdate, but its conditions come from
	 * where and proxyArg through ConditionSqlBuilder, and no optimistic-lock check is written.
	 */
	public static <T> String buildUpdateWithProperty(T bean, String where, ORMAccessor<?>[] withs, EntityNode root, TableSetting config, ProxyArgument proxyArg, Dialect dialect)
			throws UnknownPropertyException {
		
		TableColumnNaming naming = config.columnNaming();
		MarkedEventBean pojo = (MarkedEventBean) bean;

		EventMarker marker = pojo.$getMarker();

		if (!marker.$maybeModified() || marker.$modifications() == 0)
			return null;
		
		PropertyList pList = pojo.$properties();
		
		//get format table
		Table format = config.tableManager().getTable(root);
		
		String tableName = naming.getName(format);
		
		StringBuilder sqlBuilder = new StringBuilder(ORMConfig.STMT_INIT_BUF).
				append("UPDATE ").
				append(tableName);
		
		AliasContext aliasCtx = new AliasContext(format, tableName);
		
		// The buffer receives condition text from appendBuffered, which is called once for each of
		// the four handled modes; for any other mode it stays empty.
		StringBuilder conditionBuilder = new StringBuilder();
		
		Dialect.SubConditionSQL sub = dialect.updateWithSubCondition();
		
		if(sub == Dialect.SubConditionSQL.JOIN_FIRST)
			ConditionSqlBuilder.appendBuffered(false, sqlBuilder, conditionBuilder, JoinBuilder.mockPaths, format, config, tableName, aliasCtx, where, proxyArg, dialect);
		
		SqlFormatter.nextLine(sqlBuilder, 0);
		sqlBuilder.append(" SET ");
		
		//build the columns of the modified properties
		int[] modified = SortedIndexes.sortIndexesIfEnabled(pojo.$getMarker().$modified().getArray(), pList);	

		for (int i : modified) {
			Property p = (Property) pList.getAtIndex(i);
			
			PropertyLink link = root.getEdge(p);

			//find the column
			if (link.getTarget2() instanceof RelationRef) {
				List<ReferenceInfo> keyColumns = format.getFieldColumns(link);
				
				//if no key found for this field's class
				if(keyColumns.size() == 0)
					throw new ORMException("[pOMUt1002]Class "+p.getType()+" needs a key column to be referenced.");
				
				for (ReferenceInfo k : keyColumns) {
					String name = naming.getName(k);
					sqlBuilder.append(tableName).append(".").append(name).append(" = ? ");
					SqlFormatter.appendColumnSeparator(sqlBuilder);
				}

			} else {
				ReferenceInfo c = format.findColumn(link);

				if (c == null) 
					continue;
				
				String name = naming.getName(c);
				sqlBuilder.append(tableName).append(".").append(name).append(" = ? ");
				SqlFormatter.appendColumnSeparator(sqlBuilder);
			}
		}
		
		SqlFormatter.trimColumnSeparator(sqlBuilder);

		if(sub == Dialect.SubConditionSQL.EXIST) {
			sqlBuilder.append(" WHERE EXISTS (SELECT 1 FROM ").append(tableName);
			ConditionSqlBuilder.appendBuffered(false, sqlBuilder, conditionBuilder, JoinBuilder.mockPaths, format, config, tableName, aliasCtx, where, proxyArg, dialect);
		}
		else if(sub == Dialect.SubConditionSQL.IN) {
			
			List<ReferenceInfo> list = format.getLinkColumns();
			
			if(list.size() != 1) {
				sqlBuilder.append(" FROM ").append(tableName);
				sub = Dialect.SubConditionSQL.JOIN_LAST;
			}else {
				String common = config.columnNaming().getName(list.get(0));
				sqlBuilder.append(" WHERE ").append(common).append(" IN").
				append(" (SELECT ").append(common).append(" FROM ").append(tableName);
			}
			ConditionSqlBuilder.appendBuffered(false, sqlBuilder, conditionBuilder, JoinBuilder.mockPaths, format, config, tableName, aliasCtx, where, proxyArg, dialect);
		} else if(sub == Dialect.SubConditionSQL.JOIN_LAST){
			sqlBuilder.append(" FROM ").append(tableName);
			ConditionSqlBuilder.appendBuffered(false, sqlBuilder, conditionBuilder, JoinBuilder.mockPaths, format, config, tableName, aliasCtx, where, proxyArg, dialect);
		}

		SqlFormatter.nextLine(sqlBuilder, 0);
		sqlBuilder.append(" WHERE");

		// compare each column
		if(conditionBuilder.length() > 0) {
			// Buffered conditions come first, followed by a separator so accessor conditions can
			// follow; a trailing separator is removed by the trim below.
			sqlBuilder.append(conditionBuilder);
			SqlFormatter.appendConditionSeparator(sqlBuilder);
		}
		
		for (ORMAccessor with : withs) {
			if(ConditionWriter.appendAssignments(format.getNodeColumnsFiltered(with.node()), sqlBuilder, config, tableName))
				SqlFormatter.appendConditionSeparator(sqlBuilder);
		}
		
		//remove the last condition separator
		SqlFormatter.trimConditionSeparator(sqlBuilder);
		
		// Closes the EXISTS or IN subquery; JOIN_LAST, including an IN that fell back to it, needs
		// no parenthesis.
		if(sub == Dialect.SubConditionSQL.IN || sub == Dialect.SubConditionSQL.EXIST) {
			sqlBuilder.append(")");
		}
		
		SqlFormatter.endStatement(sqlBuilder);
		return sqlBuilder.toString();
	}

}
