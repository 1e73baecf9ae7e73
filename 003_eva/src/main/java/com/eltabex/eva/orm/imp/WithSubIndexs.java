package com.eltabex.eva.orm.imp;

import com.eltabex.eva.anno.DontObfuscate;

/**
 * Sub-indexes (positions among the properties of the same type hint) of a mapper's collection
 * properties and of its entity properties; empty arrays when there are none.
 */
@DontObfuscate(DontObfuscate.Reason.CGIMP)
public interface WithSubIndexs {
	int[] collectionSubIndexs();

	int[] entitySubIndexs();
}
