package com.eltabex.eva.imp;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.FieldRec;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.event.EventTrigger;

import java.util.Date;

/**
 * Holds the 192-position marker and the shared factory that creates it.
 */
@Obfuscate(value = Obfuscate.Reason.CGAPI)
public final class MarkerFactories implements MarkerFactoryProvider {

    
    /**
     * Factory creating property records supporting up to 192 modified properties.
     */
    protected static final MarkerFactory factory192 = new MarkerFactoryBase() {
        // Every call creates a new FieldMarker192; nothing is pooled.
        @Override public EventMarker getInstance(boolean maybeModified,
                ArrayInf originalContent, ArrayInf nowContent) {
            return new FieldMarker192(maybeModified, originalContent, nowContent);
        }
    };

    /**
     * Base factory whose two-argument variant creates records not marked as modified.
     *
     * @param <T> element type of the tracked array
     */
    public static abstract class MarkerFactoryBase<T> implements MarkerFactory<T> {

        /**
         * The two-argument form always passes false for maybeModified.
         */
        @Override public EventMarker<T> getInstance(ArrayInf<T> content, ArrayInf<T> nowContent) {
            return getInstance(false, content, nowContent);
        }

    }

    /**
     * A property record supporting up to 192 modified properties.
     */
    public static class FieldMarker192<T> extends FieldMarker160<T> implements FieldRec._192_2 {
        /**
         * Bit i marks position 160 + i as modified.
         */
        protected int highBits;

        /**
         * Only the superclass fields are set here; highBits starts at 0.
         */
        public FieldMarker192(boolean maybeModified, ArrayInf<T> content, ArrayInf<T> nowContent) {
            super(maybeModified, content, nowContent);
        }

        @Override
        public final int $192() {
            // Exposes the sixth word so that other 192-position markers can read it in $cover,
            // $covered and the set operations.
            return highBits;
        }

        @Override
        public boolean $modified(int index) {
            // Six 32-bit words hold positions 0..191; position p is bit p % 32 of word p / 32, so
            // 70 is bit 6 of topBits.
            if (index < 64) {
                return (index < 32) ? (0 != (modifiedMask & (1 << index))) :
                        (0 != (upperBits & (1 << (index - 32))));
            } else if ( index < 128 ) {
                return (index < 96) ? (0 != (topBits & (1 << (index - 64)))) :
                        (0 != (bits96 & (1 << (index - 96))));
            } else if ( index < 160 ) {
                return 0 != (changeBits160 & (1 << (index - 128)));
            } else {
                return 0 != (highBits & (1 << (index - 160)));
            }
        }
        @Override
        public void $reset(boolean maybeModified, ArrayInf<T> content, ArrayInf<T> nowContent) {
            this.originalContent = content;
            this.maybeModified = maybeModified;
            // Clears all six words, including highBits, which the superclass knows nothing about.
            modifiedMask = upperBits = topBits = bits96 = changeBits160= highBits = 0;
        }

        @Override
        public void $modifyAll() {
            maybeModified = true;
            // -1 sets all 32 bits of each word, so $modifications then returns 192.
            modifiedMask = upperBits = topBits = bits96 = changeBits160 = highBits = -1;
        }

        @Override
        protected void markModified(int index) {
            // Callers must keep index in 0..191; Java masks an int shift distance to five bits, so
            // 192 would set bit 0 of highBits again and a negative index lands in the first word.
            if (index < 64) {
                if (index < 32) {
                    modifiedMask |= 1 << index;
                } else {
                    upperBits |= 1 << (index - 32);
                }
            } else if (index < 128) {
                if (index < 96) {
                    topBits |= 1 << (index - 64);
                } else {
                    bits96 |= 1 << (index - 96);
                }
            } else if ( index < 160) {
                changeBits160 |= 1 << (index - 128);
            }
                else {
                    highBits |= 1 << (index - 160);
                }
            // Runs after every mark, whichever word received the bit.
            removeUntriggered();
        }

        @Override
        public int $modifications() {
            // Counts set bits across all six words, giving a value from 0 to 192.
            return Integer.bitCount(modifiedMask) + Integer.bitCount(upperBits) +
                    Integer.bitCount(topBits) + Integer.bitCount(bits96) +
                    Integer.bitCount(changeBits160) +Integer.bitCount(highBits);
        }

