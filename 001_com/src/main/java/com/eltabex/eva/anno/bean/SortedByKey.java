package com.eltabex.eva.anno.bean;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 对实现分量中具有{@link EntryParts}属性的Set或Map使用该属性。
 * <br/>
 * <b>因为该注解第一是为了实现Set元数据的层次有序过滤，
 * 所以属性自身的可排序性是优先的实现需要，
 * 然而具体的排序方式依据属性，
 * 进而属性间的排序级联逻辑或实现方式是不具体规定的。
 * </b>
 * 不支持区分Map分量的过滤使用(且不具此必要)。
 * <br/>
 * <i>当前使用后获取的过滤迭代器使用二分查找提高可用性</i>
 */
@Target({ElementType.METHOD,ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface SortedByKey 
{
	
}
