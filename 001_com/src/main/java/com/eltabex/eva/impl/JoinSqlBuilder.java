/*
 * Emits JOIN clauses for an entity table tree. appendJoins groups each entity link's columns by
 * referenced table and writes one INNER or LEFT OUTER JOIN per group, aliased through
 * JoinAliasContext. It then recurses into the linked table with that alias as the left side,
 * pushing the link so deeper aliases are keyed by the full path. appendLinkJoin starts from one
 * link: it joins the link's source table by name, then continues with appendJoins on the target
 * table. The private String-returning methods run the matching append method on a fresh buffer.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.orm.relation.ContainerNode;
import com.eltabex.eva.orm.relation.EntityNode;
import com.eltabex.eva.orm.relation.MiddleClassLink;
import com.eltabex.eva.orm.relation.MiddleClassNode;
import com.eltabex.eva.orm.relation.ORMException;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.table.ColumnRef;
import com.eltabex.eva.table.Table;
import com.eltabex.eva.table.TableSetting;
import com.eltabex.eva.table.naming.TableColumnNaming;
import com.eltabex.eva.util.tuple.Tuple2;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public final class JoinSqlBuilder {
    private JoinSqlBuilder() {}
    private static <T> String joinTableSql(boolean outerJoin, Table table, TableSetting setting, String lastTableAlias, JoinAliasContext context, Dialect dialect) {
        StringBuilder sqlbuf = new StringBuilder();
        appendJoins(outerJoin,sqlbuf ,table,setting,lastTableAlias,context,dialect);
        return sqlbuf.toString();
    }
    /**
     * Each group yields text like INNER JOIN t AS ALIAS_0 ON parent.c1 = ALIAS_0.k1 AND parent.c2
     * = ALIAS_0.k2. Here parent is lastTableAlias and each k is the column its local column
     * references. Recursion ends at tables without entity links, since the grouped map then stays
     * empty.
     */
    public static <T> void appendJoins(boolean outerJoin, StringBuilder sqlbuf, Table table, TableSetting setting, String lastTableAlias, JoinAliasContext context, Dialect dialect) {
        // Reassigned on every grouping call because groupColumn replaces this empty map on first
        // use.
        Map<Tuple2<Table,MiddleClassLink>,List<ColumnRef>> groupedJoinInfo = Collections.emptyMap();
        for (MiddleClassLink l : table.node().MEntityLinks()) {
            for (ColumnRef column : table.getMColumns(l)) {
                groupedJoinInfo = JoinColumnGrouper.groupColumn(groupedJoinInfo,column,l);
            }
        }


        if (groupedJoinInfo.size() > 0) {
            TableColumnNaming naming = setting.columnNaming();
            for (Map.Entry<Tuple2<Table, MiddleClassLink>, List<ColumnRef>> joinInfo : groupedJoinInfo.entrySet()) {
                SqlBuilderUtil.appendNewLine(sqlbuf, 0);
                String tableName = naming.getName(joinInfo.getKey().t1);
                MiddleClassLink linkOfR = joinInfo.getKey().t2;
                // Called before pushLink, so the alias is keyed by the current path plus this
                // link, the same path the nested call extends.
                String alias = context.generateAlias(linkOfR);
                // LEFT OUTER JOIN keeps parent rows without a match; the dialect decides whether
                // AS precedes the alias.
                if (outerJoin) {
                    sqlbuf.append(" LEFT OUTER JOIN ").append(tableName)
                            .append(dialect.putKeywordAsAheadAlias()?" AS ":" ").append(alias);
                } else {
                    sqlbuf.append(" INNER JOIN ").append(tableName)
                            .append(dialect.putKeywordAsAheadAlias()?" AS ":" ").append(alias);
                }
                SqlBuilderUtil.appendNewLine(sqlbuf, 1);
                sqlbuf.append(" ON ");
                // A group without columns would leave an empty ON, so it is rejected with
                // ORMException.
                if (joinInfo.getValue().size() == 0) {
                    throw new ORMException("[sSLJe1001]Class "
                            + joinInfo.getKey().t1.node().getEntity() + " needs a key column to be referenced.");
                }
                for (ColumnRef column : joinInfo.getValue()) {
                    sqlbuf.append(lastTableAlias)
                            .append(".")
                            .append(naming.getName(column))
                            .append(" = ")
                            .append(alias)
                            .append(".")
                            .append(naming.getName(column.reference().getColumn(column)));
                    SqlBuilderUtil.appendAnd(sqlbuf);
                }
                // Each condition was followed by AND; the last one is trimmed.
                SqlBuilderUtil.removeTrailingAnd(sqlbuf);
                context.addCondition(alias, null);
                try {
                    context.pushLink(linkOfR);
                    //put links to a stack while the repeated target table will have diff paths
                    //to build an alias chain.
                    appendJoins(outerJoin, sqlbuf, setting.tableManager().getTable((MiddleClassNode) linkOfR.getTarget()), setting, alias, context, dialect);
                } finally {
                    // Popping in finally keeps the path balanced even if the nested call throws,
                    // so later groups at this level get aliases for the right path.
                    context.popLink();
                }
            }
        }
        return;
    }
    private static <T> String joinLinkSql(boolean outerJoin, MiddleClassLink linkOfR, TableSetting setting, String tableAlias, JoinAliasContext context, Dialect dialect) {
        StringBuilder stmt = new StringBuilder();
        appendLinkJoin(outerJoin,stmt ,linkOfR,setting,tableAlias,context,dialect);
        return stmt.toString();
    }
    /**
     * The same tableAlias is used in the ON clause and as the left side of the nested joins; this
     * path neither generates an alias nor pushes the link.
     */
    public static <T> void appendLinkJoin(boolean outerJoin, StringBuilder stmt, MiddleClassLink linkOfR, TableSetting setting, String tableAlias, JoinAliasContext context, Dialect dialect) {
        appendJoinOn(outerJoin,stmt, linkOfR, setting, tableAlias);
        appendJoins(outerJoin,stmt ,setting.tableManager().getTable((MiddleClassNode) linkOfR.getTarget()),setting,tableAlias,context,dialect);
    }

    private static <T> String joinOnSql(boolean outerJoin, MiddleClassLink l, TableSetting setting, String tableAlias) {
        StringBuilder sqlbuf = new StringBuilder();
        appendJoinOn(outerJoin,sqlbuf,l,setting,tableAlias);
        return sqlbuf.toString();
    }
    /**
     * Joins the link's source table under its plain name. For a ContainerNode target, columns come
     * from the target table: tableAlias.column = source.referencedColumn. For an EntityNode
     * target, they come from the source table with the sides swapped: source.column =
     * tableAlias.referencedColumn. Any other target kind throws IllegalStateException.
     */
    private static <T> void appendJoinOn(boolean outerJoin, StringBuilder sqlbuf, MiddleClassLink l, TableSetting setting, String tableAlias) {
        TableColumnNaming naming = setting.columnNaming();
        Table lastTable = setting.tableManager().getTable((MiddleClassNode) l.getSource());
        String lastTableName = naming.getName(lastTable);
        Table nextTable = setting.tableManager().getTable((MiddleClassNode) l.getTarget());
        SqlBuilderUtil.appendNewLine(sqlbuf, 0);
        if (outerJoin) {
            sqlbuf.append(" LEFT OUTER JOIN ").append(lastTableName);
        } else {
            sqlbuf.append(" INNER JOIN ").append(lastTableName);
        }
        SqlBuilderUtil.appendNewLine(sqlbuf, 1);
        sqlbuf.append(" ON ");
        if (l.getTarget() instanceof ContainerNode) {
            for (ColumnRef column : nextTable.getMColumns(l)) {
                sqlbuf.append(tableAlias)
                        .append(".")
                        .append(naming.getName(column))
                        .append(" = ")
                        .append(lastTableName)
                        .append(".")
                        .append(naming.getName(column.reference().getColumn(column)));
                SqlBuilderUtil.appendAnd(sqlbuf);
            }
            SqlBuilderUtil.removeTrailingAnd(sqlbuf);
        } else if (l.getTarget() instanceof EntityNode){
            for (ColumnRef column : lastTable.getMColumns(l)) {
                sqlbuf.append(lastTableName)
                        .append(".")
                        .append(naming.getName(column))
                        .append(" = ")
                        .append(tableAlias)
                        .append(".")
                        .append(naming.getName(column.reference().getColumn(column)));
                SqlBuilderUtil.appendAnd(sqlbuf);
            }
            SqlBuilderUtil.removeTrailingAnd(sqlbuf);
        } else {
            throw new IllegalStateException("[sSLJe1002]");
        }
    }
}
