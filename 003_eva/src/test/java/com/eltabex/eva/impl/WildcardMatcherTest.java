package com.eltabex.eva.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Whether one LIKE pattern is covered by another, as ConditionMatcher asks it of two LIKE
 * conditions.
 */
public class WildcardMatcherTest {

	@Test
	public void middlePieceIsFoundInALaterPieceOfALongerPattern() {
		assertTrue(WildcardMatcher.matchesPatterns("%y%", "%xbx%y%"));
		assertFalse(WildcardMatcher.matchesPatterns("%z%", "%xbx%y%"));
	}
}
