package com.eltabex.eva.orm;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.condition.ConditionObj;

/**
 * Class responsible for creating and operating objects.
 * <p>This is a super interface of <code>CollectionMapper</code>.
 * 
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface ORMOperand<T> {
	/**
	 * Create a new instance.
	 * 
	 * @return new instance.
	 */
	public T newObject();
	
	/**
	 * Create a new modification object used in updates.
	 * 
	 * @return new modification object.
	 * @see ORMOperand#newCondition() 
	 */
	public T newModification();
	
	/**
	 * Create a new condition object.
	 * 
	 * @return new condition object.
	 * @see ORMOperand#newModification() 
	 */
	public ConditionObj<T> newCondition();
	
	/**
	 * perform the deep copying object with the operation type <code>T</code>
	 * 
	 * @param source target instance.
	 * @return deep-copy new instance.
	 */
	public T deepCopy(T source);
	
	/**
	 * perform the shallow copying object with the operation type <code>T</code>
	 * 
	 * @param source target instance.
	 * @return shallow-copy new instance.
	 */
	public T shallowCopy(T source);

	/**
	 * 将传入的实例的所有属性标记为已修改。
	 * 
	 * @param source 源实例
	 * @return 所有属性都标记为已修改的实例
	 */
	public T modifyAll(T source);
	
}
