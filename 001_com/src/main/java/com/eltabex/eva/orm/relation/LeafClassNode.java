/*
 * Node built from a class alone, with no entity property set.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class LeafClassNode extends ORMNode {
    public LeafClassNode(Class<?> type) {
        super(type);
    }
}
