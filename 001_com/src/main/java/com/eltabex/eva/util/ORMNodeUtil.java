/*
 * Static helpers over the ORM relation graph. They test nodes and links to decide container
 * serialization and foreign-key placement, register classes in bulk with a node factory, and
 * navigate from a collection node to its owner through its first incoming link.
 */
package com.eltabex.eva.util;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.impl.PropertiesFactory;
import com.eltabex.eva.orm.relation.ContainerNode;
import com.eltabex.eva.orm.relation.MiddleClassLink;
import com.eltabex.eva.orm.relation.MiddleClassNode;
import com.eltabex.eva.orm.relation.ORMLink;
import com.eltabex.eva.orm.relation.ORMNode;
import com.eltabex.eva.orm.relation.ORMNodeFactory;

import java.util.Collection;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ORMNodeUtil {

	private ORMNodeUtil() {

	}

	public static boolean isLinkTargetContainerSerializable(final ORMLink link) {
		return isContainerNodeSerializable(link.getTarget());
	}

	/**
	 * False for any node that isn't a ContainerNode, null included.
	 */
	public static boolean isContainerNodeSerializable(final ORMNode node) {
		if (node instanceof ContainerNode) {
			if (((ContainerNode) node).ableToSerialize()) {
				return true;
			}
		}
		return false;
	}

	public static boolean shouldBeAForeignKey(final MiddleClassLink link) {
		if (!(link.getTarget() instanceof MiddleClassNode)) {
			return false;
		}
		final Column column = link.getSourceProperty().getAnnotations().get(Column.class);
		final boolean not_null = column != null && !column.nullable();
		if (link.getTarget() instanceof ContainerNode || link.getSource() instanceof ContainerNode || not_null) {
			return true;
		}
		return false;
	}

	/**
	 * Calls getInstance only for its effect on the factory; the returned nodes are discarded.
	 */
	public static void registerAll(final ORMNodeFactory factory, final Collection<Class<?>> classes) {
		for (final Class<?> cls : classes) {
			factory.getInstance(cls);
		}
	}

	public static void registerAll(final ORMNodeFactory factory, final Class<?>... classes) {
		for (final Class<?> cls : classes) {
			factory.getInstance(cls);
		}
	}

	/**
	 * Takes the first incoming link as the owning one. The cast throws ClassCastException if that
	 * link's source isn't a MiddleClassNode.
	 */
	public static MiddleClassNode getCollectionSource(final ORMNode collectionNode) {
		return (MiddleClassNode)collectionNode.getIncomingLinks().get(0).getSource();
	}

	public static MiddleClassLink getCollectionSourceLink(final ORMNode collectionNode) {
		return (MiddleClassLink)collectionNode.getIncomingLinks().get(0);
	}

	/**
	 * Returns true as soon as one outgoing link targets a ContainerNode, and false when there are
	 * no outgoing links.
	 */
	public static boolean containsCollectionMember(final ORMNode collectionNode) {
		for (final ORMLink link : collectionNode.getOutGoingLinks()) {
			if (link.getTarget() instanceof ContainerNode) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	public static <T> WithKeyProperties<T, ? extends WithKeyProperty<?>> getProperties(final Class<T> cls) {
		return PropertiesFactory.create(cls, Id.class);
	}

}
