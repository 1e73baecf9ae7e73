/*
 * Converts between Byte and BigInteger. Every byte converts exactly, but the reverse keeps only
 * the low eight bits, and null maps to 0 both ways.
 */
package com.eltabex.eva.odm.odc.primitive.widen;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.math.BigInteger;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class ByteBigIntegerConverter extends WidenConverter2<Byte, BigInteger> {
	private final Condition<Byte> inputCondition = getCondition(Byte.class);
	private final Condition<BigInteger> outputCondition = getCondition(BigInteger.class);

	@Override
	public Byte from(BigInteger object) {
		// byteValue keeps the low eight bits, so 300 becomes 44 and 128 becomes -128.
		return object == null ? 0 : object.byteValue();
	}

	@Override
	public Condition<Byte> getInCondition() {
		return inputCondition;
	}

	@Override
	public Condition<BigInteger> getOutCondition() {
		return outputCondition;
	}

	@Override
	public BigInteger to(Byte b) {
		// Widening through long keeps the sign, so byte -1 becomes BigInteger -1.
		return BigInteger.valueOf(b == null ? 0 : b.longValue());
	}
	
}
