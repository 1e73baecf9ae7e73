/*
 * Builds one-step ConversionPath objects around stub converters and checks the order that both
 * CPComparator orders give them.
 */
package com.eltabex.eva.odm.weighted;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConditionUtil;

public class CPComparatorTest {

	/**
	 * The stub never converts anything; its in and out conditions, taken from the two classes,
	 * describe the path.
	 */
	private static <I, O> ConversionPath path(final Class<I> in, final Class<O> out) {
		return new ConversionPath(new OneWayWeightedConverter<?, ?>[] { new OneWayWeightedConverter<I, O>() {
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
		} });
	}

	/** With both ends differing, the source side decides in CLOSER_TO_SOURCE and the target side in CLOSER_TO_TARGET. */
	@Test
	public void sourceSideDecidesSourceFirstOrder() {
		ConversionPath narrowSource = path(ArrayList.class, String.class);
		ConversionPath wideSource = path(List.class, CharSequence.class);
		// ArrayList is narrower than List, so the source-first order ranks the narrow path first.
		assertTrue(CPComparator.CLOSER_TO_SOURCE.compare(narrowSource, wideSource) < 0);
		assertTrue(CPComparator.CLOSER_TO_SOURCE.compare(wideSource, narrowSource) > 0);
		// With the target side deciding, the same pair comes out the other way round.
		assertTrue(CPComparator.CLOSER_TO_TARGET.compare(narrowSource, wideSource) > 0);
	}
}
