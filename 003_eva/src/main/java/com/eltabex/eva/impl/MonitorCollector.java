/*
 * Gives each reflected method a stable index in first-seen order and answers one resolution key,
 * the position of a trailing array parameter; the other KeyedMethodResolver operations throw.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public final class MonitorCollector implements KeyedMethodResolver
{

	private final Map<Method, Integer> methodIndexes;
	public static final String ARR_PARA_START_KEY = "arrParaStart";

	public MonitorCollector()
	{
		this.methodIndexes = new HashMap<Method, Integer>();
	}

	@Override
	public int lastIndexOfMethod(Method m)
	{
		// A method seen before keeps its index. A new one gets the current map size, so indexes
		// run 0, 1, 2 without gaps.
		Integer i = this.methodIndexes.get(m);
		if (i != null)
		{
			return i.intValue();
		}
		Integer v = this.methodIndexes.size();
		this.methodIndexes.put(m, v);
		return v.intValue();
	}

	@Override
	public int indexOfMethod(Method m)
	{
		throw new UnsupportedOperationException("[aICAr1001]");
	}

	@Override
	public Object resolve(String key, Method baseMethod, Method currentMethod)
	{
		if (ARR_PARA_START_KEY.equals(key))
		{
			Class<?>[] ps = currentMethod.getParameterTypes();
			int l = ps.length;
			// For example, (String, Object[]) gives 1, while () or (int) gives -1.
			if (!(l < 1) && ps[l - 1].isArray())
			{
				return (l - 1);
			} else
			{
				return -1;
			}
		}
		throw new UnsupportedOperationException("[aICAr1002]");
	}

	@Override
	public Class getOwnerClass()
	{
		throw new IllegalStateException("[aICAr1003]");
	}

}
