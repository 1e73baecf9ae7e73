package com.eltabex.eva.anno.bean;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定义数组的静态维数。
 *<p>
 * 对于拥有安全设计的框架，就一般会对其提交的类型实现进行扫描，此时的扫描结果可较大的减化其后调用的致性处理等，
 * 但可能仍饱受反射和自身实现的性能及实现方式影响，所以依然推荐使用collection及其array之外的其它数组，
 * 且推荐使用具有基类接口的实现。
 *<p>
 * 自身的数组扫描获取到维度即是静态维数而不是动态数组中的真实维数，所以属性是设置静态数组。
 *<p>
 * <b>标注范围：方法</b><br>
 * <i>对于不具有安全设计的语言，未正确得到的具体类或运行期配置的类可接受度就会逐步层叠上升，有可能(甚至已经?)使得类的动使布局复杂不好确定，故依然需要在编译期就冻结类的可访问成员，
 * 如所属结构直接引用，以及作为值类型(非值类型对于多数默认实现可能不能得到其扫描实现的实现支持)被调用的所属值类型引用等等。
 * <br/>
 * 对于数据组织中这样安全传递获取数据元素(类)的遍历处理，可被封装的还不仅仅是递归遍历的方式，也可以兼做对于性能等表现的优化的方式，更推荐理想化程度高的静态类型支持。</i>
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@DontObfuscate(DontObfuscate.Reason.API)
public @interface Dimension 
{
	/** 数组的静态维数 */
	@DontObfuscate
	int[] value();
	/**
	 * 是否将缓存用于维度相同的各个数组本身的完整缓存，
	 * 进而支持调用方法在不同时期直接获取的结果应该是同一副本。
	 * <br/>
	 * 如果此时获取结果容易出现缓存在方法强引用中，
	 * 那么不进行缓存的方式是更安全的。且具体可能需要注释说明。
	 * <br/>
	 */
	boolean arrayCache() default false;
}
