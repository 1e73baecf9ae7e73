package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.FieldRec;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.IntStack;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class FieldMarkers
    implements MarkerFactoryProvider
{
    /**
     * Marker that keeps up to 256 property flags in four 64-bit words.
     */
    public static class Marker256<T>
        extends Marker192<T>
        implements FieldRec._256
    {
        protected long bits256;

        public Marker256(boolean maybeModified,
                         ArrayInf<T> originalContent,
                         ArrayInf<T> nowContent)
        {
            super(maybeModified, originalContent, nowContent);
        }

        @Override
        public final long $$256()
        {
            return bits256;
        }

        @Override
        public boolean $modified(int index)
        {
            // Index 0..63 maps to bits64, 64..127 to bits128, 128..191 to bits192 and 192..255 to
            // bits256, so index 200 tests bit 8 of bits256. Java uses only the low six bits of a
            // long shift count, so the index is expected to stay in 0..255.
            if (index < 128) {
                if (index < 64) {
                    return 0L != ((1L << index) & bits64);
                } else {
                    return 0L != ((1L << index - 64) & bits128);
                }
            } else if (index < 192) {
                return 0L != ((1L << index - 128) & bits192);
            } else {
                return 0L != ((1L << index - 192) & bits256);
            }
        }

        @Override
        public void $reset(boolean maybeModified,
                           ArrayInf<T> originalContent,
                           ArrayInf<T> nowContent)
        {
            // All four words are cleared so that a reused marker carries no flags from its
            // previous use.
            this.originalContent = originalContent;
            this.nowContent = nowContent;
            this.maybeModified = maybeModified;
            this.bits64 = 0L;
            this.bits128 = 0L;
            this.bits192 = 0L;
            this.bits256 = 0L;
        }

        @Override
        public void $modifyAll()
        {
            maybeModified = true;
            // -1L has all 64 bits set, so every one of the 256 positions reads as modified.
            bits64 = -1L;
            bits128 = -1L;
            bits192 = -1L;
            bits256 = -1L;
        }

        @Override
        protected void markProperty(int index)
        {
            if (index < 128) {
                if (index < 64) {
                    bits64 |= (1L << index);
                } else {
                    bits128 |= (1L << (index - 64));
                }
            } else if (index < 192) {
                bits192 |= (1L << (index - 128));
            } else {
                bits256 |= (1L << (index - 192));
            }
            removeUntriggered();
        }

        @Override
        public int $modifications()
        {
            // The result ranges from 0 to 256.
            return Long.bitCount(bits64)
                   + Long.bitCount(bits128)
                   + Long.bitCount(bits192)
                   + Long.bitCount(bits256);
        }

        @Override
        public int $firstModifiedPos()
        {
            // Scans from the highest word down. The first word giving a nonzero result wins,
            // offset by that word's base of 192, 128 or 64, while the lowest word's result is
            // returned without an offset.
            int res = BitUtil.bitLengthLong(bits256);
            if (0 != res) {
                return res + 192;
            }
            res = BitUtil.bitLengthLong(bits192);
            if (0 != res) {
                return res + 128;
            }
            res = BitUtil.bitLengthLong(bits128);
            if (0 != res) {
                return res + 64;
            }
            return BitUtil.bitLengthLong(bits64);
        }

        @Override
        public int $lastModifiedPos()
        {
            // Long.lowestOneBit keeps only the lowest set bit of a word, or 0 for an empty word.
            // Words are scanned from the lowest upward, the opposite order to $firstModifiedPos.
            int res = BitUtil.bitLengthLong(Long.lowestOneBit(bits64));
            if (0 != res) {
                return res;
            }
            res = BitUtil.bitLengthLong(Long.lowestOneBit(bits128));
            if (0 != res) {
                return res + 64;
            }
            res = BitUtil.bitLengthLong(Long.lowestOneBit(bits192));
            if (0 != res) {
                return res + 128;
            }
            res = BitUtil.bitLengthLong(Long.lowestOneBit(bits256));
            if (0 != res) {
                return res + 192;
            }
            // Every earlier word was empty and res is 0 here, so a marker with no flags returns 0.
            return res;
        }

        @Override
        public boolean $cover(EventMarker<T> aSibling)
        {
            long old64 = bits64;
            long old128 = bits128;
            long old192 = bits192;
            long old256 = bits256;
            // The sibling must implement FieldRec._256, and any other marker fails this cast with
            // a ClassCastException.
            FieldRec._256 r = (FieldRec._256)aSibling;
            long c = r.$$64();
            long d = r.$$128();
            long e = r.$$192();
            long f = r.$$256();
            // ORing this marker's word into the sibling's changes it only if this marker has a
            // flag the sibling lacks, so true means every flag here is also set in the sibling.
            if ((old64 | c) != c || (old128 | d) != d || (old192 | e) != e || (old256 | f) != f) {
                return false;
            }
            return true;
        }

        @Override
        public IntStack $covered(EventMarker<T> aSibling)
        {
            final IntStack ret = new IntStack();
            int i = 0;
            // Only the fourth word is cut to the low originalContent.size() & 63 bits, while the
            // first three are always scanned in full. A size of 200 gives 200 & 63 = 8, so
            // positions 192..199 are reported. A size that is a multiple of 64 gives 0 and reports
            // none from this word.
            int lastIndex = originalContent.size() & 63;
            // XOR keeps the positions flagged in exactly one of the two markers.
            long c = bits64 ^ ((FieldRec._256)aSibling).$$64();
            long d = bits128 ^ ((FieldRec._256)aSibling).$$128();
            long e = bits192 ^ ((FieldRec._256)aSibling).$$192();
            long f = bits256 ^ ((FieldRec._256)aSibling).$$256();
            // Positions are pushed by bit within the word, then by word, so they do not come out
            // ascending: with flags 65 and 2 set, 65 is pushed before 2.
            while (i < 64) {
                if (0 != (1 & (c >> i))) {
                    ret.push(i);
                }
                if (0 != (1 & (d >> i))) {
                    ret.push(i + 64);
                }
                if (0 != (1 & (e >> i))) {
                    ret.push(i + 128);
                }
                i++;
            }

            i = 0;
            while (i < lastIndex) {
                if (0 != (1 & (f >> i))) {
                    ret.push(i + 192);
                }
                i++;
            }
            return ret;
        }

        @Override
        public IntStack $modified()
        {
            final IntStack ret = new IntStack();
            int i = 0;
            int lastIndex = originalContent.size() & 63;
            long old64 = bits64;
            long old128 = bits128;
            long old192 = bits192;
            long old256 = bits256;
            while (i < 64){
                if (0 != (1 & (old64 >> i))) {
                    ret.push(i);
                }
                if (0 != (1 & (old128 >> i))) {
                    ret.push(i + 64);
                }
                if (0 != (1 & (old192 >> i))) {
                    ret.push(i + 128);
                }
                i++;
            }

            i = 0;
            while (i < lastIndex) {
                if (0 != (1 & (old256 >> i))) {
                    ret.push(i + 192);
                }
                i++;
            }
            return ret;
        }

        @Override
        public IntStack $united(EventMarker<T>... aSiblings)
        {
            final IntStack ret = new IntStack();
            int i = 0;
            int lastIndex = originalContent.size() & 63;
            long old64 = bits64;
            long old128 = bits128;
            long old192 = bits192;
            long old256 = bits256;
            int sibCount = aSiblings.length;
            // Union of own and sibling flags; with no siblings the own flags are returned.
            for (i = 0; i < sibCount; ++i){
                FieldRec._256 r = (FieldRec._256)aSiblings[i];
                old64 |= r.$$64();
                old128 |= r.$$128();
                old192 |= r.$$192();
                old256 |= r.$$256();
            }

            i = 0;
            while (i < 64) {
                if (0 != (1 & (old64 >> i))) {
                    ret.push(i);
                }
                if (0 != (1 & (old128 >> i))) {
                    ret.push(i + 64);
                }
                if (0 != (1 & (old192 >> i))) {
                    ret.push(i + 128);
                }
                i++;
            }

            i = 0;
            while (i < lastIndex) {
                if (0 != (1 & (old256 >> i))) {
                    ret.push(i + 192);
                }
                i++;
            }
            return ret;
        }

        @Override
        public IntStack $intersected(EventMarker<T>... aSiblings)
        {
            final IntStack ret = new IntStack();
            int i = 0;
            int lastIndex = originalContent.size() & 63;
            long old64 = bits64;
            long old128 = bits128;
            long old192 = bits192;
            long old256 = bits256;
            int sibCount = aSiblings.length;
            // Intersection of own and sibling flags; with no siblings the own flags are returned.
            for (i = 0; i < sibCount; ++i) {
                FieldRec._256 r = (FieldRec._256)aSiblings[i];
                old64 &= r.$$64();
                old128 &= r.$$128();
                old192 &= r.$$192();
                old256 &= r.$$256();
            }

            i = 0;
            while (i < 64) {
                if (0 != (1 & (old64 >> i))) {
                    ret.push(i);
                }
                if (0 != (1 & (old128 >> i))) {
                    ret.push(i + 64);
                }
                if (0 != (1 & (old192 >> i))) {
                    ret.push(i + 128);
                }
                i++;
            }

            i = 0;
            while (i < lastIndex) {
                if (0 != (1 & (old256 >> i))) {
                    ret.push(i + 192);
                }
                i++;
            }
            return ret;
        }

        @Override
        public IntStack $xor(EventMarker<T>... aSiblings)
        {
            final IntStack ret = new IntStack();
            int i = 0;
            int lastIndex = originalContent.size() & 63;
            long old64 = bits64;
            long old128 = bits128;
            long old192 = bits192;
            long old256 = bits256;
            // Across this marker and all siblings, commons* collects the union and old* the
            // intersection, and their XOR is the flags set in some but not all. Own {3} and
            // siblings {3,5} give intersection {3}, union {3,5}, result {5}. With no siblings the
            // result is empty.
            long commons64 = old64;
            long commons128 = old128;
            long commons192 = old192;
            long commons256 = old256;
            int sibCount = aSiblings.length;
            for (i = 0; i < sibCount; ++i) {
                FieldRec._256 r = (FieldRec._256)aSiblings[i];
                long f = r.$$64();
                long g = r.$$128();
                long h = r.$$192();
                long k = r.$$256();
                old64 &= f;
                old128 &= g;
                old192 &= h;
                old256 &= k;
                commons64 |= f;
                commons128 |= g;
                commons192 |= h;
                commons256 |= k;
            }

            // bits set in some, but not all, of the markers
            long diff64 = old64 ^ commons64;
            long diff128 = old128 ^ commons128;
            long diff192 = old192 ^ commons192;
            long diff256 = old256 ^ commons256;

            i = 0;
            while (i < 64) {
                if (0 != (1 & (diff64 >> i))) {
                    ret.push(i);
                }
                if (0 != (1 & (diff128 >> i))) {
                    ret.push(i + 64);
                }
                if (0 != (1 & (diff192 >> i))) {
                    ret.push(i + 128);
                }
                i++;
            }

            i = 0;
            while (i < lastIndex) {
                if (0 != (1 & (diff256 >> i))) {
                    ret.push(i + 192);
                }
                i++;
            }
            return ret;
        }

        @Override
        public IntStack $exceptIntersection(EventMarker<T>... aSiblings)
        {
            final IntStack ret = new IntStack();
            int i = 0;
            int lastIndex = originalContent.size() & 63;
            long old64 = bits64;
            long old128 = bits128;
            long old192 = bits192;
            long old256 = bits256;
            // Here commons* hold only this marker's flags and are never combined with the
            // siblings, so the result is own flags missing from the intersection. With no siblings
            // it is empty.
            long commons64 = old64;
            long commons128 = old128;
            long commons192 = old192;
            long commons256 = old256;
            int sibCount = aSiblings.length;
            for (i = 0; i < sibCount; ++i) {
                FieldRec._256 r = (FieldRec._256)aSiblings[i];
                old64 &= r.$$64();
                old128 &= r.$$128();
                old192 &= r.$$192();
                old256 &= r.$$256();
            }

            // own bits that are not in the intersection
            i = 0;
            while (i < 64) {
                if (0 != (1 & (commons64 >> i)) && 0 == (1 & (old64 >> i))) {
                    ret.push(i);
                }
                if (0 != (1 & (commons128 >> i)) && 0 == (1 & (old128 >> i))) {
                    ret.push(i + 64);
                }
                if (0 != (1 & (commons192 >> i)) && 0 == (1 & (old192 >> i))) {
                    ret.push(i + 128);
                }
                i++;
            }

            i = 0;
            while (i < lastIndex) {
                if (0 != (1 & (commons256 >> i)) && 0 == (1 & (old256 >> i))) {
                    ret.push(i + 192);
                }
                i++;
            }
            return ret;
        }

        public Marker256<T> copyWith(boolean maybeModified,
                                     ArrayInf<T> originalContent,
                                     ArrayInf<T> nowContent)
        {
            // The copy takes the content arguments, not this marker's, and copies all four words.
            final Marker256<T> ret = new Marker256<>(maybeModified, originalContent, nowContent);
            ret.bits64 = bits64;
            ret.bits128 = bits128;
            ret.bits192 = bits192;
            ret.bits256 = bits256;
            return ret;
        }

        @Override
        public MarkerFactory<T> $getFactory()
        {
            return FACTORY2;
        }

        @Override
        public int $fuzzyCompareTo(EventMarker<T> aSibling)
        {
            FieldRec._256 r = (FieldRec._256)aSibling;
            // Words are compared in the order bits64, bits128, bits192, bits256, and the first
            // differing word decides. The result is only ever -1, 0 or 1.
            long diff = bits64 - r.$$64();
            if (0 != diff) {
                return diff > 0 ? 1 : -1;
            }
            diff = bits128 - r.$$128();
            if (0 != diff) {
                return diff > 0 ? 1 : -1;
            }
            diff = bits192 - r.$$192();
            if (0 != diff) {
                return diff > 0 ? 1 : -1;
            }
            diff = bits256 - r.$$256();
            return 0 == diff ? 0 : diff > 0 ? 1 : -1;
        }

        @Override
        public boolean $fuzzyEquals(EventMarker<T> aSibling)
        {
            FieldRec._256 r = (FieldRec._256)aSibling;
            return bits64 == r.$$64()
                   && bits128 == r.$$128()
                   && bits192 == r.$$192()
                   && bits256 == r.$$256();
        }

        @Override
        public int $fuzzyHashCode()
        {
            // The sum is truncated to its low 32 bits. Markers equal under $fuzzyEquals have equal
            // words and so equal hash codes.
            return (int)(bits64 + bits128 + bits192 + bits256);
        }

        @Override
        public int $fuzzyKey()
        {
            int code = BitUtil.mixLong(0, bits64);
            code = BitUtil.mixLong(code, bits128);
            code = BitUtil.mixLong(code, bits192);
            code = BitUtil.mixLong(code, bits256);
            // Keeps the low 8 bits, so the key is in 0..255, and markers with equal words get
            // equal keys.
            return  255 & code;
        }

        @Override
        public Marker192 duplicateAs192(boolean maybeModified,
                                        ArrayInf originalContent,
                                        ArrayInf nowContent)
        {
            // All duplicateAs methods return a full Marker256, so flags above the requested width
            // are kept.
            return copyWith(maybeModified, originalContent, nowContent);
        }

        @Override
        public ContentMarker128 duplicateAs128(boolean maybeModified,
                                               ArrayInf originalContent,
                                               ArrayInf nowContent)
        {
            return copyWith(maybeModified, originalContent, nowContent);
        }

        @Override
        public ContentMarker64 duplicateAs64(boolean maybeModified,
                                             ArrayInf originalContent,
                                             ArrayInf nowContent)
        {
            return copyWith(maybeModified, originalContent, nowContent);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean maybeModified,
                                   ArrayInf originalContent,
                                   ArrayInf nowContent)
        {
            return copyWith(maybeModified, originalContent, nowContent);
        }
    }

    /**
     * Factory handed out by Marker256.$getFactory. Each getInstance call builds a new Marker256
     * from the given content.
     */
    protected static final MarkerFactory FACTORY2 = new MarkerFactories.MarkerFactoryBase()
    {
        @Override
        public EventMarker getInstance(boolean maybeModified,
                                       ArrayInf originalContent,
                                       ArrayInf nowContent)
        {
            return new Marker256<>(maybeModified, originalContent, nowContent);
        }
    };

}
