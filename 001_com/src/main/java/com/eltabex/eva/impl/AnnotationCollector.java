/*
 * Copies out the annotations added since the most recent marker, reading the list and marker stack
 * it inherits from its base class.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.annotation.Annotation;

@Obfuscate(Obfuscate.Reason.IMP)
public final class AnnotationCollector extends AnnotationListBase {
	private static final Annotation[] NO_ANNOTATIONS = new Annotation[0];
	
	public final Annotation[] currentAnnotations() {
		
		final int size = this.annotationList.size();
		
		// With no marker everything counts; size 5 and top marker 3 give an array holding entries
		// 3 and 4.
		final int fromIndex = markers.getCount() > 0 ? markers.peek() : 0;
		
		final int len;
		if ((len = (size - fromIndex)) == 0) {
			return NO_ANNOTATIONS;
		}
		
		final Annotation[] array = new Annotation[len];
		
		for (int i = 0; i < len; i++) {
			array[i] = this.annotationList.get(fromIndex + i);
		}
		return array;
	}

}//AnnotationCollector
