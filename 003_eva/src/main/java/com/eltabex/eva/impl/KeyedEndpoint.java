/*
 * Endpoint contract that reports whether it is a key and gives its PropertyLink node.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface KeyedEndpoint
{
	public abstract boolean isKey();	
	public abstract PropertyLink getNode();
}
