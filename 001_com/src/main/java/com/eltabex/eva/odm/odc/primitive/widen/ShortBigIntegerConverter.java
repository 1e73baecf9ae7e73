/*
 * Converts between Short and BigInteger at the fixed cost of 5 from WidenConverter2. The to
 * direction widens exactly, while from keeps only the low 16 bits, and both directions map null to
 * zero rather than to null.
 */
package com.eltabex.eva.odm.odc.primitive.widen;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.math.BigInteger;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class ShortBigIntegerConverter extends WidenConverter2<Short, BigInteger> {

	private final Condition<Short>			inCondition		=	getCondition(Short.class);
	private final Condition<BigInteger>		outCondition	=	getCondition(BigInteger.class);

	@Override
	public Short from(BigInteger integer) {
		// shortValue keeps the low 16 bits, so 65537 becomes 1 and 32768 becomes -32768.
		return integer == null ? (short)0 : integer.shortValue();
	}

	@Override
	public Condition<Short> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<BigInteger> getOutCondition() {
		return outCondition;
	}

	@Override
	public BigInteger to(Short s) {
		return BigInteger.valueOf(s == null ? 0 : s);
	}
}
