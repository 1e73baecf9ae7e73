package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * A method resolver that also resolves named values for a generated method.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface CompositeMethodResolver extends KeyedMethodResolver {
}
