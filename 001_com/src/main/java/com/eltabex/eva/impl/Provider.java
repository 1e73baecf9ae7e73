/*
 * Supplies a value of type T on demand through get.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface Provider<T> {
	T get ();
}
