/*
 * MapBean limited to SortedMap classes: after the superclass takes the type, class and properties,
 * the constructor throws IllegalArgumentException for any class not assignable to SortedMap.
 * EntityTypeBuilder builds it for parameterized SortedMap properties and links it to key and value
 * entries.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

import java.lang.reflect.Type;
import java.util.SortedMap;

@Obfuscate(Obfuscate.Reason.IMP)
public class SortedMapNode extends MapBean {

    public SortedMapNode(Type type, Class<?> entityClz, WithKeyProperties<?, ? extends WithKeyProperty<?>> idProperties) {
        super(type, entityClz, idProperties);
        if (!SortedMap.class.isAssignableFrom(entityClz)) {
            throw new IllegalArgumentException(
                    new StringBuilder("[rOISe1001]")
                            .append(entityClz.getName())
                            .append(" is not a SortedMap type.")
                            .toString());
        }
    }

}
