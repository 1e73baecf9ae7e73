/*
 * Adds no members of its own; extends ComparableArrayInf with the same type parameter.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

@Obfuscate(Obfuscate.Reason.IMP)
public interface
BeanArrayInf<T> extends ComparableArrayInf<T> {

}
