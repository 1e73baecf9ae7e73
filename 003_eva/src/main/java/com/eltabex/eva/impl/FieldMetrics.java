package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Field;

/**
 * Field side of member scanning: PublicFieldScanner hands it each public, non-static, non-final
 * field; the result is the field's offset, negative when the field is not taken.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface FieldMetrics {
	public int getOffset(Field field);
}
