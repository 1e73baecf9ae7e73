/*
 * Gathers a bean's writable members into a BeanIntrospector. MethodScanner first reports the
 * methods that the given matcher accepts. Then the class's public fields that are neither static
 * nor final are visited.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.Ignore;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@Obfuscate(Obfuscate.Reason.IMP)
public final class FieldCollector {

	private FieldCollector() {
		// Prevent to instantiate.
	}

	public static final void collectWritableFields(Class<?> _beanClass,
			MethodMatcher _methodFilter, BeanIntrospector _fieldHandler) {
		//
		// collect accessors by scanning the whole methods.
		//
		MethodScanner.scanMethods(_beanClass, _methodFilter, _fieldHandler);

		//
		// Collect public, non-static, non-final fields.
		//
		try {
			// getFields returns public fields only, inherited ones included; fields marked Ignore
			// are skipped.
			for (Field eachField : _beanClass.getFields()) {
				if (!eachField.isAnnotationPresent(Ignore.class)) {
					int mod = eachField.getModifiers();
					if (!Modifier.isStatic(mod) && !Modifier.isFinal(mod)
							&& Modifier.isPublic(mod)) {
						_fieldHandler.visit(eachField);
					}
				}
			}
		} catch (SecurityException _ex) {
			throw new RuntimeException("[cCGFr1001]" + _ex.getMessage(), _ex);
		}
	}
}
