/*
 * Appends WHERE conditions with "?" placeholders to a StringBuilder and reports whether any text
 * was written. appendCondition dispatches to a condition object or a condition reference. A
 * condition object may hold several condition sets: each set ANDs the operations of its modified
 * properties, and the sets are OR-joined inside parentheses. Operations on relation properties
 * recurse into the related table's mapping between aliasContext.enter and remove, so nested
 * columns get the related table's alias. Every appender leaves a trailing AND, and the level above
 * trims it.
 */
package com.eltabex.eva.sql;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.condition.ConditionObjImp;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerUtil;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.SortedList;
import com.eltabex.eva.condition.IllegalConditionException;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.bitstruct.impl.AliasContext;
import com.eltabex.eva.bitstruct.impl.ColumnInfo;
import com.eltabex.eva.bitstruct.impl.CollectionProperty;
import com.eltabex.eva.bitstruct.impl.Column2;
import com.eltabex.eva.bitstruct.impl.Condition2;
import com.eltabex.eva.bitstruct.impl.ConditionArrays;
import com.eltabex.eva.bitstruct.impl.ConditionConstants;
import com.eltabex.eva.bitstruct.impl.ConditionRef;
import com.eltabex.eva.bitstruct.impl.FieldLink;
import com.eltabex.eva.bitstruct.impl.PropertyArray;
import com.eltabex.eva.bitstruct.impl.Property;
import com.eltabex.eva.bitstruct.impl.ReadOnlyChecker;
import com.eltabex.eva.bitstruct.impl.RelationProperty2;
import com.eltabex.eva.bitstruct.impl.SqlBuilderUtil;
import com.eltabex.eva.bitstruct.impl.TableMapping;
import com.eltabex.eva.orm.relation.MiddleClassNode;
import com.eltabex.eva.table.TableSetting;
import com.eltabex.eva.table.naming.TableColumnNaming;

import java.util.List;

