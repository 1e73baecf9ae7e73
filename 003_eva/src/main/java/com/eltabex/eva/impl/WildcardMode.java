/*
 * Lists the four wildcard modes a WildcardPattern can hold.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(value=Obfuscate.Reason.IMP)
public enum WildcardMode {
	NO_WILDCARD, L_WILDCARD, R_WILDCARD, B_WILDCARD;
}
