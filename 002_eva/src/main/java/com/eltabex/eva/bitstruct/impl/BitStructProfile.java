/*
 * Ordered BitField properties of type T, plus the structure's total byte size.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.struct.WithBytes;

@Obfuscate(Obfuscate.Reason.IMP)
public interface BitStructProfile<T> extends PropertyContainer<T, BitField<?>>, WithBytes
{

}
