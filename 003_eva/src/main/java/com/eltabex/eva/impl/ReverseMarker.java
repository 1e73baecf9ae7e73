package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Marker for reversed comparators.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface ReverseMarker {

}
