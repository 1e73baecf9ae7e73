/*
 * Link the generator creates for sorted-map sources, which it checks before plain maps; it adds
 * only a package-private constructor to MapLink.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.relation.LinkDirection;
import com.eltabex.eva.relation.tree.Stem;

@Obfuscate(Obfuscate.Reason.IMP)
public class SortedMapLink extends MapLink {

	SortedMapLink(final Stem<ORMLink, ORMNode> stem, final LinkDirection linkDirection) {
		super(stem, linkDirection);
	}

}
