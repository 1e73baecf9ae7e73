package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface EdgeView<L extends EdgeView<L,N,EL,EN>,
		N extends NodeView<L, N, EL, EN>,
        EL extends L,
        EN extends N> {

	public EdgeKeyView<L,N,EL,EN> getKey();
	
	/**
	 * The direction relative to the key's owner; one of {@link Direction#Bidirection},
	 * {@link Direction#Outgoing} and {@link Direction#Incoming}.
	 *
	 * @return the direction of this edge
	 */
	public Direction getDirection();

	/**
	 * @param u an end of this edge
	 * @return whether the edge can be followed away from u
	 */
	public boolean isOutgoingFrom(EN u);

	/**
	 * This mirrors isOutgoingFrom, so a Bidirection edge is incoming to both ends.
	 */
	public boolean isIncomingTo(EN u);

	/**
	 * @return the source of a directed edge; null if the edge is {@link Direction#Bidirection}.
	 */
	public EN getSource();

	/**
	 * @see #getSource()
	 */
	public EN getTarget();

}
