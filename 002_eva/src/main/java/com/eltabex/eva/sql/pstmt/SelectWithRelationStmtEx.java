/*
 * Builds SELECT text for a middle-class table, with WHERE conditions drawn from the relations of
 * an array of ORMAccessor objects. One builder joins each accessor's relation assignments, with an
 * optional relation tail and a JoinTracker that the caller may pass in. The other builder first
 * writes a key or all-column condition for the table itself and then adds the accessor
 * assignments. AllReleatedColumns and AllReleatedColumnsButCFKs select eager columns and join
 * related tables, while Star and other values query the single table. Each result passes through
 * appendLimitAndLock and SqlText.finish, and a table-name prefix is stripped when a related query
 * joined nothing.
 */
package com.eltabex.eva.sql.pstmt;

import com.eltabex.eva.accessor.ORMAccessor;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bitstruct.impl.JoinTracker;
import com.eltabex.eva.bitstruct.impl.RelationJoins;
import com.eltabex.eva.bitstruct.impl.RelationTail;
import com.eltabex.eva.bitstruct.impl.SqlText;
import com.eltabex.eva.bitstruct.impl.TableMapping;
import com.eltabex.eva.bitstruct.impl.TextReplacer;
import com.eltabex.eva.orm.relation.MiddleClassNode;
import com.eltabex.eva.sql.AffectedColumn;
import com.eltabex.eva.sql.SelectOptionImp;
import com.eltabex.eva.sql.SelectUtil;
import com.eltabex.eva.sql.WhereRelationClause;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.table.TableSetting;
import com.eltabex.eva.table.naming.TableColumnNaming;

@Obfuscate(Obfuscate.Reason.IMP)
public final class SelectWithRelationStmtEx
{
    /**
     * Static-only holder; the private constructor blocks instances.
     */
    private SelectWithRelationStmtEx() {}

    /**
     * 构造根据accessors查询的语句（MiddleClass类使用），新建tracker
     */
    public static String buildSelectForAccessors(boolean withTail, boolean isCount,
            SelectOptionImp option, AffectedColumn column, ORMAccessor<?>[] accessors,
            MiddleClassNode node, TableSetting setting, Dialect dialect) {
        // Passing a null tracker makes the callee create a fresh one in the related-column modes.
        return buildSelectForAccessorsWithContext(withTail, isCount, option, column, accessors,
                        node, setting, dialect, null);
    }

