/*
 * Converts an enum constant one way into a FINAL object that wraps it, at a fixed cost of 15000.
 * Only the forward to method is provided, and validateOut narrows which output conditions this
 * converter accepts.
 */
package com.eltabex.eva.odm.odc.enumerable;

import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterStack;
import com.eltabex.eva.odm.weighted.OneWayWeightedConverter;
import com.eltabex.eva.util.FINAL;

public class EnumFINALConverter extends OneWayWeightedConverter<Enum, FINAL> {
	@Override
	public int cost() {
		return 15000;
	}

	@Override
	public boolean validateOut(ConverterStack stack, Condition<?> out) {
		if(!super.validateOut(stack, out))
			return false;
		if(!Enum.class.isAssignableFrom(out.getType()))
			return false;
		return super.validateOut(stack, out);
	}

	private final Condition<Enum> inCondition = getCondition(Enum.class);
	private final Condition<FINAL> outCondition = getCondition(FINAL.class);

	@Override
	public Condition<Enum> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<FINAL> getOutCondition() {
		return outCondition;
	}

	@Override
	public FINAL to(Enum in) {
		return new FINAL(in);
	}
}
