/*
 * Base for generated PropertiesInfo implementations that keep a property list and report the bean
 * type taken from it. The constructor rejects a null list and reads getType() once.
 */
package com.eltabex.eva.bean.store;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.PropertyList;
import com.eltabex.eva.impl.PropertiesInfo;
import com.eltabex.eva.impl.PropertyInfo;

public abstract class BeanInitializerWrapper<T> implements PropertiesInfo<T> {
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	protected final PropertyList<T, ? extends PropertyInfo<?>> properties;
	/**
	 * Read once at construction, so it stays the type the list reported then.
	 */
	protected final Class<T> type;

	public BeanInitializerWrapper(PropertyList<T, ? extends PropertyInfo<?>> properties) {
		if (properties == null) {
			throw new IllegalArgumentException("[sCGBr1001]");
		}
		this.properties = properties;
		this.type = properties.getType();
	}

	@Override
	public PropertyList<T, ? extends PropertyInfo<?>> getProperties() {
		return properties;
	}

	@Override
	public Class<T> getType() {
		return type;
	}

}
