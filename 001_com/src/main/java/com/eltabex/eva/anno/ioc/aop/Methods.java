/*
 * Declares a runtime method annotation that holds method-selection criteria: a name regex, plus
 * annotation types that are required or excluded, which are empty by default.
 */
package com.eltabex.eva.anno.ioc.aop;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <b>区分方法选择范围</b>
 * <br>
 * <b>T区分方法列表切点规则：</b><br>
 * <i>最初级规则：方法(参数要求)签名 => (exclude排除指定要求的)</i><br>
 * <i>IoC规则：(所有类,进而所有方法中)依据其名称过滤</i><br>
 * <i>高级规则：标注map属性指定方法(参数类型) => 通过map=>exclude=>保留残余元素 => 作为区分方法列表。(如果作为区分类的属性其名元素生效)需要.class之上的方案</i><br>
 * 规则的体现上：(对应区分类而言)作为普通属性或方法的注解入口暂时也是不被允许的<br>
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface Methods 
{
	/**
	 * \w* matches only letters, digits and underscores, so this default is narrower than the \S*
	 * in Classes. A name containing $ fails a full match.
	 */
	String pattern() default "\\w*";
	Class<? extends Annotation>[] with() default {};
	Class<? extends Annotation>[] without() default {};
}
