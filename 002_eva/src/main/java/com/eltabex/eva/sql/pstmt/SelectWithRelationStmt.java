/*
 * Builds SQL SELECT text for the table mapped to a middle-class node, either as a single-table
 * query or widened with joins to related tables. Each builder resolves the table mapping and name
 * from the TableSetting and then branches on AffectedColumn. The two related-column values create
 * a JoinTracker, emit eager columns, append RelationJoins and usually a RelationTail. Star and all
 * other values emit a plain column list from the one table. The WHERE text comes from column
 * conditions, field-link relation conditions or per-node column assignments, and SqlText.finish
 * closes the statement.
 */
package com.eltabex.eva.sql.pstmt;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bitstruct.impl.CollectionProperty;
import com.eltabex.eva.bitstruct.impl.FieldLink;
import com.eltabex.eva.bitstruct.impl.JoinTracker;
import com.eltabex.eva.bitstruct.impl.RelationJoins;
import com.eltabex.eva.bitstruct.impl.RelationProperty2;
import com.eltabex.eva.bitstruct.impl.RelationTail;
import com.eltabex.eva.bitstruct.impl.SqlText;
import com.eltabex.eva.bitstruct.impl.TableMapping;
import com.eltabex.eva.bitstruct.impl.TextReplacer;
import com.eltabex.eva.orm.ORMConfig;
import com.eltabex.eva.orm.relation.MiddleClassNode;
import com.eltabex.eva.sql.AffectedColumn;
import com.eltabex.eva.sql.SelectOptionImp;
import com.eltabex.eva.sql.SelectUtil;
import com.eltabex.eva.sql.WhereRelationClause;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.table.TableSetting;
import com.eltabex.eva.table.naming.TableColumnNaming;

@Obfuscate(Obfuscate.Reason.IMP)
public class SelectWithRelationStmt
{
    /**
     * Every member is static, so the private constructor only blocks instantiation.
     */
    private SelectWithRelationStmt() {}

    // column为AllReleatedColumns、AllReleatedColumnsButCFKs时连接关联表，其余返回单表查询；
    // 条件为where 1 = 0，结果恒为空
    public static String buildEmptyResultSql(AffectedColumn column, MiddleClassNode node,
            TableSetting setting, Dialect dialect) {

        TableColumnNaming naming = setting.columnNaming();
        // The table mapping resolved here drives every later step: column lists, joins and the
        // table name.
        TableMapping table = setting.tableManager().mappingFor(node);
        String tAlias;

        // The builder starts with ORMConfig.STMT_INIT_BUF capacity, and each branch then appends
        // its select list to it.
        StringBuilder sb = new StringBuilder(ORMConfig.STMT_INIT_BUF).append("SELECT ");
        String tName = naming.getName(table);

        JoinTracker tracker = null;
        switch (column) {
            case AllReleatedColumns:
            case AllReleatedColumnsButCFKs:
                // The table name doubles as the alias, so selected columns come out qualified as
                // "tName.column", and that prefix is what the strip near the end can remove.
                tAlias = tName;
                // The same tracker is passed to the eager column step and to RelationJoins, so
                // both work from one record of what this statement joins.
                tracker = new JoinTracker(table, tAlias);
                SelectUtil.appendEagerColumnsFor(column, sb, table, setting, tAlias, tracker);
                SqlText.nextLine(sb, 0);
                sb.append(" FROM ").append(tName);
                RelationJoins.append(true, sb, table, setting, tAlias, tracker, dialect);
                break;
            default:
                // A null alias leaves the column list unqualified, which matches the bare table
                // name used in FROM.
                SelectUtil.appendColumns(column, sb, table, setting, null);
                SqlText.nextLine(sb, 0);
                sb.append(" FROM ").append(tName);
                break;
        }

        SqlText.nextLine(sb, 0);
        // The condition 1 = 0 is false for every row, so the query returns no rows but still
        // produces the result column layout of the select list.
        sb.append(" where 1 = 0");

        SqlText.finish(sb);
        // If the table name is "orders" and nothing was joined, the strip below turns "orders.id"
        // into "id" throughout the text.
        String sql = sb.toString();

        // 没有连接任何关联列时，去掉列名前的表名前缀
        if (tracker != null && tracker.joinedColumns().size() == 0)
            sql = TextReplacer.replace(sql, new StringBuilder(tName).append(".").toString(),
                                       "");

        return sql;
    }

