/*
 * Node for a Collection class: after the superclass has stored the types and property set, the
 * constructor returns normally only when rawType is assignable to java.util.Collection.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

import java.lang.reflect.Type;
import java.util.Collection;

@Obfuscate(Obfuscate.Reason.IMP)
public class CollectionNode extends ContainerNode {
    public CollectionNode(Type paraedType, Class<?> rawType, WithKeyProperties<?, ? extends WithKeyProperty<?>> entityProperties) {
        super(paraedType, rawType, entityProperties);
        // For example, ArrayList passes this test and HashMap reaches the throw.
        if (Collection.class.isAssignableFrom(rawType)) {
            return;
        }
        throw new IllegalArgumentException("[rOICe1001]" + rawType.getName() + " is not a Collection type.");
    }
}
