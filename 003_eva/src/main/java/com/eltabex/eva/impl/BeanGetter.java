/*
 * Declares one lookup-bound getter per value kind. Each getter reads by an int index and a short
 * subIndex marked @ExcludedParam, and is matched by the regex is\w* or get\w*. Because \w* allows
 * zero characters, the bare names is and get also match.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Date;

/**
 * Same getter signatures and patterns as BeanProxy, but without requiredModifiers. ListenableMarkedBean
 * inherits both, so each pair merges into one method. A differing return type here would stop that
 * interface compiling.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public interface BeanGetter {
	/**
	 * Two methods bind is\w*: this primitive boolean one at priority 5 with wrapperTypeCompatible
	 * false, and isValue at priority 10, which returns Object.
	 */
	@Lookup(priority = 5, pattern = "is\\w*", wrapperTypeCompatible = false)
	public boolean isFlag(@ExcludedParam int index, @ExcludedParam short subIndex);

	@Lookup(priority = 10, pattern = "is\\w*")
	public Object isValue(@ExcludedParam int index, @ExcludedParam short subIndex);

	/**
	 * getFlag gives get-prefixed names a boolean form as well; it and the seven getters after it
	 * all use priority 5 with wrapperTypeCompatible false.
	 */
	@Lookup(priority = 5, pattern = "get\\w*", wrapperTypeCompatible = false)
	public boolean getFlag(@ExcludedParam int index, @ExcludedParam short subIndex);

	@Lookup(priority = 5, pattern = "get\\w*", wrapperTypeCompatible = false)
	public byte getByte(@ExcludedParam int index, @ExcludedParam short subIndex);

	@Lookup(priority = 5, pattern = "get\\w*", wrapperTypeCompatible = false)
	public char getChar(@ExcludedParam int index, @ExcludedParam short subIndex);

	@Lookup(priority = 5, pattern = "get\\w*", wrapperTypeCompatible = false)
	public short getShort(@ExcludedParam int index, @ExcludedParam short subIndex);

	@Lookup(priority = 5, pattern = "get\\w*", wrapperTypeCompatible = false)
	public int getInt(@ExcludedParam int index, @ExcludedParam short subIndex);

	@Lookup(priority = 5, pattern = "get\\w*", wrapperTypeCompatible = false)
	public long getLong(@ExcludedParam int index, @ExcludedParam short subIndex);

	@Lookup(priority = 5, pattern = "get\\w*", wrapperTypeCompatible = false)
	public float getFloat(@ExcludedParam int index, @ExcludedParam short subIndex);

	@Lookup(priority = 5, pattern = "get\\w*", wrapperTypeCompatible = false)
	public double getDouble(@ExcludedParam int index, @ExcludedParam short subIndex);

	/**
	 * The String, byte[] and Date getters use priority 10 and keep the annotation's default
	 * wrapperTypeCompatible.
	 */
	@Lookup(priority = 10, pattern = "get\\w*")
	public String getStr(@ExcludedParam int index, @ExcludedParam short subIndex);

	@Lookup(priority = 10, pattern = "get\\w*")
	public byte[] getBytes(@ExcludedParam int index, @ExcludedParam short subIndex);

	@Lookup(priority = 10, pattern = "get\\w*")
	public Date getDate(@ExcludedParam int index, @ExcludedParam short subIndex);

	/**
	 * getObj alone has priority 15, the largest value in this interface; an Object return can
	 * carry any reference type.
	 */
	@Lookup(priority = 15, pattern = "get\\w*")
	public Object getObj(@ExcludedParam int index, @ExcludedParam short subIndex);
}
