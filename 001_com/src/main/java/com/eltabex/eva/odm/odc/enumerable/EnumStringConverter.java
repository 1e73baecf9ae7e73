/*
 * Converts an enum constant to its name and back, at a cost of 20000. init records the concrete
 * enum type from the input condition; from needs that type to resolve a name, and hashCode and
 * equals compare it.
 */
package com.eltabex.eva.odm.odc.enumerable;

import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.StatefulWeightedConverter;

/**
 * Only working for certain enumeration.
 */
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class EnumStringConverter extends StatefulWeightedConverter<Enum, String> {
	@Override
	public int cost() {
		return 20000;
	}

	private Class<? extends Enum> enumType;

	@Override
	public void init(Condition<?> cdtn, Condition<?> outCdtn, ConverterSetting cs) {
		enumType = (Class<? extends Enum>)cdtn.getType();
	}

	@Override
	public Enum from(String in) {
		// valueOf matches the exact, case-sensitive constant name and throws
		// IllegalArgumentException when none matches; null passes through as null.
		return in==null?null:Enum.valueOf(enumType,in);
	}

	private final Condition<Enum> inCondition = getCondition(Enum.class);
	private final Condition<String> outCondition = getCondition(String.class);

	@Override
	public Condition<Enum> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<String> getOutCondition() {
		return outCondition;
	}

	@Override
	public String to(Enum in) {
		// Uses name rather than toString, so the result resolves back to the same constant in
		// from.
		return in==null?null:in.name();
	}

	@Override
	public int hashCode() {
		return enumType.hashCode();
	}
	
	/**
	 * {@inheritDoc}
	 *
	 * Equals with all of other {@link EnumStringConverter} has the same
	 * enumeration's type.
	 *
	 */
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof EnumStringConverter))
			return false;
		return enumType == ((EnumStringConverter)o).enumType;
	}
}
