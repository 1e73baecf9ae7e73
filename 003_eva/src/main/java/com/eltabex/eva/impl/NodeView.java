package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public interface NodeView<L extends EdgeView<L,N, EL, EN>,
		N extends NodeView<L, N, EL, EN>,
		EL extends L,
		EN extends N> {

	public boolean hasEdgeTo (EN ele);

	/**
	 * @param ele the node to connect to
	 * @param dir direction of the new edge as seen from this node, e.g. {@link Direction#Bidirection}.
	 * @return the new edge
	 */
	public EL connect (EN ele, Direction dir);

	public List<EL> getOutgoingEdges();

	public List<EL> getIncomingEdges();

	public List<EL> getEdges();
	
	/**
	 * Returns a list because two nodes may be joined by more than one edge.
	 */
	public List<EL> getEdgesTo(EN ele);
}
