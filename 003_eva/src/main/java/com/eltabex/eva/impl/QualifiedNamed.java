/*
 * Constant value that reports its qualified name, simple name and package name separately.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface QualifiedNamed extends ConstantValue {
	String getName();

	String getSimpleName();

	String getPackageName();
}
