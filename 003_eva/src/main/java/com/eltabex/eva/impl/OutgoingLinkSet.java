package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class OutgoingLinkSet extends LinkSet{
	OutgoingLinkSet(EdgeKey<Link,Node> extraKey, Direction dir) {
		super(extraKey, dir);
	}
}
