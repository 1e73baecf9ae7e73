/*
 * Groups reference columns by their (target table, link) pair into a map sorted by relationOrder,
 * which JoinSqlBuilder walks to emit one join per group in a stable order.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.tuple.Tuple2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@Obfuscate(Obfuscate.Reason.IMP)
public final class RelationGrouper {
	private RelationGrouper() {
	}

	/**
	 * Orders keys by the table's type name, then by the link's property name. Two keys equal on
	 * both names compare as 0, so they share one group in the TreeMap.
	 */
	static final public Comparator<Tuple2<Table, PropertyLink>> relationOrder = new Comparator<Tuple2<Table, PropertyLink>>() {
		@Override
		public int compare(final Tuple2<Table, PropertyLink> o1, final Tuple2<Table, PropertyLink> o2) {
			final Table t1 = o1.t1;
			final Table t2 = o2.t1;

			int result = t1.node().getType().getName().compareTo(t2.node().getType().getName());
			if (result != 0)
				return result;

			final PropertyLink pv1 = o1.t2;
			final PropertyLink pv2 = o2.t2;

			result = pv1.getProperty().getName().compareTo(pv2.getProperty().getName());

			return result;
		}
	};

	public static Map<Tuple2<Table, PropertyLink>, List<ReferenceInfo>> groupByRelation(Map<Tuple2<Table, PropertyLink>, List<ReferenceInfo>> givenRelations,
			final ReferenceInfo rc, final PropertyLink ruleRef) {
		// This is an identity check against the shared empty map: the first call replaces it with
		// a new TreeMap, so callers must keep using the returned map.
		if (givenRelations == Collections.<Tuple2<Table, PropertyLink>, List<ReferenceInfo>> emptyMap())
			givenRelations = new TreeMap<>(relationOrder);
		final Tuple2<Table, PropertyLink> relation = new Tuple2<>(rc.getTarget(), ruleRef);
		List<ReferenceInfo> columnList = givenRelations.get(relation);
		if (columnList == null) {
			columnList = new ArrayList<>();
			givenRelations.put(relation, columnList);
		}
		columnList.add(rc);

		return givenRelations;
	}
}
