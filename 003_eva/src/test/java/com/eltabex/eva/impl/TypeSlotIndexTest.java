package com.eltabex.eva.impl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TypeSlotIndexTest {

	/** Every registered name is listed once, in order, with its slot in its own type bucket. */
	@Test
	public void registeredNamesAreListedWithTheirSlots() {
		TypeSlotIndex<Object> index = new TypeSlotIndex<Object>(Object.class);
		assertEquals(0, index.register("a", int.class));
		assertEquals(1, index.register("b", int.class));
		assertEquals(0, index.register("c", String.class));
		assertEquals(1, index.register("b", int.class));
		assertEquals(3, index.size());
		assertEquals("c", index.nameAt(2));
		assertEquals(0, index.indexAt(2));
		assertEquals(1, index.indexAt(1));
	}
}
