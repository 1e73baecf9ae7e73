/*
 * Declares a parameter annotation with a required string value. CLASS retention keeps it in class
 * files but out of run-time reflection.
 */
package com.eltabex.eva.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <b>为方法/构造函数参数标注参数名</b>
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.CLASS)
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface ParaName
{
	String value();
}
