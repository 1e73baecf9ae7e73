/*
 * Maps an enum constant to its ordinal and back, at a cost of 15000. init must run before from,
 * hashCode or equals: it records the enum type from the input condition and caches its constants,
 * which from indexes by ordinal. Two instances are equal when they were initialised for the same
 * enum type.
 */
package com.eltabex.eva.odm.odc.enumerable;

import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.StatefulWeightedConverter;

import java.lang.reflect.InvocationTargetException;

/**
 * Convert enumeration to integer.
 */
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class EnumIntConverter extends StatefulWeightedConverter<Enum, Integer> {
	@Override
	public int cost() {
		return 15000;
	}

	/**
	 * Constants in declaration order, so index i holds the constant whose ordinal is i.
	 */
	private Enum[] enumValues;
	private Class<?> enumType;

	@Override
	public void init(Condition<?> cdtn, Condition<?> outCdtn, ConverterSetting cs) {
		try {
			enumType = cdtn.getType();
			// values is static, so it is invoked with a null receiver; each reflective failure is
			// rethrown as IllegalStateException with its own code.
			enumValues = (Enum[]) cdtn.getMethod("values").invoke(null);
		} catch (IllegalArgumentException e) {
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
	public Enum from(Integer in) {
		// A null input reads index 0, the first constant; an index outside 0 to length-1 throws
		// ArrayIndexOutOfBoundsException, for example 3 for a three-constant enum.
		return enumValues[in==null?0:in];
	}

	private final Condition<Enum> inCondition = getCondition(Enum.class);
	private final Condition<Integer> outCondition = getCondition(Integer.class);

	@Override
	public Condition<Enum> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<Integer> getOutCondition() {
		return outCondition;
	}

	@Override
	public Integer to(Enum in) {
		// null encodes as 0, the same value as the first constant, so null comes back from from as
		// that first constant.
		return in == null ? 0 : in.ordinal();
	}

	@Override
	public int hashCode() {
		return enumType.hashCode();
	}
	
	/**
	 * {@inheritDoc}
	 *
	 * Equals with all of other {@link EnumIntConverter} has the same
	 * enumeration's type.
	 *
	 */
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof EnumIntConverter))
			return false;
		return enumType == ((EnumIntConverter)o).enumType;
	}
}
