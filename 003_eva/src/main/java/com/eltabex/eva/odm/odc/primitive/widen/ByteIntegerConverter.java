/*
 * Converts between Byte and Integer. The to method widens exactly, from narrows, and null maps to
 * 0 either way.
 */
package com.eltabex.eva.odm.odc.primitive.widen;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class ByteIntegerConverter extends WidenConverter<Byte, Integer>{
	private final Condition<Byte> inputCondition = getCondition(Byte.class);
	private final Condition<Integer> outputCondition = getCondition(Integer.class);

	@Override
	public Byte from(Integer i) {
		// byteValue keeps only the low eight bits, so 255 becomes -1 and 256 becomes 0.
		return i == null ? 0 : i.byteValue();
	}

	@Override
	public Condition<Byte> getInCondition() {
		return inputCondition;
	}

	@Override
	public Condition<Integer> getOutCondition() {
		return outputCondition;
	}

	@Override
	public Integer to(Byte o) {
		// Widening is exact and signed, so -1 stays -1.
		return o == null ? 0 : o.intValue();
	}
}