        @Override
        public int $firstModifiedPos() {
            // Words are checked from the highest down, so the highest non-empty word decides the
            // result.
            int firstModified = BitUtil.bitLengthInt(highBits);
            if ( firstModified != 0) {
                return 160 + firstModified;
            }
            firstModified = BitUtil.bitLengthInt(changeBits160);
            if ( firstModified != 0) {
                return 128 + firstModified;
            }
            firstModified = BitUtil.bitLengthInt(bits96);
            if ( firstModified != 0) {
                return 96 + firstModified;
            }
            firstModified = BitUtil.bitLengthInt(topBits);
            if ( firstModified != 0) {
                return 64 + firstModified;
            }
            firstModified = BitUtil.bitLengthInt(upperBits);
            if ( firstModified != 0) {
                return 32 + firstModified;
            }
            return BitUtil.bitLengthInt(modifiedMask);
        }

        @Override
        public int $lastModifiedPos() {
            // lowestOneBit keeps only the lowest set bit, and words are checked from the lowest
            // up; 0 is returned only when every word yields 0.
            int lastModified = BitUtil.bitLengthInt(Integer.lowestOneBit(modifiedMask));
            if ( lastModified != 0) {
                return lastModified;
            }
            lastModified = BitUtil.bitLengthInt(Integer.lowestOneBit(upperBits));
            if ( lastModified != 0) {
                return 32 + lastModified;
            }
            lastModified = BitUtil.bitLengthInt(Integer.lowestOneBit(topBits));
            if ( lastModified != 0) {
                return 64 + lastModified;
            }
            lastModified = BitUtil.bitLengthInt(Integer.lowestOneBit(bits96));
            if ( lastModified != 0) {
                return 96 +lastModified;
            }
            lastModified = BitUtil.bitLengthInt(Integer.lowestOneBit(changeBits160));
            if ( lastModified != 0) {
                return 128 +lastModified;
            }
            lastModified = BitUtil.bitLengthInt(Integer.lowestOneBit(highBits));
            if ( lastModified != 0) {
                return 160 +lastModified;
            }
            return 0;
        }

        @Override
        public boolean $cover(EventMarker<T> pr) {
            int mod1 = modifiedMask;
            int mod2 = upperBits;
            int mod3 = topBits;
            int mod4 = bits96;
            int mod5 = changeBits160;
            int mod6 = highBits;
            // pr must implement FieldRec._192_2, otherwise the cast throws ClassCastException.
            final FieldRec._192_2 other = (FieldRec._192_2) pr;
            int otherBits1 = other.$32();
            int otherBits2 = other.$64();
            int otherBits3 = other.$96();
            int otherBits4 = other.$128();
            int otherBits5 = other.$160();
            int otherBits6 = other.$192();
            // True when every position set here is also set in pr, i.e. this marker's positions
            // are a subset of pr's.
            return (mod1 | otherBits1) == otherBits1 && (mod2 | otherBits2) == otherBits2
                    && (mod3 | otherBits3) == otherBits3 && (mod4 | otherBits4) == otherBits4
                    && (mod5 | otherBits5) == otherBits5 && (mod6 | otherBits6) == otherBits6;
        }

        @Override
        public IntStack $covered( EventMarker<T> other ) {
            IntStack stack = new IntStack();
            int length = originalContent.size() & 31;
            int bits1 = modifiedMask ^ ((FieldRec._192_2)other).$32();
            int bits2 = upperBits ^ ((FieldRec._192_2)other).$64();
            int bits3 = topBits ^ ((FieldRec._192_2)other).$96();
            int bits4 = bits96 ^ ((FieldRec._192_2)other).$128();
            int bits5 = changeBits160 ^ ((FieldRec._192_2)other).$160();
            int bits6 = highBits ^ ((FieldRec._192_2)other).$192();
            // Positions are pushed interleaved across words (0, 32, 64, 96, 128, then 1, 33, ...),
            // so the stack is not in ascending order.
            for ( int i=0;i < 32;i++ ) {
                if (0 != (((bits1 >> i)& 1))) {
                    stack.push(i);
                }
                if (0 != (((bits2 >> i) & 1))) {
                    // The word offsets are multiples of 32 and i is below 32, so OR equals
                    // addition; bit 5 of the third word gives 64 | 5 = 69.
                    stack.push(32 | i);
                }
                if ((0 != ((bits3 >> i) & 1)))  {
                    stack.push(64 | i);
                }
                if ( (0 != (((bits4 >> i) & 1)))) {
                    stack.push(96| i);
                }
                if ( (0 != (((bits5 >> i) & 1)))) {
                    stack.push(128| i );
                }
            }
            // the last word only holds positions up to the content size
            for ( int i=0;i < length;i++ ) {
                if (0 != (((bits6 >> i) & 1))) {
                    stack.push(160| i);
                }
            }
            return stack;
        }

