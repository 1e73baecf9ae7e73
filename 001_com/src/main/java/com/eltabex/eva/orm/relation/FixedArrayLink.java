/*
 * Link type identical to LinkWithIndex, with a constructor visible only inside this package.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.relation.LinkDirection;
import com.eltabex.eva.relation.tree.Stem;

@Obfuscate(Obfuscate.Reason.IMP)
public class FixedArrayLink extends LinkWithIndex {
    FixedArrayLink(Stem<ORMLink, ORMNode> stem, LinkDirection direction) {
        super(stem, direction);
    }
}
