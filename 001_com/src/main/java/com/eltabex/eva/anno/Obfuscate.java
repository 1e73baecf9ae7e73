/*
 * Declares a runtime, inherited annotation for types and annotation types, with one Reason value
 * that defaults to IMP. The annotation is applied to its own declaration.
 */
package com.eltabex.eva.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <b>标识注解不应客户程序中继续标注(使用)</b><br>
 * <i>当其标注在类型上时使用该注解类型定义本身仅代表该类型的实现</i>
 */
@Target({ElementType.ANNOTATION_TYPE, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Obfuscate
public @interface Obfuscate
{
	/**
	 * 标注作用：
	 * IMP 内化(仅内部实现需要)作用(描述)，
	 * CGAPI 提供API调用级支持(基础功能)
	 */
	@DontObfuscate
	public enum Reason
	{
		IMP,
		CGAPI
	}
	Reason value() default Reason.IMP;
}
