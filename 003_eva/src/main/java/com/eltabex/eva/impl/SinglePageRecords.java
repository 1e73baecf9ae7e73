/*
 * Keeps all records in one in-memory list presented as page 0. Global and local indexes are equal,
 * every page number maps to that same list, the page size is Integer.MAX_VALUE, and the mapper is
 * the NullORMapper singleton.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.orm.imp.ORMapperImp;

import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
final class SinglePageRecords<T> implements CachedPagedList<T> {
	private final List<T> list;

	public SinglePageRecords() {
		this.list = new ArrayListEx<>();
	}

	@Override
	public T getRecord(int index) {
		return list.get(index);
	}

	@Override
	public int lastPageNum() {
		return 0;
	}

	@Override
	public int toIndex(int pageNum, int localIndex) {
		return localIndex;
	}

	@Override
	public int toLocalIndex(int index) {
		return index;
	}

	@Override
	public int toPageNum(int index) {
		return 0;
	}

	@Override
	public List<T> getPage(int pageNum) {
		// pageNum is ignored, so getPage(5) returns the same list as getPage(0).
		return list;
	}

	@Override
	public int getRecordCount() {
		return list.size();
	}

	@Override
	public ORMapperImp<T> mapper() {
		return NullORMapper.getInstance();
	}

	@Override
	public List<T> getCachedPage(int pageNum) {
		return list;
	}

	@Override
	public int pageSize() {
		return Integer.MAX_VALUE;
	}
}
