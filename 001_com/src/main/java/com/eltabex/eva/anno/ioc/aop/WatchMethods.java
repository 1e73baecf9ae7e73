package com.eltabex.eva.anno.ioc.aop;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.ioc.aop.When;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Watch the methods.
 * <br>
 * 属性指定方法过滤条件；
 * When多时为使用多个，暂时不使用数组。
 *<br>
 * p.s.
 *<p>
 * <b>可以在单独的 Watcher 配置文件中使用 context <br>
 * Java asm appended methods是private，为了防止在联合instance下的意外访问，不使用生成方法和该方法<br>
 * 此时仅通过注解地址判断指令行(start line)行数和获取匿名类引用，行数和mtd等又与其行数释义是一对一的，可废除行数使用行释义的String形式
 * <br></b>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface WatchMethods 
{
	/**
	 * clz and method are both required; the first selects types and the second selects methods in
	 * them.
	 */
	public Classes clz();
	public Methods method();
	boolean wrapperTypeCompatible() default true;
	When when() default When.BEFORE;
}
