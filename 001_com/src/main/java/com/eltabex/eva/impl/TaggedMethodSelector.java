/*
 * Chooses, among a class's public methods carrying MethodTag, the one that best fits a reference
 * method. collectAnnotatedMethods gathers the candidates and sorts them with orderComparator.
 * findBestMatch narrows them by modifier bits, parameter types, required and excluded annotations,
 * return type and name pattern, then takes the first survivor. Each filter reads the first c
 * entries of one ArrayListEx by index, appends the ones it keeps after them in the same order, and
 * calls restart(c) with that original count.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ioc.aop.WatchMethods;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.util.ComparabilityUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public final class TaggedMethodSelector {
	
	/**
	 * Sorts ascending by MethodTag priority, and both methods must carry MethodTag because
	 * priority is read without a null check. On equal priority, a method whose last parameter
	 * without ParamTag is an array goes after one whose last such parameter is not. Otherwise the
	 * counts of such parameters decide.
	 */
	private static final Comparator<Method> orderComparator = new Comparator<Method>() {
		
		@Override
		public final int compare(Method o1, Method o2) {
			MethodTag t1 = o1.getAnnotation(MethodTag.class);
			MethodTag t2 = o2.getAnnotation(MethodTag.class);
			int i1 = t1.priority();
			int i2 = t2.priority();
			if(i1 > i2) {
				return 1;
			}
			if(i1 < i2) {
				return -1;
			}
			Class<?>[] params1 = o1.getParameterTypes();
			Class<?>[] params2 = o2.getParameterTypes();
			int c1 = params1.length;
			int c2 = params2.length;
			Annotation a2[][] = o1.getParameterAnnotations();
			Annotation a3[][] = o2.getParameterAnnotations();
			int j_1 = 0;
			int j_2 = 0;
			// Stays Object.class when every parameter has ParamTag, so such a method ranks as
			// having no trailing array.
			Class<?> pc1 = Object.class;
			Class<?> pc2 = Object.class;
			// only parameters without ParamTag are counted
			params1Loop:
			for(int j_11 = 0;j_11 < c1;j_11++) {
				Annotation[] ao2 = a2[j_11];
				for(Annotation a : ao2) {
					if(a.annotationType() == ParamTag.class) {
						continue params1Loop;
					}
				}
				pc1 = params1[j_11];
				j_1++;
			}
			params2Loop:
			for(int j_22 = 0;j_22 < c2;j_22++) {
				Annotation[] ao2 = a3[j_22];
				for(Annotation a : ao2) {
					if(a.annotationType() == ParamTag.class) {
						continue params2Loop;
					}
				}
				pc2 = params2[j_22];
				j_2++;
			}
			// For example, at equal priority m(String, int[]) against n(String, String) returns 1,
			// which puts n first.
			if(pc1.isArray()) {
				if(pc2.isArray()) {
					return ComparabilityUtil.compare(j_1, j_2);
				}
				return 1;
			}
			if(pc2.isArray()) {
				return -1;
			}
			return ComparabilityUtil.compare(j_1, j_2);
		}
	};
	
	private TaggedMethodSelector() {
		
	}
	
	private static void sortMethods(final List<Method> methods) {
		Collections.sort(methods, orderComparator);
	}
	
	/**
	 * MethodTag.enabled decides when present, then WatchMethods.wrapperTypeCompatible, and
	 * otherwise the result is true; true makes the filters compare types after mapping both sides
	 * through PrimitiveTypes.toWrapperClass.
	 */
	private static boolean isWrapperCompatible(final Method m) {
		MethodTag anno = m.getAnnotation(MethodTag.class);
		if(anno != null) {
			return anno.enabled();
		}
		WatchMethods watchExcept = m.getAnnotation(WatchMethods.class);
		if(watchExcept != null) {
			return watchExcept.wrapperTypeCompatible();
		}
		return true;
	}
	
	/**
	 * Every method must carry MethodTag. A method stays when all its mask bits are set in mods and
	 * none of its order bits are; for example, mask 0x1 with order 0x8 passes mods 0x1 but fails
	 * mods 0x9.
	 */
	private static ArrayListEx<Method> selectByModifiers(final List<Method> methods, int mods) {
		ArrayListEx<Method> methods1 = new ArrayListEx<Method>();
		for(int i = 0, c = methods.size();i < c;i++) {
			Method m = methods.get(i);
			MethodTag anno = m.getAnnotation(MethodTag.class);
			if ((anno.mask() & mods) == anno.mask()) {
				if ((anno.order() & mods) == 0) {
					methods1.add(m);
				}
			}
		}
		return methods1;
	}
	
	/**
	 * Keeps methods whose parameters, ignoring those marked with ParamTag, accept paramTypes in
	 * order, with a trailing array parameter able to absorb surplus arguments as elements of its
	 * component type.
	 */
	private static ArrayListEx<Method> filterByParamTypes(final ArrayListEx<Method> methods, final Class<?>... paramTypes) {
		Class<?> types[];
		final int c = methods.size();
		for(int i = 0, j, c2;i < c;i++) {
			Method m = methods.get(i);
			final boolean wrapperCompatible = isWrapperCompatible(m);
			Class<?> _types[] = m.getParameterTypes();
			int len_ = _types.length;
			Annotation a[][] = m.getParameterAnnotations();
			// Works as a pass flag that is set to 0 on the first argument that does not fit.
			float value = 1f;
			types = new Class<?>[len_];
			// Compacts the parameters without ParamTag into types; c2 counts them and becomes the
			// effective length len_.
			for(j = 0, c2 = 0;j < len_;j++) {
				boolean add = true;
				Annotation[] ao = a[j];
				for(int k = 0, c3 = ao.length;k < c3;k++) {
					if((ao[k]).annotationType() == ParamTag.class) {
						add = false;
						break;
					}
				}
				if(add) {
					types[c2++] = _types[j];
				}
			}
			len_ = c2;
			// a trailing array parameter may take the remaining arguments
			if(len_ != paramTypes.length) {
				// Counts may differ only when the last counted parameter is an array and there is
				// at most one more parameter than arguments; for example, (String, int[]) passes
				// for (String) with no trailing values, and also for (String, int, int).
				if (0 == len_ || len_ - paramTypes.length > 1 || !types[len_ - 1].isArray())
					continue;
			}
			// j_ follows o but stops at the last counted parameter, so every surplus argument is
			// checked against that parameter.
			for (int o = 0, j_ = 0, c3_ = paramTypes.length; o < c3_;o++, j_ = (j_ >= len_ - 1) ? j_ : (j_+1)) {
				if (j_ != len_ - 1){
					if (wrapperCompatible) {
						if (!(PrimitiveTypes.toWrapperClass(types[j_])
								.isAssignableFrom(PrimitiveTypes.toWrapperClass(paramTypes[o])))) {
							value = 0;
							break;
						}
					} else {
						if (!(types[j_].isAssignableFrom(paramTypes[o]))) {
							value = 0;
							break;
						}
					}
				} else {
					if (types[j_].isArray()) {
						// With equal counts, a final argument whose type is exactly the array
						// parameter's type is taken as the whole array and accepted without
						// further checks.
						if (len_ == paramTypes.length && o == paramTypes.length - 1
								&& paramTypes[o].isArray() && types[j_] == paramTypes[o]) {
							break;
						}
						// Otherwise each argument that reaches the array parameter is checked
						// against its component type.
						if (wrapperCompatible) {
							if (!(PrimitiveTypes.toWrapperClass(types[j_].getComponentType())
									.isAssignableFrom(PrimitiveTypes.toWrapperClass(paramTypes[o])))) {
								value = 0;
								break;
							}
						} else {
							if (!(types[j_].getComponentType().isAssignableFrom(paramTypes[o]))) {
								value = 0;
								break;
							}
						}
					} else {
						if (wrapperCompatible) {
							if (!(PrimitiveTypes.toWrapperClass(types[j_])
									.isAssignableFrom(PrimitiveTypes.toWrapperClass(paramTypes[o])))) {
								value = 0;
								break;
							}
						} else {
							if (!(types[j_].isAssignableFrom(paramTypes[o]))) {
								value = 0;
								break;
							}
						}
					}
				}
			}
			if(value != 0) {
				methods.add(m);
			}
		}
		methods.restart(c);
		return methods;
	}
	
	/**
	 * A void reference return type skips this filter. Otherwise a method stays when its return
	 * type is assignable from the reference's, so returning Number passes for a reference
	 * returning Integer, but not the other way round.
	 */
	private static ArrayListEx<Method> filterByReturnType(final ArrayListEx<Method> methods, final Class<?> returnType) {
		if(returnType == Void.TYPE) {
			return methods;
		}
		int i = 0;
		int c = methods.size();
		for(;i < c;i++) {
			Method m = methods.get(i);
			boolean wrapperCompatible;
			if (wrapperCompatible = isWrapperCompatible(m)) {
				if(PrimitiveTypes.toWrapperClass(m.getReturnType()).isAssignableFrom(PrimitiveTypes.toWrapperClass(returnType))) {
					methods.add(m);
				}
			} else {
				Class<?> clazz = m.getReturnType();
				if(clazz.isAssignableFrom(returnType)) {
					methods.add(m);
				}
			}
		}
		methods.restart(c);
		return methods;
	}
	
	/**
	 * String.matches needs the whole name to match, so the regex get does not keep a method named
	 * getValue.
	 */
	private static ArrayListEx<Method> filterByNameRegex(final ArrayListEx<Method> methods, final String name) {
		int i = 0;
		final int c = methods.size();
		for(;i < c;i++) {
			Method method = methods.get(i);
			if(method.getName().matches(name)) {
				methods.add(method);
			}
		}
		methods.restart(c);
		return methods;
	}
	
	/**
	 * Here the roles swap: each method's MethodTag.pattern is the regex and the reference method's
	 * name is the input, matched whole; for example, pattern get.* keeps the method for a
	 * reference named getValue.
	 */
	private static ArrayListEx<Method> filterByNameOf(final ArrayListEx<Method> methods, final Method anotherMethod) {
		String name = anotherMethod.getName();
		int i = 0;
		final int c = methods.size();
		for(;i < c;i++) {
			Method method = methods.get(i);
			MethodTag anno = method.getAnnotation(MethodTag.class);
			if(name.matches(anno.pattern())) {
				methods.add(method);
			}
		}
		methods.restart(c);
		return methods;
	}
	
	/**
	 * A method stays when it has no MethodTag or an empty includes, or when every annotation type
	 * in includes is among refAnnotations; one missing type drops it.
	 */
	private static ArrayListEx<Method> filterByRequiredAnnotations(final ArrayListEx<Method> methods, final Annotation... refAnnotations) {
		int i = 0;
		final int c = methods.size();
		for(;i < c;i++) {
			Method m = methods.get(i);
			MethodTag anno = m.getAnnotation(MethodTag.class);
			if(anno != null) {
				if(anno.includes() == null || anno.includes().length == 0) {
					methods.add(m);
					continue;
				}
				boolean match = true;
				for(Class<? extends Annotation> annotationType : anno.includes()) {
					boolean contains = false;
					for(Annotation annotation : refAnnotations) {
						if(annotationType == annotation.annotationType()) {
							contains = true;
							break;
						}
					}
					if(!contains) {
						match = false;
						break;
					}
				}
				if(match) {
					methods.add(m);
				}
			} else {
				methods.add(m);
			}
		}
		methods.restart(c);
		return methods;
	}
	
	/**
	 * A method with no MethodTag or an empty excludes stays; otherwise it is dropped as soon as
	 * one type in excludes is among refAnnotations, for example excludes {Deprecated} against a
	 * deprecated reference.
	 */
	private static ArrayListEx<Method> filterByExcludedAnnotations(final ArrayListEx<Method> methods, final Annotation... refAnnotations) {
		int i = 0;
		final int c = methods.size();
		for(;i < c;i++) {
			Method m = methods.get(i);
			MethodTag anno = m.getAnnotation(MethodTag.class);
			if(anno != null) {
				if(anno.excludes() == null || anno.excludes().length == 0) {
					methods.add(m);
					continue;
				}
				boolean match = true;
				for(Class<? extends Annotation> annotationType : anno.excludes()) {
					boolean contains = false;
					for(Annotation annotation : refAnnotations) {
						if(annotationType == annotation.annotationType()) {
							contains = true;
							break;
						}
					}
					if(contains) {
						match = false;
						break;
					}
				}
				if(match) {
					methods.add(m);
				}
			} else {
				methods.add(m);
			}
		}
		methods.restart(c);
		return methods;
	}
	
	/**
	 * Class.getMethods returns only public methods, inherited ones included, so other tagged
	 * methods never become candidates; the sort here sets the order on which findBestMatch's
	 * first-survivor choice depends.
	 */
	private static List<Method> collectAnnotatedMethods(Class<?> clazz)
	{
		final List<Method> methods = new ArrayList<Method>();
		for(Method method : clazz.getMethods()) {
			if(method.isAnnotationPresent(MethodTag.class)) {
				methods.add(method);
			}
		}
		Collections.sort(methods, orderComparator);
		return methods;
	}
	
	/**
	 * all must hold only MethodTag methods, in orderComparator order. Parameter and return types
	 * come from GenericUtil applied to refMethod's generic signature, its declaring class and
	 * resolvedReplacements. The result is element 0 of what survives every filter, or null when
	 * nothing does.
	 */
	private static Method findBestMatch(List<Method> all, Method refMethod, Map<GenericUtil.TypeKey, GenericUtil.TypeValue> resolvedReplacements) {
		
		int modifiers = refMethod.getModifiers();
		ArrayListEx<Method> methods = selectByModifiers(all, modifiers);
		Class<?>[] paramTypes = GenericUtil.resolveClasses(refMethod.getDeclaringClass(),
				refMethod.getGenericParameterTypes(),
				resolvedReplacements);
		methods = filterByParamTypes(methods, paramTypes);
		methods = filterByRequiredAnnotations(methods, refMethod.getAnnotations());
		methods = filterByExcludedAnnotations(methods, refMethod.getAnnotations());
		Class<?> returnType = GenericUtil.resolveClass(refMethod.getDeclaringClass(),
				refMethod.getGenericReturnType(),
				resolvedReplacements);
		methods = filterByReturnType(methods, returnType);
		methods = filterByNameOf(methods, refMethod);
		if(methods.size() == 0) {
			return null;
		}
		return methods.get(0);
	}
	
}
