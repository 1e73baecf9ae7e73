/*
 * Converts between Short and Integer at WidenConverter's cost of 1. The to direction widens
 * without loss, while from truncates to the low 16 bits, and null becomes 0 in both directions.
 */
package com.eltabex.eva.odm.odc.primitive.widen;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class ShortIntegerConverter extends WidenConverter<Short, Integer> {

	private final Condition<Short>			inCondition		=	getCondition(Short.class);
	private final Condition<Integer>		outCondition	=	getCondition(Integer.class);

	@Override
	public Short from(Integer integer) {
		// Values outside the short range wrap, so 70000 becomes 70000 - 65536 = 4464.
		return integer == null ? (short)0 : integer.shortValue();
	}

	@Override
	public Condition<Short> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<Integer> getOutCondition() {
		return outCondition;
	}

	@Override
	public Integer to(Short s) {
		return s == null ? 0 : s.intValue();
	}
}
