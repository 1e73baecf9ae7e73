/*
 * Builds, for one table, arrays holding the property links, the entity mappers and the collection
 * mappers, so callers can fetch them by index. The constructor walks the node's ordered edges
 * once. Each link is stored at its property index. A relation target gets its entity mapper from
 * the ORMappersImp registry. A column target gets a MapperAndAccessor, built from the target's
 * collection mapper when the table has no column for the link, and otherwise taken from
 * CollectionMappers. Collection mappers are also kept by property name, and empty results fall
 * back to shared static empty arrays.
 */
package com.eltabex.eva.orm.imp;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.cdm.CollectionConverter;
import com.eltabex.eva.cdm.accessor.CollectionAccessor;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.impl.CollectionMappers;
import com.eltabex.eva.impl.RelationRef;
import com.eltabex.eva.impl.Node;
import com.eltabex.eva.impl.EntityNode;
import com.eltabex.eva.impl.MappedCollectionAccessor;
import com.eltabex.eva.impl.PropertyLink;
import com.eltabex.eva.impl.ColumnRef;
import com.eltabex.eva.impl.PropertyInfo;
import com.eltabex.eva.impl.Table;

import java.util.Collections;
import java.util.Map;

public class MemberMappers {

	private final PropertyLink[] links;

	private final MapperAndAccessor<?, ?>[] collectionMappers;

	private final ORMapperImp<?>[] entityMappers;

	private final Map<String, MapperAndAccessor<?, ?>> collectionMappersByName;

	/**
	 * Built by the private constructor, so every field is null: the array getters return null and
	 * indexed lookups throw NullPointerException.
	 */
	public static final MemberMappers MOCK_MMAPPERS = new MemberMappers();

	public static final PropertyLink[] NO_LINK = new PropertyLink[0];

	static final AbstractORMapperImp<?>[] NO_MAPPER = new AbstractORMapperImp[0];

	static final MapperAndAccessor<?, ?>[] NO_ACCESSOR = new MapperAndAccessor[0];

	private MemberMappers() {
		links = null;
		collectionMappers = null;
		entityMappers = null;
		collectionMappersByName = null;
	}

	MemberMappers(Table table, ORMappersImp mappers) {
		// These start as shared empty collections and are always replaced by what trySet and
		// tryAdd return, so the returned value holds the entries.
		ArrayListEx<PropertyLink> linkList = CollectionsEx.EMPTY_LISTEX;
		ArrayListEx<MapperAndAccessor<?, ?>> collectionList = CollectionsEx.EMPTY_LISTEX;
		ArrayListEx<AbstractORMapperImp<?>> entityList = CollectionsEx.EMPTY_LISTEX;
		Map<String, MapperAndAccessor<?, ?>> byName = Collections.emptyMap();
		for (PropertyLink link : table.node().getOrderedEdges()) {
			final WithKeyProperty<?> property = link.getProperty();
			linkList = CollectionsEx.trySet(linkList, property.getPropertyIndex(), link);
			final Node typeNode = link.getTarget2();
			if (typeNode instanceof RelationRef) {
				@SuppressWarnings("unchecked")
				final AbstractORMapperImp<?> accessor = (AbstractORMapperImp<?>) mappers.getAccessor((EntityNode) link.getTarget2());
				// Entity and collection mappers are stored at property.capacity(), but the
				// PropertyLink getters read them back at getPropertySubIndex(). Both must yield
				// the same number for a property.
				entityList = CollectionsEx.trySet(entityList, property.capacity(), accessor);
			} else if (typeNode instanceof ColumnRef) {
				// A null column means the link has no column of its own in this table. Its mapper
				// then comes from the registry entry for the target node.
				if (table.findColumn(link) == null) {// collection mapper
					@SuppressWarnings("unchecked")
					final MapperAndAccessor<?, ?> accessor = new MapperAndAccessor<>(
							(CollectionMapperImp<?>) mappers.getAccessor((EntityNode) link.getTarget2()));
					byName = CollectionsEx.tryAdd(byName, property.getName(), accessor);
					collectionList = CollectionsEx.trySet(collectionList, property.capacity(), accessor);
				} else {// simple collection mapper
					// Here the table has a column for the link, so the pair is chosen only from
					// the target's type.
					final MapperAndAccessor<?, ?> accessor = CollectionMappers.mapperFor(link.getTarget2().getType());
					byName = CollectionsEx.tryAdd(byName, property.getName(), accessor);
					collectionList = CollectionsEx.trySet(collectionList, property.capacity(), accessor);
				}
			}
		}
		collectionMappersByName = byName;
		final int size = linkList.size();
		// A table with no links shares NO_LINK instead of allocating a new empty array. The two
		// mapper arrays below do the same.
		if (size == 0) {
			this.links = NO_LINK;
		} else {
			this.links = new PropertyLink[size];
			linkList.toArray(this.links);
		}
		final int size1 = entityList.size();
		if (size1 == 0) {
			this.entityMappers = NO_MAPPER;
		} else {
			this.entityMappers = new AbstractORMapperImp[size1];
			entityList.toArray(this.entityMappers);
		}
		final int size2 = collectionList.size();
		if (size2 == 0) {
			this.collectionMappers = NO_ACCESSOR;
		} else {
			this.collectionMappers = new MapperAndAccessor[size2];
			collectionList.toArray(this.collectionMappers);
		}
	}

	public PropertyLink[] getLinks() {
		return this.links;
	}

	@SuppressWarnings("rawtypes")
	public ORMapperImp getMapperAt(int propertySubIndex) {
		// No bounds check is made: an index outside the array throws
		// ArrayIndexOutOfBoundsException.
		return entityMappers[propertySubIndex];
	}

	@SuppressWarnings("rawtypes")
	public ORMapperImp getMapperAt(PropertyLink link) {
		return entityMappers[link.getProperty().getPropertySubIndex()];
	}

	@SuppressWarnings("rawtypes")
	public ORMapperImp getMapperAt(final PropertyInfo<?> property) {
		return entityMappers[property.capacity()];
	}

	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	public MapperAndAccessor getCMapperAt(int propertySubIndex) {
		return collectionMappers[propertySubIndex];
	}

	public MapperAndAccessor getCMapperAt(PropertyLink link) {
		return collectionMappers[link.getProperty().getPropertySubIndex()];
	}

	public MapperAndAccessor getCMapperAt(final PropertyInfo<?> property) {
		return collectionMappers[property.capacity()];
	}

	public MapperAndAccessor getCMapper(String collectionPropertyName) {
		// This returns null when no collection property has this name, including for a table with
		// none, whose map is the empty map.
		return collectionMappersByName.get(collectionPropertyName);
	}

	public MapperAndAccessor[] getCollectionMappers() {
		return this.collectionMappers;
	}

	public final ORMapperImp[] getEntityMappers() {
		return entityMappers;
	}

	public static final class MapperAndAccessor<C, E> {
		public final CollectionMapperImp<E> mapper;
		public final CollectionAccessor<C> accessor;

		public MapperAndAccessor(CollectionMapperImp<E> mapper) {
			this.mapper = mapper;
			final CollectionConverter converter = mapper.converter();
			// Rejecting a null converter here means every MapperAndAccessor that is built has a
			// usable accessor.
			if (converter == null) {
				throw new IllegalArgumentException("[iOMMr1001]Cannot find CollectionConverter for " + mapper.node().getType());
			}
			this.accessor = new MappedCollectionAccessor<C, E>(converter, mapper);
		}
	}
}
