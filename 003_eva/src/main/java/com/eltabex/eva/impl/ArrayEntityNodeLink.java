/*
 * A LinkSet built from an edge key and a direction, adding nothing else.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class ArrayEntityNodeLink extends LinkSet{
	ArrayEntityNodeLink(EdgeKey<Link,Node> extraKey, Direction dir) {
		super(extraKey, dir);
	}
}
