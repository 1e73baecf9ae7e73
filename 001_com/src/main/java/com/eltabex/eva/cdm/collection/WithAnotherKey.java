package com.eltabex.eva.cdm.collection;

import com.eltabex.eva.anno.DontObfuscate;

/**
 * 申明存在依赖的接口，常常有[脱壳]需求；不建议[混淆]，有[需求]才[混淆]
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface WithAnotherKey {
	/**
	 * 被依赖元素 到 依赖元素的路由 Key
	 */
	public Object anotherKey();

	/**
	 * 被依赖元素 到 依赖元素的路由 Key
	 */
	public void anotherKey(Object anotherKey);
}
