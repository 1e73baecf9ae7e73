/*
 * A container node whose raw class must be a Map. Its protected constructor runs ColumnRef setup
 * first and then throws IllegalArgumentException for any class not assignable to Map.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

import java.lang.reflect.Type;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public class MapBean extends ColumnRef {

	protected MapBean(Type paraedType, Class<?> rawType, WithKeyProperties<?, ? extends WithKeyProperty<?>> properties) {
		super(paraedType, rawType, properties);
		// TreeMap passes; ArrayList throws with the message [rOIMe1001]java.util.ArrayList is not
		// a map type.
		if (Map.class.isAssignableFrom(rawType)) {
			return;
		}
		throw new IllegalArgumentException(new StringBuilder("[rOIMe1001]").append(rawType.getName()).append(" is not a map type.").toString());
	}


}
