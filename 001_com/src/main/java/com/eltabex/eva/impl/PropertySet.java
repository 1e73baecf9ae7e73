package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.util.TypeHint;

import java.util.Map;

/**
 * The ordered properties of a bean class. getAtIndex(i) and getProperties()[i] are the same
 * property; the int arrays hold property indexes (getSubIndexesThatMaybeCopyable holds
 * sub-indexes).
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface PropertySet<T, E extends PropertyDescriptor<?>> extends IndexedSource<E> {

	public E getAtSubIndex(TypeHint hint, int subIndex);

	public E getByName(String name);

	public Class<T> getType();

	public E[] getProperties();

	public int size();

	public boolean mixWithFields();

	public int[] getSubIndexesThatMaybeCopyable();

	public int[] getPropertiesWithReferenceType();

	public int[] getIndexesThatMaybeCopyable();

	public Map<GenericUtil.TypeKey, GenericUtil.TypeValue> getTypeVariableMappings();

	public boolean isThereAMethodConcrete();
}
