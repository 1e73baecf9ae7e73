/*
 * Decides whether a reflected method takes part in member collection.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Method;

@Obfuscate(Obfuscate.Reason.IMP)
public interface MethodFilter {

	public boolean accepts(Method method);
	
}
