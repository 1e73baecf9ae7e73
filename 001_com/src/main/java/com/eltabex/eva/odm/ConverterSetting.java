package com.eltabex.eva.odm;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.bean.Annotations;

import java.lang.reflect.Type;

/**
 *  转換设置器.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface ConverterSetting {
	/**
	 * 获取索引处的参数类型的类型实参.
	 */
	public Class<?> tryGetTypeParameter(Type paraedType, int idx);

	/**
	 * 获取注解集.
	 * @note: 读取的外部注解集应固定.
	 */
	public Annotations annos();
}
