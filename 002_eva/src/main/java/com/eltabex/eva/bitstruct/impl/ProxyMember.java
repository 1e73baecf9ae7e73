/*
 * Common view of a constructor, method or field for proxy generation, covering its name, types and
 * modifiers.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP) 
public interface ProxyMember<T> {


	public String name();

	public Class<?>[] getParameterTypes();
	
	public T getMember();
	
	
	public int getModifiers();
	
	
	public  Param[] getArrangedParams();

	public  Class<?>[] getResolvedParamTypes();

	/**
	 * Builds a code node that invokes the member. Field members throw here.
	 */
	public Node createInvocation(Expression thiz,Object[] params);

	public Class<?>[] getExceptionTypes();
	
	public Class<?> getValueType();

}
