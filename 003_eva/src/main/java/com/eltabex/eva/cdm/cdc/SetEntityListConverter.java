/*
 * Persists a Set property as SetEntity rows holding only a value column. createCollection returns
 * either a SetImp over a new HashSet or a LazySet that hands back a given element iterator. select
 * and selectAll return a LazySet whose createIterator runs the mapper query. insert and delete
 * each build one row identified by the element itself, and select and count filter on that value
 * column.
 */
package com.eltabex.eva.cdm.cdc;

import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.collection.SetImp;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cdm.entity.SetEntity;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.impl.LazySet;
import com.eltabex.eva.orm.CollectionMapper;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.sql.SelectOption;

import java.util.HashSet;
import java.util.Set;

public class SetEntityListConverter extends AbstractCollectionConverter<Set, SetEntity> {
	public static final SetEntityListConverter INSTANCE = new SetEntityListConverter();

	@Override
	public Class<SetEntity> entityType() {
		return SetEntity.class;
	}

	@Override
	public boolean insert(CollectionMapper<SetEntity> mapper, Object owner, Object element) {
		SetEntity obj = mapper.newObject();
		// No position or key is stored; the element's value alone identifies the row.
		obj.setVal(element);
		return mapper.insert(owner, obj);
	}

	@Override
	public boolean delete(CollectionMapper<SetEntity> mapper, Object owner, Object element) {
		SetEntity obj = mapper.newObject();
		// delete matches on the same value column that insert fills.
		obj.setVal(element);
		return mapper.delete(owner, true, obj);
	}

	@Override
	public Set createCollection(CollectionMapper<SetEntity> mapper, Object owner) {
		return new SetImp<>(mapper, owner, new HashSet<>());
	}

	@Override
	public Set createCollection(CollectionMapper<SetEntity> mapper, Object owner, ElementIterator<SetEntity> elements) {
		// The given iterator is returned unchanged from createIterator.
		return new LazySet(mapper, owner){
			@Override
			protected ElementIterator createIterator() {
				return elements;
			}};
	}

	@Override
	public Iterable<SetEntity> getElementIterator(CollectionMapper<SetEntity> mapper, Set collection) {
		SetEntity entity = mapper.newObject();
		return new SetImp.SetEntityIterator(collection, entity);
	}

	@Override
	public Set select(CollectionMapper<SetEntity> mapper, Object owner, boolean byKey, EagerToGet eager, ConditionObj condition, SelectOption option) {
		return new LazySet(mapper, owner){
			@Override
			protected ElementIterator createIterator() {
				// The condition object is built each time the lazy set calls createIterator, with
				// the caller's condition placed on the value column.
				ConditionObj condObj = this.mapper.newCondition();
				((SetEntity) condObj.If(OP.THAT)).setVal(condition);
				return this.mapper.select(this, byKey, eager, condObj, option);
			}};
	}

	@Override
	public Set selectAll(CollectionMapper<SetEntity> mapper, Object owner, EagerToGet eager, SelectOption option) {
		return new LazySet(mapper, owner){
			@Override
			protected ElementIterator createIterator() {
				// Passes false, like the map converter; the sorted converters pass true.
				return this.mapper.selectAll(this, false, eager, option);
			}};
	}

	@Override
	public int count(CollectionMapper<SetEntity> mapper, Object owner, boolean byKey, ConditionObj condition) {
		// Counts with the same value condition as select, built at once rather than lazily.
		ConditionObj condObj = mapper.newCondition();
		((SetEntity) condObj.If(OP.THAT)).setVal(condition);
		return mapper.count(owner, byKey, condObj);
	}
}
