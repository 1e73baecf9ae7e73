/*
 * Contract for a directed link over a line: the line itself, its direction, checks for whether it
 * leaves or enters a node, and its directed source and target.
 */
package com.eltabex.eva.relation.tree;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.relation.LinkDirection;

@Obfuscate(Obfuscate.Reason.IMP)
public interface TreeLinkDef<L extends TreeLinkDef<L,N,EL,EN>, N extends TreeNodeDef<L,N,EL,EN>, EL extends L, EN extends N>
{
	public TreeLineDef<L, N, EL, EN> getLine();

	public LinkDirection getDirection();

	public boolean isOutgoing(EN node);

	public boolean isIncoming(EN node);

	public EN getSource();

	public EN getTarget();
}
