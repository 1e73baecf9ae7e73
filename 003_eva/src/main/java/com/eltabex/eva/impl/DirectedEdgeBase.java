/*
 * Contract for an edge seen with a direction: its direction, its undirected form, which vertices
 * may enter or leave it, and its source and target.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface DirectedEdgeBase<L extends DirectedEdgeBase<L, N, EL, EN>, N extends Vertex<L, N, EL, EN>, EL extends L, EN extends N> {
    public EdgeBase<L, N, EL, EN> asEdge();
    
    public Direction getDirection();
    public boolean canEnter(EN v);
    public boolean canLeave(EN v);
    
    public EN getSource();
    public EN getTarget();
}
