package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * The main interface for the data bean processor.
 * To implement a processor, one needs to implement this interface.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface BeanProcessor<T> {
	/**
	 * ChainedBeanProcessor reads this result's generator and initializer for the next processor,
	 * so a null return breaks a chain.
	 */
	public GeneratedResult<T> onProcess(InstanceGenerator<T> result, PropertiesInfo<T> info);

	public void onProcess(Class<T> clz, KeyedMethodResolver resolver);

	public void onProcess(PropertyList<T, ? extends PropertyInfo<?>> context, NamePair tup);
}
