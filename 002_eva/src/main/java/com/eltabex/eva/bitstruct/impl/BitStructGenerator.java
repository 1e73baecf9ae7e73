/*
 * Generator type whose products are BitStore instances for structure type T.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.Generator;
import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface BitStructGenerator<T> extends Generator<T, BitStore<T>>
{

}
