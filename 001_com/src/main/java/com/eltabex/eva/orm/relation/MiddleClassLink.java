/*
 * Link from a middle-class node to one of its targets, carrying the property the link stands for.
 * The factory attaches that property right after it creates each link, and toString and the
 * property-name comparators read it.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.relation.LinkDirection;
import com.eltabex.eva.relation.tree.Stem;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class MiddleClassLink extends ORMLink {
	
	private WithKeyProperty<?> sourceProperty;
	
	protected MiddleClassLink(final Stem<ORMLink, ORMNode> stem, final LinkDirection linkDirection) {
		super(stem, linkDirection);
	}

	public void setSourceProperty(final WithKeyProperty<?> sourceProperty) {
		this.sourceProperty = sourceProperty;
	}

	public WithKeyProperty<?> getSourceProperty() {
		return sourceProperty;
	}
	
	@Override
	public String toString() {
		// Needs setSourceProperty to have been called first, because the name is read from that
		// property.
		return (new StringBuilder()).append("MiddleClassLink:").append(sourceProperty.getName()).toString();
	}

}
