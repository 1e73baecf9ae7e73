/*
 * Reports each public, non-static, non-final field of a class, inherited ones included, to the
 * metrics through getOffset. Fields annotated with Ignore are skipped.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.Ignore;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@Obfuscate(Obfuscate.Reason.IMP)
public final class PublicFieldScanner {

	private PublicFieldScanner() {
	}

	public static final void scanFields(Class<?> clz, FieldMetrics metrics) {
		try {
			Field[] fields = clz.getFields();
			for (Field field : fields) {
				if (field.isAnnotationPresent(Ignore.class))
					continue;
				final int mod = field.getModifiers();
				// Static and final fields have no per-instance value that can be set, so they are
				// skipped.
				if (Modifier.isStatic(mod) || Modifier.isFinal(mod))
					continue;
				if (!Modifier.isPublic(mod))
					continue;
				metrics.getOffset(field);
			}
		} catch (SecurityException e) {
			throw new RuntimeException("[cCGFr1001]" + e.getMessage(), e);
		}
	}
	
}
