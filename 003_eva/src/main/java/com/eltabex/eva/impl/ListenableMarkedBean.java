/*
 * Joins the listenable bean contract with BeanGetter's lookup declarations.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface ListenableMarkedBean<T> extends ListenableBean<T>, BeanGetter {
}
