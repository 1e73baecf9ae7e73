package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.struct.WithBytes;

/**
 * A schema of BitPropertySlot entries that also reports its total size in bytes.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface PropertyProfile<T> extends PropertySchema<T, BitPropertySlot<?>>, WithBytes {

}
