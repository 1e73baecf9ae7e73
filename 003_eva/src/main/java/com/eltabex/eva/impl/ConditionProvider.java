/*
 * Schema type descriptor that also supplies an array of Conditions.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface ConditionProvider<T> extends SchemaTypeDescriptor<T> {

	Conditions[] getConditions();

}
