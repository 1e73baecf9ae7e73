/*
 * Builds SELECT SQL text for a mapped table in two ways: from an entity whose recorded
 * modifications become WHERE terms, or from a filter condition string. Each builder resolves the
 * TableMapping and alias from the TableSetting and picks a select-list and join strategy from the
 * AffectedColumn mode. It adds column terms for each one-to-many relation, terminates the
 * statement, then has the Dialect append limit and lock text. A SelectContext is shared by the
 * select list, joins and conditions; when its selected columns stay empty, the alias prefix is
 * stripped from the result.
 */
package com.eltabex.eva.sql.pstmt;

import com.eltabex.eva.accessor.ORMAccessor;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bitstruct.impl.ConditionClauseWriter;
import com.eltabex.eva.bitstruct.impl.ConditionJoinClause;
import com.eltabex.eva.bitstruct.impl.ConditionRef;
import com.eltabex.eva.bitstruct.impl.EagerJoinClause;
import com.eltabex.eva.bitstruct.impl.MapperAction;
import com.eltabex.eva.bitstruct.impl.OrderByClause;
import com.eltabex.eva.bitstruct.impl.PropertyConditionWriter;
import com.eltabex.eva.bitstruct.impl.SelectContext;
import com.eltabex.eva.bitstruct.impl.SqlTextHelper;
import com.eltabex.eva.bitstruct.impl.TableMapping;
import com.eltabex.eva.bitstruct.impl.TextReplacer;
import com.eltabex.eva.orm.relation.MiddleClassNode;
import com.eltabex.eva.sort.UnknownPropertyException;
import com.eltabex.eva.sql.AffectedColumn;
import com.eltabex.eva.sql.SelectOptionImp;
import com.eltabex.eva.sql.SelectUtil;
import com.eltabex.eva.sql.WhereConditionClause;
import com.eltabex.eva.sql.WhereRelationClause;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.table.TableSetting;

