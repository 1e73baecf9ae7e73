/*
 * Exposes a BitStructStore for T through two accessors, $getStore and $glimpseStore.
 */
package com.eltabex.eva.bitstruct;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.BitStructStore;

public interface WithStore<T> {
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	BitStructStore<T> $getStore();

	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	BitStructStore<T> $glimpseStore();
}
