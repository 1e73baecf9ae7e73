/*
 * A one-way weighted converter accepts a value whose condition carries Struct and wraps it
 * unchanged in a FINAL. Its input condition is copied from the annotations of the nested FOO, and
 * its output condition is the FINAL condition built once per instance.
 */
package com.eltabex.eva.odm.odc.withbuf;

import com.eltabex.eva.anno.odm.NotCompleted;
import com.eltabex.eva.anno.struct.Struct;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterStack;
import com.eltabex.eva.odm.weighted.OneWayWeightedConverter;
import com.eltabex.eva.util.FINAL;

/**
 * Wraps a Struct-annotated value into FINAL, in one direction only.
 */
@NotCompleted
public class StructFinalConverter extends OneWayWeightedConverter<Object, FINAL> {

	@Struct
	static interface FOO {
	}

	private final Condition<FINAL> structFinalCondition = getCondition(FINAL.class);

	@Override
	public boolean validateIn(ConverterStack argConverterStack, Condition<?> argCond) {
		// The Struct check runs first; when it fails, super.validateIn is not called.
		return argCond.isAnnotationPresent(Struct.class) && super.validateIn(argConverterStack, argCond);
	}

	@Override
	public boolean validateOut(ConverterStack argConverterStack, Condition<?> argCond) {
		// Both sides must carry Struct, as must the input in validateIn.
		return argCond.isAnnotationPresent(Struct.class) && super.validateOut(argConverterStack, argCond);
	}

	@Override
	public int cost() {
		// Twice the 5000 of the Struct-to-byte[] converter.
		return 10_000;
	}

	@Override
	public Condition<Object> getInCondition() {
		// A new Condition is built on each call, unlike the cached output condition.
		return new Condition<Object>(Object.class, Object.class, FOO.class.getAnnotations());
	}

	@Override
	public Condition<FINAL> getOutCondition() {
		return this.structFinalCondition;
	}

	@Override
	public FINAL to(Object argT) {
		return new FINAL(argT);
	}
}