    /**
     * 构造含关联关系的Select语句(MiddleClass类专用），自带Where
     * 
     * @param skipDuplicateRelation 为true时以KeysButCFKs作条件，否则以AllColumnsButCFKs作条件
     * @param column 不支持Star
     */
    public static String buildSelectWithWhere(boolean skipDuplicateRelation, AffectedColumn column,
            MiddleClassNode node, TableSetting setting, Dialect dialect) {

        TableColumnNaming naming = setting.columnNaming();
        TableMapping table = setting.tableManager().mappingFor(node);
        String tAlias;

        // Built the same way as the empty-result query, except that a real WHERE condition
        // replaces the always-false one.
        StringBuilder sb = new StringBuilder(ORMConfig.STMT_INIT_BUF).append("SELECT ");
        String tName = naming.getName(table);

        JoinTracker tracker = null;
        switch (column) {
            case AllReleatedColumns:
            case AllReleatedColumnsButCFKs:
                tAlias = tName;
                tracker = new JoinTracker(table, tAlias);
                SelectUtil.appendEagerColumnsFor(column, sb, table, setting, tAlias, tracker);
                SqlText.nextLine(sb, 0);
                sb.append(" FROM ").append(tName);
                RelationJoins.append(true, sb, table, setting, tAlias, tracker, dialect);
                SqlText.nextLine(sb, 0);
                sb.append(" WHERE ");
                // True limits the condition to the key columns (KeysButCFKs); false matches on
                // every non-CFK column (AllColumnsButCFKs). Both are qualified with tAlias.
                if (skipDuplicateRelation)
                    WhereRelationClause.appendColumnCondition(AffectedColumn.KeysButCFKs, sb, table,
                            setting, tAlias);
                else
                    WhereRelationClause.appendColumnCondition(AffectedColumn.AllColumnsButCFKs, sb,
                            table, setting, tAlias);
                // The relation tail follows the condition, as in the other builders.
                RelationTail.append(sb, table, setting, tAlias, tracker);
                break;
            case Star:
                // Star has no column set that can be matched row by row, so it is rejected with a
                // coded IllegalStateException before anything is returned.
                throw new IllegalStateException("[pSLSt1002]");
            default:
                // The alias stays null here, so both the column list and the condition are
                // unqualified.
                tAlias = null;
                SelectUtil.appendColumns(column, sb, table, setting, tAlias);
                SqlText.nextLine(sb, 0);
                sb.append(" FROM ").append(tName);
                SqlText.nextLine(sb, 0);
                sb.append(" WHERE ");
                if (skipDuplicateRelation)
                    WhereRelationClause.appendColumnCondition(AffectedColumn.KeysButCFKs, sb, table,
                            setting, tAlias);
                else
                    WhereRelationClause.appendColumnCondition(AffectedColumn.AllColumnsButCFKs, sb,
                            table, setting, null);
                break;
        }

        // The closing line break is added on every path before finish, so the text always ends
        // with the same separator whichever branch ran.
        SqlText.nextLine(sb, 0);
        SqlText.finish(sb);
        String sql = sb.toString();

        // This strip only runs after a related-column branch, because only that branch creates a
        // tracker; it turns a joinless related query into plain single-table text.
        if (tracker != null && tracker.joinedColumns().size() == 0)
            sql = TextReplacer.replace(sql, new StringBuilder(tName).append(".").toString(),
                                       "");

        return sql;
    }

    public static String buildSelectForNode(boolean isLock, AffectedColumn column,
            FieldLink fieldLink, TableSetting setting, Dialect dialect) {
        // Delegates with isCount false and SelectOptionImp.NONE. The isLock argument goes into the
        // useFields position, so it chooses which condition columns the WHERE uses.
        return buildSelectForNodeWithOptions(false, SelectOptionImp.NONE, isLock, column, fieldLink,
                setting, dialect);
    }

