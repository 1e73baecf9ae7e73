/*
 * Link type that adds nothing to LinkWithIndex; its package-private constructor means only code in
 * this package can create it.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.relation.LinkDirection;
import com.eltabex.eva.relation.tree.Stem;

@Obfuscate(Obfuscate.Reason.IMP)
public class ArrayLink extends LinkWithIndex {
    ArrayLink(Stem<ORMLink, ORMNode> stem, LinkDirection direction) {
        super(stem, direction);
    }
}
