/*
 * Persists a SortedSet property as ListSortedSetEntity rows, each carrying a value and a position,
 * by keeping the elements in a list wrapped in TmpListToSortedSetAdaptor. Both createCollection
 * variants and the select methods return that adaptor. It wraps either an empty in-memory ListImp
 * or a LazyList whose createIterator override supplies rows from a given iterator or from a mapper
 * query. insert and delete accept only that adaptor as owner, since they read the row position
 * from its list. select and count filter on the value column.
 */
package com.eltabex.eva.cdm.cdc;

import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.collection.ListImp;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cdm.entity.ListSortedSetEntity;
import com.eltabex.eva.collection.ArrayListEy;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.impl.LazyList;
import com.eltabex.eva.orm.CollectionMapper;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.sql.SelectOption;

import java.util.SortedSet;

public class ListSortedSetEntityListConverter extends AbstractCollectionConverter<SortedSet, ListSortedSetEntity> {
	/**
	 * Shared instance; the class declares no instance fields, so one converter can serve every
	 * mapper.
	 */
	public static final ListSortedSetEntityListConverter INSTANCE = new ListSortedSetEntityListConverter();

	@Override
	public Class<ListSortedSetEntity> entityType() {
		return ListSortedSetEntity.class;
	}

	@Override
	public boolean insert(CollectionMapper<ListSortedSetEntity> mapper, Object owner, Object element) {
		// The row position is read from the adaptor's list, so any other owner is rejected with
		// UnsupportedOperationException.
		if (!(owner instanceof TmpListToSortedSetAdaptor)) {
			throw new UnsupportedOperationException("[cOMLr1001]");
		}
		ListSortedSetEntity entity = mapper.newObject();
		// The position is the list's current size, for example 3 when the list holds three
		// elements.
		entity.setIdx0(((TmpListToSortedSetAdaptor<ListSortedSetEntity>)owner).getList().size());
		entity.setVal(element);
		return mapper.insert(owner, entity);
	}

	@Override
	public boolean delete(CollectionMapper<ListSortedSetEntity> mapper, Object owner, Object element) {
		if (!(owner instanceof TmpListToSortedSetAdaptor)) {
			throw new UnsupportedOperationException("[cOMLr1002]");
		}
		ListSortedSetEntity entity = mapper.newObject();
		// indexOf yields the first matching element, or -1 when the element is absent, and that
		// number becomes the position the delete matches on.
		entity.setIdx0(((TmpListToSortedSetAdaptor<ListSortedSetEntity>)owner).getList().indexOf(element));
		return mapper.delete(owner, true, entity);
	}

	@Override
	public SortedSet createCollection(CollectionMapper<ListSortedSetEntity> mapper, Object owner) {
		return new TmpListToSortedSetAdaptor<>(new ListImp<ListSortedSetEntity>(mapper, owner, new ArrayListEy<>()));
	}

	@Override
	public SortedSet createCollection(CollectionMapper<ListSortedSetEntity> mapper, Object owner, ElementIterator<ListSortedSetEntity> elements) {
		LazyList lst = new LazyList(mapper, owner) {
			@Override
			protected ElementIterator createIterator() {
				return elements;
			}
		};
		return new TmpListToSortedSetAdaptor<>(lst);
	}

	@Override
	public Iterable<ListSortedSetEntity> getElementIterator(CollectionMapper<ListSortedSetEntity> mapper, SortedSet collection) {
		ListSortedSetEntity entity = mapper.newObject();
		// Walks the collection from position 0, passing one entity object made by the mapper.
		return new ListImp.ListEntityIterator(collection, 0, entity);
	}

	@Override
	public SortedSet select(CollectionMapper<ListSortedSetEntity> mapper, Object owner, boolean byKey, EagerToGet eager, ConditionObj condition, SelectOption option) {
		LazyList lst = new LazyList(mapper, owner) {
			@Override
			protected ElementIterator createIterator() {
				// Built inside createIterator, so the condition object is created each time the
				// lazy list asks for rows; the caller's condition is placed on the value, not on
				// the position.
				ConditionObj condObj = this.mapper.newCondition();
				((ListSortedSetEntity) condObj.If(OP.THAT)).setVal(condition);
				return this.mapper.select(this, byKey, eager, condObj, option);
			}
		};
		return new TmpListToSortedSetAdaptor<>(lst);
	}

	@Override
	public SortedSet selectAll(CollectionMapper<ListSortedSetEntity> mapper, Object owner, EagerToGet eager, SelectOption option) {
		LazyList lst = new LazyList(mapper, owner) {
			@Override
			protected ElementIterator createIterator() {
				// Passes true here, as the other sorted converters do, while the Map and Set
				// converters pass false.
				return this.mapper.selectAll(this, true, eager, option);
			}
		};
		return new TmpListToSortedSetAdaptor<>(lst);
	}

	@Override
	public int count(CollectionMapper<ListSortedSetEntity> mapper, Object owner, boolean byKey, ConditionObj condition) {
		// Uses the same value condition as select, but builds it at once and returns the mapper's
		// count directly.
		ConditionObj condObj = mapper.newCondition();
		((ListSortedSetEntity) condObj.If(OP.THAT)).setVal(condition);
		return mapper.count(owner, byKey, condObj);
	}
}
