/*
 * Marker interface that joins EventCapable with BeanStoreApiType; it adds no members.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface EventableBeanStoreApi<T> extends EventCapable, BeanStoreApiType<T> {
}
