package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * LinkSet subtype tagged with Marker; its constructor is package-private.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class KeyLinkF extends LinkSet implements Marker {
	KeyLinkF(EdgeKey<Link, Node> edgeKey, Direction direction) {
		super(edgeKey, direction);
	}


}
