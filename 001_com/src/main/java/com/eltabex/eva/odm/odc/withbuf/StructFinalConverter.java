/*
 * Declares a one-way conversion that wraps an Object into a FINAL. validateIn and validateOut each
 * require @Struct on the condition before deferring to the inherited checks. The input condition
 * copies annotations from the nested FOO interface. The cost is fixed at 10000, double that of
 * StructConverter.
 */
package com.eltabex.eva.odm.odc.withbuf;

import com.eltabex.eva.anno.odm.NotCompleted;
import com.eltabex.eva.anno.struct.Struct;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterStack;
import com.eltabex.eva.odm.weighted.OneWayWeightedConverter;
import com.eltabex.eva.util.FINAL;

@NotCompleted
public class StructFinalConverter extends OneWayWeightedConverter<Object, FINAL> {
	
	@Override
	public boolean validateIn(final ConverterStack cs, final Condition<?> cond) {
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
	public boolean validateOut(final ConverterStack cs, final Condition<?> cond) {
		// The output condition needs @Struct as well, so a plain FINAL condition is refused here.
		if (!cond.isAnnotationPresent(Struct.class)) {
			return false;
		}
		// Object alrealdOK
		if (super.validateOut(cs, cond)) {
			return true;
		}
		return false;
	}

	@Override
	public int cost() {
		return 10000;
	}

	@Struct
	interface FOO {
	}
	
	@Override
	public Condition<Object> getInCondition() {
		return new Condition<Object>(Object.class, Object.class, FOO.class.getAnnotations());
	}

	private final Condition<FINAL> OK = getCondition(FINAL.class);
	@Override
	public Condition<FINAL> getOutCondition() {
		return OK;
	}

	@Override
	public FINAL to(Object i) {
		// The object is wrapped as given, null included, with no conversion of its content.
		return new FINAL(i);
	}

}
