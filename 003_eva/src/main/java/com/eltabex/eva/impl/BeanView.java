/*
 * Joins BeanProxy with PropertySetter; their identical setter declarations merge into one.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface BeanView<C> extends BeanProxy<C>, PropertySetter {
}
