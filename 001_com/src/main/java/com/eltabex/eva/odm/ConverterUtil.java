/*
 * Reads converter class annotations: the ConverterAtoB access policy, defaulting to BOTH_PUBLIC
 * when the annotation is absent, and whether the class carries the NotCompleted marker.
 */
package com.eltabex.eva.odm;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.odm.NotCompleted;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ConverterUtil {
	private ConverterUtil () {}
	
	/**
	 * 获取注解ConverterAtoB中的访问策略.
	 * @return 注解不存在为 BOTH_PUBLIC
	 */
	public static ConverterAtoB.Access getAccess (Converter<?, ?> converter) {
		ConverterAtoB access;
		// Looks at the instance's runtime class, so an anonymous subclass lacks its parent's
		// annotation unless that annotation is inherited.
		if ((access = converter.getClass().getAnnotation(ConverterAtoB.class)) == null)
			return ConverterAtoB.Access.BOTH_PUBLIC;	// default: 双向都公开
		else 
			return access.value();
	}
	
	/**
	 * 判定转换机完备 与否（未标记 not completed）.
	 * @return true - 转换机完备.
	 */
	public static boolean completed (OneWayConverter<?, ?> converter) {
		// A class without the NotCompleted marker, including one with no annotations at all,
		// counts as completed.
		if (!converter.getClass().isAnnotationPresent(NotCompleted.class))
			return true;
		
		return false;
	}
}
