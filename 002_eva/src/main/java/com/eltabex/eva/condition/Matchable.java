/*
 * Lets an object test whether it is like a pattern of the same type.
 */
package com.eltabex.eva.condition;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.ParaName;

@DontObfuscate(DontObfuscate.Reason.API)
public interface Matchable<T> {
	
	public boolean like(@ParaName("pattern") Matchable<T> pattern);
	
}
