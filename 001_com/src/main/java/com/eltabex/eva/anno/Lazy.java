package com.eltabex.eva.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标识惰性属性，可被惰性初始化或惰性获取。<br>
 * 如该属性在完成初始化/获取之前被线程访问，应在获取该属性后检查一次该属性的状态即可(或直接传播state方法)，<br>
 * 因为当前仅支持惰性属性的同步。<br>
 * <b>实现约定</b><br>
 * <b>在state为state.normal时则必须能获取到代表初始化/获取结果的属性，否则应返回null。</b>
 * 当前仅支持类型的惰性初始化，而不支持类对象方法的惰性获取。
 */
@Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface Lazy 
{

}
