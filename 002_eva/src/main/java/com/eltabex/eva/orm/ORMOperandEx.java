package com.eltabex.eva.orm;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.condition.ConditionObj;

/**
 * Class responsible for creating and operating objects.
 * 
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface ORMOperandEx {
	/**
	 * Create a new instance.
	 * 
	 * @param entityType entity type.
	 * @return new instance.
	 */
	public <T> T newObject(Class<T> entityType);
	
	/**
	 * Create a new modification object used in updates.
	 * 
	 * @param entityType entity type.
	 * @return new modification object.
	 * @see ORMOperandEx#newCondition(Class) 
	 */
	public <T> T newModification(Class<T> entityType);
	
	/**
	 * Create a new condition object.
	 * 
	 * @param entityType entity type.
	 * @return new condition object.
	 * @see ORMOperandEx#newModification(Class) 
	 */
	public <T> ConditionObj<T> newCondition(Class<T> entityType);
	
	/**
	 * perform the deep copying object with the operation type <code>T</code>
	 * 
	 * @param source target instance.
	 * @return deep-copy new instance.
	 */
	public <T> T deepCopy(T source);
	
	/**
	 * perform the shallow copying object with the operation type <code>T</code>
	 * 
	 * @param source target instance.
	 * @return shallow-copy new instance.
	 */
	public <T> T shallowCopy(T source);

	/**
	 * 将传入的实例的所有属性标记为已修改。
	 * 
	 * @param source 源实例
	 * @return 所有属性都标记为已修改的实例
	 */
	public <T> T modifyAll(T source);
}
