/*
 * Wraps one GeneratedResult and answers PropertiesInfo queries from it. Properties and type come
 * straight from the definition, while each getPropertiesStore call builds a fresh VersionedStore
 * over it.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

/**
 * The property information of a bean object.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class BeanInfo<A> implements PropertiesInfo<A> {
	private final GeneratedResult<A> definition;

	/**
	 * Rejecting null here means every later delegating call can dereference the definition.
	 */
	private BeanInfo(final GeneratedResult<A> definition) {
		if (definition == null) {
			throw new IllegalArgumentException("[bBMMr001]");
		}
		this.definition = definition;
	}

	public static <A> BeanInfo<A> of(final GeneratedResult<A> def) {
		return new BeanInfo<>(def);
	}

	@Override
	public PropertyList<A, ? extends PropertyInfo<?>> getProperties() {
		return this.definition.getTypedProperties();
	}

	@Override
	public ArrayInf<A> getPropertiesStore() {
		return new VersionedStore<>(definition);
	}

	@Override
	public Class<A> getType() {
		return definition.type();
	}
}
