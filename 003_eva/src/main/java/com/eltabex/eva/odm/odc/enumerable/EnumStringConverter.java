/*
 * Converts enum constants to their declared names and back, for one enum class captured in init.
 * to writes name(), and from resolves a name through Enum.valueOf against the stored class, so
 * init must run before from. Null passes through unchanged in both directions, and equality
 * follows the enum class alone.
 */
package com.eltabex.eva.odm.odc.enumerable;

import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.StatefulWeightedConverter;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class EnumStringConverter extends StatefulWeightedConverter<Enum, String>{
	private final Condition<Enum> enumCondition=getCondition(Enum.class);
	private final Condition<String> stringCondition=getCondition(String.class);
	private Class<? extends Enum> enumType;
		
	@Override
	public int cost() {
		return 20000;
	}
	
	@Override
	public void init(Condition<?> in, Condition<?> out, ConverterSetting setting){
		// This cast is unchecked; a non-enum input type does not fail here, only later when
		// valueOf is called.
		enumType =(Class<? extends Enum>)in.getType();
	}
		
	@Override
	public Condition<Enum> getInCondition() {
		return enumCondition;
	}

	@Override
	public Condition<String> getOutCondition() {
		return stringCondition;
	}

	@Override
	public String to(Enum data) {
		return data==null?null:data.name();
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	public Enum from(String object) {
		// Matching is exact and case-sensitive: an unknown name makes Enum.valueOf throw
		// IllegalArgumentException rather than returning null.
		return object==null?null:Enum.valueOf(enumType, object);
	}
	
	@Override
	public int hashCode(){
		return enumType.hashCode();
	}
	
	@Override
	public boolean  equals(Object obj){
		if (!(obj instanceof EnumStringConverter)){
			return false;
		}
		// Identity comparison of the enum class, matching hashCode.
		return enumType==((EnumStringConverter)obj).enumType;
	}
}
