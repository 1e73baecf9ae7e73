/*
 * A container node whose raw class must be assignable to Collection. ColumnRef is fully built
 * before the test runs, and a class that fails it aborts construction with
 * IllegalArgumentException.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

import java.lang.reflect.Type;
import java.util.Collection;

@Obfuscate(Obfuscate.Reason.IMP)
public class CollectionBean extends ColumnRef {

	public CollectionBean(Type paraedType, Class<?> rawType, WithKeyProperties<?, ? extends WithKeyProperty<?>> properties) {
		super(paraedType, rawType, properties);
		// For example, ArrayList passes, while HashMap throws with the message
		// [rOICe1001]java.util.HashMap is not a Collection type.
		if (Collection.class.isAssignableFrom(rawType)) {
			return;
		}
		throw new IllegalArgumentException(new StringBuilder("[rOICe1001]").append(rawType.getName()).append(" is not a Collection type.").toString());
	}

}
