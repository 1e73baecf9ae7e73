/*
 * Joins the store interface with ordering against other stores of the same element type.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

@Obfuscate(Obfuscate.Reason.IMP)
public interface ComparableArrayInf<T> extends ArrayInf<T>,Comparable<ArrayInf<T>> {
}
