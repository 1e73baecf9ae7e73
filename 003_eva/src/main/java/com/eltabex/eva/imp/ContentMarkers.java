/*
 * Tracks which slots of a content array are marked as modified, with one bit per slot in 32-bit
 * words: the inherited modifiedBits word holds slots 0..31, secondMask holds slots 32..63 and
 * thirdMask holds slots 64..95. ContentMarker64Alt adds the second word to ContentMarker32, and
 * ContentMarker96 adds the third, overriding the bit operations so each word is read with its
 * offset. Markers come from the static factories or the duplicate methods. markProperty fills
 * them, $reset clears them and $modifyAll saturates them. They are then queried for counts,
 * positions, or IntStack lists of slot indices, including set algebra against other markers of the
 * same width. Methods that take another marker cast it to the matching FieldRec interface and read
 * its words through $32, $64 and $96.
 */
package com.eltabex.eva.imp;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.FieldRec;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.impl.BitUtil;
import com.eltabex.eva.impl.FieldMarkers.ContentMarker32;

/**
 * Recorder utility class.<br />
 *
 * Nested markers: {@link ContentMarker32}, {@link ContentMarker64Alt},
 * {@link ContentMarker96 }.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class ContentMarkers
{

    /**
     * Recorder for property count bigger than 64 up to 96.<br />
     */
    public static class ContentMarker96<T> extends ContentMarker64Alt<T> implements FieldRec._96
    {
        /**
         * Bit k stands for slot 64 + k. $reset zeroes this word and $modifyAll sets every bit of
         * it.
         */
        protected int thirdMask;
        /**
         * Forwards the flag and both content objects to the superclass constructor and assigns
         * nothing itself.
         */
        public ContentMarker96(boolean maybeModified,
                ArrayInf<T> originalContent, ArrayInf<T> nowContent)
        {
            super(maybeModified, originalContent, nowContent);
        }

        /**
         * Exposes the third word so another 96 marker can combine with this one through
         * FieldRec._96.
         */
        @Override
        public final int $96()
        {
            return thirdMask;
        }

        /**
         * Picks the word by index range and shifts within it; index 70 tests bit 6 of thirdMask.
         * Only the range test keeps the shift meaningful, because Java uses just the low five bits
         * of an int shift count.
         */
        @Override
        public boolean $modified(int propertyIndex)
        {
            boolean ret;
            if (propertyIndex < 32)
                ret = (0 != (modifiedBits & (1 << propertyIndex)));
            else if (propertyIndex < 64)
                ret = (0 != (secondMask & (1 << (propertyIndex - 32))));
            else
                ret = (0 != (thirdMask & (1 << (propertyIndex - 64))));
            return ret;
        }

        /**
         * Rebinds the marker to new content instead of allocating another. All three words are
         * cleared, so no mark from the earlier content survives, and maybeModified takes the
         * passed flag. The superclass version is not called.
         */
        @Override
        public void $reset(boolean modified,
                ArrayInf<T> originalContent, ArrayInf<T> nowContent)
        {
            this.originalContent = originalContent;
            this.nowContent = nowContent;
            maybeModified = modified;
            modifiedBits = secondMask = thirdMask = 0;
        }

        /**
         * Sets all 32 bits of each word, which makes $modifications report 96 whatever the content
         * size. The listing methods still cut the third word off at the length derived from the
         * size.
         */
        @Override
        public void $modifyAll()
        {
            maybeModified = true;
            modifiedBits = secondMask = thirdMask = -1;
        }

        /**
         * Idx 33 sets bit 1 of secondMask. removeUntriggered runs only after the new bit is
         * stored.
         */
        @Override
        protected void markProperty(int idx)
        {
            if (idx < 32)
                modifiedBits |= (1 << idx);
            else if (idx < 64)
                secondMask |= (1 << (idx - 32));
            else
                thirdMask |= (1 << (idx - 64));
            removeUntriggered();
        }

        /**
         * Sums the set bits of the three words, so the result lies between 0 and 96.
         */
        @Override
        public int $modifications()
        {
            return Integer.bitCount(modifiedBits) + Integer.bitCount(secondMask)
                    + Integer.bitCount(thirdMask);
        }

        /**
         * Scans from the highest word down and returns at the first word whose
         * BitUtil.bitLengthInt value is non-zero, adding 64 for thirdMask or 32 for secondMask.
         * Any mark at 64 or above therefore decides the result. The base word's value is returned
         * without an offset.
         */
        @Override
        public int $firstModifiedPos()
        {
            int pos;
            pos = BitUtil.bitLengthInt(thirdMask);
            if (pos != 0)
                return pos += 64;
            pos = BitUtil.bitLengthInt(secondMask);
            if (pos != 0)
                return pos += 32;
            return BitUtil.bitLengthInt(modifiedBits);
        }

        /**
         * Isolates each word's lowest set bit with Integer.lowestOneBit, scanning from the base
         * word upward, and offsets the BitUtil.bitLengthInt result by 32 or 64. It returns 0 only
         * when every word yields 0.
         */
        @Override
        public int $lastModifiedPos()
        {
            int pos;
            pos = BitUtil.bitLengthInt(Integer.lowestOneBit(modifiedBits));
            if (pos != 0)
                return pos;
            pos = BitUtil.bitLengthInt(Integer.lowestOneBit(secondMask));
            if (pos != 0)
                return 32 + pos;
            pos = BitUtil.bitLengthInt(Integer.lowestOneBit(thirdMask));
            if (pos != 0)
                return 64 + pos;
            return 0;
        }

        /**
         * True when every bit set here is also set in sub, so this marker's slots are a subset of
         * sub's: a = 0b0101 and a2 = 0b0111 give a | a2 == a2. An empty marker is covered by any
         * sub. A sub that is not a FieldRec._96 makes the cast throw ClassCastException.
         */
        @Override
        public boolean $cover(EventMarker<T> sub)
        {
            int a = modifiedBits, b = secondMask, c = thirdMask;
            int a2 = ((FieldRec._96) sub).$32(), b2 = ((FieldRec._96) sub).$64(),
                    c2 = ((FieldRec._96) sub).$96();
            return (a | a2) == a2 && (b | b2) == b2 && (c | c2) == c2;
        }

        /**
         * XOR of each word pair keeps the slots marked on exactly one of the two markers. The two
         * lower words are scanned in the same loop, so the order is 0, 32, 1, 33, ..., followed by
         * the third word's slots.
         */
        @Override
        public IntStack $covered(EventMarker<T> sub)
        {
            IntStack ret = new IntStack();
            // len is the content size past 64, and only the third word's loop
            // is bounded by it. With 70 entries, len is 6 and the loop checks indices 64..69.
            int len = (originalContent.size() - 1 & 0x1f) + 1;
            int a = modifiedBits ^ ((FieldRec._96) sub).$32();
            int b = secondMask ^ ((FieldRec._96) sub).$64();
            int c = thirdMask ^ ((FieldRec._96) sub).$96();
            // Since i stays below 32, 32 | i equals 32 + i; the same holds for 64 | i in the next
            // loop.
            for (int i = 0; i < 32; i++)
            {
                if (((a >> i) & 1) != 0)
                    ret.push(i);
                if (((b >> i) & 1) != 0)
                    ret.push(32 | i);
            }
            for (int i = 0; i < len; i++)
            {
                if (((c >> i) & 1) != 0)
                    ret.push(64 | i);
            }
            return ret;
        }

        /**
         * Lists this marker's own marks in the same interleaved order. The two lower words are
         * always read in full, while the third stops at len.
         */
        @Override
        public IntStack $modified()
        {
            IntStack ret = new IntStack();
            // Precedence makes this ((size - 1) & 31) + 1. Size 70 gives 6, while sizes 0, 64 and
            // 96 all give 32, so the whole third word is then scanned.
            int len = (originalContent.size() - 1 & 0x1f) + 1;
            int a = modifiedBits;
            int b = secondMask;
            int c = thirdMask;
            for (int i = 0; i < 32; i++)
            {
                if (((a >> i) & 1) != 0)
                    ret.push(i);
                if (((b >> i) & 1) != 0)
                    ret.push(32 | i);
            }
            for (int i = 0; i < len; i++)
            {
                if (((c >> i) & 1) != 0)
                    ret.push(64 | i);
            }
            return ret;
        }

        /**
         * ORs this marker's words with every sub's and lists the resulting slots; with no subs it
         * lists only the own marks.
         */
        @Override
        public IntStack $united(EventMarker<T>... subs)
        {
            IntStack ret = new IntStack();
            int len = (originalContent.size() - 1 & 0x1f) + 1;
            int a = modifiedBits, b = secondMask, c = thirdMask;
            // Only the locals a, b and c are combined, so the marker's fields stay unchanged.
            for (int j = 0, len2 = subs.length; j < len2; ++j)
            {
                a |= ((FieldRec._96) subs[j]).$32();
                b |= ((FieldRec._96) subs[j]).$64();
                c |= ((FieldRec._96) subs[j]).$96();
            }
            for (int i = 0; i < 32; i++)
            {
                if (((a >> i) & 1) != 0)
                    ret.push(i);
                if (((b >> i) & 1) != 0)
                    ret.push(32 | i);
            }
            for (int i = 0; i < len; i++)
            {
                if (((c >> i) & 1) != 0)
                    ret.push(64 | i);
            }
            return ret;
        }

        /**
         * ANDs the words with each sub's, keeping slots marked everywhere. Own 0b110 and a sub
         * 0b011 leave slot 1. With no subs the output matches $modified().
         */
        @Override
        public IntStack $intersected(EventMarker<T>... subs)
        {
            IntStack ret = new IntStack();
            int len = (originalContent.size() - 1 & 0x1f) + 1;
            int a = modifiedBits, b = secondMask, c = thirdMask;
            for (int j = 0, len2 = subs.length; j < len2; ++j)
            {
                a &= ((FieldRec._96) subs[j]).$32();
                b &= ((FieldRec._96) subs[j]).$64();
                c &= ((FieldRec._96) subs[j]).$96();
            }
            for (int i = 0; i < 32; i++)
            {
                if (((a >> i) & 1) != 0)
                    ret.push(i);
                if (((b >> i) & 1) != 0)
                    ret.push(32 | i);
            }
            for (int i = 0; i < len; i++)
            {
                if (((c >> i) & 1) != 0)
                    ret.push(64 | i);
            }
            return ret;
        }

        /**
         * a, b and c end as the AND of this marker and all subs, and a2, b2 and c2 as their OR;
         * XOR of the two gives slots marked on some but not all. Own 0b011 and sub 0b110 give AND
         * 0b010 and OR 0b111, so 0b101, slots 0 and 2. This is union minus intersection, not
         * parity, and with no subs the result is empty.
         */
        @Override
        public IntStack $xor(EventMarker<T>... subs)
        {
            IntStack ret = new IntStack();
            int len = (originalContent.size() - 1 & 0x1f) + 1;
            int a = modifiedBits, b = secondMask, c = thirdMask;
            int a2 = a, b2 = b, c2 = c;
            for (int j = 0, len2 = subs.length; j < len2; ++j)
            {
                int o1 = ((FieldRec._96) subs[j]).$32(), o2 = ((FieldRec._96) subs[j]).$64(),
                        o3 = ((FieldRec._96) subs[j]).$96();
                a &= o1;
                b &= o2;
                c &= o3;
                a2 |= o1;
                b2 |= o2;
                c2 |= o3;
            }
            a = a ^ a2;
            b = b ^ b2;
            c = c ^ c2;
            for (int i = 0; i < 32; i++)
            {
                if (((a >> i) & 1) != 0)
                    ret.push(i);
                if (((b >> i) & 1) != 0)
                    ret.push(32 | i);
            }
            for (int i = 0; i < len; i++)
            {
                if (((c >> i) & 1) != 0)
                    ret.push(64 | i);
            }
            return ret;
        }

        /**
         * Lists own marks that are not marked on every sub. Own 0b111 with subs 0b011 and 0b110
         * has intersection 0b010, so slots 0 and 2 are returned. Slots marked only on subs never
         * appear, and with no subs nothing is returned.
         */
        @Override
        public IntStack $exceptIntersection(EventMarker<T>... subs)
        {
            IntStack ret = new IntStack();
            int len = (originalContent.size() - 1 & 0x1f) + 1;
            int a = modifiedBits, b = secondMask, c = thirdMask;
            // a2, b2 and c2 keep the own words, because the loop below narrows a, b and c.
            int a2 = a, b2 = b, c2 = c;
            for (int j = 0, len2 = subs.length; j < len2; ++j)
            {
                a &= ((FieldRec._96) subs[j]).$32();
                b &= ((FieldRec._96) subs[j]).$64();
                c &= ((FieldRec._96) subs[j]).$96();
            }
            for (int i = 0; i < 32; i++)
            {
                if (((a2 >> i) & 1) != 0)
                {
                    if (((a >> i) & 1) == 0)
                        ret.push(i);
                }
                if (((b2 >> i) & 1) != 0)
                {
                    if (((b >> i) & 1) == 0)
                        ret.push(32 | i);
                }
            }
            for (int i = 0; i < len; i++)
            {
                if (((c2 >> i) & 1) != 0)
                {
                    if (((c >> i) & 1) == 0)
                        ret.push(64 | i);
                }
            }
            return ret;
        }

        /**
         * Builds a fresh 96 marker over the given content and copies the three int words, so later
         * marks on one marker do not reach the other.
         */
        public ContentMarker96<T> duplicate96(boolean maybeModified,
                ArrayInf<T> originalContent, ArrayInf<T> nowContent)
        {
            ContentMarker96<T> ret = new ContentMarker96(maybeModified, originalContent,
                    nowContent);
            ret.modifiedBits = modifiedBits;
            ret.secondMask = secondMask;
            ret.thirdMask = thirdMask;
            return ret;
        }

        /**
         * Points to factory96, so the factory builds ContentMarker96 rather than the inherited
         * factory64.
         */
        @Override
        public MarkerFactory<T> $getFactory()
        {
            return factory96;
        }

        /**
         * Orders by base word, then second, then third, each compared as a signed int. A word with
         * bit 31 set is negative and sorts below one with only bit 0 set. Content and
         * maybeModified take no part.
         */
        @Override
        public int $fuzzyCompareTo(EventMarker<T> bvi)
        {
            int ret = Integer.compare(modifiedBits, ((FieldRec._96) bvi).$32());
            if (ret != 0)
                return ret;
            ret = Integer.compare(secondMask, ((FieldRec._96) bvi).$64());
            if (ret != 0)
                return ret;
            return Integer.compare(thirdMask, ((FieldRec._96) bvi).$96());
        }

        /**
         * Equal only when all three words match; content and the flag are ignored, which agrees
         * with $fuzzyCompareTo returning 0.
         */
        @Override
        public boolean $fuzzyEquals(EventMarker<T> bvi)
        {
            return modifiedBits == ((FieldRec._96) bvi).$32()
                    && secondMask == ((FieldRec._96) bvi).$64()
                    && thirdMask == ((FieldRec._96) bvi).$96();
        }

        /**
         * Sums the words with int wraparound. Equal markers get equal sums, but slot 0 alone and
         * slot 32 alone both give 1.
         */
        @Override
        public int $fuzzyHashCode()
        {
            return modifiedBits + secondMask + thirdMask;
        }

        /**
         * Folds the words into seed 0 through BitUtil.mixInt in fixed order and keeps the low 8
         * bits, giving a key in 0..255.
         */
        @Override
        public int $fuzzyKey()
        {
            int i = 0;
            i = BitUtil.mixInt(i, modifiedBits);
            i = BitUtil.mixInt(i, secondMask);
            i = BitUtil.mixInt(i, thirdMask);
            return i & 0xff;
        }

        /**
         * Copies made through the 64 API still keep thirdMask and stay ContentMarker96.
         */
        @Override
        public ContentMarker64Alt duplicate64(boolean maybeModified,
                ArrayInf originalContent, ArrayInf nowContent)
        {
            return duplicate96(maybeModified, originalContent, nowContent);
        }

        /**
         * Same routing for callers holding a ContentMarker32 reference.
         */
        @Override
        public ContentMarker32 duplicateWith(boolean maybeModified,
                ArrayInf originalContent, ArrayInf nowContent)
        {
            return duplicate96(maybeModified, originalContent, nowContent);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent)
        {
            return duplicate96(maybeModified, originalContent, nowContent);
        }
    }

    /**
     * Recorder for property count bigger than 32 up to 64.<br />
     */
    public static class ContentMarker64Alt<T> extends ContentMarker32<T> implements FieldRec._64_2
    {

        /**
         * Bit k stands for slot 32 + k; slots 0..31 live in the inherited modifiedBits.
         */
        protected int secondMask;

        public ContentMarker64Alt(boolean maybeModified,
                ArrayInf<T> originalContent, ArrayInf<T> nowContent)
        {
           super(maybeModified, originalContent, nowContent);
        }

        /**
         * Final, so ContentMarker96 reports this word unchanged through FieldRec._64_2.
         */
        @Override
        public final int $64()
        {
            return secondMask;
        }

        /**
         * Any index of 32 or more goes to secondMask; index 40 tests bit 8.
         */
        @Override
        public boolean $modified(int propertyIndex)
        {
            boolean ret;
            if (propertyIndex < 32)
                ret = (0 != (modifiedBits & (1 << propertyIndex)));
            else
                ret = (0 != (secondMask & (1 << (propertyIndex - 32))));
            return ret;
        }

        /**
         * Clears both words and rebinds the content. ContentMarker96 repeats these steps itself
         * instead of calling this method.
         */
        @Override
        public void $reset(boolean modified,
                ArrayInf<T> originalContent, ArrayInf<T> nowContent)
        {
            this.originalContent = originalContent;
            this.nowContent = nowContent;
            maybeModified = modified;
            modifiedBits = secondMask = 0;
        }

        /**
         * Sets all 64 bits, so $modifications gives 64 whatever the content size.
         */
        @Override
        public void $modifyAll()
        {
            maybeModified = true;
            modifiedBits = secondMask = -1;
        }

        /**
         * Idx 40 sets bit 8 of secondMask before removeUntriggered runs.
         */
        @Override
        protected void markProperty(int idx)
        {
           if (idx < 32)
               modifiedBits |= (1 << idx);
           else
               secondMask |= (1 << (idx - 32));
            removeUntriggered();
        }

        @Override
        public int $modifications()
        {
            return Integer.bitCount(modifiedBits) + Integer.bitCount(secondMask);
        }

        /**
         * secondMask is read first, so any mark at 32 or above decides the result with an offset
         * of 32.
         */
        @Override
        public int $firstModifiedPos()
        {
            int pos;
            pos = BitUtil.bitLengthInt(secondMask);
            if (pos != 0)
                return pos += 32;
            return BitUtil.bitLengthInt(modifiedBits);
        }

        /**
         * Takes the base word's lowest set bit first and falls back to secondMask's, offset by 32.
         * It returns 0 when both yield 0.
         */
        @Override
        public int $lastModifiedPos()
        {
            int pos;
            pos = BitUtil.bitLengthInt(Integer.lowestOneBit(modifiedBits));
            if (pos != 0)
                return pos;
            pos = BitUtil.bitLengthInt(Integer.lowestOneBit(secondMask));
            if (pos != 0)
                return 32 + pos;
            return 0;
        }

        /**
         * Per-word subset test; sub must implement FieldRec._64_2.
         */
        @Override
        public boolean $cover(EventMarker<T> sub)
        {
            int a = modifiedBits, b = secondMask;
            int a2 = ((FieldRec._64_2) sub).$32(), b2 = ((FieldRec._64_2) sub).$64();
            return (a | a2) == a2 && (b | b2) == b2;
        }

        /**
         * Unlike ContentMarker96, the base word is listed in full before the second word, so the
         * indices come out ascending.
         */
        @Override
        public IntStack $covered(EventMarker<T> sub)
        {
            IntStack ret = new IntStack();
            // Here len limits the second word: size 40 gives (39 & 31) + 1 = 8, so slots 32..39
            // are checked.
            int len = (originalContent.size() - 1 & 0x1f) + 1;
            int a = modifiedBits ^ ((FieldRec._64_2) sub).$32();
            int b = secondMask ^ ((FieldRec._64_2) sub).$64();
            for (int i = 0; i < 32; i++)
            {
                if (((a >> i) & 1) != 0)
                    ret.push(i);
            }
            for (int i = 0; i < len; i++)
            {
                if (((b >> i) & 1) != 0)
                    ret.push(32 | i);
            }
            return ret;
        }

        @Override
        public IntStack $modified()
        {
            IntStack ret = new IntStack();
            int len = (originalContent.size() - 1 & 0x1f) + 1;
            int a = modifiedBits;
            int b = secondMask;
            for (int i = 0; i < 32; i++)
            {
                if (((a >> i) & 1) != 0)
                    ret.push(i);
            }
            for (int i = 0; i < len; i++)
            {
                if (((b >> i) & 1) != 0)
                    ret.push(32 | i);
            }
            return ret;
        }

        /**
         * Copies both words into a new marker over the given content; ContentMarker96 overrides
         * this to return its own type.
         */
        public ContentMarker64Alt<T> duplicate64(boolean maybeModified,
                ArrayInf<T> originalContent, ArrayInf<T> nowContent)
        {
            ContentMarker64Alt<T> ret = new ContentMarker64Alt(maybeModified, originalContent,
                    nowContent);
            ret.modifiedBits = modifiedBits;
            ret.secondMask = secondMask;
            return ret;
        }

        @Override
        public MarkerFactory<T> $getFactory()
        {
            return factory64;
        }

        /**
         * Lexicographic comparison of the base word, then the second word, each signed.
         */
        @Override
        public int $fuzzyCompareTo(EventMarker<T> bvi)
        {
            int ret = Integer.compare(modifiedBits, ((FieldRec._64_2) bvi).$32());
            if (ret != 0)
                return ret;
            return Integer.compare(secondMask, ((FieldRec._64_2) bvi).$64());
        }

        @Override
        public boolean $fuzzyEquals(EventMarker<T> bvi)
        {
            return modifiedBits == ((FieldRec._64_2) bvi).$32()
                    && secondMask == ((FieldRec._64_2) bvi).$64();
        }

        /**
         * Sum with wraparound; slot 0 alone and slot 32 alone both hash to 1.
         */
        @Override
        public int $fuzzyHashCode()
        {
            return modifiedBits + secondMask;
        }

        /**
         * Mixes both words from seed 0 and keeps 8 bits, giving a range of 0..255.
         */
        @Override
        public int $fuzzyKey()
        {
            int i = 0;
            i = BitUtil.mixInt(i, modifiedBits);
            i = BitUtil.mixInt(i, secondMask);
            return i & 0xff;
        }

        @Override
        public IntStack $united(EventMarker<T>... subs)
        {
            IntStack ret = new IntStack();
            int len = (originalContent.size() - 1 & 0x1f) + 1;
            int a = modifiedBits, b = secondMask;
            for (int j = 0, len2 = subs.length; j < len2; ++j)
            {
                a |= ((FieldRec._64_2) subs[j]).$32();
                b |= ((FieldRec._64_2) subs[j]).$64();
            }
            for (int i = 0; i < 32; i++)
            {
                if (((a >> i) & 1) != 0)
                    ret.push(i);
            }
            for (int i = 0; i < len; i++)
            {
                if (((b >> i) & 1) != 0)
                    ret.push(32 | i);
            }
            return ret;
        }

        /**
         * A single sub with no marks empties the result.
         */
        @Override
        public IntStack $intersected(EventMarker<T>... subs)
        {
            IntStack ret = new IntStack();
            int len = (originalContent.size() - 1 & 0x1f) + 1;
            int a = modifiedBits, b = secondMask;
            for (int j = 0, len2 = subs.length; j < len2; ++j)
            {
                a &= ((FieldRec._64_2) subs[j]).$32();
                b &= ((FieldRec._64_2) subs[j]).$64();
            }
            for (int i = 0; i < 32; i++)
            {
                if (((a >> i) & 1) != 0)
                    ret.push(i);
            }
            for (int i = 0; i < len; i++)
            {
                if (((b >> i) & 1) != 0)
                    ret.push(32 | i);
            }
            return ret;
        }

        /**
         * Own 0b1100 and sub 0b1010 give AND 0b1000 and OR 0b1110, whose XOR 0b0110 lists slots 1
         * and 2.
         */
        @Override
        public IntStack $xor(EventMarker<T>... subs)
        {
            IntStack ret = new IntStack();
            int len = (originalContent.size() - 1 & 0x1f) + 1;
            int a = modifiedBits, b = secondMask;
            int a2 = a, b2 = b;
            for (int j = 0, len2 = subs.length; j < len2; ++j)
            {
                int o1 = ((FieldRec._64_2) subs[j]).$32(), o2 = ((FieldRec._64_2) subs[j]).$64();
                a &= o1;
                b &= o2;
                a2 |= o1;
                b2 |= o2;
            }
            a = a ^ a2;
            b = b ^ b2;
            for (int i = 0; i < 32; i++)
            {
                if (((a >> i) & 1) != 0)
                    ret.push(i);
            }
            for (int i = 0; i < len; i++)
            {
                if (((b >> i) & 1) != 0)
                    ret.push(32 | i);
            }
            return ret;
        }

        /**
         * a2 and b2 hold the own words while a and b shrink to the intersection; a slot is listed
         * when it is set in the former but not the latter.
         */
        @Override
        public IntStack $exceptIntersection(EventMarker<T>... subs)
        {
            IntStack ret = new IntStack();
            int len = (originalContent.size() - 1 & 0x1f) + 1;
            int a = modifiedBits, b = secondMask;
            int a2 = a, b2 = b;
            for (int j = 0, len2 = subs.length; j < len2; ++j)
            {
                a &= ((FieldRec._64_2) subs[j]).$32();
                b &= ((FieldRec._64_2) subs[j]).$64();
            }
            for (int i = 0; i < 32; i++)
            {
                if (((a2 >> i) & 1) != 0)
                {
                    if (((a >> i) & 1) == 0)
                        ret.push(i);
                }
            }
            for (int i = 0; i < len; i++)
            {
                if (((b2 >> i) & 1) != 0)
                {
                    if (((b >> i) & 1) == 0)
                        ret.push(32 | i);
                }
            }
            return ret;
        }

        /**
         * Through dynamic dispatch, a ContentMarker96 receiver reaches its own duplicate64.
         */
        @Override
        public ContentMarker32 duplicateWith(boolean maybeModified,
                ArrayInf originalContent, ArrayInf nowContent)
        {
            return duplicate64(maybeModified, originalContent, nowContent);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent)
        {
            return duplicate64(maybeModified, originalContent, nowContent);
        }
    }

    /**
     * Shared, stateless factory. Each getInstance call returns a new ContentMarker64Alt over the
     * passed content.
     */
    protected static final MarkerFactory factory64 = new MarkerFactories.MarkerFactoryBase()
    {
        @Override
        public EventMarker getInstance(boolean maybeModified,
                ArrayInf originalContent, ArrayInf nowContent)
        {
            return new ContentMarker64Alt<>(maybeModified, originalContent, nowContent);
        }
    };

    /**
     * Same as factory64 for ContentMarker96; $getFactory of that class returns it.
     */
    protected static final MarkerFactory factory96 = new MarkerFactories.MarkerFactoryBase()
    {
        @Override
        public EventMarker getInstance(boolean maybeModified,
                ArrayInf originalContent, ArrayInf nowContent)
        {
            return new ContentMarker96<>(maybeModified, originalContent, nowContent);
        }
    };

}
