package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.FieldRec;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.IntStack;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class FieldMarkers implements MarkerGroup {
	/**
	 * Shared factory; $getFactory hands it out so new instances are built as 224-bit markers.
	 */
	protected static final MarkerFactory factory = new FieldMarkers2.MarkerFactoryBase() {
		@Override
		public EventMarker getInstance(final boolean maybeModified, final ArrayInf originalContent, final ArrayInf nowContent) {
			return new ContentMarker224<>(maybeModified, originalContent, nowContent);
		}
	};

	/**
	 * Modification marker for up to 224 properties, one bit per property spread over seven 32-bit words.
	 */
	public static class ContentMarker224<T> extends ContentMarker192Alt<T> implements FieldRec._224 {
		/**
		 * Bits for properties 192-223. The six lower words are declared in the superclass.
		 */
		protected int modifiedHigh;

		public ContentMarker224(final boolean maybeModified, final ArrayInf<T> originalContent, final ArrayInf<T> nowContent) {
			super(maybeModified, originalContent, nowContent);
		}

		@Override
		public final int $224() {
			return modifiedHigh;
		}

		@Override
		public boolean $modified(final int propertyIndex) {
			int mask;
			// Uses the same word routing as markProperty, so a set bit reads back at the index
			// that set it.
			if (propertyIndex < 64) {
				if (propertyIndex < 32) return 0 != (modifiedBits & (1 << propertyIndex));
				// 32-63
				mask = 1 << (propertyIndex - 32);
				return 0 != (secondMask & mask);
			}
			// 64-
			mask = 1 << (propertyIndex - 64);
			if (propertyIndex < 128) {
				if (propertyIndex < 96) {
					return 0 != (thirdMask & mask);
				}
				// 96-
				return 0 != (topBits & (1 << (propertyIndex - 96)));
			}
			// 128-
			if (propertyIndex < 160) {
				return 0 != (lastBits & (1 << (propertyIndex - 128)));
			}
			// 160-
			if (propertyIndex < 192) {
				return 0 != (tailFlags & (1 << (propertyIndex - 160)));
			}
			// 192-
			return 0 != (modifiedHigh & (1 << (propertyIndex - 192)));
		}

		@Override
		public void $reset(final boolean modified, final ArrayInf<T> originalContent, final ArrayInf<T> nowContent) {
			this.originalContent = originalContent;
			this.nowContent = nowContent;
			maybeModified = modified;
			modifiedBits = 0;
			secondMask = 0;
			thirdMask = 0;
			topBits = 0;
			lastBits = 0;
			tailFlags = 0;
			modifiedHigh = 0;
		}

		@Override
		public void $modifyAll() {
			// -1 sets all 32 bits of each word, so $modifications afterwards returns 7 * 32 = 224.
			maybeModified = true;
			modifiedBits = -1;
			secondMask = -1;
			thirdMask = -1;
			topBits = -1;
			lastBits = -1;
			tailFlags = -1;
			modifiedHigh = -1;
		}

		@Override
		protected void markProperty(final int propertyIndex) {
			int mask;
			// Valid property indexes run 0-223. The index selects one of seven 32-bit words by
			// range, and the bit within the word is index minus the word's base, so 100 sets bit 4
			// of topBits.
			if (propertyIndex < 64) {
				// 0-63
				if (propertyIndex < 32) {
					// 0-31
					modifiedBits |= (1 << propertyIndex);
				} else {
					// 32-63
					mask = 1 << (propertyIndex - 32);
					secondMask |= mask;
				}
			} else {
				// 64-
				mask = 1 << (propertyIndex - 64);
				if (propertyIndex < 128) {
					if (propertyIndex < 96) {
						// 64-95
						thirdMask |= mask;
					} else if (propertyIndex < 128) {
						// 96-127
						topBits |= 1 << (propertyIndex - 96);
					}
				} else {
					// 128-
					if (propertyIndex < 160) {
						lastBits |= 1 << (propertyIndex - 128);
					} else if (propertyIndex < 192) {
						tailFlags |= 1 << (propertyIndex - 160);
					} else {
						modifiedHigh |= 1 << (propertyIndex - 192);
					}
				}
			}
			// Runs only after the bit has been set, so it sees the new modification.
			removeUntriggered();
		}

		@Override
		public int $modifications() {
			// Counts set bits across all seven words, so the result ranges from 0 to 224.
			return Integer.bitCount(modifiedBits)
					+ Integer.bitCount(secondMask)
					+ Integer.bitCount(thirdMask)
					+ Integer.bitCount(topBits)
					+ Integer.bitCount(lastBits)
					+ Integer.bitCount(tailFlags)
					+ Integer.bitCount(modifiedHigh);
		}

		@Override
		public int $firstModifiedPos() {
			// Words are checked from 192-223 downward, and the first nonzero helper result is
			// offset by that word's base.
			final int lenHigh = BitUtil.bitLengthInt(modifiedHigh);
			if (lenHigh != 0) return lenHigh + 192;

			final int lenTail = BitUtil.bitLengthInt(tailFlags);
			if (lenTail != 0) return lenTail + 160;

			final int lenLast = BitUtil.bitLengthInt(lastBits);
			if (lenLast != 0) return lenLast + 128;

			final int lenTop = BitUtil.bitLengthInt(topBits);
			if (lenTop != 0) return lenTop + 96;

			final int lenThird = BitUtil.bitLengthInt(thirdMask);
			if (lenThird != 0) return lenThird + 64;

			final int lenSecond = BitUtil.bitLengthInt(secondMask);
			if (lenSecond != 0) return lenSecond + 32;

			return BitUtil.bitLengthInt(modifiedBits);
		}

		@Override
		public int $lastModifiedPos() {
			// Integer.lowestOneBit isolates the lowest set bit, or gives 0 for an empty word.
			// Words are checked from 0-31 upward, and the first nonzero helper result is offset by
			// that word's base.
			final int lowBits = BitUtil.bitLengthInt(Integer.lowestOneBit(modifiedBits));
			if (lowBits != 0) return lowBits;

			final int lowSecond = BitUtil.bitLengthInt(Integer.lowestOneBit(secondMask));
			if (lowSecond != 0) return 32 + lowSecond;

			final int lowThird = BitUtil.bitLengthInt(Integer.lowestOneBit(thirdMask));
			if (lowThird != 0) return 64 + lowThird;

			final int lowTop = BitUtil.bitLengthInt(Integer.lowestOneBit(topBits));
			if (lowTop != 0) return 96 + lowTop;

			final int lowLast = BitUtil.bitLengthInt(Integer.lowestOneBit(lastBits));
			if (lowLast != 0) return 128 + lowLast;

			final int lowTail = BitUtil.bitLengthInt(Integer.lowestOneBit(tailFlags));
			if (lowTail != 0) return 160 + lowTail;

			final int lowHigh = BitUtil.bitLengthInt(Integer.lowestOneBit(modifiedHigh));
			if (lowHigh != 0) return 192 + lowHigh;

			return 0;
		}

		@Override
		public boolean $cover(final EventMarker<T> register) {
			final int bits = modifiedBits;
			final int second = secondMask;
			final int third = thirdMask;
			final int top = topBits;
			final int last = lastBits;
			final int tail = tailFlags;
			final int high = modifiedHigh;
			// The cast throws ClassCastException unless the register also exposes all seven
			// 224-bit words.
			final FieldRec._224 s = (FieldRec._224) register;
			final int otherBits = s.$32();
			final int otherSecond = s.$64();
			final int otherThird = s.$96();
			final int otherTop = s.$128();
			final int otherLast = s.$160();
			final int otherTail = s.$192();
			final int otherHigh = s.$224();
			// True when every bit set here is also set in the register, i.e. this marker's
			// modifications are a subset of the register's.
			return
					(bits | otherBits) == otherBits
							&& (second | otherSecond) == otherSecond
							&& (third | otherThird) == otherThird
							&& (top | otherTop) == otherTop
							&& (last | otherLast) == otherLast
							&& (tail | otherTail) == otherTail
							&& (high | otherHigh) == otherHigh
					;
		}

		@Override
		public IntStack $covered(final EventMarker<T> register) {
			final IntStack result = new IntStack();
			// Only the low five bits of the size are kept, and they bound the scan of the 192-223
			// word below. For a size of 200, 200 & 0x1f = 8, so only positions 192-199 are read.
			final int ls = originalContent.size() & 0x1f;
			// XOR keeps the bits set in exactly one of this marker and the register, so the result
			// lists the positions where the two differ.
			final int bits = modifiedBits ^ ((FieldRec._224) register).$32();
			final int second = secondMask ^ ((FieldRec._224) register).$64();
			final int third = thirdMask ^ ((FieldRec._224) register).$96();
			final int top = topBits ^ ((FieldRec._224) register).$128();
			final int last = lastBits ^ ((FieldRec._224) register).$160();
			final int tail = tailFlags ^ ((FieldRec._224) register).$192();
			final int high = modifiedHigh ^ ((FieldRec._224) register).$224();

			// Positions come out interleaved rather than ascending: for each bit z every word is
			// tested, so the order is 0, 32, 64, 96, 128, 160, then 1, 33, and so on. Since z <
			// 32, OR-ing it with a word's base such as 0x20 equals adding it.
			for (int z = 0; z < 32; z++) {
				if (((bits >> z) & 1) != 0) result.push(z);
				if (((second >> z) & 1) != 0) result.push(0x20 | z);
				if (((third >> z) & 1) != 0) result.push(0x40 | z);
				if (((top >> z) & 1) != 0) result.push(0x60 | z);
				if (((last >> z) & 1) != 0) result.push(0x80 | z);
				if (((tail >> z) & 1) != 0) result.push(0xa0 | z);
			}
			// The highest word is scanned separately, only up to ls positions, after the six lower
			// words have been fully pushed.
			for (int z = 0; z < ls; z++)
				if (((high >> z) & 1) != 0) result.push(0xc0 | z);

			return result;
		}

		@Override
		public IntStack $modified() {
			final IntStack result = new IntStack();
			final int ls = originalContent.size() & 0x1f;
			final int bits = modifiedBits;
			final int second = secondMask;
			final int third = thirdMask;
			final int top = topBits;
			final int last = lastBits;
			final int tail = tailFlags;
			final int high = modifiedHigh;

			for (int z = 0; z < 32; z++) {
				if (((bits >> z) & 1) != 0) result.push(z);
				if (((second >> z) & 1) != 0) result.push(0x20 | z);
				if (((third >> z) & 1) != 0) result.push(0x40 | z);
				if (((top >> z) & 1) != 0) result.push(0x60 | z);
				if (((last >> z) & 1) != 0) result.push(0x80 | z);
				if (((tail >> z) & 1) != 0) result.push(0xa0 | z);
			}
			for (int z = 0; z < ls; z++)
				if (((high >> z) & 1) != 0) result.push(0xc0 | z);

			return result;
		}

		@Override
		public IntStack $united(final EventMarker<T>... register) {
			final IntStack result = new IntStack();
			final int ls = originalContent.size() & 0x1f;
			int bits = modifiedBits;
			int second = secondMask;
			int third = thirdMask;
			int top = topBits;
			int last = lastBits;
			int tail = tailFlags;
			int high = modifiedHigh;

			for (int i = 0, j = register.length; i < j; i++) {
				final FieldRec._224 s = (FieldRec._224) register[i];
				bits |= s.$32();
				second |= s.$64();
				third |= s.$96();
				top |= s.$128();
				last |= s.$160();
				tail |= s.$192();
				high |= s.$224();
			}

			for (int z = 0; z < 32; z++) {
				if (((bits >> z) & 1) != 0) result.push(z);
				if (((second >> z) & 1) != 0) result.push(0x20 | z);
				if (((third >> z) & 1) != 0) result.push(0x40 | z);
				if (((top >> z) & 1) != 0) result.push(0x60 | z);
				if (((last >> z) & 1) != 0) result.push(0x80 | z);
				if (((tail >> z) & 1) != 0) result.push(0xa0 | z);
			}
			for (int z = 0; z < ls; z++)
				if (((high >> z) & 1) != 0) result.push(0xc0 | z);
			return result;
		}

		@Override
		public IntStack $intersected(final EventMarker<T>... register) {
			final IntStack result = new IntStack();
			final int ls = originalContent.size() & 0x1f;
			int bits = modifiedBits;
			int second = secondMask;
			int third = thirdMask;
			int top = topBits;
			int last = lastBits;
			int tail = tailFlags;
			int high = modifiedHigh;

			for (int i = 0, j = register.length; i < j; i++) {
				final FieldRec._224 s = (FieldRec._224) register[i];
				bits &= s.$32();
				second &= s.$64();
				third &= s.$96();
				top &= s.$128();
				last &= s.$160();
				tail &= s.$192();
				high &= s.$224();
			}

			for (int z = 0; z < 32; z++) {
				if (((bits >> z) & 1) != 0) result.push(z);
				if (((second >> z) & 1) != 0) result.push(0x20 | z);
				if (((third >> z) & 1) != 0) result.push(0x40 | z);
				if (((top >> z) & 1) != 0) result.push(0x60 | z);
				if (((last >> z) & 1) != 0) result.push(0x80 | z);
				if (((tail >> z) & 1) != 0) result.push(0xa0 | z);
			}
			for (int z = 0; z < ls; z++)
				if (((high >> z) & 1) != 0) result.push(0xc0 | z);
			return result;
		}

		@Override
		public IntStack $xor(final EventMarker<T>... register) {
			final IntStack result = new IntStack();
			final int ls = originalContent.size() & 0x1f;
			int bits = modifiedBits;
			int second = secondMask;
			int third = thirdMask;
			int top = topBits;
			int last = lastBits;
			int tail = tailFlags;
			int high = modifiedHigh;
			int anyBits = bits;
			int anySecond = second;
			int anyThird = third;
			int anyTop = top;
			int anyLast = last;
			int anyTail = tail;
			int anyHigh = high;

			for (int i = 0, j = register.length; i < j; i++) {
				final FieldRec._224 s = (FieldRec._224) register[i];
				final int otherBits = s.$32();
				final int otherSecond = s.$64();
				final int otherThird = s.$96();
				final int otherTop = s.$128();
				final int otherLast = s.$160();
				final int otherTail = s.$192();
				final int otherHigh = s.$224();
				bits &= otherBits;
				second &= otherSecond;
				third &= otherThird;
				top &= otherTop;
				last &= otherLast;
				tail &= otherTail;
				high &= otherHigh;
				anyBits |= otherBits;
				anySecond |= otherSecond;
				anyThird |= otherThird;
				anyTop |= otherTop;
				anyLast |= otherLast;
				anyTail |= otherTail;
				anyHigh |= otherHigh;
			}

			bits = (bits ^ anyBits);
			second = (second ^ anySecond);
			third = (third ^ anyThird);
			top = (top ^ anyTop);
			last = (last ^ anyLast);
			tail = (tail ^ anyTail);
			high = (high ^ anyHigh);

			for (int z = 0; z < 32; z++) {
				if (((bits >> z) & 1) != 0) result.push(z);
				if (((second >> z) & 1) != 0) result.push(0x20 | z);
				if (((third >> z) & 1) != 0) result.push(0x40 | z);
				if (((top >> z) & 1) != 0) result.push(0x60 | z);
				if (((last >> z) & 1) != 0) result.push(0x80 | z);
				if (((tail >> z) & 1) != 0) result.push(0xa0 | z);
			}
			for (int z = 0; z < ls; z++)
				if (((high >> z) & 1) != 0) result.push(0xc0 | z);
			return result;
		}

		@Override
		public IntStack $exceptIntersection(final EventMarker<T>... register) {
			final IntStack result = new IntStack();
			final int ls = originalContent.size() & 0x1f;
			int bits = modifiedBits;
			int second = secondMask;
			int third = thirdMask;
			int top = topBits;
			int last = lastBits;
			int tail = tailFlags;
			int high = modifiedHigh;
			int ownBits = bits;
			int ownSecond = second;
			int ownThird = third;
			int ownTop = top;
			int ownLast = last;
			int ownTail = tail;
			int ownHigh = high;

			for (int i = 0, j = register.length; i < j; i++) {
				final FieldRec._224 s = (FieldRec._224) register[i];
				bits &= s.$32();
				second &= s.$64();
				third &= s.$96();
				top &= s.$128();
				last &= s.$160();
				tail &= s.$192();
				high &= s.$224();
			}

			for (int z = 0; z < 32; z++) {
				if (((ownBits >> z) & 1) != 0 && ((bits >> z) & 1) == 0) result.push(z);
				if (((ownSecond >> z) & 1) != 0 && ((second >> z) & 1) == 0) result.push(0x20 | z);
				if (((ownThird >> z) & 1) != 0 && ((third >> z) & 1) == 0) result.push(0x40 | z);
				if (((ownTop >> z) & 1) != 0 && ((top >> z) & 1) == 0) result.push(0x60 | z);
				if (((ownLast >> z) & 1) != 0 && ((last >> z) & 1) == 0) result.push(0x80 | z);
				if (((ownTail >> z) & 1) != 0 && ((tail >> z) & 1) == 0) result.push(0xa0 | z);
			}
			for (int z = 0; z < ls; z++)
				if (((ownHigh >> z) & 1) != 0 && ((high >> z) & 1) == 0) result.push(0xc0 | z);
			return result;
		}

		/**
		 * The new marker gets the given content and flag but carries over all seven modification
		 * words unchanged.
		 */
		public ContentMarker224<T> copy(final boolean maybeModified, final ArrayInf<T> originalContent,
				final ArrayInf<T> nowContent) {
			final ContentMarker224<T> clone = new ContentMarker224<T>(maybeModified, originalContent, nowContent);
			clone.modifiedBits = modifiedBits;
			clone.secondMask = secondMask;
			clone.thirdMask = thirdMask;
			clone.topBits = topBits;
			clone.lastBits = lastBits;
			clone.tailFlags = tailFlags;
			clone.modifiedHigh = modifiedHigh;
			return clone;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			return factory;
		}

		@Override
		public int $fuzzyCompareTo(final EventMarker<T> o) {
			// Words are compared from 0-31 upward, and the first word that differs decides the
			// result.
			final FieldRec._224 that = (FieldRec._224) o;
			final int bitsDiff = this.modifiedBits - that.$32();
			if (bitsDiff != 0)
				return bitsDiff;
			final int secondDiff = secondMask - that.$64();
			if (secondDiff != 0)
				return secondDiff;
			final int thirdDiff = thirdMask - that.$96();
			if (thirdDiff != 0)
				return thirdDiff;
			final int topDiff = topBits - that.$128();
			if (topDiff != 0)
				return topDiff;
			final int lastDiff = lastBits - that.$160();
			if (lastDiff != 0)
				return lastDiff;
			final int tailDiff = tailFlags - that.$192();
			if (tailDiff != 0)
				return tailDiff;
			return modifiedHigh - that.$224();
		}

		@Override
		public boolean $fuzzyEquals(final EventMarker<T> o) {
			final FieldRec._224 that = (FieldRec._224) o;
			return this.modifiedBits == that.$32()
					&& this.secondMask == that.$64()
					&& this.thirdMask == that.$96()
					&& this.topBits == that.$128()
					&& this.lastBits == that.$160()
					&& this.tailFlags == that.$192()
					&& this.modifiedHigh == that.$224()
					;
		}

		@Override
		public int $fuzzyHashCode() {
			// Equal words give equal sums, so this stays consistent with $fuzzyEquals.
			return modifiedBits + secondMask + thirdMask + topBits
					+ lastBits + tailFlags + modifiedHigh;
		}

		@Override
		public int $fuzzyKey() {
			int h = 0;
			h = BitUtil.mixInt(h, modifiedBits);
			h = BitUtil.mixInt(h, secondMask);
			h = BitUtil.mixInt(h, thirdMask);
			h = BitUtil.mixInt(h, topBits);
			h = BitUtil.mixInt(h, lastBits);
			h = BitUtil.mixInt(h, tailFlags);
			h = BitUtil.mixInt(h, modifiedHigh);
			// The mixed value is masked to the range 0-255.
			return h & 0xff;
		}

		/**
		 * Every narrower-typed copy method delegates to copy, so a caller using any ancestor type
		 * still receives a full 224-bit ContentMarker224.
		 */
		@Override
		public ContentMarker192Alt copyState(final boolean maybeModified, final ArrayInf originalContent,
				final ArrayInf nowContent) {
			return copy(maybeModified, originalContent, nowContent);
		}

		@Override
		public ContentMarker160 copyWith(final boolean maybeModified, final ArrayInf originalContent,
				final ArrayInf nowContent) {
			return copy(maybeModified, originalContent, nowContent);
		}

		@Override
		public ContentMarker128Alt duplicate(final boolean maybeModified, final ArrayInf originalContent,
				final ArrayInf nowContent) {
			return copy(maybeModified, originalContent, nowContent);
		}

		@Override
		public ContentMarker96 duplicate96(final boolean maybeModified, final ArrayInf originalContent,
				final ArrayInf nowContent) {
			return copy(maybeModified, originalContent, nowContent);
		}

		@Override
		public ContentMarker64Alt duplicate64(final boolean maybeModified, final ArrayInf originalContent,
				final ArrayInf nowContent) {
			return copy(maybeModified, originalContent, nowContent);
		}

		@Override
		public ContentMarker32 duplicateWith(final boolean maybeModified, final ArrayInf originalContent,
				final ArrayInf nowContent) {
			return copy(maybeModified, originalContent, nowContent);
		}

		@Override
		public EventMarker $shallowDuplicate(final boolean maybeModified, final ArrayInf originalContent,
				final ArrayInf nowContent) {
			return copy(maybeModified, originalContent, nowContent);
		}
	}

}
