/*
 * Converts Short to Long and back, with zero standing in for null either way. The conditions for
 * both types are fetched once at construction and returned by the getters.
 */
package com.eltabex.eva.odm.odc.primitive.widen;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class ShortLongConverter extends WidenConverter<Short, Long> {
	
	private final Condition<Short> inCondition;
	
	private final Condition<Long> outCondition;
	
	////////////////////////////
	
	public ShortLongConverter() {
		super();
		
		this.inCondition = getCondition(Short.class);
		this.outCondition = getCondition(Long.class);
	}
	
	@Override
	public Short from(Long object) {
		// Narrowing keeps only the low 16 bits, so 65537L gives 1 and -65536L gives 0.
		return object == null ? (short) 0 : object.shortValue();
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
	public Long to(Short data) {
		// Widening extends the sign, so (short) -1 becomes -1L. A null input yields 0L.
		return data == null ? 0L : data.longValue();
	}
	
}
