/*
 * Joins the BeanProxy contract with the PropertySetter lookups under one type.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface BeanAccessor<T> extends BeanProxy<T>, PropertySetter {
}