    /*
     * 按FieldLink所指的node查询；useFields为true时，where条件按node类型选择KeysButCFKs或CFKs，
     * 否则使用AllColumns
     */
    public static String buildSelectForNodeWithOptions(boolean isCount, SelectOptionImp option,
            boolean useFields, AffectedColumn column, FieldLink fieldLink, TableSetting setting,
            Dialect dialect) {

        TableColumnNaming naming = setting.columnNaming();
        // The link's node must be a MiddleClassNode; any other type fails this cast with a
        // ClassCastException.
        MiddleClassNode node = (MiddleClassNode) fieldLink.node();
        TableMapping table = setting.tableManager().mappingFor(node);
        String tName = naming.getName(table);
        String tAlias = null;
        JoinTracker tracker = null;

        StringBuilder sb;
        switch (column) {
            case AllReleatedColumns:
            case AllReleatedColumnsButCFKs:
                // Here the table name is passed directly as the alias, and the tracker is built on
                // it.
                tracker = new JoinTracker(table, tName);
                // buildEagerSelect creates the builder itself, so isCount and option can shape the
                // select list before FROM is appended.
                sb = SelectUtil.buildEagerSelect(isCount, option, column, table, setting, tName,
                        tracker, dialect);
                SqlText.nextLine(sb, 0);
                sb.append(" FROM ").append(tName);
                // Unlike the other builders, the joins here are driven by the FieldLink rather
                // than the bare table mapping.
                RelationJoins.append(true, sb, fieldLink, setting, tName, tracker, dialect);
                SqlText.nextLine(sb, 0);
                sb.append(" WHERE ");

                // With useFields, the node's kind picks the condition. For a RelationProperty2 it
                // is KeysButCFKs, for a CollectionProperty it is CFKs, and any other node type
                // throws. Without useFields, all columns are matched.
                if (useFields) {
                    if (node instanceof RelationProperty2) {
                        WhereRelationClause.appendRelationCondition(AffectedColumn.KeysButCFKs, sb,
                                fieldLink, setting, tName);
                    }
                    else if (node instanceof CollectionProperty) {
                        WhereRelationClause.appendRelationCondition(AffectedColumn.CFKs, sb,
                                fieldLink, setting, tName);
                    }
                    else
                        throw new IllegalStateException("[pSLSt1003]");
                }
                else
                    WhereRelationClause.appendRelationCondition(AffectedColumn.AllColumns, sb,
                            fieldLink, setting, tName);
                // Here too the tail follows the WHERE condition.
                RelationTail.append(sb, table, setting, tName, tracker);
                break;

            case Star:
                // tAlias is still null here, so the Star select and its conditions are
                // unqualified, and this branch appends no joins and no tail.
                sb = SelectUtil.buildSelect(isCount, option, column, table, setting, tAlias,
                        dialect);
                SqlText.nextLine(sb, 0);
                sb.append(" FROM ").append(tName);
                SqlText.nextLine(sb, 0);
                sb.append(" WHERE ");

                if (useFields) {
                    if (node instanceof RelationProperty2)
                        WhereRelationClause.appendRelationCondition(AffectedColumn.KeysButCFKs, sb,
                                fieldLink, setting, tAlias);
                    else if (node instanceof CollectionProperty)
                        WhereRelationClause.appendRelationCondition(AffectedColumn.CFKs, sb,
                                fieldLink, setting, tAlias);
                    else
                        throw new IllegalStateException("[pSLSt1004]");
                }
                else
                    WhereRelationClause.appendRelationCondition(AffectedColumn.AllColumns, sb,
                            fieldLink, setting, tAlias);
                break;

            default:
                sb = SelectUtil.buildSelect(isCount, option, column, table, setting, tAlias,
                        dialect);
                SqlText.nextLine(sb, 0);
                sb.append(" FROM ").append(tName);
                SqlText.nextLine(sb, 0);
                sb.append(" WHERE ");

                if (useFields) {
                    if (node instanceof RelationProperty2)
                        WhereRelationClause.appendRelationCondition(AffectedColumn.KeysButCFKs, sb,
                                fieldLink, setting, tAlias);
                    else if (node instanceof CollectionProperty)
                        WhereRelationClause.appendRelationCondition(AffectedColumn.CFKs, sb,
                                fieldLink, setting, tAlias);
                    else
                        throw new IllegalStateException("[pSLSt1005]");
                }
                else
                    WhereRelationClause.appendRelationCondition(AffectedColumn.AllColumns, sb,
                            fieldLink, setting, tAlias);
                // The three-argument tail takes no alias or tracker, which fits the unqualified
                // single-table form.
                RelationTail.append(sb, table, setting);
                break;
        }

        // appendLimitAndLock returns the builder to continue with, and finish is applied to that
        // returned builder (nsb). This method performs no table-prefix strip.
        StringBuilder nsb = SelectUtil.appendLimitAndLock(isCount, sb, option, dialect);

        SqlText.finish(nsb);

        return nsb.toString();
    }

    /**
     * 根据多个node生成带关联条件的select语句，使用默认选项
     */
    public static String buildSelectForNodes(AffectedColumn column, MiddleClassNode[] nodes,
            MiddleClassNode node, TableSetting setting, Dialect dialect) {
        // Delegates with isCount false and SelectOptionImp.NONE.
        return buildSelectForNodesWithOptions(false, SelectOptionImp.NONE, column, nodes, node,
                setting, dialect);
    }

