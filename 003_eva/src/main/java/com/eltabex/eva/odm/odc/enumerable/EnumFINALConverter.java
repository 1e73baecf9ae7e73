/*
 * Converts enum constants one way into FINAL wrappers, exposing fixed Enum-in and FINAL-out
 * conditions to the weighted converter framework. The only conversion logic is wrapping the
 * constant in a new FINAL, and validateOut narrows which output conditions this converter will
 * accept.
 */
package com.eltabex.eva.odm.odc.enumerable;

import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterStack;
import com.eltabex.eva.odm.weighted.OneWayWeightedConverter;
import com.eltabex.eva.util.FINAL;

public class EnumFINALConverter extends OneWayWeightedConverter<Enum, FINAL>{
	private final Condition<Enum> enumCondition=getCondition(Enum.class);
	private final Condition<FINAL> finalCondition=getCondition(FINAL.class);
	@Override
	public int cost() {
		return 15000;
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	public boolean validateOut(ConverterStack stack, Condition<?> out){
		// The inherited check must pass first; after that the converter also requires the output
		// condition's type to be assignable to Enum, so an output type outside the Enum hierarchy
		// is rejected here.
		if (!super.validateOut(stack, out)){
			return false;
		}
		if (!Enum.class.isAssignableFrom(out.getType())) {
			return false;
		}
		return super.validateOut(stack, out);
	}
	
	@Override
	public Condition<Enum> getInCondition() {
		return enumCondition;
	}
	
	@Override
	public Condition<FINAL> getOutCondition() {
		return finalCondition;
	}

	@Override
	public FINAL to(Enum data) {
		return new FINAL(data);
	}	
}
