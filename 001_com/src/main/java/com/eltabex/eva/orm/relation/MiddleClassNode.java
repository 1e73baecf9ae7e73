package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Node of a class that is described by entity properties (an entity or a container); each of its
 * properties becomes an outgoing MiddleClassLink.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class MiddleClassNode extends ORMNode {

	protected final WithKeyProperties<?, ? extends WithKeyProperty<?>> entityProperties;

	public MiddleClassNode(final Class<?> type,
			final WithKeyProperties<?, ? extends WithKeyProperty<?>> entityProperties) {
		super(type);
		this.entityProperties = entityProperties;
	}

	public WithKeyProperties<?, ? extends WithKeyProperty<?>> getEntityProperties() {
		return entityProperties;
	}

	/**
	 * The class whose properties this node links.
	 */
	public Class<?> getEntity() {
		return entityProperties.getType();
	}

	/**
	 * A middle-class node carries the annotations of its entity class (a container node those of
	 * its collection entity, such as the @Entity naming templates), not those of its Java type.
	 */
	@Override
	public <T extends Annotation> T getAnnotation(final Class<T> clazz) {
		return getEntity().getAnnotation(clazz);
	}

	@Override
	public boolean isAnnotationPresent(final Class<? extends Annotation> clazz) {
		return getEntity().isAnnotationPresent(clazz);
	}

	/**
	 * A new list of the outgoing links, sorted by the name of their source property.
	 */
	public List<ORMLink> getOutGoingLinksOrderByName() {
		final List<ORMLink> links = getOutGoingLinks();
		Collections.sort(links, ORMNodeComparer.COMPARISON_BY_PROPERTY_NAME);
		return links;
	}

	/**
	 * A new list of the outgoing links; every link a middle-class node sends is a MiddleClassLink.
	 */
	public List<MiddleClassLink> getMOutGoingLinks() {
		final List<MiddleClassLink> links = new ArrayList<MiddleClassLink>();
		for (final ORMLink link : getOutGoingLinks()) {
			links.add((MiddleClassLink) link);
		}
		return links;
	}

	/**
	 * The outgoing links whose source property is a key, in outgoing order.
	 */
	public List<MiddleClassLink> keys() {
		final List<MiddleClassLink> keys = new ArrayList<MiddleClassLink>();
		for (final MiddleClassLink link : getMOutGoingLinks()) {
			if (link.getSourceProperty().isKey()) {
				keys.add(link);
			}
		}
		return keys;
	}
}
