/*
 * Declares a one-way conversion that wraps an Object into a FINAL. Both the input and the output
 * conditions must carry @BitStruct before the inherited checks are consulted. The input condition
 * takes its annotations from the nested FOO interface. The cost of 10000 is twice that of
 * BitStructConverter.
 */
package com.eltabex.eva.odm.odc.withbuf;

import com.eltabex.eva.anno.bitstruct.BitStruct;
import com.eltabex.eva.anno.odm.NotCompleted;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterStack;
import com.eltabex.eva.odm.weighted.OneWayWeightedConverter;
import com.eltabex.eva.util.FINAL;

@NotCompleted
public class BitStructFinalConverter extends OneWayWeightedConverter<Object, FINAL> {
	
	@Override
	public boolean validateIn(final ConverterStack cs, final Condition<?> cond) {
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
	public boolean validateOut(final ConverterStack cs, final Condition<?> cond) {
		// The output side needs @BitStruct too, so a FINAL condition without it is refused even if
		// the inherited check would accept it.
		if (!cond.isAnnotationPresent(BitStruct.class)) {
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

	@BitStruct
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
		// The input is passed to FINAL unchanged, null included.
		return new FINAL(i);
	}

}
