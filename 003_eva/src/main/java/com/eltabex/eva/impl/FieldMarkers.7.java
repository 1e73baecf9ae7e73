package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.FieldRec;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.IntStack;

/**
 * Markers recording which properties of a data record were modified,
 * compared between the original and the current content.
 *
 * <p>Mechanically, each marker is a mask of bit flags.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class FieldMarkers implements MarkerFactoryProvider {
    
    // FACTORY
    // =========================================================================
    
    protected static final MarkerFactory FACTORY = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            // This factory always builds the 160-position marker, whatever the content size.
            return new ContentMarker160<>(maybeModified, originalContent, nowContent);
        }
    };
    
    
    
    // 128+32 IMPL
    // =========================================================================
    
    /**
     * Marker for up to 160 properties, kept in five 32-bit words.
     */
    public static class ContentMarker160<T> 
    extends ContentMarker128Alt<T> implements FieldRec._160 {
        /**
         * Flags for positions 128..159, the fifth word after the four kept by the superclass.
         */
        protected int lastBits;
        
    // constructor
    // -------------------------------------------------------------------------
    
    public ContentMarker160(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
        super(maybeModified, originalContent, nowContent);
    }
    
    @Override
    public final int $160() { return lastBits; }
    
    
    
    // methods
    // -------------------------------------------------------------------------

    @Override 
    public boolean $modified(int pos) {
        // Positions 0..31 live in modifiedBits, 32..63 in secondMask, 64..95 in thirdMask, 96..127
        // in topBits and 128..159 in lastBits. There is no range check, and Java uses only the low
        // five bits of a shift count. So pos 161 tests bit 1 of lastBits, and a negative pos falls
        // into modifiedBits.
        if (pos < 64) {
            if (pos < 32) {
                return 0 != (modifiedBits & 1 << pos);
            } else {
                return 0 != (secondMask & 1 << (pos-32));
            }
        } else {    
            if (pos < 96) {
                return 0 != (thirdMask & 1 << (pos-64));
            } else  if (pos < 128) {
                return 0 != (topBits & 1 << (pos-96));
            } else {
                return 0 != (lastBits & 1 << (pos-128));
            }
        }
    }
    
    
    @Override
    public void $reset(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
        this.originalContent = originalContent;
        this.nowContent = nowContent;
        this.maybeModified = maybeModified;
        // All five words are cleared, lastBits included, so a reused marker starts with no flags
        // and none left over from its previous content.
        modifiedBits = 0;
        secondMask = 0;
        thirdMask = 0;
        topBits = 0;
        lastBits = 0;
    }

    @Override
    public void $modifyAll() {
        maybeModified = true;
        // -1 sets all 32 bits of each word, so $modifications then reports 160 whatever the
        // content size.
        modifiedBits = -1;
        secondMask = -1;
        thirdMask = -1;
        topBits = -1;
        lastBits = -1;
    }    
    
    @Override
    protected void markProperty(int pos) { 
        if (pos < 64) {
            if (pos < 32) {
                modifiedBits |= (1 << pos);
            } else {
                secondMask |= 1 << (pos-32);
            }
        } else {    
            if (pos < 96) {
                thirdMask |= 1 << (pos-64);
            } else  if (pos < 128) {
                topBits |= 1 << (pos-96);
            } else {
                lastBits |= 1 << (pos-128);
            }
        }
        // Runs only after the new flag is stored, so it sees the updated words.
        removeUntriggered();
    }
    
    
    @Override
    public int $modifications() {
        // bitCount counts set bits per word, so the total ranges from 0 to 160.
        return  Integer.bitCount(modifiedBits)
                + Integer.bitCount(secondMask)
                + Integer.bitCount(thirdMask)
                + Integer.bitCount(topBits)
                + Integer.bitCount(lastBits);
    }
    
    @Override
    public int $firstModifiedPos() {
        // Words are scanned from lastBits downward, so the highest-numbered non-empty word decides
        // the result and lower words are never inspected.
        int ix  = BitUtil.bitLengthInt(lastBits);
        if (ix != 0) {
            return ix + 128;
        }
        ix  = BitUtil.bitLengthInt(topBits);
        if (ix != 0) {
            return ix + 96;
        }
        ix  = BitUtil.bitLengthInt(thirdMask);
        if (ix != 0) {
            return ix + 64;
        }
         ix  = BitUtil.bitLengthInt(secondMask);
        if (ix != 0) {
            return ix + 32;
        }
        return  BitUtil.bitLengthInt(modifiedBits);
    }
    
    @Override
    public int $lastModifiedPos() {
        // Integer.lowestOneBit isolates each word's lowest flag. Words are scanned from
        // modifiedBits upward, and the result is 0 when all five words are empty.
        int ix = BitUtil.bitLengthInt(Integer.lowestOneBit(modifiedBits));
        if (ix != 0) {
            return ix;
        } else {
            ix = BitUtil.bitLengthInt(Integer.lowestOneBit(secondMask));
            if (ix != 0) {
                return 32 + ix;
            } else {
                ix = BitUtil.bitLengthInt(Integer.lowestOneBit(thirdMask));
                if (ix != 0) {
                    return 64 + ix;
                } else {
                    ix = BitUtil.bitLengthInt(Integer.lowestOneBit(topBits));
                    if (ix != 0) {
                        return 96 + ix;
                    } else {
                        ix = BitUtil.bitLengthInt(Integer.lowestOneBit(lastBits));
                        if (ix != 0) {
                            return 128 + ix;
                        } else {
                            return 0;
                        }
                    }
                }
            }
        }
    }
    
    
    @Override
    public boolean $cover(EventMarker<T> coveredRec) {
        // (this | covered) == covered holds exactly when every flag set here is also set in
        // coveredRec, so this returns true when this marker is a subset of coveredRec. The
        // non-short-circuit & evaluates all five word comparisons.
        int localBits32 = modifiedBits;
        int localBits44 = secondMask;
        int localBits96 = thirdMask;
        int localBits128 = topBits;
        int localBits160 = lastBits;
        
        // The cast fails with ClassCastException unless coveredRec also exposes five words through
        // FieldRec._160.
        FieldRec._160 coveredRecord = (FieldRec._160) coveredRec;
        
        int coveredBits32 = coveredRecord.$32();
        int coveredBits44 = coveredRecord.$64();
        int coveredBits96 = coveredRecord.$96();
        int coveredBits128 = coveredRecord.$128();
        int coveredBits160 = coveredRecord.$160();

        // ORS
        localBits32 |= coveredBits32;
        localBits44 |= coveredBits44;
        localBits96 |= coveredBits96;
        localBits128 |= coveredBits128;
        localBits160 |= coveredBits160;
        
        // EQUALS
        boolean c32 = localBits32 == coveredBits32;
        boolean c44 = localBits44 == coveredBits44;
        boolean c96 = localBits96 == coveredBits96;
        boolean c128 = localBits128 == coveredBits128;
        boolean c160 = localBits160 == coveredBits160;
        
        return c32 & c44 & c96 & c128 & c160;
    }
    
    @Override
    public IntStack $covered(EventMarker<T> coveredRec) {
        IntStack covered = new IntStack();
        int size = originalContent.size();
        int tailSize = size & (32-1);
        
        int aBits32 = this.modifiedBits;
        int aBits44 = this.secondMask;
        int aBits96 = this.thirdMask;
        int aBits128 = this.topBits;
        int aBits160 = this.lastBits;
        
        FieldRec._160 coveredRecord = (FieldRec._160) coveredRec;
        
        // XOR keeps positions flagged in exactly one of the two markers, in either direction.
        int trigBits32 = aBits32 ^ coveredRecord.$32();
        int trigBits44 = aBits44 ^ coveredRecord.$64(); 
        int trigBits96 = aBits96 ^ coveredRecord.$96();
        int trigBits128 = aBits128 ^ coveredRecord.$128();
        int trigBits160 = aBits160 ^ coveredRecord.$160();
        
        
        // Pushes are interleaved by bit index, so the stack is not in ascending order: bit 0 of
        // every word comes first (0, 32, 64, 96), then 1, 33, 65, 97, and so on. Since i < 32, 32
        // | i equals 32 + i.
        for (int i=0;i<32;i++) {
            if (((trigBits32 >> i) & 1) != 0) {
                covered.push(i);
            }  
            if (((trigBits44 >> i) & 1) != 0) {
                covered.push(32 | i);
            }
            if (((trigBits96 >> i) & 1) != 0) {
                covered.push(64 | i);
            }  
            if (((trigBits128 >> i) & 1) != 0) {
                covered.push(96 | i);
            }
        }
        // Only the low tailSize bits of lastBits are read, with tailSize = size mod 32. For
        // example, size 140 gives 12 and scans positions 128..139, while size 160 gives 0.
        for (int i=0;i<tailSize;i++) {
            if (((trigBits160 >> i) & 1) != 0) {
                covered.push(128 | i);
            }
        }
        
        return covered;
    }
    
    
    @Override
    public IntStack $modified() {
        final IntStack modified = new IntStack();
        final int size = originalContent.size();
        final int tailSize = size &  (32-1);
        
        final int bits32 = modifiedBits;
        final int bits44 = secondMask;
        final int bits96 = thirdMask;
        final int bits128 = topBits;
        final int bits160 = lastBits;
        
        for (int i=0;i<32;i++) {
            if (((bits32 >> i) & 1) != 0) {
                modified.push(i);
            }
            if (((bits44 >> i) & 1) != 0) {
                modified.push(32 | i);
            }
            if (((bits96 >> i) & 1) != 0) {
                modified.push(64 | i);
            }
            if (((bits128 >> i) & 1) != 0) {
                modified.push(96 | i);
            }
        }
        for (int i=0;i<tailSize;i++) {
            if (((bits160 >> i) & 1) != 0) {
                modified.push(128 | i);
            }
        }
        return modified;
    }
    
    
    @Override 
    public IntStack $united(EventMarker<T>... recorders) {
        
        final IntStack unioned = new IntStack();
        final int size = originalContent.size();
        final int tailSize = size &  (32-1);
        
        int bits32 = modifiedBits;
        int bits44 = secondMask;
        int bits96 = thirdMask;
        int bits128 = topBits;
        int bits160 = lastBits;
        
        // With no recorders the result lists just this marker's own flags.
        for (int j=0, rl=recorders.length; j<rl; j++) {
            FieldRec._160 rj = (FieldRec._160) recorders[j];
            bits32 |= rj.$32();
            bits44 |= rj.$64();
            bits96 |= rj.$96();
            bits128 |= rj.$128();
            bits160 |= rj.$160();
        }
        
        for (int i=0;i<32;i++) {
            if (((bits32 >> i) & 1) != 0) {
                unioned.push(i);
            }
            if (((bits44 >> i) & 1) != 0) {
                unioned.push(32 | i);
            }
            if (((bits96 >> i) & 1) != 0) {
                unioned.push(64 | i);
            }
            if (((bits128 >> i) & 1) != 0) {
                unioned.push(96 | i);
            }
        }
        for (int i=0;i<tailSize;i++) {
            if (((bits160 >> i) & 1) != 0) {
                unioned.push(128 | i);
            }
        }
        return unioned;
    }
    
    @Override  
    public IntStack $intersected(EventMarker<T>... recorders) {
        
        final IntStack intersected = new IntStack();
        final int size = originalContent.size();
        final int tailSize = size &  (32-1);
        
        int bits32 = modifiedBits;
        int bits44 = secondMask;
        int bits96 = thirdMask;
        int bits128 = topBits;
        int bits160 = lastBits;
        
        // AND narrows to flags present in this marker and every recorder. With no recorders the
        // own flags are returned unchanged.
        for (int j=0, rl = recorders.length; j<rl; j++) {
            FieldRec._160 rj = (FieldRec._160) recorders[j];
            bits32 &= rj.$32();
            bits44 &= rj.$64();
            bits96 &= rj.$96();
            bits128 &= rj.$128();
            bits160 &= rj.$160();
        }
        
        for (int i=0;i<32;i++) {
            if (((bits32 >> i) & 1) != 0) {
                intersected.push(i);
            }
            if (((bits44 >> i) & 1) != 0) {
                intersected.push(32 | i);
            }
            if (((bits96 >> i) & 1) != 0) {
                intersected.push(64 | i);
            }
            if (((bits128 >> i) & 1) != 0) {
                intersected.push(96 | i);
            }
        }
        for (int i=0;i<tailSize;i++) {
            if (((bits160 >> i) & 1) != 0) {
                intersected.push(128 | i);
            }
        }
        return intersected;
    }
    
    @Override 
    public IntStack $xor(EventMarker<T>... recorders) {
        
        final IntStack xored = new IntStack();
        
        final int size = originalContent.size();
        final int tailSize = size &  (32-1);
        
        int bits32 = modifiedBits;
        int bits44 = secondMask;
        int bits96 = thirdMask;
        int bits128 = topBits;
        int bits160 = lastBits;
        
        int orBits32 = modifiedBits;
        int orBits44 = secondMask;
        int orBits96 = thirdMask;
        int orBits128 = topBits;
        int orBits160 = lastBits;
        
        for (int j=0, rl = recorders.length; j<rl; j++) {
            FieldRec._160 rj = (FieldRec._160) recorders[j];
            int rj32 = rj.$32();
            int rj44 = rj.$64();
            int rj96 = rj.$96();
            int rj128 = rj.$128();
            int rj160 = rj.$160();
            
            bits32 &= rj32;
            bits44 &= rj44;
            bits96 &= rj96;
            bits128 &= rj128;
            bits160 &= rj160;
            
            orBits32 |= rj32;
            orBits44 |= rj44;
            orBits96 |= rj96;
            orBits128 |= rj128;
            orBits160 |= rj160;
        }
        
        // OR minus AND leaves positions set in some but not all of this marker and the recorders.
        // With one recorder this is a plain XOR. With no recorders both masks equal the own flags,
        // so the result is empty.
        int trigBits32 = orBits32 ^ bits32;
        int trigBits44 = orBits44 ^ bits44;
        int trigBits96 = orBits96 ^ bits96;
        int trigBits128 = orBits128 ^ bits128;
        int trigBits160 = orBits160 ^ bits160;
        
        for (int i=0;i<32;i++) {
            if (((trigBits32 >> i) & 1) != 0) {
                xored.push(i);
            }
            if (((trigBits44 >> i) & 1) != 0) {
                xored.push(32 | i);
            }
            if (((trigBits96 >> i) & 1) != 0) {
                xored.push(64 | i);
            }
            if (((trigBits128 >> i) & 1) != 0) {
                xored.push(96 | i);
            }
        }
        for (int i=0;i<tailSize;i++) {
            if (((trigBits160 >> i) & 1) != 0) {
                xored.push(128 | i);
            }
        }
        
        return xored;
    }
    
    
    @Override
    public IntStack $exceptIntersection(EventMarker<T>... recorders) {
        
        final IntStack exceptionis = new IntStack();
        int size = originalContent.size();
        int tailSize = size &  (32-1);
        int orig32 = modifiedBits;
        int orig44 = secondMask;
        int orig96 = thirdMask;
        int origt128 = topBits;
        int orig160 = lastBits;
        
        int bits32 = modifiedBits;
        int bits44 = secondMask;
        int bits96 = thirdMask;
        int bits128 = topBits;
        int bits160 = lastBits;
        
        // bits ends up holding the flags shared by this marker and every recorder. The loop below
        // reports own flags outside that set, so with no recorders the result is empty.
        for (int j=0, rl = recorders.length; j<rl; j++) {
            FieldRec._160 rj = (FieldRec._160) recorders[j];
            bits32 &= rj.$32();
            bits44 &= rj.$64();
            bits96 &= rj.$96();
            bits128 &= rj.$128();
            bits160 &= rj.$160();
        }
        
        for (int i=0;i<32;i++) {
            if (((orig32 >> i) & 1) != 0 && ((bits32 >> i) & 1) == 0) {
                exceptionis.push(i);
            }
            if (((orig44 >> i) & 1) != 0 && ((bits44 >> i) & 1) == 0) {
                exceptionis.push(32 | i);
            }
            if (((orig96 >> i) & 1) != 0 && ((bits96 >> i) & 1) == 0) {
                exceptionis.push(64 | i);
            }
            if (((origt128 >> i) & 1) != 0 && ((bits128 >> i) & 1) == 0) {
                exceptionis.push(96 | i);
            }
        }
        for (int i=0;i<tailSize;i++) {
            if (((orig160 >> i) & 1) != 0 && ((bits160 >> i) & 1) == 0) {
                exceptionis.push(128 | i);
            }
        }
        
        return exceptionis;
    }
    
    
    
    // 2nd CONSTRUCT
    // =========================================================================
    
    public ContentMarker160<T> copyWith(boolean maybeModified
    , ArrayInf<T> originalContent
    , ArrayInf<T> nowContent ) {
        // Only the five flag words are carried over. The new marker takes the given content
        // references and maybeModified value.
        final ContentMarker160<T> cm = new ContentMarker160<>(maybeModified, originalContent, nowContent);
        cm.modifiedBits = this.modifiedBits;
        cm.secondMask = this.secondMask;
        cm.thirdMask = this.thirdMask;
        cm.topBits = this.topBits;
        cm.lastBits = this.lastBits;
        return cm;
    }
    
    
    /**
     * All instances share the single static FACTORY.
     */
    @Override
    public MarkerFactory<T> $getFactory() { return FieldMarkers.FACTORY; }
    
    
    // FUZZY
    // -------------------------------------------------------------------------
    
    
    @Override 
    public int $fuzzyCompareTo(EventMarker<T> recorder) { 
        FieldRec._160 tRec = (FieldRec._160) recorder;
        
        // The first differing word decides, starting with the lowest positions.
        int r = this.modifiedBits - tRec.$32();
        if (r != 0) return r;
        r = this.secondMask - tRec.$64();
        if (r != 0) return r;
        r = this.thirdMask - tRec.$96();
        if (r != 0) return r;
        r = this.topBits - tRec.$128();
        if (r != 0) return r;
        
        return (this.lastBits - tRec.$160()); 
    }

    @Override 
    public boolean $fuzzyEquals(EventMarker<T> recorder) {
        FieldRec._160 tRec = (FieldRec._160) recorder;
        // Equal only when all five words match, which ignores the content references.
        return this.modifiedBits == tRec.$32()
            && this.secondMask == tRec.$64()
            && this.thirdMask == tRec.$96()
            && this.topBits == tRec.$128()
            && this.lastBits == tRec.$160();
    }
    
    @Override 
    public int $fuzzyHashCode() { 
        // The sum wraps on overflow. Markers equal under $fuzzyEquals always produce the same sum.
        return this.modifiedBits 
                + this.secondMask
                + this.thirdMask
                + this.topBits
                + this.lastBits;
    }
    
    @Override 
    public int $fuzzyKey() {
        // Words are mixed in a fixed order from a zero seed. The final mask limits the key to
        // 0..255.
        int key = 0;
        key = BitUtil.mixInt(key, modifiedBits);
        key = BitUtil.mixInt(key, secondMask); 
        key = BitUtil.mixInt(key, thirdMask); 
        key = BitUtil.mixInt(key, topBits); 
        key = BitUtil.mixInt(key, lastBits); 
        
        return key & 0xff;
    }
    
    
    
    // CLONING
    // -------------------------------------------------------------------------
    
    
    @Override
    public ContentMarker128Alt duplicate(boolean maybeModified
    , ArrayInf originalContent
    , ArrayInf nowContent ) {
        // Every duplicate variant returns a ContentMarker160 despite the narrower declared type,
        // so all 160 flags survive the copy.
        return this.copyWith(maybeModified, originalContent, nowContent);
    }
    
    @Override
    public ContentMarker96 duplicate96(boolean maybeModified
    , ArrayInf originalContent
    , ArrayInf nowContent ) {
        return this.copyWith(maybeModified, originalContent, nowContent);
    }
    
    @Override
    public ContentMarker64Alt duplicate64Alt(boolean maybeModified
    , ArrayInf originalContent
    , ArrayInf nowContent ) {
        return this.copyWith(maybeModified, originalContent, nowContent);
    }
    
    @Override
    public ContentMarker32 duplicate32(boolean maybeModified
    , ArrayInf originalContent
    , ArrayInf nowContent ) {
        return this.copyWith(maybeModified, originalContent, nowContent);
    }
    
    @Override 
    public EventMarker $shallowDuplicate(boolean maybeModified
    , ArrayInf originalContent
    , ArrayInf nowContent) {
        return this.copyWith(maybeModified, originalContent, nowContent);
    }

    
}
    
    
}
