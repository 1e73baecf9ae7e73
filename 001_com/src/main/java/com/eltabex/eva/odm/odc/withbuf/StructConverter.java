/*
 * Declares a stateful conversion between an Object whose condition carries @Struct and a byte[],
 * at a fixed cost of 5000. validateIn requires that annotation before the inherited check runs.
 * The input condition copies annotations from the nested FOO interface, and the byte[] output
 * condition is built once. Both to and from throw UnsupportedOperationException.
 */
package com.eltabex.eva.odm.odc.withbuf;

import com.eltabex.eva.anno.odm.NotCompleted;
import com.eltabex.eva.anno.struct.Struct;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.ConverterStack;
import com.eltabex.eva.odm.weighted.StatefulWeightedConverter;

@NotCompleted
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class StructConverter extends StatefulWeightedConverter<Object, byte[]> {
	
	@Override
	public boolean validateIn(final ConverterStack cs, final Condition<?> cond) {
		// Checking the annotation first means a condition without @Struct is refused without
		// consulting the inherited validation.
		if (!cond.isAnnotationPresent(Struct.class)) {
			return false;
		}
		// Object alrealdOK
		if (super.validateIn(cs, cond)) {
			return true;
		}
		return false;
	}

	@Override
	public int cost() {
		return 5000;
	}
	@Override
	public void init(final Condition<?> in, final Condition<?> out, final ConverterSetting as) {
	}

	@Override
	public Object from(byte[] buf) {
		throw new UnsupportedOperationException("[wOISr1001]");
	}

	@Struct
	interface FOO {
	}
	
	@Override
	public Condition<Object> getInCondition() {
		// Allocates a fresh Condition on each call, whereas the output condition is a single
		// field.
		return new Condition<Object>(Object.class, Object.class, FOO.class.getAnnotations());
	}

	private final Condition<byte[]> OK = getCondition(byte[].class);
	@Override
	public Condition<byte[]> getOutCondition() {
		return OK;
	}

	@Override
	public byte[] to(Object i) {
		throw new UnsupportedOperationException("[wOISr1002]");
	}

}
