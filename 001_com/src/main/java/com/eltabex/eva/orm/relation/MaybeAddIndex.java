/*
 * Contract for nodes that have a list-mode switch and can return their key link and their non-key
 * link.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface MaybeAddIndex {
    public void setList(boolean isList);
    public boolean isList();
    LinkWithIndex index();
    LinkWithIndex condition();
}
