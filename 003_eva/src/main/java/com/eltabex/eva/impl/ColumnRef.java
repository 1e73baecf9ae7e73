/*
 * An abstract base for the container nodes CollectionBean and MapBean. It gives EntityNode the raw
 * class and properties, keeps the full and possibly parameterized Type separately, and can check
 * the element types of its linked nodes.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

import java.lang.reflect.Type;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class ColumnRef extends EntityNode {
	protected final Type paraedType;

	public ColumnRef(Type paraedType, Class<?> rawType, WithKeyProperties<?, ? extends WithKeyProperty<?>> properties) {
		super(rawType, properties);
		this.paraedType = paraedType;
	}

	/**
	 * Whether the type of every linked node is accepted by TypeUtil3.isSimpleType.
	 */
	public boolean hasSimpleElementTypes() {
		// An empty edge set yields true. Otherwise the loop returns false at the first target
		// whose type fails, after casting each visited target to Node.
		for (Link link : getEdges()) {
			if (!TypeUtil2.isSimpleType((((Node) link.getTarget()).getType()))) {
				return false;
			}
		}
		return true;
	}

	public Type paraedType() {
		return paraedType;
	}
}
