/*
 * Builds condition terms over int sort holders and checks two things: deep copies of a LIKE spec
 * and of an unparented two-term pair keep their content, and compareValues orders nested
 * conditions by their operand values.
 */
package com.eltabex.eva.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.TypeHint;

import org.junit.Test;

/**
 * Copies and value ordering of the condition terms a condition object keeps per property.
 */
public class ConditionsTest {

	/**
	 * Slot 0 of an int sort holder carries the value, and the term pairs that operand with the
	 * given operator.
	 */
	private static Conditions.UnaryOperation term(Conditions.OpTerm op, int value) {
		final ComparableArrayInf<?> operand = TypedArrayOps.createSortHolder(TypeHint.INT, 0);
		operand.setInt(0, value);
		return new Conditions.UnaryOperation(op, operand);
	}

	@Test
	public void likeCopyKeepsTheCachedMatcher() {
		final Conditions.LikeSpec like = (Conditions.LikeSpec) OperatorConditions.operatorCondition(OP.LIKE);
		final Object matcher = new Object();
		like.putOtherValue("a%", matcher);
		// The copy must hand back the very matcher object cached under "a%", not an equal or
		// rebuilt one.
		assertSame(matcher, ((Conditions.LikeSpec) like.deepCopy()).getOtherValue("a%"));
	}

	@Test
	public void pairWithoutParentIsCopied() {
		final Conditions.MultiOperation pair = OperatorConditions.oneOperandPairCondition(
				term(Conditions.greater, 1), term(Conditions.less, 5));
		final Conditions.MultiOperation copy = (Conditions.MultiOperation) pair.deepCopy();
		assertNull(copy.getParent());
		assertEquals(2, copy.conditions.size());
		// A result of 0 means the copy compares equal in value to the pair it came from.
		assertEquals(0, OperatorConditions.compareValues(pair, copy));
	}

	@Test
	public void parentsDifferingInValueOrderTheirConditions() {
		final Conditions lower = OperatorConditions.nestedOneOperandCondition(
				term(Conditions.greater, 1), term(Conditions.less, 5));
		final Conditions higher = OperatorConditions.nestedOneOperandCondition(
				term(Conditions.greater, 2), term(Conditions.less, 5));
		// The two nested conditions differ only in the lower bound, 1 against 2. The lower one
		// sorts first, and swapping the arguments flips the sign.
		assertTrue(OperatorConditions.compareValues(lower, higher) < 0);
		assertTrue(OperatorConditions.compareValues(higher, lower) > 0);
	}
}
