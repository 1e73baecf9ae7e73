/*
 * An edge kind carrying a WithKeyProperty through PropertyLink, without LinkSet's isKeyLink, and
 * creatable only inside this package.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class CollectionBeanLink extends PropertyLink {
	CollectionBeanLink(EdgeKey<Link, Node> edgeKey, Direction direction) {
		super(edgeKey, direction);
	}



}
