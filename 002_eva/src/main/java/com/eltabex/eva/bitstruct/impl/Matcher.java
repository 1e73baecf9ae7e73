/*
 * Single-method test of a string against a compiled pattern.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface Matcher
{
    boolean match(String value);
}
