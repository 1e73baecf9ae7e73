/*
 * Static helpers that build Condition2 nodes and order or compare them by kind. The factories map
 * an OP to a shared node constant or a new LikeNode, and wrap operands into TwoNode, MultiSelfNode
 * and MultiOneNode instances. compareNodes and compareNodesDeep both sort first by NodeKind
 * ordinal and then by the fields of that kind. The shallow one looks only at operator ops for
 * OneNode, TwoNode and MultiOneNode operands, while the deep one uses their compareTo. equalNodes
 * and equalNodesStrict test equality per kind in the same way, and the strict one also weighs
 * extra data and whole children.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.SortedList;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.bitstruct.impl.Condition2.CommonNode;
import com.eltabex.eva.bitstruct.impl.Condition2.LikeNode;
import com.eltabex.eva.bitstruct.impl.Condition2.MultiOneNode;
import com.eltabex.eva.bitstruct.impl.Condition2.MultiSelfNode;
import com.eltabex.eva.bitstruct.impl.Condition2.OneNode;
import com.eltabex.eva.bitstruct.impl.Condition2.OpNode;
import com.eltabex.eva.bitstruct.impl.Condition2.SelfNode;
import com.eltabex.eva.bitstruct.impl.Condition2.TwoNode;
import com.eltabex.eva.util.ComparabilityUtil;
import com.eltabex.eva.util.EqualityUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ConditionNodes {
	private ConditionNodes() {
	}

	/**
	 * LIKE and NOT_LIKE get a fresh LikeNode holding the op on every call. The other listed ops
	 * return Condition2 constants, and any other OP falls through to IllegalStateException.
	 */
	public static OpNode operatorNode(final OP op) {
		switch (op) {
		case NOT_EQUAL:
			return Condition2.NOT_EQUAL;
		case GREATER:
			return Condition2.GREATER;
		case LESS:
			return Condition2.LESS;
		case GREATER_OR_EQUAL:
			return Condition2.GREATER_OR_EQUAL;
		case LESS_OR_EQUAL:
			return Condition2.LESS_OR_EQUAL;
		case LIKE:
		case NOT_LIKE:
			return new LikeNode(op);
		case EQUAL:
			return Condition2.EQUAL;
		case THAT:
			return Condition2.THAT;
		}

		throw new IllegalStateException("[cCIOl1001]");
	}

	public static TwoNode newPairNode() {
		return new TwoNode();
	}

	/**
	 * THAT is rejected here, although operatorNode accepts it.
	 */
	public static SelfNode valueNode(final OP op, final ComparatorSpec<?> value) {
		if (op == OP.THAT) {
			throw new IllegalArgumentException("[cCIOl1002]");
		}
		return new SelfNode(op, value);
	}

	public static MultiSelfNode prependSelfNode(final Condition2 operator, final SelfNode value) {
		return new MultiSelfNode(operator, value);
	}
	
	public static MultiSelfNode multiSelfNode(final SelfNode op1, final SelfNode op2) {
		return new MultiSelfNode(op1, op2);
	}
	
	public static MultiOneNode multiOneNode(final OneNode op1, final OneNode op2) {
		return new MultiOneNode(op1, op2);
	}
	
	public static MultiOneNode prependOneNode(final Condition2 operator, final OneNode value) {
		return new MultiOneNode(operator, value);
	}

	/**
	 * A null node sorts before any node, and two nulls tie. The same reference returns 0 before
	 * its kind is read, so the IllegalArgumentException below is only reached for two distinct
	 * nodes.
	 */
	public static final int compareNodes(final Condition2 node1, final Condition2 node2) {
		if (node1 == null) {
			if (node2 == null)
				return 0;
			return -1;
		} else if (node2 == null)
			return 1;
		if (node1 != node2) {
			final NodeKind kind = node1.getKind();
			// The difference of ordinals is returned, so only its sign matters: kinds with
			// ordinals 2 and 5 give -3.
			final int diffKind = kind.ordinal() - node2.getKind().ordinal();
			if (diffKind != 0)
				return diffKind;
			switch (kind) {
			case COMMON_OP:
				final CommonNode commonNode1 = (CommonNode) node1;
				final CommonNode commonNode2 = (CommonNode) node2;
				return commonNode1.getOp().ordinal() - commonNode2.getOp().ordinal();
			// Any two LIKE_OP nodes tie here, while equalNodes tells them apart by getOp.
			case LIKE_OP:
				return 0;
			case ONE_OP: {
				final OneNode oneNode1 = (OneNode) node1;
				final OneNode oneNode2 = (OneNode) node2;
				// Only the operands are ordered, recursively and in this same shallow form.
				return compareNodes(oneNode1.operand, oneNode2.operand);
			}
			case TWO_OP: {
				final TwoNode pairNode1 = (TwoNode) node1;
				final TwoNode pairNode2 = (TwoNode) node2;
				// Only the children's ops are compared, first child before second.
				final int offset1 = pairNode1.children[0].getOp().ordinal()
						- pairNode2.children[0].getOp().ordinal();
				if (offset1 != 0)
					return offset1;
				final int offset2 = pairNode1.children[1].getOp().ordinal()
						- pairNode2.children[1].getOp().ordinal();
				return offset2;
			}
			case N_OP: {
				final MultiOneNode multiNode1 = (MultiOneNode) node1;
				final MultiOneNode multiNode2 = (MultiOneNode) node2;
				final int offset = compareNodes(multiNode1.getInner(), multiNode2.getInner());
				if (offset != 0)
					return offset;
				// After the inner nodes, a shorter operand list sorts first. Equal-sized lists are
				// compared pairwise by op only, so operands that differ in other fields tie.
				final SortedList<OneNode> op1 = multiNode1.operands, op2 = multiNode2.operands;
				final int len = op1.size();
				final int sub = len - op2.size();
				if (sub != 0)
					return sub;
				for (int i = 0; i < len; i++) {
					final OneNode operand1 = op1.get(i);
					final OneNode operand2 = op2.get(i);
					final int sub2 = operand1.getOp().ordinal() - operand2.getOp().ordinal();
					if (sub2 != 0)
						return sub2;
				}
				return 0;
			}
			case SELF_OP: {
				final SelfNode selfNode1 = (SelfNode) node1;
				final SelfNode selfNode2 = (SelfNode) node2;
				final int offset1 = selfNode1.getOp().ordinal() - selfNode2.getOp().ordinal();
				if (offset1 != 0)
					return offset1;
				return ComparabilityUtil.compare(selfNode1.value, selfNode2.value);
			}
			case N_SELF_OP: {
				final MultiSelfNode multiNode1 = (MultiSelfNode) node1;
				final MultiSelfNode multiNode2 = (MultiSelfNode) node2;
				final int offset = compareNodes(multiNode1.getInner(), multiNode2.getInner());
				if (offset != 0)
					return offset;
				final SortedList<SelfNode> op1 = multiNode1.operands, op2 = multiNode2.operands;
				final int len = op1.size();
				final int sub = len - op2.size();
				if (sub != 0)
					return sub;
				for (int i = 0; i < len; i++) {
					final SelfNode operand1 = op1.get(i);
					final SelfNode operand2 = op2.get(i);
					// Unlike N_OP, the operands are ordered by their own compareTo even in this
					// shallow comparison.
					final int sub2 = operand1.compareTo(operand2);
					if (sub2 != 0)
						return sub2;
				}
				return 0;
			}
			default:
				// Unsupported kinds leave the switch and reach the exception below.
				break;
			}
			throw new IllegalArgumentException(
					new StringBuilder("[cCIOl1003]Illegal operation '").append(node1).append("'").toString());
		} else
			return 0;
	}

	/**
	 * Matches compareNodes except that ONE_OP, TWO_OP and N_OP operands are ordered with compareTo
	 * and inner nodes recurse here. Nodes that tie in compareNodes may therefore differ here.
	 */
	public static final int compareNodesDeep(final Condition2 node1, final Condition2 node2) {
		if (node1 == null) {
			if (node2 == null)
				return 0;
			return -1;
		} else if (node2 == null)
			return 1;
		if (node1 != node2) {
			final NodeKind kind = node1.getKind();
			final int diffKind = kind.ordinal() - node2.getKind().ordinal();
			if (diffKind != 0)
				return diffKind;
			switch (kind) {
			case COMMON_OP:
				final CommonNode commonNode1 = (CommonNode) node1;
				final CommonNode commonNode2 = (CommonNode) node2;
				return commonNode1.getOp().ordinal() - commonNode2.getOp().ordinal();
			case LIKE_OP:
				return 0;
			case ONE_OP: {
				final OneNode oneNode1 = (OneNode) node1;
				final OneNode oneNode2 = (OneNode) node2;
				return oneNode1.compareTo(oneNode2);
			}
			case TWO_OP: {
				final TwoNode pairNode1 = (TwoNode) node1;
				final TwoNode pairNode2 = (TwoNode) node2;
				// The first child decides unless the two tie; only then is the second child
				// compared.
				final int offset1 = pairNode1.children[0].compareTo(pairNode2.children[0]);
				if (offset1 != 0)
					return offset1;
				final int offset2 = pairNode1.children[1].compareTo(pairNode2.children[1]);
				return offset2;
			}
			case N_OP: {
				final MultiOneNode multiNode1 = (MultiOneNode) node1;
				final MultiOneNode multiNode2 = (MultiOneNode) node2;
				// The inner node is ordered deeply, as in N_SELF_OP below.
				final int offset = compareNodesDeep(multiNode1.getInner(), multiNode2.getInner());
				if (offset != 0)
					return offset;
				final SortedList<OneNode> op1 = multiNode1.operands, op2 = multiNode2.operands;
				final int len = op1.size();
				final int sub = len - op2.size();
				if (sub != 0)
					return sub;
				for (int i = 0; i < len; i++) {
					final OneNode operand1 = op1.get(i);
					final OneNode operand2 = op2.get(i);
					final int sub2 = operand1.compareTo(operand2);
					if (sub2 != 0)
						return sub2;
				}
				return 0;
			}
			case SELF_OP: {
				final SelfNode selfNode1 = (SelfNode) node1;
				final SelfNode selfNode2 = (SelfNode) node2;
				final int offset1 = selfNode1.getOp().ordinal() - selfNode2.getOp().ordinal();
				if (offset1 != 0)
					return offset1;
				return ComparabilityUtil.compare(selfNode1.value, selfNode2.value);
			}
			case N_SELF_OP: {
				final MultiSelfNode multiNode1 = (MultiSelfNode) node1;
				final MultiSelfNode multiNode2 = (MultiSelfNode) node2;
				final int offset = compareNodesDeep(multiNode1.getInner(), multiNode2.getInner());
				if (offset != 0)
					return offset;
				final SortedList<SelfNode> op1 = multiNode1.operands, op2 = multiNode2.operands;
				final int len = op1.size();
				final int sub = len - op2.size();
				if (sub != 0)
					return sub;
				for (int i = 0; i < len; i++) {
					final SelfNode operand1 = op1.get(i);
					final SelfNode operand2 = op2.get(i);
					final int sub2 = operand1.compareTo(operand2);
					if (sub2 != 0)
						return sub2;
				}
				return 0;
			}
			default:
				break;
			}
			throw new IllegalArgumentException(
					new StringBuilder("[cCIOl1004]Illegal operation '").append(node1).append("'").toString());
		} else
			return 0;
	}

	/**
	 * There is no null check, since getKind is called on both arguments first. Fields are cast
	 * only once the kinds match.
	 */
	public static final boolean equalNodes(final Condition2 node1, final Condition2 node2) {
		if (node1.getKind() != node2.getKind())
			return false;
		switch (node1.getKind()) {
		case COMMON_OP:
		case LIKE_OP:
			// LIKE_OP shares the COMMON_OP test, so LIKE and NOT_LIKE nodes differ here by getOp.
			return ((OpNode) node1).getOp() == ((OpNode) node2).getOp();
		case ONE_OP:
			final OneNode oneNode1 = (OneNode) node1;
			final OneNode oneNode2 = (OneNode) node2;
			return oneNode1.operand.equals(oneNode2.operand);
		case TWO_OP: {
			final TwoNode pairNode1 = (TwoNode) node1;
			final TwoNode pairNode2 = (TwoNode) node2;
			return pairNode1.children[0].getOp() == pairNode2.children[0].getOp()
					&& pairNode1.children[1].getOp() == pairNode2.children[1].getOp();
		}
		case N_OP: {
			final MultiOneNode multiNode1 = (MultiOneNode) node1;
			final MultiOneNode multiNode2 = (MultiOneNode) node2;
			if (!EqualityUtil.eq(multiNode1.getInner(), multiNode2.getInner()))
				return false;
			// Operands are compared position by position with equals, after a size check.
			final SortedList<OneNode> op1 = ((MultiOneNode) node1).operands;
			final SortedList<OneNode> op2 = ((MultiOneNode) node2).operands;
			final int len = op1.size();
			if (len != op2.size())
				return false;
			for (int k = 0; k < len; k++) {
				if (!op1.get(k).equals(op2.get(k)))
					return false;
			}
			return true;
		}
		case SELF_OP: {
			final SelfNode selfNode1 = (SelfNode) node1;
			final SelfNode selfNode2 = (SelfNode) node2;
			// Nodes are equal when the ops match and EqualityUtil.eq accepts the two values.
			return selfNode1.getOp() == selfNode2.getOp()
					&& EqualityUtil.eq(selfNode1.value, selfNode2.value);
		}
		case N_SELF_OP: {
			final MultiSelfNode multiNode1 = (MultiSelfNode) node1;
			final MultiSelfNode multiNode2 = (MultiSelfNode) node2;
			return EqualityUtil.eq(multiNode1.getInner(), multiNode2.getInner())
					&& multiNode1.operands.equals(multiNode2.operands);
		}
		}
		// Reached only for a NodeKind that the switch does not handle.
		throw new IllegalStateException("[cCIOl1005]");
	}

	/**
	 * Differs from equalNodes in three kinds only. ONE_OP also requires equal extra, TWO_OP
	 * compares whole children with equals instead of their ops, and N_OP uses SortedList.equals.
	 */
	public static final boolean equalNodesStrict(final Condition2 node1, final Condition2 node2) {
		if (node1.getKind() != node2.getKind())
			return false;
		switch (node1.getKind()) {
		case COMMON_OP:
		case LIKE_OP:
			return ((OpNode) node1).getOp() == ((OpNode) node2).getOp();
		case ONE_OP:
			final OneNode oneNode1 = (OneNode) node1;
			final OneNode oneNode2 = (OneNode) node2;
			return oneNode1.operand.equals(oneNode2.operand)
					&& oneNode1.extra.equals(oneNode2.extra);
		case TWO_OP: {
			final TwoNode pairNode1 = (TwoNode) node1;
			final TwoNode pairNode2 = (TwoNode) node2;
			return pairNode1.children[0].equals(pairNode2.children[0])
					&& pairNode1.children[1].equals(pairNode2.children[1]);
		}
		case N_OP: {
			final MultiOneNode multiNode1 = (MultiOneNode) node1;
			final MultiOneNode multiNode2 = (MultiOneNode) node2;
			return EqualityUtil.eq(multiNode1.getInner(), multiNode2.getInner())
					&& multiNode1.operands.equals(multiNode2.operands);
		}
		case SELF_OP: {
			final SelfNode selfNode1 = (SelfNode) node1;
			final SelfNode selfNode2 = (SelfNode) node2;
			return selfNode1.getOp() == selfNode2.getOp()
					&& EqualityUtil.eq(selfNode1.value, selfNode2.value);
		}
		case N_SELF_OP: {
			final MultiSelfNode multiNode1 = (MultiSelfNode) node1;
			final MultiSelfNode multiNode2 = (MultiSelfNode) node2;
			return EqualityUtil.eq(multiNode1.getInner(), multiNode2.getInner())
					&& multiNode1.operands.equals(multiNode2.operands);
		}
		}
		throw new IllegalStateException("[cCIOl1006]");
	}
}
