package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.FieldRec;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.IntStack;

/**
 * Holds the factory for markers that track up to 192 field positions.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class FieldMarkers implements MarkerFactoryProvider {

    /** Factory for 192-2 FieldMarkers - for up to 192 fields */
    protected static final MarkerFactory factory192Alt = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            // Each call builds a new marker, so no state is shared between instances.
            return new ContentMarker192Alt<>(maybeModified, originalContent, nowContent);
        }
    };

    /** A field marker object for a bean */
    public static class ContentMarker192Alt<T> extends ContentMarker160<T> implements FieldRec._192_2 {
        public ContentMarker192Alt(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified, originalContent, nowContent);
        }
        /**
         * Positions map to six 32-bit words: modifiedBits 0..31, secondMask 32..63, thirdMask
         * 64..95, topBits 96..127, lastBits 128..159, tailFlags 160..191.
         */
        protected int tailFlags;
        @Override
        public final int $192() {
            // Positions 160..191. Other markers read this word through $192 in their set
            // operations.
            return tailFlags;
        }
        @Override
        public boolean $modified(int i) {
            // i must lie in 0..191. Java uses only the low five bits of a shift count, so any
            // other value tests a bit of a boundary word instead of failing.
            if (i < 64) {
                if (i < 32) return (0!=(modifiedBits & (1<<i)));
                else return (0 != (secondMask & ( 1<<(i-32) )));
            }
            else {
                if (i < 128) {
                    if (i < 96) return (0 != (thirdMask & ( 1<<(i-64))));
                    else return (0 != (topBits & ( 1<<(i-96))));
                } else
                    if (i < 160) return  (0!=(lastBits & ( 1<<(i-128))));
                else return (0!=(tailFlags & ( 1<<(i-160))));
            }

        }

        @Override
        public void $reset(boolean maybeModified, ArrayInf<T> newOriginalContent, ArrayInf<T> newContent) {
            originalContent = (newOriginalContent);
            nowContent = (newContent);
            this.maybeModified = maybeModified;

            // All six words must be cleared, tailFlags included, or marks from before the reset
            // survive reuse.
            this.modifiedBits = 0;
            this.secondMask = 0;
            thirdMask = 0;
            topBits = 0;
            lastBits=0;
            tailFlags=0;
        }

        @Override
        public void $modifyAll() {
            maybeModified = true;
            // -1 has all 32 bits set, so every position 0..191 reads as modified and
            // $modifications returns 192.
            modifiedBits = secondMask = thirdMask =topBits=lastBits= tailFlags = -1;
        }


        @Override
        protected void markProperty(int i ) {
            // Same word split as $modified; i outside 0..191 wraps onto a bit of a boundary word.
            if (i < 64) {
                if (i < 32) modifiedBits |= ( 1<<i );
                else secondMask |= (  1<<(i-32));
            }
            else {
                if (i < 128) {
                    if (i < 96) thirdMask |= (1<<(i-64));
                    else topBits |= ( 1<<(i-96));
                } else
                    if (i < 160) lastBits |= (  1<<(i-128));
                else tailFlags |= ( 1<<(i-160));
            }
            // Runs after every mark, including a mark for a bit that was already set.
            removeUntriggered();
        }

        @Override
        public int $modifications() {
            // Total count of set positions across all six words, from 0 to 192.
            return Integer.bitCount(modifiedBits) + Integer.bitCount(secondMask) + Integer.bitCount(thirdMask)
                    + Integer.bitCount(topBits)+ Integer.bitCount(lastBits)+ Integer.bitCount(tailFlags);
        }

        @Override
        public int $firstModifiedPos() {
            int res;
            // Scans from the highest word (tailFlags) down and returns that word's base plus
            // BitUtil.bitLengthInt of it. A word for which that value is 0 is skipped. The last
            // line covers positions 0..31 with no base added.
            if (0!=(res = BitUtil.bitLengthInt(tailFlags))) return 160+ res;

            if (0!=(res= BitUtil.bitLengthInt(lastBits))) return 128+ res;
            if (0!=(res=BitUtil.bitLengthInt(topBits))) return 96+ res;
            if (0!=(res=BitUtil.bitLengthInt(thirdMask))) return 64+ res;
            if (0!=(res=BitUtil.bitLengthInt(secondMask))) return 32+ res;
            return BitUtil.bitLengthInt(modifiedBits);
        }

        @Override
        public int $lastModifiedPos() {
            int res;
            // Scans from the lowest word up. Integer.lowestOneBit keeps only each word's lowest
            // set bit before BitUtil.bitLengthInt is applied. Returns 0 when no position is set.
            if (0!=(res=BitUtil.bitLengthInt(Integer.lowestOneBit(modifiedBits)))) return res;
            if (0!=(res=BitUtil.bitLengthInt(Integer.lowestOneBit(secondMask)))) return 32 + res;
            if (0!=(res=BitUtil.bitLengthInt(Integer.lowestOneBit(thirdMask)))) return 64 + res;
            if (0!=(res=BitUtil.bitLengthInt(Integer.lowestOneBit(topBits)))) return 96 + res;
            if (0!=(res=BitUtil.bitLengthInt(Integer.lowestOneBit(lastBits)))) return 128 + res;
            if (0!=(res=BitUtil.bitLengthInt(Integer.lowestOneBit(tailFlags)))) return 160 + res;

            return 0;
        }

        @Override
        public boolean $cover(EventMarker<T> recorder) {
            int hay = modifiedBits, hay2 = secondMask, hay3 = thirdMask, hay4=topBits;
            int hay5 = lastBits,hay6=tailFlags;

            int needle = ((FieldRec._192_2)recorder).$32();
            int needle2 = ((FieldRec._192_2)recorder).$64();
            int needle3 = ((FieldRec._192_2)recorder).$96();
            int needle4 = ((FieldRec._192_2)recorder).$128();
            int needle5 = ((FieldRec._192_2)recorder).$160();
            int needle6 = ((FieldRec._192_2)recorder).$192();

            // True when every position set here is also set in recorder, so this marker's
            // positions are a subset of the recorder's. Recorder must implement FieldRec._192_2 or
            // the casts throw ClassCastException.
            return ((hay | needle) == needle)
                    && ((hay2 | needle2) == needle2)
                    && ((hay3 | needle3) == needle3)
                    && ((hay4 | needle4) == needle4)
                    && ((hay5 | needle5) == needle5)
                    && ((hay6 | needle6) == needle6);
        }

        @Override
        public IntStack $covered(EventMarker<T> p) {
            IntStack s = new IntStack();
            // Only the low five bits of the size are used, and they limit how many tail positions
            // (160 and up) are listed. A size of 170 gives 170 & 31 = 10, so positions 160..169
            // are scanned.
            int oldSize = originalContent.size()&31;

            // XOR keeps the positions set in exactly one of the two markers.
            int byte1 = modifiedBits ^ ((FieldRec._192_2) p).$32();
            int byte2 = secondMask ^ ((FieldRec._192_2) p).$64();
            int byte3 = thirdMask ^ ((FieldRec._192_2) p).$96();
            int byte4 = topBits ^ ((FieldRec._192_2) p).$128();
            int byte5 = lastBits ^ ((FieldRec._192_2) p).$160();
            int byte6 = tailFlags ^ ((FieldRec._192_2) p).$192();


            // For each bit i the five lower words push i, 32+i, 64+i, 96+i and 128+i in that
            // order. Tail positions follow after all of them, so the stack is not sorted by
            // position.
            for (int i = 0 ; i < 32 ; i++) {
                if (0!=(byte1 >> i & 1)) s.push(i);
                if (0!=(byte2 >> i & 1)) s.push(0x20 | i);
                if (0!=(byte3 >> i & 1)) s.push(0x40 | i);
                if (0!=(byte4 >> i & 1)) s.push(0x60 | i);
                if (0!=(byte5 >> i & 1)) s.push(0x80 | i);
            }
            for (int i = 0; i < oldSize ; i++) {
                if (0!=(byte6 >> i & 1)) s.push(0xA0 | i);
            }

            return s;
        }
        @Override
        public IntStack $modified() {
            IntStack s = new IntStack();
            // Same tail limit as in $covered.
            int oldSize = originalContent.size()&31;

            int byte1 = modifiedBits;
            int byte2 = secondMask;
            int byte3 = thirdMask;
            int byte4 = topBits;
            int byte5 = lastBits;
            int byte6 = tailFlags;

            for (int i = 0 ; i < 32 ; i++) {
                if (0!=(byte1 >> i & 1)) s.push(i);
                if (0!=(byte2 >> i & 1)) s.push(0x20 | i);
                if (0!=(byte3 >> i & 1)) s.push(0x40 | i);
                if (0!=(byte4 >> i & 1)) s.push(0x60 | i);
                if (0!=(byte5 >> i & 1)) s.push(0x80 | i);
            }
            for (int i = 0; i < oldSize ; i++) {
                if (0!=(byte6 >> i & 1)) s.push(0xA0 | i);
            }
            return s;
        }

        @Override
        public IntStack $united(EventMarker<T>... ps) {
            IntStack s = new IntStack();
            int oldSize = originalContent.size()&31;

            int byte1 = modifiedBits;
            int byte2 = secondMask;
            int byte3 = thirdMask;
            int byte4 = topBits;
            int byte5 = lastBits;
            int byte6 = tailFlags;

            // Union of this marker with every given one. With no markers only own positions are
            // listed.
            for (EventMarker p : ps) {

                byte1 = byte1 | ((FieldRec._192_2) p).$32();
                byte2 = byte2 | ((FieldRec._192_2) p).$64();
                byte3 = byte3 | ((FieldRec._192_2) p).$96();
                byte4 = byte4 | ((FieldRec._192_2) p).$128();
                byte5 = byte5 | ((FieldRec._192_2) p).$160();
                byte6 = byte6 | ((FieldRec._192_2) p).$192();
            }

            for (int i = 0 ; i < 32 ; i++) {
                if (0!=(byte1 >> i & 1)) s.push(i);
                if (0!=(byte2 >> i & 1)) s.push(0x20 | i);
                if (0!=(byte3 >> i & 1)) s.push(0x40 | i);
                if (0!=(byte4 >> i & 1)) s.push(0x60 | i);
                if (0!=(byte5 >> i & 1)) s.push(0x80 | i);
            }
            for (int i = 0; i < oldSize ; i++) {
                if (0!=(byte6 >> i & 1)) s.push(0xA0 | i);
            }
            return s;
        }

        @Override
        public IntStack $intersected(EventMarker<T>... p) {
            IntStack s = new IntStack();
            int oldSize = originalContent.size()&31;

            int byte3, byte4, byte5, byte6;

            int byte11 = modifiedBits,byte22=secondMask,
            byte33 = thirdMask, byte44 = topBits ;
            int byte55 = lastBits,byte66=tailFlags;
            int byte1 ,byte2;

            // Intersection of this marker with every given one. With no markers all own positions
            // are listed.
            for (EventMarker pp : p) {
                 byte1 = ((FieldRec._192_2) pp).$32();
                 byte2 = ((FieldRec._192_2) pp).$64();
                 byte3 = ((FieldRec._192_2) pp).$96();
                 byte4 = ((FieldRec._192_2) pp).$128();
                 byte5 = ((FieldRec._192_2) pp).$160();
                 byte6 = ((FieldRec._192_2) pp).$192();

                byte11= byte11 & byte1;
                byte22 = byte22 & byte2;
                byte33 = byte33& byte3;
                byte44= byte44 & byte4;
                byte55=byte55 & byte5;
                byte66 = byte66 & byte6;
            }

            for (int i = 0 ; i < 32 ; i++) {

                if (0!=(byte11 >> i & 1)) s.push(i);
                if (0!=(byte22 >> i & 1)) s.push(0x20 | i);
                if (0!=(byte33 >> i & 1)) s.push(0x40 | i);
                if (0!=(byte44 >> i & 1)) s.push(0x60 | i);
                if (0!=(byte55 >> i & 1)) s.push(0x80 | i);
            }

            for (int i = 0; i < oldSize ; i++) {
                if (0!=(byte66 >> i & 1)) s.push(0xA0 | i);
            }


            return s;
        }


        @Override
        public IntStack $xor(EventMarker<T>... ps) {
            IntStack s = new IntStack();
            int oldSize = originalContent.size()&31;

            int byte1 = modifiedBits;
            int byte2 = secondMask;
            int byte3 = thirdMask;
            int byte4 = topBits;
            int byte5 = lastBits;
            int byte6 = tailFlags;

            int layer2byte1 = modifiedBits;
            int layer2byte2 = secondMask;
            int layer2byte3 = thirdMask;
            int layer2byte4 = topBits;
            int layer2byte5 = lastBits;
            int layer2byte6 = tailFlags;

            for (EventMarker p : ps) {
                int p1 = ((FieldRec._192_2) p).$32();
                int p2 = ((FieldRec._192_2) p).$64();
                int p3 = ((FieldRec._192_2) p).$96();
                int p4 = ((FieldRec._192_2) p).$128();
                int p5 = ((FieldRec._192_2) p).$160();
                int p6 = ((FieldRec._192_2) p).$192();

                layer2byte1 = layer2byte1 & p1;
                byte1 = byte1 | p1;

                layer2byte2 = layer2byte2 & p2;
                byte2 = byte2 | p2;

                layer2byte3 = layer2byte3 & p3;
                byte3 = byte3 | p3;

                layer2byte4 = layer2byte4 & p4;
                byte4 = byte4 | p4;

                layer2byte5 = layer2byte5 & p5;
                byte5 = byte5 | p5;

                layer2byte6 = layer2byte6 & p6;
                byte6 = byte6 | p6;
            }

            // Union XOR common bits leaves positions set in some but not all of this marker and
            // the given ones. Example: own 0b110 and one marker 0b011 give union 0b111, common
            // 0b010 and result 0b101. With no markers the result is empty.
            layer2byte1 = byte1 ^ layer2byte1;
            layer2byte2 = byte2 ^ layer2byte2;
            layer2byte3 = byte3 ^ layer2byte3;
            layer2byte4 = byte4 ^ layer2byte4;
            layer2byte5 = byte5 ^ layer2byte5;
            layer2byte6 = byte6 ^ layer2byte6;

            for (int i = 0 ; i < 32 ; i++) {
                if (0!=(layer2byte1 >> i & 1)) s.push(i);
                if (0!=(layer2byte2 >> i & 1)) s.push(0x20 | i);
                if (0!=(layer2byte3 >> i & 1)) s.push(0x40 | i);
                if (0!=(layer2byte4 >> i & 1)) s.push(0x60 | i);
                if (0!=(layer2byte5 >> i & 1)) s.push(0x80 | i);

            }
            for (int i = 0; i < oldSize ; i++) {
                if (0!=(layer2byte6 >> i & 1)) s.push(0xA0 | i);
            }
            return s;
        }

        @Override
        public IntStack $exceptIntersection(EventMarker<T>... ps) {


            IntStack s = new IntStack();
            int oldSize = originalContent.size()&31;

            int orange = modifiedBits;
            int orange2 = secondMask;
            int orange3 = thirdMask;
            int orange4 = topBits;
            int orange5 = lastBits;
            int orange6 = tailFlags;

            int layer2orange = modifiedBits;
            int layer2orange2 = secondMask;
            int layer2orange3 = thirdMask;
            int layer2orange4 = topBits;
            int layer2orange5 = lastBits;
            int layer2orange6 = tailFlags;

            for (EventMarker p : ps) {
                int p5 = ((FieldRec._192_2) p).$32();
                int p6 = ((FieldRec._192_2) p).$64();
                int p7 = ((FieldRec._192_2) p).$96();
                int p8 = ((FieldRec._192_2) p).$128();
                int p9 = ((FieldRec._192_2) p).$160();
                int p10 = ((FieldRec._192_2) p).$192();

                // The running AND is the intersection of own bits with every marker. It is a
                // subset of own bits, so the XOR below keeps exactly the own bits outside it. With
                // no markers the intersection is all own bits and the result is empty.
                layer2orange = layer2orange & p5;

                layer2orange2 = layer2orange2 & p6;

                layer2orange3 = layer2orange3 & p7;

                layer2orange4 = layer2orange4 & p8;

                layer2orange5 = layer2orange5 & p9;

                layer2orange6 = layer2orange6 & p10;

            }

            layer2orange = orange ^ layer2orange ; // own bits outside the intersection
            layer2orange2 = orange2 ^ layer2orange2;
            layer2orange3 = orange3 ^ layer2orange3;
            layer2orange4 = orange4 ^ layer2orange4;
            layer2orange5 = orange5 ^ layer2orange5;
            layer2orange6 = orange6 ^ layer2orange6;

            for (int i = 0 ; i < 32 ; i++) {
                if (0!=(layer2orange >> i & 1)) {
                    if (0 != (orange >> i & 1)) s.push(i);

                }


                if (0!=(layer2orange2 >> i & 1)) {
                    // + and | give the same position here because i stays below 32.
                    if (0 != (orange2 >> i & 1)) s.push(0x20 + i );

                }

                if (0!=(layer2orange3 >> i & 1)) {
                    if (0 != (orange3 >> i & 1))  s.push(0x40 + i );

                }

                if (0!=(layer2orange4 >> i & 1))  {
                    if (0 != (orange4 >> i & 1))  s.push(0x60 + i );

                }

                if (0!=(layer2orange5 >> i & 1)) {
                    if (0 != (orange5 >> i & 1)) s.push(0x80 + i );

                }
            }
            for (int i = 0; i < oldSize ; i++) {
                if (0!=(layer2orange6 >> i & 1)) {
                    if (0 != (orange6 >> i & 1)) s.push(0xA0 | i);

                }
            }
            return s;
        }

        @SuppressWarnings("unchecked")
        public ContentMarker192Alt<T> copyState(boolean olmuş, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            // The copy takes the given flag and contents but this marker's six position words.
            ContentMarker192Alt<T> n = new ContentMarker192Alt<T>(olmuş, originalContent, nowContent);
            n.modifiedBits = modifiedBits;
            n.secondMask = secondMask;
            n.thirdMask = thirdMask;
            n.topBits = topBits;
            n.lastBits = lastBits;
            n.tailFlags= tailFlags;
            return n;
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return factory192Alt;
        }

        @Override
        public int $fuzzyCompareTo(EventMarker<T> p) {
            // The first differing word decides, starting with positions 0..31. The value returned
            // is the plain int difference of that word.
            int t = modifiedBits - ((FieldRec._192_2) p).$32();
            if (t!=0) return t;
            t = secondMask - ((FieldRec._192_2) p).$64();
            if (t!=0) return t;
            t = thirdMask - ((FieldRec._192_2) p).$96();
            if (t!=0) return t;
            t = topBits - ((FieldRec._192_2) p).$128();
            if (t!=0) return t;
            t = lastBits - ((FieldRec._192_2) p).$160();
            if (t!=0) return t;
            t = tailFlags - ((FieldRec._192_2) p).$192();
            return t;
        }

        @Override
        public boolean $fuzzyEquals(EventMarker<T> p) {
            // Equal exactly when all six words match. Contents and maybeModified are not compared.
            return modifiedBits == ((FieldRec._192_2) p).$32()
                    && secondMask == ((FieldRec._192_2) p).$64()
                    && thirdMask == ((FieldRec._192_2) p).$96()
                    && topBits == ((FieldRec._192_2) p).$128()
                    && lastBits == ((FieldRec._192_2) p).$160()
                    && tailFlags == ((FieldRec._192_2) p).$192();
        }

        @Override
        public int $fuzzyHashCode() {
            // Sum of the six words, so markers equal under $fuzzyEquals share a hash.
            return modifiedBits + secondMask + thirdMask + topBits + lastBits + tailFlags;
        }

        @Override
        public int $fuzzyKey() {
            // Folds all six words through BitUtil.mixInt and keeps the low eight bits, so the key
            // is in 0..255.
            return BitUtil.mixInt(BitUtil.mixInt(BitUtil.mixInt(BitUtil.mixInt(BitUtil.mixInt(BitUtil.mixInt(0, modifiedBits), secondMask),
                    thirdMask), topBits), lastBits), tailFlags) & 0xff;
        }

        @Override
        public ContentMarker160 copyState160(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            // Every narrower copy still returns a ContentMarker192Alt with all six words, so
            // positions 160 and up are kept.
            return copyState(maybeModified, originalContent, nowContent);
        }

        @Override
        public ContentMarker128Alt copyState128Alt(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copyState(maybeModified, originalContent, nowContent);
        }

        @Override
        public ContentMarker96 copyState96(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copyState(maybeModified, originalContent, nowContent);
        }

        @Override
        public ContentMarker64Alt copyState64Alt(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copyState(maybeModified, originalContent, nowContent);
        }

        @Override
        public ContentMarker32 copyState32(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copyState(maybeModified, originalContent, nowContent);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            // Same as copyState: positions are copied, and contents are the ones passed in.
            return copyState(maybeModified, originalContent, nowContent);
        }
    }
}
