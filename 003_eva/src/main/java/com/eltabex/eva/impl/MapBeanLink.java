/*
 * An edge kind that holds a WithKeyProperty through PropertyLink, lacks isKeyLink, and is created
 * only within this package.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class MapBeanLink extends PropertyLink {
	MapBeanLink(EdgeKey<Link, Node> edgeKey, Direction direction) {
		super(edgeKey, direction);
	}


}
