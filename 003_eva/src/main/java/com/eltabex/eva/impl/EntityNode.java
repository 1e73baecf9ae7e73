/*
 * Node for an entity type that serves many views of its outgoing property edges and keeps each
 * view in a lazily filled cache field. Edges are stored in an EdgeList, whose mutating methods
 * call reset so every cached view is recomputed on the next read. Views come in two orders, as
 * stored or sorted by property name, and the Ordered getters choose between them with
 * GlobalSwitch.isEnabled. Subsets split edges by whether the property is a key, and by whether the
 * target is a ColumnRef, RelationRef or TypedLink.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.collection.CollectionsEx;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class EntityNode extends Node
{
	/**
	 * Holds the entity's keyed properties; its getType is what getEntity returns and what
	 * annotation lookups consult before the Node type.
	 */
	protected final WithKeyProperties<?,? extends WithKeyProperty<?>> properties;


	/**
	 * Each cache is null until first read and is set back to null by reset; an empty result is
	 * cached as an empty list, so it is not recomputed.
	 */
	private List<PropertyLink> keyEdges;
	private List<Link> cachedEdges;
	private List<Link> cachedIncomingEdges;
	private List<PropertyLink> nonKeyEdges;
	private List<PropertyLink> wkEdges;
	private List<PropertyLink> whEdges;
	private List<PropertyLink> woEdges;

	private List<PropertyLink> sortedKeyEdges;
	private List<PropertyLink> sortedNonKeyEdges;
	private List<PropertyLink> sortedWkEdges;
	private List<PropertyLink> sortedWhEdges;
	private List<PropertyLink> sortedWoEdges;
	private List<Link> cachedSortedEdges;
	private List<Link> cachedSortedIncomingEdges;
	

	public EntityNode(final Class<?> aType, final WithKeyProperties<?,? extends WithKeyProperty<?>> aProperties)
	{
		// super(aType) runs first, so a null type fails in Node before the properties check below.
		super(aType);

		if(aProperties == null)
			throw new IllegalStateException("[rOIMe1001]" + "entityProperties null.");

		properties = aProperties;
	}

	public Class<?> getEntity()
	{
		return properties.getType();
	}

	public WithKeyProperties<?,? extends WithKeyProperty<?>> getProperties()
	{
		return properties;
	}

	@Override
	public <T extends Annotation> T getAnnotation(final Class<T> annotationClass)
	{
		// The entity type's annotation wins; the Node type is consulted only when it has none, so
		// an annotation present on both comes from the entity type.
		T anno = properties.getType().getAnnotation(annotationClass);
		if(anno == null)
			anno = super.getAnnotation(annotationClass);
		return anno;
	}

	@Override
	public boolean isAnnotationPresent(Class<? extends Annotation> annotationClass)
	{
		return properties.getType().isAnnotationPresent(annotationClass) || super.isAnnotationPresent(annotationClass);
	}

	/**
	 * Clears every cached view at once; each EdgeList mutator calls it before changing the list.
	 */
	protected void reset()
	{
		cachedIncomingEdges = null;
		cachedEdges = null;
		cachedSortedEdges = null;
		cachedSortedIncomingEdges = null;
		keyEdges = null;
		nonKeyEdges = null;
		whEdges = null;
		wkEdges = null;
		woEdges = null;
		sortedKeyEdges = null;
		sortedNonKeyEdges = null;
		sortedWhEdges = null;
		sortedWkEdges = null;
		sortedWoEdges = null;
	}

	@Override
	protected final List<Link> createEdgeList()
	{
		// Because this is final, subclasses cannot replace the EdgeList, whose mutators keep the
		// caches in step with the edges.
		return new EdgeList();
	}

	@SuppressWarnings("unchecked")
	@Override
	public final List<Link> getEdges()
	{
		// Copied to a local so the null test and the return read the same reference; the first
		// call stores what super.getOutgoingEdges returns, and later calls reuse it until reset.
		List<Link> edges = cachedEdges;
		if(edges == null)
		{
			edges = super.getOutgoingEdges();
			cachedEdges = edges;
		}
		return edges;
	}

	@SuppressWarnings("unchecked")
	public final List<PropertyLink> getOrderedEdges()
	{
		// The raw cast assumes every edge is a PropertyLink; any other Link subclass surfaces as a
		// ClassCastException only when an element is read.
		return (List) (GlobalSwitch.isEnabled() ? getSortedEdges() : getEdges());
	}

	@SuppressWarnings("unchecked")
	@Override
	public final List<Link> getIncomingEdges()
	{
		List<Link> edges = cachedIncomingEdges;
		if(edges == null)
		{
			edges = super.getIncomingEdges();
			cachedIncomingEdges = edges;
		}
		return edges;
	}

	@SuppressWarnings("unchecked")
	public final List<PropertyLink> getOrderedIncomingEdges()
	{
		return (List) (GlobalSwitch.isEnabled() ? getSortedIncomingEdges() : getIncomingEdges());
	}


	public final List<Link> getSortedEdges()
	{
		List<Link> edges = cachedSortedEdges;
		if(edges == null)
		{
			edges = super.getOutgoingEdges();
			// Collections.sort reorders the returned list in place by property name through
			// NodeSorter.nameOrder.
			NodeSorter.sortEdges(edges, true);
			cachedSortedEdges = edges;
		}
		return edges;
	}
	
	public final List<Link> getSortedIncomingEdges()
	{
		List<Link> edges = cachedSortedIncomingEdges;
		if(edges == null)
		{
			edges = super.getIncomingEdges();
			NodeSorter.sortEdges(edges, true);
			cachedSortedIncomingEdges = edges;
		}
		return edges;
	}

	public PropertyLink getEdge(TypedProperty<?> aProperty)
	{
		// Uses size2() of the property as a position in the stored edge order, so the result
		// depends on that order; a value past the end throws IndexOutOfBoundsException.
		return (PropertyLink) getEdges().get(aProperty.size2());
	}

	public PropertyLink findByPropertyName(String name)
	{
		// Linear scan that returns the first edge whose property name equals name, or null if none
		// matches; name must be non-null because equals is called on it.
		for(Link e:getEdges())
		{
			PropertyLink pe = (PropertyLink) e;
			if(name.equals(pe.getProperty().getName()))
				return pe;
		}
		return null;
	}

	public List<PropertyLink> getKeyEdges()
	{
		List<PropertyLink> edges = keyEdges;
		if(edges == null)
		{
			// Starts from the immutable empty list and reassigns the result of tryAdd on each
			// match, keeping the order of getEdges.
			edges = Collections.emptyList();
			for(Link e:getEdges())
				if(((PropertyLink) e).getProperty().isKey())
				{
					edges = CollectionsEx.tryAdd(edges, (PropertyLink) e);
				}
			keyEdges = edges;
		}
		return edges;
	}

	public List<PropertyLink> getNonKeyEdges()
	{
		List<PropertyLink> edges = nonKeyEdges;
		if(edges == null)
		{
			edges = Collections.emptyList();
			for(Link e:getEdges())
				if(!((PropertyLink) e).getProperty().isKey())
				{
					edges = CollectionsEx.tryAdd(edges, (PropertyLink) e);
				}
			nonKeyEdges = edges;
		}
		return edges;
	}

	/**
	 * Selects edges whose target is a ColumnRef; the Wk and Wo getters below do the same for
	 * RelationRef and TypedLink targets.
	 */
	public List<PropertyLink> getWhEdges()
	{
		List<PropertyLink> edges = whEdges;
		if(edges == null)
		{
			edges = Collections.emptyList();
			for(Link e:getEdges())
				if(e.getTarget2() instanceof ColumnRef)
				{
					edges = CollectionsEx.tryAdd(edges, (PropertyLink) e);
				}
			whEdges = edges;
		}
		return edges;
	}

	public List<PropertyLink> getWkEdges()
	{
		List<PropertyLink> edges = wkEdges;
		if(edges == null)
		{
			edges = Collections.emptyList();
			for(Link e:getEdges())
				if(e.getTarget2() instanceof RelationRef)
				{
					edges = CollectionsEx.tryAdd(edges, (PropertyLink) e);
				}
			wkEdges = edges;
		}
		return edges;
	}

	public List<PropertyLink> getWoEdges()
	{
		List<PropertyLink> edges = woEdges;
		if(edges == null)
		{
			edges = Collections.emptyList();
			for(Link e:getEdges())
				if(e.getTarget2() instanceof TypedLink)
				{
					edges = CollectionsEx.tryAdd(edges, (PropertyLink) e);
				}
			woEdges = edges;
		}
		return edges;
	}


	/**
	 * The sorted subsets filter getSortedEdges instead of getEdges, so they come out in
	 * property-name order and are cached separately from the unsorted ones.
	 */
	public List<PropertyLink> getSortedKeyEdges()
	{
		List<PropertyLink> edges = sortedKeyEdges;
		if(edges == null)
		{
			edges = Collections.emptyList();
			for(Link e:getSortedEdges())
				if(((PropertyLink) e).getProperty().isKey())
				{
					edges = CollectionsEx.tryAdd(edges, (PropertyLink) e);
				}
			sortedKeyEdges = edges;
		}
		return edges;
	}

	public List<PropertyLink> getSortedNonKeyEdges()
	{
		List<PropertyLink> edges = sortedNonKeyEdges;
		if(edges == null)
		{
			edges = Collections.emptyList();
			for(Link e:getSortedEdges())
				if(!((PropertyLink) e).getProperty().isKey())
				{
					edges = CollectionsEx.tryAdd(edges, (PropertyLink) e);
				}
			sortedNonKeyEdges = edges;
		}
		return edges;
	}

	@SuppressWarnings("unchecked")
	public List<PropertyLink> getSortedWhEdges()
	{
		List<PropertyLink> edges = sortedWhEdges;
		if(edges == null)
		{
			edges = Collections.emptyList();
			for(Link e:getSortedEdges())
				if(e.getTarget2() instanceof ColumnRef)
				{
					edges = CollectionsEx.tryAdd(edges, (PropertyLink) e);
				}
			sortedWhEdges = edges;
		}
		return edges;
	}

	@SuppressWarnings("unchecked")
	public List<PropertyLink> getSortedWkEdges()
	{
		List<PropertyLink> edges = sortedWkEdges;
		if(edges == null)
		{
			edges = Collections.emptyList();
			for(Link e:getSortedEdges())
				if(e.getTarget2() instanceof RelationRef)
				{
					edges = CollectionsEx.tryAdd(edges, (PropertyLink) e);
				}
			sortedWkEdges = edges;
		}
		return edges;
	}

	@SuppressWarnings("unchecked")
	public List<PropertyLink> getSortedWoEdges()
	{
		List<PropertyLink> edges = sortedWoEdges;
		if(edges == null)
		{
			edges = Collections.emptyList();
			for(Link e:getSortedEdges())
				if(e.getTarget2() instanceof TypedLink)
				{
					edges = CollectionsEx.tryAdd(edges, (PropertyLink) e);
				}
			sortedWoEdges = edges;
		}
		return edges;
	}

	@SuppressWarnings("unchecked")
	public List<PropertyLink> getKeyEdgesOrdered()
	{
		// Each Ordered getter reads GlobalSwitch on every call, so flipping the switch moves
		// between the sorted and stored caches without a reset.
		return (List<PropertyLink>) (GlobalSwitch.isEnabled() ? getSortedKeyEdges() : getKeyEdges());
	}

	@SuppressWarnings("unchecked")
	public List<PropertyLink> getNonKeyEdgesOrdered()
	{
		return (List<PropertyLink>) (GlobalSwitch.isEnabled() ? getSortedNonKeyEdges() : getNonKeyEdges());
	}

	@SuppressWarnings("unchecked")
	public List<PropertyLink> getWhEdgesOrdered()
	{
		return (List<PropertyLink>) (GlobalSwitch.isEnabled() ? getSortedWhEdges() : getWhEdges());
	}

	@SuppressWarnings("unchecked")
	public List<PropertyLink> getWkEdgesOrdered()
	{
		return (List<PropertyLink>) (GlobalSwitch.isEnabled() ? getSortedWkEdges() : getWkEdges());
	}

	@SuppressWarnings("unchecked")
	public List<PropertyLink> getWoEdgesOrdered()
	{
		return (List<PropertyLink>) (GlobalSwitch.isEnabled() ? getSortedWoEdges() : getWoEdges());

	}

	//Invalidate cache on edge changed.
	final class EdgeList extends ArrayList<Link>
	{
		private static final long serialVersionUID = 1L;

		private EdgeList()
		{
		}

		/**
		 * Each mutator calls reset before delegating to ArrayList, so the caches are cleared even
		 * when the change then throws, for example on a bad index.
		 */
		@Override
		public final Link set(int index, Link element)
		{
			reset();
			return super.set(index, element);
		}

		public final boolean addEdge(Link element)
		{
			reset();
			return super.add(element);
		}

		public final void insertEdge(int index, Link element)
		{
			reset();
			super.add(index, element);
		}

		@Override
		public final boolean addAll(Collection<? extends Link> c)
		{
			reset();
			return super.addAll(c);
		}

		public final Link removeAt(int index)
		{
			reset();
			return super.remove(index);
		}

		@Override
		public final boolean remove(Object o)
		{
			reset();
			return super.remove(o);
		}

		@Override
		public final void clear()
		{
			reset();
			super.clear();
		}

		@Override
		public final boolean addAll(int index, Collection<? extends Link> c)
		{
			reset();
			return super.addAll(index, c);
		}

		/**
		 * remove(int), add(int, Link) and add(Link) route through removeAt, insertEdge and
		 * addEdge, so each of these paths reaches reset exactly once.
		 */
		@Override
		public Link remove(int index)
		{
			return removeAt(index);
		}

		@Override
		public void add(int index, Link element)
		{
			insertEdge(index, element);
		}

		@Override
		public boolean add(Link element)
		{
			return addEdge(element);
		}
	}
}
