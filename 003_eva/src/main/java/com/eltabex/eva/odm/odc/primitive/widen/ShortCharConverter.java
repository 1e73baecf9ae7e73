/*
 * Converts between Short and Character in both directions by reusing the same 16 bits, with null
 * mapped to zero on either side. The constructor resolves the two Condition fields once, and the
 * getters return them.
 */
package com.eltabex.eva.odm.odc.primitive.widen;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class ShortCharConverter extends WidenConverter<Short, Character> {
	
	private final Condition<Short> inCondition;
	
	private final Condition<Character> outCondition;
	
	////////////////////////////
	
	public ShortCharConverter() {
		super();
		
		this.inCondition = getCondition(Short.class);
		this.outCondition = getCondition(Character.class);
	}
	
	@Override
	public Short from(Character object) {
		return object == null ? (short) 0 : (short) object.charValue();
	}
	
	@Override
	public Condition<Short> getInCondition() {
		return inCondition;
	}
	
	@Override
	public Condition<Character> getOutCondition() {
		return outCondition;
	}
	
	@Override
	public Character to(Short data) {
		return data == null ? '\0' : (char) data.shortValue();
	}
	
}
