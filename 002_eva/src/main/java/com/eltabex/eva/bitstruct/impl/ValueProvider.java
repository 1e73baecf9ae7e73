/*
 * A source of one value of type T, read through get.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface ValueProvider <T>
{
	T get();
}
