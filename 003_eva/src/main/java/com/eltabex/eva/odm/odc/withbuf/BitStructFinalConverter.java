/*
 * Declares a one-way converter that wraps an object whose condition carries BitStruct into a
 * FINAL. Both validateIn and validateOut demand the annotation before deferring to the superclass,
 * and its cost of 10 000 is twice that of the byte-array converters.
 */
package com.eltabex.eva.odm.odc.withbuf;

import com.eltabex.eva.anno.bitstruct.BitStruct;
import com.eltabex.eva.anno.odm.NotCompleted;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterStack;
import com.eltabex.eva.odm.weighted.OneWayWeightedConverter;
import com.eltabex.eva.util.FINAL;

@NotCompleted
public class BitStructFinalConverter extends OneWayWeightedConverter<Object, FINAL>{

	@BitStruct
	static interface FOO {
	}
	
	private final Condition<FINAL> bitStructFinalCondition = getCondition(FINAL.class);

	@Override
	public boolean validateIn(ConverterStack argConverterStack, Condition<?> argCond) {
		// The superclass check is reached only when the condition carries BitStruct.
		return argCond.isAnnotationPresent(BitStruct.class) && super.validateIn(argConverterStack, argCond);
	}

	@Override
	public boolean validateOut(ConverterStack argConverterStack, Condition<?> argCond) {
		// The same gate applies to the output condition as to the input condition.
		return argCond.isAnnotationPresent(BitStruct.class) && super.validateOut(argConverterStack, argCond);
	}

	@Override
	public int cost() {
		return 10_000;
	}

	@Override
	public Condition<Object> getInCondition() {
		return new Condition<Object>(Object.class, Object.class, FOO.class.getAnnotations());
	}

	@Override
	public Condition<FINAL> getOutCondition() {
		return this.bitStructFinalCondition;
	}

	@Override
	public FINAL to(Object argT) {
		// The argument is stored in the FINAL as it stands, with no conversion.
		return new FINAL(argT);
	}
}
