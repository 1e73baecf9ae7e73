package com.eltabex.eva.impl;

import com.eltabex.eva.Generator;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.cg.listener.InvocationListener;

/**
 * A proxy class generator for InvocationListener.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public interface InvocationGenerator<T> extends Generator<T, InvocationListener<T>> {

}
