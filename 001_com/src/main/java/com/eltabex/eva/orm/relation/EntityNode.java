/*
 * Node for an Entity-annotated class: its type comes from the property set, and the constructor
 * throws IllegalArgumentException after superclass setup if that class lacks the Entity
 * annotation.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

@Obfuscate(Obfuscate.Reason.IMP)
public class EntityNode extends MiddleClassNode {
	public EntityNode(WithKeyProperties<?, ? extends WithKeyProperty<?>> entityProperties) {
		super(entityProperties.getType(), entityProperties);
        if (!type.isAnnotationPresent(Entity.class)) {
            throw new IllegalArgumentException("[rOIEe1001]no annotation 'Entity' presented.");
        }
	}
}
