/*
 * Accepts a container node only when its entity class carries the Entity annotation with
 * collection set to true. Otherwise the constructor throws, after the ContainerNode constructor
 * has run.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

import java.lang.reflect.Type;

@Obfuscate(Obfuscate.Reason.IMP)
public class UserContainerNode extends ContainerNode {

	public UserContainerNode(Type type, Class<?> entity,
			WithKeyProperties<?, ? extends WithKeyProperty<?>> propertiesLeftHand) {
		super(type, entity, propertiesLeftHand);
		// The presence check comes first, so getAnnotation cannot return null on the second test.
		if(getEntity().isAnnotationPresent(Entity.class) && 
				getEntity().getAnnotation(Entity.class).collection()){
			return;
		}
		throw new IllegalArgumentException("[rOIUe1001]Class "+getEntity().getName()+" is not a collection entity.");
	}

}
