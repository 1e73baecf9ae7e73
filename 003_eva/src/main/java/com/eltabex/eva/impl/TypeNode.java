/*
 * Abstract ColumnRef subtype that passes its reflective Type, bound Class and relation properties
 * straight to ColumnRef, adding no state of its own.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

import java.lang.reflect.Type;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class TypeNode extends ColumnRef
{
	public TypeNode(final Type aType, final Class<?> aBoundType, final WithKeyProperties<?,? extends WithKeyProperty<?>> aRelation)
	{
		super(aType, aBoundType, aRelation);
	}
}
