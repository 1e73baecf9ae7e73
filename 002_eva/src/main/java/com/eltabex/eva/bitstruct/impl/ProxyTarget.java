package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.Obfuscate;

/**
 * 
 * <p>
 * The primary generic interface of building proxy class, which is extended.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public interface ProxyTarget <T>
{
	/**
	 * Must keep this name because ProxyClassBuilder matches and generates it by the literal
	 * "precedency".
	 */
	@DontObfuscate
	T precedency();
}
