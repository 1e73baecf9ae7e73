/*
 * Extends a key set with one sort order per key, aligned by array position with the key indexes.
 */
package com.eltabex.eva.bean.withkey;

public class Seqs<T> extends Keys<T> {
	/** 各キーの順序 */
	protected final int[] seqOrders;
	public Seqs(Class<T> beanClass, int[] keyIndexes, int[] seqOrders) {
		super(beanClass, keyIndexes);
		// Equal lengths keep orderAt(i) paired with getAt(i).
		if (seqOrders.length != keyIndexes.length) {
			throw new IllegalArgumentException("[wCGSs1001]parameter conflict.");
		}
		this.seqOrders = seqOrders;
	}

	/**
	 * 指定したインデックスのソート順を取得する.
	 *
	 * @param arrayIdx
	 */
	public int orderAt(int arrayIdx) {
		return seqOrders[arrayIdx];
	}

	/**
	 * ソート順の配列を取得する.
	 */
	public int[] getOrders() {
		return seqOrders;
	}

}
