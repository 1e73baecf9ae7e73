/*
 * Combines bean getter access with the comparison API in one type.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface ComparableBase<T> extends BeanGetter,ComparableApi<T> {}
