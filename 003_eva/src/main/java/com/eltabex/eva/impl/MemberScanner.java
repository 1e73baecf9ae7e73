/*
 * Collects a class's members into one sink, first the filtered methods and then the public fields,
 * in that order.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class MemberScanner {
	
	private MemberScanner() {
		
	}
	
	public static final void scanMembers(Class<?> clz, MethodFilter methodFilter, CombinedMarkerSource metrics) {
		MethodScanner.scanMethods(clz, methodFilter, metrics);
		PublicFieldScanner.scanFields(clz, metrics);
	}

}
