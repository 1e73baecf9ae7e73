/*
 * Produces a class name from a base class and optional further classes.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface NameGenerator {

	public String generateName(Class<?> baseClass,Class<?>... otherClasses);	
	
	
	
}
