/*
 * Builds a graph of nodes for an entity class and the types of its properties, starting at
 * createRoot and walking every property by reflection. resolveType dispatches on the kind of
 * reflective Type and builds array, collection, map and user-collection nodes;
 * populateTypeVariableProperties then links each of these to the nodes resolved for its element
 * types. resolveClass handles plain classes and keeps one shared node per entity or leaf class in
 * nodesByClass. Entity roots also go into rootsByClass, which getEntities copies. A read-write
 * lock guards both maps, and each entity is created and populated entirely under the write lock.
 */
package com.eltabex.eva.impl;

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
import com.eltabex.eva.orm.relation.ORMException;
import com.eltabex.eva.util.GenericUtil;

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
public final class EntityTypeBuilder {

    /**
     * Cache holding the RelationRef for each non-collection entity class and the TypedLink leaf
     * for each class that is neither an entity nor a user collection. Nodes built by resolveType
     * for arrays, parameterized collections and maps, and user-collection nodes, are rebuilt on
     * each call and never stored here.
     */
    private final Map<Class<?>, Node> nodesByClass = new HashMap<>();

    /**
     * Only the entity roots, a subset of nodesByClass, kept apart so getEntities can return them
     * without the leaf nodes.
     */
    private final Map<Class<?>, EntityNode> rootsByClass = new HashMap<>();

    /**
     * Both come from one ReentrantReadWriteLock, so a thread holding writeLock may still take
     * readLock during the nested resolveClass calls that populating an entity triggers.
     */
    private final Lock readLock, writeLock;

    public EntityTypeBuilder() {
        ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
        readLock = rwLock.readLock();
        writeLock = rwLock.writeLock();
    }

    /**
     * Accepts only a class annotated Entity with collection false. Such a class has no annotations
     * if it is an array, so the array branch of resolveClass, which reads host annotations, is
     * never reached with the null host.
     */
    public RelationRef createRoot(Class<?> clz) {
        Entity entity = clz.getAnnotation(Entity.class);
        if (entity == null) {
            throw new IllegalArgumentException("[rOIOy1001]It can only accept entity type.");
        }
        if (entity.collection()) {
            throw new IllegalArgumentException(new StringBuilder("[rOIOy1002]Collection entity ").append(clz.getName()).append(" cannot directly be used.").toString());
        }
        // resolveClass stores only RelationRef nodes for Entity-annotated classes, so the cached
        // or new node for an entity class can be cast here.
        return (RelationRef) resolveClass(clz, null, null);
    }

