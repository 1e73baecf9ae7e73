/*
 * Persists a SortedSet property as SortedSetEntity rows holding a value column. createCollection
 * returns either a SortedSetImp over a new TreeSet or a LazySortedSet that hands back a given
 * element iterator. select and selectAll return a LazySortedSet whose createIterator runs the
 * mapper query. insert and delete build one row identified by the element, and select and count
 * filter on the value column.
 */
package com.eltabex.eva.cdm.cdc;

import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.collection.SortedSetImp;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cdm.entity.SortedSetEntity;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.impl.LazySortedSet;
import com.eltabex.eva.orm.CollectionMapper;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.sql.SelectOption;

import java.util.SortedSet;
import java.util.TreeSet;

public class SortedSetEntityListConverter extends AbstractCollectionConverter<SortedSet, SortedSetEntity> {
	public static final SortedSetEntityListConverter INSTANCE = new SortedSetEntityListConverter();

	@Override
	public Class<SortedSetEntity> entityType() {
		return SortedSetEntity.class;
	}

	@Override
	public boolean insert(CollectionMapper<SortedSetEntity> mapper, Object owner, Object element) {
		SortedSetEntity obj = mapper.newObject();
		// Only the value is set on the row, with no position of the kind the list-backed sorted
		// set converter stores.
		obj.setVal(element);
		return mapper.insert(owner, obj);
	}

	@Override
	public boolean delete(CollectionMapper<SortedSetEntity> mapper, Object owner, Object element) {
		SortedSetEntity obj = mapper.newObject();
		obj.setVal(element);
		return mapper.delete(owner, true, obj);
	}

	@Override
	public SortedSet createCollection(CollectionMapper<SortedSetEntity> mapper, Object owner) {
		// A TreeSet without a comparator needs Comparable elements; adding one that is not throws
		// ClassCastException.
		return new SortedSetImp<>(mapper, owner, new TreeSet<>());
	}

	@Override
	public SortedSet createCollection(CollectionMapper<SortedSetEntity> mapper, Object owner, ElementIterator<SortedSetEntity> elements) {
		return new LazySortedSet(mapper, owner){
			@Override
			protected ElementIterator createIterator() {
				return elements;
			}};
	}

	@Override
	public Iterable<SortedSetEntity> getElementIterator(CollectionMapper<SortedSetEntity> mapper, SortedSet collection) {
		SortedSetEntity entity = mapper.newObject();
		// Iterates the set in ascending order with one entity object from the mapper.
		return new SortedSetImp.SortedSetEntityIterator(collection, entity);
	}

	@Override
	public SortedSet select(CollectionMapper<SortedSetEntity> mapper, Object owner, boolean byKey, EagerToGet eager, ConditionObj condition, SelectOption option) {
		return new LazySortedSet(mapper, owner){
			@Override
			protected ElementIterator createIterator() {
				// Built on each createIterator call, with the caller's condition on the value
				// column.
				ConditionObj condObj = this.mapper.newCondition();
				((SortedSetEntity) condObj.If(OP.THAT)).setVal(condition);
				return this.mapper.select(this, byKey, eager, condObj, option);
			}};
	}

	@Override
	public SortedSet selectAll(CollectionMapper<SortedSetEntity> mapper, Object owner, EagerToGet eager, SelectOption option) {
		return new LazySortedSet(mapper, owner){
			@Override
			protected ElementIterator createIterator() {
				// Passes true, as the other sorted converters do.
				return this.mapper.selectAll(this, true, eager, option);
			}};
	}

	@Override
	public int count(CollectionMapper<SortedSetEntity> mapper, Object owner, boolean byKey, ConditionObj condition) {
		// Same value condition as select, but built immediately, with the count returned directly.
		ConditionObj condObj = mapper.newCondition();
		((SortedSetEntity) condObj.If(OP.THAT)).setVal(condition);
		return mapper.count(owner, byKey, condObj);
	}
}