    /**
     * 构造根据accessors查询的语句（MiddleClass类使用）；tracker为null时新建
     */
    public static String buildSelectForAccessorsWithContext(boolean withTail, boolean isCount,
            SelectOptionImp option, AffectedColumn column, ORMAccessor<?>[] accessors,
            MiddleClassNode node, TableSetting setting, Dialect dialect, JoinTracker tracker) {
        TableColumnNaming naming = setting.columnNaming();
        TableMapping table = setting.tableManager().mappingFor(node);
        String tName = naming.getName(table);
        String tAlias = null;
        StringBuilder sb;

        // The accessors array must be non-null, because its length is read before any branch runs.
        int n = accessors.length;

        switch (column) {
            case AllReleatedColumns:
            case AllReleatedColumnsButCFKs:
                tAlias = tName;
                // A tracker supplied by the caller is reused instead of replaced, so the joins and
                // the final joined-column check work from that object.
                if (tracker == null)
                    tracker = new JoinTracker(table, tAlias);
                sb = SelectUtil.buildEagerSelect(isCount, option, column, table, setting, tAlias,
                                tracker, dialect);
                SqlText.nextLine(sb, 0);
                sb.append(" FROM ").append(tName);
                RelationJoins.append(true, sb, table, setting, tAlias, tracker, dialect);
                // An empty accessors array writes no WHERE, so the query is limited only by joins,
                // limit and options.
                if (accessors.length > 0) {
                    SqlText.nextLine(sb, 0);
                    sb.append(" WHERE ");
                    for (int i = 0; i < n; i++) {
                        ORMAccessor<?> accessor = accessors[i];
                        // Each accessor contributes the relation of its node within this table. A
                        // separator is appended only when assignments were written, and the
                        // trailing one is trimmed after the loop.
                        if (WhereRelationClause.appendColumnAssignments(table.relationOf(accessor.node()),
                                sb, setting, tAlias))
                            SqlText.appendSeparator(sb);
                    }
                    SqlText.removeTrailingSeparator(sb);
                }
                // withTail lets a caller leave out RelationTail, for example when it appends its
                // own text after this statement.
                if (withTail)
                    RelationTail.append(sb, table, setting, tAlias, tracker);
                break;

            case Star:
                sb = SelectUtil.buildSelect(isCount, option, column, table, setting, tAlias, dialect);
                SqlText.nextLine(sb, 0);
                sb.append(" FROM ").append(tName);
                if (accessors.length > 0) {
                    SqlText.nextLine(sb, 0);
                    sb.append(" WHERE ");
                    for (int i = 0; i < n; i++) {
                        ORMAccessor<?> accessor = accessors[i];
                        if (WhereRelationClause.appendColumnAssignments(table.relationOf(accessor.node()),
                                sb, setting, tAlias))
                            SqlText.appendSeparator(sb);
                    }
                    SqlText.removeTrailingSeparator(sb);
                }
                // Star never receives a tail, even when withTail is true.
                break;

            default:
                sb = SelectUtil.buildSelect(isCount, option, column, table, setting, tAlias, dialect);
                SqlText.nextLine(sb, 0);
                sb.append(" FROM ").append(tName);
                if (accessors.length > 0) {
                    SqlText.nextLine(sb, 0);
                    sb.append(" WHERE ");
                    for (int i = 0; i < n; i++) {
                        ORMAccessor<?> accessor = accessors[i];
                        if (WhereRelationClause.appendColumnAssignments(table.relationOf(accessor.node()),
                                sb, setting, tAlias))
                            SqlText.appendSeparator(sb);
                    }
                    SqlText.removeTrailingSeparator(sb);
                }
                // The default branch uses the tail overload that takes no alias or tracker, in
                // line with its unqualified columns.
                if (withTail)
                    RelationTail.append(sb, table, setting);
                break;
        }

        SqlText.nextLine(sb, 0);

        // Limit and lock are applied to the builder that appendLimitAndLock returns, and finish
        // runs on that same builder.
        StringBuilder nsb = SelectUtil.appendLimitAndLock(isCount, sb, option, dialect);
        SqlText.finish(nsb);

        // The strip below also checks the column mode, because a tracker passed in by the caller
        // is non-null even in Star or default mode, where no alias was ever applied.
        String sql = nsb.toString();

        // 没有连接任何关联列时，去掉列名前的表名前缀
        if (tracker != null && tracker.joinedColumns().size() == 0 &&
                (column == AffectedColumn.AllReleatedColumns ||
                 column == AffectedColumn.AllReleatedColumnsButCFKs))
            sql = TextReplacer.replace(sql, new StringBuilder(tName).append(".").toString(), "");

        return sql;
    }

    /**
     * 使用默认选项（SelectOptionImp.NONE）的版本
     */
    public static String buildSelectWithAccessors(boolean findEagerFields, AffectedColumn column,
            ORMAccessor[] accessors, MiddleClassNode node, TableSetting setting, Dialect dialect) {
        // Delegates with isCount false and SelectOptionImp.NONE. findEagerFields is forwarded as
        // useCFKs, so it chooses between the key condition and the all-column condition.
        return buildSelectForAccessorsWithOptions(false, SelectOptionImp.NONE, findEagerFields,
                column, accessors, node, setting, dialect);
    }

