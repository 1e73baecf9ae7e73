/*
 * Contract for a node in the link graph: adding a directed link to another node, testing for and
 * fetching links with a node, and listing all, outgoing or incoming links.
 */
package com.eltabex.eva.relation.tree;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.relation.LinkDirection;

import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public interface TreeNodeDef<L extends TreeLinkDef<L,N,EL,EN>, N extends TreeNodeDef<L,N,EL,EN>, EL extends L, EN extends N>
{
	public boolean containsLinkWith(EN node);

	public EL addLinkWith(EN node, LinkDirection direction);

	public List<EL> getOutGoingLinks();

	public List<EL> getIncomingLinks();

	public List<EL> getLinks();

	List<EL> getLinkWith(EN node);
}
