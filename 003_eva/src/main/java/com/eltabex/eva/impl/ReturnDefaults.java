/*
 * Supplies a fallback return value for a method by its return type: primitives through TypeUtil2,
 * then a per-type map seeded with String, Calendar and Date, then an empty array, a generated
 * implementation for interfaces, annotations and abstract classes, the first enum constant, or a
 * no-arg instance. Results, including null, are stored per type so later calls reuse them.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.CalendarUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class ReturnDefaults {
	private final ConcurrentMap<Class<?>, Object> defaults = new ConcurrentHashMap<>();
	private static final ReturnDefaults instance = new ReturnDefaults();
	/**
	 * Records in the map that a type has no default, since ConcurrentHashMap cannot hold null
	 * values.
	 */
	private static final Object nullMarker = new Object();

	private ReturnDefaults() {
		defaults.put(String.class, "");
		Calendar cal = CalendarUtil.getClearOne();
		defaults.put(Calendar.class, cal);
		defaults.put(Date.class, cal.getTime());
	}

	public static ReturnDefaults getShared() {
		return instance;
	}

	/**
	 * Returns null instead of throwing when there is no public no-arg constructor or access is
	 * denied.
	 */
	@SuppressWarnings("unchecked")
	private static <T> Constructor<T> findNoArgConstructor(Class<T> clz) {
		try {
			return clz.getConstructor();
		} catch (SecurityException e) {
			return null;
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	@Lookup(priority = Integer.MAX_VALUE)
	@SuppressWarnings("rawtypes")
	public <T> Object defaultReturnValue(
		@ExcludedParam SuperInvocation<T> superInvocation,
		Object[] paras,
		@ExcludedParam Method targetMethod
	) {
		Class<?> returnType = targetMethod.getReturnType();
		if (returnType == void.class) {
			return null;
		}
		Object rt = TypeUtil2.getDefaultValue(returnType);
		if (rt != null) {
			return rt;
		}
		rt = defaults.get(returnType);
		if (rt == nullMarker) {
			return null;
		}
		if (rt != null) {
			return rt;
		}
		if (returnType.isArray()) {
			rt = Array.newInstance(returnType.getComponentType(), 0);
		} else if (returnType.isInterface() || returnType.isAnnotation()) {
			// Interfaces and annotations get an instance from a generator created with
			// ReturnDefaults as listener class, built with this instance as argument.
			rt = SingletonCache.getOrCreate(GeneratorFactory7.getShared(), returnType, ReturnDefaults.class,
				OverrideMode.ALL_ABSTRACT).getInstance(this);
		} else if (returnType.isEnum()) {
			try {
				Class clz = returnType;
				Method m = clz.getMethod("values");
				Object[] vs = (Object[]) m.invoke(null, (Object[]) null);
				// An enum with no constants yields null, which is then stored as nullMarker.
				rt = vs == null || vs.length == 0 ? null : vs[0];
			} catch (Exception e) {
				throw new IllegalStateException("[mCGDr1001]");
			}
		} else if (returnType.getConstructors().length == 0 || (Constructor) findNoArgConstructor(returnType) != null) {
			// classes with public constructors but no public no-arg one get no default value
			if (Modifier.isAbstract(returnType.getModifiers())) {
				rt = SingletonCache.getOrCreate(GeneratorFactory7.getShared(), returnType, ReturnDefaults.class,
					OverrideMode.ALL_ABSTRACT).getInstance(this);
			} else {
				try {
					rt = returnType.newInstance();
				} catch (InstantiationException e) {
					throw new IllegalStateException("[mCGDr1002]" + e.getMessage(), e);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException("[mCGDr1003]" + e.getMessage(), e);
				}
			}
		}
		if (rt == null) {
			defaults.put(returnType, nullMarker);
			return null;
		}
		// putIfAbsent keeps the first value stored by concurrent callers, so all callers get the
		// same instance for a type.
		Object previous = defaults.putIfAbsent(returnType, rt);
		return previous == null ? rt : previous;
	}
}