    public Set<EntityNode> getEntities() {
        try {
            readLock.lock();
            // Copies the values under the read lock, so entities added later do not show in the
            // returned set.
            return new CollectionToSetAdaptor<EntityNode>(new ArrayList<EntityNode>(rootsByClass.values()));
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Passing null bindings makes the type variables resolve against the root's own entity class.
     * Each property type is resolved relative to the class declaring that property, then linked
     * from root with the property stored on the link.
     */
    private void populateProperties(EntityNode root, Map<GenericUtil.TypeKey, GenericUtil.TypeValue> classGT) {
        if (classGT == null) {
            classGT = GenericUtil.resolveTypeVariables(root.getEntity());
        }
        // Resolving the type for each property.
        for (WithKeyProperty p : root.getProperties().getProperties()) {
            Type type = p.getGenericType();
            // GT for class has been processed.
            Node content = resolveType(p.getDeclaringClass(), type, p, classGT);
            PropertyLink link = (PropertyLink) root.connectTo(content);
            link.setProperty(p);
            if (PropertyChecks.requiresValue(link)) {
                // For a required property the target is offered depth root.depth() + 1; a root at
                // depth 0 offers 1 to each required child.
                content.updateDepth(root.depth() + 1);
            }
        }
    }

    /**
     * entries holds the nodes already resolved for the type parameters declared by
     * root.getEntity(), in declaration order. A property typed by the second parameter links to
     * entries[1]; for a map node this is the value node built from args[1].
     */
    private void populateTypeVariableProperties(EntityNode root, Map<GenericUtil.TypeKey, GenericUtil.TypeValue> classGT, Node[] entries) {
        TypeVariable<?>[] params = root.getEntity().getTypeParameters();
        for (WithKeyProperty p : root.getProperties().getProperties()) {
            Type type = p.getGenericType();
            // Resolving the type for each property.
            if (type instanceof TypeVariable) {
                int idx = 0;
                for (int i = 0, n = params.length; i < n; ++i) {
                    // Compared by equality against the declared TypeVariable instances. A property
                    // whose variable matches no parameter gets no link.
                    if (params[i].equals(type)) {
                        idx = i;
                        PropertyLink link = (PropertyLink) root.connectTo(entries[idx]);
                        link.setProperty(p);
                        if (PropertyChecks.requiresValue(link)) {
                            entries[idx].updateDepth(root.depth() + 1);
                        }
                    }
                }
            } else if (type instanceof Class) {
                Node content = resolveType(p.getDeclaringClass(), type, p, classGT);
                PropertyLink link = (PropertyLink) root.connectTo(content);
                link.setProperty(p);
                if (PropertyChecks.requiresValue(link)) {
                    content.updateDepth(root.depth() + 1);
                }
            } else {
                // Properties of these container nodes may only be typed by a type variable or a
                // plain class; any other Type kind stops the build.
                throw new IllegalStateException("[rOIOy1003]");
            }
        }
    }

    /**
     * root is the class that type variables are resolved against, and host is the property whose
     * annotations supply array dimensions, so host must be non-null when an array type is reached.
     * Each branch builds a fresh node and recurses into element types first, so nested types such
     * as List<Map<K, V>> resolve from the inside out.
     */
    private Node resolveType(Class<?> root, Type type, TypedProperty<?> host, Map<GenericUtil.TypeKey, GenericUtil.TypeValue> classGT) {
        if (type instanceof GenericArrayType) {
            Dimension arrayDimension = host.getAnnotations().get(Dimension.class);
            Class<?> clz = GenericUtil.getActualClass(root, type, classGT);
            // May contain type variable.
            Type compType = ArrayUtils.getComponentType(type);

            TypeNode arrayNode;

            if (arrayDimension != null) {
                // The Dimension annotation fixes the sizes, and the number of sizes chooses the
                // property set; two sizes select FIXED_ARRAY_PROPERTIES[1].
                arrayNode = new FixedArrayBean(clz, FixedArrayBean.FIXED_ARRAY_PROPERTIES[arrayDimension.value().length - 1], arrayDimension.value());
            } else {
                // Without Dimension, the dimension count of the actual array class chooses the
                // properties; an element type of int[][] gives 2 and ARRAY_PROPERTIES[1].
                int dimension = ArrayUtils.getArrayDimensions(clz);
                arrayNode = new ArrayEntityNode(clz, ArrayEntityNode.ARRAY_PROPERTIES[dimension - 1]);
            }

            populateTypeVariableProperties(arrayNode, classGT, new Node[] { resolveType(root, compType, host, classGT) });
            return arrayNode;
        } else if (type instanceof Class) {
            // Class must be of non-parameterized type.
            Node content = resolveClass((Class<?>) type, host, classGT);
            return content;
        } else if (type instanceof ParameterizedType) {
            Class<?> clz = (Class<?>) ((ParameterizedType) type).getRawType();
            // A UserDefinedCollection annotation takes precedence over the standard interfaces,
            // and every actual type argument is resolved into an entry, not just the first one or
            // two.
            UserDefinedCollection ca = clz.getAnnotation(UserDefinedCollection.class);
            if (ca != null) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                UserCollectionNode userCollection = new UserCollectionNode(type, clz, PropertyChecks.getIdProperties(ca.entityClz()));
                int n = args.length;
                Node[] nodes = new Node[n];
                for (int i = 0; i < n; ++i) {
                    nodes[i] = resolveType(root, args[i], host, classGT);
                }
                // Notice:Type variable of outer class may be used as parameterized args.
                populateTypeVariableProperties(userCollection, classGT, nodes);
                return userCollection;
            }

            // The order matters: SortedSet is a Set and Set is a Collection, and SortedMap is a
            // Map, so the more specific interface has to be tested first.
            if (List.class.isAssignableFrom(clz)) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                BasicBean content = new BasicBean(type, clz, ListEntity.PROPERTIES);
                populateTypeVariableProperties(content, classGT, new Node[] { resolveType(root, args[0], host, classGT) });
                return content;
            } else if (SortedSet.class.isAssignableFrom(clz)) {
                Node arg = resolveType(root, ((ParameterizedType) type).getActualTypeArguments()[0], host, classGT);
                // The element node chooses the container node: a non-ColumnRef element gives a
                // plain set node, an auto-key ColumnRef gives the list-backed sorted set, and any
                // other ColumnRef gives ValueBean with the list-sorted-set properties.
                ColumnRef content = !(arg instanceof ColumnRef)
                        ? new PlainSetNode(type, clz, SortedSetEntity.PROPERTIES)
                        : PropertyChecks.isAutoKey(arg)
                        ? new ListSortedSetBean(type, clz, SortedSetEntity.PROPERTIES)
                        : new ValueBean(type, clz, ListSortedSetEntity.PROPERTIES);
                populateTypeVariableProperties(content, classGT, new Node[] { arg });
                return content;
            } else if (Set.class.isAssignableFrom(clz)) {
                Node arg = resolveType(root, ((ParameterizedType) type).getActualTypeArguments()[0], host, classGT);
                ColumnRef content = !(arg instanceof ColumnRef)
                        ? new SetNode(type, clz, SetEntity.PROPERTIES)
                        : PropertyChecks.isAutoKey(arg)
                        ? new ListSetBean(type, clz, SetEntity.PROPERTIES)
                        : new SimpleBean(type, clz, ListSetEntity.PROPERTIES);
                populateTypeVariableProperties(content, classGT, new Node[] { arg });
                return content;
            } else if (Collection.class.isAssignableFrom(clz)) {
                Node arg = resolveType(root, ((ParameterizedType) type).getActualTypeArguments()[0], host, classGT);
                ColumnRef content = !(arg instanceof ColumnRef)
                        ? new CollectionBean(type, clz, CollectionEntity.PROPERTIES)
                        : PropertyChecks.isAutoKey(arg)
                        ? new ListBean(type, clz, CollectionEntity.PROPERTIES)
                        : new BasicBean(type, clz, ListEntity.PROPERTIES);
                populateTypeVariableProperties(content, classGT, new Node[] { arg });
                return content;
            } else if (SortedMap.class.isAssignableFrom(clz)) {
                // args[0] resolves to the key entry and args[1] to the value entry, matching the
                // order of the map's type parameters.
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                SortedMapNode content = new SortedMapNode(type, clz, SortedMapEntity.PROPERTIES);
                populateTypeVariableProperties(content, classGT, new Node[] {
                        // key
                        resolveType(root, args[0], host, classGT),
                        // value
                        resolveType(root, args[1], host, classGT) });
                return content;
            } else if (Map.class.isAssignableFrom(clz)) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                MapBean content = new MapBean(type, clz, MapEntity.PROPERTIES);
                populateTypeVariableProperties(content, classGT, new Node[] {
                        // key
                        resolveType(root, args[0], host, classGT),
                        // value
                        resolveType(root, args[1], host, classGT) });
                return content;
            }
            // Any other parameterized raw type drops its type arguments and is handled as a plain
            // class.
            return resolveClass(clz, host, classGT);
        } else if (type instanceof WildcardType) {
            throw new UnsupportedOperationException("[rOIOy1004]Cannot put a wildcard type in a entity type.");
        } else if (type instanceof TypeVariable) {
            // The variable is replaced by its actual class from classGT.
            Class<?> clz = GenericUtil.getActualClass(root, type, classGT);
            return resolveClass(clz, host, classGT);
        } else {
            throw new IllegalStateException("[rOIOy1005]");
        }
    }

    /**
     * Handles arrays and plain classes. gt carries the caller's type bindings, but only the array
     * and uncached user-collection branches use it.
     */
    private Node resolveClass(Class<?> clz, TypedProperty<?> host, Map<GenericUtil.TypeKey, GenericUtil.TypeValue> gt) {
        if (clz.isArray()) {
            Dimension arrayDimension = host.getAnnotations().get(Dimension.class);
            // The component type is resolved with the array class itself as the root for variable
            // resolution.
            Class<?> compType = ArrayUtils.getBaseComponentType(clz);
            TypeNode arrayNode;

            if (arrayDimension != null) {
                arrayNode = new FixedArrayBean(clz, FixedArrayBean.FIXED_ARRAY_PROPERTIES[arrayDimension.value().length - 1], arrayDimension.value());
            } else {
                int dimension = ArrayUtils.getArrayDimensions(clz);
                arrayNode = new ArrayEntityNode(clz, ArrayEntityNode.ARRAY_PROPERTIES[dimension - 1]);
            }
            populateTypeVariableProperties(arrayNode, gt, new Node[] { resolveType(clz, compType, host, gt) });
            return arrayNode;
        } else if (List.class.isAssignableFrom(clz)
                || SortedSet.class.isAssignableFrom(clz)
                || Set.class.isAssignableFrom(clz)
                || Collection.class.isAssignableFrom(clz)
                || SortedMap.class.isAssignableFrom(clz)
                || Map.class.isAssignableFrom(clz)) {
            // A collection or map with no type arguments has no element types to link, so it is
            // rejected.
            throw new IllegalArgumentException(
                    new StringBuilder("[rOIOy1006]The field with type ").append(clz.getName()).append(" should have type parameters.").toString());
        } else {
            Node content;
            // A fast check under the shared lock; a hit returns the cached node without taking the
            // write lock.
            try {
                readLock.lock();
                content = nodesByClass.get(clz);
            } finally {
                readLock.unlock();
            }

            if (content == null) {
                Entity classEntity = clz.getAnnotation(Entity.class);
                if (classEntity != null) {
                    if (!classEntity.collection()) {
                        try {
                            writeLock.lock();
                            // Checked again because another thread may have added the node between
                            // releasing the read lock and taking the write lock.
                            Node node = nodesByClass.get(clz);
                            if (node != null) {
                                return node;
                            }
                            RelationRef root = new RelationRef(PropertyChecks.getIdProperties(clz));
                            // Registered before its properties are populated, so a property that
                            // refers back to this class, directly or through a cycle, finds the
                            // cached node and does not recurse without end.
                            rootsByClass.put(clz, root);
                            nodesByClass.put(clz, root);
                            // The cached node is shared by every referrer, so its type variables
                            // resolve from its own class, not from the referrer's bindings.
                            populateProperties(root, null);
                            return root;
                        } finally {
                            writeLock.unlock();
                        }
                    } else {
                        throw new ORMException("[rOIOy1007]Should not directly use a collection's entity class.");
                    }
                }
                // A class with no Entity annotation ends up here.
                UserDefinedCollection userCollectionAnn = clz.getAnnotation(UserDefinedCollection.class);
                if (userCollectionAnn == null) {
                    try {
                        writeLock.lock();
                        // A class that is neither an entity nor a user collection becomes a cached
                        // TypedLink leaf; checked again as in the entity branch above.
                        content = nodesByClass.get(clz);
                        if (content == null) {
                            content = new TypedLink(clz);
                            nodesByClass.put(clz, content);
                        }
                        return content;
                    } finally {
                        writeLock.unlock();
                    }
                } else {
                    // The user-collection node is neither cached nor locked and is populated with
                    // the caller's bindings, so each raw use of such a class builds its own node.
                    content = new UserCollectionNode(clz, clz, PropertyChecks.getIdProperties(userCollectionAnn.entityClz()));
                    populateProperties((EntityNode) content, gt);
                }
            }
            return content;
        }
    }

}
