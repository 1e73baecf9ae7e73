/*
 * Node for Set-typed properties: after the ColumnRef superclass takes the type, class and
 * properties, the constructor throws IllegalArgumentException for any class not assignable to Set.
 * The constructor is protected, so only subclasses and this package create it.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

import java.lang.reflect.Type;
import java.util.Set;

@Obfuscate(Obfuscate.Reason.IMP)
public class SetNode extends ColumnRef {

    protected SetNode(Type type, Class<?> entityClz, WithKeyProperties<?, ? extends WithKeyProperty<?>> idProperties) {
        super(type, entityClz, idProperties);
        if (!Set.class.isAssignableFrom(entityClz)) {
            throw new IllegalArgumentException(
                    new StringBuilder("[rOISe1001]")
                            .append(entityClz.getName())
                            .append(" is not a Set type.")
                            .toString());
        }
    }

}
