package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * The bean generator that a bean processor receives and that the bean stores use to wrap a copied
 * store in a new bean.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public interface InstanceGenerator<T> extends BeanGenerator<T> {
}
