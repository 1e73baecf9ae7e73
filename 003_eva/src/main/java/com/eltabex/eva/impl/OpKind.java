/*
 * Enumerates the node shapes each Conditions subclass reports through getKind.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public enum OpKind {

	COMMON_OP, LIKE_OP, ONE_OP, TWO_OP, N_OP, SELF_OP, N_SELF_OP;

}
