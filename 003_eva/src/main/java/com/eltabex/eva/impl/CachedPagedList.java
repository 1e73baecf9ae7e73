package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.List;

/**
 * ページ単位のキャッシュを持つ{@link PagedList2}．
 * @param <T> Record型
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface CachedPagedList<T> extends PagedList2<T>{
	/**
	 * toPageNum and toLocalIndex split a record index; toIndex joins them back.
	 */
	int toPageNum(int index);
	int toLocalIndex(int index);
	int toIndex(int pageNum, int localIndex);
	int lastPageNum();
	List<T> getCachedPage(int pageNum);
	T getRecord(int index);
}
