/*
 * Accepts an instance of T through a single setter callback.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface InstanceSetter<T> {
	void setInstance(T instance);
}
