/*
 * Joins property setters with getter access and the comparison API.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface StoreComparable<T> extends PropertySetter,ComparableBase<T> {}
