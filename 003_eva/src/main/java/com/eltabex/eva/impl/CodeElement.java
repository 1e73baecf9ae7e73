/*
 * Constant value whose type, value and initializer can be set, each setter returning the element
 * for chaining.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface CodeElement extends ConstantValue {
	CodeElement setType(TypeReference type);

	CodeElement setValue(Object value);

	CodeElement setInitializer(ConstantValue expression);
}
