/*
 * Marks objects that carry a long timestamp and supplies a comparator ordering them by it, with a
 * tie-break for equal times.
 */
package com.eltabex.eva.util;

import com.eltabex.eva.anno.DontObfuscate;

import java.util.Comparator;

@DontObfuscate(DontObfuscate.Reason.API)
public interface WithTimestamp {

	long timeStamp();

	public static final Comparator<WithTimestamp> TIMESTAMP_COMPARATOR = new Comparator<WithTimestamp>() {

		@Override
		public final int compare(final WithTimestamp withTS0, final WithTimestamp withTS1) {
			final long ts0 = withTS0.timeStamp();
			final long ts1 = withTS1.timeStamp();
			int compared = ComparabilityUtil.compare(ts0, ts1);
			// With equal timestamps, the same instance compares as 0, and distinct objects are
			// ordered by hashCode. Two objects give a non-zero result only when their hash codes
			// differ.
			if (compared == 0) {
				if (withTS0 == withTS1) {
					compared = 0;
				} else {
					compared = ComparabilityUtil.compare(withTS0.hashCode(), withTS1.hashCode());
				}
			}
			return compared;
		}

	};
}
