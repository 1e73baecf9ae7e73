/*
 * Persists a SortedMap property as SortedMapEntity rows with key and value columns.
 * createCollection picks SortedMapWCVImp when withCollectionValue reports collection-valued
 * entries and SortedMapImp otherwise, each over a new TreeMap. The other read paths return a
 * LazySortedMap whose createIterator override supplies rows from a given iterator or from a mapper
 * query. Writes touch one row per key, and select and count filter on the key column.
 */
package com.eltabex.eva.cdm.cdc;

import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.collection.CollectionImpInf;
import com.eltabex.eva.cdm.collection.SortedMapImp;
import com.eltabex.eva.cdm.collection.SortedMapWCVImp;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cdm.entity.SortedMapEntity;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.impl.LazySortedMap;
import com.eltabex.eva.orm.CollectionMapper;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.sql.SelectOption;

import java.util.SortedMap;
import java.util.TreeMap;

public class SortedMapEntityListConverter
extends AbstractCollectionConverter<SortedMap, SortedMapEntity> {

	/**
	 * Shared instance; the class declares no instance fields.
	 */
	public static final SortedMapEntityListConverter INSTANCE = new SortedMapEntityListConverter();

	@Override
	public Class<SortedMapEntity> entityType() {
		return SortedMapEntity.class;
	}

	@Override
	public boolean insert(CollectionMapper<SortedMapEntity> mapper, Object owner, Object element1, Object element2) {
		SortedMapEntity obj = mapper.newObject();
		obj.setKey(element1);
		obj.setVal(element2);
		// A collection-valued entry is told its key through anotherKey before the row goes to the
		// mapper.
		if (element2 instanceof CollectionImpInf) {
			((CollectionImpInf) element2).anotherKey(element1);
		}
		return mapper.insert(owner, obj);
	}

	@Override
	public boolean delete(CollectionMapper<SortedMapEntity> mapper, Object owner, Object element) {
		SortedMapEntity obj = mapper.newObject();
		// Only the key is set, so the row is matched by key alone.
		obj.setKey(element);
		return mapper.delete(owner, true, obj);
	}

	@Override
	public SortedMap createCollection(CollectionMapper<SortedMapEntity> mapper, Object owner) {
		if (withCollectionValue(mapper)) {
			// The TreeMap is built without a comparator, so keys must be mutually Comparable, or
			// putting one into it throws ClassCastException.
			return new SortedMapWCVImp<>(mapper, owner, new TreeMap<>());
		}
		return new SortedMapImp<>(mapper, owner, new TreeMap<>());
	}

	@Override
	public SortedMap createCollection(CollectionMapper<SortedMapEntity> mapper,
			Object owner, ElementIterator<SortedMapEntity> elements) {
		return new LazySortedMap(mapper, owner) {
			@Override
			protected ElementIterator createIterator() {
				return elements;
			}
		};
	}

	@Override
	public Iterable<SortedMapEntity> getElementIterator(CollectionMapper<SortedMapEntity> mapper, SortedMap collection) {
		SortedMapEntity entity = mapper.newObject();
		// Walks the entry set in the map's ascending key order, passing one entity object made by
		// the mapper.
		return new SortedMapImp.SortedMapEntityIterator(collection.entrySet(), entity);
	}

	@Override
	public SortedMap select(CollectionMapper<SortedMapEntity> mapper, Object owner, boolean byKey,
			EagerToGet eager, ConditionObj condition, SelectOption option) {
		return new LazySortedMap(mapper, owner) {
			@Override
			protected ElementIterator createIterator() {
				// The caller's condition goes on the key column; the condition object is built
				// each time createIterator is called.
				ConditionObj condObj = this.mapper.newCondition();
				((SortedMapEntity) condObj.If(OP.THAT)).setKey(condition);
				return this.mapper.select(this, byKey, eager, condObj, option);
			}
		};
	}

	@Override
	public SortedMap selectAll(CollectionMapper<SortedMapEntity> mapper, Object owner, EagerToGet eager,
			SelectOption option) {
		return new LazySortedMap(mapper, owner) {
			@Override
			protected ElementIterator createIterator() {
				// Passes true, where the Map and Set converters pass false.
				return this.mapper.selectAll(this, true, eager, option);
			}
		};
	}

	@Override
	public int count(CollectionMapper<SortedMapEntity> mapper, Object owner, boolean byKey, ConditionObj condition) {
		ConditionObj condObj = mapper.newCondition();
		((SortedMapEntity) condObj.If(OP.THAT)).setKey(condition);
		// Same key condition as select, built immediately, with the mapper's count returned as is.
		return mapper.count(owner, byKey, condObj);
	}

}
