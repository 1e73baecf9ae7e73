package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface ClassNamer {
	/**
	 * Generate name for new class derived from the given class.
	 */
	String generate(Class<?> _superClass);
}
