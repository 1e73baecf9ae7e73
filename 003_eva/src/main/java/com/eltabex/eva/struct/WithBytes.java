package com.eltabex.eva.struct;

import com.eltabex.eva.anno.Obfuscate;

/**
 * A layout that knows how many bytes its properties take in the buffer.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface WithBytes {
	int bytes();
}
