/*
 * Graph vertex that wraps a non-null Class and is wired to EdgeFactory, so each edge it creates is
 * built from the source node's kind. It allows only one-way connections. It keeps a depth level,
 * starting at 0, that updateDepth raises along edges whose property requires a value.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
//records the depth information
public abstract class Node extends AbstractNode<Link, Node>
{
	protected final Class<?> type;

	protected int depthLevel = 0;


	public Node(final Class<?> aType)
	{
		super(EdgeFactory.INSTANCE);

		if(aType == null)
			throw new IllegalArgumentException("[rOIOe1001]" + "type null.");
		type = aType;
	}


	public Class<?> getType()
	{
		return type;
	}

	@Override
	public String toString()
	{
		return type.getSimpleName();
	}

	@Override
	public Link connect(Node target, Direction d)
	{
		// Bidirection is rejected here before AbstractNode sees it, in line with the check in
		// Link's constructor.
		if(d.equals(Direction.Bidirection))
			throw new UnsupportedOperationException("[rOIOe1002]");
		return super.connect(target, d);
	}

	public Link connectTo(Node aTarget)
	{
		return connect(aTarget, Direction.Outgoing);
	}

	@Override
	protected List<Link> createEdgeList()
	{
		return new ArrayList<Link>();
	}


	public <T extends Annotation> T getAnnotation(final Class<T> annotationClass)
	{
		return type.getAnnotation(annotationClass);
	}

	public boolean isAnnotationPresent(Class<? extends Annotation> annotationClass)
	{
		return type.isAnnotationPresent(annotationClass);
	}

	public int depth()
	{
		return depthLevel;
	}

	// Raises the depth and passes it on to the targets of edges whose property requires a value.
	@SuppressWarnings("unchecked")
	void updateDepth(int newLevel)
	{
		// The level only grows: a call whose level is not above the current one returns at once.
		// Example: a node at 2 that receives 1 stays at 2, while receiving 3 makes it 3 and passes
		// 4 to its required targets.
		if(newLevel > depthLevel)
		{
			depthLevel = newLevel;

			if(self instanceof EntityNode)
			{
				// super.getOutgoingEdges() reads the edges directly, bypassing EntityNode's cached list.
				for(Link r :super.getOutgoingEdges())
				{
					PropertyLink md = (PropertyLink)r;

					if(PropertyChecks.requiresValue(md) == false)
						continue;

					Node target = md.getTarget2();
					target.updateDepth(newLevel + 1);
				}
			}
		}
	}


}
