package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

/**
 * Adds no methods. It only marks ArrayInf implementations that are keyed.
 */
@Obfuscate(Obfuscate.Reason.IMP) // the facet interface of value-object
public interface KeyedArrayInf<T> extends ArrayInf<T>{
}
