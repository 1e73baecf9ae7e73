/*
 * Describes a struct type's properties: slot count, byte size through WithBytes, and index lists
 * of reference-typed and copyable properties.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.struct.WithBytes;

@Obfuscate(Obfuscate.Reason.IMP)
public interface StructProperties<T> extends PropertySchema<T, PropertySlot<?>>, WithBytes {

    public int structs();

    public int[] getPropertiesWithReferenceType();

    public int[] getPropertiesCopyable();
}
