/*
 * Link type tagged with MaybeAddIndexLink and otherwise identical to LinkWithIndex; it is created
 * only within this package.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.relation.LinkDirection;
import com.eltabex.eva.relation.tree.Stem;

@Obfuscate(Obfuscate.Reason.IMP)
public class MaybeSortedSetLink extends LinkWithIndex implements MaybeAddIndexLink {
    MaybeSortedSetLink(Stem<ORMLink, ORMNode> stem, LinkDirection direction) {
        super(stem, direction);
    }
}
