/*
 * Declares a visitor over reflected fields that returns an int for each field.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Field;

@Obfuscate(Obfuscate.Reason.IMP)
public interface FieldHandler {

	/**
	 * Visit specified field
	 */
	int visit(Field _field);

	int getIndex(Field _field);
}
