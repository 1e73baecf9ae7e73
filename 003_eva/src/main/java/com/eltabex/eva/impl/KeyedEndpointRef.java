/*
 * Subtype of KeyedEndpoint that adds no methods of its own.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface KeyedEndpointRef
	extends KeyedEndpoint
{

}
