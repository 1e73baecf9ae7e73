/*
 * Maps a requested size, such as a property count, to a MarkerFactory.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface SizedMarkerFactoryProvider {
    MarkerFactory getFactory(int size);

}
