/*
 * Generator parameterized by the bean type and BitStructStore.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.Generator;
import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface PropertyGenerator<T> extends Generator<T, BitStructStore<T>> {

}
