/*
 * A LinkSet edge kind with nothing added; its package-private constructor limits creation to this
 * package.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class FixedArrayBeanLink extends LinkSet {
	FixedArrayBeanLink(EdgeKey<Link, Node> edgeKey, Direction direction) {
		super(edgeKey, direction);
	}


}
