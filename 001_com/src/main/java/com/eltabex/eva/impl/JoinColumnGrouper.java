/*
 * Groups columns by the table they reference and the link that produced them. JoinSqlBuilder reads
 * the result as one JOIN per entry, in the order set by the comparator.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.orm.relation.MiddleClassLink;
import com.eltabex.eva.table.ColumnRef;
import com.eltabex.eva.table.Table;
import com.eltabex.eva.util.tuple.Tuple2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@Obfuscate(Obfuscate.Reason.IMP)
public final class JoinColumnGrouper {
    private JoinColumnGrouper() {
    }
    /**
     * Orders keys by the referenced table's node type name, then by the link's source property
     * name. Keys equal on both names share one entry, so all columns of one link to one table land
     * in a single ON clause.
     */
    private static Comparator<Tuple2<Table,MiddleClassLink>> tupleComparator = new Comparator<Tuple2<Table,MiddleClassLink>>() {
        @Override
        public final int compare(Tuple2<Table,MiddleClassLink> o1, Tuple2<Table,MiddleClassLink> o2) {
            int compare0;
            if ((compare0 = o1.t1.node().getType().getName().compareTo(o2.t1.node().getType().getName())) != 0) {
                return compare0;
            }
            return (o1.t2).getSourceProperty().getName().compareTo((o2.t2).getSourceProperty().getName());
        }
    };

    public static Map<Tuple2<Table,MiddleClassLink>,List<ColumnRef>> groupColumn(Map<Tuple2<Table,MiddleClassLink>,List<ColumnRef>> m, ColumnRef column, MiddleClassLink l) {
        // An identity check against the shared empty map. The first call swaps it for a sorted
        // map, so callers must keep the returned map.
        if (m == Collections.EMPTY_MAP) {
            m = new TreeMap<Tuple2<Table,MiddleClassLink>,List<ColumnRef>>(tupleComparator);
        }
        Tuple2<Table,MiddleClassLink> key = new Tuple2(column.reference(),l);
        List<ColumnRef> cols;
        if ((cols = m.get(key)) == null) {
            cols = new ArrayList<ColumnRef>();
            m.put(key,cols);
        }
        cols.add(column);
        return m;
    }
}
