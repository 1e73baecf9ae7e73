/*
 * A LinkSet edge kind with no added state or behavior; its package-private constructor keeps
 * creation inside this package.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class RelationRefLink extends LinkSet {
	RelationRefLink(EdgeKey<Link, Node> edgeKey, Direction direction) {
		super(edgeKey, direction);
	}


}
