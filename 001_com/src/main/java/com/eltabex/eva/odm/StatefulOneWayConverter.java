package com.eltabex.eva.odm;

import com.eltabex.eva.anno.DontObfuscate;

/**
 * init receives the configuration, such as the ByteOrder annotation read by
 * ConverterWithByteOrderSetting.
 */
@DontObfuscate(value = DontObfuscate.Reason.API)
public interface StatefulOneWayConverter<IN, OUT> {
	
	/**
	 * 初始化
	 * @param inCondition  输入数据类型
	 * @param outCondition 输出数据类型
	 * @param setting 配置信息
	 */
	void init(Condition<?> inCondition, Condition<?> outCondition, ConverterSetting setting);
	
}
