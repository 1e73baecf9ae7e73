package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class ValueBeanLink extends PropertyLink{
	ValueBeanLink(EdgeKey<Link,Node> extraKey, Direction dir){
		// The direction comes from the caller.
		super(extraKey, dir);
	}
}
