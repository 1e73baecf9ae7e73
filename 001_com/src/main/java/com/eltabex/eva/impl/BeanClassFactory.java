/*
 * Builds a property description for a bean class: methods accepted by the given MethodMatcher are
 * scanned into a fresh BeanClassInfo, which then builds the result.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class BeanClassFactory {
	private BeanClassFactory() {}
	
	private static <T> PropertySet<T, ? extends PropertyDescriptor<?>> describeClass(Class<T> beanClass) {
		return BeanClassInfo.describeClass(beanClass, InstanceMethodFilter.INSTANCE);
	}

	public static <T> PropertySet<T, ? extends PropertyDescriptor<?>> describeClass(Class<T> beanClass, final MethodMatcher filter) {
		BeanClassInfo<T> classInfo = new BeanClassInfo<T>(beanClass);
		MethodScanner.scanMethods(beanClass, filter, classInfo);
		return classInfo.build();
	}

}
