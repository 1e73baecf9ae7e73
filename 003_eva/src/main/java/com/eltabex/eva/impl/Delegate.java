/*
 * Exposes the wrapped object that a delegating wrapper forwards its calls to.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface Delegate<T> {
	T getDelegate();
}