    /**
     * 根据多个node生成带关联条件的select语句；nodes为空时不生成WHERE子句
     */
    public static String buildSelectForNodesWithOptions(boolean isCount, SelectOptionImp option,
            AffectedColumn column, MiddleClassNode[] nodes, MiddleClassNode node,
            TableSetting setting, Dialect dialect) {
        TableColumnNaming naming = setting.columnNaming();
        TableMapping table = setting.tableManager().mappingFor(node);
        JoinTracker tracker = null;
        StringBuilder sb;

        String tName = naming.getName(table);
        String tAlias = null;
        // The nodes array must be non-null, because its length is read before any branch runs.
        int n = nodes.length;
        
        switch (column) {
            case AllReleatedColumns:
            case AllReleatedColumnsButCFKs:
                tAlias = tName;
                tracker = new JoinTracker(table, tAlias);
                sb = SelectUtil.buildEagerSelect(isCount, option, column, table, setting, tAlias,
                        tracker, dialect);
                SqlText.nextLine(sb, 0);
                sb.append(" FROM ").append(tName);
                RelationJoins.append(true, sb, table, setting, tAlias, tracker, dialect);
                // An empty nodes array leaves the statement with no WHERE at all, so the query
                // matches every row of the joined tables.
                if (n > 0) {
                    SqlText.nextLine(sb, 0);
                    sb.append(" WHERE ");
                    for (int i = 0; i < n; i++) {
                        MiddleClassNode currNode = nodes[i];
                        // Each node is mapped through table.relationOf to its relation. A
                        // separator follows only when that relation actually wrote assignments, so
                        // nodes that add nothing leave no empty gap.
                        if (WhereRelationClause.appendColumnAssignments(table.relationOf(currNode), sb,
                                setting, tAlias))
                            SqlText.appendSeparator(sb);
                    }
                    // Example: with nodes A and B where both append, the text is "A-cond SEP
                    // B-cond SEP", and this call trims it to "A-cond SEP B-cond".
                    SqlText.removeTrailingSeparator(sb);
                }
                // The tail is added whether or not a WHERE was written, and it shares the tracker
                // that the joins filled.
                RelationTail.append(sb, table, setting, tAlias, tracker);
                break;

            case Star:
                sb = SelectUtil.buildSelect(isCount, option, column, table, setting, tAlias,
                        dialect);
                SqlText.nextLine(sb, 0);
                sb.append(" FROM ").append(tName);
                if (n > 0) {
                    SqlText.nextLine(sb, 0);
                    sb.append(" WHERE ");
                    for (int i = 0; i < n; i++) {
                        MiddleClassNode currNode = nodes[i];
                        if (WhereRelationClause.appendColumnAssignments(table.relationOf(currNode), sb,
                                setting, tAlias))
                            SqlText.appendSeparator(sb);
                    }
                    SqlText.removeTrailingSeparator(sb);
                }
                // The Star branch ends without any tail.
                break;

            default:
                sb = SelectUtil.buildSelect(isCount, option, column, table, setting, tAlias,
                        dialect);
                SqlText.nextLine(sb, 0);
                sb.append(" FROM ").append(tName);
                if (n > 0) {
                    SqlText.nextLine(sb, 0);
                    sb.append(" WHERE ");
                    for (int i = 0; i < n; i++) {
                        MiddleClassNode currNode = nodes[i];
                        if (WhereRelationClause.appendColumnAssignments(table.relationOf(currNode), sb,
                                setting, tAlias))
                            SqlText.appendSeparator(sb);
                    }
                    SqlText.removeTrailingSeparator(sb);
                }
                // The default branch uses the tail overload that takes no alias or tracker,
                // matching its unqualified columns.
                RelationTail.append(sb, table, setting);
                break;
        }
        // This line break is added before the limit and lock step, so any clause that step adds
        // starts on its own line.
        SqlText.nextLine(sb, 0);

        StringBuilder nsb = SelectUtil.appendLimitAndLock(isCount, sb, option, dialect);
        SqlText.finish(nsb);

        String sql = nsb.toString();

        // The prefix strip runs only for the related-column branch, which alone sets the tracker.
        if (tracker != null && tracker.joinedColumns().size() == 0)
            sql = TextReplacer.replace(sql, new StringBuilder(tName).append(".").toString(),
                            "");

        return sql;
    }
}
