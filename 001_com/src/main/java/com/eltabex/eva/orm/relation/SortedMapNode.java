/*
 * Restricts a map node to entity classes that implement SortedMap. The MapNode constructor runs
 * first, then the check either returns or throws IllegalArgumentException.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

import java.lang.reflect.Type;
import java.util.SortedMap;

@Obfuscate(Obfuscate.Reason.IMP)
public class SortedMapNode extends MapNode{

	public SortedMapNode(Type type, Class<?> entity,
			WithKeyProperties<?, ? extends WithKeyProperty<?>> propertiesLeftHand) {
		super(type, entity, propertiesLeftHand);
		// isAssignableFrom accepts SortedMap itself and any subtype, such as TreeMap.
		if(SortedMap.class.isAssignableFrom(entity)){
			return;
		}
		throw new IllegalArgumentException("[rOISe1001]"+entity.getName()+" is not a SortedMap type.");
	}

}
