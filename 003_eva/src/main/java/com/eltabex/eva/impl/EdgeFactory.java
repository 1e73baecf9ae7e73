/*
 * Builds the concrete PropertyLink for a new edge. It tests the runtime class of the edge key's
 * first node against a fixed list of node types and constructs the matching link with the same key
 * and direction. The single shared INSTANCE is handed to every Node through its constructor, and
 * create is the raw-typed entry point that the edge creator interface calls.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class EdgeFactory implements AbstractNode.EdgeCreator
{
	public static final EdgeFactory INSTANCE = new EdgeFactory();

	private EdgeFactory()
	{
	}

	public PropertyLink createEdge(final EdgeKey<Link, Node> aKey, final Direction aDirection)
	{
		// The tests run top to bottom and the first match wins, so a node that is an instance of
		// several listed types gets the link of the earliest test; moving a check changes which
		// link is built.
		Node source = aKey.getFirst();

		if(source instanceof UserCollectionNode)
		{
			return new UserCollectionNodeLink(aKey, aDirection);
		}
		if(source instanceof ValueBean)
		{
			return new ValueBeanLink(aKey, aDirection);
		}
		if(source instanceof SimpleBean)
		{
			return new SimpleBeanLink(aKey, aDirection);
		}
		if(source instanceof ListSortedSetBean)
		{
			return new ListSortedSetBeanLink(aKey, aDirection);
		}
		if(source instanceof ListSetBean)
		{
			return new ListSetBeanLink(aKey, aDirection);
		}
		if(source instanceof ListBean)
		{
			return new ListBeanLink(aKey, aDirection);
		}
		if(source instanceof SortedMapNode)
		{
			return new SortedMapNodeLink(aKey, aDirection);
		}
		if(source instanceof MapBean)
		{
			return new MapBeanLink(aKey, aDirection);
		}
		if(source instanceof PlainSetNode)
		{
			return new PlainSetNodeLink(aKey, aDirection);
		}
		if(source instanceof SetNode)
		{
			return new SetNodeLink(aKey, aDirection);
		}
		if(source instanceof RelationRef)
		{
			return new RelationRefLink(aKey, aDirection);
		}
		if(source instanceof BasicBean)
		{
			return new BasicBeanLink(aKey, aDirection);
		}
		if(source instanceof CollectionBean)
		{
			return new CollectionBeanLink(aKey, aDirection);
		}
		if(source instanceof ArrayEntityNode)
		{
			return new ArrayEntityNodeLink(aKey, aDirection);
		}
		if(source instanceof FixedArrayBean)
		{
			return new FixedArrayBeanLink(aKey, aDirection);
		}

		throw new IllegalStateException("[rOIOr1001]" + "Unknown node type:" + source.getClass().getName());
	}

	@Override
	public Edge2 create(final EdgeKey aKey, final Direction aDirection)
	{
		return createEdge(aKey, aDirection);
	}
}
