/*
 * The contract Node implements: add or remove a link to another node in a given direction, look
 * one up, or take a snapshot of all links.
 */
package com.eltabex.eva.relation;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Set;

@Obfuscate(Obfuscate.Reason.IMP)
public interface NodeDef<
					L extends LinkDef<L, N, EL, EN>, 
					N extends NodeDef<L, N, EL, EN>, 
					EL extends L, 
					EN extends N
					>{

	public abstract Set<EL> getLinks();

	public abstract EL getLinkWith(EN right);

	public abstract boolean containsLinkWith(EN right);

	/**
	 * Node widens an existing one-way link to Bidirection when the opposite direction is added.
	 */
	public abstract EL addLinkWith(EN right, LinkDirection direction);

	public abstract boolean removeLinkWith(EN right, LinkDirection direction);

}
