/*
 * Two hooks for a generated field: its initialization inside a constructor and its declaration
 * inside a class.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface FieldEmitter {
	
	void emitInit(ConstructorDeclaration cst);
	
	void emitLoad(ClassDeclaration clz);
	
}