        @Override
        public IntStack $modified() {
            IntStack stack = new IntStack();
            int length = originalContent.size() & 31;
            int bits1 = modifiedMask;
            int bits2 = upperBits;
            int bits3 = topBits;
            int bits4 = bits96;
            int bits5 = changeBits160;
            int bits6 = highBits;
            for ( int i=0;i < 32;i++ ) {
                if (0 != (((bits1 >> i) & 1))) {
                    stack.push(i);
                }
                if (0 != (((bits2 >> i) & 1))) {
                    stack.push(32 | i);
                }
                if ((0 != ((bits3 >> i) & 1)))  {
                    stack.push(64 | i);
                }
                if ( (0 != (((bits4 >> i) & 1)))) {
                    stack.push(96| i);
                }
                if ( (0 != (((bits5 >> i) & 1)))) {
                    stack.push(128| i );
                }
            }
            for ( int i=0;i < length;i++ ) {
                if (0 != (((bits6 >> i) & 1))) {
                    stack.push(160| i);
                }
            }
            return stack;
        }

        @Override
        public IntStack $united(EventMarker<T>...prs) {
            IntStack stack = new IntStack();
            int length = originalContent.size() & 31;
            int bits1 = modifiedMask;
            int bits2 = upperBits;
            int bits3 = topBits;
            int bits4 = bits96;
            int bits5 = changeBits160;
            int bits6 = highBits;
            // With no arguments the result is just this marker's own positions.
            for (EventMarker pr:prs) {
                final FieldRec._192_2 fr = (FieldRec._192_2) pr;
                bits1 |= fr.$32();
                bits2 |= fr.$64();
                bits3 |= fr.$96();
                bits4 |= fr.$128();
                bits5 |= fr.$160();
                bits6 |= fr.$192();
            }
            for ( int i=0;i < 32;i++ ) {
                if (0 != (((bits1 >> i) & 1))) {
                    stack.push(i);
                }
                if (0 != (((bits2 >> i) & 1))) {
                    stack.push(32 | i);
                }
                if ((0 != ((bits3 >> i) & 1)))  {
                    stack.push(64 | i);
                }
                if ( (0 != (((bits4 >> i) & 1)))) {
                    stack.push(96| i);
                }
                if ( (0 != (((bits5 >> i) & 1)))) {
                    stack.push(128| i );
                }
            }
            for ( int i=0;i < length;i++ ) {
                if (0 != (((bits6 >> i) & 1))) {
                    stack.push(160| i);
                }
            }
            return stack;
        }

        @Override
        public IntStack $intersected(EventMarker<T>...prs) {
            IntStack stack = new IntStack();
            int length = originalContent.size() & 31;
            int bits1 = modifiedMask;
            int bits2 = upperBits;
            int bits3 = topBits;
            int bits4 = bits96;
            int bits5 = changeBits160;
            int bits6 = highBits;
            // With no arguments the result is just this marker's own positions; each argument can
            // only remove positions.
            for (EventMarker pr:prs) {
                final FieldRec._192_2 fr = (FieldRec._192_2) pr;
                bits1 &= fr.$32();
                bits2 &= fr.$64();
                bits3 &= fr.$96();
                bits4 &= fr.$128();
                bits5 &= fr.$160();
                bits6 &= fr.$192();
            }
            for ( int i=0;i < 32;i++ ) {
                if (0 != (((bits1 >> i) & 1))) {
                    stack.push(i);
                }
                if (0 != (((bits2 >> i) & 1))) {
                    stack.push(32 | i);
                }
                if ((0 != ((bits3 >> i) & 1)))  {
                    stack.push(64 | i);
                }
                if ( (0 != (((bits4 >> i) & 1)))) {
                    stack.push(96| i);
                }
                if ( (0 != (((bits5 >> i) & 1)))) {
                    stack.push(128| i );
                }
            }
            for ( int i=0;i < length;i++ ) {
                if (0 != (((bits6 >> i) & 1))) {
                    stack.push(160| i);
                }
            }
            return stack;
        }

