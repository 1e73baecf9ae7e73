package com.eltabex.eva.cdm.collection;

import com.eltabex.eva.anno.DontObfuscate;

/**
 * 申明存在依赖的接口，常常有[脱壳]需求；不建议[混淆]，有[需求]才[混淆]
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface EagerToGetCollection {

	/**
	 * 是否依赖集合元素
	 * 
	 * @return true 是 false 否
	 */
	public boolean hasCollectionElement();

	/**
	 * 急于获取集合元素（立即）
	 */
	public void eagerToGetCollection();
}
