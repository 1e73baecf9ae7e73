package com.eltabex.eva.odm;

import com.eltabex.eva.anno.DontObfuscate;

/**
 * One-direction conversion; InvConverter adapts the reverse direction of a two-way Converter to
 * this interface.
 */
@DontObfuscate(value = DontObfuscate.Reason.API)
public interface OneWayConverter<IN, OUT> {
	/**
	 * 值对象转换为最终的数据结构
	 * 
	 * @param input
	 *            值对象
	 * @return 最终数据结构
	 */
	OUT to(IN input);

	/**
	 * 此转换器输入数据的自描述
	 */
	Condition<IN> getInCondition();

	/**
	 * 此转换器输出数据的自描述
	 */
	Condition<OUT> getOutCondition();

	/**
	 * 用于帮助判断转换器之间是否存在从属关系,相互从属的转换器可以返回相同的值.
	 */
	int validatorKey();

}
