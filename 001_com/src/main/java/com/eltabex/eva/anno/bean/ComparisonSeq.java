/*
 * Declares a runtime, inherited annotation for fields and methods that holds one int position. Its
 * default, Integer.MAX_VALUE, marks the position as unset. A real position can therefore be any
 * other int, negatives included.
 */
package com.eltabex.eva.anno.bean;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注已实现了比较序列的getter
 * <p>
 * 索引从0（可为负数）开始，也可以手动指定，应该保证唯一性
 *<p>
 * 如果有父类实现比较的实现的重新声明，则子类对应的项将优先于父类对应的项，
 * 即比较时总是使用深度(指类的深度相对于类的中子类深，而不是指如层级的代码实现仅作表示)最低的，
 * 而兄弟子类如果存在则比较位置将依照子类加载进行，
 * 将不能编译期确定生效方法
 * 设定为 {@link Integer#MAX_VALUE}为不设定 
*/
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface ComparisonSeq 
{
	int value() default Integer.MAX_VALUE;
}
