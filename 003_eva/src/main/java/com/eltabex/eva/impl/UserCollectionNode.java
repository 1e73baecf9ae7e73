/*
 * ColumnRef for classes annotated UserDefinedCollection. Once the superclass has been built, the
 * constructor throws unless the class returned by getEntity() is annotated Entity with collection
 * set to true. EntityTypeBuilder supplies the id properties of the annotation's entityClz.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

import java.lang.reflect.Type;

@Obfuscate(Obfuscate.Reason.IMP)
public class UserCollectionNode extends ColumnRef {

    public UserCollectionNode(Type type, Class<?> entityClz, WithKeyProperties<?, ? extends WithKeyProperty<?>> idProperties) {
        super(type, entityClz, idProperties);
        if (!getEntity().isAnnotationPresent(Entity.class)
                || !getEntity().getAnnotation(Entity.class).collection()) {
            throw new IllegalArgumentException(
                    new StringBuilder("[rOIUe1001]Class ")
                            .append(getEntity().getName())
                            .append(" is not a collection entity.")
                            .toString());
        }
    }

}
