package com.eltabex.eva.impl;

import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.util.EqualityUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Provides static functions for getting methods by name and possibly by
 * argument signature.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class MethodFinder {

	private MethodFinder() {}

	/**
	 * Finds the public method of the given name which takes no arguments,
	 * or null if there is none.
	 */
	private static <T> Method findNoArgMethod(Class<T> type, String name) {
		// A security refusal and a missing method both give null.
		try {
			return type.getMethod(name, GeneratorUtil.EMPTY_CLASS_ARR);
		} catch (SecurityException|NoSuchMethodException e) {}
		return null;
	}

	/**
	 * Find the public method for the given class, name and single argument.
	 * <p/>
	 * First the primitive counterpart of the argument's runtime type is tried,
	 * then the runtime type itself. If neither matches exactly, the public
	 * methods of that name are searched for one whose resolved parameter types
	 * accept the argument types, including a trailing varargs parameter.
	 */
	private static <T> Method findMethod(Class<T> type,
			                                 String name, Object arg) {
		// A null argument has no runtime type to look up, so no method is guessed for it.
		if (arg == null) {
			return null;
		}
		// Wrappers become primitives first. A Long argument tries name(long) before name(Long), so
		// the primitive overload wins when both exist.
		Class<?> paramType = PrimitiveTypes.toPrimitiveClass(arg.getClass());
		try {
			return type.getMethod(name, paramType);
		} catch (Exception e) {
			try {
				return type.getMethod(name, arg.getClass());
			} catch (Exception e2) {
				// Both exact lookups failed. The class's type variables are resolved once and
				// shared by the two search passes.
				Map<GenericUtil.TypeKey, GenericUtil.TypeValue> tvars = GenericUtil.resolveTypeVariables(type);
				// The primitive pass runs first, so the search keeps the same preference as the
				// exact lookups.
				Method meth = findMatchingMethod(tvars, type, name, paramType);
				if (meth == null) {
					meth = findMatchingMethod(tvars, type, name, arg.getClass());
				}
				return meth;
			}
		}
	}

	/**
	 * Find the public method for the given class, name and two arguments.
	 * <p>
	 * First the primitive counterparts of the arguments' runtime types are tried,
	 * then the runtime types themselves. If neither matches exactly, the public
	 * methods of that name are searched for one whose resolved parameter types
	 * accept the argument types, including a trailing varargs parameter.
	 */
	private static <T> Method findMethod(Class<T> clazz,
			                                 String name, Object a1, Object a2) {
		// If any argument is null, no lookup is attempted.
		if (a1 == null || a2 == null) {
			return null;
		}

		Class<?> paramType1 = PrimitiveTypes.toPrimitiveClass(a1.getClass());
		Class<?> paramType2 = PrimitiveTypes.toPrimitiveClass(a2.getClass());

		try {
			return clazz.getMethod(name, paramType1, paramType2);
		} catch (Exception e) {
			try {
				return clazz.getMethod(name, a1.getClass(), a2.getClass());
			} catch (Exception e2) {
				Map<GenericUtil.TypeKey, GenericUtil.TypeValue> tvars = GenericUtil.resolveTypeVariables(clazz);
				Method meth = findMatchingMethod(tvars, clazz, name, paramType1, paramType2);
				if (meth == null) {
					meth = findMatchingMethod(tvars, clazz, name, a1.getClass(), a2.getClass());
				}
				return meth;
			}
		}
	}

	/**
	 * Find the public method for the given class, name and three arguments.
	 * <p/>
	 * First the primitive counterparts of the arguments' runtime types are tried,
	 * then the runtime types themselves. If neither matches exactly, the public
	 * methods of that name are searched for one whose resolved parameter types
	 * accept the argument types, including a trailing varargs parameter.
	 */
	private static <T> Method findMethod(Class<T> clazz, String name, 
			                                 Object a1, Object a2, Object a3) {
		if (a1 == null || a2 == null || a3 == null) {
			return null;
		}

		Class<?> paramType1 = PrimitiveTypes.toPrimitiveClass(a1.getClass());
		Class<?> paramType2 = PrimitiveTypes.toPrimitiveClass(a2.getClass());
		Class<?> paramType3 = PrimitiveTypes.toPrimitiveClass(a3.getClass());

		try {
			return clazz.getMethod(name, paramType1, paramType2, paramType3);
		} catch (Exception e) {
			try {
				return clazz.getMethod(name, a1.getClass(), a2.getClass(), a3.getClass());
			} catch (Exception e2) {
				Map<GenericUtil.TypeKey, GenericUtil.TypeValue> tvars = GenericUtil.resolveTypeVariables(clazz);
				Method meth = findMatchingMethod(tvars, clazz, name, paramType1, paramType2, paramType3);
				if (meth == null) {
					meth = findMatchingMethod(
							tvars, clazz, name, a1.getClass(), a2.getClass(), a3.getClass());
				}
				return meth;
			}
		}
	}
	
	/**
	 * Only public methods, inherited ones included, whose name equals name are considered. The
	 * first one in getMethods order that accepts the argument types is returned, and that order is
	 * unspecified.
	 */
	private static <T> Method findMatchingMethod(Map<GenericUtil.TypeKey, GenericUtil.TypeValue> tvars,
			                         Class<T> clazz, String name, Class<?>... args) {
		Method[] meths = clazz.getMethods();
		Method meth;
		Type[] params;
		int n = args.length;
		meths:
		for (int i = 0, l = meths.length; i < l; ++i) {
			if (EqualityUtil.eq((meth = meths[i]).getName(), name)) {
				int j = 0, p = (params = meth.getGenericParameterTypes()).length, e = p - 1;
				if (p == n) {
					for (; j < e; ++j) {
						if (!GenericUtil.resolveClass(clazz, params[j], tvars).isAssignableFrom(args[j])) {
							continue meths;
						}
					}
					Class<?> lastParam = GenericUtil.resolveClass(clazz, params[e], tvars);
					// The last argument may match the last parameter itself or that parameter's
					// array component. So m(Object...) accepts a single String.
					if (lastParam.isAssignableFrom(args[e]) ||
							(lastParam.isArray() &&
									lastParam.getComponentType().isAssignableFrom(args[e]))) {
						return meth;
					}
				} else if (p > 0 && (p < n || (p == n + 1 && meth.isVarArgs()))) {
					// find varargs array type
					Class<?> vat = GenericUtil.resolveClass(clazz, params[p - 1], tvars);
					// With fewer parameters than arguments, only a trailing array parameter can
					// fit. For m(int, Object...) and arguments (int, String, Long), argument 0 is
					// checked against int and arguments 1 and 2 against Object.
					if (vat.isArray()) {
						// match arguments to parameters
						for (j = 0; j < e; ++j) {
							if (!GenericUtil.resolveClass(clazz, params[j], tvars).isAssignableFrom(args[j])) {
								continue meths;
							}
						}
						// match arguments to varargs type
						vat = vat.getComponentType();
						for (j = e; j < n; ++j) {
							if (!vat.isAssignableFrom(args[j])) {
								continue meths;
							}
						}
						return meth;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Finds the method for given method name and the argument list,
	 * from the given type.
	 * @param type the class from which the method has to be found 
	 * @param name name of the method
	 * @param args arguments
	 * @return returns the matching method if found, otherwise null
	 */
	private static <T> Method findMethodFor(Class<T> type, String name, Object... args) {
		// Uses the same order as the fixed-arity overloads. The clone matters because
		// ConstructorFinder.toWrapperClasses rewrites its array in place.
		Class<?>[] paramTypes;
		// convert a copy so the runtime types stay available for the fallback lookup
		Class<?>[] jpTypes = ConstructorFinder.toWrapperClasses((paramTypes = GeneratorUtil.getClz(args)).clone());
		try {			
			return type.getMethod(name, jpTypes);
		} catch (Exception e) {
			try {
				return type.getMethod(name, paramTypes);
			} catch (Exception e2) {
				Map<GenericUtil.TypeKey, GenericUtil.TypeValue> tvars = GenericUtil.resolveTypeVariables(type);
				Method meth = findMatchingMethod(tvars, type, name, jpTypes);
				if (meth == null) {
					meth = findMatchingMethod(tvars, type, name, paramTypes);
				}
				return meth;
			}
		}
	}
}
