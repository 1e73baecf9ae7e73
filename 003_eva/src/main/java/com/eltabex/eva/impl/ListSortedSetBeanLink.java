/*
 * A LinkSet edge kind marked with the empty Marker interface, with a constructor reachable only
 * from this package.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class ListSortedSetBeanLink extends LinkSet implements Marker {
	ListSortedSetBeanLink(EdgeKey<Link, Node> edgeKey, Direction direction) {
		super(edgeKey, direction);
	}


}
