/*
 * Groups ORM nodes in a set that ignores duplicates, with a value readable by anyone but writable
 * only by code in this package.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;

import java.util.HashSet;
import java.util.Set;

@Obfuscate(Obfuscate.Reason.IMP)
public final class Depth {

    protected Set<ORMNode> members = new HashSet<ORMNode>();
    protected int value;

    public final void add(ORMNode n) {
        members.add(n);
    }

    public final int value() {
        return value;
    }
}
