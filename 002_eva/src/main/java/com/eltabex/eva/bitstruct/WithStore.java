package com.eltabex.eva.bitstruct;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bitstruct.impl.BitStore;

/**
 * 
 * Exposes the bit store behind a generated bitstructure instance.
 *
 * @param <T> The structure or bitstructure interface
 */
public interface WithStore<T> {
	/**
	 * Generated classes implement both accessors to return the store behind the instance.
	 */
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	BitStore<T> $getStore();

	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	BitStore<T> $glimpseStore();
}
