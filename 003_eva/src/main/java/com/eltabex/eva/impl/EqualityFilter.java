/*
 * Marker subtype of StoreFilter, adding no methods, that tags equality filters such as ByteEqual
 * and CharEqual.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface EqualityFilter extends StoreFilter {

}
