/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface Tag {
}
