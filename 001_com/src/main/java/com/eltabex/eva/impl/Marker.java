package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Marker interface without members.
 * 
 * Usage:
 * 
 * <pre>
 * class Foo implements Marker {
 * }
 * 
 * </pre>
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface Marker {
}
