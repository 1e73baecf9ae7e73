/*
 * Marker interface that joins BeanProxy with EventCapable; it adds no members.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface EventableBeanProxy<T> extends BeanProxy<T>, EventCapable {
}
