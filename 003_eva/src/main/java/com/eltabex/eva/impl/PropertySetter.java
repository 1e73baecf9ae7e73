/*
 * Declares one lookup-bound setter per value kind. Each matches names by the regex set\w* and
 * takes an int index and a short subIndex, marked @ExcludedParam, ahead of the value. Unlike
 * BeanProxy's setters, these set no requiredModifiers. The signatures must stay identical to
 * BeanProxy's so that each pair merges into one method in BeanAccessor and BeanView.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Date;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface PropertySetter {
	/**
	 * The eight primitive setters through setDouble use priority 5 with wrapperTypeCompatible
	 * false.
	 */
	@Lookup(priority = 5, pattern = "set\\w*", wrapperTypeCompatible = false)
	public void setBoolean(@ExcludedParam int index, @ExcludedParam short subIndex, boolean value);

	@Lookup(priority = 5, pattern = "set\\w*", wrapperTypeCompatible = false)
	public void setByte(@ExcludedParam int index, @ExcludedParam short subIndex, byte value);

	@Lookup(priority = 5, pattern = "set\\w*", wrapperTypeCompatible = false)
	public void setChar(@ExcludedParam int index, @ExcludedParam short subIndex, char value);

	@Lookup(priority = 5, pattern = "set\\w*", wrapperTypeCompatible = false)
	public void setShort(@ExcludedParam int index, @ExcludedParam short subIndex, short value);

	@Lookup(priority = 5, pattern = "set\\w*", wrapperTypeCompatible = false)
	public void setInt(@ExcludedParam int index, @ExcludedParam short subIndex, int value);

	@Lookup(priority = 5, pattern = "set\\w*", wrapperTypeCompatible = false)
	public void setLong(@ExcludedParam int index, @ExcludedParam short subIndex, long value);

	@Lookup(priority = 5, pattern = "set\\w*", wrapperTypeCompatible = false)
	public void setFloat(@ExcludedParam int index, @ExcludedParam short subIndex, float value);

	@Lookup(priority = 5, pattern = "set\\w*", wrapperTypeCompatible = false)
	public void setDouble(@ExcludedParam int index, @ExcludedParam short subIndex, double value);

	/**
	 * The String, byte[] and Date setters move to priority 10 with the default
	 * wrapperTypeCompatible.
	 */
	@Lookup(priority = 10, pattern = "set\\w*")
	public void setString(@ExcludedParam int index, @ExcludedParam short subIndex, String value);

	@Lookup(priority = 10, pattern = "set\\w*")
	public void setBytes(@ExcludedParam int index, @ExcludedParam short subIndex, byte[] value);

	@Lookup(priority = 10, pattern = "set\\w*")
	public void setDate(@ExcludedParam int index, @ExcludedParam short subIndex, Date value);

	/**
	 * setObject alone takes priority 15, the largest value in this interface.
	 */
	@Lookup(priority = 15, pattern = "set\\w*")
	public void setObject(@ExcludedParam int index, @ExcludedParam short subIndex, Object value);
}
