/*
 * A plain TypeNode kind that performs no checks and keeps no extra state, passing type, raw class
 * and properties directly to TypeNode.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

import java.lang.reflect.Type;

@Obfuscate(Obfuscate.Reason.IMP)
public class ValueBean extends TypeNode {

	public ValueBean(Type type, Class<?> rawType, WithKeyProperties<?, ? extends WithKeyProperty<?>> properties) {
		super(type, rawType, properties);

	}


}
