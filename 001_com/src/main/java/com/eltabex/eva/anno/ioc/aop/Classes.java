/*
 * Declares a runtime method annotation that bundles class-selection criteria: a name pattern, a
 * required supertype, an excluded supertype, and annotations that must or must not be present.
 * Every element has a default, so an empty @Classes is complete.
 */
package com.eltabex.eva.anno.ioc.aop;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.util.FINAL;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <b>区分类选择</b>
 * <br>
 * <b>区分类(T类)切点规则：</b><br>
 * <i>1.初级规则：方法参数接口或类型 => 符合其要求=>(exclude排除指定要求)</i><br>
 * <i>2.IoC规则：(暂时都是)同级包指定名前缀(或指定类及其内部类) => 该前缀指定类中指定名(不区分)成员属性方法 => 对ByteCode作修改 => com.eva.bcweaver</i><br>
 * <i>3.高级规则：标注map属性指定方法(参数类型) => 通过map=>exclude=>保留残余元素 => 作为区分类并集。作为脚本的体现，该属性标注不使用也没有从属包结构要求。应该是在.class文件定制框架后才有效的</i><br>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface Classes 
{
	/**
	 * The default regex \S* matches any run of non-whitespace characters, including the empty
	 * string.
	 */
	String pattern() default "\\S*";
	Class<?> instanceOf() default Object.class;
	/**
	 * FINAL.class is the default for the excluded type.
	 */
	Class<?> notInstanceOf() default FINAL.class;
	Class<? extends Annotation>[] with() default {}; 
	Class<? extends Annotation>[] without() default {};
}
