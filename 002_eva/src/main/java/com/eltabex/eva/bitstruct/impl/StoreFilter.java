/*
 * Fixes the condition filter's types to a BitStore tester and an Object tested value.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface StoreFilter extends ConditionFilter<BitStore, Object> {
}
