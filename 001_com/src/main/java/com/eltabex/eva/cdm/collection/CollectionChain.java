package com.eltabex.eva.cdm.collection;

import com.eltabex.eva.anno.DontObfuscate;

/**
 * 申明存在依赖的接口，常常有[脱壳]需求；不建议[混淆]，有[需求]才[混淆]
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface CollectionChain {
	/**
	 * 前驱元素
	 */
	public Object pervious();

	/**
	 * 设置前驱元素
	 */
	public void pervious(Object pervious);
}
