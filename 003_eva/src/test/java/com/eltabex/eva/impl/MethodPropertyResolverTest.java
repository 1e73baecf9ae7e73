package com.eltabex.eva.impl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MethodPropertyResolverTest {

	public interface Lamp {
		boolean isOn();

		boolean getOn();

		void setOn(boolean on);

		void run();

		void setLevel(int level);

		void setLevel(String level);
	}

	private static int register(MethodPropertyResolver<Lamp> r, String name, Class<?>... params) throws Exception {
		return r.registerMethod(Lamp.class.getMethod(name, params));
	}

	/** A three-letter method that is no accessor gets no index instead of a string index error. */
	@Test
	public void threeLetterMethodHasNoIndex() throws Exception {
		MethodPropertyResolver<Lamp> r = new MethodPropertyResolver<Lamp>(Lamp.class);
		assertEquals(-1, r.getPropertyIndex(Lamp.class.getMethod("run")));
		assertEquals(-1, register(r, "run"));
	}

	/** The is and get forms of one getter pair into one property, whatever comes first, and the setter joins it. */
	@Test
	public void isAndGetFormsPairBeforeTheSetter() throws Exception {
		MethodPropertyResolver<Lamp> r = new MethodPropertyResolver<Lamp>(Lamp.class);
		assertEquals(0, register(r, "isOn"));
		assertEquals(0, register(r, "getOn"));
		assertEquals(0, register(r, "setOn", boolean.class));
		assertEquals(Lamp.class.getMethod("setOn", boolean.class), r.getSetter(0));
		assertEquals("getOn", r.getGetter(0).getName());
	}

	/** Two overloaded setters without a getter are a wrong property definition. */
	@Test(expected = IllegalArgumentException.class)
	public void overloadedSettersWithoutGetterAreRejected() throws Exception {
		MethodPropertyResolver<Lamp> r = new MethodPropertyResolver<Lamp>(Lamp.class);
		register(r, "setLevel", int.class);
		register(r, "setLevel", String.class);
	}
}
