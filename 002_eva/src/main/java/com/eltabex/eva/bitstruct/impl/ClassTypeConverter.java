/*
 * A one-way converter that carries only its in and out classes and exposes them as type conditions
 * through TypeConditions.of. Both conversion directions throw IllegalStateException, and
 * getOneWayConverter returns null. Instances come only from the static of factory.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.odm.Ignorable;
import com.eltabex.eva.odm.AbstractConverter;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.Converter;
import com.eltabex.eva.odm.OneWayConverter;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

/**
 * 
 * Converter to convert type information to type itself.
 * 
 */
@Obfuscate(Obfuscate.Reason.IMP)
@ConverterTag
@Ignorable
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public final class ClassTypeConverter <IN, OUT> extends AbstractConverter <IN, OUT> implements OneWayConverterSource
{
	private final Class <IN> inType;
	private final Class <OUT> outType;

	@SuppressWarnings("unchecked")
	final public static <IN, OUT> Converter <IN, OUT> of(boolean t, final Class <IN> inType, final Class <OUT> outType)
	{
		return new ClassTypeConverter <IN, OUT> (t, inType, outType);
	}

	private ClassTypeConverter(boolean t, final Class <IN> inType, final Class <OUT> outType)
	{
		// Both classes are checked up front so the condition getters never receive null. Either
		// class being null gives IllegalArgumentException.
		if (inType == null || outType == null)
		{
			throw new IllegalArgumentException("[cCGCr1001]parameter null");
		}

		this.inType = inType;
		this.outType = outType;
	}

	/**
	 * @see com.eltabex.eva.odm.OneWayConverter#from(java.lang.Object)
	 */
	@Override
	public IN from(OUT object)
	{
		// Both directions throw, so callers may match on the in and out conditions but must never
		// ask this instance to convert a value.
		throw new IllegalStateException("[cCGCr1004]");
	}

	/**
	 * @see com.eltabex.eva.odm.OneWayConverter#getInCondition()
	 */
	@Override
	public Condition <IN> getInCondition()
	{
		return TypeConditions.of(inType);
	}

	/**
	 * @see com.eltabex.eva.odm.OneWayConverter#getOutCondition()
	 */
	@Override
	public Condition <OUT> getOutCondition()
	{
		return TypeConditions.of(outType);
	}

	/**
	 * @see com.eltabex.eva.odm.OneWayConverter#to(java.lang.Object)
	 */
	@Override
	public OUT to(IN data)
	{
		throw new IllegalStateException("[cCGCr1005]");
	}

	/**
	 * @see com.eltabex.eva.bitstruct.impl.OneWayConverterSource#getOneWayConverter()
	 */
	@Override
	public OneWayConverter <?, ?> getOneWayConverter()
	{
		return null;
	}
}
