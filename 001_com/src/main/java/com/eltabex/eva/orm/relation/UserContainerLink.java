/*
 * A middle-class link with no behaviour of its own. The package-private constructor only forwards
 * stem and direction to MiddleClassLink.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.relation.LinkDirection;
import com.eltabex.eva.relation.tree.Stem;

@Obfuscate(Obfuscate.Reason.IMP)
public class UserContainerLink extends MiddleClassLink {

	UserContainerLink(Stem<ORMLink, ORMNode> stem, LinkDirection direction) {
		super(stem, direction);
	}
}
