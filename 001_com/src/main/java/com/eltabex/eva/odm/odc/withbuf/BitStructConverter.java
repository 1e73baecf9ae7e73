/*
 * Declares a stateful conversion between an Object whose condition carries @BitStruct and a
 * byte[], at a fixed cost of 5000. validateIn first requires that annotation and then defers to
 * the inherited check. The input condition takes its annotations from the nested FOO interface,
 * the byte[] output condition is built once, and both to and from throw
 * UnsupportedOperationException.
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
	
	@Override
	public final boolean validateIn(final ConverterStack cs, final Condition<?> cond) {
		// The annotation test runs first, so a condition without @BitStruct is refused before the
		// inherited type check runs.
		if (!cond.isAnnotationPresent(BitStruct.class)) {
			return false;
		}
		// Object alrealdOK
		if (super.validateIn(cs, cond)) {
			return true;
		}
		return false;
	}

	@Override
	public final int cost() {
		return 5000;
	}
	@Override
	public final void init(final Condition<?> in, final Condition<?> out, final ConverterSetting as) {
	}

	@Override
	public final Object from(byte[] buf) {
		throw new UnsupportedOperationException("[wOIBr1001]");
	}

	@BitStruct
	interface FOO {
	}
	
	@Override
	public final Condition<Object> getInCondition() {
		// A new Condition is built on every call, unlike the output condition, which is created
		// once per instance.
		return new Condition<Object>(Object.class, Object.class, FOO.class.getAnnotations());
	}

	private final Condition<byte[]> OK = getCondition(byte[].class);
	@Override
	public final Condition<byte[]> getOutCondition() {
		return OK;
	}

	@Override
	public final byte[] to(Object i) {
		throw new UnsupportedOperationException("[wOIBr1002]");
	}

}
