package com.eltabex.eva.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StaticGeneratorFactoryTest {

	public interface Named {
		String getName();

		void setName(String name);

		Object get();
	}

	/** A bean type that also has a method named just 'get' still gets a generator. */
	@Test
	public void beanWithThreeLetterMethodIsGenerated() {
		Named bean = StaticGeneratorFactory.create(Named.class).getInstance();
		assertNull(bean.getName());
		bean.setName("ann");
		assertEquals("ann", bean.getName());
	}
}
