package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class OutboundLink extends MiddleClassLink{
	OutboundLink(EdgeKey<Relation,TypeNode> extraKey, Direction dir){
		// The direction comes from the caller, unlike OutgoingLinkSet, which always uses Outgoing.
		super(extraKey, dir);
	}
}
