/*
 * Abstract link base whose isIndex reports whether the link's source property is a key.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.relation.LinkDirection;
import com.eltabex.eva.relation.tree.Stem;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class LinkWithIndex extends MiddleClassLink {
    LinkWithIndex(Stem<ORMLink, ORMNode> stem, LinkDirection direction) {
        super(stem, direction);
    }

    public boolean isIndex() {
        // Throws ClassCastException unless the source property is a WithKeyProperty.
        WithKeyProperty<?> posProperty = (WithKeyProperty<?>) super.getSourceProperty();
        return posProperty.isKey();
    }
}
