package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class InboundLink extends PropertyLink{
	InboundLink(EdgeKey<Link,Node> extraKey, Direction dir){
		// The direction comes from the caller.
		super(extraKey, dir);
	}
}
