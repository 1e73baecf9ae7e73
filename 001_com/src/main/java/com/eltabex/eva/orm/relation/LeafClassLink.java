/*
 * Final link that extends ORMLink directly rather than MiddleClassLink; only code in this package
 * can create it.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.relation.LinkDirection;
import com.eltabex.eva.relation.tree.Stem;

@Obfuscate(Obfuscate.Reason.IMP)
public final class LeafClassLink extends ORMLink {
    LeafClassLink(Stem<ORMLink, ORMNode> stem, LinkDirection direction) {
        super(stem, direction);
    }
}
