/*
 * Empty interface with no members; implementing it adds no behavior.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface Marker
{
}
