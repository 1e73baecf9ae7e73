package com.eltabex.eva.bean.withkey;

/**
 * Source of the key set and comparison set used to compare beans of type T.
 */
public interface WithKeys<T> {
	/**
	 * キーセットを取得する。
	 */
	public Keys<T> getKeys();

	/**
	 * 曖昧比較対象となるセットを取得する。
	 * @return	nullチェックは発生しない想定。
	 */
	public Seqs<T> getComparsionSeqs();
}