/**
 * Builds the conditions of a SQL WHERE clause from condition objects and condition references.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class WhereConditionClause {
	private WhereConditionClause() {
	}

	/**
	 * Anything that is not a ConditionObjImp, null included, takes the ConditionRef branch, where
	 * the cast and the dereferences in appendConditionRef apply.
	 */
	public static <T> boolean appendCondition(final boolean onlyKeys, final StringBuilder im, final T conditionalObj, final TableMapping tableMapping, final TableSetting tableSetting, final String tableAlias, final AliasContext aliasContext) {
		if(conditionalObj instanceof ConditionObjImp) {
			return appendConditionObj(onlyKeys, im, (ConditionObjImp) conditionalObj, tableMapping, tableSetting, tableAlias, aliasContext);
		} else {
			return appendConditionRef(onlyKeys, im, (ConditionRef) conditionalObj, tableMapping, tableSetting, tableAlias, aliasContext);
		}
	}
	

	/**
	 * With exactly one condition set, the set from last() is written without parentheses.
	 * Otherwise set i is paired with the i-th array info and the i-th marker, so the three lists
	 * must line up by index.
	 */
	private static <T> boolean appendConditionObj(final boolean onlyKeys, final StringBuilder sql, final ConditionObjImp<T> conditionObj, final TableMapping tableMapping, final TableSetting tableSetting, final String tableAlias, final AliasContext aliasContext) {
		final List<Condition2[]> allOperations = conditionObj.$getConditions().allV(); 
		final int M = allOperations.size();
		if(M == 1) {
			return appendOperations(onlyKeys, sql, conditionObj.$properties(), conditionObj.$glimpseArrayInf(), conditionObj.$getMarker(), conditionObj.$getConditions().last(), tableMapping, tableSetting, tableAlias, aliasContext);
		} else {
			final PropertyArray<T, ? extends Property<?>> properties = conditionObj.$properties();
			final List<ArrayInf<T>> allArrayInfs = ConditionArrays.collectArrayInfs(conditionObj);
			final List<EventMarker<T>> allMarks = MarkerUtil.getAllV(conditionObj);
			boolean hasNonNullConditions = false;
			// start is recorded before "(" so that, when no set writes anything, setLength(start)
			// removes the parenthesis and no "()" is left. This also covers zero sets, where M is
			// 0 and the loop never runs.
			final int start = sql.length();
			sql.append("(");
			for(int i = 0; i < M; i ++) {
				// Only sets that wrote something get an OR after them. For example, with three
				// sets where only the first and third write, the result is "(A OR C)" once the
				// last OR is trimmed.
				if(appendOperations(onlyKeys, sql, properties, allArrayInfs.get(i), allMarks.get(i), allOperations.get(i), tableMapping, tableSetting, tableAlias, aliasContext)) {
					SqlBuilderUtil.appendOr(sql);
					hasNonNullConditions = true;
				}
			}
			if(hasNonNullConditions) {
				SqlBuilderUtil.removeTrailingOr(sql);
			} else {
				sql.setLength(start);
				return false;
			}
			sql.append(")");
			return hasNonNullConditions;
		}
	}
	
	/**
	 * A reference has a single condition set. Its values come from the marker's original content,
	 * and its operation array is ConditionConstants.NO_OPERATIONS.
	 */
	private static <T> boolean appendConditionRef(final boolean onlyKeys, final StringBuilder sql, final ConditionRef<T> conditionRef, final TableMapping tableMapping, final TableSetting tableSetting, final String tableAlias, final AliasContext aliasContext) {
		final EventMarker<T> marker = conditionRef.$getMarker();
		return appendOperations(onlyKeys, sql, conditionRef.$properties(), marker.$originalContent(), marker, ConditionConstants.NO_OPERATIONS, tableMapping, tableSetting, tableAlias, aliasContext);
	}
	
	
	/**
	 * Writes the condition for a single property and returns true only when it wrote text. Any
	 * written text ends with an AND for the caller to trim. The property's FieldLink in this
	 * table's node drives the choice between the relation branch and the plain-column branch.
	 */
	private static <T> boolean appendOperation(final boolean onlyKeys, final StringBuilder sql, final PropertyArray<T, ? extends Property<?>> properties,
			final ArrayInf<T> arrayInf, final EventMarker<T> marker, final Condition2 operation,
			final TableMapping tableMapping, final TableSetting tableSetting, //context informants
			final String tableAlias, final AliasContext aliasContext, //alias informants
			final TableColumnNaming tcn, final Property<?> propertyCast //converted cells
			) {
		final FieldLink fl = tableMapping.node().findLink(propertyCast);

		switch(operation.kind()) {
		case COMMON_OP:
		case LIKE_OP: {
			ColumnInfo ci;
			// Related object: recurse into the related table.
			if(fl.property() instanceof RelationProperty2) {
				// The related table's alias is taken before enter(fl), and the root alias is used
				// when the context has no alias for this link yet.
				final TableMapping currentTableMapping = tableSetting.tableManager().mappingFor((MiddleClassNode) fl.property());
				String currentTableAlias = aliasContext.currentAlias(fl);
				if(currentTableAlias == null) {
					currentTableAlias = aliasContext.rootAlias();
				}
				aliasContext.enter(fl);
				try {
					// OBJECT_EQ writes a full nested condition from the related object stored at
					// this property's index. KEY_EQ writes only equality placeholders for the
					// related table's columns. Any other operator on a relation throws
					// IllegalConditionException.
					if(operation == Condition2.OBJECT_EQ) {
						// The nested call trims its own trailing AND, so one is added back here to
						// join it with the next property.
						if(appendCondition(onlyKeys, sql, arrayInf.getObj(propertyCast.index()), currentTableMapping, tableSetting, currentTableAlias, aliasContext)) {
							SqlBuilderUtil.appendAnd(sql);
							return true;
						} else {
							return false;
						}
					} else if(operation == Condition2.KEY_EQ) {
						if(appendKeyEquals(onlyKeys, sql, currentTableMapping, tableSetting, currentTableAlias)) {
							SqlBuilderUtil.appendAnd(sql);
							return true;
						} else {
							return false;
						}
					} else {
						throw new IllegalConditionException("[sOMWe1002]");
					}
				} finally {
					aliasContext.remove();
				}
				
			} else {// plain column
				// Column overrides from aliasContext apply only when tableAlias is the same String
				// instance as the root alias; an equal but distinct string reads the mapping's
				// column directly.
				if(tableAlias == aliasContext.rootAlias()) {// identity comparison with the root alias
					ci = aliasContext.columnOverride(fl);
					if(ci == null) {
						ci = tableMapping.columnOf(fl);
					}
				} else {
					ci = tableMapping.columnOf(fl);
				}
				
				final String columnName = tcn.getName(ci);
				// The operator text comes from the operation's string form, so a column "name"
				// under alias "t0" gives "t0.name", the operator text, then " ? ".
				sql.append(tableAlias).append(".").append(columnName).append(operation).append(" ? ");
				SqlBuilderUtil.appendAnd(sql);
				return true;
			}
		}
		case ONE_OP: {
			final Condition2.OneNode oneOp = (Condition2.OneNode) operation;
			// The node's own values replace arrayInf for the wrapped condition, while the property
			// and alias stay the same.
			return appendOperation(onlyKeys, sql, properties /* unused */, oneOp.values, marker, oneOp.condition, tableMapping, tableSetting, tableAlias, aliasContext, tcn, propertyCast);
		}
		case TWO_OP: {
			final Condition2.TwoNode twoOp = (Condition2.TwoNode) operation;
			// Both halves are computed before the "||", so both always write; each adds its own
			// trailing AND, so the two end up AND-joined.
			boolean result1 = appendOperation(onlyKeys, sql,
					properties /* unused */, twoOp.nodes[0].values, marker, twoOp.nodes[0].condition, tableMapping, tableSetting, tableAlias,
					aliasContext, tcn, propertyCast);
			boolean result2 = appendOperation(onlyKeys, sql,
					properties /* unused */, twoOp.nodes[1].values, marker, twoOp.nodes[1].condition, tableMapping, tableSetting, tableAlias,
					aliasContext, tcn, propertyCast);
			
			return result1 || result2;
		}
		case N_OP: {
			final Condition2.MultiOneNode multiOp = (Condition2.MultiOneNode) operation;
			final SortedList<Condition2.OneNode> sl = multiOp.nodes;
			final int M = sl.size();
			boolean finalResult = false;
			for(int i = 0; i < M; i ++) {
				final Condition2.OneNode oneOp = sl.get(i);
				
				// "|=" evaluates every node, so each one writes its condition even after an
				// earlier one returned true.
				finalResult |= appendOperation(onlyKeys, sql,
						properties /* unused */, oneOp.values, marker, oneOp.condition, tableMapping, tableSetting, tableAlias,
						aliasContext, tcn, propertyCast);
			}
			
			// The chained next condition reads values from the original arrayInf rather than from
			// any node's values.
			final Condition2 nextCondition = multiOp.next();
			if(nextCondition != null) {
				finalResult |= appendOperation(onlyKeys, sql,
						properties /* unused */, arrayInf, marker, nextCondition, tableMapping, tableSetting, tableAlias,
						aliasContext, tcn, propertyCast);
			}
			
			return finalResult;
		}
		// Compares this column with another column reached through the node's column path, so no
		// "?" placeholder is written. Relation properties are rejected because they have no single
		// column to compare.
		case SELF_OP: {
			ColumnInfo ci;
			if(fl.property() instanceof RelationProperty2) {
				throw new IllegalArgumentException("[sOMWe1004]Illegal query.");
			} else {// plain column
				if(tableAlias == aliasContext.rootAlias()) {// identity comparison with the root alias
					ci = aliasContext.columnOverride(fl);
					if(ci == null) {
						ci = tableMapping.columnOf(fl);
					}
				} else {
					ci = tableMapping.columnOf(fl);
				}
				
				final String columnName = tcn.getName(ci);
				final Condition2.SelfNode sn = (Condition2.SelfNode) operation;
				sql.append(tableAlias).append(".").append(columnName).append(sn);
				appendPathColumn(0, sql, sn.columns, tableMapping, tableSetting, tableAlias, aliasContext);
				SqlBuilderUtil.appendAnd(sql);
				return true;
			}
		}
		// Each self node adds one column-to-column comparison on the same column, all AND-joined;
		// a chained next condition is written after them.
		case N_SELF_OP: {
			ColumnInfo ci;
			if(fl.property() instanceof RelationProperty2) {
				throw new IllegalArgumentException("[sOMWe1006]Illegal query.");
			} else { // plain column
				if(tableAlias == aliasContext.rootAlias()) {// identity comparison with the root alias
					ci = aliasContext.columnOverride(fl);
					if(ci == null) {
						ci = tableMapping.columnOf(fl);
					}
				} else {
					ci = tableMapping.columnOf(fl);
				}
			}
			
			final String columnName = tcn.getName(ci);
			final Condition2.MultiSelfNode msn = (Condition2.MultiSelfNode) operation;
			for(final Condition2.SelfNode sn : msn.nodes) {
				sql.append(tableAlias).append(".").append(columnName).append(sn);
				appendPathColumn(0, sql, sn.columns, tableMapping, tableSetting, tableAlias, aliasContext);
				SqlBuilderUtil.appendAnd(sql);
			}
			final Condition2 nextCondition = msn.next();
			if(nextCondition != null) {
				appendOperation(onlyKeys, sql, properties, arrayInf, marker, nextCondition, tableMapping, tableSetting, tableAlias, aliasContext, tcn, propertyCast);
			}
			return true;
		}
		default:
			throw new IllegalArgumentException("[sOMWe1007]Illegal operation '" + operation + "'");
		}
	}

	// Follows the column path through the related tables and appends the last column with its alias.
	private static void appendPathColumn(final int index, final StringBuilder sql, final Column2<?>[] columns, final TableMapping currentTableMapping, final TableSetting tableSetting, final String tableAlias, final AliasContext aliasContext) {
		// Every path element except the last must be a relation, because it is cast to
		// MiddleClassNode to find the next table. For example, a path [address, city] looks up the
		// alias for address, enters it, and then writes " alias.city " from the related table.
		final FieldLink fl = currentTableMapping.node().findLink((Property) columns[index]);
		
		if(index < (columns.length - 1)) {// middle node
			final TableMapping currentTableMapping2 = tableSetting.tableManager().mappingFor((MiddleClassNode) fl.property());
			String currentTableAlias = aliasContext.currentAlias(fl);
			if(currentTableAlias == null) {
				currentTableAlias = aliasContext.rootAlias();
			}
			// enter and remove bracket each hop, so aliasContext is back in its previous state
			// once the path has been written, even on an exception.
			aliasContext.enter(fl);
			try {
				appendPathColumn(index + 1, sql, columns, currentTableMapping2, tableSetting, currentTableAlias, aliasContext);
			} finally {
				aliasContext.remove();
			}
		} else {// last leaf
			// The leaf must be a plain column: a collection leaf throws IllegalArgumentException
			// and a relation leaf throws IllegalConditionException.
			if(fl.property() instanceof CollectionProperty) {
				throw new IllegalArgumentException("[sOMWe1008]Unsupported query.");
			} else if(fl.property() instanceof RelationProperty2) {
				throw new IllegalConditionException("[sOMWe1009]");
			} else {
				ColumnInfo ci;
				// The same identity test as in appendOperation decides whether column overrides
				// apply to the leaf column.
				if(tableAlias == aliasContext.rootAlias()) {// identity comparison with the root alias
					ci = aliasContext.columnOverride(fl);
					if(ci == null) {
						ci = currentTableMapping.columnOf(fl);
					}
				} else {
					ci = currentTableMapping.columnOf(fl);
				}
				
				final String columnName = tableSetting.columnNaming().getName(ci);
				
				sql.append(" ").append(tableAlias).append(".").append(columnName).append(" ");
			}
		}
	}


	// Appends the operation of every modified property, joined with AND.
	private static <T> boolean appendOperations(final boolean onlyKeys, final StringBuilder sql, final PropertyArray<T, ? extends Property<?>> properties,
			final ArrayInf<T> arrayInf, final EventMarker<T> marker, final Condition2[] conditionArray,
			final TableMapping tableMapping, final TableSetting tableSetting, //context informants
			final String tableAlias, final AliasContext aliasContext //alias informants
			) {
		final TableColumnNaming tcn = tableSetting.columnNaming();
		// Only the property indices that the marker reports as modified produce conditions.
		// conditionArray is indexed by property index, so it must have an entry at each of those
		// indices.
		final int[] modifiedIndices = ReadOnlyChecker.modifiedIndices(marker.$modified().getArray(), properties);
		boolean finalResult = false;
		for(final int i : modifiedIndices) {
			final Property<?> property = properties.getAtIndex(i);
			// "|=" keeps every modified property running, and it records whether any of them wrote
			// text.
			finalResult |= appendOperation(onlyKeys, sql, properties, arrayInf, marker,
					conditionArray[i], tableMapping, tableSetting, tableAlias, aliasContext, tcn, property);
		}
		// The trailing AND is trimmed only when something was written, so an empty result leaves
		// sql unchanged.
		if(finalResult) {
			SqlBuilderUtil.removeTrailingAnd(sql);
		}
		return finalResult;
	}
	
	/**
	 * onlyKeys chooses the key columns without CFKs; otherwise all columns without CFKs are used.
	 * Each column gives "alias.col", the OP.EQUAL text and " ? ", all AND-joined. With no columns
	 * the method writes nothing and returns false, so the caller adds no AND.
	 */
	private static <T> boolean appendKeyEquals(final boolean onlyKeys, final StringBuilder sql, final TableMapping currentTableMapping, final TableSetting tableSetting, final String currentTableAlias) {
		final TableColumnNaming tcn = tableSetting.columnNaming();
		
		final List<ColumnInfo> allColumns = onlyKeys //
		? AffectedColumn.getColumns(currentTableMapping, AffectedColumn.KeysButCFKs) //
		: AffectedColumn.getColumns(currentTableMapping, AffectedColumn.AllColumnsButCFKs);
		
		for(final ColumnInfo ci : allColumns) {
			final String columnName = tcn.getName(ci);
			sql.append(currentTableAlias).append(".").append(columnName).append(OP.EQUAL).append(" ? ");
			SqlBuilderUtil.appendAnd(sql);
		}
		
		if(allColumns.size() > 0) {
			SqlBuilderUtil.removeTrailingAnd(sql);
			return true;
		}
		return false;
	}
}
