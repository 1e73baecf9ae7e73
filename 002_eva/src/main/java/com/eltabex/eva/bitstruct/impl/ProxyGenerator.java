/*
 * Generator whose handler is a ProxyHandler for T.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.Generator;
import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface ProxyGenerator<T> extends Generator<T,ProxyHandler<T>> {
}
