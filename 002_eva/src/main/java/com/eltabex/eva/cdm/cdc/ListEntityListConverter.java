/*
 * Exposes a List stored as ListEntity rows, each row keyed by a single index. insert and delete
 * each write or remove one row through the mapper. createCollection, select and selectAll return
 * LazyListImp instances whose loadElements supplies the row iterator. No query runs when select or
 * selectAll returns; the query runs whenever the list calls loadElements.
 */
package com.eltabex.eva.cdm.cdc;

import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.collection.ListImp;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cdm.entity.ListEntity;
import com.eltabex.eva.collection.ArrayListEy;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.bitstruct.impl.LazyListImp;
import com.eltabex.eva.orm.CollectionMapper;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.sql.SelectOption;

import java.util.List;

public class ListEntityListConverter extends AbstractCollectionConverter<List, ListEntity> {

	public static final ListEntityListConverter INSTANCE = new ListEntityListConverter();

	@Override
	public Class<ListEntity> entityType() {
		return ListEntity.class;
	}

	/**
	 * The index must be an Integer, or the cast throws before the row is built.
	 */
	@Override
	public boolean insert(CollectionMapper<ListEntity> mapper, Object collection, Object index, Object value) {
		ListEntity e = mapper.newObject();
		e.setIdx0((Integer) index);
		e.setVal(value);
		return mapper.insert(collection, e);

	}

	@Override
	public boolean delete(CollectionMapper<ListEntity> mapper, Object collection, Object index) {
		ListEntity e = mapper.newObject();
		e.setIdx0((Integer) index);

		return mapper.delete(collection, true, e);

	}

	@Override
	public List createCollection(CollectionMapper<ListEntity> mapper, Object owner) {
		// A new list starts empty and is backed by ListImp over the mapper and the owner.
		return new ListImp(mapper, owner, new ArrayListEy<>());
	}

	@Override
	public List createCollection(CollectionMapper<ListEntity> mapper, Object collection,
			ElementIterator<ListEntity> iter) {

		// The supplied iterator is returned unchanged on every call to loadElements.
		return new LazyListImp(mapper, collection) {
			@Override
			protected ElementIterator loadElements() {
				return iter;
			}
		};
	}

	@Override
	public Iterable<ListEntity> getElementIterator(CollectionMapper<ListEntity> mapper, List collection) {
		// Iteration starts at index 0, with a modification row from the mapper passed as the last
		// argument.
		ListEntity last = mapper.newModification();
		return new ListImp.ListEntityIterator<ListEntity>(collection, 0,
				last);
	}

	@Override
	public List select(CollectionMapper<ListEntity> mapper, final Object collection, final boolean s,
			final EagerToGet eager, final ConditionObj cond, final SelectOption option) {

		return new LazyListImp(mapper, collection) {

			@Override
			protected ElementIterator loadElements() {
				// The condition is rebuilt on each load, and the lazy list itself is passed to the
				// query as the collection, not the outer collection.
				ConditionObj cObj = mapper.newCondition();
				((ListEntity) cObj.If(OP.THAT)).setVal(cond);
				return mapper.select(this, s, eager, cObj, option);
			}

		};
	}

	@Override
	public List selectAll(CollectionMapper<ListEntity> mapper, final Object collection,
			final EagerToGet eager, final SelectOption option) {
		return new LazyListImp(mapper, collection) {

			@Override
			protected ElementIterator loadElements() {
				// Also queries with this lazy list as the collection.
				return mapper.selectAll(this, true, eager, option);
			}

		};
	}

	@Override
	public int count(CollectionMapper<ListEntity> mapper, Object collection, boolean s, ConditionObj cond) {

		ConditionObj cObj = mapper.newCondition();

		((ListEntity) cObj.If(OP.THAT)).setVal(cond);
		return mapper.count(collection, s, cObj);
	}

}
