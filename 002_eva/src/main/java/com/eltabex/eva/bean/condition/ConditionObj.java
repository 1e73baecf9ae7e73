package com.eltabex.eva.bean.condition;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.ParaName;
import com.eltabex.eva.condition.OP;

/**
 * Methods returning T chain back onto the condition object's own type, while orderBy and Or return
 * this interface.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface ConditionObj<T>
{
	/**
	 * 创建一条副本字段比较
	 * @param op 比较操作符
	 * @return 用于设置比较字段的对象
	 */
	PropertySetter<T> IfSelf(@ParaName("op") OP op);
	
	/**
	 * 创建一条比较
	 * @param op 比较操作符
	 * @return 返回该对象，可进一步创建合取句子等条件。
	 */
	T If(@ParaName("op") OP op);
	
	/**
	 * 创建排序规则
	 * 
	 * @param properties 用于排序的字段名
	 * @return 返回该对象，可进一步创建合取句子等条件
	 */
	ConditionObj<T> orderBy(@ParaName("properties") String...properties);
	
	/**
	 * 析取
	 */
	ConditionObj<T> Or();
	
	/**
	 * 返回比较条件格式对象本身
	 */
	T This();
}
