/*
 * Converts between Short and Long at WidenConverter's cost of 1, mapping null to zero in both
 * directions.
 */
package com.eltabex.eva.odm.odc.primitive.widen;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class ShortLongConverter extends WidenConverter<Short, Long> {

	private final Condition<Short>		inCondition		=	getCondition(Short.class);
	private final Condition<Long>		outCondition	=	getCondition(Long.class);

	@Override
	public Short from(Long l) {
		// Narrowing keeps the low 16 bits, so 65536L becomes 0 and 40000L becomes -25536.
		return l == null ? (short)0 : l.shortValue();
	}

	@Override
	public Condition<Short> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<Long> getOutCondition() {
		return outCondition;
	}

	@Override
	public Long to(Short s) {
		// Widening is exact, so every short comes back unchanged through from.
		return s == null ? 0L : s.longValue();
	}
}
