/*
 * Wraps an acceptable Serializable value in a FINAL, implementing only the forward to on a one-way
 * weighted parent. validateIn applies the same exclusions as the byte-array serializer. Those
 * exclusions cover boolean, BigInteger, BigDecimal, arrays, strings, enums, collections, sets and
 * maps. validateOut first requires a target type assignable to Serializable, then applies the same
 * list before asking the parent. Its fixed cost of 20000 is 5000 above the 15000 of
 * SerializableBytesConverter.
 */
package com.eltabex.eva.odm.odc.serializable;

import com.eltabex.eva.impl.ConditionFactory5;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterStack;
import com.eltabex.eva.odm.weighted.OneWayWeightedConverter;
import com.eltabex.eva.util.FINAL;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class SerializableFINALConverter extends OneWayWeightedConverter<Serializable, FINAL> {
	
	private final Condition<Serializable> inCondition;
	
	private final Condition<FINAL> outCondition;
	
	////////////////////////////
	
	public SerializableFINALConverter() {
		super();
		
		this.inCondition = getCondition(Serializable.class);
		this.outCondition = getCondition(FINAL.class);
	}
	
	////////////////////////////
	
	@Override
	public int cost() {
		// Constant weight handed to the weighted framework on every call.
		return 20000;
	}
	
	@Override
	public boolean validateIn(ConverterStack stack, Condition<?> in) {
		// Same exclusion list as validateOut below, without its leading Serializable test. A match
		// on any entry returns false before the parent check.
		if (ConditionFactory5.isBooleanCondition(in)) return false;
		
		if (in.getType() == BigInteger.class) return false;
		
		if (in.getType() == BigDecimal.class) return false;
		
		if (in.isArray()) return false;
		
		if (String.class.isAssignableFrom(in.getType())) return false;
		
		if (Enum.class.isAssignableFrom(in.getType())) return false;
		
		if (Collection.class.isAssignableFrom(in.getType())) return false;
		if (Set.class.isAssignableFrom(in.getType())) return false;
		if (Map.class.isAssignableFrom(in.getType())) return false;
		
		return super.validateIn(stack, in);
	}
	
	@Override
	public boolean validateOut(ConverterStack stack, Condition<?> out) {
		// This test runs first, so a non-serializable target type is rejected before any of the
		// family checks.
		if (!Serializable.class.isAssignableFrom(out.getType())) return false;
		
		if (ConditionFactory5.isBooleanCondition(out)) return false;
		
		if (out.getType() == BigInteger.class) return false;
		
		if (out.getType() == BigDecimal.class) return false;
		
		if (out.isArray()) return false;
		
		if (String.class.isAssignableFrom(out.getType())) return false;
		
		if (Enum.class.isAssignableFrom(out.getType())) return false;
		
		if (Collection.class.isAssignableFrom(out.getType())) return false;
		if (Set.class.isAssignableFrom(out.getType())) return false;
		if (Map.class.isAssignableFrom(out.getType())) return false;
		
		return super.validateOut(stack, out);
	}
	
	////////////////////////////
	
	@Override
	public FINAL to(Serializable data) {
		// There is no null check here, so a null input is passed straight to the FINAL
		// constructor.
		return new FINAL(data);
	}
	
	@Override
	public Condition<Serializable> getInCondition() {
		return inCondition;
	}
	
	@Override
	public Condition<FINAL> getOutCondition() {
		return outCondition;
	}
	
}
