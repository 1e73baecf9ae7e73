/*
 * Implemented by a naming wrapper to expose the naming it wraps.
 */
package com.eltabex.eva.table.naming;

import com.eltabex.eva.anno.DontObfuscate;

@DontObfuscate(DontObfuscate.Reason.API)
public interface WithInnerNaming {
	TableColumnNaming naming();
}
