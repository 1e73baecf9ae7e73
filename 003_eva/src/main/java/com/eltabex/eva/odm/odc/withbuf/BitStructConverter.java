/*
 * Declares a weighted, stateful converter between objects whose condition carries the BitStruct
 * annotation and byte arrays. validateIn admits only BitStruct-annotated conditions, and
 * getInCondition builds its condition from the annotations on the nested FOO interface.
 */
package com.eltabex.eva.odm.odc.withbuf;

import com.eltabex.eva.anno.bitstruct.BitStruct;
import com.eltabex.eva.anno.odm.NotCompleted;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.ConverterStack;
import com.eltabex.eva.odm.weighted.StatefulWeightedConverter;

@NotCompleted
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public final class BitStructConverter extends StatefulWeightedConverter<Object, byte[]> {
	
	/**
	 * FOO is never implemented; it carries the BitStruct annotation that getInCondition copies
	 * into the input condition.
	 */
	@BitStruct
	static interface FOO {
	}
	
	/**
	 * Built once per instance and handed back by getOutCondition on every call.
	 */
	private final Condition<byte[]> bitStructBytesCondition = getCondition(byte[].class);

	@Override
	public boolean validateIn(ConverterStack argConverterStack, Condition<?> argCond) {
		// The annotation test comes first, so the superclass check runs only for
		// BitStruct-annotated conditions.
		return argCond.isAnnotationPresent(BitStruct.class) && super.validateIn(argConverterStack, argCond);
	}

	@Override
	public Condition<Object> getInCondition() {
		// A new Condition is created on each call, holding FOO's annotations.
		return new Condition<Object>(Object.class, Object.class, FOO.class.getAnnotations());
	}

	@Override
	public Condition<byte[]> getOutCondition() {
		return this.bitStructBytesCondition;
	}

	@Override
	public int cost() {
		return 5000;
	}

	@Override
	public void init(Condition<?> argIn, Condition<?> argOut, ConverterSetting argSetting) {
	}

	@Override
	public byte[] to(Object argT) {
		throw new UnsupportedOperationException("[wOIBr1002]");
	}

	@Override
	public Object from(byte[] bytes) {
		throw new UnsupportedOperationException("[wOIBr1001]");
	}
}
