/*
 * An AbstractKeyedCodeGen subclass with a private constructor, so instances come only from of(),
 * which builds a new one on each call from a class name and a Table.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class TextBean extends AbstractKeyedCodeGen {
	
	private TextBean(String clazzName, Table context) {
		super(clazzName, context);
	}
	
	public static TextBean of(String clazzName, Table context) {
		return new TextBean(clazzName, context);
	}

}
