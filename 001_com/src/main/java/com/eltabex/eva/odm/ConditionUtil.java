/*
 * Builds at most one cached Condition per reflected Type in a concurrent map, and maps conditions
 * between their primitive and wrapper forms through that cache.
 */
package com.eltabex.eva.odm;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.impl.PrimitiveTypes;
import com.eltabex.eva.util.GenericUtil;

import java.lang.reflect.Type;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ConditionUtil {
	/**
	 * Keyed by the full Type, so parameterized types sharing a raw class get separate Condition
	 * instances.
	 */
	private static final ConcurrentMap<Type, Condition> conditionCache = new ConcurrentHashMap<Type, Condition>();

	private ConditionUtil () {}
	
	/**
	 * 轉換Condition到非封装类型集.
	 */
	public static Condition<?> getTrueType(Condition<?> c) {
		Class<?> clz;
		// When the conversion leaves the class unchanged, c itself is returned and no cache lookup
		// is made.
		if ((clz = PrimitiveTypes.toPrimitiveClass(c.getType())) == c.getType())
			return c;
		else 
			return getCondition(clz);
	}
	
	/**
	 * 轉換Condition到封装类型集.
	 */
	public static Condition<?> getWrapperType (Condition<?> c) {
		Class<?> clz;
		if ((clz = PrimitiveTypes.toWrapperClass(c.getType())) == c.getType())
			return c;
		else 
			return getCondition(clz);
	}
	
	public static boolean isGeneralPrime (Condition c) {
		return PrimitiveTypes.isPrimitiveOrWrapper(c.getType());
	}

	public static final <T> Condition<T> getCondition(final Type type) {
		// On a miss, a Condition is built from the raw class and its class annotations;
		// putIfAbsent makes threads racing on the same key all return the instance stored first.
		Condition c0 = conditionCache.get(type);
		if (c0 != null)
			return c0;
		
		final Class clz = GenericUtil.rawClass(type);
		final Condition c = new Condition(type, clz, clz.getAnnotations());
		if ((c0 = conditionCache.putIfAbsent(type, c)) != null)
			return c0;
		else
			return c;
	}
}
