/*
 * Comparators and sort helpers for ORM nodes and links. Nodes are ordered by depth and links by
 * the name of their source property, each with a reversed twin, and the sort methods pick one of
 * the pair with a boolean.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.ComparabilityUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ORMNodeComparer {

	public static final Comparator<ORMNode> COMPARISON_BY_DEPTHS = new Comparator<ORMNode>() {

		@Override
		public final int compare(final ORMNode o1, final ORMNode o2) {
			// Shallower first, so depths 1 and 3 give -1 without looking at names; equal depths
			// fall back to the class name and then to the hash codes, so distinct nodes of one
			// class and depth seldom compare as equal.
			final int diff1 = o1.depth(), diff2 = o2.depth();
			if (diff1 > diff2) {
				return 1;
			}
			if (diff1 < diff2) {
				return -1;
			}
			int comp;
			if (0 != (comp = o1.getType().getName()
					.compareTo(o2.getType().getName()))) {
				return comp;
			}
			return ComparabilityUtil.compare(o1.hashCode(), o2.hashCode());
		}
	};
	
	/**
	 * Exact reverse of COMPARISON_BY_DEPTHS, deepest node first.
	 */
	public static final Comparator<ORMNode> I_COMPARISON_BY_DEPTHS = new Comparator<ORMNode>() {
		@Override
		public final int compare(final ORMNode o1, final ORMNode o2) {
			return -COMPARISON_BY_DEPTHS.compare(o1, o2);
		}
	};

	public static final Comparator<ORMLink> COMPARISON_BY_PROPERTY_NAME = new Comparator<ORMLink>() {
		@Override
		public final int compare(final ORMLink o1, final ORMLink o2) {
			// Both links must be MiddleClassLinks with a source property set, otherwise the cast
			// or the name lookup fails.
			return ((MiddleClassLink) o1).getSourceProperty().getName()
					.compareTo(((MiddleClassLink) o2).getSourceProperty().getName());
		}
	};
	
	public static final Comparator<ORMLink> I_COMPARISON_BY_PROPERTY_NAME = new Comparator<ORMLink>() {
		@Override
		public final int compare(final ORMLink o1, final ORMLink o2) {
			return -COMPARISON_BY_PROPERTY_NAME.compare(o1, o2);
		}
	};
	
	private ORMNodeComparer() { }

	/**
	 * Sorts in place: true puts the shallowest nodes first, false the deepest.
	 */
	public static final void sortByDepth(final List<? extends ORMNode> nodes, final boolean order) {
		if (order) {
			Collections.sort(nodes, COMPARISON_BY_DEPTHS);
		} else {
			Collections.sort(nodes, I_COMPARISON_BY_DEPTHS);
		}
	}
	
	/**
	 * Sorts in place: true orders property names ascending, false descending.
	 */
	public static final void sortByPropertyName(final List<? extends ORMLink> foreignKeys, final boolean order) {
		if (order) {
			Collections.sort(foreignKeys, COMPARISON_BY_PROPERTY_NAME);
		} else {
			Collections.sort(foreignKeys, I_COMPARISON_BY_PROPERTY_NAME);
		}
	}
}
