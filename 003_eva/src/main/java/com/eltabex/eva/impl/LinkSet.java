/*
 * A property-carrying edge that reports whether its property is a key. setProperty must be called
 * first, or isKeyLink throws NullPointerException.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class LinkSet extends PropertyLink {

	LinkSet(EdgeKey<Link, Node> edgeKey, Direction direction) {
		super(edgeKey, direction);
	}

	public boolean isKeyLink() {
		return super.getProperty().isKey();
	}

}
