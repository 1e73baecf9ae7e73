/*
 * Gives a direction to an undirected Stem. For a given node, the link reads the line's ends and
 * its own direction to decide whether it leaves or enters that node, and which end counts as
 * source and which as target. A Bidirection link leaves and enters both ends and has no single
 * source or target.
 */
package com.eltabex.eva.relation.tree;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.relation.LinkDirection;

/**
 * A link over a line between two nodes. The direction indicates whether the
 * link points from the line's source to its target, the other way round, or
 * both ways.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class TreeLink<EL extends TreeLink<EL,EN>, EN extends TreeNode<EL,EN>> implements TreeLinkDef<TreeLink<EL,EN>,TreeNode<EL,EN>,EL,EN>
{
	protected final Stem<EL,EN>					line;
	/**
	 * Not final: code in this package can change it through setDirection.
	 */
	protected LinkDirection		direction;

	public TreeLink(final Stem<EL,EN> line, final LinkDirection direction)
	{
		super();
		if (line == null || direction == null)
			throw new IllegalArgumentException("[tUlTk1001]"+"parameter null.");
		this.line = line;
		this.direction = direction;
	}

	@Override
	public LinkDirection getDirection()
	{
		return this.direction;
	}
	
	void setDirection(LinkDirection direction)
	{
		this.direction = direction;
	}
	
	@Override
	public Stem<EL,EN> getLine()
	{
		return this.line;
	}
	
	@Override
	public boolean isOutgoing(final EN node)
	{
		// Example: on a line from A to B with direction Outgoing, isOutgoing(A) is true and
		// isOutgoing(B) is false; with Bidirection both are true; a node at neither end gives
		// false.
		if (node.equals(this.line.getSource()) && this.direction != LinkDirection.Incoming)
			return true;
		if (node.equals(this.line.getTarget()) && this.direction != LinkDirection.Outgoing)
			return true;
		return false;
	}
	
	@Override
	public boolean isIncoming(final EN node)
	{
		if (node.equals(this.line.getSource()) && this.direction != LinkDirection.Outgoing)
			return true;
		if (node.equals(this.line.getTarget()) && this.direction != LinkDirection.Incoming)
			return true;
		return false;
	}
	
	@Override
	public EN getSource()
	{
		// A Bidirection link has no single source, so the result is null; Outgoing yields the
		// line's source, and any other direction yields the line's target.
		if (this.direction == LinkDirection.Bidirection)
			return null;
		return this.direction == LinkDirection.Outgoing ? this.line.getSource() : this.line.getTarget();
	}
	
	@Override
	public EN getTarget()
	{
		if (this.direction == LinkDirection.Bidirection)
			return null;
		return this.direction == LinkDirection.Outgoing ? this.line.getTarget() : this.line.getSource();
	}
}
