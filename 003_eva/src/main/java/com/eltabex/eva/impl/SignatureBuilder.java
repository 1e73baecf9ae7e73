package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Names a class to be generated from the class it extends and the interfaces it implements.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface SignatureBuilder {

	String buildSignature(Class<?> superClass, Class<?>... interfaces);
}
