/*
 * Converts between Byte and Short. The to method widens exactly, from narrows, and null maps to 0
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
public class ByteShortConverter extends WidenConverter<Byte, Short>{
	private final Condition<Byte> inputCondition = getCondition(Byte.class);
	private final Condition<Short> outputCondition = getCondition(Short.class);

	@Override
	public Byte from(Short s) {
		// byteValue keeps only the low eight bits, so 200 becomes -56 and 256 becomes 0.
		return s == null ? 0 : s.byteValue();
	}

	@Override
	public Condition<Byte> getInCondition() {
		return inputCondition;
	}

	@Override
	public Condition<Short> getOutCondition() {
		return outputCondition;
	}

	@Override
	public Short to(Byte o) {
		// Widening is exact and keeps the sign, so -56 stays -56.
		return o == null ? 0 : o.shortValue();
	}
}
