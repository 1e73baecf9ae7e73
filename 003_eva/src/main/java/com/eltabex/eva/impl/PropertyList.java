package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.util.TypeHint;

import java.util.Map;

/**
 * The ordered properties of a bean type; getAtIndex(i) is getProperties()[i]. Marker factories
 * are chosen by size(), one marker bit per property index. The int arrays hold property indexes,
 * except getSubIndexesThatMaybeCopyable, which holds the sub-indexes of the same properties.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface PropertyList<T, P extends PropertyInfo<?>> extends PropertySchema<T, P> {

	public int size();

	public P getAtIndex(int index);

	/**
	 * The subIndex-th property among those of the given type hint.
	 */
	public P getAtSubIndex(TypeHint hint, int subIndex);

	public P getByName(String name);

	public Class<T> getType();

	public P[] getProperties();

	/**
	 * True when the properties were collected from fields as well as from accessor methods.
	 */
	public boolean mixWithFields();

	public int[] getPropertiesWithReferenceType();

	/**
	 * Indexes of the properties of reference type that are Copyable, or not final and not in java.
	 * or javax.; their values may be copied.
	 */
	public int[] getIndexesThatMaybeCopyable();

	public int[] getSubIndexesThatMaybeCopyable();

	public Map<GenericUtil.TypeKey, GenericUtil.TypeValue> getTypeVariableMappings();

	/**
	 * True when at least one property has a concrete accessor.
	 */
	public boolean isThereAMethodConcrete();
}
