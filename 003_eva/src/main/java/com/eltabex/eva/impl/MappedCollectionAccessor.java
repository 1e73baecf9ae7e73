/*
 * Adapter that binds one CollectionAccessorImp to one CollectionMapperInf and implements
 * CollectionAccessor by passing that mapper as the first argument of each accessorImp call.
 * Delete, insert, create, select and count go through accessorImp, while nested accessor and
 * mapper lookups and countAll go directly to mapperInf. Both collaborators are fixed at
 * construction, so an instance serves a single mapped collection.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.cdm.accessor.CollectionAccessor;
import com.eltabex.eva.cdm.accessor.CollectionAccessorImp;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.orm.CollectionMapper;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.orm.imp.CollectionMapperInf;
import com.eltabex.eva.sort.UnknownPropertyException;
import com.eltabex.eva.sql.SelectOption;

/**
 * Mapped Collection Accessor.
 */
@Obfuscate(value = Obfuscate.Reason.IMP)
public final class MappedCollectionAccessor<C, E> implements
		CollectionAccessor<C> {

	private final CollectionAccessorImp<C, E> accessorImp;
	private final CollectionMapperInf<E> mapperInf;

	public MappedCollectionAccessor(
			final CollectionAccessorImp<C, E> _accessorImp,
			final CollectionMapperInf<E> _mapperInf) {
		// Each collaborator is checked separately, so the message code tells which one was null.
		if (_accessorImp == null) {
			throw new IllegalArgumentException("[aOMCr1001]");
		}
		if (_mapperInf == null) {
			throw new IllegalArgumentException("[aOMCr1002]");
		}
		this.accessorImp = _accessorImp;
		this.mapperInf = _mapperInf;
	}

	@Override
	public boolean delete(final Object owner, final Object obj) {
		// The fixed-arity overloads for one, two and three objects map onto the matching
		// accessorImp overloads rather than the varargs form.
		return accessorImp.delete(mapperInf, owner, obj);
	}

	@Override
	public boolean delete(final Object owner, final Object obj1,
			final Object obj2) {
		return accessorImp.delete(mapperInf, owner, obj1, obj2);
	}

	@Override
	public boolean delete(final Object owner, final Object obj1,
			final Object obj2, final Object obj3) {
		return accessorImp.delete(mapperInf, owner, obj1, obj2, obj3);
	}

	@Override
	public boolean delete(final Object owner, final Object... objs) {
		// The varargs array reference is handed on as is.
		return accessorImp.delete(mapperInf, owner, objs);
	}

	@Override
	public int deleteAll(final Object parent) {
		return accessorImp.deleteAll(mapperInf, parent);
	}

	@Override
	public boolean insert(final Object parent, final Object obj) {
		return accessorImp.insert(mapperInf, parent, obj);
	}

	@Override
	public boolean insert(final Object parent, final Object obj1,
			final Object obj2) {
		return accessorImp.insert(mapperInf, parent, obj1, obj2);
	}

	@Override
	public boolean insert(final Object parent, final Object obj1,
			final Object obj2, final Object obj3) {
		return accessorImp.insert(mapperInf, parent, obj1, obj2, obj3);
	}

	@Override
	public boolean insert(Object parent, Object... objs) {
		return accessorImp.insert(mapperInf, parent, objs);
	}

	@Override
	public C createCollection(Object parent) {
		return accessorImp.createCollection(mapperInf, parent);
	}

	public C createFromIterator(Object parent, ElementIterator<E> iterator) {
		// Builds the collection from an already open iterator through the three-argument
		// createCollection overload, unlike createCollection, which passes only the parent.
		return accessorImp.createCollection(mapperInf, parent, iterator);
	}

	public Iterable<E> getElements(C coll) {
		// Returns accessorImp's element iterator for a collection already obtained, with the
		// mapper passed along.
		return accessorImp.getElementIterator(mapperInf, coll);
	}

	@Override
	public C select(Object parent, boolean isInsideOwnTran,
			EagerToGet eagerToGet, ConditionObj c, SelectOption option) {
		// Same query as the four-argument overload plus a SelectOption; isInsideOwnTran and
		// eagerToGet are passed through unchanged.
		return accessorImp.select(
				mapperInf, parent, isInsideOwnTran, eagerToGet, c, option);
	}

	@Override
	public C select(Object parent, boolean isInsideOwnTran,
			EagerToGet eagerToGet, ConditionObj condition) {
		return accessorImp.select(
				mapperInf, parent, isInsideOwnTran, eagerToGet, condition);
	}

	@Override
	public C selectAll(Object owner, EagerToGet eagerToGet, SelectOption option) {
		return accessorImp.selectAll(mapperInf, owner, eagerToGet, option);
	}

	@Override
	public C selectAll(Object owner, EagerToGet eagerToGet) {
		return accessorImp.selectAll(mapperInf, owner, eagerToGet);
	}

	@Override
	public <C> CollectionAccessor<C> getCollectionAccessor(
			String collectionPropertyName) throws UnknownPropertyException {
		// The method's type parameter C is its own and is unrelated to the class's C, so the
		// caller chooses the result type.
		return mapperInf.getCollectionAccessor(collectionPropertyName);
	}

	@Override
	public <C> CollectionMapper<C> getCollectionMapper(
			String collectionPropertyName) throws UnknownPropertyException {
		return mapperInf.getCollectionMapper(collectionPropertyName);
	}

	@Override
	public int count(Object owner, boolean isInsideOwnTran,
			ConditionObj condition) {
		// count passes the condition through accessorImp, whereas countAll asks the mapper
		// directly.
		return accessorImp.count(
				mapperInf, owner, isInsideOwnTran, condition);
	}

	@Override
	public int countAll(Object owner) {
		// Bypasses accessorImp, so no transaction flag or condition is involved.
		return mapperInf.countAll(owner);
	}

}
