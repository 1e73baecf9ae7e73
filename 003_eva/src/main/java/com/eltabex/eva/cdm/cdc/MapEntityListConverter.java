/*
 * Persists a Map property as MapEntity rows, one row per entry with key and value columns.
 * createCollection picks MapWCVImp when withCollectionValue reports collection-valued entries and
 * MapImp otherwise, each over a new HashMap. The other read paths return a LazyMap whose
 * createIterator override supplies rows either from a given iterator or from a mapper query. Rows
 * are inserted and deleted one entry at a time, and select and count filter on the key column.
 */
package com.eltabex.eva.cdm.cdc;

import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.collection.CollectionImpInf;
import com.eltabex.eva.cdm.collection.MapImp;
import com.eltabex.eva.cdm.collection.MapWCVImp;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cdm.entity.MapEntity;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.impl.LazyMap;
import com.eltabex.eva.orm.CollectionMapper;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.sql.SelectOption;

import java.util.HashMap;
import java.util.Map;

public class MapEntityListConverter extends AbstractCollectionConverter<Map, MapEntity> {
	public static final MapEntityListConverter INSTANCE = new MapEntityListConverter();

	@Override
	public Class<MapEntity> entityType() {
		return MapEntity.class;
	}

	@Override
	public boolean insert(CollectionMapper<MapEntity> mapper, Object owner, Object element1, Object element2) {
		MapEntity obj = mapper.newObject();
		obj.setKey(element1);
		obj.setVal(element2);
		// A value that is itself a CollectionImpInf is told its map key through anotherKey before
		// the row is inserted.
		if (element2 instanceof CollectionImpInf) {
			((CollectionImpInf) element2).anotherKey(element1);
		}
		return mapper.insert(owner, obj);
	}

	@Override
	public boolean delete(CollectionMapper<MapEntity> mapper, Object owner, Object element) {
		MapEntity obj = mapper.newObject();
		// Only the key is set, so the delete matches the entry by key whatever its value.
		obj.setKey(element);
		return mapper.delete(owner, true, obj);
	}

	@Override
	public Map createCollection(CollectionMapper<MapEntity> mapper, Object owner) {
		if (withCollectionValue(mapper)) {
			return new MapWCVImp<>(mapper, owner, new HashMap<>());
		}
		return new MapImp<>(mapper, owner, new HashMap<>());
	}

	@Override
	public Map createCollection(CollectionMapper<MapEntity> mapper, Object owner, ElementIterator<MapEntity> elements) {
		// The given iterator is returned unchanged from createIterator.
		return new LazyMap(mapper, owner){
			@Override
			protected ElementIterator createIterator() {
				return elements;
			}};
	}

	@Override
	public Iterable<MapEntity> getElementIterator(CollectionMapper<MapEntity> mapper, Map collection) {
		MapEntity entity = mapper.newObject();
		// Walks the map's entry set, passing one entity object made by the mapper.
		return new MapImp.MapEntityIterator(collection.entrySet(), entity);
	}

	@Override
	public Map select(CollectionMapper<MapEntity> mapper, Object owner, boolean byKey, EagerToGet eager, ConditionObj condition, SelectOption option) {
		return new LazyMap(mapper, owner){
			@Override
			protected ElementIterator createIterator() {
				// The caller's condition is applied to the key column, not the value; the
				// condition object is rebuilt on each createIterator call.
				ConditionObj condObj = this.mapper.newCondition();
				((MapEntity) condObj.If(OP.THAT)).setKey(condition);
				return this.mapper.select(this, byKey, eager, condObj, option);
			}};
	}

	@Override
	public Map selectAll(CollectionMapper<MapEntity> mapper, Object owner, EagerToGet eager, SelectOption option) {
		return new LazyMap(mapper, owner){
			@Override
			protected ElementIterator createIterator() {
				// Passes false here, where the sorted converters pass true.
				return this.mapper.selectAll(this, false, eager, option);
			}};
	}

	@Override
	public int count(CollectionMapper<MapEntity> mapper, Object owner, boolean byKey, ConditionObj condition) {
		ConditionObj condObj = mapper.newCondition();
		((MapEntity) condObj.If(OP.THAT)).setKey(condition);
		return mapper.count(owner, byKey, condObj);
	}
}
