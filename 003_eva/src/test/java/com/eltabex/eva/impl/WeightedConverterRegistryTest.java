/*
 * Registers an Integer to String converter and a Short to Integer converter. The registry must
 * pick a direct chain or a two-step chain through Integer, and reversed chains must convert back.
 * Unconnected types must yield no chain, and paths from one source type must be ranked.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConditionUtil;
import com.eltabex.eva.odm.OneWayConverter;
import com.eltabex.eva.odm.odc.primitive.IntegerStringConverter;
import com.eltabex.eva.odm.odc.primitive.widen.ShortIntegerConverter;
import com.eltabex.eva.odm.weighted.OneWayWeightedConverter;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class WeightedConverterRegistryTest {

	private static WeightedConverterRegistry registry() {
		WeightedConverterRegistry registry = new WeightedConverterRegistry();
		registry.register(new IntegerStringConverter());
		registry.register(new ShortIntegerConverter());
		return registry;
	}

	/**
	 * Passes the value through each converter in chain order, so the output of one step becomes
	 * the input of the next.
	 */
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
		// No converter goes straight from Short to String, so the chain runs through Integer. For
		// example, (short) -7 becomes Integer -7 and then "-7".
		assertEquals(2, twoStep.size());
		assertTrue(twoStep.getFirst() instanceof ShortIntegerConverter);
		assertTrue(twoStep.getLast() instanceof IntegerStringConverter);
		assertEquals("-7", run(twoStep, (short) -7));
		// The reversed chain must turn "-7" into an Integer and then into a Short to give back
		// (short) -7.
		assertEquals((short) -7, run(twoStep.reverse(), "-7"));
	}

	@Test
	public void noChainBetweenUnconnectedTypes() {
		WeightedConverterRegistry registry = registry();
		// With no chain linking String to Date, the best-chain lookup gives null and the full
		// lookup gives an empty result.
		assertNull(registry.getBestConverter(String.class, java.util.Date.class));
		assertTrue(registry.getConverter(String.class, java.util.Date.class).isEmpty());
	}

	/**
	 * Builds a stub converter whose in and out conditions come from the given classes and whose
	 * to() returns null. Only its place in the ranking is tested.
	 */
	private static <I, O> OneWayWeightedConverter<I, O> converter(final Class<I> in, final Class<O> out) {
		return new OneWayWeightedConverter<I, O>() {
			@Override
			public O to(I input) {
				return null;
			}

			@Override
			public Condition<I> getInCondition() {
				return ConditionUtil.getCondition(in);
			}

			@Override
			public Condition<O> getOutCondition() {
				return ConditionUtil.getCondition(out);
			}
		};
	}

	/** Paths from a source rank the narrower source first, even when their targets rank the other way. */
	@Test
	public void pathsFromSourceRankBySourceSideFirst() {
		WeightedConverterRegistry registry = new WeightedConverterRegistry();
		OneWayWeightedConverter<List, CharSequence> wideSource = converter(List.class, CharSequence.class);
		OneWayWeightedConverter<ArrayList, String> narrowSource = converter(ArrayList.class, String.class);
		registry.register(wideSource);
		registry.register(narrowSource);
		// ArrayList is a List, so both stubs start a path from it.
		List<ConverterChain> paths = registry.getConverterFrom(ArrayList.class);
		assertEquals(2, paths.size());
		assertSame(narrowSource, paths.get(0).getFirst());
		assertSame(wideSource, paths.get(1).getFirst());
	}
}
