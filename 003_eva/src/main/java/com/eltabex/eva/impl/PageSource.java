/*
 * Serves records of type T in numbered pages of pageSize records, along with a total record count
 * and its ORMapperImp.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.orm.imp.ORMapperImp;

import java.util.List;

/**
 * ページ単位でレコードを返すインタフェース．
 * @param <T> Record型
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface PageSource<T>{
	ORMapperImp<T> mapper();
	List<T> getPage(int pageNum);
	int pageSize();
	int getRecordCount();
}
