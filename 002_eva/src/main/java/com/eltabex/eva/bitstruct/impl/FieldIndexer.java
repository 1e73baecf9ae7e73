package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Field;

/**
 * Supplies two numbers per field, an index and an order, through separate calls.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface FieldIndexer {

	
	public int getFieldIndex(Field m);
	
	
	public int getFieldOrder(Field m);
	
}
