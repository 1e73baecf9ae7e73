package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * The ordered properties of a bean class as PropertyDescriptors: the PropertyList of this
 * package's descriptor types.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface PropertySet<T, E extends PropertyDescriptor<?>> extends IndexedSource<E>, PropertyList<T, E> {
}
