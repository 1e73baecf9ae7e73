/*
 * Single-method test of whether a string fits the pattern the implementation holds.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface StringMatcher {
    boolean match(String str);
}
