/*
 * Common supertype of the array and fixed-size array nodes; the factory builds either kind as a
 * NodeWithIndex and links it to a single element node.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

import java.lang.reflect.Type;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class NodeWithIndex extends ContainerNode {

	public NodeWithIndex(final Type type, final Class<?> contentTypeIfContainer,
			final WithKeyProperties<?, ? extends WithKeyProperty<?>> entityProperties) {
		super(type, contentTypeIfContainer, entityProperties);
	}

}
