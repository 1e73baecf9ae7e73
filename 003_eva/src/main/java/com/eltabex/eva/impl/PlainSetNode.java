/*
 * SetNode with a public constructor and no extra state; EntityTypeBuilder uses it for SortedSet
 * properties whose element node is not a ColumnRef.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

import java.lang.reflect.Type;

@Obfuscate(Obfuscate.Reason.IMP)
public class PlainSetNode extends SetNode {

    public PlainSetNode(Type type, Class<?> entityClz, WithKeyProperties<?, ? extends WithKeyProperty<?>> idProperties) {
        super(type, entityClz, idProperties);
    }

}
