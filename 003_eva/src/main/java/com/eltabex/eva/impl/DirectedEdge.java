/*
 * Gives an undirected Edge a Direction. Outgoing runs from first to second, Incoming from second
 * to first, and Bidirection runs both ways. canLeave, canEnter, getFrom and getTo read the edge's
 * ends through that direction, and the Vertex-typed overrides cast their argument and forward to
 * them. Equality depends on the direction, but the hash uses only the edge, so the hash stays the
 * same when the package-private setter changes the direction.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class DirectedEdge<EL extends DirectedEdge<EL, EN>, EN extends AbstractVertex<EL, EN>>
        implements
            DirectedEdgeBase {

    protected final Edge<EL, EN> edge;
    protected Direction direction;

    public DirectedEdge(Edge<EL, EN> e, Direction d) {
        if (e == null || d == null) {
            throw new IllegalArgumentException("[rUlLk1001]parameter null.");
        }
        edge = e;
        direction = d;
    }

    @Override
    public Direction getDirection() {
        return this.direction;
    }

    void setDirection(final Direction d) {
        this.direction = d;
    }

    public Edge<EL, EN> getEdge() {
        return this.edge;
    }

    @Override
    public int hashCode() {
        // Two DirectedEdges that are equal always hold edges with the same ends, in the same or
        // swapped order. Edge sums the hashes of its ends, so both give the same value here
        // whatever their directions.
        return edge.hashCode();
    }

    @Override
    public boolean equals(final Object x) {
        if (!(x instanceof DirectedEdge)) {
            return false;
        }
        final DirectedEdge<EL, EN> e = (DirectedEdge<EL, EN>) x;
        final Edge<EL, EN> edge2 = e.edge;

        // A bidirectional edge equals only another bidirectional one whose edge is equal, with its
        // ends in either order. It never equals an edge that has a direction.
        if (direction == Direction.Bidirection) {
            if (e.direction == Direction.Bidirection) {
                return (edge.equals(edge2));
            } else {
                return false;
            }
        }

        final EN first = edge.getFirst();
        final EN second = edge.getSecond();
        final EN first2 = edge2.getFirst();
        final EN second2 = edge2.getSecond();
        // Same direction needs the same ends in the same order; otherwise the other must not be
        // bidirectional and the ends must be swapped, so a-to-b Outgoing equals b-to-a Incoming.
        if (this.direction == e.direction) {
            return (first.equals(first2) && second.equals(second2));
        } else {
            return (e.direction != Direction.Bidirection && first.equals(second2) && second.equals(first2));
        }
    }

    public boolean canLeave(EN v) {
        // For edge (a, b) with Outgoing, a can leave and b cannot. With Incoming it is the other
        // way round, and with Bidirection both ends can leave. On a loop (a, a) the first check
        // alone decides.
        if (v.equals(edge.getFirst()) && direction != Direction.Incoming) {
            return true;
        }
        if (v.equals(edge.getSecond()) && direction != Direction.Outgoing) {
            return true;
        }
        return false;
    }

    public boolean canEnter(EN v) {
        // This mirrors canLeave. For edge (a, b) with Outgoing only b can be entered, with
        // Incoming only a, and with Bidirection both.
        if (v.equals(edge.getFirst()) && direction != Direction.Outgoing) {
            return true;
        }
        if (v.equals(edge.getSecond()) && direction != Direction.Incoming) {
            return true;
        }
        return false;
    }

    public EN getFrom() {
        // A bidirectional edge has no single start, so this returns null. getSource and getTarget
        // pass that null through unchanged.
        if (direction == Direction.Bidirection) {
            return null;
        } else {
            return direction == Direction.Outgoing ? edge.getFirst() : edge.getSecond();
        }
    }

    public EN getTo() {
        if (direction == Direction.Bidirection) {
            return null;
        } else {
            return direction == Direction.Outgoing ? edge.getSecond() : edge.getFirst();
        }
    }

    @Override
    public Vertex getTarget() {
        return getTo();
    }

    @Override
    public Vertex getSource() {
        return getFrom();
    }

    @Override
    public boolean canLeave(Vertex v) {
        return canLeave((EN) v);
    }

    @Override
    public boolean canEnter(Vertex v) {
        return canEnter((EN) v);
    }

    @Override
    public EdgeBase asEdge() {
        return getEdge();
    }
}
