package com.eltabex.eva.impl;

import com.eltabex.eva.Generator;
import com.eltabex.eva.anno.Obfuscate;

/**
 * A proxy class generator for Interceptor.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public interface ListenerGenerator<T> extends Generator<T, Interceptor<T>> {

}
