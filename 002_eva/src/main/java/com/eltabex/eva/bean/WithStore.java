/*
 * Gives access to an object's Store, sharing its type parameter, through two accessors, $getStore
 * and $glimpseStore.
 */
package com.eltabex.eva.bean;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bitstruct.impl.Store;

public interface WithStore<T>
{
	/**
	 * 获取存储
	 */
	@DontObfuscate(value=DontObfuscate.Reason.CGIMP)
	Store<T> $getStore();
	
	@DontObfuscate(value=DontObfuscate.Reason.CGIMP)
	Store<T> $glimpseStore();
}
