/*
 * Wraps another weighted converter manager and forwards every query to it. Only the results of
 * getConverterFrom(Class) are kept, per source class, in an unsynchronized map. Both register
 * overloads empty that map before delegating, so no list cached before a registration is used
 * again. getInstance returns an existing cache as it is instead of wrapping it a second time.
 */
package com.eltabex.eva.odm.weighted;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ThreadSafe;
import com.eltabex.eva.odm.Condition;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ThreadSafe(false)
@Obfuscate(Obfuscate.Reason.IMP)
public final class WeightedConverterCache implements WeightedConverterManager
{
	
	private final WeightedConverterManager delegate;
	// results of getConverterFrom(Class) per source class, cleared on every registration
	private final Map<Class, List<ConversionPath>> converterCache;
	
	private WeightedConverterCache(WeightedConverterManager manager)
	{
		if (manager==null)
		{
			throw new IllegalArgumentException("[wUlWe1001]parameter null.");
		}
		converterCache = new HashMap<Class, List<ConversionPath>>();
		delegate = manager;
	}

	public final static WeightedConverterCache getInstance(WeightedConverterManager manager)
	{
		// Returning the given cache prevents nested caches that each keep their own map, so
		// getInstance(getInstance(m)) yields the same object.
		if (manager instanceof WeightedConverterCache)
		{
			return (WeightedConverterCache)manager;
		}
		return new WeightedConverterCache(manager);
	}
	
	@Override
	public final List<ConversionPath> getConverter(Class source,Class target)
	{
		return delegate.getConverter(source, target);
	}

	@Override
	public final List<ConversionPath> getConverter(Condition source,Condition target)
	{
		return delegate.getConverter(source, target);
	}

	@Override
	public final List<ConversionPath> getConverter(Class source,Class target,List<ConversionPath> template)
	{
		return delegate.getConverter(source, target,template);
	}

	@Override
	public final List<ConversionPath> getConverter(Condition source,Condition target,List<ConversionPath> template)
	{
		return delegate.getConverter(source, target,template);
	}

	@Override
	public final List<ConversionPath> getConverterFrom(Class clazz)
	{
		// A null from the map means there is no entry. If the delegate itself returns null for a
		// class, that null is stored, but every later call still goes back to the delegate.
		List<ConversionPath> paths = converterCache.get(clazz);
		if (paths==null)
		{
			paths = delegate.getConverterFrom(clazz);
			// The delegate's list is stored and returned as it is, so every caller asking about
			// the same class gets the same list object until the next registration.
			converterCache.put(clazz, paths);
		}
		return paths;
	}

	@Override
	public final List<ConversionPath> getConverterFrom(Condition source)
	{
		// Lookups by Condition are not cached; only the Class overload is.
		return delegate.getConverterFrom(source);
	}
	
	@Override
	public final List<ConversionPath> getConverterTo(Class target)
	{
		return delegate.getConverterTo(target);
	}

	@Override
	public final List<ConversionPath> getConverterTo(Condition target)
	{
		return delegate.getConverterTo(target);
	}

	@Override
	public final void register(WeightedConverter converter)
	{
		// The map is emptied before delegating, so it is already empty even if the delegate's
		// registration throws.
		converterCache.clear();
		delegate.register(converter);
	}

	@Override
	public final void register(OneWayWeightedConverter converter)
	{
		converterCache.clear();
		delegate.register(converter);
	}

	@Override
	public final int size()
	{
		return delegate.size();
	}
	
	@Override
	public final ConversionPath getBestConverter(Class source,Class target)
	{
		return delegate.getBestConverter(source, target);
	}

	@Override
	public final ConversionPath getBestConverter(Condition source,Condition target)
	{
		return delegate.getBestConverter(source, target);
	}

	@Override
	public final ConversionPath getBestConverter(Class source,Class target,ConversionPath template)
	{
		return delegate.getBestConverter(source, target,template);
	}

	@Override
	public final ConversionPath getBestConverter(Condition source,Condition target,ConversionPath template)
	{
		return delegate.getBestConverter(source, target,template);
	}

}
