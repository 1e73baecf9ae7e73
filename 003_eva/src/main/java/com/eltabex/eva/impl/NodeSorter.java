/*
 * Static comparators and sort helpers that order nodes by depth and property edges by property
 * name; each helper sorts the given list in place with Collections.sort.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.ComparabilityUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public final class NodeSorter
{

	public static final Comparator<Node> depthOrder = new Comparator<Node>()
	{
		@Override
		public int compare(Node o1, Node o2)
		{
			// Lower depth sorts first. Equal depths fall back to the class name and then to hash
			// codes, so distinct nodes of one type rarely compare as equal. Example: depths 2, 0,
			// 1 come out as 0, 1, 2.
			int d1 = o1.depth();
			int d2 = o2.depth();

			if(d1 > d2)
				return 1;
			if(d1 < d2)
				return -1;

			int ncmp = o1.getType().getName().compareTo(o2.getType().getName());
			if(ncmp != 0)
				return ncmp;

			return ComparabilityUtil.compare(o1.hashCode(), o2.hashCode());
		}
	};

	public static final Comparator<Node> depthOrderReversed = new Comparator<Node>()
	{
		@Override
		public int compare(Node o1, Node o2)
		{
			return - depthOrder.compare(o1, o2);
		}
	};

	public static final Comparator<Link> nameOrder = new Comparator<Link>()
	{
		@Override
		public int compare(Link e1, Link e2)
		{
			// Every link passed in must be a PropertyLink, or the cast throws ClassCastException.
			PropertyLink pe1 = (PropertyLink)e1;
			PropertyLink pe2 = (PropertyLink)e2;
			
			return pe1.getProperty().getName().compareTo(pe2.getProperty().getName());
		}
	};

	public static final Comparator<Link> nameOrderReversed = new Comparator<Link>()
	{
		@Override
		public int compare(Link e1, Link e2)
		{
			return - nameOrder.compare(e1, e2);
		}
	};


	private NodeSorter()
	{
	}

	public static final void sortNodes(List<? extends Node> nodes, boolean sortByDepth)
	{
		// true gives ascending depth and false gives descending depth.
		if(sortByDepth == true)
			Collections.sort(nodes, depthOrder);
		else
			// if false, it's reversed ascending
			Collections.sort(nodes, depthOrderReversed);
	}

	public static final void sortEdges(List<? extends Link> edges, boolean sortByName)
	{
		if(true == sortByName)
			Collections.sort(edges, nameOrder);
		else
			// if false, it's reversed ascending
			Collections.sort(edges, nameOrderReversed);
	}


}
