/*
 * Finds a public constructor of a class that can take the given argument objects, trying cheap
 * exact lookups before a slower match. Each finder first asks getConstructor for the classes
 * TypeUtil2.convertClass gives for the arguments, then for their raw runtime classes. Only then
 * does it scan all public constructors via matchConstructor, resolving type variables through
 * GenericUtil so that generic parameter types compare as classes. Lookups that fail return null
 * rather than throwing.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.util.GenericUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ConstructorFinder {

	/**
	 * Returns null when there is no public no-arg constructor or when a SecurityException blocks
	 * the lookup.
	 */
	public static <T> Constructor<T> findNoArgConstructor(final Class<T> type) {
		try {
			return type.getConstructor(GeneratorUtil.EMPTY_CLASS_ARR);
		} catch (SecurityException | NoSuchMethodException ex) {

		}
		return null;
	}

	public static <T> Constructor<T> findConstructor(final Class<T> type, final Object arg) {
		// A null argument carries no class to match, so no search is made.
		if (arg == null)
			return null;
		final Class<?> clazz = TypeUtil2.convertClass(arg.getClass());
		try {
			return type.getConstructor(clazz);
		} catch (Exception ex) {
			try {
				return type.getConstructor(arg.getClass());
			} catch (Exception ex2) {

			}
		}
		final Map<GenericUtil.TypeKey, GenericUtil.TypeValue> generics = GenericUtil.resolveTypeVariables(type);
		Constructor<?> c = matchConstructor(generics, type, clazz);
		if (c == null)
			c = matchConstructor(generics, type, arg.getClass());
		return (Constructor<T>) c;
	}

	public static <T> Constructor<T> findConstructorForTwoArgs(final Class<T> type, final Object arg1,
			final Object arg2) {
		if (arg1 == null || arg2 == null)
			return null;
		final Class<?> clazz1 = TypeUtil2.convertClass(arg1.getClass());
		final Class<?> clazz2 = TypeUtil2.convertClass(arg2.getClass());
		try {
			return type.getConstructor(clazz1, clazz2);
		} catch (Exception ex) {
			try {
				return type.getConstructor(arg1.getClass(), arg2.getClass());
			} catch (Exception ex2) {

			}
		}
		Map<GenericUtil.TypeKey, GenericUtil.TypeValue> generics = GenericUtil.resolveTypeVariables(type);
		Constructor<?> c = matchConstructor(generics, type, clazz1, clazz2);
		if (c == null)
			c = matchConstructor(generics, type, arg1.getClass(), arg2.getClass());
		return (Constructor<T>) c;
	}

	public static <T> Constructor<T> findConstructorForThreeArgs(final Class<T> type, final Object arg1, final Object arg2,
			final Object arg3) {
		if (arg1 == null || arg2 == null || arg3 == null)
			return null;
		final Class<?> clazz1 = TypeUtil2.convertClass(arg1.getClass());
		final Class<?> clazz2 = TypeUtil2.convertClass(arg2.getClass());
		final Class<?> clazz3 = TypeUtil2.convertClass(arg3.getClass());
		try {
			return type.getConstructor(clazz1, clazz2, clazz3);
		} catch (Exception ex) {
			try {
				return type.getConstructor(arg1.getClass(), arg2.getClass(), arg3.getClass());
			} catch (Exception ex2) {

			}
		}
		Map<GenericUtil.TypeKey, GenericUtil.TypeValue> generics = GenericUtil.resolveTypeVariables(type);
		Constructor<?> c = matchConstructor(generics, type, clazz1, clazz2, clazz3);
		if (c == null)
			c = matchConstructor(generics, type, arg1.getClass(), arg2.getClass(), arg3.getClass());
		return (Constructor<T>) c;
	}

	/**
	 * Rewrites the passed array in place and returns it, which is why findConstructorForArgs
	 * clones before calling.
	 */
	static Class<?>[] toWrapperClasses(final Class<?>[] args) {
		for (int i = 0, l = args.length; i < l; i++) {
			args[i] = TypeUtil2.convertClass(args[i]);
		}
		return args;
	}

	/**
	 * Returns the first public constructor, in getConstructors order, whose parameters accept
	 * args, or null.
	 */
	private static <T> Constructor<T> matchConstructor(final Map<GenericUtil.TypeKey, GenericUtil.TypeValue> generics,
			final Class<T> type, final Class<?>... args) {
		Class<?> argType;
		final Constructor<?>[] cs = type.getConstructors();
		final int argc = args.length;
		for (Constructor<?> c : cs) {
			final Type[] types = c.getGenericParameterTypes();
			final int tl = types.length;
			final int tln = tl - 1;
			// With the same count, the leading parameters must accept their arguments, and the
			// last one also matches when it is an array whose component accepts the single
			// argument, so (String, Object[]) accepts (String, Integer).
			if (tl == argc) {
				int i = 0;
				for (; i < tln; i++) {
					argType = GenericUtil.resolveClass(type, types[i], generics);
					if (!argType.isAssignableFrom(args[i])) {
						break;
					}
				}
				if (i < tln)
					continue;
				// the last parameter may also be an array taking a single element
				argType = GenericUtil.resolveClass(type, types[tln], generics);
				if (argType.isAssignableFrom(args[tln])
						|| (argType.isArray() && argType.getComponentType().isAssignableFrom(args[tln])))
					return (Constructor<T>) c;
			} else if (tl > 0 && (tl < argc || (tl == argc + 1 && c.isVarArgs()))) {
				final Class<?> varArgType = GenericUtil.resolveClass(type, types[tln], generics);
				if (varArgType.isArray()) {
					int i = 0;
					for (; i < tln; i++) {
						argType = GenericUtil.resolveClass(type, types[i], generics);
						if (!argType.isAssignableFrom(args[i])) {
							break;
						}
					}
					if (i < tln)
						continue;
					argType = varArgType.getComponentType();
					int j = tln;
					for (; j < argc; j++)
						if (!argType.isAssignableFrom(args[j])) {
							break;
						}
					if (j == argc)
						return (Constructor<T>) c;
				}
			}
		}
		return null;
	}

	public static <T> Constructor<T> findConstructorForArgs(final Class<T> type, final Object... args) {
		final Class<?>[] clz = GeneratorUtil.getClz(args);
		Constructor<?> c = null;
		// Cloned so that the raw classes in clz stay intact for the second lookup and match.
		final Class<?>[] clz2 = toWrapperClasses(clz.clone());
		try {
			return type.getConstructor(clz2);
		} catch (Exception ex) {
			try {
				return type.getConstructor(clz);
			} catch (Exception ex2) {

			}
		}

		final Map<GenericUtil.TypeKey, GenericUtil.TypeValue> generics = GenericUtil.resolveTypeVariables(type);
		// Converted classes are tried first, then the raw ones, as in the fixed-arity finders.
		c = matchConstructor(generics, type, clz2);
		if (c == null)
			c = matchConstructor(generics, type, clz);
		return (Constructor<T>) c;

	}
}
