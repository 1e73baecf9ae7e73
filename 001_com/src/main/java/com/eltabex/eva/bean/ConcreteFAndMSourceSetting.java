package com.eltabex.eva.bean;

import com.eltabex.eva.anno.DontObfuscate;

/**
 * Marks that the instance supports set and get concrete factory and mapper source.<br>
 *<br>
 */
@DontObfuscate(DontObfuscate.Reason.CGIMP)
public interface ConcreteFAndMSourceSetting<T> {
	
	/**
	 * set or override factory and mapper source<br>
	 * @param obj.<br>
	 */
	void setConcreteFAndMSourceSource(T obj);
	
	/**
	 * @return factory and mapper source<br>
	 */
	T getConcreteFAndMSourceSource();
}
