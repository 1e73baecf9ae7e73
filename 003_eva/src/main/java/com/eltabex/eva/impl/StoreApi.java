/*
 * Joins property setters with the comparison API in one type.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface StoreApi<T> extends PropertySetter,ComparableApi<T> {}
