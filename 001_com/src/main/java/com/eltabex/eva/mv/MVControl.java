package com.eltabex.eva.mv;

import com.eltabex.eva.anno.DontObfuscate;

import java.util.List;

/**
 * Holds a list of views and a pointer to one of them. ptr() returns null when the pointer selects
 * no view.
 */
@DontObfuscate(DontObfuscate.Reason.CGIMP)
public interface MVControl <T> {
	/**
	 * 所有视图.
	 * @note: 視圖和指向一一對應, 可直接作為真實指向操作, 但注意新增.
	 */
	public List<T> allV();
	
	/**
	 * 视图数.
	 */
	public int vSize();
	
	/**
	 * 由指向得到視圖.
	 * @note: 未指向到任何一個視圖返回null.
	 */
	public T ptr();
	
	/**
	 * 得到首視圖.
	 */
	public T first();
	
	/**
	 * 得到末視圖.
	 */
	public T last();
	
	/**
	 * 移除内容.
	 * @param vIdx: 視圖索引.
	 */
	public void removeV(int vIdx);
	
	/**
	 * 由索引指向視圖.
	 */
	public void ptrV(int vIdx);
	
	/**
	 * 指向首項視圖.
	 */
	public void ptrFirst();
	
	/**
	 * 指向末項視圖.
	 */
	public void ptrLast();
	
	/**
	 * 創建新的視圖並指向.
	 */
	public void newV();
}
