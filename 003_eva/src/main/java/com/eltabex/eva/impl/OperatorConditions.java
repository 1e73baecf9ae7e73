/*
 * Creates Conditions nodes and compares them. operatorCondition turns an OP into a term, and the
 * other factories wrap conditions into self, one-operand, two-operand and nested nodes.
 * compareConditions and compareValues both order by null first, then by node kind, then by
 * kind-specific fields. compareConditions looks at ops, left terms and self-condition names, while
 * compareValues compares operand values through compareOperand. sameOperands and sameConditions
 * are equality tests of the same shape, and sameConditions also requires the operands to match.
 * Each method casts according to getKind(), so a node whose kind does not fit its class fails with
 * ClassCastException.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.SortedList;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.impl.Conditions.BinaryOperation;
import com.eltabex.eva.impl.Conditions.Condition2;
import com.eltabex.eva.impl.Conditions.LikeSpec;
import com.eltabex.eva.impl.Conditions.MultiOperation;
import com.eltabex.eva.impl.Conditions.MultiSelfOperation;
import com.eltabex.eva.impl.Conditions.OpCondition;
import com.eltabex.eva.impl.Conditions.OpTerm;
import com.eltabex.eva.impl.Conditions.UnaryOperation;
import com.eltabex.eva.util.ComparabilityUtil;
import com.eltabex.eva.util.EqualityUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public final class OperatorConditions {
	
	private OperatorConditions() {
		
	}
	
	/**
	 * EQUAL, NOT_EQUAL, THAT and the four comparison ops return shared constants from Conditions,
	 * so callers get the same instance each time. A null op throws NullPointerException at the
	 * switch.
	 */
	public static OpTerm operatorCondition(OP op) {
        switch (op) {
            case NOT_EQUAL:
                return Conditions.notEqual;
            case GREATER:
                return Conditions.greater;
            case LESS:
                return Conditions.less;
            case GREATER_OR_EQUAL:
                return Conditions.greaterOrEqual;
            case LESS_OR_EQUAL:
                return Conditions.lessOrEqual;
            case LIKE:
            case NOT_LIKE:
                // LIKE and NOT_LIKE get a new LikeSpec on each call, which records which of the
                // two was requested.
                return new LikeSpec(op);
            case EQUAL:
                return Conditions.equal;
            case THAT:
                return Conditions.scopeQueryCopy;
			// Any other OP value ends here.
			default:
		        throw new IllegalStateException("[cCIOl1001]");
        }
    }
	
    public static BinaryOperation newTwoOperandCondition() {
        return new BinaryOperation();
    }

    /**
     * THAT is refused here even though operatorCondition accepts it; every other op is stored in
     * the Condition2 together with the comparator.
     */
    public static Condition2 selfCondition(OP op, ComparatorDescriptor<?> comparator) {
        if (op == OP.THAT) {
            throw new IllegalArgumentException("[cCIOl1002]");
        }
        return new Condition2(op, comparator);
    }
    
    /**
     * Nested forms take a parent node plus one condition, and pair forms take two sibling
     * conditions.
     */
    public static MultiSelfOperation nestedSelfCondition(Conditions parent, Condition2 condition) {
        return new MultiSelfOperation(parent, condition);
    }
    
    public static MultiSelfOperation selfPairCondition(Condition2 left, Condition2 right) {
        return new MultiSelfOperation(left, right);
    }

    public static MultiOperation oneOperandPairCondition(UnaryOperation left, UnaryOperation right) {
        return new MultiOperation(left, right);
    }

    public static MultiOperation nestedOneOperandCondition(Conditions parent, UnaryOperation condition) {
        return new MultiOperation(parent, condition);
    }
    
    /**
     * Null sorts before any node and two nulls are equal, so a missing parent in the N_OP and
     * N_SELF_OP cases orders first. Identical references give 0 without their kinds being
     * inspected.
     */
    public static final int compareConditions(Conditions lhs, Conditions rhs) {
    	if (lhs == null) {
    		if (rhs == null) {
    			return 0;
    		}
    		return -1;
    	}
    	if (rhs == null) {
    		return 1;
    	}
    	if (lhs == rhs) {
    		return 0;
    	}
    	final OpKind lhsKind = lhs.getKind();
    	// Ordinals are never negative, so these subtractions cannot overflow. The sign follows the
    	// declaration order of OpKind, and within a kind the order of OP.
    	int d = lhsKind.ordinal() - rhs.getKind().ordinal();
    	if (d != 0) {
    		return d;
    	}
    	switch (lhsKind) {
    	case LIKE_OP:
    		// Every pair of LIKE_OP nodes compares as 0 here, whatever its op, whereas
    		// sameOperands and sameConditions compare their getOp values.
    		return 0;
    	case COMMON_OP: {
    		final OpCondition lh = (OpCondition) lhs;
    		final OpCondition rh = (OpCondition) rhs;
    		return lh.getOp().ordinal() - rh.getOp().ordinal();
    	}
    	case ONE_OP: {
    		final UnaryOperation lh = (UnaryOperation) lhs;
    		UnaryOperation rh = (UnaryOperation) rhs;
    		// A one-operand node is ordered by its left term alone, compared recursively.
    		return compareConditions(lh.left, rh.left);
    	}
    	case TWO_OP: {
    		final BinaryOperation lh = (BinaryOperation) lhs;
    		BinaryOperation rh = (BinaryOperation) rhs;
    		// The first operand's op decides, and the second operand's op counts only on a tie;
    		// operands must hold at least two entries.
    		int d1 = lh.operands[0].getOp().ordinal() - rh.operands[0].getOp().ordinal();
    		if (d1 != 0) {
    			return d1;
    		}
    		return lh.operands[1].getOp().ordinal() - rh.operands[1].getOp().ordinal();
    	}
    	case N_OP: {
    		final MultiOperation lh = (MultiOperation) lhs;
    		MultiOperation rh = (MultiOperation) rhs;
    		// Parents are compared first, recursively, so nodes with different parents never reach
    		// their own lists.
    		d = compareConditions(lh.getParent(), rh.getParent());
    		if (d != 0) {
    			return d;
    		}
    		final SortedList<UnaryOperation> lo = lh.conditions;
    		final SortedList<UnaryOperation> ro = rh.conditions;
    		final int size = lo.size();
    		// A shorter list orders first: sizes 2 and 3 give -1. Lists of equal size are then
    		// compared position by position, and the first differing op decides.
    		int c = size - ro.size();
    		if (c != 0) {
    			return c;
    		}
    		for (int i = 0; i < size; i++) {
    			c = lo.get(i).getOp().ordinal() - ro.get(i).getOp().ordinal();
    			if (c != 0) {
    				return c;
    			}
    		}
    		return 0;
    	}
    	case SELF_OP: {
            Condition2 lh = (Condition2) lhs;
            Condition2 rh = (Condition2) rhs;
            int op = lh.getOp().ordinal() - rh.getOp().ordinal();
            if (op != 0) {
            	return op;
            }
            // With equal ops, the order falls to the names, compared by ComparabilityUtil.
            return ComparabilityUtil.compare(lh.name, rh.name);
    	}
    	case N_SELF_OP: {
    		MultiSelfOperation lh = (MultiSelfOperation) lhs;
    		MultiSelfOperation rh = (MultiSelfOperation) rhs;
    		d = compareConditions(lh.getParent(), rh.getParent());
    		if (d != 0) {
    			return d;
    		}
    		final SortedList<Condition2> lo = lh.conditions;
    		final SortedList<Condition2> ro = rh.conditions;
    		final int size = lo.size();
    		int c = size - ro.size();
    		if (c != 0) {
    			return c;
    		}
    		for (int i = 0; i < size; i++) {
    			// Elements are compared with Condition2.compareOp instead of raw ordinals.
    			c = lo.get(i).compareOp(ro.get(i));
    			if (c != 0) {
    				return c;
    			}
    		}
    		return 0;
    	}
		default:
			throw new IllegalArgumentException("[cCIOl1003]Illegal operation '" + lhs + "'");
    	}
    }
    
    /**
     * Follows compareConditions step for step, with three differences: ONE_OP, TWO_OP and N_OP
     * compare operand values through compareOperand instead of ops and left terms, and parents are
     * compared by recursing into this method. The LIKE_OP, COMMON_OP and SELF_OP branches, and the
     * element step of N_SELF_OP, match compareConditions.
     */
    public static final int compareValues(Conditions lhs, Conditions rhs) {
    	if (lhs == null) {
    		if (rhs == null) {
    			return 0;
    		}
    		return -1;
    	}
    	if (rhs == null) {
    		return 1;
    	}
    	if (lhs == rhs) {
    		return 0;
    	}
    	final OpKind lhsKind = lhs.getKind();
    	int d = lhsKind.ordinal() - rhs.getKind().ordinal();
    	if (d != 0) {
    		return d;
    	}
    	switch (lhsKind) {
    	case LIKE_OP:
    		return 0;
    	case COMMON_OP: {
    		final OpCondition lh = (OpCondition) lhs;
    		final OpCondition rh = (OpCondition) rhs;
    		return lh.getOp().ordinal() - rh.getOp().ordinal();
    	}
    	case ONE_OP: {
    		final UnaryOperation lh = (UnaryOperation) lhs;
    		UnaryOperation rh = (UnaryOperation) rhs;
    		// Only compareOperand is consulted; the left term that compareConditions uses is not
    		// looked at.
    		return lh.compareOperand(rh);
    	}
    	case TWO_OP: {
    		final BinaryOperation lh = (BinaryOperation) lhs;
    		BinaryOperation rh = (BinaryOperation) rhs;
    		// The first operand decides, and the second counts only on a tie.
    		int d1 = lh.operands[0].compareOperand(rh.operands[0]);
    		if (d1 != 0) {
    			return d1;
    		}
    		return lh.operands[1].compareOperand(rh.operands[1]);
    	}
    	case N_OP: {
    		MultiOperation lh = (MultiOperation) lhs;
    		MultiOperation rh = (MultiOperation) rhs;
    		d = compareValues(lh.getParent(), rh.getParent());
    		if (d != 0) {
    			return d;
    		}
    		final SortedList<UnaryOperation> lo = lh.conditions;
    		final SortedList<UnaryOperation> ro = rh.conditions;
    		final int size = lo.size();
    		int c = size - ro.size();
    		if (c != 0) {
    			return c;
    		}
    		for (int i = 0; i < size; i++) {
    			// Each position is decided by compareOperand, not by op.
    			c = lo.get(i).compareOperand(ro.get(i));
    			if (c != 0) {
    				return c;
    			}
    		}
    		return 0;
    	}
    	case SELF_OP: {
            Condition2 lh = (Condition2) lhs;
            Condition2 rh = (Condition2) rhs;
            int op = lh.getOp().ordinal() - rh.getOp().ordinal();
            if (op != 0) {
            	return op;
            }
            return ComparabilityUtil.compare(lh.name, rh.name);
    	}
    	case N_SELF_OP: {
    		MultiSelfOperation lh = (MultiSelfOperation) lhs;
    		MultiSelfOperation rh = (MultiSelfOperation) rhs;
    		d = compareValues(lh.getParent(), rh.getParent());
    		if (d != 0) {
    			return d;
    		}
    		final SortedList<Condition2> lo = lh.conditions;
    		final SortedList<Condition2> ro = rh.conditions;
    		final int size = lo.size();
    		int c = size - ro.size();
    		if (c != 0) {
    			return c;
    		}
    		for (int i = 0; i < size; i++) {
    			c = lo.get(i).compareOp(ro.get(i));
    			if (c != 0) {
    				return c;
    			}
    		}
    		return 0;
    	}
		default:
			throw new IllegalArgumentException("[cCIOl1004]Illegal operation '" + lhs + "'");
    	}
    }
    
    /**
     * Both arguments must be non-null, because getKind is called on each without the null checks
     * the compare methods make. A kind mismatch returns false at once.
     */
    public static final boolean sameOperands(Conditions lhs, Conditions rhs) {
    	if (lhs.getKind() != rhs.getKind()) {
    		return false;
    	}
    	switch (lhs.getKind()) {
    	case COMMON_OP:
    	case LIKE_OP:
    		// COMMON_OP and LIKE_OP nodes are both read as OpTerm and need only the same op, so
    		// LIKE and NOT_LIKE differ here.
    		return ((OpTerm) lhs).getOp() == ((OpTerm) rhs).getOp();
    	case ONE_OP: {
    		UnaryOperation l = (UnaryOperation) lhs;
    		UnaryOperation r = (UnaryOperation) rhs;
    		// Only the left terms are compared, so nodes with different operands can still match.
    		return l.left.equals(r.left);
    	}
    	case TWO_OP: {
    		BinaryOperation l = (BinaryOperation) lhs;
    		BinaryOperation r = (BinaryOperation) rhs;
    		// Two-operand nodes match when both positions hold the same op, whatever their values.
    		return l.operands[0].getOp() == r.operands[0].getOp()
    				&& l.operands[1].getOp() == r.operands[1].getOp();
    	}
    	case N_OP: {
    		final MultiOperation l = (MultiOperation) lhs;
    		final MultiOperation r = (MultiOperation) rhs;
    		// The parents must match before the lists are compared element by element with equals.
    		if (!EqualityUtil.eq(l.getParent(), r.getParent())) {
    			return false;
    		}
    		final SortedList<UnaryOperation> lo = ((MultiOperation) lhs).conditions;
    		final SortedList<UnaryOperation> ro = ((MultiOperation) rhs).conditions;
    		final int size = lo.size();
    		if (size != ro.size()) {
    			return false;
    		}
    		for (int i = 0; i < size; i++) {
    			if (!lo.get(i).equals(ro.get(i))) {
    				return false;
    			}
    		}
    		return true;
    	}
    	case SELF_OP: {
            Condition2 lh = (Condition2) lhs;
            Condition2 rh = (Condition2) rhs;
            // A self condition matches on op and name together.
            if (lh.getOp() == rh.getOp() && EqualityUtil.eq(lh.name, rh.name)) {
            	return true;
            }
            return false;
    	}
    	case N_SELF_OP: {
    		MultiSelfOperation lh = (MultiSelfOperation) lhs;
    		MultiSelfOperation rh = (MultiSelfOperation) rhs;
    		if (EqualityUtil.eq(lh.getParent(), rh.getParent()) 
    				&& lh.conditions.equals(rh.conditions)) {
    			return true;
    		}
    		return false;
    	}
		default:
			throw new IllegalStateException("[cCIOl1005]");
    	}
    }
    
    /**
     * Stricter form of sameOperands with the same non-null precondition. One- and two-operand
     * nodes must also match on operand values, and N_OP compares its whole lists with the list's
     * equals.
     */
    public static final boolean sameConditions(Conditions lhs, Conditions rhs) {
    	if (lhs.getKind() != rhs.getKind()) {
    		return false;
    	}
    	switch (lhs.getKind()) {
    	case COMMON_OP:
    	case LIKE_OP:
    		return ((OpTerm) lhs).getOp() == ((OpTerm) rhs).getOp();
    	case ONE_OP: {
    		UnaryOperation l = (UnaryOperation) lhs;
    		UnaryOperation r = (UnaryOperation) rhs;
    		// Both the left term and the operand must be equal.
    		return l.left.equals(r.left) && l.operand.equals(r.operand);
    	}
    	case TWO_OP: {
    		BinaryOperation l = (BinaryOperation) lhs;
    		BinaryOperation r = (BinaryOperation) rhs;
    		// Whole operand objects are compared with equals, not just their ops.
    		return l.operands[0].equals(r.operands[0])
    				&& l.operands[1].equals(r.operands[1]);
    	}
    	case N_OP: {
    		final MultiOperation l = (MultiOperation) lhs;
    		final MultiOperation r = (MultiOperation) rhs;
    		return EqualityUtil.eq(l.getParent(), r.getParent()) && l.conditions.equals(r.conditions);
    	}
    	case SELF_OP: {
            Condition2 lh = (Condition2) lhs;
            Condition2 rh = (Condition2) rhs;
            if (lh.getOp() == rh.getOp() && EqualityUtil.eq(lh.name, rh.name)) {
            	return true;
            }
            return false;
    	}
    	case N_SELF_OP: {
    		final MultiSelfOperation l = (MultiSelfOperation) lhs;
    		final MultiSelfOperation r = (MultiSelfOperation) rhs;
    		// Self-condition groups are judged the same way by both equality methods: equal
    		// parents and equal condition lists.
    		return EqualityUtil.eq(l.getParent(), r.getParent()) && l.conditions.equals(r.conditions);
    	}
		default:
			throw new IllegalStateException("[cCIOl1006]");
    	}
    }
}