        @Override
        public IntStack $xor(EventMarker<T>... prs) {
            IntStack stack = new IntStack();
            int length = originalContent.size() & 31;
            int bits1 = modifiedMask;
            int bits2 = upperBits;
            int bits3 = topBits;
            int bits4 = bits96;
            int bits5 = changeBits160;
            int bits6 = highBits;
            int bitsu1 = modifiedMask;
            int bitsu2 = upperBits;
            int bitsu3 = topBits;
            int bitsu4 = bits96;
            int bitsu5 = changeBits160;
            int bitsu6 = highBits;
            for (EventMarker pr:prs) {
                final FieldRec._192_2 fr = (FieldRec._192_2) pr;
                int fbits = fr.$32();
                bits1 &= fbits;
                bitsu1 |= fbits;
                fbits = fr.$64();
                bits2 &= fbits;
                bitsu2 |= fbits;
                fbits = fr.$96();
                bits3 &= fbits;
                bitsu3 |= fbits;
                fbits = fr.$128();
                bits4 &= fbits;
                bitsu4 |= fbits;
                fbits = fr.$160();
                bits5 &= fbits;
                bitsu5 |= fbits;
                fbits = fr.$192();
                bits6 &= fbits;
                bitsu6 |= fbits;
            }
            // A position survives only if it is in the union but not in every marker, i.e. set in
            // at least one and clear in at least one; with no arguments union and intersection are
            // both this marker's bits, so nothing is reported.
            bits1 = bitsu1 ^ bits1;
            bits2 = bitsu2 ^ bits2;
            bits3 = bitsu3 ^ bits3;
            bits4 = bitsu4 ^ bits4;
            bits5 = bitsu5 ^ bits5;
            bits6 = bitsu6 ^ bits6;
            for ( int i=0;i < 32;i++ ) {
                if (0 != (((bits1 >> i) & 1))) {
                    stack.push(i);
                }
                if (0 != (((bits2 >> i) & 1))) {
                    stack.push(32 | i);
                }
                if ((0 != ((bits3 >> i) & 1)))  {
                    stack.push(64 | i);
                }
                if ( (0 != (((bits4 >> i) & 1)))) {
                    stack.push(96| i);
                }
                if ( (0 != (((bits5 >> i) & 1)))) {
                    stack.push(128| i );
                }
            }
            for ( int i=0;i < length;i++ ) {
                if (0 != (((bits6 >> i) & 1))) {
                    stack.push(160| i);
                }
            }
            return stack;
        }

        @Override
        public IntStack $exceptIntersection(EventMarker<T>... prs) {
            IntStack stack = new IntStack();
            int length = originalContent.size() & 31;
            int bits1 = modifiedMask;
            int bits2 = upperBits;
            int bits3 = topBits;
            int bits4 = bits96;
            int bits5 = changeBits160;
            int bits6 = highBits;
            int bitsu1 = modifiedMask;
            int bitsu2 = upperBits;
            int bitsu3 = topBits;
            int bitsu4 = bits96;
            int bitsu5 = changeBits160;
            int bitsu6 = highBits;
            for (EventMarker pr:prs) {
                final FieldRec._192_2 fr = (FieldRec._192_2) pr;
                bits1 &= fr.$32();
                bits2 &= fr.$64();
                bits3 &= fr.$96();
                bits4 &= fr.$128();
                bits5 &= fr.$160();
                bits6 &= fr.$192();
            }
            // The bitsu words are never merged with the arguments, so this reports positions
            // modified here that are not modified in every argument; with no arguments nothing is
            // reported.
            for ( int i=0;i < 32;i++ ) {
                if ((0 != ((bitsu1 >> i) & 1)) && (0 == ((bits1 >> i) & 1))) {
                    stack.push(i);
                }
                if ((0 != ((bitsu2 >> i) & 1)) && (0 == ((bits2 >> i) & 1))) {
                    stack.push(32 | i);
                }
                if (((0 != ((bitsu3 >> i) & 1))) && (0 == (((bits3 >> i) & 1))))  {
                    stack.push(64 | i);
                }
                if ((0 != ((bitsu4 >> i) & 1)) && (0 == (((bits4 >> i) & 1)))) {
                    stack.push(96| i);
                }
                if ((0 != ((bitsu5 >> i) & 1)) && (0 == (((bits5 >> i) & 1)))) {
                    stack.push(128| i );
                }
            }
            for ( int i=0;i < length;i++ ) {
                if ((0 != ((bitsu6 >> i) & 1)) && (0 == (((bits6 >> i) & 1)))) {
                    stack.push(160| i);
                }
            }
            return stack;
        }

