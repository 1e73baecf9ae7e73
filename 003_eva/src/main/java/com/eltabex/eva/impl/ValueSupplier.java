/*
 * Returns a value of type T each time get is called.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface ValueSupplier<T> {
	public T get();
}
