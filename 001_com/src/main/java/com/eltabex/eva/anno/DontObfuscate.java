/*
 * Declares a marker annotation for fields, methods, constructors, packages, types and annotation
 * types. CLASS retention writes it into class files, but it cannot be seen through run-time
 * reflection. It carries one Reason value, which is CGIMP when omitted.
 */
package com.eltabex.eva.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <b>保护被注解的自身及被注解元素，防止混淆</b>
 *<p>
 * 当其标注在类型上时，该类型的实现被保护，不能被混淆。
 * 当其标注在类型上时，该类型的定义被保护(如果该类型使用了该注解，则该类型为注解)，不能被混淆。
 *<p>
 * <i>定义注解的元注解中含有该注解注解时其中reason仅代表该定义的用途</i>
 */
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.ANNOTATION_TYPE, ElementType.CONSTRUCTOR, ElementType.PACKAGE, ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
@Inherited
@Obfuscate
public @interface DontObfuscate 
{
	@DontObfuscate
	public enum Reason
	{
		/** 被保护元素作为普通类的元素实现内化使用 */
		CGIMP,
		/** 被保护元素作为API接口被开放使用 */
		API,
	}
	Reason value() default Reason.CGIMP;
}
