/*
 * A Link that carries a WithKeyProperty, attached after construction through setProperty and null
 * until then; toString depends on that property being present.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class PropertyLink extends Link {
	private WithKeyProperty<?> property;

	protected PropertyLink(EdgeKey<Link, Node> edgeKey, Direction direction) {
		super(edgeKey, direction);
	}

	public void setProperty(WithKeyProperty<?> property) {
		this.property = property;
	}

	public WithKeyProperty<?> getProperty() {
		return this.property;
	}

	@Override
	public String toString() {
		// For a property whose getName() returns id, this produces MiddleClassLink:id; with no
		// property set, it throws NullPointerException.
		return new StringBuilder("MiddleClassLink:").append(this.property.getName()).toString();
	}
}
