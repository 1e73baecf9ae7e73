package com.eltabex.eva.odm;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.odm.Paras;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类或者属性与ODConverter的映射,用于快速指定要使用的ODConverter
 */
@Target( { ElementType.FIELD, ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Obfuscate(value = Obfuscate.Reason.IMP)
public @interface ODMapping {

	/**
	 * ODConverter的定义
	 */
	Class<? extends ODConverter<?>> converter();

	/**
	 * ODConverter的初始化配置
	 */
	Paras initParas() default @Paras;
	
}
