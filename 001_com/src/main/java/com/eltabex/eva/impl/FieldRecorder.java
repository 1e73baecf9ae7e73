/*
 * Callback through which scanners register a bean type's accessor methods and look up property
 * indexes.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Method;

@Obfuscate(Obfuscate.Reason.IMP)
public interface FieldRecorder {
	Class      getBeanType();	
	int   registerMethod(Method method);
	int  propertyIndex(Method method);
}
