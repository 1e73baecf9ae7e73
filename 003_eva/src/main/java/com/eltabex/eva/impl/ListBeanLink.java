/*
 * A LinkSet edge kind tagged with the empty Marker interface, so an instanceof Marker test picks
 * it out.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class ListBeanLink extends LinkSet implements Marker {
	ListBeanLink(EdgeKey<Link, Node> edgeKey, Direction direction) {
		super(edgeKey, direction);
	}


}
