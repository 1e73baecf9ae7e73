/*
 * An entity node built from a property set alone. The set's getType() supplies the class, which
 * must carry the Entity annotation, or construction ends with IllegalArgumentException
 * [rOIEe1001].
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

@Obfuscate(Obfuscate.Reason.IMP)
public class RelationRef extends EntityNode {
	public RelationRef(WithKeyProperties<?, ? extends WithKeyProperty<?>> properties) {
		super(properties.getType(), properties);
		if (!type.isAnnotationPresent(Entity.class)) {
			throw new IllegalArgumentException("[rOIEe1001]no annotation 'Entity' presented.");
		}
	}
}
