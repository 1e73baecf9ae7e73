/*
 * The contract for a directed view of a line. Link returns null for both ends when bidirectional,
 * and isOutgoing and isIncoming answer relative to a given end node.
 */
package com.eltabex.eva.relation;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface LinkDef<
					L extends LinkDef<L, N, EL, EN>, 
					N extends NodeDef<L, N, EL, EN>, 
					EL extends L, 
					EN extends N
					>{

	public abstract LineDef<L, N, EL, EN> getLine();

	public abstract LinkDirection getDirection();

	boolean isOutgoing(EN root);
	
	boolean isIncoming(EN root);

	public abstract EN getSource();

	public abstract EN getTarget();
	
}
