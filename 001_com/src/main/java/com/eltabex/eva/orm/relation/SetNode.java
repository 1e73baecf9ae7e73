/*
 * Container node for java.util.Set types, which the factory uses when a set's element is not
 * itself a container; its constructor refuses any content class that is not a Set, for example
 * ArrayList.class.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

import java.lang.reflect.Type;
import java.util.Set;

@Obfuscate(Obfuscate.Reason.IMP)
public class SetNode extends ContainerNode {

	protected SetNode(final Type type, final Class<?> entityClass,
			final WithKeyProperties<?, ? extends WithKeyProperty<?>> properties) {
		super(type, entityClass, properties);
		if (!Set.class.isAssignableFrom(entityClass)) {
			throw new IllegalArgumentException((new StringBuilder()).append("[rOISe1001]").append(entityClass.getName()).append(" is not a Set type.")
					.toString());
		}
	}


}
