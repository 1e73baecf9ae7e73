/*
 * Node for a Map class. Its protected constructor limits creation to subclasses and this package,
 * and it throws IllegalArgumentException after superclass setup unless rawType is assignable to
 * java.util.Map: HashMap passes, ArrayList fails.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

import java.lang.reflect.Type;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public class MapNode extends ContainerNode {
    protected MapNode(Type paraedType, Class<?> rawType, WithKeyProperties<?, ? extends WithKeyProperty<?>> entityProperties) {
        super(paraedType, rawType, entityProperties);
        if (Map.class.isAssignableFrom(rawType)) {
            return;
        }
        throw new IllegalArgumentException("[rOIMe1001]" + rawType.getName() + " is not a map type.");
    }
}
