/*
 * Compares two annotation arrays type by type to find one annotation that disagrees.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.annotation.Annotation;

@Obfuscate(Obfuscate.Reason.IMP)
public final class AnnotationUtil {
    private AnnotationUtil() {
    }

	/**
	 * 
	 * @param c
	 * @param cmp
	 * @return 返回不匹配的注解，若注解都匹配返回null
	 */
	public static Annotation findMismatchedAnnotation(final Annotation[] c, final Annotation[] cmp) {
		final int len1 = c.length, len2 = cmp.length;
		if (len1 == 0 || len2 == 0) {
			return null;
		}
		// For each annotation in c, only the first annotation of the same type in cmp is checked.
		// If they differ, the one from c is returned; if they are equal, the search moves on.
		// Types absent from cmp are ignored.
		for (int i = 0; i < len1; i++) {
			for (int j = 0; j < len2; j++) {
				if (c[i].annotationType().equals(cmp[j].annotationType())) {
					if (!c[i].equals(cmp[j])) {
						return c[i];
					} else {
						break;
					}
				}
			}
		}
		return null;
	}
}
