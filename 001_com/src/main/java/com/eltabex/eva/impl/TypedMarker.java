/*
 * Empty marker interface with a type parameter and no methods.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface TypedMarker<T>
{
}
