package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.GenericUtil;

import java.util.Map;

/**
 * The ordered properties of a bean type; getAtIndex(i) is getProperties()[i]. Marker factories
 * are chosen by size(), one marker bit per property index.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface PropertyList<T, P extends PropertyInfo<?>> {

	public int size();

	public P getAtIndex(int index);

	public Class<T> getType();

	public P[] getProperties();

	/**
	 * Indexes of the properties whose values are neither primitive nor immutable and may be copied.
	 */
	public int[] getIndexesThatMaybeCopyable();

	public Map<GenericUtil.TypeKey, GenericUtil.TypeValue> getTypeVariableMappings();

	public boolean isThereAMethodConcrete();
}