/**
 * Builds SELECT statements filtered by an entity's conditions or by a condition string.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class SelectWithConditionStmt {
    private SelectWithConditionStmt() {
    }

    /**
     * Shorthand for the options variant with scrollable false and SelectOptionImp.NONE.
     */
    public static <T> String buildSelectByEntity(final boolean rs, final AffectedColumn mode, final T e, ORMAccessor<?>[] oneToManyRelations, MiddleClassNode node, TableSetting baseSettings, Dialect dialect) {
        return SelectWithConditionStmt.buildSelectByEntityWithOptions(false, SelectOptionImp.NONE, rs, mode, e, oneToManyRelations, node, baseSettings, dialect);
    }

    public static <T> String buildSelectByEntityWithOptions(final boolean scrollable, final SelectOptionImp option, final boolean rs, final AffectedColumn mode, final T e, ORMAccessor<?>[] oneToManyRelations, MiddleClassNode node, TableSetting baseSettings, Dialect dialect) {
        // The entity must implement ConditionRef; otherwise this cast throws ClassCastException
        // before any SQL is built.
        ConditionRef obj = (ConditionRef) e;
        StringBuilder result;
        // The mapping, alias and context are created once and shared by every clause below, so all
        // of them qualify columns with the same alias.
        TableMapping tm = baseSettings.tableManager().getTableMapping(node);
        String aliasName = baseSettings.columnNaming().getName(tm);
        SelectContext selectContext = new SelectContext(tm, aliasName);
        int otmSize = oneToManyRelations.length;
        // The marker's state decides below whether a WHERE clause is written at all.
        EventMarker modificationLog = obj.$getMarker();
        // AllReleatedColumns and AllReleatedColumnsButCFKs share the eager path. Star and every
        // other mode use the entity-aware join path, and they differ from each other in the alias
        // given to the select list and in ORDER BY.
        switch (mode) {
            case AllReleatedColumns:
            case AllReleatedColumnsButCFKs:
                // The eager select list and EagerJoinClause work through selectContext and do not
                // receive the entity, so these joins do not depend on which fields were set.
                result = SelectUtil.buildEagerSelect(scrollable, option, mode, tm, baseSettings, aliasName, selectContext, dialect);
                SqlTextHelper.nextLine(result, 0);
                result.append(" FROM ").append(aliasName);
                EagerJoinClause.append(true, result, tm, baseSettings, aliasName, selectContext, dialect);
                // Condition
                SqlTextHelper.nextLine(result, 0);
                // WHERE is written only when the marker may be modified and reports a non-zero
                // modification count. Otherwise the statement has no WHERE, and the one-to-many
                // relation terms inside this block are skipped too.
                if (modificationLog.$maybeModified()) {
                    if (modificationLog.$modifications() != 0) {
                        result.append(" WHERE ");
                        // Each appender returns true when it wrote something, and only then is a
                        // conjunction added, so an empty part leaves no extra connector. The
                        // conjunction after the last written term is removed by
                        // trimTrailingConjunction after the loop.
                        if (WhereConditionClause.appendEntityCondition(rs, result, obj, tm, baseSettings, aliasName, selectContext)) {
                            SqlTextHelper.appendConjunction(result);
                        }
                        // One set of column terms per one-to-many relation, taken from the columns
                        // the mapping holds for that relation's node. An empty relations array
                        // adds nothing.
                        for (int i = 0; i < otmSize; i++) {
                            if (WhereRelationClause.appendColumnAssignments(tm.getNodeColumns(oneToManyRelations[i].node()), result, baseSettings, aliasName)) {
                                SqlTextHelper.appendConjunction(result);
                            }
                        }
                        SqlTextHelper.trimTrailingConjunction(result);
                    }
                }
                // Order
                OrderByClause.append(result, e, tm, baseSettings, aliasName, selectContext);
                // End
                SqlTextHelper.appendTerminator(result);
                break;
            case Star:
                // Unlike the default branch, the select list gets a null alias, while FROM, joins
                // and conditions still use aliasName. This branch appends no ORDER BY.
                result = SelectUtil.buildSelect(scrollable, option, mode, tm, baseSettings, null, dialect);
                SqlTextHelper.nextLine(result, 0);
                result.append(" FROM ").append(aliasName);
                // ConditionJoinClause receives the entity, so here the joins can depend on its
                // conditions, unlike in the eager path.
                ConditionJoinClause.append(true, result, obj, tm, baseSettings, aliasName, selectContext, dialect);
                // Condition
                SqlTextHelper.nextLine(result, 0);
                if (modificationLog.$maybeModified()) {
                    if (modificationLog.$modifications() != 0) {
                        result.append(" WHERE ");
                        if (WhereConditionClause.appendEntityCondition(rs, result, obj, tm, baseSettings, aliasName, selectContext)) {
                            SqlTextHelper.appendConjunction(result);
                        }
                        for (int i = 0; i < otmSize; i++) {
                            if (WhereRelationClause.appendColumnAssignments(tm.getNodeColumns(oneToManyRelations[i].node()), result, baseSettings, aliasName)) {
                                SqlTextHelper.appendConjunction(result);
                            }
                        }
                        SqlTextHelper.trimTrailingConjunction(result);
                    }
                }
                // End
                SqlTextHelper.appendTerminator(result);
                break;
            default:
                // Same steps as the Star branch, except that the select list gets aliasName and
                // ORDER BY is appended before the terminator.
                result = SelectUtil.buildSelect(scrollable, option, mode, tm, baseSettings, aliasName, dialect);
                SqlTextHelper.nextLine(result, 0);
                result.append(" FROM ").append(aliasName);
                ConditionJoinClause.append(true, result, obj, tm, baseSettings, aliasName, selectContext, dialect);
                // Condition
                SqlTextHelper.nextLine(result, 0);
                if (modificationLog.$maybeModified()) {
                    if (modificationLog.$modifications() != 0) {
                        result.append(" WHERE ");
                        if (WhereConditionClause.appendEntityCondition(rs, result, obj, tm, baseSettings, aliasName, selectContext)) {
                            SqlTextHelper.appendConjunction(result);
                        }
                        for (int i = 0; i < otmSize; i++) {
                            if (WhereRelationClause.appendColumnAssignments(tm.getNodeColumns(oneToManyRelations[i].node()), result, baseSettings, aliasName)) {
                                SqlTextHelper.appendConjunction(result);
                            }
                        }
                        SqlTextHelper.trimTrailingConjunction(result);
                    }
                }
                // Order
                OrderByClause.append(result, e, tm, baseSettings, aliasName, selectContext);
                // End
                SqlTextHelper.appendTerminator(result);
        }
        // The Dialect adds limit and lock text after the terminator, driven by scrollable and
        // option.
        String sql = SelectUtil.appendLimitAndLock(scrollable, result, option, dialect).toString();
        // Without joined columns the alias prefix is not needed
        if (selectContext.getSelectedColumns().size() == 0) {
            // Every occurrence of the alias followed by a dot is removed from the whole text; for
            // example, with alias t0, "t0.NAME = ?" becomes "NAME = ?".
            sql = TextReplacer.replace(sql, new StringBuilder(aliasName).append(".").toString(), "");
        }
        return sql;
    }

    /**
     * Shorthand for the options variant with scrollable false and SelectOptionImp.NONE.
     */
    public static <T> String buildSelectByCondition(final AffectedColumn mode, final String filterCondition, ORMAccessor<?>[] oneToManyRelations, MiddleClassNode node, TableSetting baseSettings, Dialect dialect, MapperAction mapperAction) throws UnknownPropertyException {
        return SelectWithConditionStmt.buildSelectByConditionWithOptions(false, SelectOptionImp.NONE, mode, filterCondition, oneToManyRelations, node, baseSettings, dialect, mapperAction);
    }

    /**
     * There is no modification check here: WHERE is always written and every relation's terms are
     * tried. The UnknownPropertyException comes from the condition writers called below.
     */
    public static <T> String buildSelectByConditionWithOptions(final boolean scrollable, final SelectOptionImp option, final AffectedColumn mode, final String filterCondition, ORMAccessor<?>[] oneToManyRelations, MiddleClassNode node, TableSetting baseSettings, Dialect dialect, MapperAction mapperAction) throws UnknownPropertyException {
        StringBuilder result;
        TableMapping tm = baseSettings.tableManager().getTableMapping(node);
        String aliasName = baseSettings.columnNaming().getName(tm);
        SelectContext selectContext = new SelectContext(tm, aliasName);
        int otmSize = oneToManyRelations.length;
        switch (mode) {
            case AllReleatedColumns:
            case AllReleatedColumnsButCFKs:
                result = SelectUtil.buildEagerSelect(scrollable, option, mode, tm, baseSettings, aliasName, selectContext, dialect);
                SqlTextHelper.nextLine(result, 0);
                result.append(" FROM ").append(aliasName);
                EagerJoinClause.append(true, result, tm, baseSettings, aliasName, selectContext, dialect);
                // Condition
                SqlTextHelper.nextLine(result, 0);
                result.append(" WHERE");
                // filterCondition must be non-null, because its length is read. In the eager path
                // an empty string writes no condition and adds no conjunction.
                final boolean hasFilterCondition = filterCondition.length() > 0;
                if (hasFilterCondition) {
                    // The condition is written straight after WHERE into result, using the eager
                    // selectContext and mapperAction.
                    PropertyConditionWriter.append(result, tm, baseSettings, aliasName, selectContext, filterCondition, mapperAction);
                    SqlTextHelper.appendConjunction(result);
                }
                for (int i = 0; i < otmSize; i++) {
                    if (WhereRelationClause.appendColumnAssignments(tm.getNodeColumns(oneToManyRelations[i].node()), result, baseSettings, aliasName)) {
                        SqlTextHelper.appendConjunction(result);
                    }
                }
                // Runs once, after all terms, so only the final conjunction is removed.
                SqlTextHelper.trimTrailingConjunction(result);
                // End
                SqlTextHelper.appendTerminator(result);
                break;
            case Star:
                result = SelectUtil.buildSelect(scrollable, option, mode, tm, baseSettings, null, dialect);
                SqlTextHelper.nextLine(result, 0);
                result.append(" FROM ").append(aliasName);
                // ConditionClauseWriter writes into result before WHERE is appended and fills this
                // separate builder, which is placed after WHERE.
                StringBuilder filterCondition2 = new StringBuilder();
                ConditionClauseWriter.write(true, result, filterCondition2, ConditionJoinClause.DEFAULT_CONTEXT, tm, baseSettings, aliasName, selectContext, filterCondition, mapperAction, dialect);
                // Condition
                SqlTextHelper.nextLine(result, 0);
                result.append(" WHERE");
                // Emptiness is tested on the written builder, not on the input string, so a
                // condition that produces no text adds no conjunction.
                final boolean hasFilterCondition2 = filterCondition2.length() > 0;
                if (hasFilterCondition2) {
                    result.append(filterCondition2);
                    SqlTextHelper.appendConjunction(result);
                }
                for (int i = 0; i < otmSize; i++) {
                    if (WhereRelationClause.appendColumnAssignments(tm.getNodeColumns(oneToManyRelations[i].node()), result, baseSettings, aliasName)) {
                        SqlTextHelper.appendConjunction(result);
                    }
                }
                SqlTextHelper.trimTrailingConjunction(result);
                // End
                SqlTextHelper.appendTerminator(result);
                break;
            default:
                // Same as the Star branch, except that the select list is qualified with
                // aliasName.
                result = SelectUtil.buildSelect(scrollable, option, mode, tm, baseSettings, aliasName, dialect);
                SqlTextHelper.nextLine(result, 0);
                result.append(" FROM ").append(aliasName);
                StringBuilder filterCondition3 = new StringBuilder();
                ConditionClauseWriter.write(true, result, filterCondition3, ConditionJoinClause.DEFAULT_CONTEXT, tm, baseSettings, aliasName, selectContext, filterCondition, mapperAction, dialect);
                // Condition
                SqlTextHelper.nextLine(result, 0);
                result.append(" WHERE");
                final boolean hasFilterCondition3 = filterCondition3.length() > 0;
                if (hasFilterCondition3) {
                    result.append(filterCondition3);
                    SqlTextHelper.appendConjunction(result);
                }
                for (int i = 0; i < otmSize; i++) {
                    if (WhereRelationClause.appendColumnAssignments(tm.getNodeColumns(oneToManyRelations[i].node()), result, baseSettings, aliasName)) {
                        SqlTextHelper.appendConjunction(result);
                    }
                }
                SqlTextHelper.trimTrailingConjunction(result);
                // End
                SqlTextHelper.appendTerminator(result);
        }
        // As in the entity builder, the Dialect finishes the text. The alias strip below depends
        // on what the select list, joins and conditions recorded in selectContext.
        String sql = SelectUtil.appendLimitAndLock(scrollable, result, option, dialect).toString();
        // Without joined columns the alias prefix is not needed
        if (selectContext.getSelectedColumns().size() == 0) {
            // For example, if nothing was recorded and the alias is t0, "t0.ID" becomes "ID"
            // throughout the statement.
            sql = TextReplacer.replace(sql, new StringBuilder(aliasName).append(".").toString(), "");
        }
        return sql;
    }
}
