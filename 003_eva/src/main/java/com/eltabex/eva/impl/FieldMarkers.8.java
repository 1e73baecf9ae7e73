package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.FieldRec;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.IntStack;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class FieldMarkers implements MarkerFactoryProvider {

	protected static final MarkerFactory factory128Alt = new FieldMarkers2.MarkerFactoryBase() {

		@Override
		public EventMarker getInstance(boolean afterModification, ArrayInf originalContent, ArrayInf currentContent) {
			return new ContentMarker128Alt<>(afterModification, originalContent, currentContent);
		}
	};
	protected static final MarkerFactory factory128 = new FieldMarkers2.MarkerFactoryBase() {

		@Override
		public EventMarker getInstance(boolean afterModification, ArrayInf originalContent, ArrayInf currentContent) {
			return new ContentMarker128<>(afterModification, originalContent, currentContent);
		}
	};

	/**
	 * Marker for up to 128 properties split across four int words. Every marker passed to its
	 * methods must be of the same four-word kind.
	 */
	public static class ContentMarker128Alt<T> extends ContentMarker96<T> implements FieldRec._128_2 {

		// Modification flags for properties 96 to 127.
		protected int topBits;

		public ContentMarker128Alt(boolean afterModification, ArrayInf<T> originalContent, ArrayInf<T> currentContent) {
			super(afterModification, originalContent, currentContent);
		}

		@Override
		public final int $128() {
			return this.topBits;
		}

		@Override
		public boolean $modified(int index) {
			// Indices 0-31 live in modifiedBits, 32-63 in secondMask, 64-95 in thirdMask and
			// 96-127 in topBits. Callers must pass 0 to 127, since int shifts use only the low
			// five bits of the distance.
			if (index < 64) {
				if (index < 32) {
					return 0 != (this.modifiedBits & (1 << index));
				} else {
					return 0 != (this.secondMask & (1 << (index - 32)));
				}
			} else if (index < 96) {
				return 0 != (this.thirdMask & (1 << (index - 64)));
			} else {
				return 0 != (this.topBits & (1 << (index - 96)));
			}
		}

		@Override
		public void $reset(boolean afterModification, ArrayInf<T> originalContent, ArrayInf<T> currentContent) {
			this.originalContent = originalContent;
			this.nowContent = currentContent;
			this.maybeModified = afterModification;
			// Clears all four words so a reused marker keeps no marks from earlier content.
			this.secondMask = this.thirdMask = this.modifiedBits = this.topBits = 0;
		}

		@Override
		public void $modifyAll() {
			this.maybeModified = true;
			// Sets all 128 bits, including top-word bits past the content size, which the index
			// listings then leave out.
			this.secondMask = this.thirdMask = this.modifiedBits = this.topBits = 0xffffffff;
		}

		@Override
		protected void markProperty(int index) {
			// Uses the same word split as $modified, so the two must stay in step.
			if (index < 64) {
				if (index < 32) {
					this.modifiedBits |= (1 << index);
				} else {
					this.secondMask |= (1 << (index - 32));
				}
			} else if (index < 96) {
				this.thirdMask |= (1 << (index - 64));
			} else {
				this.topBits |= (1 << (index - 96));
			}
			removeUntriggered();
		}

		@Override
		public int $modifications() {
			return (Integer.bitCount(modifiedBits) + Integer.bitCount(secondMask) + Integer.bitCount(thirdMask) + Integer.bitCount(topBits));
		}

		@Override
		public int $firstModifiedPos() {
			// Scans from the highest word down, so a mark in a higher word always wins. A zero
			// from bitLengthInt moves the search to the next lower word.
			int result;
			result = BitUtil.bitLengthInt(this.topBits);
			if (0 != result) {
				return result + 96;
			}
			result = BitUtil.bitLengthInt(this.thirdMask);
			if (0 != result) {
				return result + 64;
			}
			result = BitUtil.bitLengthInt(this.secondMask);
			if (0 != result) {
				return result + 32;
			}
			return BitUtil.bitLengthInt(this.modifiedBits);
		}

		@Override
		public int $lastModifiedPos() {
			int result;
			// lowestOneBit isolates the lowest set bit, so this scans from the lowest word upward
			// and returns 0 only when all four words are empty.
			result = BitUtil.bitLengthInt(Integer.lowestOneBit(this.modifiedBits));
			if (0 != result) {
				return result;
			}

			result = BitUtil.bitLengthInt(Integer.lowestOneBit(this.secondMask));
			if (0 != result) {
				return result + 32;
			}

			result = BitUtil.bitLengthInt(Integer.lowestOneBit(this.thirdMask));
			if (0 != result) {
				return result + 64;
			}

			result = BitUtil.bitLengthInt(Integer.lowestOneBit(this.topBits));
			if (0 != result) {
				return result + 96;
			}

			return 0;
		}

		@Override
		public boolean $cover(EventMarker<T> target) {
			int mBits = this.modifiedBits;
			int sBits = this.secondMask;
			int tBits = this.thirdMask;
			int lBits = this.topBits;
			// The target must implement FieldRec._128_2 or the cast throws ClassCastException; the
			// same holds for every marker argument in this class.
			int ti = ((FieldRec._128_2) target).$32();
			int si = ((FieldRec._128_2) target).$64();
			int fi = ((FieldRec._128_2) target).$96();
			int li = ((FieldRec._128_2) target).$128();
			// A word passes when no bit set here is missing from the target, so the method is true
			// only when this marker's set is a subset of the target's. Example: 0b0101 against
			// 0b0111 passes, but against 0b0100 bit 0 remains and it fails.
			boolean mEq = 0 == (mBits & ~ti);
			boolean sEq = 0 == (sBits & ~si);
			boolean tEq = 0 == (tBits & ~fi);
			boolean lEq = 0 == (lBits & ~li);
			return mEq && sEq && tEq && lEq;
		}

		@Override
		public IntStack $covered(EventMarker<T> target) {
			IntStack result = new IntStack();
			// Only the top word is bounded by the content size, using its low five bits. A size of
			// 100 gives 100 & 31 = 4, so only indices 96 to 99 can be reported from topBits, while
			// the three lower words are always scanned in full.
			int thisSiz = originalContent.size() & 0x1f;
			// XOR keeps the indices marked in exactly one of the two markers.
			int mBits = this.modifiedBits ^ ((FieldRec._128_2) target).$32();
			int sBits = this.secondMask ^ ((FieldRec._128_2) target).$64();
			int tBits = this.thirdMask ^ ((FieldRec._128_2) target).$96();
			int lBits = this.topBits ^ ((FieldRec._128_2) target).$128();
			for (int i = 0; i < 32; i++) {
				// Indices come out interleaved by bit position, not sorted: i = 0 pushes 0, 32,
				// 64, then i = 1 pushes 1, 33, 65, and the top-word indices follow at the end.
				// 0x20 | i equals 32 + i because i stays below 32.
				if (0 != (0x1 & (mBits >> i))) {
					result.push(0x00 | i);
				}
				if (0 != (0x1 & (sBits >> i))) {
					result.push(0x20 | i);
				}
				if (0 != (0x1 & (tBits >> i))) {
					result.push(0x40 | i);
				}
			}
			for (int i = 0; i < thisSiz; i++) {
				if (0 != (0x1 & (lBits >> i))) {
					result.push(0x60 | i);
				}
			}
			return result;
		}

		@Override
		public IntStack $modified() {
			IntStack result = new IntStack();
			int thisSiz = originalContent.size() & 0x1f;
			int mBits = this.modifiedBits;
			int sBits = this.secondMask;
			int tBits = this.thirdMask;
			int lBits = this.topBits;
			for (int i = 0; i < 32; i++) {
				if (0 != (0x1 & (mBits >> i))) {
					result.push(0x00 | i);
				}
				if (0 != (0x1 & (sBits >> i))) {
					result.push(0x20 | i);
				}
				if (0 != (0x1 & (tBits >> i))) {
					result.push(0x40 | i);
				}
			}
			for (int i = 0; i < thisSiz; i++) {
				if (0 != (0x1 & (lBits >> i))) {
					result.push(0x60 | i);
				}
			}
			return result;
		}

		@Override
		public IntStack $united(EventMarker<T>... others) {
			IntStack result = new IntStack();
			int thisSiz = originalContent.size() & 0x1f;
			int mBits = this.modifiedBits;
			int sBits = this.secondMask;
			int tBits = this.thirdMask;
			int lBits = this.topBits;
			// With no others the result is just this marker's own indices.
			for (int j = 0, count = others.length; j < count; j++) {
				mBits |= ((FieldRec._128_2) others[j]).$32();
				sBits |= ((FieldRec._128_2) others[j]).$64();
				tBits |= ((FieldRec._128_2) others[j]).$96();
				lBits |= ((FieldRec._128_2) others[j]).$128();
			}
			for (int i = 0; i < 32; i++) {
				if (0 != (0x1 & (mBits >> i))) {
					result.push(0x00 | i);
				}
				if (0 != (0x1 & (sBits >> i))) {
					result.push(0x20 | i);
				}
				if (0 != (0x1 & (tBits >> i))) {
					result.push(0x40 | i);
				}
			}
			for (int i = 0; i < thisSiz; i++) {
				if (0 != (0x1 & (lBits >> i))) {
					result.push(0x60 | i);
				}
			}
			return result;
		}

		@Override
		public IntStack $intersected(EventMarker<T>... others) {
			IntStack result = new IntStack();
			int thisSiz = originalContent.size() & 0x1f;
			int mBits = this.modifiedBits;
			int sBits = this.secondMask;
			int tBits = this.thirdMask;
			int lBits = this.topBits;
			for (int j = 0, count = others.length; j < count; j++) {
				mBits &= ((FieldRec._128_2) others[j]).$32();
				sBits &= ((FieldRec._128_2) others[j]).$64();
				tBits &= ((FieldRec._128_2) others[j]).$96();
				lBits &= ((FieldRec._128_2) others[j]).$128();
			}
			for (int i = 0; i < 32; i++) {
				if (0 != (0x1 & (mBits >> i))) {
					result.push(0x00 | i);
				}
				if (0 != (0x1 & (sBits >> i))) {
					result.push(0x20 | i);
				}
				if (0 != (0x1 & (tBits >> i))) {
					result.push(0x40 | i);
				}
			}
			for (int i = 0; i < thisSiz; i++) {
				if (0 != (0x1 & (lBits >> i))) {
					result.push(0x60 | i);
				}
			}
			return result;
		}

		@Override
		public IntStack $xor(EventMarker<T>... others) {
			IntStack result = new IntStack();
			int thisSiz = originalContent.size() & 0x1f;
			int mBits = this.modifiedBits;
			int sBits = this.secondMask;
			int tBits = this.thirdMask;
			int lBits = this.topBits;
			int mu = mBits;
			int su = sBits;
			int tu = tBits;
			int lu = lBits;
			for (int j = 0, count = others.length; j < count; j++) {
				int ti = ((FieldRec._128_2) others[j]).$32();
				int si = ((FieldRec._128_2) others[j]).$64();
				int fi = ((FieldRec._128_2) others[j]).$96();
				int li = ((FieldRec._128_2) others[j]).$128();
				mBits &= ti;
				sBits &= si;
				tBits &= fi;
				lBits &= li;
				mu |= ti;
				su |= si;
				tu |= fi;
				lu |= li;
			}
			// The AND of all markers XOR the OR of all markers leaves the indices set in at least
			// one marker but not in every one. Example with this = 0b011 and one other = 0b110:
			// AND 0b010, OR 0b111, result 0b101. With no others both equal this marker's bits, so
			// the result is empty.
			mBits ^= mu;
			sBits ^= su;
			tBits ^= tu;
			lBits ^= lu;
			for (int i = 0; i < 32; i++) {
				if (0 != (0x1 & (mBits >> i))) {
					result.push(0x00 | i);
				}
				if (0 != (0x1 & (sBits >> i))) {
					result.push(0x20 | i);
				}
				if (0 != (0x1 & (tBits >> i))) {
					result.push(0x40 | i);
				}
			}
			for (int i = 0; i < thisSiz; i++) {
				if (0 != (0x1 & (lBits >> i))) {
					result.push(0x60 | i);
				}
			}
			return result;
		}

		@Override
		public IntStack $exceptIntersection(EventMarker<T>... others) {
			IntStack result = new IntStack();
			int thisSiz = originalContent.size() & 0x1f;
			int mBits = this.modifiedBits;
			int sBits = this.secondMask;
			int tBits = this.thirdMask;
			int lBits = this.topBits;
			int mi = mBits;
			int si = sBits;
			int ti = tBits;
			int li = lBits;
			for (int j = 0, count = others.length; j < count; j++) {
				mBits &= ((FieldRec._128_2) others[j]).$32();
				sBits &= ((FieldRec._128_2) others[j]).$64();
				tBits &= ((FieldRec._128_2) others[j]).$96();
				lBits &= ((FieldRec._128_2) others[j]).$128();
			}
			// Reports indices marked here that are not marked in every other marker. With no
			// others the intersection equals this marker's own bits, so nothing is reported.
			for (int i = 0; i < 32; i++) {
				if ((0 != (0x1 & (mi >> i))) && 0x00 == (0x1 & (mBits >> i))) {
					result.push(0x00 | i);
				}
				if ((0 != (0x1 & (si >> i))) && 0x00 == (0x1 & (sBits >> i))) {
					result.push(0x20 | i);
				}
				if ((0 != (0x1 & (ti >> i))) && 0x00 == (0x1 & (tBits >> i))) {
					result.push(0x40 | i);
				}
			}
			for (int i = 0; i < thisSiz; i++) {
				if ((0 != (0x1 & (li >> i))) && 0x00 == (0x1 & (lBits >> i))) {
					result.push(0x60 | i);
				}
			}
			return result;
		}

		/**
		 * Only the bit words are copied; the content references and afterModification come from
		 * the arguments.
		 */
		public ContentMarker128Alt<T> duplicate(boolean afterModification, ArrayInf<T> originalContent, ArrayInf<T> currentContent) {
			ContentMarker128Alt<T> res = new ContentMarker128Alt(afterModification, originalContent, currentContent);
			res.modifiedBits = this.modifiedBits;
			res.secondMask = this.secondMask;
			res.thirdMask = this.thirdMask;
			res.topBits = this.topBits;
			return (ContentMarker128Alt<T>) res;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			// Returning the shared factory means new markers of this kind are built with the same
			// four-word layout.
			return (FieldMarkers.factory128Alt);
		}

		@Override
		public int $fuzzyCompareTo(EventMarker<T> pivot) {
			int c;
			int mBits = this.modifiedBits;
			int sBits = this.secondMask;
			int tBits = this.thirdMask;
			int lBits = this.topBits;
			int ti = ((FieldRec._128_2) pivot).$32();
			int si = ((FieldRec._128_2) pivot).$64();
			int fi = ((FieldRec._128_2) pivot).$96();
			int li = ((FieldRec._128_2) pivot).$128();
			// Words are compared from modifiedBits up to topBits. The first unequal word decides,
			// and its difference is returned as is.
			if (0 != (c = (mBits - ti))) {
				return c;
			}
			if (0 != (c = (sBits - si))) {
				return c;
			}
			if (0 != (c = (tBits - fi))) {
				return c;
			}
			return (lBits - li);
		}

		@Override
		public boolean $fuzzyEquals(EventMarker<T> pivot) {
			int mBits = this.modifiedBits;
			int sBits = this.secondMask;
			int tBits = this.thirdMask;
			int lBits = this.topBits;
			int ti = ((FieldRec._128_2) pivot).$32();
			int si = ((FieldRec._128_2) pivot).$64();
			int fi = ((FieldRec._128_2) pivot).$96();
			int li = ((FieldRec._128_2) pivot).$128();
			if (mBits != ti) {
				return false;
			}
			if (sBits != si) {
				return false;
			}
			if (tBits != fi) {
				return false;
			}
			if (lBits != li) {
				return false;
			}
			return true;
		}

		@Override
		public int $fuzzyHashCode() {
			// Equal words give equal sums, which keeps this consistent with $fuzzyEquals.
			return (this.modifiedBits + this.secondMask + this.thirdMask + this.topBits);
		}

		@Override
		public int $fuzzyKey() {
			int mBits = this.modifiedBits;
			int sBits = this.secondMask;
			int tBits = this.thirdMask;
			int lBits = this.topBits;
			int hash = 0;
			hash = BitUtil.mixInt(hash, mBits);
			hash = BitUtil.mixInt(hash, sBits);
			hash = BitUtil.mixInt(hash, tBits);
			hash = BitUtil.mixInt(hash, lBits);
			// Only the low eight bits of the mixed value are kept, so keys range from 0 to 255.
			return 0xff & hash;
		}

		@Override
		public ContentMarker96 duplicate96(boolean afterModification, ArrayInf originalContent, ArrayInf currentContent) {
			return (ContentMarker96) duplicate(afterModification, originalContent, currentContent);
		}

		@Override
		public ContentMarker64Alt duplicate64(boolean afterModification, ArrayInf originalContent, ArrayInf currentContent) {
			return (ContentMarker64Alt) duplicate(afterModification, originalContent, currentContent);
		}

		@Override
		public ContentMarker32 duplicateWith(boolean afterModification, ArrayInf originalContent, ArrayInf currentContent) {
			return (ContentMarker32) duplicate(afterModification, originalContent, currentContent);
		}

		@Override
		public EventMarker $shallowDuplicate(boolean afterModification, ArrayInf below0, ArrayInf below1) {
			return (EventMarker) duplicate(afterModification, below0, below1);
		}
	}

	/**
	 * Two-long variant of the 128-property marker. Its index listings come out in ascending order,
	 * unlike the four-int variant, and every marker argument must implement FieldRec._128.
	 */
	public static class ContentMarker128<T> extends ContentMarker64<T> implements FieldRec._128 {

		// Modification flags for properties 64 to 127.
		protected long topBits;

		public ContentMarker128(boolean afterModification, ArrayInf<T> originalContent, ArrayInf<T> currentContent) {
			super(afterModification, originalContent, currentContent);
		}

		@Override
		public final long $$128() {
			return this.topBits;
		}

		@Override
		public boolean $modified(int index) {
			// Callers must pass 0 to 127, since long shifts use only the low six bits of the
			// distance.
			if (index < 64) {
				return 0L != (this.modifiedBits & (1L << index));
			} else {
				return 0L != (this.topBits & (1L << (index - 64)));
			}
		}

		@Override
		public void $reset(boolean afterModification, ArrayInf<T> originalContent, ArrayInf<T> currentContent) {
			this.originalContent = originalContent;
			this.nowContent = currentContent;
			this.maybeModified = afterModification;
			this.modifiedBits = this.topBits = 0L;
		}

		@Override
		public void $modifyAll() {
			this.maybeModified = true;
			this.modifiedBits = this.topBits = 0xffffffff_ffffffffL;
		}

		@Override
		protected void markProperty(int index) {
			if (index < 64) {
				this.modifiedBits |= 1L << index;
			} else {
				this.topBits |= (1L << (index - 64));
			}
			removeUntriggered();
		}

		@Override
		public int $modifications() {
			return (Long.bitCount(modifiedBits) + Long.bitCount(topBits));
		}

		@Override
		public int $firstModifiedPos() {
			int result;
			result = BitUtil.bitLengthLong(this.topBits);
			if (0 != result) {
				return result + 64;
			}
			return BitUtil.bitLengthLong(this.modifiedBits);
		}

		@Override
		public int $lastModifiedPos() {
			int result;
			result = BitUtil.bitLengthLong(Long.lowestOneBit(this.modifiedBits));
			if (0 != result) {
				return result;
			}
			result = BitUtil.bitLengthLong(Long.lowestOneBit(this.topBits));
			if (0 != result) {
				return result + 64;
			}
			// Both words are empty here, so this returns 0.
			return result;
		}

		@Override
		public boolean $cover(EventMarker<T> target) {
			long mBits = this.modifiedBits;
			long lBits = this.topBits;
			long mi = ((FieldRec._128) target).$$64();
			long li = ((FieldRec._128) target).$$128();
			boolean mEq = 0L == (mBits & ~mi);
			boolean lEq = 0L == (lBits & ~li);
			return mEq && lEq;
		}

		@Override
		public IntStack $covered(EventMarker<T> target) {
			IntStack result = new IntStack();
			// The mask keeps the low six bits of the size. A size of 100 gives 100 & 63 = 36, so
			// only indices 64 to 99 are read from topBits.
			int thisSiz = originalContent.size() & 0x3f;
			long mBits = this.modifiedBits ^ ((FieldRec._128) target).$$64();
			long lBits = this.topBits ^ ((FieldRec._128) target).$$128();
			// The low word is listed in full before the top word, so indices come out ascending. i
			// | 0x40 equals 64 + i because i stays below 64.
			for (int i = 0; i < 64; i++) {
				if (0L != (0x1L & (mBits >> i))) {
					result.push(i);
				}
			}
			for (int i = 0; i < thisSiz; i++) {
				if (0L != (0x1L & (lBits >> i))) {
					result.push(i | 0x40);
				}
			}
			return result;
		}

		@Override
		public IntStack $modified() {
			IntStack result = new IntStack();
			int thisSiz = originalContent.size() & 0x3f;
			long mBits = this.modifiedBits;
			long lBits = this.topBits;
			for (int i = 0; i < 64; i++) {
				if (0L != (0x1L & (mBits >> i))) {
					result.push(i);
				}
			}
			for (int i = 0; i < thisSiz; i++) {
				if (0L != (0x1L & (lBits >> i))) {
					result.push(i | 0x40);
				}
			}
			return result;
		}

		@Override
		public IntStack $united(EventMarker<T>... others) {
			IntStack result = new IntStack();
			int thisSiz = originalContent.size() & 0x3f;
			long mBits = this.modifiedBits;
			long lBits = this.topBits;
			for (int j = 0, count = others.length; j < count; j++) {
				mBits |= ((FieldRec._128) others[j]).$$64();
				lBits |= ((FieldRec._128) others[j]).$$128();
			}
			for (int i = 0; i < 64; i++) {
				if (0L != (0x1L & (mBits >> i))) {
					result.push(i);
				}
			}
			for (int i = 0; i < thisSiz; i++) {
				if (0L != (0x1L & (lBits >> i))) {
					result.push(i | 0x40);
				}
			}
			return result;
		}

		@Override
		public IntStack $intersected(EventMarker<T>... others) {
			IntStack result = new IntStack();
			int thisSiz = originalContent.size() & 0x3f;
			long mBits = this.modifiedBits;
			long lBits = this.topBits;
			for (int j = 0, count = others.length; j < count; j++) {
				mBits &= ((FieldRec._128) others[j]).$$64();
				lBits &= ((FieldRec._128) others[j]).$$128();
			}
			for (int i = 0; i < 64; i++) {
				if (0L != (0x1L & (mBits >> i))) {
					result.push(i);
				}
			}
			for (int i = 0; i < thisSiz; i++) {
				if (0L != (0x1L & (lBits >> i))) {
					result.push(i | 0x40);
				}
			}
			return result;
		}

		@Override
		public IntStack $xor(EventMarker<T>... others) {
			IntStack result = new IntStack();
			int thisSiz = originalContent.size() & 0x3f;
			long mBits = this.modifiedBits;
			long lBits = this.topBits;
			long mu = mBits;
			long lu = lBits;
			for (int j = 0, count = others.length; j < count; j++) {
				long mi = ((FieldRec._128) others[j]).$$64();
				long li = ((FieldRec._128) others[j]).$$128();
				// Uses the same AND-versus-OR scheme as the four-int variant: the result holds
				// bits set in some markers but not all.
				mBits &= mi;
				lBits &= li;
				mu |= mi;
				lu |= li;
			}
			mBits ^= mu;
			lBits ^= lu;
			for (int i = 0; i < 64; i++) {
				if (0L != (0x1L & (mBits >> i))) {
					result.push(i);
				}
			}
			for (int i = 0; i < thisSiz; i++) {
				if (0L != (0x1L & (lBits >> i))) {
					result.push(i | 0x40);
				}
			}
			return result;
		}

		@Override
		public IntStack $exceptIntersection(EventMarker<T>... others) {
			IntStack result = new IntStack();
			int thisSiz = originalContent.size() & 0x3f;
			long mBits = this.modifiedBits;
			long lBits = this.topBits;
			long mi = mBits;
			long li = lBits;
			for (int j = 0, count = others.length; j < count; j++) {
				mBits &= ((FieldRec._128) others[j]).$$64();
				lBits &= ((FieldRec._128) others[j]).$$128();
			}
			for (int i = 0; i < 64; i++) {
				if ((0L != (0x1L & (mi >> i))) && 0x00L == (0x1L & (mBits >> i))) {
					result.push(i);
				}
			}
			for (int i = 0; i < thisSiz; i++) {
				if ((0L != (0x1L & (li >> i))) && 0x00L == (0x1L & (lBits >> i))) {
					result.push(i | 0x40);
				}
			}
			return result;
		}

		public ContentMarker128<T> duplicate(boolean afterModification, ArrayInf<T> originalContent, ArrayInf<T> currentContent) {
			ContentMarker128<T> res = new ContentMarker128(afterModification, originalContent, currentContent);
			res.modifiedBits = this.modifiedBits;
			res.topBits = this.topBits;
			return (ContentMarker128<T>) res;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			return FieldMarkers.factory128;
		}

		@Override
		public int $fuzzyCompareTo(EventMarker<T> pivot) {
			long c;
			long mBits = this.modifiedBits;
			long lBits = this.topBits;
			long mi = ((FieldRec._128) pivot).$$64();
			long li = ((FieldRec._128) pivot).$$128();
			if (0L != (c = (mBits - mi))) {
				// Only the sign of the long difference is returned, as -1 or 1, because the
				// difference itself may not fit an int.
				return (c > 0) ? (1) : (-1);
			}
			if (0L != (c = (lBits - li))) {
				return (c > 0) ? (1) : (-1);
			}
			// Reached only when both words are equal, so this yields 0.
			return (lBits - li) > 0 ? (1) : ((lBits - li) < 0 ? (-1) : 0);
		}

		@Override
		public boolean $fuzzyEquals(EventMarker<T> pivot) {
			long mBits = this.modifiedBits;
			long lBits = this.topBits;
			long mi = ((FieldRec._128) pivot).$$64();
			long li = ((FieldRec._128) pivot).$$128();
			if (mBits != mi) {
				return false;
			}
			if (lBits != li) {
				return false;
			}
			return true;
		}

		@Override
		public int $fuzzyHashCode() {
			// The cast keeps the low 32 bits of the summed words.
			return (int) (this.modifiedBits + this.topBits);
		}

		@Override
		public int $fuzzyKey() {
			long mBits = this.modifiedBits;
			long lBits = this.topBits;
			int hash = 0;
			hash = BitUtil.mixLong(hash, mBits);
			hash = BitUtil.mixLong(hash, lBits);
			return 0xff & hash;
		}

		@Override
		public ContentMarker64 duplicateLong(boolean afterModification, ArrayInf originalContent, ArrayInf currentContent) {
			return (ContentMarker64) duplicate(afterModification, originalContent, currentContent);
		}

		@Override
		public EventMarker $shallowDuplicate(boolean afterModification, ArrayInf below0, ArrayInf below1) {
			return (EventMarker) duplicate(afterModification, below0, below1);
		}
	}

}