        @Override
        public int $fuzzyCompareTo(EventMarker<T> o) {
            final FieldRec._192_2 otherModif = (FieldRec._192_2) o;
            // Words are compared from the lowest positions up, and the first differing word
            // decides.
            int comp = modifiedMask - otherModif.$32();
            if ( comp != 0) return comp;
            comp = upperBits - otherModif.$64();
            if ( comp != 0) return comp;
            comp = topBits - otherModif.$96();
            if ( comp != 0) return comp;
            comp = bits96 - otherModif.$128();
            if ( comp != 0) return comp;
            comp = changeBits160 - otherModif.$160();
            if ( comp != 0) return comp;
            return highBits - otherModif.$192();
        }

        @Override
        public boolean $fuzzyEquals(EventMarker<T> o) {
            final FieldRec._192_2 otherModif = (FieldRec._192_2) o;
            return modifiedMask == otherModif.$32() && upperBits == otherModif.$64() && topBits == otherModif.$96()
                    && bits96 == otherModif.$128() && changeBits160 == otherModif.$160() && highBits == otherModif.$192();
        }

        @Override
        public int $fuzzyHashCode() {
            // Equal words give equal sums, so this stays consistent with $fuzzyEquals.
            return modifiedMask + upperBits + topBits + bits96 + changeBits160 + highBits;
        }

        @Override
        public int $fuzzyKey() {
            // The mask keeps the low eight bits, so the key is always in 0..255.
            return BitUtil.mixInt(BitUtil.mixInt(BitUtil.mixInt(BitUtil.mixInt(BitUtil.mixInt(BitUtil.mixInt(0, modifiedMask), upperBits), topBits), bits96), changeBits160), highBits) & 0xff;
        }

        /**
         * Copies the six words, but takes maybeModified and both arrays from the arguments rather
         * than from this marker.
         */
        public FieldMarker192<T> duplicate( boolean maybeModified,
                ArrayInf<T> originalData, ArrayInf<T> modifiedData) {
            FieldMarker192 other = new FieldMarker192(maybeModified, originalData, modifiedData);
            other.modifiedMask = modifiedMask;  other.upperBits = upperBits;                        other.topBits = topBits;
            other.bits96 = bits96;              other.changeBits160 = changeBits160;                other.highBits = highBits;
            return other;
        }


        /**
         * offset and obj are ignored; pos is marked and true is always returned.
         */
        @Override public boolean $modifyDate(
                 int pos, int offset, Date obj) {
            markModified(pos);
            return true;
        }

         /**
          * offset and obj are ignored; pos is marked and true is always returned.
          */
         @Override public boolean $modifyObject(
                 int pos, int offset, Object obj) {
            markModified(pos);
            return true;
    	 }

        /**
         * Marks nothing and always returns false.
         */
        @Override public boolean $contentModify(int pos, int i1, EventTrigger obj) {
            return false;
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            // Every instance returns the same shared factory.
            return factory192;
        }

        /**
         * Each copy variant returns a FieldMarker192; the narrower declared return types compile
         * because FieldMarker192 is assignable to them.
         */
        @Override
        public FieldMarker160 copy(boolean maybeModified, ArrayInf originalData, ArrayInf modifiedData) {
            return duplicate( maybeModified, originalData, modifiedData);
        }

        @Override
        public FieldMarker128 copyState2(boolean maybeModified, ArrayInf originalData, ArrayInf modifiedData) {
            return duplicate( maybeModified, originalData, modifiedData);
        }

        @Override
        public FieldMarker96 copyInstance(boolean maybeModified, ArrayInf originalData, ArrayInf modifiedData) {
            return duplicate( maybeModified, originalData, modifiedData);
        }

        @Override
        public FieldMarker64 copyState(boolean maybeModified, ArrayInf originalData, ArrayInf modifiedData) {
            return duplicate(maybeModified, originalData, modifiedData);
        }

        @Override
        public FieldMarker32 copyInt(boolean maybeModified, ArrayInf originalData, ArrayInf modifiedData) {
            return duplicate( maybeModified, originalData, modifiedData);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean x0, ArrayInf originalData, ArrayInf modifiedData) {
            return duplicate( x0, originalData, modifiedData);
        }
    }

}
