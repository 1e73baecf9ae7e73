/*
 * Converts Short to Integer and back, substituting zero for null in both directions. The
 * constructor looks up the Short and Integer conditions once, and the getters return them.
 */
package com.eltabex.eva.odm.odc.primitive.widen;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class ShortIntegerConverter extends WidenConverter<Short, Integer> {
	
	private final Condition<Short> inCondition;
	
	private final Condition<Integer> outCondition;
	
	////////////////////////////
	
	public ShortIntegerConverter() {
		super();
		
		this.inCondition = getCondition(Short.class);
		this.outCondition = getCondition(Integer.class);
	}
	
	@Override
	public Short from(Integer object) {
		// shortValue keeps only the low 16 bits, so 70000 becomes 4464 and 32768 becomes -32768.
		// Null gives 0.
		return object == null ? (short) 0 : object.shortValue();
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
	public Integer to(Short data) {
		// Widening keeps sign and value exactly, so -5 stays -5. A null Short becomes 0, not null.
		return data == null ? 0 : data.intValue();
	}
	
}
