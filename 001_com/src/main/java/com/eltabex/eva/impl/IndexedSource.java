/*
 * Looks up a property descriptor by an integer index.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface IndexedSource<T extends PropertyDescriptor<?>>
{
	public T getAtIndex(int index);
}
