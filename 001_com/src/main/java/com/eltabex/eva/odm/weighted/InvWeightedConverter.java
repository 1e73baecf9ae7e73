/*
 * Wraps a bidirectional weighted converter so that it runs backwards. Converting calls the inner
 * converter's from method, and the in and out conditions swap places. Cost and hash code come
 * straight from the inner converter, and equality compares only the wrapped converters, so two
 * wrappers of the same converter are equal.
 */
package com.eltabex.eva.odm.weighted;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.odm.Condition;

/**
 * Used to invert a weighted converter. It converts in the opposite direction of the inner converter and has the same cost.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class InvWeightedConverter<IN, OUT> extends OneWayWeightedConverter<IN, OUT> {

	private final WeightedConverter<OUT, IN> inner;

	/**
	 * @param converter
	 *        converter to inverse
	 * @exception IllegalArgumentException
	 */
	public InvWeightedConverter(WeightedConverter<OUT, IN> converter)
	{
		if (converter==null)
		{
			throw new IllegalArgumentException("[wUlIr1001]parameter null.");
		}
		inner = converter;
	}

	@Override
	public int cost()
	{
		return inner.cost();
	}
	
	/**
	 * ConversionPath.inversion uses this to put back the unwrapped original converter when it
	 * reverses a path.
	 */
	public WeightedConverter<OUT, IN> innerConverter()
	{
		return inner;
	}

	@Override
	public OUT to(IN in)
	{
		return inner.from(in);
	}

	@Override
	public Condition<IN> getInCondition()
	{
		return inner.getOutCondition();
	}

	@Override
	public Condition<OUT> getOutCondition()
	{
		return inner.getInCondition();
	}
	
	@Override
	public int hashCode()
	{
		return inner.hashCode();
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof InvWeightedConverter))
		{
			return false;
		}
		InvWeightedConverter other = (InvWeightedConverter)obj;
		return inner.equals(other.inner);
	}
	
	@Override
	public int validatorKey()
	{
		// Negating the inner key sets the inverse's validator key apart from the forward
		// converter's, for example an inner key of 7 becomes -7.
		return -inner.validatorKey();
	}

	@Override
	public String toString()
	{
		return "converter(i) of " + getInCondition().getName() + " to " + getOutCondition().getName();
	}

}
