/*
 * Marker subtype of StoreFilter with no members; ByteEqual and CharEqual implement it.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface EqualFilter extends StoreFilter {

}
