/*
 * Interface that returns the MarkerFactory to use for a given size.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface FactoryProvider {
	public MarkerFactory getFactory(int size);
}
