package com.eltabex.eva.orm.imp;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.cdm.CollectionConverter;
import com.eltabex.eva.cdm.accessor.CollectionAccessor;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.impl.CollectionMappers;
import com.eltabex.eva.impl.EntityBean;
import com.eltabex.eva.impl.EntityNode;
import com.eltabex.eva.impl.MappedCollectionAccessor;
import com.eltabex.eva.impl.MiddleClassLink;
import com.eltabex.eva.impl.ParameterizedBean;
import com.eltabex.eva.impl.PropertyInfo;
import com.eltabex.eva.impl.Table;
import com.eltabex.eva.impl.TypeNode;

import java.util.Collections;
import java.util.Map;

/**
 * This is a per-table lookup of member mappers. Links are indexed by property index. Entity and
 * collection mappers are indexed by property sub-index, and collection mappers are also looked up
 * by property name.
 */
public class MemberMappers {

	private final MiddleClassLink[] links;

	private final MapperAndAccessor<?, ?>[] collectionMappers;

	private final ORMapperImp<?>[] entityMappers;

	private final Map<String, MapperAndAccessor<?, ?>> collectionMappersByName;

	/**
	 * Every field is null here, so any getter on this instance returns null or throws
	 * NullPointerException.
	 */
	public static final MemberMappers MOCK_MMAPPERS = new MemberMappers();

	public static final MiddleClassLink[] NO_LINK = new MiddleClassLink[0];

	static final AbstractORMapperImp<?>[] NO_MAPPER = new AbstractORMapperImp[0];

	static final MapperAndAccessor<?, ?>[] NO_ACCESSOR = new MapperAndAccessor[0];

	private MemberMappers() {
		links = null;
		collectionMappers = null;
		entityMappers = null;
		collectionMappersByName = null;
	}

	MemberMappers(Table table, ORMappersImp mappers) {
		// These start as shared empty containers. Each trySet/tryAdd result is reassigned, so the
		// shared instances are never written in place here.
		ArrayListEx<MiddleClassLink> linkList = CollectionsEx.EMPTY_LISTEX;
		ArrayListEx<MapperAndAccessor<?, ?>> collectionList = CollectionsEx.EMPTY_LISTEX;
		ArrayListEx<AbstractORMapperImp<?>> entityList = CollectionsEx.EMPTY_LISTEX;
		Map<String, MapperAndAccessor<?, ?>> byName = Collections.emptyMap();
		for (MiddleClassLink link : table.node().getOrderedEdges()) {
			final WithKeyProperty<?> property = link.getProperty();
			// Links use getIndex(), while mappers use getSubIndex(). The two index spaces are
			// separate.
			linkList = CollectionsEx.trySet(linkList, property.getIndex(), link);
			final TypeNode typeNode = (TypeNode) link.getTargetNode();
			if (typeNode instanceof EntityBean) {
				@SuppressWarnings("unchecked")
				final AbstractORMapperImp<?> accessor = (AbstractORMapperImp<?>) mappers.getAccessor((EntityNode) link.getTargetNode());
				entityList = CollectionsEx.trySet(entityList, property.getSubIndex(), accessor);
			} else if (typeNode instanceof ParameterizedBean) {
				// A collection with no column of its own gets a mapped collection accessor. One
				// stored in a column uses the shared simple mapper for its element type.
				if (table.findColumn(link) == null) {// collection mapper
					@SuppressWarnings("unchecked")
					final MapperAndAccessor<?, ?> accessor = new MapperAndAccessor<>(
							(AbstractCollectionMapperImp<?>) mappers.getAccessor((EntityNode) link.getTargetNode()));
					byName = CollectionsEx.tryAdd(byName, property.getName(), accessor);
					collectionList = CollectionsEx.trySet(collectionList, property.getSubIndex(), accessor);
				} else {// simple collection mapper
					final MapperAndAccessor<?, ?> accessor = CollectionMappers.mapperFor(((TypeNode) link.getTargetNode()).getType());
					byName = CollectionsEx.tryAdd(byName, property.getName(), accessor);
					collectionList = CollectionsEx.trySet(collectionList, property.getSubIndex(), accessor);
				}
			}
		}
		collectionMappersByName = byName;
		// Empty lists become shared zero-length arrays, so the array getters never return null
		// outside MOCK_MMAPPERS.
		final int size = linkList.size();
		if (size == 0) {
			this.links = NO_LINK;
		} else {
			this.links = new MiddleClassLink[size];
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

	public MiddleClassLink[] getLinks() {
		return this.links;
	}

	@SuppressWarnings("rawtypes")
	public ORMapperImp getMapperAt(int propertySubIndex) {
		// A sub-index outside the array throws ArrayIndexOutOfBoundsException.
		return entityMappers[propertySubIndex];
	}

	@SuppressWarnings("rawtypes")
	public ORMapperImp getMapperAt(MiddleClassLink link) {
		return entityMappers[link.getProperty().getSubIndex()];
	}

	@SuppressWarnings("rawtypes")
	public ORMapperImp getMapperAt(final PropertyInfo<?> property) {
		return entityMappers[property.getSubIndex()];
	}

	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	public MapperAndAccessor getCMapperAt(int propertySubIndex) {
		return collectionMappers[propertySubIndex];
	}

	public MapperAndAccessor getCMapperAt(MiddleClassLink link) {
		return collectionMappers[link.getProperty().getSubIndex()];
	}

	public MapperAndAccessor getCMapperAt(final PropertyInfo<?> property) {
		return collectionMappers[property.getSubIndex()];
	}

	/**
	 * This returns null for a name with no collection mapper.
	 */
	public MapperAndAccessor getCMapper(String collectinoPropertyName) {
		return collectionMappersByName.get(collectinoPropertyName);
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

		/**
		 * This fails fast when the mapper has no converter, because the accessor cannot be built
		 * without one.
		 */
		public MapperAndAccessor(CollectionMapperImp<E> mapper) {
			this.mapper = mapper;
			final CollectionConverter converter = mapper.converter();
			if (converter == null) {
				throw new IllegalArgumentException("[iOMMr1001]Cannot find CollectionConverter for " + mapper.node().getType());
			}
			this.accessor = new MappedCollectionAccessor<C>(converter, mapper);
		}
	}
}
