/*
 * Writes ORDER BY clauses from the key links of a table's node, sorted by their ComparisonSeq
 * annotation. appendColumns qualifies each column with a table alias. It follows key links that
 * point to another entity, recursing into that entity's keys with the alias JoinAliasContext holds
 * for the path. appendOrderByClause writes bare column names of the table alone.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.ComparisonSeq;
import com.eltabex.eva.collection.SortedList;
import com.eltabex.eva.orm.relation.EntityNode;
import com.eltabex.eva.orm.relation.MiddleClassLink;
import com.eltabex.eva.orm.relation.MiddleClassNode;
import com.eltabex.eva.table.ColumnRef;
import com.eltabex.eva.table.Table;
import com.eltabex.eva.table.TableSetting;
import com.eltabex.eva.table.naming.TableColumnNaming;

import java.util.Comparator;

@Obfuscate(Obfuscate.Reason.IMP)
public final class OrderBySqlBuilder {
    private OrderBySqlBuilder() {}

    /**
     * Ascending by ComparisonSeq value; links without it count as Integer.MAX_VALUE and sort last.
     * Explicit comparisons avoid the overflow a subtraction would hit, e.g. MAX_VALUE minus -1.
     */
    private static final Comparator<MiddleClassLink> seqComparator = new Comparator<MiddleClassLink>() {
        @Override
        public final int compare(MiddleClassLink link0, MiddleClassLink link1) {
            ComparisonSeq anno0 = link0.getSourceProperty().getAnnotations().get(ComparisonSeq.class);
            ComparisonSeq anno1 = link1.getSourceProperty().getAnnotations().get(ComparisonSeq.class);
            int seq0 = anno0 != null ? anno0.value() : Integer.MAX_VALUE;
            int seq1 = anno1 != null ? anno1.value() : Integer.MAX_VALUE;
            if (seq0 > seq1) {
                return 1;
            } else if (seq0 < seq1) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    /**
     * Returns whether any column was written, so a caller adds a separator only after a nested
     * entity that produced columns. Only the outermost call writes the keyword.
     */
    private static boolean appendLinkColumns(boolean prependOrderBy, StringBuilder sqlbuf, Table table, TableSetting setting, String tableAlias, JoinAliasContext context) {
        SortedList<MiddleClassLink> links = sortedLinks(table.node());
        boolean modified = false;
        if (links.size() > 0) {
            if (prependOrderBy) {
                appendOrderByKeyword(sqlbuf);
            }
            TableColumnNaming naming = setting.columnNaming();
            column_add:
                for (MiddleClassLink l : links) {
                    if (l.getTarget() instanceof EntityNode) {
                        Table target = setting.tableManager().getTable((MiddleClassNode) l.getTarget());
                        // Uses the alias of the join made for this link on the current path, or
                        // the root alias when none was generated.
                        String alias = context.getAliasFor(l);
                        if (alias == null) {
                            alias = context.getAlias();
                        }
                        try {
                            // Inside the recursion, alias lookups see the longer path; finally
                            // restores it.
                            context.pushLink(l);
                            if (appendLinkColumns(false, sqlbuf,target,setting,alias,context)) {
                                modified = true;
                                SqlBuilderUtil.appendSeparator(sqlbuf);
                            }
                        } finally {
                            context.popLink();
                        }
                        continue column_add;
                    }
                    ColumnRef column = null;
                    // An identity comparison with the root alias string, true for the outermost
                    // call and for nested calls that fell back to it. Then the context may resolve
                    // the column; when getColumnRef returns null, table.getColumn(l) is used.
                    if (tableAlias == context.getAlias()
                            && (column = context.getColumnRef(l)) != null) {
                        ;
                    } else {
                        column = table.getColumn(l);
                    }
                    sqlbuf.append(tableAlias);
                    sqlbuf.append(".");
                    sqlbuf.append(naming.getName(column));
                    SqlBuilderUtil.appendSeparator(sqlbuf);
                    modified = true;
                }
            // Drops the separator left after the last column.
            SqlBuilderUtil.removeTrailingSeparator(sqlbuf);
        }
        return modified;
    }
    public static void appendColumns(StringBuilder sqlbuf, Table table, TableSetting setting, String tableAlias, JoinAliasContext context) {
        appendLinkColumns(true, sqlbuf, table, setting,tableAlias,context);
    }

    private static SortedList<MiddleClassLink> sortedLinks(MiddleClassNode node) {
        SortedList<MiddleClassLink> links = new SortedList(false, seqComparator);
        for (MiddleClassLink l : node.keys()) {
            links.add(l);
        }
        return links;
    }

    private static void appendOrderByKeyword(StringBuilder sqlbuf) {
            SqlBuilderUtil.appendNewLine(sqlbuf, 0);
            sqlbuf.append(" ORDER BY ");
    }
    /**
     * Writes unqualified names of every M column of each key link and does not follow links into
     * other tables.
     */
    private static void appendOrderByColumns(boolean prependOrderBy, StringBuilder sqlbuf, Table table, TableSetting setting) {
        SortedList<MiddleClassLink> links = sortedLinks(table.node());
        if (links.size() > 0) {
            appendOrderByKeyword(sqlbuf);
            TableColumnNaming naming = setting.columnNaming();
            for (MiddleClassLink l : links) {
                for (ColumnRef column : table.getMColumns(l)) {
                    sqlbuf.append(naming.getName(column));
                    SqlBuilderUtil.appendSeparator(sqlbuf);
                }
            }
            SqlBuilderUtil.removeTrailingSeparator(sqlbuf);
        }
    }

    public static void appendOrderByClause(StringBuilder buf, Table table, TableSetting setting) {
        appendOrderByColumns(true, buf,table,setting);
    }
}
