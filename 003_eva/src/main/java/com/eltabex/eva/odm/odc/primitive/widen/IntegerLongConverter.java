/*
 * Converts between Integer and Long. The to method widens exactly, from narrows, and null maps to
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
public class IntegerLongConverter extends WidenConverter<Integer, Long>{
	private final Condition<Integer> inputCondition = getCondition(Integer.class);
	private final Condition<Long> outputCondition = getCondition(Long.class);

	@Override
	public Integer from(Long l) {
		// intValue keeps only the low 32 bits, so 4294967296 (2^32) becomes 0 and 2147483648
		// becomes -2147483648.
		return l == null ? 0 : l.intValue();
	}

	@Override
	public Condition<Integer> getInCondition() {
		return inputCondition;
	}

	@Override
	public Condition<Long> getOutCondition() {
		return outputCondition;
	}

	@Override
	public Long to(Integer o) {
		// Widening is exact and keeps the sign.
		return o == null ? 0 : o.longValue();
	}
}
