package com.eltabex.eva.odm.weighted;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.odm.AbstractConverterManager;
import com.eltabex.eva.util.ComparabilityUtil;

import java.util.Comparator;

/**
 * Comparator for {@link ConversionPath}.
 * @see Comparator
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class CPComparator {

	private CPComparator()
	{
	}
	
	/**
	 * Orders conversion paths by their cost, lower cost first. Paths of equal cost are ordered by their target side first, then by their source side.
	 */
	public final static Comparator<ConversionPath> CLOSER_TO_TARGET = new Comparator<ConversionPath>()
	{
		@Override
		public final int compare(	ConversionPath cp1,
									ConversionPath cp2)
		{
			// Cost decides first; the tie-breaks below apply only to paths of equal cost.
			int cost1 = cp1.cost();
			int cost2 = cp2.cost();
			if (cost1>cost2)
			{
				return 1;
			}
			if (cost1<cost2)
			{
				return -1;
			}
			
			// Both paths must hold at least one converter, since first() and last() return null
			// for an empty path and the condition calls below would then throw a
			// NullPointerException.
			OneWayWeightedConverter p1_last = cp1.last();
			OneWayWeightedConverter p2_last = cp2.last();
			OneWayWeightedConverter p1_first = cp1.first();
			OneWayWeightedConverter p2_first = cp2.first();
			
			if (p1_last.getOutCondition().equals(p2_last.getOutCondition()))
			{
				if (p1_first.getInCondition().equals(p2_first.getInCondition()))
				{
					// With both ends equal, the validator keys of the first converters decide,
					// then those of the last converters.
					int key1 = p1_first.validatorKey();
					int key2 = p2_first.validatorKey();
					if (key1>key2)
					{
						return 1;
					}
					if (key1<key2)
					{
						return -1;
					}
					
					return ComparabilityUtil.compare(p1_last.validatorKey(), p2_last.validatorKey());
				} else
				{
					// The ends are unequal here, so sorting is by assignability: if
					// isAssignableFrom_in holds for (p1_first, p2_first), cp1 sorts after cp2.
					if (AbstractConverterManager.isAssignableFrom_in(p1_first, p2_first))
					{
						return 1;
					}
					if (AbstractConverterManager.isAssignableFrom_in(p2_first, p1_first))
					{
						return -1;
					}
					
					// Source types unrelated by assignability fall back to class-name order, so
					// the result stays deterministic.
					return p1_first.getInCondition().getType().getName().compareTo(p2_first.getInCondition().getType().getName());
				}
			} else
			{
				if (p1_first.getInCondition().equals(p2_first.getInCondition()))
				{
					// On the out side the direction is reversed: if isAssignableFrom_out holds for
					// (p1_last, p2_last), cp1 sorts first.
					if (AbstractConverterManager.isAssignableFrom_out(p1_last, p2_last))
					{
						return -1;
					}
					if (AbstractConverterManager.isAssignableFrom_out(p2_last, p1_last))
					{
						return 1;
					}
					
					return p1_last.getOutCondition().getType().getName().compareTo(p2_last.getOutCondition().getType().getName());
				} else
				{
					// neither the ins nor the outs are identical
					if (AbstractConverterManager.isAssignableFrom_out(p1_last, p2_last))
					{
						return -1;
					}
					if (AbstractConverterManager.isAssignableFrom_out(p2_last, p1_last))
					{
						return 1;
					}
					
					// the outs are not related by assignability, so compare the in preferences
					if (AbstractConverterManager.isAssignableFrom_in(p1_first, p2_first))
					{
						return 1;
					}
					if (AbstractConverterManager.isAssignableFrom_in(p2_first, p1_first))
					{
						return -1;
					}
					
					// The last resort is the target class name; CLOSER_TO_SOURCE uses the source
					// class name in the same spot.
					return p1_last.getOutCondition().getType().getName().compareTo(p2_last.getOutCondition().getType().getName());
				}
			}
		}
	};
	
	/**
	 * Orders conversion paths by their cost, lower cost first. Paths of equal cost are ordered by their source side first, then by their target side.
	 */
	public final static Comparator<ConversionPath> CLOSER_TO_SOURCE = new Comparator<ConversionPath>()
	{
		@Override
		public final int compare(	ConversionPath cp1,
									ConversionPath cp2)
		{
			int cost1 = cp1.cost();
			int cost2 = cp2.cost();
			if (cost1>cost2)
			{
				return 1;
			}
			if (cost1<cost2)
			{
				return -1;
			}
			
			OneWayWeightedConverter p1_last = cp1.last();
			OneWayWeightedConverter p2_last = cp2.last();
			OneWayWeightedConverter p1_first = cp1.first();
			OneWayWeightedConverter p2_first = cp2.first();
			
			// The mirror of CLOSER_TO_TARGET: the source side is checked before the target side.
			if (p1_first.getInCondition().equals(p2_first.getInCondition()))
			{
				if (p1_last.getOutCondition().equals(p2_last.getOutCondition()))
				{
					int key1 = p1_first.validatorKey();
					int key2 = p2_first.validatorKey();
					if (key1>key2)
					{
						return 1;
					}
					if (key1<key2)
					{
						return -1;
					}
					
					return ComparabilityUtil.compare(p1_last.validatorKey(), p2_last.validatorKey());
				} else
				{
					// the ins are identical, the outs are not
					if (AbstractConverterManager.isAssignableFrom_out(p2_last, p1_last))
					{
						return 1;
					}
					if (AbstractConverterManager.isAssignableFrom_out(p1_last, p2_last))
					{
						return -1;
					}
					
					return p1_last.getOutCondition().getType().getName().compareTo(p2_last.getOutCondition().getType().getName());
				}
			} else
			{
				if (p1_last.getOutCondition().equals(p2_last.getOutCondition()))
				{
					if (AbstractConverterManager.isAssignableFrom_in(p2_first, p1_first))
					{
						return -1;
					}
					if (AbstractConverterManager.isAssignableFrom_in(p1_first, p2_first))
					{
						return 1;
					}
					
					return p1_first.getInCondition().getType().getName().compareTo(p2_first.getInCondition().getType().getName());
				} else
				{
					// neither the ins nor the outs are identical
					if (AbstractConverterManager.isAssignableFrom_in(p2_first, p1_first))
					{
						return -1;
					}
					if (AbstractConverterManager.isAssignableFrom_in(p1_first, p2_first))
					{
						return 1;
					}
					
					// the ins are not related by assignability, so compare the out preferences
					if (AbstractConverterManager.isAssignableFrom_out(p2_last, p1_last))
					{
						return 1;
					}
					if (AbstractConverterManager.isAssignableFrom_out(p1_last, p2_last))
					{
						return -1;
					}
					
					// Unrelated ends fall back to source class-name order.
					return p1_first.getInCondition().getType().getName().compareTo(p2_first.getInCondition().getType().getName());
				}
			}
		}
	};
}
