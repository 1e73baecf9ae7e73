package com.eltabex.eva.marker;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.event.EventTrigger;
import com.eltabex.eva.impl.MarkerFactory;

/**
 * Marks which fields of an object changed. It extends EventTrigger and DeepEventListener, so
 * changes inside child markers can count toward $modifications() as indirect changes. The two
 * $reset forms both clear the marks, and only the one taking data writes over the modified fields.
 */
public interface EventMarker extends EventTrigger, DeepEventListener {
	/**
	 *  修改判定.
	 *  @ret: true - 已修改.
	 */
	@DontObfuscate
	public boolean $maybeModified();
	
	/**
	 *  字段修改判定.
	 *  @note: 一般为buff之外的字段, 如: 引用属性修改, 基本类型属性修改, 引用地址修改.
	 */
	@DontObfuscate
	public boolean $modified(int idx);
	
	/**
	 *  依赖被修改规模.
	 *  @note: 为被直接修改及间接修改的数量之和(无重复统计).
	 *  @ret: 没有任何命中则0.
	 */
	@DontObfuscate
	public int $modifications();
	
	/**
	 *  获取当前性能下较准确的被修改属性.
	 *  @ret: 由索引栈表示的被修改的属性.
	 */
	@DontObfuscate
	public IntStack $modified();
	
	/**
	 *  修改对应字段(仅标记).
	 *  @note: 直接标记, 除可接受外不进行任何操作.
	 *  @param obj: 更改字段的值, 为null接受任何更改.
	 *  @ret: 可接受更改.
	 */
	@DontObfuscate
	public boolean $modify(int fldIdx, Object obj);
	
	/**
	 *  判定是否涵盖判定名类指定标记器.
	 *  @note: 一般要求判定的修改属性范围应为 本修改对象范围 一部分, 若超出范围则是否涵盖不确定.
	 *  @warning: 若修改对象更改过引用地址或涵盖判定目标也更改过引用地址, 则结果不可靠.
	 *  @ret: 涵盖 - 若涵盖判定名修改范围的修改判定结果.
	 */
	@DontObfuscate
	public boolean $cover(EventMarker target);
	
	/**
	 *  返回涵盖修改的字段条目.
	 *  @note: 一般为和覆盖字段一一对应的修改标记.
	 */
	@DontObfuscate
	public IntStack $covered(EventMarker target);
	
	/**
	 *  字段原始内容.
	 */
	@DontObfuscate
	public Object[] $originalContent();
	
	/**
	 *  重置所有修改标记为null或false.
	 *  @note: 不覆盖被修改字段;
	 *  @param toBeMark: 是否也还原原始content为当前content.
	 */
	@DontObfuscate
	public void $reset(boolean toBeMark);
	
	/**
	 *  重置所有修改标记为null或false.
	 *  @note: 覆盖被修改字段.
	 */
	@DontObfuscate
	public void $reset(boolean toBeMark, Object[] data);
	
	/**
	 *  制作快照.
	 *  @note: 一般为创建浅拷贝-原始内容、修改内容, 其他字段为引用(不同内存存放);
	 *         为被还原原始内容并復除修改标记后的Marker.
	 */
	@DontObfuscate
	public EventMarker $shallowDuplicate();
	
	/**
	 *  制作快照.
	 *  @note: 一般为创建浅拷贝-原始内容、修改内容, 其他字段为引用(不同内存存放);
	 *         為被還原原始内容並復除修改標記後的Marker.
	 */
	@DontObfuscate
	public EventMarker $shallowDuplicate(boolean toBeReset, Object[] data);

	/**
	 * 獲取標記器工廠.
	 */
	@DontObfuscate
	public MarkerFactory $getFactory();
}
