package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class OutgoingLinkSet extends LinkSet{
	OutgoingLinkSet(EdgeKey<Link,Node> extraKey, Direction dir) {
		// The dir argument is ignored; the direction is always Outgoing.
		super(extraKey, Direction.Outgoing);
	}
}
