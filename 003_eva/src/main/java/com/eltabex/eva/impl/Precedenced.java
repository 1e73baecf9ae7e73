/*
 * Gives the object that generated proxies forward their abstract method calls to.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface Precedenced<T> {
	@DontObfuscate
	T precedency();
}
