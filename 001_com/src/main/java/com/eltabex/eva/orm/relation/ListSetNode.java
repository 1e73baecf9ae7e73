/*
 * Node that forwards paraedType, the real class and the entity property set straight to
 * NodeWithIndex and validates nothing itself.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

import java.lang.reflect.Type;

@Obfuscate(Obfuscate.Reason.IMP)
public class ListSetNode extends NodeWithIndex {
    public ListSetNode(Type paraedType, Class<?> realType, WithKeyProperties<?, ? extends WithKeyProperty<?>> entityProperties) {
        super(paraedType, realType, entityProperties);
    }
}
