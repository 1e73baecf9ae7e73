/*
 * Adds to PageSource conversions between flat record indices and page/local index pairs, plus
 * access to the last page number, cached pages and single records.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.List;

/**
 * ページ単位のキャッシュを持つ{@link PageSource}．
 * @param <T> Record型
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface CachedPagedList<T> extends PageSource<T>{
	int toPageNum(int index);
	int toLocalIndex(int index);
	int toIndex(int pageNum, int localIndex);
	int lastPageNum();
	List<T> getCachedPage(int pageNum);
	T getRecord(int index);
}
