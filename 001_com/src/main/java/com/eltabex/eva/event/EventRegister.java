/*
 * Single-method callback interface; implementers decide what the boolean result of triger means.
 */
package com.eltabex.eva.event;

import com.eltabex.eva.anno.DontObfuscate;

@DontObfuscate(DontObfuscate.Reason.API)
public interface EventRegister {
	boolean triger();
}
