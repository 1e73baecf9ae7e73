/*
 * Maps enum constants to their ordinal integers and back, for one enum class fixed at init time.
 * init reads the concrete enum type from the input condition and caches its values() array. to and
 * from then only read the ordinal or index that cached array. Converter equality and hash depend
 * solely on that enum class, so converters built for the same enum compare equal.
 */
package com.eltabex.eva.odm.odc.enumerable;

import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.StatefulWeightedConverter;

import java.lang.reflect.InvocationTargetException;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class EnumIntConverter extends StatefulWeightedConverter<Enum, Integer>{
	private final Condition<Enum> enumCondition=getCondition(Enum.class);
	private final Condition<Integer> integerCondition=getCondition(Integer.class);
	/**
	 * Filled by init from the enum's static values() method and indexed by ordinal in from, so
	 * from needs init to have run first.
	 */
	private Enum[] enumValues;
	private Class<?> type;
		
	@Override
	public int cost() {
		return 15000;
	}
	
	@Override
	public void init(Condition<?> in, Condition<?> out, ConverterSetting setting){		
		try {
			type=in.getType();
			// values() is static, so it is invoked with a null receiver. Every reflective failure
			// is rethrown as IllegalStateException with its own code.
			enumValues =(Enum[])in.getMethod("values").invoke(null);
		}catch (IllegalArgumentException e) {
			throw new IllegalStateException("[eOIEr1001]"+e.getMessage(),e);
		} catch (SecurityException e) {
			throw new IllegalStateException("[eOIEr1002]"+e.getMessage(),e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("[eOIEr1003]"+e.getMessage(),e);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException("[eOIEr1004]"+e.getMessage(),e);
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException("[eOIEr1005]"+e.getMessage(),e);
		}
	}
		
	@Override
	public Condition<Enum> getInCondition() {
		return enumCondition;
	}

	@Override
	public Condition<Integer> getOutCondition() {
		return integerCondition;
	}

	@Override
	public Integer to(Enum data) {
		// A null constant is written as 0, the same as the first declared constant, so null does
		// not survive a round trip through from.
		return data==null?0:data.ordinal();
	}

	@Override
	public Enum from(Integer object) {
		// A null integer reads index 0. Any index outside 0..values().length-1 throws
		// ArrayIndexOutOfBoundsException; for example, 3 on a three-constant enum.
		return enumValues[object==null?0:object.intValue()];
	}
	
	@Override
	public int hashCode(){
		return type.hashCode();
	}
	
	@Override
	public boolean  equals(Object obj){
		if (!(obj instanceof EnumIntConverter)){
			return false;
		}
		// Class objects are compared by identity, which is consistent with hashCode using the same
		// field.
		return type==((EnumIntConverter)obj).type;
	}
}
