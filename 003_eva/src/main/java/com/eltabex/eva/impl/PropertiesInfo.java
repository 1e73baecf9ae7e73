package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

/**
 * What a bean generator needs to know of a bean type: the type, its properties and the store
 * that holds the property values of a new bean.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public interface PropertiesInfo<T> extends SchemaTypeDescriptor<T> {

	Class<T> getType();

	PropertyList<T, ? extends PropertyInfo<?>> getProperties();

	ArrayInf<T> getPropertiesStore();
}
