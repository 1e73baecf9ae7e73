package com.eltabex.eva.collection.mapex;

/**
 * キーが存在していない場合に限り、putを行う・・・ハッシュマップに対するメソッド。<br>
 * @param <K> キー
 * @param <V> 値
 */
public interface PutIfAbsent<K, V> {
	/**
	 * 指定キーに対応する値を返す。
	 * @param key キー
	 * @return 値
	 */
	V get(K key);
	/**
	 * 【注意：このメソッドの使用方法は十分に吟味し使用すること】<br>
	 * 指定キーに対応する値を返す。<br>
	 * 拡張型によってはget()内部で行う内容を除くものがある。<br>
	 * @param key キー
	 * @return 値
	 */
	V directlyGet(K key);
	/**
	 * キーをマップに追加・更新する。
	 * @param key キー
	 * @param value 値
	 * @return 更新前値
	 */
	V put(K key, V value);
	/**
	 * 【注意：このメソッドの使用方法は十分に吟味し使用すること】<br>
	 * キーをマップに追加・更新する。<br>
	 * 拡張型によってはput()内部で行う内容を除くものがある。<br>
	 * @param key キー
	 * @param value 値
	 * @return 更新前値
	 */
	V directlyPut(K key, V value);
	/**
	 * 指定項目がマップに含まれない場合のみ、キーをマップに追加する。
	 * @param key 検索キー
	 * @param value 値
	 * @return この項目がすでにマップに存在する場合はその項目の現在値が返される。そうでなければnull。
	 */
	V putIfAbsent(K key, V value);
	/**
	 * 【注意：このメソッドの使用方法は十分に吟味し使用すること】<br>
	 * 指定項目がマップに含まれない場合のみ、キーをマップに追加する。<br>
	 * 拡張型によってはputIfAbsent()内部で行う内容を除くものがある。<br>
	 * @param key 検索キー
	 * @param value 値
	 * @return この項目がすでにマップに存在する場合はその項目の現在値が返される。そうでなければnull。
	 */
	V directlyPutIfAbsent(K key, V value);
	/**
	 * 指定キーの項目を削除する。
	 * @param key 検索キー
	 * @return この項目がマップに存在する場合はその項目の現在値。そうでなければnull。
	 */
	V remove(K key);
	/**
	 * 【注意：このメソッドの使用方法は十分に吟味し使用すること】<br>
	 * 指定キーの項目を削除する。<br>
	 * 拡張型によってはremove()内部で行う内容を除くものがある。<br>
	 * @param key 検索キー
	 * @return この項目がマップに存在する場合はその項目の現在値。そうでなければnull。
	 */
	V directlyRemove(K key);
	/**
	 * マップをクリアする。
	 */
	void clear();
}
