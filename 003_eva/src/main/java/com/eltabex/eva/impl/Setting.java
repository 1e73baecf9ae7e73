/*
 * A keyed reference whose enabled flag can be read and switched.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface Setting extends SqlKeyedRef {
	boolean isEnabled();

	void enable(boolean enable);
}
