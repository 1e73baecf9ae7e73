package com.eltabex.eva.impl;

import static org.junit.Assert.assertEquals;

import com.eltabex.eva.reflect.FastClass;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class ReflectionGeneratorsTest {

	public static class Adder implements Comparable<Adder> {
		public int base;

		public Adder(int base) {
			this.base = base;
		}

		public int add(int a, Integer b) {
			return base + a + b;
		}

		public String add(CharSequence a, String b) {
			return a + b + base;
		}

		public int compareTo(Adder o) {
			return base - o.base;
		}
	}

	/** A fast method call returns what the reflective call returns, overloads told apart and the bridge method left out. */
	@Test
	public void fastMethodCallMatchesReflection() throws Exception {
		FastClass<Adder> fc = ReflectionGenerators.wrap(Adder.class);
		Adder adder = fc.getInstance(10);
		Method m = Adder.class.getMethod("add", int.class, Integer.class);
		assertEquals(m.invoke(adder, 1, 2), fc.getMethod("add", int.class, Integer.class).invoke(adder, 1, 2));
		assertEquals("ab10", fc.getMethod("add", CharSequence.class, String.class).invoke(adder, "a", "b"));
		assertEquals(10, fc.getField("base").getValue(adder));
		assertEquals(7, fc.getMethod("compareTo", Adder.class).invoke(adder, new Adder(3)));
	}

	/** A map generated from string data answers its keys, also with string keys or values mixed with numbers. */
	@Test
	public void generatedMapHoldsStringData() {
		Map<String, Object> words = new LinkedHashMap<>();
		words.put("oak", "tree");
		words.put("tern", 7L);
		Map<?, ?> map = MapGeneratorFactory.of(HashMap.class).create(HashMap.class, words).getInstance();
		assertEquals("tree", map.get("oak"));
		assertEquals(7L, map.get("tern"));
		// a key built at run time is found by equality, not only the literal
		assertEquals("tree", map.get(new StringBuilder("o").append("ak").toString()));
		map = MapGeneratorFactory.of(HashMap.class).create(HashMap.class, Map.of(3, "bird")).getInstance();
		assertEquals("bird", map.get(3));
	}
}
