/*
 * Base for directed edges between Nodes; it orders edges by the type names of their endpoints. The
 * constructor refuses bidirectional links with UnsupportedOperationException.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class Link extends Edge2<Link, Node> implements Comparable
{


	protected Link(final EdgeKey<Link, Node> aKey, final Direction aDirection)
	{
		super(aKey, aDirection);
		if(aDirection.equals(Direction.Bidirection))
			throw new UnsupportedOperationException("[rOIOk1001]");
	}

	public int compareByEndpoints(final Link e)
	{
		// Target type names decide first and source type names break ties, so two links whose ends
		// have the same types compare as 0.
		int typecmp = getTarget2().getType().getName().compareTo(e.getTarget2().getType().getName());
		if(typecmp != 0)
			return typecmp;

		final Node v1 = getSource2();
		final Node v2 = e.getSource2();
		return v1.getType().getName().compareTo(v2.getType().getName());
	}

	 @Override
	public int compareTo(Object aObject)
	{
		return compareByEndpoints((Link)aObject);
	}
}
