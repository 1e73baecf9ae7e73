package com.eltabex.eva.collection.mapex;

import com.eltabex.eva.anno.DontObfuscate;

/**
 * キー同定機能を持つマップ系コレクションをサポートするキー同定器
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface MapExKeyIdentifier {
	/**
	 * デフォルトキー同定器
	 */
	public static final MapExKeyIdentifier DEFAULT_IDENTIFIER = new MapExKeyIdentifier() {
		@Override
		public final int hashCode(Object obj) {
			// Delegates to the key's own hashCode and equals. A null obj, or a null o1, throws
			// NullPointerException.
			return obj.hashCode();
		}
		@Override
		public final boolean equals(Object o1, Object o2) {
			return o1.equals(o2);
		}
	};
	/**
	 * ハッシュ値を返す。
	 * @param object オブジェクト
	 * @return ハッシュ値
	 */
	int hashCode(Object object);
	/**
	 * 等しい/等しくない
	 * @param o1 オブジェクト1
	 * @param o2 オブジェクト2
	 * @return true：等しい、false：等しくない
	 */
	boolean equals(Object o1, Object o2);
}
