/*
 * Holds, for each registered ObjectMonitor, the methods to run before and after monitored calls
 * and a FastClass for invoking them. register fills these maps. getFastMethod maps a reflected
 * method back to a FastMethod through the FastClass of its declaring type. The maps returned by
 * the getters are unmodifiable wrappers over the live maps, so they reflect later registrations.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.ioc.aop.ObjectMonitor;
import com.eltabex.eva.reflect.FastClass;
import com.eltabex.eva.reflect.FastMethod;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public final class MonitorConfig
{
	protected final Map<ObjectMonitor, List<Method>> afterMethods;
	protected final Map<ObjectMonitor, List<Method>> beforeMethods;
	protected final Map<ObjectMonitor, FastClass<? extends ObjectMonitor>> fastClassByMonitor;

	protected final Map<Class<? extends ObjectMonitor>, FastClass<? extends ObjectMonitor>> fastClassByType;

	/**
	 * Built once in the constructor over the backing maps; callers can read registrations through
	 * them but cannot change them.
	 */
	protected final Map<ObjectMonitor, List<Method>> afterMethodsView;
	protected final Map<ObjectMonitor, List<Method>> beforeMethodsView;
	protected final Map<ObjectMonitor, FastClass<? extends ObjectMonitor>> fastClassView;

	public MonitorConfig(ObjectMonitor... listeners)
	{

		this.afterMethods = new HashMap<ObjectMonitor, List<Method>>();
		this.beforeMethods = new HashMap<ObjectMonitor, List<Method>>();
		this.fastClassByMonitor = new HashMap<ObjectMonitor, FastClass<? extends ObjectMonitor>>();
		this.fastClassByType = new HashMap<Class<? extends ObjectMonitor>, FastClass<? extends ObjectMonitor>>();

		this.afterMethodsView = Collections.unmodifiableMap(afterMethods);
		this.beforeMethodsView = Collections.unmodifiableMap(beforeMethods);
		this.fastClassView = Collections.unmodifiableMap(fastClassByMonitor);

		register(listeners);

	}

	public final void register(ObjectMonitor... listeners)
	{

		// Registering the same monitor again replaces its entries. Monitors of the same class
		// share one FastClass taken from SingletonCache.
		for (ObjectMonitor l : listeners)
		{
			final Class<?extends ObjectMonitor> clzType = l.getClass();
			// An anonymous class is refused before any map is touched, so the rejected monitor
			// leaves no entries. Monitors earlier in the same call stay registered.
			if(clzType.isAnonymousClass())
			{
				throw new UnsupportedOperationException("[iICOg1001]Object monitor with anonymous class is not supported.");
			}
			FastClass<? extends ObjectMonitor> fastClass =
					(FastClass<? extends ObjectMonitor>) SingletonCache.getOrCreate(FastClassFactory.instance(),clzType);
			Tuple2<List<Method>, List<Method>> methods = AspectWeaver
					.findListenerMethods(clzType);
			this.beforeMethods.put(l, methods.t1);
			this.afterMethods.put(l, methods.t2);

			this.fastClassByMonitor.put(l, fastClass);
			this.fastClassByType.put(clzType, fastClass);
		}
	}

	public Map<ObjectMonitor, List<Method>> getAfterMethodsMap()
	{
		return this.afterMethodsView;
	}

	public List<Method> getAfterMethods(ObjectMonitor ol)
	{
		return this.afterMethods.get(ol);
	}

	public Map<ObjectMonitor, List<Method>> getBeforeMethodsMap()
	{
		return this.beforeMethodsView;
	}

	public List<Method> getBeforeMethods(ObjectMonitor ol)
	{
		return this.beforeMethods.get(ol);
	}

	public Map<ObjectMonitor, FastClass<? extends ObjectMonitor>> getFastClassMap()
	{
		return this.fastClassView;
	}

	public FastClass<? extends ObjectMonitor> getFastClass(ObjectMonitor ol)
	{
		return this.fastClassByMonitor.get(ol);
	}

	public FastMethod<? extends ObjectMonitor> getFastMethod(Method m)
	{
		// Keyed by each monitor's runtime class, so a method declared in a superclass that was
		// never registered itself yields null.
		FastClass<? extends ObjectMonitor> c = this.fastClassByType.get(m.getDeclaringClass());
		if (c == null)
		{
			return null;
		}
		return c.getMethod(m.getName(), m.getParameterTypes());
	}
}
