/*
 * Link type that extends MiddleClassLink with no added state or behavior; only code in this
 * package can construct it.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.relation.LinkDirection;
import com.eltabex.eva.relation.tree.Stem;

@Obfuscate(Obfuscate.Reason.IMP)
public class BoundedListLink extends MiddleClassLink {
    BoundedListLink(Stem<ORMLink, ORMNode> stem, LinkDirection direction) {
        super(stem, direction);
    }
}
