package com.eltabex.eva.cdm.cdc;

import com.eltabex.eva.cdm.collection.CollectionImpInf;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.List;

/**
 * A Set view over an index-keeping mapped list (ListImp or LazyList): an element is added only
 * when the list does not hold it yet, so the list rows stay free of duplicates. The chain members
 * (pervious, anotherKey, entity, eager loading) are the list's.
 */
@SuppressWarnings("rawtypes")
public class TmpListToSetAdaptor<E> extends AbstractSet<E> implements CollectionImpInf {
	protected final List<E> list;

	public TmpListToSetAdaptor(List<E> list) {
		if (list == null) {
			throw new IllegalArgumentException("[cOMLa1001]parameter null.");
		}
		this.list = list;
	}

	public List<E> getList() {
		return list;
	}

	@Override
	public boolean add(E e) {
		return !list.contains(e) && list.add(e);
	}

	@Override
	public boolean remove(Object o) {
		return list.remove(o);
	}

	@Override
	public boolean contains(Object o) {
		return list.contains(o);
	}

	@Override
	public void clear() {
		list.clear();
	}

	@Override
	public Iterator<E> iterator() {
		return list.iterator();
	}

	@Override
	public int size() {
		return list.size();
	}

	private CollectionImpInf inf() {
		return (CollectionImpInf) list;
	}

	@Override
	public Object pervious() {
		return inf().pervious();
	}

	@Override
	public void pervious(Object pervious) {
		inf().pervious(pervious);
	}

	@Override
	public Object anotherKey() {
		return inf().anotherKey();
	}

	@Override
	public void anotherKey(Object anotherKey) {
		inf().anotherKey(anotherKey);
	}

	@Override
	public Object entity(Object src) {
		return inf().entity(src);
	}

	@Override
	public boolean hasCollectionElement() {
		return inf().hasCollectionElement();
	}

	@Override
	public void eagerToGetCollection() {
		inf().eagerToGetCollection();
	}
}
