/*
 * Gives subclasses a fixed cost of 1 and a toString built from the names of their in and out
 * conditions.
 */
package com.eltabex.eva.odm.odc.primitive.widen;

import com.eltabex.eva.odm.weighted.WeightedConverter;

public abstract class WidenConverter<IN,OUT> extends WeightedConverter<IN, OUT>{

	@Override
	public int cost() {
		return 1;
	}

	@Override
	public String toString(){
		return "Wconverter of "+getInCondition().getName()+" to "+getOutCondition().getName();
	}
}
