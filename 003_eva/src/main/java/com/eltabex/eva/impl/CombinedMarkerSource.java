/*
 * Joins MethodResolver and FieldMetrics into one type without adding members.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface CombinedMarkerSource extends MethodResolver, FieldMetrics {
}
