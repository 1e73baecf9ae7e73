/*
 * Extends BeanIntrospector with a getValue accessor that returns a single object.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface FieldValueSource extends BeanIntrospector {
	abstract Object getValue();
}
