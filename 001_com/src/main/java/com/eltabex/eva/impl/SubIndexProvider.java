/*
 * Returns a descriptor of type T for a numeric id under a container type hint.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.TypeHint;

@Obfuscate({Obfuscate.Reason.IMP})
public interface SubIndexProvider<T extends PropertyDescriptor<?>> {
	
	public T getAtSubIndex(TypeHint containerType, int id);
	
}
