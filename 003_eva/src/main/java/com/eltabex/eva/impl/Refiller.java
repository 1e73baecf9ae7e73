/*
 * Fills a given array store; LazyStore runs it on first use.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface Refiller {

    public <T> void refill(ArrayInf<T> store);

}
