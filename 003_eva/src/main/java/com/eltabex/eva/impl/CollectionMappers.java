/*
 * Maps a Java collection type to one shared mapper whose converter edits an in-memory collection
 * directly. mapperFor tests the given class against SortedSet, Set, List, Collection, SortedMap
 * and Map in that order. It returns one of six static mapper-and-accessor instances, or null. Each
 * instance wraps an anonymous AbstractCollectionMapper that always hands out the one converter
 * built with it. That converter casts the owner argument to the collection itself and calls add,
 * remove, set, put or clear on it. Only entityType, insert, delete, deleteAll and the owner-only
 * createCollection do work; the other converter methods throw UnsupportedOperationException.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.CollectionConverter;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cdm.entity.CollectionEntity;
import com.eltabex.eva.cdm.entity.ListEntity;
import com.eltabex.eva.cdm.entity.MapEntity;
import com.eltabex.eva.cdm.entity.SetEntity;
import com.eltabex.eva.cdm.entity.SortedMapEntity;
import com.eltabex.eva.cdm.entity.SortedSetEntity;
import com.eltabex.eva.orm.CollectionMapper;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.orm.imp.MemberMappers;
import com.eltabex.eva.sql.SelectOption;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

@Obfuscate(Obfuscate.Reason.IMP)
public final class CollectionMappers {
	/**
	 * Static and final, so every mapperFor call for a SortedSet type gets this same object, and
	 * with it the same converter.
	 */
	private static final MemberMappers.MapperAndAccessor sortedSetMapper = new MemberMappers.MapperAndAccessor<>(new AbstractCollectionMapper() {
		// Built once per mapper and returned by converter() on every call, so all callers share
		// one converter instance.
		private final CollectionConverter converter = new AbstractCollectionConverter<SortedSet, SortedSetEntity>() {

			@Override
			public Class<SortedSetEntity> entityType() {
				return SortedSetEntity.class;
			}

			@Override
			public boolean insert(CollectionMapper<SortedSetEntity> mapper, Object owner, Object element) {
				// Returns the result of SortedSet.add: false when an equal element is already
				// present, in which case the set is left unchanged.
				return ((SortedSet)owner).add(element);
			}

			@Override
			public boolean delete(CollectionMapper<SortedSetEntity> mapper, Object owner, Object element) {
				return ((SortedSet)owner).remove(element);
			}

			@Override
			public int deleteAll(CollectionMapper<SortedSetEntity> mapper, Object owner) {
				// Size is read before clear, so the result is the number of elements removed: 3
				// for a set of three, 0 for an empty one.
				int r = ((SortedSet)owner).size();
				((SortedSet)owner).clear();
				return r;
			}

			@Override
			public SortedSet createCollection(CollectionMapper<SortedSetEntity> mapper, Object owner) {
				// Returns a fresh empty collection on each call; the owner argument is not used.
				return new CollectionTreeSet();
			}

			@Override
			public SortedSet createCollection(CollectionMapper<SortedSetEntity> mapper, Object owner,
					ElementIterator<SortedSetEntity> elements) {
				// Unlike the owner-only overload, this overload and the iterator, select,
				// selectAll and count methods below have no in-memory form here and always throw.
				throw new UnsupportedOperationException("[iOMMr1001]");
			}

			@Override
			public Iterable<SortedSetEntity> getElementIterator(CollectionMapper<SortedSetEntity> mapper, SortedSet collection) {
				throw new UnsupportedOperationException("[iOMMr1002]");
			}

			@Override
			public SortedSet select(CollectionMapper<SortedSetEntity> mapper, Object owner, boolean byKey,
					EagerToGet eager, ConditionObj byCondition, SelectOption option) {
				throw new UnsupportedOperationException("[iOMMr1003]");
			}

			@Override
			public SortedSet selectAll(CollectionMapper<SortedSetEntity> mapper, Object owner, EagerToGet eager, SelectOption option) {
				throw new UnsupportedOperationException("[iOMMr1004]");
			}

			@Override
			public int count(CollectionMapper<SortedSetEntity> mapper, Object owner, boolean byKey, ConditionObj condition) {
				throw new UnsupportedOperationException("[iOMMr1005]");
			}
		};

		@Override
		public CollectionConverter converter() {
			return converter;
		}
	});

	/**
	 * Shared mapper for Set types that are not SortedSet; insert, delete and deleteAll follow the
	 * same rules as the sorted set mapper.
	 */
	private static final MemberMappers.MapperAndAccessor setMapper = new MemberMappers.MapperAndAccessor<>(new AbstractCollectionMapper() {
		private final CollectionConverter converter = new AbstractCollectionConverter<Set, SetEntity>() {

			@Override
			public Class<SetEntity> entityType() {
				return SetEntity.class;
			}

			@Override
			public boolean insert(CollectionMapper<SetEntity> mapper, Object owner, Object element) {
				// A duplicate element gives false and leaves the set as it was.
				return ((Set)owner).add(element);
			}

			@Override
			public boolean delete(CollectionMapper<SetEntity> mapper, Object owner, Object element) {
				return ((Set)owner).remove(element);
			}

			@Override
			public int deleteAll(CollectionMapper<SetEntity> mapper, Object owner) {
				int r = ((Set)owner).size();
				((Set)owner).clear();
				return r;
			}

			@Override
			public Set createCollection(CollectionMapper<SetEntity> mapper, Object owner) {
				// Each call yields a new empty CollectionHashSet; nothing is copied from the
				// owner.
				return new CollectionHashSet();
			}

			@Override
			public Set createCollection(CollectionMapper<SetEntity> mapper, Object owner,
					ElementIterator<SetEntity> elements) {
				throw new UnsupportedOperationException("[iOMMr1006]");
			}

			@Override
			public Iterable<SetEntity> getElementIterator(CollectionMapper<SetEntity> mapper, Set collection) {
				throw new UnsupportedOperationException("[iOMMr1007]");
			}

			@Override
			public Set select(CollectionMapper<SetEntity> mapper,
					Object owner, boolean byKey, EagerToGet eager, ConditionObj byCondition, SelectOption option) {
				throw new UnsupportedOperationException("[iOMMr1008]");
			}

			@Override
			public Set selectAll(CollectionMapper<SetEntity> mapper,
					Object owner, EagerToGet eager, SelectOption option) {
				throw new UnsupportedOperationException("[iOMMr1009]");
			}

			@Override
			public int count(CollectionMapper<SetEntity> mapper,
					Object owner, boolean byKey, ConditionObj condition) {
				throw new UnsupportedOperationException("[iOMMr1010]");
			}

		};

		@Override
		public CollectionConverter converter() {
			return converter;
		}

	});

	/**
	 * Shared mapper for List types; unlike the other mappers, insert and delete address a slot by
	 * index instead of adding or removing elements.
	 */
	private static final MemberMappers.MapperAndAccessor listMapper = new MemberMappers.MapperAndAccessor<>(new AbstractCollectionMapper() {
		private final CollectionConverter converter = new AbstractCollectionConverter<List, ListEntity>() {

			@Override
			public Class<ListEntity> entityType() {
				return ListEntity.class;
			}

			@Override
			public boolean insert(CollectionMapper<ListEntity> mapper, Object owner, Object index, Object element) {
				// The index is cast to Integer, so it must be one. List.set replaces the slot
				// without shifting, and true means the slot held null before. Example: for [a,
				// null], inserting b at 1 gives true and [a, b]; inserting c at 0 gives false but
				// still leaves [c, b].
				return ((List)owner).set((Integer)index, element) == null;
			}

			@Override
			public boolean delete(CollectionMapper<ListEntity> mapper, Object owner, Object index) {
				// Writes null into the slot instead of removing it, so the size and the later
				// indexes stay fixed. Example: deleting 0 from [a, b] gives true and [null, b];
				// deleting 0 again gives false.
				return ((List)owner).set((Integer)index, null) != null;
			}

			@Override
			public int deleteAll(CollectionMapper<ListEntity> mapper, Object owner) {
				// The count includes null slots, since size counts them.
				int r = ((List)owner).size();
				((List)owner).clear();
				return r;
			}

			@Override
			public List createCollection(CollectionMapper<ListEntity> mapper, Object owner) {
				// Same implementation class that the Collection mapper uses.
				return new ListCollectionImp();
			}

			@Override
			public List createCollection(CollectionMapper<ListEntity> mapper, Object owner,
					ElementIterator<ListEntity> elements) {
				throw new UnsupportedOperationException("[iOMMr1011]");
			}

			@Override
			public Iterable<ListEntity> getElementIterator(CollectionMapper<ListEntity> mapper, List collection) {
				throw new UnsupportedOperationException("[iOMMr1012]");
			}

			@Override
			public List select(CollectionMapper<ListEntity> mapper,
					Object owner, boolean byKey, EagerToGet eager, ConditionObj byCondition, SelectOption option) {
				throw new UnsupportedOperationException("[iOMMr1013]");
			}

			@Override
			public List selectAll(CollectionMapper<ListEntity> mapper, Object owner,
					EagerToGet eager, SelectOption option) {
				throw new UnsupportedOperationException("[iOMMr1014]");
			}

			@Override
			public int count(CollectionMapper<ListEntity> mapper,
					Object owner, boolean byKey, ConditionObj condition) {
				throw new UnsupportedOperationException("[iOMMr1015]");
			}

		};

		@Override
		public CollectionConverter converter() {
			return converter;
		}

	});

	/**
	 * Reached for Collection types that are neither Set nor List, such as a Queue.
	 */
	private static final MemberMappers.MapperAndAccessor collectionMapper = new MemberMappers.MapperAndAccessor<>(new AbstractCollectionMapper() {
		private final CollectionConverter converter = new AbstractCollectionConverter<Collection, CollectionEntity>() {

			@Override
			public Class<CollectionEntity> entityType() {
				return CollectionEntity.class;
			}

			@Override
			public boolean insert(CollectionMapper<CollectionEntity> mapper, Object owner, Object element) {
				((Collection)owner).add(element);
				// The boolean from add is ignored, so true is returned even when the collection
				// declined the element.
				return true;
			}

			@Override
			public boolean delete(CollectionMapper<CollectionEntity> mapper, Object owner, Object element) {
				// Collection.remove drops a single matching element, so a second equal element
				// stays.
				return ((Collection)owner).remove(element);
			}

			@Override
			public int deleteAll(CollectionMapper<CollectionEntity> mapper, Object owner) {
				int r = ((Collection)owner).size();
				((Collection)owner).clear();
				return r;
			}

			@Override
			public Collection createCollection(CollectionMapper<CollectionEntity> mapper, Object owner) {
				// Uses the same implementation class as the list mapper.
				return new ListCollectionImp();
			}

			@Override
			public Collection createCollection(CollectionMapper<CollectionEntity> mapper, Object owner,
					ElementIterator<CollectionEntity> elements) {
				throw new UnsupportedOperationException("[iOMMr1016]");
			}

			@Override
			public Iterable<CollectionEntity> getElementIterator(CollectionMapper<CollectionEntity> mapper,
					Collection collection) {
				throw new UnsupportedOperationException("[iOMMr1017]");
			}

			@Override
			public Collection select(CollectionMapper<CollectionEntity> mapper, Object owner, boolean byKey, EagerToGet eager,
					ConditionObj byCondition, SelectOption option) {
				throw new UnsupportedOperationException("[iOMMr1018]");
			}

			@Override
			public Collection selectAll(CollectionMapper<CollectionEntity> mapper, Object owner, EagerToGet eager,
					SelectOption option) {
				throw new UnsupportedOperationException("[iOMMr1019]");
			}

			@Override
			public int count(CollectionMapper<CollectionEntity> mapper, Object owner, boolean byKey, ConditionObj condition) {
				throw new UnsupportedOperationException("[iOMMr1020]");
			}
		};

		@Override
		public CollectionConverter converter() {
			return converter;
		}
	});

	/**
	 * Shared mapper for SortedMap types. For maps, insert and delete take a key in place of an
	 * index.
	 */
	private static final MemberMappers.MapperAndAccessor sortedMapMapper = new MemberMappers.MapperAndAccessor<>(new AbstractCollectionMapper() {
		private final CollectionConverter converter = new AbstractCollectionConverter<SortedMap, SortedMapEntity>() {

			@Override
			public Class<SortedMapEntity> entityType() {
				return SortedMapEntity.class;
			}

			@Override
			public boolean insert(CollectionMapper<SortedMapEntity> mapper, Object owner, Object key, Object element) {
				// put replaces any existing value, and true comes only when put returned null,
				// meaning the key was absent or mapped to null. Example: {k=v} with insert(k, w)
				// gives false and becomes {k=w}.
				return ((SortedMap)owner).put(key, element) == null;
			}

			@Override
			public boolean delete(CollectionMapper<SortedMapEntity> mapper, Object owner, Object key) {
				// Gives false when the key mapped to null, even though that entry is removed.
				return ((SortedMap)owner).remove(key) != null;
			}

			@Override
			public int deleteAll(CollectionMapper<SortedMapEntity> mapper, Object owner) {
				int r = ((SortedMap)owner).size();
				((SortedMap)owner).clear();
				return r;
			}

			@Override
			public SortedMap createCollection(CollectionMapper<SortedMapEntity> mapper, Object owner) {
				// A new empty CollectionTreeMap on each call.
				return new CollectionTreeMap();
			}

			@Override
			public SortedMap createCollection(CollectionMapper<SortedMapEntity> mapper, Object owner,
					ElementIterator<SortedMapEntity> elements) {
				throw new UnsupportedOperationException("[iOMMr1021]");
			}

			@Override
			public Iterable<SortedMapEntity> getElementIterator(CollectionMapper<SortedMapEntity> mapper,
					SortedMap collection) {
				throw new UnsupportedOperationException("[iOMMr1022]");
			}

			@Override
			public SortedMap select(CollectionMapper<SortedMapEntity> mapper, Object owner, boolean byKey,
					EagerToGet eager, ConditionObj byCondition, SelectOption option) {
				throw new UnsupportedOperationException("[iOMMr1023]");
			}

			@Override
			public SortedMap selectAll(CollectionMapper<SortedMapEntity> mapper, Object owner, EagerToGet eager,
					SelectOption option) {
				throw new UnsupportedOperationException("[iOMMr1024]");
			}

			@Override
			public int count(CollectionMapper<SortedMapEntity> mapper, Object owner, boolean byKey,
					ConditionObj condition) {
				throw new UnsupportedOperationException("[iOMMr1025]");
			}

		};

		@Override
		public CollectionConverter converter() {
			return converter;
		}
	});

	/**
	 * Fallback for Map types that are not SortedMap; put and remove results are read the same way
	 * as in the sorted map mapper.
	 */
	private static final MemberMappers.MapperAndAccessor mapMapper = new MemberMappers.MapperAndAccessor<>(new AbstractCollectionMapper() {
		private final CollectionConverter converter = new AbstractCollectionConverter<Map, MapEntity>() {

			@Override
			public Class<MapEntity> entityType() {
				return MapEntity.class;
			}

			@Override
			public boolean insert(CollectionMapper<MapEntity> mapper, Object owner, Object key, Object element) {
				// true only when no non-null value was replaced for this key.
				return ((Map)owner).put(key, element) == null;
			}

			@Override
			public boolean delete(CollectionMapper<MapEntity> mapper, Object owner, Object key) {
				return ((Map)owner).remove(key) != null;
			}

			@Override
			public int deleteAll(CollectionMapper<MapEntity> mapper, Object owner) {
				int r = ((Map)owner).size();
				((Map)owner).clear();
				return r;
			}

			@Override
			public Map createCollection(CollectionMapper<MapEntity> mapper, Object owner) {
				// A new empty CollectionHashMap on each call.
				return new CollectionHashMap();
			}

			@Override
			public Map createCollection(CollectionMapper<MapEntity> mapper, Object owner,
					ElementIterator<MapEntity> elements) {
				throw new UnsupportedOperationException("[iOMMr1026]");
			}

			@Override
			public Iterable<MapEntity> getElementIterator(CollectionMapper<MapEntity> mapper,
					Map collection) {
				throw new UnsupportedOperationException("[iOMMr1027]");
			}

			@Override
			public Map select(CollectionMapper<MapEntity> mapper, Object owner, boolean byKey, EagerToGet eager,
					ConditionObj byCondition, SelectOption option) {
				throw new UnsupportedOperationException("[iOMMr1028]");
			}

			@Override
			public Map selectAll(CollectionMapper<MapEntity> mapper, Object owner, EagerToGet eager, SelectOption option) {
				throw new UnsupportedOperationException("[iOMMr1029]");
			}

			@Override
			public int count(CollectionMapper<MapEntity> mapper, Object owner, boolean byKey, ConditionObj condition) {
				throw new UnsupportedOperationException("[iOMMr1030]");
			}

		};

		@Override
		public CollectionConverter converter() {
			return converter;
		}
	});

	/**
	 * Not instantiable; mapperFor is the only entry point.
	 */
	private CollectionMappers() {
	}

	// More specific interfaces are checked before their super-interfaces.
	public static MemberMappers.MapperAndAccessor mapperFor(Class<?> type) {
		// Example: TreeSet matches SortedSet and gets sortedSetMapper. ArrayList fails SortedSet
		// and Set and gets listMapper. ArrayDeque reaches the Collection test, and TreeMap gets
		// sortedMapMapper. A null type throws NullPointerException from isAssignableFrom.
		if(SortedSet.class.isAssignableFrom(type)) {
			return sortedSetMapper;
		} else if(Set.class.isAssignableFrom(type)) {
			return setMapper;
		} else if(List.class.isAssignableFrom(type)) {
			return listMapper;
		} else if(Collection.class.isAssignableFrom(type)) {
			return collectionMapper;
		} else if(SortedMap.class.isAssignableFrom(type)) {
			return sortedMapMapper;
		} else if(Map.class.isAssignableFrom(type)) {
			return mapMapper;
		} else {
			// Any class that implements neither Collection nor Map, such as String or Iterable,
			// ends here.
			return null;
		}
	}
}
