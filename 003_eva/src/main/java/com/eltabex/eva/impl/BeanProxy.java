/*
 * Declares every lookup-bound operation a generated bean proxy exposes: store and type access,
 * equality and hashing, copying, a typed setter and getter per value kind, strict comparison, and
 * a generic invoke entry. Each method carries a @Lookup with a name pattern and a priority. Every
 * method after $deepCopy also requires Modifier.ABSTRACT. The setters repeat PropertySetter's
 * signatures and the getters repeat BeanGetter's, so a type extending both gets one merged method
 * per pair.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.ConcreteFAndMSourceSetting;
import com.eltabex.eva.bean.WithArrayInf;
import com.eltabex.eva.bean.WithStore;
import com.eltabex.eva.bean.store.ArrayInf;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Date;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface BeanProxy<T> extends WithStore<T>, ConcreteFAndMSourceSetting<T>, WithArrayInf<T> {
	@Override
	@Lookup(pattern = "\\$getStore", priority = 10)
	public StoreBackedBean<T> $getStore();

	@Override
	@Lookup(pattern = "\\$glimpseStore", priority = 10)
	public StoreBackedBean<T> $glimpseStore();

	@Lookup(pattern = "\\$getType", priority = 10)
	public Class<T> $getType();

	/**
	 * These two patterns match the names hashCode and equals, which differ from the Java names
	 * computeHashCode and isEqualTo. Renaming the Java methods leaves the patterns unchanged.
	 */
	@Lookup(pattern = "hashCode", priority = 10)
	public int computeHashCode();

	@Lookup(pattern = "equals", priority = 10)
	public boolean isEqualTo(Object another);

	@Override
	@Lookup(pattern = "\\$glimpseArrayInf", priority = 10)
	public ArrayInf<T> $glimpseArrayInf();

	@Lookup(pattern = "\\$properties", priority = 10)
	public PropertyList<T, ? extends PropertyInfo<?>> $properties();

	/**
	 * Both copy methods return T, the bean type itself, rather than a store.
	 */
	@Lookup(pattern = "\\$shallowCopy", priority = 10)
	public T $shallowCopy();

	@Lookup(pattern = "\\$deepCopy", priority = 10)
	public T $deepCopy();

	/// Setters
	@Lookup(priority = 5, pattern = "set\\w*", requiredModifiers = Modifier.ABSTRACT,
			wrapperTypeCompatible = false)
	public void setBoolean(@ExcludedParam int index, @ExcludedParam short subIndex, boolean value);

	@Lookup(priority = 5, pattern = "set\\w*", requiredModifiers = Modifier.ABSTRACT,
			wrapperTypeCompatible = false)
	public void setByte(@ExcludedParam int index, @ExcludedParam short subIndex, byte value);

	@Lookup(priority = 5, pattern = "set\\w*", requiredModifiers = Modifier.ABSTRACT,
			wrapperTypeCompatible = false)
	public void setChar(@ExcludedParam int index, @ExcludedParam short subIndex, char value);

	@Lookup(priority = 5, pattern = "set\\w*", requiredModifiers = Modifier.ABSTRACT,
			wrapperTypeCompatible = false)
	public void setShort(@ExcludedParam int index, @ExcludedParam short subIndex, short value);

	@Lookup(priority = 5, pattern = "set\\w*", requiredModifiers = Modifier.ABSTRACT,
			wrapperTypeCompatible = false)
	public void setInt(@ExcludedParam int index, @ExcludedParam short subIndex, int value);

	@Lookup(priority = 5, pattern = "set\\w*", requiredModifiers = Modifier.ABSTRACT,
			wrapperTypeCompatible = false)
	public void setLong(@ExcludedParam int index, @ExcludedParam short subIndex, long value);

	@Lookup(priority = 5, pattern = "set\\w*", requiredModifiers = Modifier.ABSTRACT,
			wrapperTypeCompatible = false)
	public void setFloat(@ExcludedParam int index, @ExcludedParam short subIndex, float value);

	@Lookup(priority = 5, pattern = "set\\w*", requiredModifiers = Modifier.ABSTRACT,
			wrapperTypeCompatible = false)
	public void setDouble(@ExcludedParam int index, @ExcludedParam short subIndex, double value);

	/**
	 * The String, byte[] and Date setters use priority 10 and keep the default
	 * wrapperTypeCompatible.
	 */
	@Lookup(priority = 10, pattern = "set\\w*", requiredModifiers = Modifier.ABSTRACT)
	public void setString(@ExcludedParam int index, @ExcludedParam short subIndex, String value);

	@Lookup(priority = 10, pattern = "set\\w*", requiredModifiers = Modifier.ABSTRACT)
	public void setBytes(@ExcludedParam int index, @ExcludedParam short subIndex, byte[] value);

	@Lookup(priority = 10, pattern = "set\\w*", requiredModifiers = Modifier.ABSTRACT)
	public void setDate(@ExcludedParam int index, @ExcludedParam short subIndex, Date value);

	/**
	 * setObject has the largest setter priority, 15; its Object parameter accepts every reference
	 * type, including boxed primitives.
	 */
	@Lookup(priority = 15, pattern = "set\\w*", requiredModifiers = Modifier.ABSTRACT)
	public void setObject(@ExcludedParam int index, @ExcludedParam short subIndex, Object value);

	/// Getters
	@Lookup(priority = 5, pattern = "is\\w*", requiredModifiers = Modifier.ABSTRACT,
			wrapperTypeCompatible = false)
	public boolean isFlag(@ExcludedParam int index, @ExcludedParam short subIndex);

	/**
	 * is\w* is bound twice: a primitive boolean form at priority 5 and this Object form at
	 * priority 10.
	 */
	@Lookup(priority = 10, pattern = "is\\w*", requiredModifiers = Modifier.ABSTRACT)
	public Object isValue(@ExcludedParam int index, @ExcludedParam short subIndex);

	/**
	 * getFlag repeats the boolean getter under get\w*, so both is- and get-prefixed names have a
	 * boolean form.
	 */
	@Lookup(priority = 5, pattern = "get\\w*", requiredModifiers = Modifier.ABSTRACT,
			wrapperTypeCompatible = false)
	public boolean getFlag(@ExcludedParam int index, @ExcludedParam short subIndex);

	@Lookup(priority = 5, pattern = "get\\w*", requiredModifiers = Modifier.ABSTRACT,
			wrapperTypeCompatible = false)
	public byte getByte(@ExcludedParam int index, @ExcludedParam short subIndex);

	@Lookup(priority = 5, pattern = "get\\w*", requiredModifiers = Modifier.ABSTRACT,
			wrapperTypeCompatible = false)
	public char getChar(@ExcludedParam int index, @ExcludedParam short subIndex);

	@Lookup(priority = 5, pattern = "get\\w*", requiredModifiers = Modifier.ABSTRACT,
			wrapperTypeCompatible = false)
	public short getShort(@ExcludedParam int index, @ExcludedParam short subIndex);

	@Lookup(priority = 5, pattern = "get\\w*", requiredModifiers = Modifier.ABSTRACT,
			wrapperTypeCompatible = false)
	public int getInt(@ExcludedParam int index, @ExcludedParam short subIndex);

	@Lookup(priority = 5, pattern = "get\\w*", requiredModifiers = Modifier.ABSTRACT,
			wrapperTypeCompatible = false)
	public long getLong(@ExcludedParam int index, @ExcludedParam short subIndex);

	@Lookup(priority = 5, pattern = "get\\w*", requiredModifiers = Modifier.ABSTRACT,
			wrapperTypeCompatible = false)
	public float getFloat(@ExcludedParam int index, @ExcludedParam short subIndex);

	@Lookup(priority = 5, pattern = "get\\w*", requiredModifiers = Modifier.ABSTRACT,
			wrapperTypeCompatible = false)
	public double getDouble(@ExcludedParam int index, @ExcludedParam short subIndex);

	@Lookup(priority = 10, pattern = "get\\w*", requiredModifiers = Modifier.ABSTRACT)
	public String getStr(@ExcludedParam int index, @ExcludedParam short subIndex);

	@Lookup(priority = 10, pattern = "get\\w*", requiredModifiers = Modifier.ABSTRACT)
	public byte[] getBytes(@ExcludedParam int index, @ExcludedParam short subIndex);

	@Lookup(priority = 10, pattern = "get\\w*", requiredModifiers = Modifier.ABSTRACT)
	public Date getDate(@ExcludedParam int index, @ExcludedParam short subIndex);

	/**
	 * getObj is the only getter at priority 15, matching setObject's place among the setters.
	 */
	@Lookup(priority = 15, pattern = "get\\w*", requiredModifiers = Modifier.ABSTRACT)
	public Object getObj(@ExcludedParam int index, @ExcludedParam short subIndex);

	/**
	 * The three strict operations take the shapes of equals, compareTo and hashCode under
	 * $-prefixed names, and each requires ABSTRACT.
	 */
	@Lookup(pattern = "\\$strictlyEquals", priority = 10,
			requiredModifiers = Modifier.ABSTRACT)
	public boolean $strictlyEquals(Object another);

	@Lookup(pattern = "\\$strictlyCompareTo", priority = 10,
			requiredModifiers = Modifier.ABSTRACT)
	public int $strictlyCompareTo(Object another);

	@Lookup(pattern = "\\$strictlyHashcode", priority = 10,
			requiredModifiers = Modifier.ABSTRACT)
	public int $strictlyHashcode();
	
	@Lookup(priority = Integer.MAX_VALUE, requiredModifiers = Modifier.ABSTRACT)
	public <X> Object invoke(@ExcludedParam X instance, @ExcludedParam SuperInvocation<X> fake, Object args[],
			@ExcludedParam Method method);
}
