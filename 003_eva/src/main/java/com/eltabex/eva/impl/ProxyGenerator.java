/*
 * Marks generators that build T instances backed by a StructStore<T>.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.Generator;
import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface ProxyGenerator<T> extends Generator<T, StructStore<T>> {
	
}
