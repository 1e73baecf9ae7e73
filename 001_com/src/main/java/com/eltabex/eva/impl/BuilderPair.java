package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.type.ClassBuilder;

/**
 * Ordered pair of class builders.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface BuilderPair
{
	public ClassBuilder getFirst();

	public ClassBuilder getSecond();
}
