package com.eltabex.eva.impl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConstructorFinderTest {

	public static class Pair {
		public Pair(Integer first, Integer second) {
		}
	}

	/** A constructor taking the arguments' own wrapper classes is found by the any-arity finder. */
	@Test
	public void anyArityFinderFindsWrapperConstructor() throws Exception {
		assertEquals(Pair.class.getConstructor(Integer.class, Integer.class),
				ConstructorFinder.findConstructorForArgs(Pair.class, 1, 2));
	}
}
