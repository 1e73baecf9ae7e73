/*
 * Holds a bean class and the ordered property indexes of its keys; a key's rank is its position in
 * the array.
 */
package com.eltabex.eva.bean.withkey;

/**
 * keyセットをあらわす.
 */
public class Keys<T> {
	/** クラス. */
	protected final Class<T> beanClass;
	/** キー位置を表すインデックス. */
	protected final int[] keyIndexes;
	public Keys(Class<T> beanClass, int[] keyIndexes) {
		this.beanClass = beanClass;
		this.keyIndexes = keyIndexes;
	}

	/**
	 * クラスを返す.
	 */
	public Class<T> getType() {
		return beanClass;
	}

	/**
	 * キーのサイズを返す.
	 */
	public int size() {
		return keyIndexes.length;
	}

	/**
	 * 指定した位置のキーが示すプロパティのindexを返す.
	 * @param arrayIndex
	 * @return
	 * {@link Integer#MIN_VALUE}が返った場合は対象でないことを示す。
	 */
	public int getAt(int arrayIndex) {
		// A rank past the end returns the sentinel, but a negative rank still throws
		// ArrayIndexOutOfBoundsException.
		if (arrayIndex >= keyIndexes.length) {
			return Integer.MIN_VALUE;
		}
		return keyIndexes[arrayIndex];
	}

	/**
	 * キーの配列を取得する.
	 */
	public int[] getKeys() {
		return keyIndexes;
	}

}
