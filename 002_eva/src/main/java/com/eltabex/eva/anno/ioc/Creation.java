/*
 * Runtime annotation on types, inherited by subclasses, that picks how an object is created: one
 * shared instance, one per thread, or a new one each time, defaulting to NOT_SHARED.
 */
package com.eltabex.eva.anno.ioc;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Inherited
@DontObfuscate(value=DontObfuscate.Reason.API)
public @interface Creation
{
	public enum Strategy
	{
		/**
		 * 所有线程共享一个对象
		 */
		SINGLETON,
		
		/**
		 * 每个线程独占一个对象
		 */
		THREAD_LOCAL,
		
		/**
		 * 每次创建新对象，各线程之间不共享
		 */
		NOT_SHARED
	}
	
	/**
	 * 对象的创建策略，默认为NOT_SHARED
	 */
	Strategy value() default Strategy.NOT_SHARED;
}
