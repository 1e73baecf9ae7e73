/*
 * Marks objects that expose a long serial number. It also supplies a shared comparator that orders
 * them by that number, leaving the long comparison to ComparabilityUtil.
 */
package com.eltabex.eva.util;

import com.eltabex.eva.anno.DontObfuscate;

import java.util.Comparator;

/**
 * シリアルナンバーを保持します。
 * 
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface WithSerialNumber {

	long serialNumber();

	public static final Comparator<WithSerialNumber> SN_COMPARATOR = new Comparator<WithSerialNumber>() {

		@Override
		public final int compare(final WithSerialNumber withSN0, final WithSerialNumber withSN1) {
			final long sn0 = withSN0.serialNumber();
			final long sn1 = withSN1.serialNumber();
			return ComparabilityUtil.compare(sn0, sn1);
		}

	};
}
