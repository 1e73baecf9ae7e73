package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.FieldRec;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.event.EventTrigger;

import java.util.Date;

// Holds the 64- and 96-bit field marker variants, which record modifications for large bean properties.
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class FieldMarkers2 implements MarkerFactoryProvider {

    /**
     * Two-argument getInstance always builds a marker with beforeRecycled set to false; subclasses
     * supply only the three-argument form.
     */
    public static abstract class MarkerFactoryBase<T> implements MarkerFactory<T> {

        @Override
        public EventMarker<T> getInstance(ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            return getInstance(false, originalContent, nowContent);
        }
    }

    protected static final MarkerFactory factory64 = new MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean beforeRecycled, ArrayInf originalContent, ArrayInf nowContent) {
            return new FieldMarker64<>(beforeRecycled, originalContent, nowContent);
        }
    };

    /**
     * Tracks up to 64 field indices: the inherited modifiedMask holds indices 0..31 and upperBits
     * holds 32..63, one bit per index.
     */
    public static class FieldMarker64<T> extends FieldMarker32<T> implements FieldRec._64_2 {

        protected int upperBits;

        public FieldMarker64(boolean beforeRecycled, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(beforeRecycled, originalContent, nowContent);
        }

        @Override
        public final int $64() {
            return upperBits;
        }

        @Override
        public boolean $modified(int idx) {
            // idx is expected in 0..63; the second word is addressed by idx - 32, so index 40
            // tests bit 8 of upperBits.
            if (idx < 32) {
                return (modifiedMask & (1 << idx)) != 0;
            } else return (upperBits & (1 << (idx - 32))) != 0;
        }

        @Override
        public void $reset(boolean beforeRecycled, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            this.originalContent = originalContent;
            // Every word must be cleared here, otherwise a recycled marker would carry bits over
            // from its previous use.
            this.maybeModified = beforeRecycled;
            modifiedMask = 0;
            upperBits = 0;
        }

        @Override
        public void $modifyAll() {
            maybeModified = true;
            // Sets all 32 bits of each word, including positions past the content size; the
            // listing methods trim the upper word by size.
            modifiedMask = upperBits = -1;
        }

        @Override
        protected void markModified(int idx) {
            if (idx < 32) {
                modifiedMask |= (1 << idx);
            } else upperBits |= (1 << (idx - 32));
            // The bit is set before removeUntriggered runs, so that call sees the index as
            // modified.
            removeUntriggered();
        }

        @Override
        public int $modifications() {
            return Integer.bitCount(modifiedMask) + Integer.bitCount(upperBits);
        }

        @Override
        public int $firstModifiedPos() {
            // The upper word is tried first, so the result comes from the highest non-empty word;
            // modifiedMask is consulted only when bitLengthInt reports 0 for upperBits.
            int len;
            if ((len = BitUtil.bitLengthInt(upperBits)) != 0) {
                return 32 + len;
            } else return BitUtil.bitLengthInt(modifiedMask);
        }

        @Override
        public int $lastModifiedPos() {
            int len;
            // lowestOneBit keeps only the lowest set bit, so the lower word wins here; e.g.
            // modifiedMask 0b1000 gives bitLengthInt(8).
            if ((len = BitUtil.bitLengthInt(Integer.lowestOneBit(modifiedMask))) != 0) {
                return len;
            } else if ((len = BitUtil.bitLengthInt(Integer.lowestOneBit(upperBits))) != 0) {
                return 32 + len;
            } else return 0;
        }

        @Override
        public boolean $cover(EventMarker<T> rec) {
            // True when every bit of this marker is also set in rec, word by word; rec must be a
            // FieldRec._64_2 or the cast throws ClassCastException.
            int thisMod = modifiedMask;
            int thiThUpperMod = upperBits;
            int thatMod = ((FieldRec._64_2)rec).$32();
            int thatUpperMod = ((FieldRec._64_2)rec).$64();
            return (thisMod | thatMod) == thatMod && (thiThUpperMod | thatUpperMod) == thatUpperMod;
        }

        @Override
        public IntStack $covered(EventMarker<T> theRec) {
            IntStack st = new IntStack();
            // Only the low size % 32 bits of the upper word are listed; a size of 40 gives 8, so
            // indices 32..39 are scanned.
            int beatBits = originalContent.size() & 0x1f;
            // XOR keeps indices set in exactly one of the two markers, whichever side holds them.
            int mask = modifiedMask ^ ((FieldRec._64_2)theRec).$32();
            int upperMask = upperBits ^ ((FieldRec._64_2)theRec).$64();
            // All low-word indices are pushed before any upper-word index, so the stack is in
            // ascending index order.
            for(int i = 0; i < 32; ++i) {
                if(((mask >> i) & 1) != 0) st.push(i);
            }
            for(int i = 0; i < beatBits; ++i) {
                if(((upperMask >> i) & 1) != 0) st.push(32 | i);
            }
            return st;
        }

        @Override
        public IntStack $modified() {
            IntStack st = new IntStack();
            int beatBits = originalContent.size() & 0x1f;
            int mask = modifiedMask;
            int upperMask = upperBits;
            for(int i = 0; i < 32; ++i) {
                if(((mask >> i) & 1) != 0) st.push(i);
            }
            for(int i = 0; i < beatBits; ++i) {
                if(((upperMask >> i) & 1) != 0) st.push(32 | i);
            }
            return st;
        }

        @Override
        public int $fuzzyCompareTo(EventMarker<T> o) {
            // The low word decides first; upperBits is compared only when the low words are equal.
            int d = modifiedMask - ((FieldRec._64_2)o).$32();
            if(d != 0) return d;
            return upperBits - ((FieldRec._64_2)o).$64();
        }

        @Override
        public boolean $fuzzyEquals(EventMarker<T> o) {
            return modifiedMask == ((FieldRec._64_2)o).$32() && upperBits == ((FieldRec._64_2)o).$64();
        }

        @Override
        public int $fuzzyHashCode() {
            // Equal markers have equal words, so this sum agrees with $fuzzyEquals.
            return modifiedMask + upperBits;
        }

        @Override
        public int $fuzzyKey() {
            // The mask limits the key to 0..255.
            return BitUtil.mixInt(BitUtil.mixInt(0, modifiedMask), upperBits) & 0xff;
        }

        @Override
        public IntStack $united(EventMarker<T>... recs) {
            IntStack st = new IntStack();
            int beat32 = modifiedMask;
            int beat64 = upperBits;
            int beatBits = originalContent.size() & 0x1f;
            // With no recs the result is just this marker's own indices.
            for(EventMarker<T> r : recs) {
                beat32 |= ((FieldRec._64_2)r).$32();
                beat64 |= ((FieldRec._64_2)r).$64();
            }
            for (int i = 0; i < 32; ++i) {
                if (((beat32 >> i) & 1) != 0) st.push(i);
            }
            for (int i = 0; i < beatBits; ++i) {
                int mask = beat64;
                if (((mask >> i) & 1) != 0) st.push(i | 32);
            }
            return st;
        }

        @Override
        public IntStack $intersected(EventMarker<T>... recs) {
            IntStack st = new IntStack();
            int beat32 = modifiedMask;
            int beat64 = upperBits;
            int beatBits = originalContent.size() & 0x1f;
            // With no recs the result is just this marker's own indices.
            for(EventMarker<T> r : recs) {
                beat32 &= ((FieldRec._64_2)r).$32();
                beat64 &= ((FieldRec._64_2)r).$64();
            }
            for (int i = 0; i < 32; ++i) {
                if (((beat32 >> i) & 1) != 0) st.push(i);
            }
            for (int i = 0; i < beatBits; ++i) {
                int mask = beat64;
                if (((mask >> i) & 1) != 0) st.push(i | 32);
            }
            return st;
        }

        @Override
        public IntStack $xor(EventMarker<T>... recs) {
            IntStack st = new IntStack();
            int beat32 = modifiedMask;
            int beat64 = upperBits;
            int beatBits = originalContent.size() & 0x1f;
            // The result holds indices set in some but not all markers: OR of all minus AND of
            // all. For this 0b110 and one rec 0b011, AND is 0b010, OR is 0b111, giving 0b101. With
            // no recs AND equals OR and the result is empty.
            int beatOr32 = beat32;
            int beatOr64 = beat64;
            for(EventMarker<T> r : recs) {
                int i, i64;
                beat32 &= (i = ((FieldRec._64_2)r).$32());
                beat64 &= (i64 = ((FieldRec._64_2)r).$64());
                beatOr32 |= i;
                beatOr64 |= i64;
            }
            int bit32 = beat32 ^ beatOr32;
            int bit64 = beat64 ^ beatOr64;
            for (int i = 0; i < 32; ++i) {
                if (((bit32 >> i) & 1) != 0) st.push(i);
            }
            for (int i = 0; i < beatBits; ++i) {
                if (((bit64 >> i) & 1) != 0) st.push(i | 32);
            }
            return st;
        }

        @Override
        public IntStack $exceptIntersection(EventMarker<T>... recs) {
            IntStack st = new IntStack();
            int beat32 = modifiedMask;
            int beat64 = upperBits;
            int beatBits = originalContent.size() & 0x1f;
            // Lists indices this marker holds that are not shared by every rec; for this 0b110 and
            // rec 0b011 only index 2 is pushed. With no recs nothing is pushed.
            int beat32Ori = beat32;
            int beat64Ori = beat64;
            for(EventMarker<T> r : recs) {
                beat32 &= ((FieldRec._64_2)r).$32();
                beat64 &= ((FieldRec._64_2)r).$64();
            }
            for (int i = 0; i < 32; ++i) {
                if (((beat32Ori >> i) & 1) != 0 && ((beat32 >> i) & 1) == 0) st.push(i);
            }
            for (int i = 0, beat = beat64Ori; i < beatBits; ++i) {
                if (((beat >> i) & 1) != 0 && ((beat64 >> i) & 1) == 0) st.push(i | 32);
            }
            return st;
        }

        public FieldMarker64<T> copyState(boolean onExport, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            // The new marker gets the given contents; onExport becomes its beforeRecycled flag,
            // and only the bit words are copied.
            FieldMarker64<T> rec = new FieldMarker64<>(onExport, originalContent, nowContent);
            rec.modifiedMask = modifiedMask;
            rec.upperBits = upperBits;
            return rec;
        }

        @Override
        public boolean $modifyDate(int idx, int subIndex, Date obj) {
            // The whole field idx is marked; subIndex and obj are not looked at, and the call
            // always reports true.
            markModified(idx);
            return true;
        }

        @Override
        public boolean $modifyObject(int idx, int retu, Object obj) {
            markModified(idx);
            return true;
        }

        @Override
        public boolean $contentModify(int idx, int modifiedIdx, EventTrigger event) {
            // Content-level changes are never recorded by this marker.
            return false;
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            // Copies and recycled instances made through this factory keep the 64-bit width.
            return factory64;
        }

        @Override
        public FieldMarker32 copyInt(boolean onExport, ArrayInf originalContent, ArrayInf nowContent) {
            return copyState(onExport, originalContent, nowContent);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean onExport, ArrayInf originalContent, ArrayInf nowContent) {
            return copyState(onExport, originalContent, nowContent);
        }
    }

    protected static final MarkerFactory factory96 = new MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean beforeRecycled, ArrayInf originalContent, ArrayInf nowContent) {
            return new FieldMarker96<>(beforeRecycled, originalContent, nowContent);
        }
    };

    /**
     * Adds topBits for indices 64..95 on top of the two inherited words.
     */
    public static class FieldMarker96<T> extends FieldMarker64<T> implements FieldRec._96 {

        protected int topBits;

        public FieldMarker96(boolean beforeRecycled, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(beforeRecycled, originalContent, nowContent);
        }

        @Override
        public final int $96() {
            return topBits;
        }

        @Override
        public boolean $modified(int idx) {
            // idx is expected in 0..95; index 70 tests bit 6 of topBits.
            if (idx < 32) {
                return (modifiedMask & (1 << idx)) != 0;
            } else if (idx < 64) {
                return (upperBits & (1 << (idx - 32))) != 0;
            } else return (topBits & (1 << (idx - 64))) != 0;
        }

        @Override
        public void $reset(boolean beforeRecycled, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            this.originalContent = originalContent;
            this.maybeModified = beforeRecycled;
            modifiedMask = 0;
            upperBits = 0;
            topBits = 0;
        }

        @Override
        public void $modifyAll() {
            maybeModified = true;
            modifiedMask = upperBits = topBits = -1;
        }

        @Override
        protected void markModified(int idx) {
            if (idx < 32) {
                modifiedMask |= (1 << idx);
            } else if (idx < 64) {
                upperBits |= (1 << (idx - 32));
            } else topBits |= (1 << (idx - 64));
            removeUntriggered();
        }

        @Override
        public int $modifications() {
            return Integer.bitCount(modifiedMask) + Integer.bitCount(upperBits) + Integer.bitCount(topBits);
        }

        @Override
        public int $firstModifiedPos() {
            int len;
            // The top word is tried first, then upperBits, then modifiedMask, so the highest
            // non-empty word decides.
            if ((len = BitUtil.bitLengthInt(topBits)) != 0) {
                return 64 + len;
            } else if ((len = BitUtil.bitLengthInt(upperBits)) != 0) {
                return 32 + len;
            } else return BitUtil.bitLengthInt(modifiedMask);
        }

        @Override
        public int $lastModifiedPos() {
            int len;
            // Words are tried from lowest to highest, so the lowest modified index decides; 0 is
            // returned when bitLengthInt reports 0 for all three.
            if ((len = BitUtil.bitLengthInt(Integer.lowestOneBit(modifiedMask))) != 0) {
                return len;
            } else if ((len = BitUtil.bitLengthInt(Integer.lowestOneBit(upperBits))) != 0) {
                return 32 + len;
            } else if ((len = BitUtil.bitLengthInt(Integer.lowestOneBit(topBits))) != 0) {
                return 64 + len;
            } else return 0;
        }

        @Override
        public boolean $cover(EventMarker<T> rec) {
            int thisMod = modifiedMask;
            int thiThUpperMod = upperBits;
            int thiToThrdUpperMask = topBits;
            // rec must be a FieldRec._96; a plain FieldMarker64 argument makes the cast throw
            // ClassCastException.
            int thatMod = ((FieldRec._96)rec).$32();
            int thatUpperMod = ((FieldRec._96)rec).$64();
            int thatToThrdUpperMod = ((FieldRec._96)rec).$96();
            return (thisMod | thatMod) == thatMod &&
                    (thiThUpperMod | thatUpperMod) == thatUpperMod &&
                    (thiToThrdUpperMask | thatToThrdUpperMod) == thatToThrdUpperMod;
        }

        @Override
        public IntStack $covered(EventMarker<T> theRec) {
            IntStack st = new IntStack();
            // For a size of 70 only bits 0..5 of topBits, i.e. indices 64..69, are scanned.
            int beatBits = originalContent.size() & 0x1f;
            int mask = modifiedMask ^ ((FieldRec._96)theRec).$32();
            int upperMask = upperBits ^ ((FieldRec._96)theRec).$64();
            int thrdToFrthMask = topBits ^ ((FieldRec._96)theRec).$96();
            // Both full words share one loop, so indices are pushed interleaved: 0, 32, 1, 33, and
            // so on, not in ascending order.
            for(int i = 0; i < 32; ++i) {
                if(((mask >> i) & 1) != 0) st.push(i);
                if(((upperMask >> i) & 1) != 0) st.push(32 | i);
            }
            for(int i = 0; i < beatBits; ++i) {
                if(((thrdToFrthMask >> i) & 1) != 0) st.push(64 | i);
            }
            return st;
        }

        @Override
        public IntStack $modified() {
            IntStack st = new IntStack();
            int beatBits = originalContent.size() & 0x1f;
            int mask = modifiedMask;
            int upperMask = upperBits;
            int thrdToFrthMask = topBits;
            for(int i = 0; i < 32; ++i) {
                if(((mask >> i) & 1) != 0) st.push(i);
                if(((upperMask >> i) & 1) != 0) st.push(32 | i);
            }
            for(int i = 0; i < beatBits; ++i) {
                if(((thrdToFrthMask >> i) & 1) != 0) st.push(64 | i);
            }
            return st;
        }

        @Override
        public int $fuzzyCompareTo(EventMarker<T> o) {
            int d = modifiedMask - ((FieldRec._96)o).$32();
            if(d != 0) return d;
            d = upperBits - ((FieldRec._96)o).$64();
            if(d != 0) return d;
            return topBits - ((FieldRec._96)o).$96();
        }

        @Override
        public boolean $fuzzyEquals(EventMarker<T> o) {
            return modifiedMask == ((FieldRec._96)o).$32() &&
                    upperBits == ((FieldRec._96)o).$64() &&
                     topBits == ((FieldRec._96)o).$96();
        }

        @Override
        public int $fuzzyHashCode() {
            return modifiedMask + upperBits + topBits;
        }

        @Override
        public int $fuzzyKey() {
            return BitUtil.mixInt(BitUtil.mixInt(BitUtil.mixInt(0, modifiedMask), upperBits), topBits) & 0xff;
        }

        /**
         * Unlike the inherited copyState, this also carries topBits over.
         */
        public FieldMarker96<T> copyInstance(boolean onExport, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            FieldMarker96<T> rec = new FieldMarker96<>(onExport, originalContent, nowContent);
            rec.modifiedMask = modifiedMask;
            rec.upperBits = upperBits;
            rec.topBits = topBits;
            return rec;
        }

        @Override
        public boolean $modifyDate(int idx, int subIndex, Date obj) {
            markModified(idx);
            return true;
        }

        @Override
        public boolean $modifyObject(int idx, int retu, Object obj) {
            markModified(idx);
            return true;
        }

        @Override
        public boolean $contentModify(int idx, int modifiedIdx, EventTrigger event) {
            return false;
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return factory96;
        }

        @Override
        public IntStack $united(EventMarker<T>... recs) {
            IntStack st = new IntStack();
            int beat32 = modifiedMask;
            int beat64 = upperBits;
            int beat96 = topBits;
            int beatBits = originalContent.size() & 0x1f;
            for(EventMarker<T> r : recs) {
                beat32 |= ((FieldRec._96)r).$32();
                beat64 |= ((FieldRec._96)r).$64();
                beat96 |= ((FieldRec._96)r).$96();
            }
            for (int i = 0; i < 32; ++i) {
                if (((beat32 >> i) & 1) != 0) st.push(i);
                if (((beat64 >> i) & 1) != 0) st.push(i | 32);
            }
            for (int i = 0; i < beatBits; ++i) {
                if (((beat96 >> i) & 1) != 0) st.push(i | 64);
            }
            return st;
        }

        @Override
        public IntStack $intersected(EventMarker<T>... recs) {
            IntStack st = new IntStack();
            int beat32 = modifiedMask;
            int beat64 = upperBits;
            int beat96 = topBits;
            int beatBits = originalContent.size() & 0x1f;
            for(EventMarker<T> r : recs) {
                beat32 &= ((FieldRec._96)r).$32();
                beat64 &= ((FieldRec._96)r).$64();
                beat96 &= ((FieldRec._96)r).$96();
            }
            for (int i = 0; i < 32; ++i) {
                if (((beat32 >> i) & 1) != 0) st.push(i);
                if (((beat64 >> i) & 1) != 0) st.push(i | 32);
            }
            for (int i = 0; i < beatBits; ++i) {
                if (((beat96 >> i) & 1) != 0) st.push(i | 64);
            }
            return st;
        }

        @Override
        public IntStack $xor(EventMarker<T>... recs) {
            IntStack st = new IntStack();
            int beat32 = modifiedMask;
            int beat64 = upperBits;
            int beat96 = topBits;
            int beatBits = originalContent.size() & 0x1f;
            // Same rule as the 64-bit form: indices set in some but not all markers, empty when no
            // recs are given.
            int beatOr32 = beat32;
            int beatOr64 = beat64;
            int beatOr96 = beat96;
            for(EventMarker<T> r : recs) {
                int i, i64, i96;
                beat32 &= (i = ((FieldRec._96)r).$32());
                beat64 &= (i64 = ((FieldRec._96)r).$64());
                beat96 &= (i96 = ((FieldRec._96)r).$96());
                beatOr32 |= i;
                beatOr64 |= i64;
                beatOr96 |= i96;
            }
            int bit32 = beat32 ^ beatOr32;
            int bit64 = beat64 ^ beatOr64;
            int bit96 = beat96 ^ beatOr96;
            for (int i = 0; i < 32; ++i) {
                if (((bit32 >> i) & 1) != 0) st.push(i);
                if (((bit64 >> i) & 1) != 0) st.push(i | 32);
            }
            for (int i = 0; i < beatBits; ++i) {
                if (((bit96 >> i) & 1) != 0) st.push(i | 64);
            }
            return st;
        }

        @Override
        public IntStack $exceptIntersection(EventMarker<T>... recs) {
            IntStack st = new IntStack();
            int beat32 = modifiedMask;
            int beat64 = upperBits;
            int beat96 = topBits;
            int beatBits = originalContent.size() & 0x1f;
            // Indices this marker holds that not every rec shares; empty when no recs are given.
            int beat32Ori = beat32;
            int beat64Ori = beat64;
            int beat96Ori = beat96;
            for(EventMarker<T> r : recs) {
                beat32 &= ((FieldRec._96)r).$32();
                beat64 &= ((FieldRec._96)r).$64();
                beat96 &= ((FieldRec._96)r).$96();
            }
            for (int i = 0; i < 32; ++i) {
                if (((beat32Ori >> i) & 1) != 0 && ((beat32 >> i) & 1) == 0) st.push(i);
                if (((beat64Ori >> i) & 1) != 0 && ((beat64 >> i) & 1) == 0) st.push(i | 32);
            }
            for (int i = 0; i < beatBits; ++i) {
                if (((beat96Ori >> i) & 1) != 0 && ((beat96 >> i) & 1) == 0) st.push(i | 64);
            }
            return st;
        }

        @Override
        public FieldMarker64 copyState(boolean onExport, ArrayInf originalContent, ArrayInf nowContent) {
            // Routed to copyInstance so a copy made through the 64-bit entry point still keeps
            // topBits.
            return copyInstance(onExport, originalContent, nowContent);
        }

        @Override
        public FieldMarker32 copyInt(boolean onExport, ArrayInf originalContent, ArrayInf nowContent) {
            // Routed to copyInstance so a copy made through the 32-bit entry point still keeps
            // topBits.
            return copyInstance(onExport, originalContent, nowContent);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean onExport, ArrayInf originalContent, ArrayInf nowContent) {
            return copyInstance(onExport, originalContent, nowContent);
        }
    }

}
