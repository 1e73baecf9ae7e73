/*
 * Exposes two ClassDeclaration values by position, first and second.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface NamePair {
	ClassDeclaration firstType();

	ClassDeclaration secondType();
}
