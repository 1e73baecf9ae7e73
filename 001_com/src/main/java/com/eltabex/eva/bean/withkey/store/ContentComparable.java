package com.eltabex.eva.bean.withkey.store;

import com.eltabex.eva.anno.DontObfuscate;

/**
 * 厳密なデータ比較機能をサポートするインターフェイスです.
 *
 */

public interface ContentComparable<T> {
	/**
	 * 曖昧比較ではない、厳密な大小比較をおこないます.
	 *
	 * @param that
	 */
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	public int $strictlyCompareTo(T that);

	/**
	 * 曖昧比較ではない、{@link #equals(Object)}相当の厳密な比較をおこないます.
	 *
	 * @param obj
	 */
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	boolean $strictlyEquals(Object obj);

	/**
	 * {@link #$strictlyEquals(Object)}と同等の結果になるハッシュコードを返します.
	 */
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	int $strictlyHashcode();
}
