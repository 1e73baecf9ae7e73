package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.annotation.Annotation;

@Obfuscate(Obfuscate.Reason.IMP)
public final class AnnotationUtil {

	private AnnotationUtil () {}

	/**
	 * Finds a conflicting annotation instance in a and b.
	 *
	 * @param aAnnotationSet a set of annotation instances.
	 * @param bAnnotationSet a set of annotation instances.
	 *
	 * @return the first element of the first parameter whose annotation type also occurs in the
	 * second parameter with a different value, or null if there is none.
	 */
	public static Annotation findConflictingAnnotation (final Annotation[] aAnnotationSet, final Annotation[] bAnnotationSet) {
		final int aLen = aAnnotationSet.length;
		final int bLen = bAnnotationSet.length;
		// An empty side cannot conflict, so the result is null.
		if (aLen == 0 || bLen == 0) {
			return null;
		}
		for (int j, i = 0; i < aLen; i++) {
			j = 0;
			// Only the first annotation of the same type in b is compared. Example: a=[@X(1)],
			// b=[@X(2)] returns @X(1).
			for (; j < bLen; j++) {
				if (aAnnotationSet[i].annotationType().equals(bAnnotationSet[j].annotationType())) {
					if (!aAnnotationSet[i].equals(bAnnotationSet[j])) {
						return aAnnotationSet[i];
					}
					break;
				}
			}
		}
		return null;
	}
}
