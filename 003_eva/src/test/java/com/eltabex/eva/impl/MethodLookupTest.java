package com.eltabex.eva.impl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MethodLookupTest {

	public static class Adder {
		public Integer add(Integer a, Integer b) {
			return a + b;
		}
	}

	/** A method taking the arguments' own wrapper classes is found by the any-arity lookup. */
	@Test
	public void anyArityLookupFindsWrapperMethod() throws Exception {
		assertEquals(Adder.class.getMethod("add", Integer.class, Integer.class),
				MethodLookup.findMethod(Adder.class, "add", new Object[] { 1, 2 }));
	}
}
