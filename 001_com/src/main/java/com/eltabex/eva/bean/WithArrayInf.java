package com.eltabex.eva.bean;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

/**
 * Marks that the instance supports transform property values to {@link ArrayInf}<br>
 * <br>
 *
 */
public interface WithArrayInf<T>{

	/**
	 * glimpse array interface<br>
	 * @return array interface.<br>
	 */
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	ArrayInf<T> $glimpseArrayInf();
}
