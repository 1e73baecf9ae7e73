/*
 * Converts between Byte and Long. The to method widens exactly, from narrows, and null maps to 0
 * either way.
 */
package com.eltabex.eva.odm.odc.primitive.widen;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class ByteLongConverter extends WidenConverter<Byte, Long>{
	private final Condition<Byte> inputCondition = getCondition(Byte.class);
	private final Condition<Long> outputCondition = getCondition(Long.class);

	@Override
	public Byte from(Long l) {
		// byteValue keeps only the low eight bits, so 255 becomes -1 and 384 becomes -128.
		return l == null ? 0 : l.byteValue();
	}

	@Override
	public Condition<Byte> getInCondition() {
		return inputCondition;
	}

	@Override
	public Condition<Long> getOutCondition() {
		return outputCondition;
	}

	@Override
	public Long to(Byte o) {
		// Widening is exact and keeps the sign, so -128 stays -128.
		return o == null ? 0 : o.longValue();
	}
}
