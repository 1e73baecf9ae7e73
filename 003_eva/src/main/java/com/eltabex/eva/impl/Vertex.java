package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Set;

@Obfuscate(Obfuscate.Reason.IMP)
public interface Vertex<L extends DirectedEdgeBase<L, N, EL, EN>,
		N extends Vertex<L, N, EL, EN>,
		EL extends L,
		EN extends N> {

	public Set<EL> edges();

	public EL getEdge (EN ele);

	public boolean contains (EN ele);

	/**
	 * @param ele the vertex to connect to
	 * @param dir direction of the new edge as seen from this vertex.
	 * @return the edge held by this vertex
	 */
	public EL connect (EN ele, Direction dir);

	/**
	 * Bidirection removes the edge outright. A one-way direction, seen from this vertex, removes
	 * only that direction.
	 */
	public boolean disconnect (EN ele, Direction dir);
}
