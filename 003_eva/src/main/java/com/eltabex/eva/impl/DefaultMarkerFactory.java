/*
 * Maps a slot count to a factory of modification markers, and defines those markers. Each marker
 * records which slots of a content array were marked, as a bitset held in fixed fields. Int
 * markers use one to eight int words, long markers one to four long words. Each wider class
 * extends the next narrower one, adds one word, and overrides the methods that touch words. It
 * also overrides every narrower copy method, so a copy keeps all its words. Slots are marked
 * through $modify or $contentModify. Results come back as counts, stacks of slot indices, or a
 * subset test between markers of one class.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.event.EventTrigger;
import com.eltabex.eva.marker.EventMarker;

@Obfuscate(Obfuscate.Reason.IMP)
public final class DefaultMarkerFactory implements FactoryProvider {
    
    /**
     * Created eagerly when the class loads, and the private constructor below blocks other
     * instances, so getInstance returns this one object. Static fields initialize in textual
     * order, so this runs before the factory fields below are set. That works because the
     * constructor reads none of them.
     */
    private static final FactoryProvider instance = new DefaultMarkerFactory();
    
    private DefaultMarkerFactory() {}
    
    /**
     * Returns the shared provider; callers then choose a marker width through getFactory.
     */
    public static FactoryProvider getInstance() {return instance;}
    
    /**
     * Each factory field is a stateless anonymous provider bound to one marker class, built once
     * and shared. getFactory picks among them by slot count, and each marker's $getFactory returns
     * the one that builds its own class. This one yields IntMarker32, which keeps up to 32 slots
     * in one int.
     */
    protected static final MarkerFactory intFactory32 = new AbstractMarkerProvider() {
        
        public EventMarker getInstance(boolean isModify, Object[] originContent) {
            return new IntMarker32(isModify, originContent);
        }
        
    };
    
    /**
     * getFactory returns this on non-64-bit runtimes for sizes 33 to 64; its markers keep two int
     * words.
     */
    protected static final MarkerFactory intFactory64 = new AbstractMarkerProvider() {
        
        public EventMarker getInstance(boolean isModify, Object[] originContent) {
            return new IntMarker64(isModify, originContent);
        }
        
    };
    
    /**
     * Chosen in the int family for sizes 65 to 96; three int words.
     */
    protected static final MarkerFactory intFactory96 = new AbstractMarkerProvider() {
        
        public EventMarker getInstance(boolean isModify, Object[] originContent) {
            return new IntMarker96(isModify, originContent);
        }
    
    };
    
    /**
     * Chosen in the int family for sizes 97 to 128; four int words.
     */
    protected static final MarkerFactory intFactory128 = new AbstractMarkerProvider() {
        
        public EventMarker getInstance(boolean isModify, Object[] originContent) {
            return new IntMarker128(isModify, originContent);
        }
        
    };
    
    /**
     * Chosen in the int family for sizes 129 to 160; five int words.
     */
    protected static final MarkerFactory intFactory160 = new AbstractMarkerProvider() {
    
        public EventMarker getInstance(boolean isModify, Object[] originContent) {
            return new IntMarker160(isModify, originContent);
        }
    
    };
    
    /**
     * Chosen in the int family for sizes 161 to 192; six int words.
     */
    protected static final MarkerFactory intFactory192 = new AbstractMarkerProvider() {
    
        public EventMarker getInstance(boolean isModify, Object[] originContent) {
            return new IntMarker192(isModify, originContent);
        }
    
    };
    
    /**
     * Chosen in the int family for sizes 193 to 224; seven int words.
     */
    protected static final MarkerFactory intFactory224 = new AbstractMarkerProvider() {
    
        public EventMarker getInstance(boolean isModify, Object[] originContent) {
            return new IntMarker224(isModify, originContent);
        }
    
    };
    
    /**
     * Chosen in the int family for sizes 225 to 256, the largest int width; eight int words.
     */
    protected static final MarkerFactory intFactory256 = new AbstractMarkerProvider() {
    
        public EventMarker getInstance(boolean isModify, Object[] originContent) {
            return new IntMarker256(isModify, originContent);
        }
    
    };
    
    /**
     * Smallest of the long family, one long word. On 64-bit runtimes getFactory returns it for any
     * size up to 64, including zero or a negative size.
     */
    protected static final MarkerFactory longFactory64 = new AbstractMarkerProvider() {
    
        public EventMarker getInstance(boolean isModify, Object[] originContent) {
            return new LongMarker64(isModify, originContent);
        }
    
    };
    
    /**
     * Chosen in the long family for sizes 65 to 128; two long words.
     */
    protected static final MarkerFactory longFactory128 = new AbstractMarkerProvider() {
    
        public EventMarker getInstance(boolean isModify, Object[] originContent) {
            return new LongMarker128(isModify, originContent);
        }
    
    };
    
    /**
     * Chosen in the long family for sizes 129 to 192; three long words.
     */
    protected static final MarkerFactory longFactory192 = new AbstractMarkerProvider() {
        
        public EventMarker getInstance(boolean isModify, Object[] originContent) {
            return new LongMarker192(isModify, originContent);
        }
        
    };
    
    /**
     * Chosen in the long family for sizes 193 to 256; four long words.
     */
    protected static final MarkerFactory longFactory256 = new AbstractMarkerProvider() {
        
        public EventMarker getInstance(boolean isModify, Object[] originContent) {
            return new LongMarker256(isModify, originContent);
        }
        
    };
    
    // indices of the set bits among the first size bits spread over the given words
    protected static IntStack collectBits(int size, int... words) {
        // Every word before the last is scanned in full; only the last word is cut to (size - 1 & 0x1F) + 1
        // bits. With size 40 and two words, all 32 bits of word 0 and bits 0 to 7 of word 1 are
        // scanned. At least one word is required, because words[words.length - 1] throws on an
        // empty array.
        IntStack stack = new IntStack();
        // Only this final word is cut short. The first loop runs over the words before it, from
        // index 0 up to but not including lastWord.
        int lastWord = words.length - 1;
        // Bits to scan in the last word, from 1 to 32. Subtraction binds tighter than &, so size
        // 33 gives (32 & 31) + 1 = 1 and size 64 gives (63 & 31) + 1 = 32. Size 0 gives (-1 & 31)
        // + 1 = 32, so a zero size scans the last word in full.
        int last = (size - 1 & 0x1F) + 1;
        // Declared outside the loop so that, once the loop ends, w equals lastWord. That is the
        // word number used when building indices from the final word.
        int w = 0;
        // Shared by both loops and reset to 0 after each full word, so each word's scan starts at
        // bit 0.
        int bit = 0;
        for (; w < lastWord; w++) {
            int word = words[w];
            // The shift binds tighter than |, so w << 5 | bit equals w * 32 + bit; word 1, bit 3
            // pushes 35. Bits are tested from low to high and words in order, so indices are
            // pushed in ascending order.
            for (; bit < 32; bit++) if (((word >> bit) & 1) != 0) stack.push(w << 5 | bit);
            bit = 0;
        }
        int word = words[lastWord];
        // Only the first last bits of the final word count. With size 40, last is 8, so a set bit
        // 9 in word 1 (index 41) is not pushed.
        for (; bit < last; bit++) if (((word >> bit) & 1) != 0) stack.push(w << 5 | bit);
        return stack;
    }
    
    /**
     * Long variant of the method above: 64 bits per word, with the last word cut to (size - 1 & 0x3F) + 1
     * bits. The index is the word number times 64 plus the bit, so word 2, bit 5 gives 133. It
     * also needs at least one word.
     */
    protected static IntStack collectBits(int size, long... words) {
        IntStack stack = new IntStack();
        int lastWord = words.length - 1;
        // Range 1 to 64 here: size 65 gives (64 & 63) + 1 = 1, size 128 gives 64, and size 0 gives
        // 64.
        int last = (size - 1 & 0x3F) + 1;
        // Kept outside the loop for the same reason as in the int version: after the loop it names
        // the final word.
        int w = 0;
        int bit = 0;
        for (; w < lastWord; w++) {
            long word = words[w];
            // w << 6 | bit equals w * 64 + bit, because bit stays below 64. The long mask keeps
            // the test on all 64 bits of the word.
            for (; bit < 64; bit++) if (((word >> bit) & 1L) != 0L) stack.push(w << 6 | bit);
            bit = 0;
        }
        long word = words[lastWord];
        // With size 70 and two words, last is (69 & 63) + 1 = 6, so only bits 0 to 5 of word 1 are
        // read, giving indices 64 to 69 at most.
        for (; bit < last; bit++) if (((word >> bit) & 1L) != 0L) stack.push(w << 6 | bit);
        return stack;
    }
    
    // number of set bits among the first size bits spread over the given words
    protected static int countBits(int size, int... words) {
        // Uses the same word and size rules as collectBits: full words before the last, then (size
        // - 1 & 0x1F) + 1 bits of the last. Size 40 over two words examines 32 plus 8 bit positions.
        int counter = 0;
        // Same word layout as collectBits, so for the same arguments this count equals the number
        // of indices collectBits would push.
        int lastWord = words.length - 1;
        int last = (size - 1 & 0x1F) + 1;
        int bit = 0;
        // The word number is local to this loop because no index is built, only a running count.
        for (int w = 0; w < lastWord; w++) {
            int word = words[w];
            // Each set bit adds one, so a word of all ones adds 32 and the total is at most
            // words.length * 32.
            for (; bit < 32; bit++) if (((word >> bit) & 1) != 0) counter++;
            bit = 0;
        }
        int word = words[lastWord];
        // Example: size 36 over words 0xFF and 0x13 gives last = (35 & 31) + 1 = 4. Word 0 adds 8;
        // of bits 0, 1 and 4 set in 0x13, only bits 0 and 1 fall below 4. The result is 10.
        for (; bit < last; bit++) if (((word >> bit) & 1) != 0) counter++;
        return counter;
    }
    
    /**
     * Long variant: the last word is cut to (size - 1 & 0x3F) + 1 bits, and an empty array throws for the
     * same reason as above.
     */
    protected static int countBits(int size, long... words) {
        int counter = 0;
        int lastWord = words.length - 1;
        // Size 100 over two longs gives (99 & 63) + 1 = 36 bits of the second word; size 128 gives
        // all 64.
        int last = (size - 1 & 0x3F) + 1;
        int bit = 0;
        for (int w = 0; w < lastWord; w++) {
            long word = words[w];
            // A full long of ones adds 64 here, so the total is at most words.length * 64.
            for (; bit < 64; bit++) if (((word >> bit) & 1L) != 0L) counter++;
            bit = 0;
        }
        long word = words[lastWord];
        for (; bit < last; bit++) if (((word >> bit) & 1L) != 0L) counter++;
        return counter;
    }
    
    @Override
    public MarkerFactory getFactory(int size) {
        // The flag is fixed when RuntimeConstants loads, so every call picks from the same family;
        // 64-bit runtimes get the long-word markers.
        if (RuntimeConstants.is64Bit) {
            // Thresholds are inclusive and tested from smallest up, so the narrowest width that
            // fits is returned. Size 100 fails 64 and returns longFactory128; size 64 still
            // returns longFactory64.
            if (size <= 64) return longFactory64;
            if (size <= 128) return longFactory128;
            if (size <= 192) return longFactory192;
            if (size <= 256) return longFactory256;
        } else {
            // Int family in steps of 32: size 100 fails 32, 64 and 96 and returns intFactory128;
            // size 33 returns intFactory64; size 0 or below returns intFactory32.
            if (size <= 32) return intFactory32;
            if (size <= 64) return intFactory64;
            if (size <= 96) return intFactory96;
            if (size <= 128) return intFactory128;
            if (size <= 160) return intFactory160;
            if (size <= 192) return intFactory192;
            if (size <= 224) return intFactory224;
            if (size <= 256) return intFactory256;
        }
        // Reached for any size above 256 in either branch, since both families stop at 256 slots.
        throw new IllegalArgumentException("[mUlDr1001]");
    }
    
    /**
     * Supplies the one-argument getInstance for all twelve providers above by passing false as
     * isModify. A marker made this way starts with its flag clear, so its first mark calls the
     * inherited removeUntriggered.
     */
    public abstract static class AbstractMarkerProvider implements MarkerFactory {
        
        public EventMarker getInstance(Object[] originContent) {
            return getInstance(false, originContent);
        }
        
    }
    
    /**
     * Base of the long family: bit i of word0 set means slot i of content was marked, for up to 64
     * slots. LongMarker128 to LongMarker256 extend it and add word1 to word3. They override each
     * method that reads or writes the words, and inherit $modify, $contentModify and the flag
     * handling.
     */
    public static class LongMarker64 extends ListenerHolder implements EventMarker {
        
        /**
         * The tracked array. This class reads its length and its elements, the elements compared
         * by identity, and duplicates receive the same reference.
         */
        protected Object[] content;
        /**
         * Bit i set means slot i was marked since the last reset; it starts at zero like any
         * unassigned Java field.
         */
        protected long word0;
        /**
         * Set by the first mark, or given directly through the constructor or $reset. While it is
         * true, marks do not reach the inherited removeUntriggered.
         */
        protected boolean modifiedFlag;
        
        /**
         * Stores the array reference as given and leaves every bit clear.
         */
        public LongMarker64(boolean isModify, Object[] originContent) {
            this.content = originContent;
            this.modifiedFlag = isModify;
        }
    
        @Override
        public boolean $maybeModified() {return modifiedFlag;}
        
        @Override
        protected void removeUntriggered() {
            // The flag lets the inherited removeUntriggered run at most once between resets. The
            // first mark with the flag false sets it and calls super, and later marks skip it. A
            // marker built or reset with isModify true does not call super from here until
            // $reset(false, ...) or $destroy clears the flag.
            if (!modifiedFlag) {
                modifiedFlag = true;
                super.removeUntriggered();
            }
        }
        
        /**
         * content[index] is read first, so an index outside the array throws before anything is
         * registered or marked. A listener is attached only when origin is a different object from
         * the one now at that slot and is an EventTrigger. The ModifyRegister is given the index,
         * the trigger and this marker. Returns true whenever it does not throw.
         */
        public boolean $modify(int index, Object origin) {
            // register content listening
            if (origin != content[index] && origin instanceof EventTrigger) {
                ((EventTrigger) origin).$registerListener(new ModifyRegister(index, (EventTrigger) origin, this));
            }
            // markBit is virtual, so wider subclasses that inherit this method send the index to
            // their own word.
            markBit(index, origin);
            return true;
        }
        
        /**
         * The shift binds tighter than &, so this tests bit index of word0. Java uses only the low
         * six bits of a long shift count, so the index must stay below 64 to test the bit it
         * names.
         */
        public boolean $modified(int index) {
            return 0L != (word0 & 1L << index);
        }
        
        /**
         * Starts a new cycle: replaces the array, sets the flag to isModify and clears every bit.
         * Passing false lets the next mark call the inherited removeUntriggered again.
         */
        public void $reset(boolean isModify, Object[] originContent) {
            this.content = originContent;
            this.modifiedFlag = isModify;
            this.word0 = 0;
        }
        
        /**
         * Keeps the current array. Because the two-argument form is virtual, this also clears
         * every word of a wider subclass.
         */
        public void $reset(boolean isModify) {
            $reset(isModify, content);
        }
        
        /**
         * Marks only while origin is still the very object stored at content[index]. Once that
         * slot holds another object, it returns false and sets nothing. Unlike $modify, it
         * registers no listener.
         */
        public boolean  $contentModify(int index, EventTrigger origin) {
            if (origin != content[index]) return false;
            markBit(index, origin);
            return true;
        }
        
        protected void markBit(int index, Object origin) {
            // The cast makes the shift 64-bit. An int 1 would use only the low five bits of the
            // count, so index 40 would set bit 8 instead of bit 40.
            word0 = word0 | ((long) 1 << index);
            removeUntriggered();
        }
        
        /**
         * Counts set bits only below content.length, so bits at higher positions add nothing. With
         * word0 = 0b1011 and a 3-slot array the result is 2; an empty array gives 0.
         */
        public int $modifications() {
            long _word0 = word0;
            final int size = content.length;
            int counter = 0;
            for (int i = 0; i < size; i++) counter = counter + (int) ((_word0 >> i) & 1L);
            return counter;
        }
        
        /**
         * (a | b) == b holds when a adds no bit to b, and (a & b) == a when b keeps every bit of
         * a. Both express that the bits set here are a subset of another's. So 0b0101 against
         * 0b0111 is true, and 0b1000 against 0b0111 is false. another must be a LongMarker64 or
         * subclass, or the cast throws ClassCastException.
         */
        public boolean $cover(EventMarker another) {
            long _word0 = word0;
            long _word1 = ((LongMarker64) another).word0;
            return  (_word0 | _word1) == _word1
                    && (_word0 & _word1) ==  _word0;
        }
        
        /**
         * XOR keeps the slots where the two markers disagree, in either direction, up to this
         * marker's content.length, in ascending order. Example: 0b0110 against 0b0011 gives
         * 0b0101, so slots 0 and 2.
         */
        public IntStack $covered(EventMarker another) {
            final IntStack changes = new IntStack();
            final int size = content.length;
            long _word1 = word0 ^ ((LongMarker64) another).word0;
            for (int i = 0; i < size; i++) if (((_word1 >> i) & 1L) != 0L) changes.push(i);
            return changes;
        }
        
        /**
         * Lists the marked slots in ascending order, stopping at content.length; a marker with no
         * bits returns an empty stack.
         */
        public IntStack $modified() {
            final IntStack modifications = new IntStack();
            final int size = content.length;
            long _word0 = word0;
            for (int i = 0; i < size; i++) if (((_word0 >> i) & 1L) != 0L) modifications.push(i);
            return modifications;
        }
    
        @Override
        public Object[] $originalContent() {
            // Returns the stored reference itself, so elements written into it later are what
            // $modify and $contentModify compare against.
            return content;
        }
    
        @Override
        public EventMarker $shallowDuplicate() {
            // Keeps the current flag and array. Only the bits, flag and array reference are
            // carried into the new object, and the words are primitives, so later marks on one do
            // not change the other.
            return copyLong64(modifiedFlag, content);
        }
    
        /**
         * Virtual: LongMarker128 and wider override this to return their own class. That way
         * $shallowDuplicate() inherited from here still copies every word of a wider marker.
         */
        public LongMarker64 copyLong64(boolean isModify, Object[] originContent) {
            LongMarker64 result = new LongMarker64(isModify, originContent);
            result.word0 = word0;
            return result;
        }
    
        public MarkerFactory $getFactory() {
            // Returns the provider that builds this same class, so code holding only a marker can
            // create fresh ones of matching width.
            return longFactory64;
        }
    
        public void $destroy() {
            // Clears the flag before the inherited $destroy runs, so a later mark calls
            // removeUntriggered again. The bits and the array are left as they are.
            modifiedFlag = false;
            super.$destroy();
        }
    
        public EventMarker $shallowDuplicate(boolean isModify, Object[] originContent) {
            // Like $shallowDuplicate() but with a caller-chosen flag and array; the bits are
            // copied even if the new array has another length.
            return copyLong64(isModify, originContent);
        }
    }
    
    /**
     * Base of the int family: word0 holds one bit per slot for up to 32 slots, and IntMarker64 to
     * IntMarker256 extend it one int word at a time. Its logic matches LongMarker64 with 32-bit
     * words.
     */
    public static class IntMarker32 extends ListenerHolder implements EventMarker {
        
        protected Object[] content;
        protected int word0;
        protected boolean modifiedFlag;
        
        public IntMarker32(boolean isModify, Object[] originContent) {
            this.content = originContent;
            this.modifiedFlag = isModify;
        }
        
        @Override
        public boolean $maybeModified() {return modifiedFlag;}
        
        @Override
        protected void removeUntriggered() {
            // Same once-per-cycle rule as in LongMarker64: the first mark with the flag false sets
            // it and calls the inherited removeUntriggered, and later marks skip it.
            if (!modifiedFlag) {
                modifiedFlag = true;
                super.removeUntriggered();
            }
        }
        
        /**
         * Inherited unchanged by each wider int marker. content[index] is read before anything
         * else, so a slot outside the array throws. The markBit call dispatches to the subclass,
         * which picks the word.
         */
        public boolean $modify(int index, Object origin) {
            // register content listening
            if (origin != content[index] && origin instanceof EventTrigger) {
                ((EventTrigger) origin).$registerListener(new ModifyRegister(index, (EventTrigger) origin, this));
            }
            markBit(index, origin);
            return true;
        }
        
        public boolean $modified(int index) {
            // Java uses only the low five bits of an int shift count, so index must stay below 32
            // here. Wider subclasses override this to choose the word before shifting.
            return 0 != ((word0 & 1 << index));
        }
        
        /**
         * Clears word0 only; each wider subclass overrides this to clear its extra words too.
         */
        public void $reset(boolean isModify, Object[] originContent) {
            this.content = originContent;
            this.modifiedFlag = isModify;
            this.word0 = 0;
        }
        
        public void $reset(boolean isModify) {
            // Virtual dispatch sends this to the subclass override, so the one-argument reset
            // clears all words of a wider marker.
            $reset(isModify, content);
        }
        
        public boolean  $contentModify(int index, EventTrigger origin) {
            // Identity test: an equal but different object at content[index] makes this return
            // false without marking.
            if (origin != content[index]) return false;
            markBit(index, origin);
            return true;
        }
        
        protected void markBit(int index, Object origin) {
            // An int shift, so index must be below 32 here. Wider subclasses send indices of 32
            // and up to later words before shifting.
            word0 = word0 | (1 << index);
            removeUntriggered();
        }
        
        /**
         * Example: word0 = 0b110 with a 2-slot array counts only bit 1, giving 1.
         */
        public int $modifications() {
            int _word0 = word0;
            final int size = content.length;
            int counter = 0;
            for (int i = 0; i < size; i++) counter = counter + ((_word0 >> i) & 1);
            return counter;
        }
        
        /**
         * Same subset test as LongMarker64: 0b0011 against 0b0111 is true, and equal markers cover
         * each other. another must be an IntMarker32 or subclass.
         */
        public boolean $cover(EventMarker another) {
            int _word0 = word0;
            int _word1 = ((IntMarker32) another).word0;
            return  (_word0 | _word1) == _word1
                    && (_word0 & _word1) ==  _word0;
        }
        
        /**
         * Example: 0b1100 xor 0b0101 = 0b1001, so slots 0 and 3 are pushed, ascending, provided
         * content has at least 4 slots.
         */
        public IntStack $covered(EventMarker another) {
            final IntStack changes = new IntStack();
            final int size = content.length;
            int _word1 = word0 ^ ((IntMarker32) another).word0;
            for (int i = 0; i < size; i++) if (((_word1 >> i) & 1) != 0) changes.push(i);
            return changes;
        }
        
        /**
         * Ascending list of marked slots below content.length; empty when no bit is set.
         */
        public IntStack $modified() {
            final IntStack modifications = new IntStack();
            final int size = content.length;
            int _word0 = word0;
            for (int i = 0; i < size; i++) if (((_word0 >> i) & 1) != 0) modifications.push(i);
            return modifications;
        }
    
        @Override
        public Object[] $originalContent() {
            return content;
        }
    
        @Override
        public EventMarker $shallowDuplicate() {
            // Each wider int marker overrides copyInt32, so this inherited method duplicates all
            // of their words.
            return copyInt32(modifiedFlag, content);
        }
    
        /**
         * Shares the given array reference and copies word0; the flag comes from isModify, not
         * from this marker.
         */
        public IntMarker32 copyInt32(boolean isModify, Object[] originContent) {
            IntMarker32 result = new IntMarker32(isModify, originContent);
            result.word0 = word0;
            return result;
        }
    
        public MarkerFactory $getFactory() {
            // Returns the provider of this same class, so fresh markers match this width.
            return intFactory32;
        }
    
        public void $destroy() {
            // Clearing the flag first means the next mark after $destroy reaches the inherited
            // removeUntriggered again.
            modifiedFlag = false;
            super.$destroy();
        }
    
        public EventMarker $shallowDuplicate(boolean isModify, Object[] originContent) {
            // Caller-chosen flag and array, with word0 copied as is.
            return copyInt32(isModify, originContent);
        }
    }
    
    /**
     * Adds word1 for slots 32 to 63; word0 and the flag come from IntMarker32. $modify,
     * $contentModify, the one-argument $reset and $shallowDuplicate() are inherited and reach the
     * overrides below through virtual calls.
     */
    public static class IntMarker64 extends IntMarker32 {
        /**
         * Bit j stands for slot j + 32.
         */
        protected int word1;
        
        public IntMarker64(boolean isModify, Object[] originContent) {
            super(isModify, originContent);
        }
        
        public boolean $modified(int index) {
            // Slot 40 fails index < 32 and tests bit 40 - 32 = 8 of word1.
            return index < 32 ? 0 != ((word0 & 1 << index)) : 0 != ((word1 & 1 << (index - 32)));
        }
        
        /**
         * Clears word1 as well; the inherited one-argument $reset reaches this override.
         */
        public void $reset(boolean isModify, Object[] originContent) {
            this.content = originContent;
            this.modifiedFlag = isModify;
            this.word0 = 0;
            this.word1 = 0;
        }
        
        protected void markBit(int index, Object origin) {
            // Slot 45 sets bit 13 of word1. Indices must be below 64, since only the low five bits
            // of the shift count reach word1.
            if (index < 32) word0 = word0 | (1 << index);
            else            word1 = word1 | (1 << (index - 32));
            removeUntriggered();
        }
        
        /**
         * word0 is always counted in full, and word1 only for (content.length - 1 & 0x1F) + 1 bits. For
         * example, 40 slots count 32 plus 8 positions.
         */
        public int $modifications() {
            int _word0 = word0;
            int _word1 = word1;
            int last = (content.length - 1 & 0x1F) + 1;
            int counter = 0;
            for (int i = 0; i < 32; i++) counter = counter + ((_word0 >> i) & 1);
            for (int i = 0; i < last; i++) counter = counter + ((_word1 >> i) & 1);
            return counter;
        }
        
        /**
         * another must be an IntMarker64 or wider. Each word must pass the subset test, so one bit
         * set here but missing in another makes it false.
         */
        public boolean $cover(EventMarker another) {
            int _word0 = word0;
            int _word1 = word1;
            int _word2 = ((IntMarker64) another).word0;
            int _word3 = ((IntMarker64) another).word1;
            return (_word0 | _word2) == _word2
                    && (_word0 & _word2) == _word0
                    && (_word1 | _word3) == _word3
                    && (_word1 & _word3) == _word1;
        }
        
        /**
         * word0 is read through an IntMarker32 cast, which names the same field this class
         * inherits. Since i < 32, i | 0x20 equals i + 32, so word1 bit 3 becomes slot 35. word0 is
         * scanned first, so indices come out ascending.
         */
        public IntStack $covered(EventMarker another) {
            final IntStack changes = new IntStack();
            final int last = (content.length - 1 & 0x1F) + 1;
            int _word0 = word0 ^ ((IntMarker32) another).word0;
            int _word1 = word1 ^ ((IntMarker64) another).word1;
            for (int i = 0; i < 32; i++) if (((_word0 >> i) & 1) != 0) changes.push(i);
            for (int i = 0; i < last; i++) if (((_word1 >> i) & 1) != 0) changes.push(i | 0x20);
            return changes;
        }
        
        /**
         * Same layout as $covered: word0 in full, then (content.length - 1 & 0x1F) + 1 bits of word1, offset
         * by 32.
         */
        public IntStack $modified() {
            final IntStack modifications = new IntStack();
            final int last = (content.length - 1 & 0x1F) + 1;
            int _word0 = word0;
            int _word1 = word1;
            for (int i = 0; i < 32; i++) if (((_word0 >> i) & 1) != 0) modifications.push(i);
            for (int i = 0; i < last; i++) if (((_word1 >> i) & 1) != 0) modifications.push(i | 0x20);
            return modifications;
        }
    
        /**
         * Copies both words into a new IntMarker64 sharing the given array. copyInt32 and the
         * two-argument $shallowDuplicate route here, and wider classes override this in turn.
         */
        public IntMarker64 copyInt64(boolean isModify, Object[] originContent) {
            IntMarker64 result = new IntMarker64(isModify, originContent);
            result.word0 = word0;
            result.word1 = word1;
            return result;
        }
    
        public MarkerFactory $getFactory() {
            // Returns the provider of this width, matching what getFactory gives for sizes 33 to
            // 64 on non-64-bit runtimes.
            return intFactory64;
        }
    
        @Override
        public IntMarker32 copyInt32(boolean isModify, Object[] originContent) {
            // Overrides the base copy so that duplicating through the inherited
            // $shallowDuplicate() keeps word1.
            return copyInt64(isModify, originContent);
        }
    
        public EventMarker $shallowDuplicate(boolean isModify, Object[] originContent) {
            return copyInt64(isModify, originContent);
        }
    }
    
    /**
     * Adds word2 for slots 64 to 95 on top of IntMarker64.
     */
    public static class IntMarker96 extends IntMarker64 {
        protected int word2;
        
        public IntMarker96(boolean isModify, Object[] originContent) {
            super(isModify, originContent);
        }
        
        public boolean $modified(int index) {
            // Ranges are tested in ascending order: slot 70 fails 32 and 64 and tests bit 6 of
            // word2.
            return index < 32 ? 0 != ((word0 & 1 << index))
                    : index < 64 ? 0 != ((word1 & 1 << (index - 32)))
                    : 0 != ((word2 & 1 << (index - 64)));
        }
        
        /**
         * Clears all three words.
         */
        public void $reset(boolean isModify, Object[] originContent) {
            this.content = originContent;
            this.modifiedFlag = isModify;
            this.word0 = 0;
            this.word1 = 0;
            this.word2 = 0;
        }
        
        protected void markBit(int index, Object origin) {
            // Slot 64 becomes bit 0 of word2, and slot 95 bit 31.
            if (index < 32) word0 = word0 | (1 << index);
            else if (index < 64) word1 = word1 | (1 << (index - 32));
            else word2 = word2 | (1 << (index - 64));
            removeUntriggered();
        }
        
        public int $modifications() {
            int _word0 = word0;
            int _word1 = word1;
            int _word2 = word2;
            // content.length - 64 is 1 to 32 for arrays of 65 to 96 slots; a shorter array makes
            // it zero or negative, so word2 adds nothing. Example: 70 slots count word0 and word1
            // in full and bits 0 to 5 of word2.
            int last = content.length - 64;
            int counter = 0;
            // word0 and word1 share one loop; order does not matter for a sum.
            for (int i = 0; i < 32; i++) {
                counter = counter + ((_word0 >> i) & 1);
                counter = counter + ((_word1 >> i) & 1);
            }
            for (int i = 0; i < last; i++) counter = counter + ((_word2 >> i) & 1);
            return counter;
        }
    
        /**
         * another must be an IntMarker96 or wider, or the cast throws ClassCastException.
         */
        public boolean $cover(EventMarker another) {
            int _word0 = word0;
            int _word1 = word1;
            int _word2 = word2;
            int _word3 = ((IntMarker96) another).word0;
            int _word4 = ((IntMarker96) another).word1;
            int _word5 = ((IntMarker96) another).word2;
            return (_word0 | _word3) == _word3
                    && (_word0 & _word3) == _word0
                    && (_word1 | _word4) == _word4
                    && (_word1 & _word4) == _word1
                    && (_word2 | _word5) == _word5
                    && (_word2 & _word5) == _word2;
        }
    
        /**
         * The first loop scans word0 and word1 together, so indices come out interleaved rather
         * than sorted: bits 1, 33 and 2 are pushed as 1, 33, 2. The tail covers (content.length -
         * 1 & 0x1F) + 1 bits of word2, offset by 0x40, which is 64.
         */
        public IntStack $covered(EventMarker another) {
            final IntStack changes = new IntStack();
            final int last = (content.length - 1 & 0x1F) + 1;
            int _word0 = word0 ^ ((IntMarker32) another).word0;
            int _word1 = word1 ^ ((IntMarker64) another).word1;
            int _word2 = word2 ^ ((IntMarker96) another).word2;
            for (int i = 0; i < 32; i++) {
                if (((_word0 >> i) & 1) != 0) changes.push(i);
                if (((_word1 >> i) & 1) != 0) changes.push(i | 0x20);
            }
            for (int i = 0; i < last; i++) if (((_word2 >> i) & 1) != 0) changes.push(i | 0x40);
            return changes;
        }
    
        /**
         * Interleaved like $covered. With slots 5 and 34 marked, i = 2 pushes 34 before i = 5
         * pushes 5, so the stack holds 34 then 5.
         */
        public IntStack $modified() {
            final IntStack modifications = new IntStack();
            // For 70 slots this is (69 & 31) + 1 = 6, so bits 0 to 5 of word2, slots 64 to 69.
            final int last = (content.length - 1 & 0x1F) + 1;
            int _word0 = word0;
            int _word1 = word1;
            int _word2 = word2;
            for (int i = 0; i < 32; i++) {
                if (((_word0 >> i) & 1) != 0) modifications.push(i);
                if (((_word1 >> i) & 1) != 0) modifications.push(i | 0x20);
            }
            for (int i = 0; i < last; i++) if (((_word2 >> i) & 1) != 0) modifications.push(i | 0x40);
            return modifications;
        }
    
        /**
         * Copies all three words into a new IntMarker96 sharing the given array.
         */
        public IntMarker96 copyInt96(boolean isModify, Object[] originContent) {
            IntMarker96 result = new IntMarker96(isModify, originContent);
            result.word0 = word0;
            result.word1 = word1;
            result.word2 = word2;
            return result;
        }
    
        public MarkerFactory $getFactory() {
            return intFactory96;
        }
    
        /**
         * copyInt64 and copyInt32 both route to copyInt96, so no copy path drops word2.
         */
        @Override
        public IntMarker64 copyInt64(boolean isModify, Object[] originContent) {
            return copyInt96(isModify, originContent);
        }
    
        @Override
        public IntMarker32 copyInt32(boolean isModify, Object[] originContent) {
            return copyInt96(isModify, originContent);
        }
    
        /**
         * Flag and array from the caller, all three words copied.
         */
        public EventMarker $shallowDuplicate(boolean isModify, Object[] originContent) {
            return copyInt96(isModify, originContent);
        }
    }
    
    /**
     * Adds word3 for slots 96 to 127.
     */
    public static class IntMarker128 extends IntMarker96 {
        protected int word3;
        
        public IntMarker128(boolean isModify, Object[] originContent) {
            super(isModify, originContent);
        }
        
        public boolean $modified(int index) {
            // Slot 100 falls past 96 and tests bit 4 of word3.
            return index < 32 ? 0 != ((word0 & 1 << index))
                    : index < 64 ? 0 != ((word1 & 1 << (index - 32)))
                    : index < 96 ? 0 != ((word2 & 1 << (index - 64)))
                    : 0 != ((word3 & 1 << (index - 96)));
        }
        
        /**
         * Clears all four words.
         */
        public void $reset(boolean isModify, Object[] originContent) {
            this.content = originContent;
            this.modifiedFlag = isModify;
            this.word0 = 0;
            this.word1 = 0;
            this.word2 = 0;
            this.word3 = 0;
        }
        
        protected void markBit(int index, Object origin) {
            // Slot 127 sets bit 31 of word3, the int sign bit. The reads elsewhere test (w >> i) &
            // 1, so a negative word still yields the right bit.
            if (index < 32) word0 = word0 | (1 << index);
            else if (index < 64) word1 = word1 | (1 << (index - 32));
            else if (index < 96) word2 = word2 | (1 << (index - 64));
            else word3 = word3 | (1 << (index - 96));
            removeUntriggered();
        }
        
        public int $modifications() {
            int _word0 = word0;
            int _word1 = word1;
            int _word2 = word2;
            int _word3 = word3;
            // content.length - 96: a 100-slot array gives 4, so bits 0 to 3 of word3 are counted.
            int last = content.length - 96;
            int counter = 0;
            // The first three words share one loop of 32 steps; word3 is counted separately up to
            // last.
            for (int i = 0; i < 32; i++) {
                counter = counter + ((_word0 >> i) & 1);
                counter = counter + ((_word1 >> i) & 1);
                counter = counter + ((_word2 >> i) & 1);
            }
            for (int i = 0; i < last; i++) counter = counter + ((_word3 >> i) & 1);
            return counter;
        }
        
        /**
         * Every one of the four words must pass the subset test; && stops at the first word that
         * fails. another must be IntMarker128 or wider.
         */
        public boolean $cover(EventMarker another) {
            int _word0 = word0;
            int _word1 = word1;
            int _word2 = word2;
            int _word3 = word3;
            int _word4 = ((IntMarker128) another).word0;
            int _word5 = ((IntMarker128) another).word1;
            int _word6 = ((IntMarker128) another).word2;
            int _word7 = ((IntMarker128) another).word3;
            return (_word0 | _word4) == _word4
                    && (_word0 & _word4) == _word0
                    && (_word1 | _word5) == _word5
                    && (_word1 & _word5) == _word1
                    && (_word2 | _word6) == _word6
                    && (_word2 & _word6) == _word2
                    && (_word3 | _word7) == _word7
                    && (_word3 & _word7) == _word3;
        }
        
        /**
         * Offsets 0x20, 0x40 and 0x60 add 32, 64 and 96. The shared loop yields interleaved order,
         * and word3 is limited to (content.length - 1 & 0x1F) + 1 bits.
         */
        public IntStack $covered(EventMarker another) {
            final IntStack changes = new IntStack();
            // For 100 slots this is (99 & 31) + 1 = 4, covering slots 96 to 99.
            final int last = (content.length - 1 & 0x1F) + 1;
            int _word0 = word0 ^ ((IntMarker32) another).word0;
            int _word1 = word1 ^ ((IntMarker64) another).word1;
            int _word2 = word2 ^ ((IntMarker96) another).word2;
            int _word3 = word3 ^ ((IntMarker128) another).word3;
            for (int i = 0; i < 32; i++) {
                if (((_word0 >> i) & 1) != 0) changes.push(i);
                if (((_word1 >> i) & 1) != 0) changes.push(i | 0x20);
                if (((_word2 >> i) & 1) != 0) changes.push(i | 0x40);
            }
            for (int i = 0; i < last; i++) if (((_word3 >> i) & 1) != 0) changes.push(i | 0x60);
            return changes;
        }
        
        /**
         * Same interleaved order as $covered. Slots 0, 33 and 64 come out as 0, 64, 33, because i
         * = 0 visits word0 and word2 before i = 1 reaches word1 bit 1.
         */
        public IntStack $modified() {
            final IntStack modifications = new IntStack();
            final int last = (content.length - 1 & 0x1F) + 1;
            int _word0 = word0;
            int _word1 = word1;
            int _word2 = word2;
            int _word3 = word3;
            for (int i = 0; i < 32; i++) {
                if (((_word0 >> i) & 1) != 0) modifications.push(i);
                if (((_word1 >> i) & 1) != 0) modifications.push(i | 0x20);
                if (((_word2 >> i) & 1) != 0) modifications.push(i | 0x40);
            }
            for (int i = 0; i < last; i++) if (((_word3 >> i) & 1) != 0) modifications.push(i | 0x60);
            return modifications;
        }
        
        /**
         * Copies all four words into a new IntMarker128 sharing the given array.
         */
        public IntMarker128 copyInt128(boolean isModify, Object[] originContent) {
            IntMarker128 result = new IntMarker128(isModify, originContent);
            result.word0 = word0;
            result.word1 = word1;
            result.word2 = word2;
            result.word3 = word3;
            return result;
        }
        
        public MarkerFactory $getFactory() {
            return intFactory128;
        }
        
        /**
         * Each narrower copy method routes to copyInt128, so a copy made through any of them keeps
         * all four words.
         */
        @Override
        public IntMarker96 copyInt96(boolean isModify, Object[] originContent) {
            return copyInt128(isModify, originContent);
        }
        
        @Override
        public IntMarker64 copyInt64(boolean isModify, Object[] originContent) {
            return copyInt128(isModify, originContent);
        }
        
        @Override
        public IntMarker32 copyInt32(boolean isModify, Object[] originContent) {
            return copyInt128(isModify, originContent);
        }
        
        /**
         * Flag and array from the caller, all four words copied.
         */
        public EventMarker $shallowDuplicate(boolean isModify, Object[] originContent) {
            return copyInt128(isModify, originContent);
        }
    
    }
    
    /**
     * Adds word4 for slots 128 to 159.
     */
    public static class IntMarker160 extends IntMarker128 {
        protected int word4;
        
        public IntMarker160(boolean isModify, Object[] originContent) {
            super(isModify, originContent);
        }
        
        public boolean $modified(int index) {
            // Slot 150 passes the first four ranges and tests bit 22 of word4.
            return index < 32 ? 0 != ((word0 & 1 << index))
                    : index < 64 ? 0 != ((word1 & 1 << (index - 32)))
                    : index < 96 ? 0 != ((word2 & 1 << (index - 64)))
                    : index < 128 ? 0 != ((word3 & 1 << (index - 96)))
                    : 0 != ((word4 & 1 << (index - 128)));
        }
        
        /**
         * Clears all five words.
         */
        public void $reset(boolean isModify, Object[] originContent) {
            this.content = originContent;
            this.modifiedFlag = isModify;
            this.word0 = 0;
            this.word1 = 0;
            this.word2 = 0;
            this.word3 = 0;
            this.word4 = 0;
        }
        
        protected void markBit(int index, Object origin) {
            // Slot 128 becomes bit 0 of word4.
            if (index < 32) word0 = word0 | (1 << index);
            else if (index < 64) word1 = word1 | (1 << (index - 32));
            else if (index < 96) word2 = word2 | (1 << (index - 64));
            else if (index < 128) word3 = word3 | (1 << (index - 96));
            else word4 = word4 | (1 << (index - 128));
            removeUntriggered();
        }
        
        public int $modifications() {
            int _word0 = word0;
            int _word1 = word1;
            int _word2 = word2;
            int _word3 = word3;
            int _word4 = word4;
            // content.length - 128: 140 slots give 12, so bits 0 to 11 of word4 are counted.
            int last = content.length - 128;
            int counter = 0;
            for (int i = 0; i < 32; i++) {
                counter = counter + ((_word0 >> i) & 1);
                counter = counter + ((_word1 >> i) & 1);
                counter = counter + ((_word2 >> i) & 1);
                counter = counter + ((_word3 >> i) & 1);
            }
            for (int i = 0; i < last; i++) counter = counter + ((_word4 >> i) & 1);
            return counter;
        }
        
        /**
         * another must be IntMarker160 or wider; all five word pairs must pass the subset test.
         */
        public boolean $cover(EventMarker another) {
            int _word0 = word0;
            int _word1 = word1;
            int _word2 = word2;
            int _word3 = word3;
            int _word4 = word4;
            int _word5 = ((IntMarker160) another).word0;
            int _word6 = ((IntMarker160) another).word1;
            int _word7 = ((IntMarker160) another).word2;
            int _word8 = ((IntMarker160) another).word3;
            int _word9 = ((IntMarker160) another).word4;
            return (_word0 | _word5) == _word5
                    && (_word0 & _word5) == _word0
                    && (_word1 | _word6) == _word6
                    && (_word1 & _word6) == _word1
                    && (_word2 | _word7) == _word7
                    && (_word2 & _word7) == _word2
                    && (_word3 | _word8) == _word8
                    && (_word3 & _word8) == _word3
                    && (_word4 | _word9) == _word9
                    && (_word4 & _word9) == _word4;
        }
        
        /**
         * Words 0 to 3 are scanned together, then word4 with offset 0x80, which is 128. Differing
         * slots 4 and 35 come out as 35 then 4, since i = 3 reaches word1 bit 3 before i = 4.
         */
        public IntStack $covered(EventMarker another) {
            final IntStack changes = new IntStack();
            // 160 slots give (159 & 31) + 1 = 32, so the whole of word4 is read.
            final int last = (content.length - 1 & 0x1F) + 1;
            int _word0 = word0 ^ ((IntMarker32) another).word0;
            int _word1 = word1 ^ ((IntMarker64) another).word1;
            int _word2 = word2 ^ ((IntMarker96) another).word2;
            int _word3 = word3 ^ ((IntMarker128) another).word3;
            int _word4 = word4 ^ ((IntMarker160) another).word4;
            for (int i = 0; i < 32; i++) {
                if (((_word0 >> i) & 1) != 0) changes.push(i);
                if (((_word1 >> i) & 1) != 0) changes.push(i | 0x20);
                if (((_word2 >> i) & 1) != 0) changes.push(i | 0x40);
                if (((_word3 >> i) & 1) != 0) changes.push(i | 0x60);
            }
            for (int i = 0; i < last; i++) if (((_word4 >> i) & 1) != 0) changes.push(i | 0x80);
            return changes;
        }
        
        /**
         * Same order as $covered: words 0 to 3 interleaved, then up to last bits of word4.
         */
        public IntStack $modified() {
            final IntStack modifications = new IntStack();
            final int last = (content.length - 1 & 0x1F) + 1;
            int _word0 = word0;
            int _word1 = word1;
            int _word2 = word2;
            int _word3 = word3;
            int _word4 = word4;
            for (int i = 0; i < 32; i++) {
                if (((_word0 >> i) & 1) != 0) modifications.push(i);
                if (((_word1 >> i) & 1) != 0) modifications.push(i | 0x20);
                if (((_word2 >> i) & 1) != 0) modifications.push(i | 0x40);
                if (((_word3 >> i) & 1) != 0) modifications.push(i | 0x60);
            }
            for (int i = 0; i < last; i++) if (((_word4 >> i) & 1) != 0) modifications.push(i | 0x80);
            return modifications;
        }
        
        /**
         * Copies all five words into a new IntMarker160 sharing the given array.
         */
        public IntMarker160 copyInt160(boolean isModify, Object[] originContent) {
            IntMarker160 result = new IntMarker160(isModify, originContent);
            result.word0 = word0;
            result.word1 = word1;
            result.word2 = word2;
            result.word3 = word3;
            result.word4 = word4;
            return result;
        }
        
        public MarkerFactory $getFactory() {
            return intFactory160;
        }
        
        /**
         * Each narrower copy method routes to copyInt160, so a copy keeps all five words.
         */
        @Override
        public IntMarker128 copyInt128(boolean isModify, Object[] originContent) {
            return copyInt160(isModify, originContent);
        }
        
        @Override
        public IntMarker96 copyInt96(boolean isModify, Object[] originContent) {
            return copyInt160(isModify, originContent);
        }
        
        @Override
        public IntMarker64 copyInt64(boolean isModify, Object[] originContent) {
            return copyInt160(isModify, originContent);
        }
        
        @Override
        public IntMarker32 copyInt32(boolean isModify, Object[] originContent) {
            return copyInt160(isModify, originContent);
        }
        
        /**
         * Flag and array from the caller, all five words copied.
         */
        public EventMarker $shallowDuplicate(boolean isModify, Object[] originContent) {
            return copyInt160(isModify, originContent);
        }
        
    }
    
    /**
     * Adds word5 for slots 160 to 191.
     */
    public static class IntMarker192 extends IntMarker160 {
        protected int word5;
        
        public IntMarker192(boolean isModify, Object[] originContent) {
            super(isModify, originContent);
        }
        
        public boolean $modified(int index) {
            // Slot 170 passes five ranges and tests bit 10 of word5.
            return index < 32 ? 0 != ((word0 & 1 << index))
                    : index < 64 ? 0 != ((word1 & 1 << (index - 32)))
                    : index < 96 ? 0 != ((word2 & 1 << (index - 64)))
                    : index < 128 ? 0 != ((word3 & 1 << (index - 96)))
                    : index < 160 ? 0 != ((word4 & 1 << (index - 128)))
                    : 0 != ((word5 & 1 << (index - 160)));
        }
        
        /**
         * Clears all six words.
         */
        public void $reset(boolean isModify, Object[] originContent) {
            this.content = originContent;
            this.modifiedFlag = isModify;
            this.word0 = 0;
            this.word1 = 0;
            this.word2 = 0;
            this.word3 = 0;
            this.word4 = 0;
            this.word5 = 0;
        }
        
        protected void markBit(int index, Object origin) {
            // Slot 191 becomes bit 31 of word5.
            if (index < 32) word0 = word0 | (1 << index);
            else if (index < 64) word1 = word1 | (1 << (index - 32));
            else if (index < 96) word2 = word2 | (1 << (index - 64));
            else if (index < 128) word3 = word3 | (1 << (index - 96));
            else if (index < 160) word4 = word4 | (1 << (index - 128));
            else word5 = word5 | (1 << (index - 160));
            removeUntriggered();
        }
        
        public int $modifications() {
            int _word0 = word0;
            int _word1 = word1;
            int _word2 = word2;
            int _word3 = word3;
            int _word4 = word4;
            int _word5 = word5;
            // content.length - 160: 170 slots give 10, so bits 0 to 9 of word5 are counted.
            int last = content.length - 160;
            int counter = 0;
            for (int i = 0; i < 32; i++) {
                counter = counter + ((_word0 >> i) & 1);
                counter = counter + ((_word1 >> i) & 1);
                counter = counter + ((_word2 >> i) & 1);
                counter = counter + ((_word3 >> i) & 1);
                counter = counter + ((_word4 >> i) & 1);
            }
            for (int i = 0; i < last; i++) counter = counter + ((_word5 >> i) & 1);
            return counter;
        }
        
        /**
         * another must be IntMarker192 or wider; all six word pairs must pass the subset test.
         */
        public boolean $cover(EventMarker another) {
            int _word0 = word0;
            int _word1 = word1;
            int _word2 = word2;
            int _word3 = word3;
            int _word4 = word4;
            int _word5 = word5;
            int _word6 = ((IntMarker192) another).word0;
            int _word7 = ((IntMarker192) another).word1;
            int _word8 = ((IntMarker192) another).word2;
            int _word9 = ((IntMarker192) another).word3;
            int _word10 = ((IntMarker192) another).word4;
            int _word11 = ((IntMarker192) another).word5;
            return (_word0 | _word6) == _word6
                    && (_word0 & _word6) == _word0
                    && (_word1 | _word7) == _word7
                    && (_word1 & _word7) == _word1
                    && (_word2 | _word8) == _word8
                    && (_word2 & _word8) == _word2
                    && (_word3 | _word9) == _word9
                    && (_word3 & _word9) == _word3
                    && (_word4 | _word10) == _word10
                    && (_word4 & _word10) == _word4
                    && (_word5 | _word11) == _word11
                    && (_word5 & _word11) == _word5;
        }
        
        /**
         * 0xA0 is 160, the offset for word5, which is scanned after the five interleaved words, up
         * to last bits.
         */
        public IntStack $covered(EventMarker another) {
            final IntStack changes = new IntStack();
            final int last = (content.length - 1 & 0x1F) + 1;
            int _word0 = word0 ^ ((IntMarker32) another).word0;
            int _word1 = word1 ^ ((IntMarker64) another).word1;
            int _word2 = word2 ^ ((IntMarker96) another).word2;
            int _word3 = word3 ^ ((IntMarker128) another).word3;
            int _word4 = word4 ^ ((IntMarker160) another).word4;
            int _word5 = word5 ^ ((IntMarker192) another).word5;
            for (int i = 0; i < 32; i++) {
                if (((_word0 >> i) & 1) != 0) changes.push(i);
                if (((_word1 >> i) & 1) != 0) changes.push(i | 0x20);
                if (((_word2 >> i) & 1) != 0) changes.push(i | 0x40);
                if (((_word3 >> i) & 1) != 0) changes.push(i | 0x60);
                if (((_word4 >> i) & 1) != 0) changes.push(i | 0x80);
            }
            for (int i = 0; i < last; i++) if (((_word5 >> i) & 1) != 0) changes.push(i | 0xA0);
            return changes;
        }
        
        /**
         * Words 0 to 4 interleaved, then word5; for 170 slots last is (169 & 31) + 1 = 10.
         */
        public IntStack $modified() {
            final IntStack modifications = new IntStack();
            final int last = (content.length - 1 & 0x1F) + 1;
            int _word0 = word0;
            int _word1 = word1;
            int _word2 = word2;
            int _word3 = word3;
            int _word4 = word4;
            int _word5 = word5;
            for (int i = 0; i < 32; i++) {
                if (((_word0 >> i) & 1) != 0) modifications.push(i);
                if (((_word1 >> i) & 1) != 0) modifications.push(i | 0x20);
                if (((_word2 >> i) & 1) != 0) modifications.push(i | 0x40);
                if (((_word3 >> i) & 1) != 0) modifications.push(i | 0x60);
                if (((_word4 >> i) & 1) != 0) modifications.push(i | 0x80);
            }
            for (int i = 0; i < last; i++) if (((_word5 >> i) & 1) != 0) modifications.push(i | 0xA0);
            return modifications;
        }
        
        /**
         * Copies all six words into a new IntMarker192 sharing the given array.
         */
        public IntMarker192 copyInt192(boolean isModify, Object[] originContent) {
            IntMarker192 result = new IntMarker192(isModify, originContent);
            result.word0 = word0;
            result.word1 = word1;
            result.word2 = word2;
            result.word3 = word3;
            result.word4 = word4;
            result.word5 = word5;
            return result;
        }
        
        public MarkerFactory $getFactory() {
            return intFactory192;
        }
        
        /**
         * Each narrower copy method routes to copyInt192, so a copy keeps all six words.
         */
        @Override
        public IntMarker160 copyInt160(boolean isModify, Object[] originContent) {
            return copyInt192(isModify, originContent);
        }
        
        @Override
        public IntMarker128 copyInt128(boolean isModify, Object[] originContent) {
            return copyInt192(isModify, originContent);
        }
        
        @Override
        public IntMarker96 copyInt96(boolean isModify, Object[] originContent) {
            return copyInt192(isModify, originContent);
        }
        
        @Override
        public IntMarker64 copyInt64(boolean isModify, Object[] originContent) {
            return copyInt192(isModify, originContent);
        }
        
        @Override
        public IntMarker32 copyInt32(boolean isModify, Object[] originContent) {
            return copyInt192(isModify, originContent);
        }
        
        /**
         * Flag and array from the caller, all six words copied.
         */
        public EventMarker $shallowDuplicate(boolean isModify, Object[] originContent) {
            return copyInt192(isModify, originContent);
        }
    }
    
    /**
     * Adds word6 for slots 192 to 223.
     */
    public static class IntMarker224 extends IntMarker192 {
        protected int word6;
        
        public IntMarker224(boolean isModify, Object[] originContent) {
            super(isModify, originContent);
        }
        
        public boolean $modified(int index) {
            // Slot 200 passes six ranges and tests bit 8 of word6.
            return index < 32 ? 0 != ((word0 & 1 << index))
                    : index < 64 ? 0 != ((word1 & 1 << (index - 32)))
                    : index < 96 ? 0 != ((word2 & 1 << (index - 64)))
                    : index < 128 ? 0 != ((word3 & 1 << (index - 96)))
                    : index < 160 ? 0 != ((word4 & 1 << (index - 128)))
                    : index < 192 ? 0 != ((word5 & 1 << (index - 160)))
                    : 0 != ((word6 & 1 << (index - 192)));
        }
        
        /**
         * Clears all seven words.
         */
        public void $reset(boolean isModify, Object[] originContent) {
            this.content = originContent;
            this.modifiedFlag = isModify;
            this.word0 = 0;
            this.word1 = 0;
            this.word2 = 0;
            this.word3 = 0;
            this.word4 = 0;
            this.word5 = 0;
            this.word6 = 0;
        }
        
        protected void markBit(int index, Object origin) {
            // Slot 192 becomes bit 0 of word6.
            if (index < 32) word0 = word0 | (1 << index);
            else if (index < 64) word1 = word1 | (1 << (index - 32));
            else if (index < 96) word2 = word2 | (1 << (index - 64));
            else if (index < 128) word3 = word3 | (1 << (index - 96));
            else if (index < 160) word4 = word4 | (1 << (index - 128));
            else if (index < 192) word5 = word5 | (1 << (index - 160));
            else word6 = word6 | (1 << (index - 192));
            removeUntriggered();
        }
        
        public int $modifications() {
            int _word0 = word0;
            int _word1 = word1;
            int _word2 = word2;
            int _word3 = word3;
            int _word4 = word4;
            int _word5 = word5;
            int _word6 = word6;
            // content.length - 192: 200 slots give 8, so bits 0 to 7 of word6 are counted.
            int last = content.length - 192;
            int counter = 0;
            for (int i = 0; i < 32; i++) {
                counter = counter + ((_word0 >> i) & 1);
                counter = counter + ((_word1 >> i) & 1);
                counter = counter + ((_word2 >> i) & 1);
                counter = counter + ((_word3 >> i) & 1);
                counter = counter + ((_word4 >> i) & 1);
                counter = counter + ((_word5 >> i) & 1);
            }
            for (int i = 0; i < last; i++) counter = counter + ((_word6 >> i) & 1);
            return counter;
        }
        
        /**
         * another must be IntMarker224 or wider; all seven word pairs must pass the subset test.
         */
        public boolean $cover(EventMarker another) {
            int _word0 = word0;
            int _word1 = word1;
            int _word2 = word2;
            int _word3 = word3;
            int _word4 = word4;
            int _word5 = word5;
            int _word6 = word6;
            int _word7 = ((IntMarker224) another).word0;
            int _word8 = ((IntMarker224) another).word1;
            int _word9 = ((IntMarker224) another).word2;
            int _word10 = ((IntMarker224) another).word3;
            int _word11 = ((IntMarker224) another).word4;
            int _word12 = ((IntMarker224) another).word5;
            int _word13 = ((IntMarker224) another).word6;
            return (_word0 | _word7) == _word7
                    && (_word0 & _word7) == _word0
                    && (_word1 | _word8) == _word8
                    && (_word1 & _word8) == _word1
                    && (_word2 | _word9) == _word9
                    && (_word2 & _word9) == _word2
                    && (_word3 | _word10) == _word10
                    && (_word3 & _word10) == _word3
                    && (_word4 | _word11) == _word11
                    && (_word4 & _word11) == _word4
                    && (_word5 | _word12) == _word12
                    && (_word5 & _word12) == _word5
                    && (_word6 | _word13) == _word13
                    && (_word6 & _word13) == _word6;
        }
        
        /**
         * 0xC0 is 192, the offset for word6, scanned after the six interleaved words, up to last
         * bits.
         */
        public IntStack $covered(EventMarker another) {
            final IntStack changes = new IntStack();
            final int last = (content.length - 1 & 0x1F) + 1;
            int _word0 = word0 ^ ((IntMarker32) another).word0;
            int _word1 = word1 ^ ((IntMarker64) another).word1;
            int _word2 = word2 ^ ((IntMarker96) another).word2;
            int _word3 = word3 ^ ((IntMarker128) another).word3;
            int _word4 = word4 ^ ((IntMarker160) another).word4;
            int _word5 = word5 ^ ((IntMarker192) another).word5;
            int _word6 = word6 ^ ((IntMarker224) another).word6;
            for (int i = 0; i < 32; i++) {
                if (((_word0 >> i) & 1) != 0) changes.push(i);
                if (((_word1 >> i) & 1) != 0) changes.push(i | 0x20);
                if (((_word2 >> i) & 1) != 0) changes.push(i | 0x40);
                if (((_word3 >> i) & 1) != 0) changes.push(i | 0x60);
                if (((_word4 >> i) & 1) != 0) changes.push(i | 0x80);
                if (((_word5 >> i) & 1) != 0) changes.push(i | 0xA0);
            }
            for (int i = 0; i < last; i++) if (((_word6 >> i) & 1) != 0) changes.push(i | 0xC0);
            return changes;
        }
        
        /**
         * Words 0 to 5 interleaved, then word6; for 200 slots last is (199 & 31) + 1 = 8.
         */
        public IntStack $modified() {
            final IntStack modifications = new IntStack();
            final int last = (content.length - 1 & 0x1F) + 1;
            int _word0 = word0;
            int _word1 = word1;
            int _word2 = word2;
            int _word3 = word3;
            int _word4 = word4;
            int _word5 = word5;
            int _word6 = word6;
            for (int i = 0; i < 32; i++) {
                if (((_word0 >> i) & 1) != 0) modifications.push(i);
                if (((_word1 >> i) & 1) != 0) modifications.push(i | 0x20);
                if (((_word2 >> i) & 1) != 0) modifications.push(i | 0x40);
                if (((_word3 >> i) & 1) != 0) modifications.push(i | 0x60);
                if (((_word4 >> i) & 1) != 0) modifications.push(i | 0x80);
                if (((_word5 >> i) & 1) != 0) modifications.push(i | 0xA0);
            }
            for (int i = 0; i < last; i++) if (((_word6 >> i) & 1) != 0) modifications.push(i | 0xC0);
            return modifications;
        }
        
        /**
         * Copies all seven words into a new IntMarker224 sharing the given array.
         */
        public IntMarker224 copyInt224(boolean isModify, Object[] originContent) {
            IntMarker224 result = new IntMarker224(isModify, originContent);
            result.word0 = word0;
            result.word1 = word1;
            result.word2 = word2;
            result.word3 = word3;
            result.word4 = word4;
            result.word5 = word5;
            result.word6 = word6;
            return result;
        }
        
        public MarkerFactory $getFactory() {
            return intFactory224;
        }
        
        /**
         * Each narrower copy method routes to copyInt224, so a copy keeps all seven words.
         */
        @Override
        public IntMarker192 copyInt192(boolean isModify, Object[] originContent) {
            return copyInt224(isModify, originContent);
        }
        
        @Override
        public IntMarker160 copyInt160(boolean isModify, Object[] originContent) {
            return copyInt224(isModify, originContent);
        }
        
        @Override
        public IntMarker128 copyInt128(boolean isModify, Object[] originContent) {
            return copyInt224(isModify, originContent);
        }
        
        @Override
        public IntMarker96 copyInt96(boolean isModify, Object[] originContent) {
            return copyInt224(isModify, originContent);
        }
        
        @Override
        public IntMarker64 copyInt64(boolean isModify, Object[] originContent) {
            return copyInt224(isModify, originContent);
        }
        
        @Override
        public IntMarker32 copyInt32(boolean isModify, Object[] originContent) {
            return copyInt224(isModify, originContent);
        }
        
        /**
         * Flag and array from the caller, all seven words copied.
         */
        public EventMarker $shallowDuplicate(boolean isModify, Object[] originContent) {
            return copyInt224(isModify, originContent);
        }
        
    }
    
    /**
     * Widest int marker: adds word7 for slots 224 to 255.
     */
    public static class IntMarker256 extends IntMarker224 {
        protected int word7;
        
        public IntMarker256(boolean isModify, Object[] originContent) {
            super(isModify, originContent);
        }
        
        public boolean $modified(int index) {
            // Slot 255 passes seven ranges and tests bit 31 of word7.
            return index < 32 ? 0 != ((word0 & 1 << index))
                    : index < 64 ? 0 != ((word1 & 1 << (index - 32)))
                    : index < 96 ? 0 != ((word2 & 1 << (index - 64)))
                    : index < 128 ? 0 != ((word3 & 1 << (index - 96)))
                    : index < 160 ? 0 != ((word4 & 1 << (index - 128)))
                    : index < 192 ? 0 != ((word5 & 1 << (index - 160)))
                    : index < 224 ? 0 != ((word6 & 1 << (index - 192)))
                    : 0 != ((word7 & 1 << (index - 224)));
        }
        
        /**
         * Clears all eight words.
         */
        public void $reset(boolean isModify, Object[] originContent) {
            this.content = originContent;
            this.modifiedFlag = isModify;
            this.word0 = 0;
            this.word1 = 0;
            this.word2 = 0;
            this.word3 = 0;
            this.word4 = 0;
            this.word5 = 0;
            this.word6 = 0;
            this.word7 = 0;
        }
        
        protected void markBit(int index, Object origin) {
            // Slot 230 becomes bit 6 of word7.
            if (index < 32) word0 = word0 | (1 << index);
            else if (index < 64) word1 = word1 | (1 << (index - 32));
            else if (index < 96) word2 = word2 | (1 << (index - 64));
            else if (index < 128) word3 = word3 | (1 << (index - 96));
            else if (index < 160) word4 = word4 | (1 << (index - 128));
            else if (index < 192) word5 = word5 | (1 << (index - 160));
            else if (index < 224) word6 = word6 | (1 << (index - 192));
            else word7 = word7 | (1 << (index - 224));
            removeUntriggered();
        }
        
        public int $modifications() {
            int _word0 = word0;
            int _word1 = word1;
            int _word2 = word2;
            int _word3 = word3;
            int _word4 = word4;
            int _word5 = word5;
            int _word6 = word6;
            int _word7 = word7;
            // content.length - 224: 256 slots give 32, so word7 is counted in full.
            int last = content.length - 224;
            int counter = 0;
            for (int i = 0; i < 32; i++) {
                counter = counter + ((_word0 >> i) & 1);
                counter = counter + ((_word1 >> i) & 1);
                counter = counter + ((_word2 >> i) & 1);
                counter = counter + ((_word3 >> i) & 1);
                counter = counter + ((_word4 >> i) & 1);
                counter = counter + ((_word5 >> i) & 1);
                counter = counter + ((_word6 >> i) & 1);
            }
            for (int i = 0; i < last; i++) counter = counter + ((_word7 >> i) & 1);
            return counter;
        }
        
        /**
         * Sixteen comparisons, two per word pair; && stops at the first failing word. another must
         * be an IntMarker256.
         */
        public boolean $cover(EventMarker another) {
            int _word0 = word0;
            int _word1 = word1;
            int _word2 = word2;
            int _word3 = word3;
            int _word4 = word4;
            int _word5 = word5;
            int _word6 = word6;
            int _word7 = word7;
            int _word8 = ((IntMarker256) another).word0;
            int _word9 = ((IntMarker256) another).word1;
            int _word10 = ((IntMarker256) another).word2;
            int _word11 = ((IntMarker256) another).word3;
            int _word12 = ((IntMarker256) another).word4;
            int _word13 = ((IntMarker256) another).word5;
            int _word14 = ((IntMarker256) another).word6;
            int _word15 = ((IntMarker256) another).word7;
            return (_word0 | _word8) == _word8
                    && (_word0 & _word8) == _word0
                    && (_word1 | _word9) == _word9
                    && (_word1 & _word9) == _word1
                    && (_word2 | _word10) == _word10
                    && (_word2 & _word10) == _word2
                    && (_word3 | _word11) == _word11
                    && (_word3 & _word11) == _word3
                    && (_word4 | _word12) == _word12
                    && (_word4 & _word12) == _word4
                    && (_word5 | _word13) == _word13
                    && (_word5 & _word13) == _word5
                    && (_word6 | _word14) == _word14
                    && (_word6 & _word14) == _word6
                    && (_word7 | _word15) == _word15
                    && (_word7 & _word15) == _word7;
        }
        
        /**
         * 0xE0 is 224, the offset for word7, scanned last and only up to last bits.
         */
        public IntStack $covered(EventMarker another) {
            final IntStack changes = new IntStack();
            final int last = (content.length - 1 & 0x1F) + 1;
            int _word0 = word0 ^ ((IntMarker32) another).word0;
            int _word1 = word1 ^ ((IntMarker64) another).word1;
            int _word2 = word2 ^ ((IntMarker96) another).word2;
            int _word3 = word3 ^ ((IntMarker128) another).word3;
            int _word4 = word4 ^ ((IntMarker160) another).word4;
            int _word5 = word5 ^ ((IntMarker192) another).word5;
            int _word6 = word6 ^ ((IntMarker224) another).word6;
            int _word7 = word7 ^ ((IntMarker256) another).word7;
            for (int i = 0; i < 32; i++) {
                if (((_word0 >> i) & 1) != 0) changes.push(i);
                if (((_word1 >> i) & 1) != 0) changes.push(i | 0x20);
                if (((_word2 >> i) & 1) != 0) changes.push(i | 0x40);
                if (((_word3 >> i) & 1) != 0) changes.push(i | 0x60);
                if (((_word4 >> i) & 1) != 0) changes.push(i | 0x80);
                if (((_word5 >> i) & 1) != 0) changes.push(i | 0xA0);
                if (((_word6 >> i) & 1) != 0) changes.push(i | 0xC0);
            }
            for (int i = 0; i < last; i++) if (((_word7 >> i) & 1) != 0) changes.push(i | 0xE0);
            return changes;
        }
        
        /**
         * Words 0 to 6 interleaved, then word7; for 256 slots last is (255 & 31) + 1 = 32.
         */
        public IntStack $modified() {
            final IntStack modifications = new IntStack();
            final int last = (content.length - 1 & 0x1F) + 1;
            int _word0 = word0;
            int _word1 = word1;
            int _word2 = word2;
            int _word3 = word3;
            int _word4 = word4;
            int _word5 = word5;
            int _word6 = word6;
            int _word7 = word7;
            for (int i = 0; i < 32; i++) {
                if (((_word0 >> i) & 1) != 0) modifications.push(i);
                if (((_word1 >> i) & 1) != 0) modifications.push(i | 0x20);
                if (((_word2 >> i) & 1) != 0) modifications.push(i | 0x40);
                if (((_word3 >> i) & 1) != 0) modifications.push(i | 0x60);
                if (((_word4 >> i) & 1) != 0) modifications.push(i | 0x80);
                if (((_word5 >> i) & 1) != 0) modifications.push(i | 0xA0);
                if (((_word6 >> i) & 1) != 0) modifications.push(i | 0xC0);
            }
            for (int i = 0; i < last; i++) if (((_word7 >> i) & 1) != 0) modifications.push(i | 0xE0);
            return modifications;
        }
        
        /**
         * Copies all eight words into a new IntMarker256 sharing the given array.
         */
        public IntMarker256 copyInt256(boolean isModify, Object[] originContent) {
            IntMarker256 result = new IntMarker256(isModify, originContent);
            result.word0 = word0;
            result.word1 = word1;
            result.word2 = word2;
            result.word3 = word3;
            result.word4 = word4;
            result.word5 = word5;
            result.word6 = word6;
            result.word7 = word7;
            return result;
        }
        
        public MarkerFactory $getFactory() {
            return intFactory256;
        }
        
        /**
         * Each narrower copy method routes to copyInt256, so a copy made through any of them keeps
         * all eight words.
         */
        @Override
        public IntMarker224 copyInt224(boolean isModify, Object[] originContent) {
            return copyInt256(isModify, originContent);
        }
        
        @Override
        public IntMarker192 copyInt192(boolean isModify, Object[] originContent) {
            return copyInt256(isModify, originContent);
        }
        
        @Override
        public IntMarker160 copyInt160(boolean isModify, Object[] originContent) {
            return copyInt256(isModify, originContent);
        }
        
        @Override
        public IntMarker128 copyInt128(boolean isModify, Object[] originContent) {
            return copyInt256(isModify, originContent);
        }
        
        @Override
        public IntMarker96 copyInt96(boolean isModify, Object[] originContent) {
            return copyInt256(isModify, originContent);
        }
        
        @Override
        public IntMarker64 copyInt64(boolean isModify, Object[] originContent) {
            return copyInt256(isModify, originContent);
        }
        
        @Override
        public IntMarker32 copyInt32(boolean isModify, Object[] originContent) {
            return copyInt256(isModify, originContent);
        }
        
        /**
         * Flag and array from the caller, all eight words copied.
         */
        public EventMarker $shallowDuplicate(boolean isModify, Object[] originContent) {
            return copyInt256(isModify, originContent);
        }
        
    }
    
    /**
     * Adds word1 for slots 64 to 127 on top of LongMarker64.
     */
    public static class LongMarker128 extends LongMarker64 {
        protected long word1;
        
        public LongMarker128(boolean isModify, Object[] originContent) {
            super(isModify, originContent);
        }
        
        public boolean $modified(int index) {
            // Slot 70 fails index < 64 and tests bit 6 of word1.
            return index < 64 ? 0L != (word0 & 1L << index) : 0L != (word1 & 1L << (index - 64));
        }
        
        /**
         * Clears both words.
         */
        public void $reset(boolean isModify, Object[] originContent) {
            this.content = originContent;
            this.modifiedFlag = isModify;
            this.word0 = 0;
            this.word1 = 0;
        }
        
        protected void markBit(int index, Object origin) {
            // The long cast keeps the shift 64-bit; slot 100 sets bit 36 of word1.
            if (index < 64) word0 = word0 | ((long) 1 << index);
            else word1 = word1 | ((long) 1 << (index - 64));
            removeUntriggered();
        }
        
        public int $modifications() {
            long _word0 = word0;
            long _word1 = word1;
            // content.length - 64: 100 slots give 36, so bits 0 to 35 of word1 are counted.
            int last = content.length - 64;
            int counter = 0;
            for (int i = 0; i < 64; i++) counter = counter + (int) ((_word0 >> i) & 1L);
            for (int i = 0; i < last; i++) counter = counter + (int) ((_word1 >> i) & 1L);
            return counter;
        }
        
        /**
         * another must be LongMarker128 or wider; both word pairs must pass the subset test.
         */
        public boolean $cover(EventMarker another) {
            long _word0 = word0;
            long _word1 = word1;
            long _word2 = ((LongMarker128) another).word0;
            long _word3 = ((LongMarker128) another).word1;
            return (_word0 | _word2) == _word2
                    && (_word0 & _word2) == _word0
                    && (_word1 | _word3) == _word3
                    && (_word1 & _word3) == _word1;
        }
        
        /**
         * Separate loops keep the indices ascending. 0x40 adds 64, and word1 is limited to
         * (content.length - 1 & 0x3F) + 1 bits.
         */
        public IntStack $covered(EventMarker another) {
            final IntStack changes = new IntStack();
            final int last = (content.length - 1 & 0x3F) + 1;
            long _word0 = word0 ^ ((LongMarker64) another).word0;
            long _word1 = word1 ^ ((LongMarker128) another).word1;
            for (int i = 0; i < 64; i++) if (((_word0 >> i) & 1L) != 0L) changes.push(i);
            for (int i = 0; i < last; i++) if (((_word1 >> i) & 1L) != 0L) changes.push(i | 0x40);
            return changes;
        }
        
        /**
         * Same two-loop layout as $covered, so indices ascend; 100 slots read bits 0 to 35 of
         * word1.
         */
        public IntStack $modified() {
            final IntStack modifications = new IntStack();
            final int last = (content.length - 1 & 0x3F) + 1;
            long _word0 = word0;
            long _word1 = word1;
            for (int i = 0; i < 64; i++) if (((_word0 >> i) & 1L) != 0L) modifications.push(i);
            for (int i = 0; i < last; i++) if (((_word1 >> i) & 1L) != 0L) modifications.push(i | 0x40);
            return modifications;
        }
        
        /**
         * Copies both words into a new LongMarker128 sharing the given array.
         */
        public LongMarker128 copyLong128(boolean isModify, Object[] originContent) {
            LongMarker128 result = new LongMarker128(isModify, originContent);
            result.word0 = word0;
            result.word1 = word1;
            return result;
        }
        
        public MarkerFactory $getFactory() {
            return longFactory128;
        }
        
        /**
         * Overrides the base copy so that copying through the inherited $shallowDuplicate() keeps
         * word1.
         */
        @Override
        public LongMarker64 copyLong64(boolean isModify, Object[] originContent) {
            return copyLong128(isModify, originContent);
        }
        
        /**
         * Flag and array from the caller, both words copied.
         */
        public EventMarker $shallowDuplicate(boolean isModify, Object[] originContent) {
            return copyLong128(isModify, originContent);
        }
        
    }
    
    /**
     * Adds word2 for slots 128 to 191.
     */
    public static class LongMarker192 extends LongMarker128 {
        protected long word2;
        
        public LongMarker192(boolean isModify, Object[] originContent) {
            super(isModify, originContent);
        }
        
        public boolean $modified(int index) {
            // Slot 150 passes 64 and 128 and tests bit 22 of word2.
            return index < 64 ? 0L != (word0 & 1L << index)
                    : index < 128 ? 0L != (word1 & 1L << (index - 64))
                    : 0L != (word2 & 1L << (index - 128));
        }
        
        /**
         * Clears all three words.
         */
        public void $reset(boolean isModify, Object[] originContent) {
            this.content = originContent;
            this.modifiedFlag = isModify;
            this.word0 = 0;
            this.word1 = 0;
            this.word2 = 0;
        }
        
        protected void markBit(int index, Object origin) {
            // Slot 128 becomes bit 0 of word2.
            if (index < 64) word0 = word0 | ((long) 1 << index);
            else if (index < 128) word1 = word1 | ((long) 1 << (index - 64));
            else word2 = word2 | ((long) 1 << (index - 128));
            removeUntriggered();
        }
        
        public int $modifications() {
            long _word0 = word0;
            long _word1 = word1;
            long _word2 = word2;
            // content.length - 128: 150 slots give 22, so bits 0 to 21 of word2 are counted.
            int last = content.length - 128;
            int counter = 0;
            // word0 and word1 share one 64-step loop, since a sum does not depend on order.
            for (int i = 0; i < 64; i++) {
                counter = counter + (int) ((_word0 >> i) & 1L);
                counter = counter + (int) ((_word1 >> i) & 1L);
            }
            for (int i = 0; i < last; i++) counter = counter + (int) ((_word2 >> i) & 1L);
            return counter;
        }
        
        /**
         * another must be LongMarker192 or wider; all three word pairs must pass the subset test.
         */
        public boolean $cover(EventMarker another) {
            long _word0 = word0;
            long _word1 = word1;
            long _word2 = word2;
            long _word3 = ((LongMarker192) another).word0;
            long _word4 = ((LongMarker192) another).word1;
            long _word5 = ((LongMarker192) another).word2;
            return (_word0 | _word3) == _word3
                    && (_word0 & _word3) == _word0
                    && (_word1 | _word4) == _word4
                    && (_word1 & _word4) == _word1
                    && (_word2 | _word5) == _word5
                    && (_word2 & _word5) == _word2;
        }
        
        /**
         * word0 and word1 are interleaved, so differing slots 1, 65 and 2 come out as 1, 65, 2.
         * word2 follows with offset 0x80, which is 128.
         */
        public IntStack $covered(EventMarker another) {
            final IntStack changes = new IntStack();
            final int last = (content.length - 1 & 0x3F) + 1;
            long _word0 = word0 ^ ((LongMarker64) another).word0;
            long _word1 = word1 ^ ((LongMarker128) another).word1;
            long _word2 = word2 ^ ((LongMarker192) another).word2;
            for (int i = 0; i < 64; i++) {
                if (((_word0 >> i) & 1L) != 0L) changes.push(i);
                if (((_word1 >> i) & 1L) != 0L) changes.push(i | 0x40);
            }
            for (int i = 0; i < last; i++) if (((_word2 >> i) & 1L) != 0L) changes.push(i | 0x80);
            return changes;
        }
        
        /**
         * Same interleaved order as $covered; for 150 slots last is (149 & 63) + 1 = 22.
         */
        public IntStack $modified() {
            final IntStack modifications = new IntStack();
            final int last = (content.length - 1 & 0x3F) + 1;
            long _word0 = word0;
            long _word1 = word1;
            long _word2 = word2;
            for (int i = 0; i < 64; i++) {
                if (((_word0 >> i) & 1L) != 0L) modifications.push(i);
                if (((_word1 >> i) & 1L) != 0L) modifications.push(i | 0x40);
            }
            for (int i = 0; i < last; i++) if (((_word2 >> i) & 1L) != 0L) modifications.push(i | 0x80);
            return modifications;
        }
        
        /**
         * Copies all three words into a new LongMarker192 sharing the given array.
         */
        public LongMarker192 copyLong192(boolean isModify, Object[] originContent) {
            LongMarker192 result = new LongMarker192(isModify, originContent);
            result.word0 = word0;
            result.word1 = word1;
            result.word2 = word2;
            return result;
        }
        
        public MarkerFactory $getFactory() {
            return longFactory192;
        }
        
        /**
         * Both narrower copy methods route to copyLong192, so no copy path drops word2.
         */
        @Override
        public LongMarker128 copyLong128(boolean isModify, Object[] originContent) {
            return copyLong192(isModify, originContent);
        }
        
        @Override
        public LongMarker64 copyLong64(boolean isModify, Object[] originContent) {
            return copyLong192(isModify, originContent);
        }
        
        /**
         * Flag and array from the caller, all three words copied.
         */
        public EventMarker $shallowDuplicate(boolean isModify, Object[] originContent) {
            return copyLong192(isModify, originContent);
        }
        
    }
    
    /**
     * Widest long marker: adds word3 for slots 192 to 255.
     */
    public static class LongMarker256 extends LongMarker192 {
        protected long word3;
        
        public LongMarker256(boolean isModify, Object[] originContent) {
            super(isModify, originContent);
        }
        
        public boolean $modified(int index) {
            // Splits at 128 first, then at 64 or 192, so each index takes two comparisons. Slot
            // 200 passes 128, then 192, and tests bit 8 of word3.
            return index < 128
                    ? index < 64 ? 0L != (word0 & 1L << index) : 0L != (word1 & 1L << (index - 64))
                    : index < 192 ? 0L != (word2 & 1L << (index - 128)) : 0L != (word3 & 1L << (index - 192));
        }
        
        /**
         * Clears all four words.
         */
        public void $reset(boolean isModify, Object[] originContent) {
            this.content = originContent;
            this.modifiedFlag = isModify;
            this.word0 = 0;
            this.word1 = 0;
            this.word2 = 0;
            this.word3 = 0;
        }
        
        protected void markBit(int index, Object origin) {
            // The same two-level split as $modified(int): slot 100 goes left, then right, and sets
            // bit 36 of word1.
            if (index < 128) {
                if (index < 64) word0 = word0 | ((long) 1 << index);
                else word1 = word1 | ((long) 1 << (index - 64));
            } else {
                if (index < 192) word2 = word2 | ((long) 1 << (index - 128));
                else word3 = word3 | ((long) 1 << (index - 192));
            }
            removeUntriggered();
        }
        
        public int $modifications() {
            long _word0 = word0;
            long _word1 = word1;
            long _word2 = word2;
            long _word3 = word3;
            // content.length - 192: 256 slots give 64, so word3 is counted in full; 200 slots give
            // 8.
            int last = content.length - 192;
            int counter = 0;
            for (int i = 0; i < 64; i++) {
                counter = counter + (int) ((_word0 >> i) & 1L);
                counter = counter + (int) ((_word1 >> i) & 1L);
                counter = counter + (int) ((_word2 >> i) & 1L);
            }
            for (int i = 0; i < last; i++) counter = counter + (int) ((_word3 >> i) & 1L);
            return counter;
        }
        
        /**
         * another must be a LongMarker256; all four word pairs must pass the subset test.
         */
        public boolean $cover(EventMarker another) {
            long _word0 = word0;
            long _word1 = word1;
            long _word2 = word2;
            long _word3 = word3;
            long _word4 = ((LongMarker256) another).word0;
            long _word5 = ((LongMarker256) another).word1;
            long _word6 = ((LongMarker256) another).word2;
            long _word7 = ((LongMarker256) another).word3;
            return (_word0 | _word4) == _word4
                    && (_word0 & _word4) == _word0
                    && (_word1 | _word5) == _word5
                    && (_word1 & _word5) == _word1
                    && (_word2 | _word6) == _word6
                    && (_word2 & _word6) == _word2
                    && (_word3 | _word7) == _word7
                    && (_word3 & _word7) == _word3;
        }
        
        /**
         * Words 0 to 2 interleaved, then word3 with offset 0xC0, which is 192, up to last bits.
         */
        public IntStack $covered(EventMarker another) {
            final IntStack changes = new IntStack();
            final int last = (content.length - 1 & 0x3F) + 1;
            long _word0 = word0 ^ ((LongMarker64) another).word0;
            long _word1 = word1 ^ ((LongMarker128) another).word1;
            long _word2 = word2 ^ ((LongMarker192) another).word2;
            long _word3 = word3 ^ ((LongMarker256) another).word3;
            for (int i = 0; i < 64; i++) {
                if (((_word0 >> i) & 1L) != 0L) changes.push(i);
                if (((_word1 >> i) & 1L) != 0L) changes.push(i | 0x40);
                if (((_word2 >> i) & 1L) != 0L) changes.push(i | 0x80);
            }
            for (int i = 0; i < last; i++) if (((_word3 >> i) & 1L) != 0L) changes.push(i | 0xC0);
            return changes;
        }
        
        /**
         * Same order as $covered; for 200 slots last is (199 & 63) + 1 = 8, covering slots 192 to
         * 199.
         */
        public IntStack $modified() {
            final IntStack modifications = new IntStack();
            final int last = (content.length - 1 & 0x3F) + 1;
            long _word0 = word0;
            long _word1 = word1;
            long _word2 = word2;
            long _word3 = word3;
            for (int i = 0; i < 64; i++) {
                if (((_word0 >> i) & 1L) != 0L) modifications.push(i);
                if (((_word1 >> i) & 1L) != 0L) modifications.push(i | 0x40);
                if (((_word2 >> i) & 1L) != 0L) modifications.push(i | 0x80);
            }
            for (int i = 0; i < last; i++) if (((_word3 >> i) & 1L) != 0L) modifications.push(i | 0xC0);
            return modifications;
        }
        
        /**
         * Copies all four words into a new LongMarker256 sharing the given array.
         */
        public LongMarker256 copyLong256(boolean isModify, Object[] originContent) {
            LongMarker256 result = new LongMarker256(isModify, originContent);
            result.word0 = word0;
            result.word1 = word1;
            result.word2 = word2;
            result.word3 = word3;
            return result;
        }
        
        public MarkerFactory $getFactory() {
            return longFactory256;
        }
        
        /**
         * Each narrower copy method routes to copyLong256, so a copy made through any of them
         * keeps all four words.
         */
        @Override
        public LongMarker192 copyLong192(boolean isModify, Object[] originContent) {
            return copyLong256(isModify, originContent);
        }
        
        @Override
        public LongMarker128 copyLong128(boolean isModify, Object[] originContent) {
            return copyLong256(isModify, originContent);
        }
        
        @Override
        public LongMarker64 copyLong64(boolean isModify, Object[] originContent) {
            return copyLong256(isModify, originContent);
        }
        
        /**
         * Flag and array from the caller, all four words copied.
         */
        public EventMarker $shallowDuplicate(boolean isModify, Object[] originContent) {
            return copyLong256(isModify, originContent);
        }
    }
}