    /**
     * 用accessors进行查询；useCFKs为true时以KeysButCFKs作条件，否则以AllColumnsButCFKs作条件，
     * 再追加各accessor的关联条件
     */
    public static String buildSelectForAccessorsWithOptions(boolean isCount, SelectOptionImp option,
            boolean useCFKs, AffectedColumn column, ORMAccessor<?>[] accessors, MiddleClassNode node,
            TableSetting setting, Dialect dialect) {
        TableColumnNaming naming = setting.columnNaming();
        TableMapping table = setting.tableManager().mappingFor(node);
        JoinTracker tracker = null;
        StringBuilder sb;

        String tName = naming.getName(table);
        String tAlias = null;
        // The accessors array must be non-null; an empty array still yields a WHERE holding only
        // the table's own condition.
        int n = accessors.length;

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

                // Unlike the accessor-only builder, this method always writes WHERE, because the
                // table's own condition comes first.
                SqlText.nextLine(sb, 0);
                sb.append(" WHERE ");
                // useCFKs picks KeysButCFKs (key columns only); otherwise every non-CFK column
                // (AllColumnsButCFKs) is matched. A separator is added only if the condition wrote
                // text.
                if (useCFKs) {
                    if (WhereRelationClause.appendColumnCondition(AffectedColumn.KeysButCFKs, sb, table, setting, tAlias))
                        SqlText.appendSeparator(sb);
                } else {
                    if (WhereRelationClause.appendColumnCondition(AffectedColumn.AllColumnsButCFKs, sb, table,
                                    setting, tAlias))
                        SqlText.appendSeparator(sb);
                }
                // Accessor relation assignments follow the table condition, and each one is
                // separated only when it wrote something.
                for (int i = 0; i < n; i++) {
                    ORMAccessor<?> accessor = accessors[i];

                    if (WhereRelationClause.appendColumnAssignments(table.relationOf(accessor.node()), sb,
                            setting, tAlias))
                        SqlText.appendSeparator(sb);
                }
                // Example: a key condition followed by two accessors, of which only the second
                // appends, gives "keys SEP rel2 SEP", and the trim leaves "keys SEP rel2".
                SqlText.removeTrailingSeparator(sb); // 移除末尾的分隔符
                
                // No RelationTail is appended in any branch of this method, including the
                // related-column branch.
                break;
            // Star takes the same condition path as the default branch, with a null alias, so
            // every column reference stays unqualified.
            case Star:
                sb = SelectUtil.buildSelect(isCount, option, column, table, setting, tAlias, dialect);
                SqlText.nextLine(sb, 0);
                sb.append(" FROM ").append(tName);
                SqlText.nextLine(sb, 0);
                sb.append(" WHERE ");
                if (useCFKs) {
                    if (WhereRelationClause.appendColumnCondition(AffectedColumn.KeysButCFKs, sb, table, setting, tAlias))
                        SqlText.appendSeparator(sb);
                } else {
                    if (WhereRelationClause.appendColumnCondition(AffectedColumn.AllColumnsButCFKs, sb, table,
                                    setting, tAlias))
                        SqlText.appendSeparator(sb);
                }
                for (int i = 0; i < n; i++) {
                    ORMAccessor<?> accessor = accessors[i];

                    if (WhereRelationClause.appendColumnAssignments(table.relationOf(accessor.node()), sb,
                            setting, tAlias))
                        SqlText.appendSeparator(sb);
                }
                SqlText.removeTrailingSeparator(sb);
                break;
            default:
                sb = SelectUtil.buildSelect(isCount, option, column, table, setting, tAlias, dialect);
                SqlText.nextLine(sb, 0);
                sb.append(" FROM ").append(tName);
                SqlText.nextLine(sb, 0);
                sb.append(" WHERE ");
                if (useCFKs) {
                    if (WhereRelationClause.appendColumnCondition(AffectedColumn.KeysButCFKs, sb, table, setting, tAlias))
                        SqlText.appendSeparator(sb);
                } else {
                    if (WhereRelationClause.appendColumnCondition(AffectedColumn.AllColumnsButCFKs, sb, table,
                                    setting, tAlias))
                        SqlText.appendSeparator(sb);
                }
                for (int i = 0; i < n; i++) {
                    ORMAccessor<?> accessor = accessors[i];

                    if (WhereRelationClause.appendColumnAssignments(table.relationOf(accessor.node()), sb,
                            setting, tAlias))
                        SqlText.appendSeparator(sb);
                }
                // Trims the separator left after the last condition that wrote text.
                SqlText.removeTrailingSeparator(sb);

                break;
        }

        // The closing line break comes before limit and lock, so their clauses start on a new
        // line.
        SqlText.nextLine(sb, 0);

        StringBuilder nsb = SelectUtil.appendLimitAndLock(isCount, sb, option, dialect);
        SqlText.finish(nsb);

        // The prefix strip applies only in the related-column modes, where this method built the
        // tracker itself. For a table named "orders", text such as "orders.id" becomes "id".
        String sql = nsb.toString();

        if (tracker != null && tracker.joinedColumns().size() == 0 &&
                (column == AffectedColumn.AllReleatedColumns ||
                 column == AffectedColumn.AllReleatedColumnsButCFKs))
            sql = TextReplacer.replace(sql, new StringBuilder(tName).append(".").toString(), "");

        return sql;
    }
}
