/*
 * Generator subtype adding no members; GeneratorFactory7 passes it to SingletonCache.getOrCreate.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.Generator;
import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface ProxyGenerator2<T1, T2> extends Generator<T1, T2> {
}
