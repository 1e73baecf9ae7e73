/*
 * Joins member visiting and method-pair handling into one callback type.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface CombinedCallback extends MemberVisitor,MethodPairCallback {

	
}
