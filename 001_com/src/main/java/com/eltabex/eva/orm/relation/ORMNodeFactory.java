/*
 * Builds, by reflection, the graph of ORM nodes for an entity class and for everything its
 * properties reach. getInstance enters through nodeForClass. nodeForType dispatches on the
 * reflected kind of a property type and recurses into element types, while linkProperties and
 * linkTypedProperties add one link per property and raise the depth of foreign-key targets. Entity
 * and leaf nodes are cached per class, entity nodes are also listed separately, and one read-write
 * lock guards both maps; array, collection, map and user-defined container nodes are created
 * afresh for each property that needs them.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.Dimension;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.UserDefinedCollection;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.cdm.entity.CollectionEntity;
import com.eltabex.eva.cdm.entity.ListEntity;
import com.eltabex.eva.cdm.entity.ListSetEntity;
import com.eltabex.eva.cdm.entity.ListSortedSetEntity;
import com.eltabex.eva.cdm.entity.MapEntity;
import com.eltabex.eva.cdm.entity.SetEntity;
import com.eltabex.eva.cdm.entity.SortedMapEntity;
import com.eltabex.eva.cdm.entity.SortedSetEntity;
import com.eltabex.eva.collection.adaptor.CollectionToSetAdaptor;
import com.eltabex.eva.impl.ArrayUtil;
import com.eltabex.eva.impl.PropertyDescriptor;
import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.util.GenericUtil.TypeValue;
import com.eltabex.eva.util.GenericUtil.TypeKey;
import com.eltabex.eva.util.ORMNodeUtil;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ORMNodeFactory {

	/**
	 * Per-class cache of entity and leaf-class nodes; container nodes never enter it.
	 */
	private final Map<Class<?>, ORMNode> nodesByType = new HashMap<Class<?>, ORMNode>();
	/**
	 * Holds only entity nodes, and getMiddleClassNodes hands out copies of them.
	 */
	private final Map<Class<?>, MiddleClassNode> middleClassNodes = new HashMap<Class<?>, MiddleClassNode>();

	/**
	 * Both locks come from one ReentrantReadWriteLock, so a thread holding writeLock can still
	 * take readLock and writeLock again, as the recursive nodeForClass calls made during linking
	 * do.
	 */
	private final Lock readLock, writeLock;
	
	public ORMNodeFactory() {
		final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
		readLock =  lock.readLock();
		writeLock = lock.writeLock();
	}

	public final EntityNode getInstance(final Class<?> clazz) {
		final Entity entity = clazz.getAnnotation(Entity.class);
		if (entity == null) {
			throw new IllegalArgumentException("[rOIOy1001]It can only accept entity type.");
		}
		if (entity.collection()) {
			throw new IllegalArgumentException((new StringBuilder())
					.append("[rOIOy1002]Collection entity ")
					.append(clazz.getName()).append(" cannot directly be used.").toString());
		}
		return (EntityNode) nodeForClass(clazz, null, null);
	}

	public final Set<MiddleClassNode> getMiddleClassNodes() {
		try {
			// Returns a snapshot copied under the read lock and wrapped as a set, so entity nodes
			// created later do not appear in it.
			readLock.lock();
			return new CollectionToSetAdaptor<MiddleClassNode>(
					new ArrayList<MiddleClassNode>(middleClassNodes.values()));
		} finally {
			readLock.unlock();
		}
	}
	
	/**
	 * Links each property of a middle-class node to the node for that property's generic type. A
	 * null map is replaced by the type-variable map of the node's own entity, which is how cached
	 * entity nodes get linked. A foreign-key link raises its target to at least the source depth
	 * plus one, for example from 0 to 1.
	 */
	private void linkProperties(
			final MiddleClassNode middleClassNode,
			Map<TypeKey, TypeValue> variableMap) {
		if (variableMap == null) {
			variableMap = GenericUtil.getTypeVariableMap(middleClassNode.getEntity());
		}
		
		for (final WithKeyProperty<?> property : middleClassNode.getEntityProperties().getProperties()) {
			final Type propertyType = property.getGenericType();
			final ORMNode targetNode = nodeForType(property.getDeclaringClass(),
					propertyType, property, variableMap);
			// The cast holds because ORMLinkGenerator returns only MiddleClassLinks; the property
			// is attached before the foreign-key test, so the test is given a complete link.
			final MiddleClassLink link = (MiddleClassLink) middleClassNode.addLinkWith(targetNode);
			link.setSourceProperty(property);
			
			if (ORMNodeUtil.shouldBeAForeignKey(link)) {
				targetNode.updateDepth(middleClassNode.depth() + 1);
			}
		}
	}

	/**
	 * Links the properties of a container node whose element nodes the caller has already built
	 * into targetNodes, indexed like the entity's type parameters. Example: with parameters <K, V>
	 * and targetNodes {keyNode, valueNode}, a property typed V links to valueNode. A Class-typed
	 * property is resolved normally, and any other property type throws IllegalStateException.
	 */
	private void linkTypedProperties(
			final MiddleClassNode middleClassNode,
			final Map<TypeKey, TypeValue> variableMap,
			final ORMNode[] targetNodes) {
		final TypeVariable<?>[] contentTypes = middleClassNode.getEntity()
				.getTypeParameters();
		for (final WithKeyProperty<?> property : middleClassNode.getEntityProperties().getProperties()) {
			final Type propertyType = property.getGenericType();
			if (propertyType instanceof TypeVariable) {
				final int size = contentTypes.length;
				for (int i = 0; i < size; i++) {
					// Equality check against the entity's own declared variables; a variable not
					// declared there produces no link.
					if (contentTypes[i].equals(propertyType)) {
						final MiddleClassLink link = (MiddleClassLink) middleClassNode.addLinkWith(targetNodes[i]);
						link.setSourceProperty(property);
						
						if (ORMNodeUtil.shouldBeAForeignKey(link)) {
							targetNodes[i].updateDepth(middleClassNode.depth() + 1);
						}
					}
				}
			} else if (propertyType instanceof Class<?>) {
				final ORMNode targetNode = nodeForType(property.getDeclaringClass(),
						propertyType, property, variableMap);
				final MiddleClassLink link = (MiddleClassLink) middleClassNode.addLinkWith(targetNode);
				link.setSourceProperty(property);
				
				if (ORMNodeUtil.shouldBeAForeignKey(link)) {
					targetNode.updateDepth(middleClassNode.depth() + 1);
				}
			} else {
				throw new IllegalStateException("[rOIOy1003]");
			}
		}
	}

	private ORMNode nodeForType(final Class<?> source,
			final Type type, final PropertyDescriptor<?> property,
			final Map<TypeKey, TypeValue> variableMap) {
		// Generic arrays: with @Dimension, the fixed-array entity is chosen by the number of
		// declared sizes minus one, so two sizes select FIXED_ARRAY_ENTITIES[1] and an empty size
		// list would index -1 and throw. Without the annotation, the ArrayNode entity comes from
		// the resolved class's array dimensions minus one. The element node is built from the base
		// component type.
		if (type instanceof GenericArrayType) {
			final Dimension dimension = property.getAnnotations().get(Dimension.class);
			final Class<?> resolved = GenericUtil.resolveClass(source, type, variableMap);
			final Type baseType = ArrayUtil.baseGenericComponentType(type);
			final NodeWithIndex node = 
					(dimension != null) 
					? (new FixedArrayNode(resolved, FixedArrayNode.FIXED_ARRAY_ENTITIES[dimension.value().length - 1], dimension.value()))
					: (new ArrayNode(resolved, ArrayNode.ARRAY_ENTITIES[ArrayUtil.arrayDimensions(resolved) - 1]));
			linkTypedProperties(node, variableMap, new ORMNode[] {nodeForType(source, baseType, property, variableMap)});
			return node;
		}
		if (type instanceof Class<?>) {
			return nodeForClass((Class<?>) type, property, variableMap);
		} else if (type instanceof ParameterizedType) {
			// A @UserDefinedCollection annotation on the raw class takes priority over the
			// interface checks, which then run in order with the first match winning, so a
			// SortedSet never reaches the plain Set branch.
			final Class<?> rawType = (Class<?>) ((ParameterizedType) type).getRawType();
			final UserDefinedCollection userDefinedCollection = rawType.getAnnotation(UserDefinedCollection.class);
			if (userDefinedCollection != null) {
				final Type[] parameterTypes = ((ParameterizedType) type)
						.getActualTypeArguments();
				// One target node per actual type argument, in declaration order, so that
				// linkTypedProperties can pair them with type parameters by index.
				final UserContainerNode containerNode = new UserContainerNode(type, rawType, 
						ORMNodeUtil.getProperties(userDefinedCollection.entityClz()));
				final int size = parameterTypes.length;
				final ORMNode[] targetNodes = new ORMNode[size];
				for (int i = 0; i < size; i++) {
					targetNodes[i] = nodeForType(source, parameterTypes[i], property, variableMap);
				}
				linkTypedProperties(containerNode, variableMap, targetNodes);
				return containerNode;
			} else if (List.class.isAssignableFrom(rawType)) {
				final Type[] contentType = ((ParameterizedType) type)
						.getActualTypeArguments();
				// Lists take a single element type, the first type argument.
				final ListNode listNode = new ListNode(type, rawType, ListEntity.PROPERTIES);
				linkTypedProperties(listNode, variableMap, 
						new ORMNode[] {nodeForType(source, contentType[0], property, variableMap)});
				return listNode;
			} else if (SortedSet.class.isAssignableFrom(rawType)) {
				final Type parameterType = ((ParameterizedType) type)
						.getActualTypeArguments()[0];
				final ORMNode node = nodeForType(source, parameterType, property, variableMap);
				// The element kind picks the node: a non-container element gives a SortedSetNode,
				// a container that ORMNodeUtil judges serializable gives a MaybeSortedSetNode, and
				// any other container element gives a ListSortedSetNode with its own entity
				// properties.
				final ContainerNode sortedSetNode;
				if(!(node instanceof ContainerNode)) {
					sortedSetNode = new SortedSetNode(type, rawType, SortedSetEntity.PROPERTIES);
				} else if(ORMNodeUtil.isContainerNodeSerializable(node)){
					sortedSetNode = new MaybeSortedSetNode(type, rawType, SortedSetEntity.PROPERTIES);
				} else {
					sortedSetNode = new ListSortedSetNode(type, rawType, ListSortedSetEntity.PROPERTIES);
				}

				linkTypedProperties(sortedSetNode, variableMap,
						new ORMNode[] {node});
				return sortedSetNode;
			} else if (Set.class.isAssignableFrom(rawType)) {
				final Type parameterType = ((ParameterizedType) type)
						.getActualTypeArguments()[0];
				final ORMNode node = nodeForType(source, parameterType, property, variableMap);
				// The same three-way choice as for sorted sets.
				final ContainerNode setNode;
				if(!(node instanceof ContainerNode)) {
					setNode = new SetNode(type, rawType, SetEntity.PROPERTIES);
				} else if(ORMNodeUtil.isContainerNodeSerializable(node)){
					setNode = new MaybeSetNode(type, rawType, SetEntity.PROPERTIES);
				} else {
					setNode = new ListSetNode(type, rawType, ListSetEntity.PROPERTIES);
				}

				linkTypedProperties(setNode, variableMap,
						new ORMNode[] {node});
				return setNode;
			} else if (Collection.class.isAssignableFrom(rawType)) {
				final Type parameterType = ((ParameterizedType) type)
						.getActualTypeArguments()[0];
				final ORMNode node = nodeForType(source, parameterType, property, variableMap);
				// The same choice again, except that a non-serializable container element turns
				// the collection into a ListNode.
				final ContainerNode collectionNode;
				if(!(node instanceof ContainerNode)) {
					collectionNode = new CollectionNode(type, rawType, CollectionEntity.PROPERTIES);
				} else if(ORMNodeUtil.isContainerNodeSerializable(node)){
					collectionNode = new MaybeCollectionNode(type, rawType, CollectionEntity.PROPERTIES);
				} else {
					collectionNode = new ListNode(type, rawType, ListEntity.PROPERTIES);
				}

				linkTypedProperties(collectionNode, variableMap,
						new ORMNode[] {node});
				return collectionNode;
			} else if (SortedMap.class.isAssignableFrom(rawType)) {
				final Type[] keyValueTypes = ((ParameterizedType) type)
						.getActualTypeArguments();
				// Key first, then value: targetNodes[0] is the key node and targetNodes[1] the
				// value node.
				final SortedMapNode sortedMapNode = new SortedMapNode(type, rawType,
						SortedMapEntity.PROPERTIES);
				linkTypedProperties(
						sortedMapNode,
						variableMap,
						new ORMNode[] {
								nodeForType(source, keyValueTypes[0], property, variableMap),
								nodeForType(source, keyValueTypes[1], property, variableMap) });
				return sortedMapNode;
			} else if (Map.class.isAssignableFrom(rawType)) {
				final Type[] keyValueTypes = ((ParameterizedType) type)
						.getActualTypeArguments();
				final MapNode mapNode = new MapNode(type, rawType, MapEntity.PROPERTIES);
				linkTypedProperties(
						mapNode,
						variableMap,
						new ORMNode[] {
								nodeForType(source, keyValueTypes[0], property, variableMap),
								nodeForType(source, keyValueTypes[1], property, variableMap) });
				return mapNode;
			} else {
				// any other parameterized type is handled by its raw class
				return nodeForClass(rawType, property, variableMap);
			}
		}
		// Wildcards such as ? extends X are refused outright.
		if (type instanceof WildcardType) {
			throw new UnsupportedOperationException("[rOIOy1004]Cannot put a wildcard type in a entity type.");
		}
		if (type instanceof TypeVariable<?>) {
			final TypeVariable<?> typeVariable = (TypeVariable<?>) type;
			// The variable is resolved to a concrete class through variableMap, starting from the
			// declaring class.
			final Class<?> clazz = GenericUtil.resolveClass(source, typeVariable, variableMap);
			return nodeForClass(clazz, property, variableMap);
		}
		// Any other Type implementation ends here.
		throw new IllegalStateException("[rOIOy1005]");
	}

	private ORMNode nodeForClass(final Class<?> clazz,
			final PropertyDescriptor<?> property,
			final Map<TypeKey, TypeValue> variableMap) {
		ORMNode node;
		if (clazz.isArray()) {
			// The same @Dimension rule as the generic-array branch; the element node is built from
			// the base component class, with the array class itself as the declaring source.
			final Dimension dimension = property.getAnnotations().get(Dimension.class);
			final Class<?> baseClass = ArrayUtil.baseComponentType(clazz);
			node = (dimension != null) 
					? (new FixedArrayNode(clazz, FixedArrayNode.FIXED_ARRAY_ENTITIES[dimension.value().length - 1], dimension.value()))
					: (new ArrayNode(clazz, ArrayNode.ARRAY_ENTITIES[ArrayUtil.arrayDimensions(clazz) - 1]));
			linkTypedProperties((NodeWithIndex) node, variableMap, new ORMNode[] {nodeForType(clazz, baseClass, property, variableMap)});
			return node;
		}
		// A raw collection or map class reaching this point gives no element type to build target
		// nodes from, so each kind is refused, all with the same message.
		if (List.class.isAssignableFrom(clazz)) {
			throw new IllegalArgumentException((new StringBuilder())
					.append("[rOIOy1006]The field with type ")
					.append(clazz.getName())
					.append(" should have type parameters.").toString());
		} else 	if (SortedSet.class.isAssignableFrom(clazz)) {
			throw new IllegalArgumentException((new StringBuilder())
					.append("[rOIOy1006]The field with type ")
					.append(clazz.getName())
					.append(" should have type parameters.").toString());
		} else if (Set.class.isAssignableFrom(clazz)) {
			throw new IllegalArgumentException((new StringBuilder())
					.append("[rOIOy1006]The field with type ")
					.append(clazz.getName())
					.append(" should have type parameters.").toString());
		} else if (Collection.class.isAssignableFrom(clazz)) {
			throw new IllegalArgumentException((new StringBuilder())
					.append("[rOIOy1006]The field with type ")
					.append(clazz.getName())
					.append(" should have type parameters.").toString());
		} else if (SortedMap.class.isAssignableFrom(clazz)) {
			throw new IllegalArgumentException((new StringBuilder())
					.append("[rOIOy1006]The field with type ")
					.append(clazz.getName())
					.append(" should have type parameters.").toString());
		}	else 
			if (Map.class.isAssignableFrom(clazz)) {
			throw new IllegalArgumentException((new StringBuilder())
					.append("[rOIOy1006]The field with type ")
					.append(clazz.getName())
					.append(" should have type parameters.").toString());
		}
		try {
			// Fast path: a node already cached is returned under the read lock alone.
			readLock.lock();
			node = nodesByType.get(clazz);
		} finally {
			readLock.unlock();
		}
		if (node != null) {
			return node;
		}
		
		final Entity entity = clazz.getAnnotation(Entity.class);
		if (entity != null) {
			if (!entity.collection()) {
				try {
					writeLock.lock();
					// Checked again under the write lock, because another thread may have created
					// the node after the read lock was released.
					node = nodesByType.get(clazz);
					if (node != null) {
						return node;
					}
					// The node goes into both maps before its properties are linked, so a property
					// that leads back to this class, directly or through other entities, finds the
					// cached node instead of recursing without end.
					node = new EntityNode(ORMNodeUtil.getProperties(clazz));
					middleClassNodes.put(clazz, (EntityNode) node);
					nodesByType.put(clazz, node);
					// The cached node is shared by every referrer, so its type variables resolve
					// from its own class, not from the referrer's bindings.
					linkProperties((MiddleClassNode) node, null);
				} finally {
					writeLock.unlock();
				}
				return node;
			}
			// A collection entity class is usable only through its container types.
			throw new ORMException("[rOIOy1007]Should not directly use a collection's entity class.");
		}
		final UserDefinedCollection userDefinedCollection = clazz.getAnnotation(UserDefinedCollection.class);
		if(userDefinedCollection == null){
			try{
				writeLock.lock();
				// Checked again, as for entities above.
				node = nodesByType.get(clazz);
				if (node != null) {
					return node;
				}
				// Any other class without these annotations becomes a leaf node, cached so that
				// every reference shares one leaf.
				final LeafClassNode leafClassNode = new LeafClassNode(clazz);
				nodesByType.put(clazz, leafClassNode);
				return leafClassNode;
			} finally {
				writeLock.unlock();
			}
		}
		// a user-defined collection is described by the properties of its declared entity class
		node = new UserContainerNode(clazz, clazz, 
				ORMNodeUtil.getProperties(userDefinedCollection.entityClz()));
		// Not cached, and linked with the caller's variableMap, so each use gets its own node with
		// its own bindings.
		linkProperties((MiddleClassNode) node, variableMap);
		return node;
	}
	
}
