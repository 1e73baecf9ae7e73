package com.eltabex.eva.impl;

import com.eltabex.eva.odm.OneWayConverter;
import com.eltabex.eva.odm.odc.primitive.IntegerStringConverter;
import com.eltabex.eva.odm.odc.primitive.widen.ShortIntegerConverter;
import com.eltabex.eva.odm.weighted.OneWayWeightedConverter;
import org.junit.Test;

import static org.junit.Assert.*;

public class WeightedConverterRegistryTest {

	private static WeightedConverterRegistry registry() {
		WeightedConverterRegistry registry = new WeightedConverterRegistry();
		registry.register(new IntegerStringConverter());
		registry.register(new ShortIntegerConverter());
		return registry;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static Object run(ConverterChain chain, Object value) {
		for (OneWayWeightedConverter c : chain.getConverters()) {
			value = ((OneWayConverter) c).to(value);
		}
		return value;
	}

	@Test
	public void bestConverterFindsDirectAndTwoStepChainsThatRoundTrip() {
		WeightedConverterRegistry registry = registry();

		ConverterChain direct = registry.getBestConverter(Integer.class, String.class);
		assertEquals(1, direct.size());
		assertEquals("42", run(direct, 42));
		assertEquals(42, run(direct.reverse(), "42"));

		ConverterChain twoStep = registry.getBestConverter(Short.class, String.class);
		assertEquals(2, twoStep.size());
		assertTrue(twoStep.getFirst() instanceof ShortIntegerConverter);
		assertTrue(twoStep.getLast() instanceof IntegerStringConverter);
		assertEquals("-7", run(twoStep, (short) -7));
		assertEquals((short) -7, run(twoStep.reverse(), "-7"));
	}

	@Test
	public void noChainBetweenUnconnectedTypes() {
		WeightedConverterRegistry registry = registry();
		assertNull(registry.getBestConverter(String.class, java.util.Date.class));
		assertTrue(registry.getConverter(String.class, java.util.Date.class).isEmpty());
	}
}
