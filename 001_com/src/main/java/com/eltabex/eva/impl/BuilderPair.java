/*
 * Read access to two class declarations kept together as a pair.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface BuilderPair
{
	public ClassDeclaration getFirst();

	public ClassDeclaration getSecond();
}
