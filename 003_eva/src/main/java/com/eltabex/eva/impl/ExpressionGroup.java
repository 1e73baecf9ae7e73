package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.CollectionsEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Defines a grouping of conditions, written within parenthesis.
 * <p>
 * The operator of each element describes how that element is joined to the elements before it.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class ExpressionGroup extends ConditionNode {

	/**
	 * Items form OR-separated sections. An item whose logic is OR starts a new section, and each
	 * public operation ends with the head set to AND.
	 */
	private final int start;
	private int endIndex;
	private List<CompareCondition> items = new ArrayList<CompareCondition>();

	public ExpressionGroup(LogicOperator logic, int start, int endIndex) {
		super(logic);
		this.start = start;
		this.endIndex = endIndex;
	}

	public int start() {
		return this.start;
	}

	public int end() {
		return this.endIndex;
	}

	public void add(CompareCondition node) {
		items.add(node);
	}

	public List<CompareCondition> getItems() {
		return items;
	}

	@Override
	public void negate() {
		// Flipping every item's operator turns the OR of AND-sections into an AND of OR-clauses.
		// The loop below multiplies those clauses back out into sections. Requires at least one
		// item, because get(0) below has no empty guard.
		super.negate();

		// all logical operators within this group flip between AND & OR

		int size = this.items.size();

		for (int i = 0; i < size; i += 1) {
			this.items.get(i).negate();
		}

		// the head is treated as an OR while the sections are distributed
		this.items.get(0).setLogic(LogicOperator.OR);

		List<CompareCondition> dst = Collections.EMPTY_LIST;

		int first, last = 0;
		for (int i = 0; i < size; i += 1) {

			final CompareCondition node = this.items.get(i);

			if (node.getLogic() == LogicOperator.AND) {
				first = last;
				last = i;

				dst = distribute(CollectionsEx.tryNew(dst), this.items, first, last);

			}
		}

		this.items.get(0).setLogic(LogicOperator.AND);

		// [last..size)

		if (last == 0) {
			return;
		}

		this.items = distribute(dst, this.items, last, size);

	}

	public void combine(ExpressionGroup other) {

		// An empty group changes nothing here, not even endIndex.
		if (other.items.size() == 0) {
			return;
		}

		switch (other.logic) {
			case AND:
				distributeAnd(other);
				// The merged group now spans up to the end of the group it absorbed.
				this.endIndex = other.endIndex;
				return;

			case OR:
				appendOrGroup(other);
				this.endIndex = other.endIndex;
				return;

			default:
				// illegal op
				throw new IllegalStateException("[aCIAt1001]");
		}
	}

	private static void copyRange(List<CompareCondition> src, int f, int l, List<CompareCondition> dst) {

		for (int i = f; i < l; i += 1) {

			final CompareCondition node = src.get(i);

			dst.add(node);
		}
	}

	private static void copyRangeDeep(List<CompareCondition> src, int f, int l, List<CompareCondition> dst) {

		for (int i = f; i < l; i += 1) {

			final CompareCondition node = src.get(i);

			dst.add(node.copy());
		}
	}

	private static void appendRangeWithOp(List<CompareCondition> src, int f, int l, List<CompareCondition> dst,
		LogicOperator op) {

		if (f == l) {
			return;
		}

		// append first item with 'op' leading
		// so we can append the others with their own op
		CompareCondition node = src.get(f);
		// The node is moved rather than copied, so its logic also changes where it sits in src.
		// Use appendRangeCopyWithOp when src must keep its operators.
		node.setLogic(op);
		dst.add(node);

		for (int i = f + 1; i < l; i += 1) {
			node = src.get(i);
			dst.add(node);
		}
	}

	// copy the range, overrides the operator of the first item with 'op'
	private static void appendRangeCopyWithOp(List<CompareCondition> src, int f, int l, List<CompareCondition> dst,
		LogicOperator op) {

		if (f == l) {
			return;
		}

		dst.add(src.get(f).withLogic(op));

		for (int i = f + 1; i < l; i += 1) {
			dst.add(src.get(i).copy());
		}

	}

	/**
	 * Distributes the terms [l..r) of left over the sections of dst
	 * and returns the resulting list.
	 */
	private static List<CompareCondition> distribute(
		List<CompareCondition> dst,
		List<CompareCondition> left, int l, int r) {

		int ls = dst.size();

		// With r == 0, dst is returned as is, even when it is the shared immutable empty list.
		if (r == 0) {
			// nothing to move
			return dst;
		}

		// if nothing stops the new terms from being appended directly
		// then just append them.
		if (ls == 0) {
			// With nothing on the left to multiply against, the terms are moved across unchanged.
			copyRange(left, l, r, dst);
			return dst;
		}

		final CompareCondition lHead = dst.get(0);
		CompareCondition rHead = left.get(l);

		// Both heads must read AND so the OR scans below never treat index 0 as a break with an
		// empty section before it.
		lHead.setLogic(LogicOperator.AND);
		rHead.setLogic(LogicOperator.AND);

		int src1;
		int src2 = l;

		int dst1begin = 0;

		List<CompareCondition> group = Collections.EMPTY_LIST;

		for (src1 = 0; src1 < ls; src1 += 1) {

			final CompareCondition node = dst.get(src1);

			if (node.getLogic() == LogicOperator.OR) {

				if (src2 != -1) {

					for (int src2r = src2; src2r < r; src2r += 1) {

						final CompareCondition node2 = left.get(src2r);

						if (node2.getLogic() == LogicOperator.OR) {

							group = CollectionsEx.tryNew(group);

							appendRangeCopyWithOp(dst, dst1begin, src1, group, LogicOperator.OR);
							appendRangeCopyWithOp(left, src2, src2r, group, LogicOperator.AND);

							src2 = src2r;

						}
					}

				}

				if (src2 <= l) {

					group = CollectionsEx.tryNew(group);

					appendRangeWithOp(dst, dst1begin, src1, group, LogicOperator.OR);
					appendRangeCopyWithOp(left, l, r, group, LogicOperator.AND);

					src2 = -1;

				} else {

					appendRangeWithOp(dst, dst1begin, src1, group, LogicOperator.OR);
					appendRangeCopyWithOp(left, src2, r, group, LogicOperator.AND);

					src2 = l;

				}

				dst1begin = src1;
			}
		}

		if (dst1begin > 0) {

			// some OR's were encountered

			if (src2 != -1) {

				for (int src2r = src2; src2r < r; src2r += 1) {

					final CompareCondition node2 = left.get(src2r);

					if (node2.getLogic() == LogicOperator.OR) {

						appendRangeCopyWithOp(dst, dst1begin, src1, group, LogicOperator.OR);
						appendRangeWithOp(left, src2, src2r, group, LogicOperator.AND);

						src2 = src2r;

					}
				}
			}

			if (src2 <= l) {

				appendRangeWithOp(dst, dst1begin, src1, group, LogicOperator.OR);
				appendRangeWithOp(left, l, r, group, LogicOperator.AND);

				dst = group;

			} else {

				appendRangeWithOp(dst, dst1begin, src1, group, LogicOperator.OR);
				appendRangeWithOp(left, src2, r, group, LogicOperator.AND);

				dst = group;

			}

		} else {

			// no OR's encountered on the left side
			if (src2 != -1) {

				for (int src2r = src2; src2r < r; src2r += 1) {

					final CompareCondition node2 = left.get(src2r);

					if (node2.getLogic() == LogicOperator.OR) {

						group = CollectionsEx.tryNew(group);

						appendRangeCopyWithOp(dst, 0, src1, group, LogicOperator.OR);
						appendRangeWithOp(left, src2, src2r, group, LogicOperator.AND);

						src2 = src2r;

					}
				}

			}

			if (src2 <= l) {

				appendRangeWithOp(left, l, r, dst, LogicOperator.AND);

			} else {

				appendRangeWithOp(dst, 0, src1, group, LogicOperator.OR);
				appendRangeWithOp(left, src2, r, group, LogicOperator.AND);

				dst = group;

			}
		}

		// Whichever list is returned, its head is normalised to AND.
		dst.get(0).setLogic(LogicOperator.AND);

		return dst;
	}

	private void distributeAnd(ExpressionGroup other) {

		this.items = distribute(this.items, other.items, 0, other.items.size());
	}

	private void appendOrGroup(ExpressionGroup other) {

		List<CompareCondition> mine = this.items;
		List<CompareCondition> their = other.items;

		appendRangeWithOp(their, 0, their.size(), mine, LogicOperator.OR);

	}

	/**
	 * Merges the other group into this group.
	 * An AND group is combined with each OR section of this group,
	 * an OR group is appended.
	 *
	 * @param other the other
	 */
	public void mergeGroup(ExpressionGroup other) {

		if (other.items.size() == 0) {

			return;
		}

		switch (other.logic) {

			case AND:
				mergeAnd(other);
				this.endIndex = other.endIndex;
				return;

			case OR:
				appendOrGroup(other);
				this.endIndex = other.endIndex;
				return;

			default:
				// illegal op
				throw new IllegalStateException("[aCIAt1002]");
		}
	}

	private static int indexOfFirstOr(
		List<CompareCondition> nodes) {

		int size = nodes.size();

		for (int i = 0; i < size; i += 1) {

			final CompareCondition node = nodes.get(i);

			if (node.getLogic() == LogicOperator.OR) {

				return i;
			}
		}

		// Returns size when there is no OR, so the whole list counts as leading terms.
		return size;
	}

	private void mergeAnd(ExpressionGroup next) {

		List<CompareCondition> dst = this.items;
		List<CompareCondition> add = next.items;

		// Precondition: this group holds at least one item. mergeGroup only guarantees that for
		// next.
		CompareCondition dstHead = dst.get(0);
		CompareCondition addHead = add.get(0);

		dstHead.setLogic(LogicOperator.AND);

		addHead.setLogic(LogicOperator.AND);

		int src1;
		int dst1begin = 0;

		List<CompareCondition> group = Collections.EMPTY_LIST;

		// the terms of the other group up to its first OR
		final int src2r = indexOfFirstOr(add);

		// each section of the left is combined with the leading terms of the right
		for (src1 = 0; src1 < dst.size(); src1 += 1) {

			final CompareCondition node = dst.get(src1);

			// Example: this [a, b|], next [c, d|]. The first OR gives [a, c'], and below this
			// becomes [a, c', b, c, d|]: (a c) | (b c) | d.
			if (node.getLogic() == LogicOperator.OR) {

				group = CollectionsEx.tryNew(group);

				appendRangeWithOp(dst, dst1begin, src1, group, LogicOperator.OR);

				// selection of items from right group
				appendRangeCopyWithOp(add, 0, src2r, group, LogicOperator.AND);

				dst1begin = src1;

			}
		}

		// group was made mutable by tryNew whenever dst1begin > 0, since that needs an OR to have
		// been seen.
		if (dst1begin <= 0) {

			// no OR's encountered

			appendRangeWithOp(add, 0, src2r, dst, LogicOperator.AND);

		} else {

			appendRangeWithOp(dst, dst1begin, dst.size(), group, LogicOperator.OR);
			appendRangeWithOp(add, 0, src2r, group, LogicOperator.AND);

			this.items = group;

		}

		// then just appends the remaining OR sections

		appendRangeWithOp(add, src2r, add.size(), this.items, LogicOperator.OR);

		this.items.get(0).setLogic(LogicOperator.AND);

	}

	/**
	 * Joins the next group onto this group.
	 * An AND group is combined with the last OR section of this group,
	 * an OR group is appended.
	 *
	 * @param next The next section
	 */
	public void conjoin(ExpressionGroup next) {

		if (next.items.size() == 0) {

			return;
		}

		switch (next.logic) {

			case AND:
				conjoinLast(next);
				this.endIndex = next.endIndex;
				return;

			case OR:
				appendOrGroup(next);
				this.endIndex = next.endIndex;
				return;

			default:
				// illegal op
				throw new IllegalStateException("[aCIAt1003]");
		}
	}

	private static int indexOfLastOr(
		List<CompareCondition> nodes) {

		int size = nodes.size();

		int dst1begin = 0;

		for (int i = 0; i < size; i += 1) {

			final CompareCondition node = nodes.get(i);

			if (node.getLogic() == LogicOperator.OR) {

				dst1begin = i;
			}
		}

		// Returns 0 when there is no OR, so the whole left list is the last section.
		return dst1begin;
	}

	private void conjoinLast(ExpressionGroup next) {

		List<CompareCondition> dst = this.items;
		List<CompareCondition> add = next.items;

		CompareCondition dstHead = dst.get(0);
		CompareCondition addHead = add.get(0);

		dstHead.setLogic(LogicOperator.AND);

		addHead.setLogic(LogicOperator.AND);

		int dstSize = dst.size();
		int src2s = add.size();

		int j;
		int dst1begin = 0;

		List<CompareCondition> group = CollectionsEx.tryNew(Collections.EMPTY_LIST);

		final int src1end = indexOfLastOr(dst);
		// Sections before the last one are kept as they are.
		copyRange(dst, 0, src1end, group);

		// the last section of the left is combined with each section of the right
		for (j = 0; j < src2s; j += 1) {

			final CompareCondition node = add.get(j);

			// Example: this [a, b|], next [c, d|]. The result is [a, b', c', b, d]: a | (b c) | (b
			// d). The last left section is copied for every right section but the final one, which
			// takes the originals.
			if (node.getLogic() == LogicOperator.OR) {

				appendRangeCopyWithOp(dst, src1end, dstSize, group, LogicOperator.OR);

				// selection of items from right group
				appendRangeCopyWithOp(add, dst1begin, j, group, LogicOperator.AND);

				dst1begin = j;
			}
		}

		if (dst1begin <= 0) {

			appendRangeWithOp(add, 0, src2s, dst, LogicOperator.AND);

		} else {

			appendRangeWithOp(dst, src1end, dstSize, group, LogicOperator.OR);
			appendRangeWithOp(add, dst1begin, src2s, group, LogicOperator.AND);

			this.items = group;

		}

		this.items.get(0).setLogic(LogicOperator.AND);

	}

	public void insert(CompareCondition item) {

		switch (item.logic) {

			case AND:
				insertAnd(item);
				return;

			case OR:

				appendOrTerm(item);
				return;

			default:
				// illegal op
				throw new IllegalStateException("[aCIAt1004]");
		}
	}

	private void insertAnd(CompareCondition item) {

		List<CompareCondition> dst = this.items;

		// An AND item is multiplied into every section. Example: [a, b|] + c gives [a, c', b, c].
		item.setLogic(LogicOperator.AND);

		int i, ds, dst1begin;

		ds = dst.size();

		if (ds == 0) {
			dst.add(item);
			return;
		}

		CompareCondition dstHead = dst.get(0);

		dstHead.setLogic(LogicOperator.AND);

		List<CompareCondition> group;

		// the item is appended to each OR section of the left
		for (dst1begin = 0, group = Collections.EMPTY_LIST, i = 0; i < ds; i += 1) {

			final CompareCondition node = dst.get(i);

			if (node.getLogic() == LogicOperator.OR) {

				group = CollectionsEx.tryNew(group);

				appendRangeWithOp(dst, dst1begin, i, group, LogicOperator.OR);

				// Each earlier section gets its own copy, so setLogic on one never alters another.
				// Only the last section receives the original item.
				group.add(item.copy());

				dst1begin = i;
			}
		}

		// group is mutable here, because dst1begin > 0 only after tryNew has run.
		if (dst1begin <= 0) {

			// no OR's encountered
			dst.add(item);

		} else {

			appendRangeWithOp(dst, dst1begin, dst.size(), group, LogicOperator.OR);

			group.add(item);

			this.items = group;

		}

		this.items.get(0).setLogic(LogicOperator.AND);
	}

	private void appendOrTerm(CompareCondition item) {

		// An OR item simply opens a new one-term section at the end.
		item.setLogic(LogicOperator.OR);

		this.items.add(item);

	}

	@Override
	public String toString() {
		// A null logic prints no prefix.
		StringBuilder sb = new StringBuilder(logic == null ? "" : logic.toString())
			.append('(');
		List<CompareCondition> items = this.items;
		int i, ds;
		for (i = 0, ds = items.size(); i < ds; i += 1) {
			CompareCondition node = items.get(i);
			sb.append(node.toString());

		}
		sb.append(')');

		return sb.toString();
	}

}
