package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * A value that has a name, such as a field, a parameter or a variable; it can be the target of an
 * assignment.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface NamedElement extends ConstantValue {
	String getName();
}
