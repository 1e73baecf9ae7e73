/*
 * Static helpers that hand out comparators by class through StaticMemoCache.computeOnce with the
 * ComparatorFactory instance. The annotation overload reads the class from the annotation's value
 * and takes the same path.
 */
package com.eltabex.eva.sort;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ComparatorFactory;
import com.eltabex.eva.impl.StaticMemoCache;

import java.util.Comparator;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public final class ComparatorUtil
{
	
	private ComparatorUtil()
	{

	}
	
	public static <T extends Comparator> Comparator<T> getCachedComparator(final Class<T> type)
	{
		return StaticMemoCache.computeOnce(ComparatorFactory.getInstance(), type);
	}
	
	public static Comparator getCachedComparator(final com.eltabex.eva.anno.sort.Comparator comparator)
	{
		return getCachedComparator(comparator.value());
	}
}
