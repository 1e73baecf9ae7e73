package com.eltabex.eva.marker;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.event.EventTrigger;

/**
 * Asks whether the content of the child marker at a given index has changed; the child's
 * EventTrigger is passed along with its index.
 */
public interface DeepEventListener {
	/**
	 *  判断子标记器的内容是否修改.
	 *  @note: 若子标记器的任何属性(指数组符, 映射对)的数量(数组的长度应当不可修改)或值(可判断)被修改则认定内容已修改, 此情况或忽略部分更改判定.
	 *  @warning: 当子标记器的内容量较大则耗时较长, 非调用则不进行.
	 */
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	public boolean $contentModify(int childIdx, EventTrigger childTS);
}
