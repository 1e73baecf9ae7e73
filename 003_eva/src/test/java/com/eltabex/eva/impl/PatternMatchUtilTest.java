package com.eltabex.eva.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltabex.eva.cache.CacheConfig;

import org.junit.Test;

/**
 * In-memory LIKE on string values, as the LIKE and NOT LIKE filters call it: the row value first,
 * the pattern second; _ and % are the wildcards.
 */
public class PatternMatchUtilTest {

	@Test
	public void valueIsMatchedAgainstThePattern() {
		assertTrue(PatternMatchUtil.matches2("abc", "a%"));
		assertFalse(PatternMatchUtil.matches2("abc", "x%"));
		assertTrue(PatternMatchUtil.notMatches("abc", "x_c"));
		assertFalse(PatternMatchUtil.notMatches("abc", "a_c"));
	}

	@Test
	public void regexMetacharactersInThePatternAreLiteral() {
		assertTrue(PatternMatchUtil.matches2("1+1=2", "1+1%"));
		assertTrue(PatternMatchUtil.matches2("a.c", "a.c"));
		assertFalse(PatternMatchUtil.matches2("abc", "a.c"));
	}

	@Test
	public void regularExpressionModeKeepsRegexMeaning() {
		CacheConfig.REGULAR_EXPRESSION_LIKE = true;
		try {
			assertTrue(PatternMatchUtil.matches2("abc", "a.c"));
		} finally {
			CacheConfig.REGULAR_EXPRESSION_LIKE = false;
		}
	}
}
