package com.eltabex.eva.odm.weighted;

import com.eltabex.eva.anno.Obfuscate;

import java.util.List;

/**
 * Represents a conversion path of converters. This class is not intended to be subclassed.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class ConversionPath {

	/**
	 * Cost is summed once at construction, so replacing entries in this array later leaves cost()
	 * stale.
	 */
	private final OneWayWeightedConverter<?, ?>[] converters;
	private final int totalCost;

	/**
	 * @param converters
	 *        array of weighted converters
	 * @exception IllegalArgumentException
	 */
	public ConversionPath(OneWayWeightedConverter<?, ?>[] converters)
	{
		if (converters==null)
		{
			throw new IllegalArgumentException("[wUlCh1001]parameter null.");
		}
		// The given array is kept, not copied, so later changes by the caller show through this
		// path.
		this.converters = converters;
		int totalCost = 0;
		// A null element throws a NullPointerException here. The sum is plain int addition and
		// wraps around on overflow.
		for(OneWayWeightedConverter<?, ?> converter:converters)
		{
			totalCost += converter.cost();
		}
		this.totalCost = totalCost;
	}

	/**
	 * @param converters
	 *        list of weighted converters
	 * @exception IllegalArgumentException
	 */
	public ConversionPath(List<OneWayWeightedConverter<?, ?>> converters)
	{
		if (converters==null)
		{
			throw new IllegalArgumentException("[wUlCh1002]parameter null.");
		}
		// Unlike the array constructor, the list is copied into a new array, so later list changes
		// do not affect this path.
		this.converters = new OneWayWeightedConverter[converters.size()];
		converters.toArray(this.converters);
		int totalCost = 0;
		for(OneWayWeightedConverter<?, ?> converter:converters)
		{
			totalCost += converter.cost();
		}
		this.totalCost = totalCost;
	}

	/**
	 * Returns the internal array of converters.<br>
	 * Note: Changes to the array also affect this ConversionPath.
	 */
	public final OneWayWeightedConverter<?, ?>[] converters()
	{
		return converters;
	}
	
	/**
	 * Returns true if each converter is able to convert in both directions and each converter's out condition equals the in condition of its successor.
	 */
	public final boolean bidirectionalPerfect()
	{
		OneWayWeightedConverter last = null;
		for(OneWayWeightedConverter<?, ?> converter:converters)
		{
			// Only InvWeightedConverter and WeightedConverter can be run backwards; any other
			// converter makes the path irreversible. An empty path counts as perfect.
			if ((converter instanceof InvWeightedConverter) || (converter instanceof WeightedConverter))
			{
				if (last!=null)
				{
					if (!last.getOutCondition().equals(converter.getInCondition()))
					{
						return false;
					}
				}
				last = converter;
			} else
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns a new Conversion which is the inversion of this one. If this conversion is not a perfect
	 * bidirectional transformation no inversion is possible. Then null is returned.
	 */
	public final ConversionPath inversion()
	{
		if (!bidirectionalPerfect())
		{
			return null;
		}
		// Order is reversed and each step flipped: an inverse is unwrapped and a plain converter
		// is wrapped. For example, [A, inv(B)] becomes [B, inv(A)].
		OneWayWeightedConverter []reversed = new OneWayWeightedConverter[converters.length];
		for (int i=0;i<reversed.length;i++)
		{
			if (converters[i] instanceof InvWeightedConverter)
			{
				InvWeightedConverter inverter = (InvWeightedConverter)converters[i];
				reversed[reversed.length-i-1] = inverter.innerConverter();
			} else
			{
				reversed[reversed.length-i-1] = new InvWeightedConverter((WeightedConverter)converters[i]);
			}
		}
		return new ConversionPath(reversed);
	}

	/**
	 * Returns the number of converters in this ConversionPath.
	 * 
	 * @return number of converters in this ConversionPath
	 */
	public final int size()
	{
		return converters.length;
	}

	/**
	 * Returns the cost of this conversion path, which is the sum of the costs of its converters.
	 */
	public final int cost()
	{
		return totalCost;
	}
	
	/**
	 * Returns the first converter of this ConversionPath.
	 * 
	 * @return first converter, or null if the path is empty
	 */
	public final OneWayWeightedConverter<?, ?> first()
	{
		if (converters.length==0)
		{
			return null;
		}
		return converters[0];
	}

	/**
	 * Returns the last converter of this ConversionPath.
	 * 
	 * @return last converter, or null if the path is empty
	 */
	public final OneWayWeightedConverter<?, ?> last()
	{
		if (converters.length==0)
		{
			return null;
		}
		return converters[converters.length-1];
	}
	
	@Override
	public final int hashCode()
	{
		// The sum ignores order, so reversed paths share a hash; equals still compares position by
		// position.
		int hash = 0;
		for(OneWayWeightedConverter<?, ?> converter:converters)
		{
			hash += converter.hashCode();
		}
		return hash;
	}
	
	@Override
	public final boolean equals(Object obj)
	{
		// A null argument fails this instanceof check and gives false.
		if (!(obj instanceof ConversionPath))
		{
			return false;
		}
		ConversionPath other = (ConversionPath)obj;
		OneWayWeightedConverter<?, ?>[] otherConverters = other.converters;
		int size = converters.length;
		if (size==otherConverters.length)
		{
			for (int i=0;i<size;i++)
			{
				if (!converters[i].equals(otherConverters[i]))
				{
					return false;
				}
			}
		} else
		{
			return false;
		}
		return true;
	}

}
