/*
 * Registers a class's members with one visitor. Methods accepted by the filter go first, then the
 * class's fields, always in that order.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class MemberRegistrar {

	private MemberRegistrar(){}
	 

	
	public static final void registerMembers(Class<?> clz,
			MethodFilter filter,
			MemberVisitor callback){
		
		MethodCollector.collectMethods(clz,filter,callback);
		FieldCollector.collectFields(clz,callback);
	}
	
			
	
	
}
