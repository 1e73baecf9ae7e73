/*
 * Records which slots of an Object[] have been modified, one bit per slot, packed into int or long
 * fields, and supplies factories that build these markers sized to a node count. getFactory picks
 * a factory from PlatformInfo.is64Bit and the count. That factory's getInstance builds a marker
 * holding the content array and an ifModified flag. A marker sets a bit through $modify or
 * $contentModify, which go through setBit and then removeUntriggered, whose ifModified gate lets
 * only the first set after a clear reach the superclass. Each larger marker class extends the next
 * smaller one by one word and overrides every method that reads or writes the words, including the
 * copyAs methods, so a copy keeps its concrete class.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.event.EventTrigger;
import com.eltabex.eva.marker.EventMarker;

/**
 * Holds no state of its own. The marker classes and the shared factory constants are static nested
 * members, and getFactory is the only instance method, reading only those static constants.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class DefaultMarkerFactoryProvider implements FactoryProvider {

    /**
     * Private, so INSTANCE below is the only object of this class created here.
     */
    private DefaultMarkerFactoryProvider() {
    }

    /**
     * Its constructor body is empty, so creating it during class initialization, ahead of the
     * factory constants, reads nothing that is still unset.
     */
    private static final FactoryProvider INSTANCE = new DefaultMarkerFactoryProvider();

    private static FactoryProvider instance() {
        return INSTANCE;
    }

    // walks every full word, then only the low bits of the last word
    private static IntStack indexesOfSetBits(int modCount, int... bitArr) {
        IntStack stack = new IntStack();
        int wordCount = bitArr.length;

        final int lastWordIndex = wordCount - 1;
        int remain = (modCount - 1 & 0b11111) + 1;

        int i = 0, bit = 0;

        for (; i < lastWordIndex; i++) {
            int word = bitArr[i];
            while (bit < Integer.SIZE) {
                if (((word >> bit) & 1) != 0)
                    stack.push((i << 5) | bit);
                bit++;
            }
            bit = 0;
        }
        int word = bitArr[lastWordIndex];
        while (bit < remain) {
            if (((word >> bit) & 1) != 0)
                stack.push((i << 5) | bit);
            bit++;
        }

        return stack;
    }

    private static IntStack indexesOfSetBits(int modCount, long... bitArr) {
        IntStack stack = new IntStack();
        int wordCount = bitArr.length;

        final int lastWordIndex = wordCount - 1;
        int remain = (modCount - 1 & 0b111111) + 1;

        int i = 0, bit = 0;

        for (; i < lastWordIndex; i++) {
            long word = bitArr[i];
            while (bit < Long.SIZE) {
                if (((word >> bit) & 1) != 0)
                    stack.push((i << 6) | bit);
                bit++;
            }
            bit = 0;
        }
        long word = bitArr[lastWordIndex];
        while (bit < remain) {
            if (((word >> bit) & 1) != 0)
                stack.push((i << 6) | bit);
            bit++;
        }

        return stack;
    }

    private static int countSetBits(int modCount, int... bitArr) {
        int wordCount = bitArr.length;
        int lastWordIndex = wordCount - 1;
        int remain = (modCount - 1 & 0b11111) + 1;
        int i = 0, bit = 0, count = 0;
        for (; i < lastWordIndex; i++) {
            int word = bitArr[i];
            while (bit < Integer.SIZE) {
                if (((word >> bit) & 1) != 0)
                    count++;
                bit++;
            }
            bit = 0;
        }
        int word = bitArr[lastWordIndex];
        while (bit < remain) {
            if (((word >> bit) & 1) != 0)
                count++;
            bit++;
        }
        return count;
    }

    private static int countSetBits(int modCount, long... bitArr) {
        int wordCount = bitArr.length;
        int lastWordIndex = wordCount - 1;
        int remain = (modCount - 1 & 0b111111) + 1;
        int i = 0, bit = 0, count = 0;
        for (; i < lastWordIndex; i++) {
            long word = bitArr[i];
            while (bit < Long.SIZE) {
                if (((word >> bit) & 1) != 0)
                    count++;
                bit++;
            }
            bit = 0;
        }
        long word = bitArr[lastWordIndex];
        while (bit < remain) {
            if (((word >> bit) & 1) != 0)
                count++;
            bit++;
        }
        return count;
    }

    // picks the smallest marker whose bit words can hold one flag per node
    @Override
    public final MarkerFactory getFactory(int nodeCount) {
        // On a 64-bit platform the long markers are used, four sizes in steps of 64 slots;
        // otherwise the int markers are used, eight sizes in steps of 32. Both paths stop at 256
        // slots. For nodeCount 100 the long path returns longFactory128 (100 > 64, 100 <= 128),
        // and the int path returns factory128 (100 > 96, 100 <= 128). A zero or negative count
        // passes the first test and gets the smallest factory.
        if (PlatformInfo.is64Bit) {
            if (nodeCount <= Long.SIZE) {
                return longFactory64;
            } else if (nodeCount <= Long.SIZE * 2) {
                return longFactory128;
            } else if (nodeCount <= Long.SIZE * 3) {
                return longFactory192;
            } else if (nodeCount <= Long.SIZE * 4) {
                return longFactory256;
            }
        } else {
            if (nodeCount <= Integer.SIZE) {
                return factory32;
            } else if (nodeCount <= Integer.SIZE * 2) {
                return factory64;
            } else if (nodeCount <= Integer.SIZE * 3) {
                return factory96;
            } else if (nodeCount <= Integer.SIZE * 4) {
                return factory128;
            } else if (nodeCount <= Integer.SIZE * 5) {
                return factory160;
            } else if (nodeCount <= Integer.SIZE * 6) {
                return factory192;
            } else if (nodeCount <= Integer.SIZE * 7) {
                return factory224;
            } else if (nodeCount <= Integer.SIZE * 8) {
                return factory256;
            }
        }
        // Reached only when nodeCount is above 256, because every smaller count returns earlier.
        // For example, 257 fails all four long tests or all eight int tests.
        throw new IllegalArgumentException("[mUlDr1001]");
    }

    /**
     * Base for the factories below. The one-argument getInstance builds a marker with ifModified
     * false, so that marker's first flag set runs the removeUntriggered work.
     */
    static public abstract class AbstractMarkerFactory implements MarkerFactory {

        /**
         * Delegates to the two-argument getInstance, which each anonymous factory constant below
         * implements with one concrete marker class. The class built therefore depends on which
         * factory object this is called on.
         */
        @Override
        public EventMarker getInstance(Object[] content) {
            return getInstance(false, content);
        }

    }

    /**
     * Flags for up to 32 slots, held in bits0. content is the array the flags refer to. ifModified
     * records whether a flag was set since the last reset and also gates removeUntriggered.
     */
    public static class IntMarker32 extends ListenerHolder implements EventMarker {
        protected Object[] content;
        protected boolean ifModified;
        /**
         * Bit i records slot i of content, for i from 0 to 31. setBit sets bits, copyAsIntMarker32
         * copies the word whole, and the $reset overloads clear it.
         */
        protected int bits0;

        /**
         * Flags start clear. Passing ifModified true means the first setBit will not run
         * super.removeUntriggered.
         */
        public IntMarker32(boolean ifModified, Object[] content) {
            this.content = content;
            this.ifModified = ifModified;
        }

        /**
         * Reports the gate flag, not the bit word. It can be true with no bit set, after
         * construction or $reset with true. It is false after $destroy even if bits are still set,
         * because $destroy does not clear them.
         */
        @Override
        public boolean $maybeModified() {
            return ifModified;
        }

        /**
         * Runs super.removeUntriggered only on the first flag set after construction with false, after
         * $reset with false, or after $destroy. Every later call sees ifModified already true and
         * returns at once. The method is final so no subclass can drop this gate.
         */
        @Override
        protected final void removeUntriggered() {
            // ifModified is set before super.removeUntriggered runs. A setBit reached from inside
            // that call therefore sees true and does not call it a second time.
            if (!this.ifModified) {
                this.ifModified = true;
                super.removeUntriggered();
            }
        }

        @Override
        public boolean $modify(int index, Object value) {
            // The comparison is by identity. A trigger already stored at index gets no new
            // listener, while a different object, even an equal one, gets a ModifyTrigger
            // bound to this index and this marker. Null fails instanceof and registers nothing.
            // content[index] is read before anything else, so an index outside content throws
            // before any flag is set.
            if (value != this.content[index] && value instanceof EventTrigger) {
                ((EventTrigger) value).$registerListener(new ModifyTrigger(index, (EventTrigger) value, this));
            }
            // Reached for every value, trigger or not, so the slot is flagged even when no
            // listener was registered. The method has no normal return other than true.
            setBit(index);
            return true;
        }

        @Override
        public boolean $modified(int index) {
            // Tests one bit with a mask. index is expected to lie in 0..31, because Java uses only
            // the low five bits of an int shift distance: index 33 would test the same bit as
            // index 1.
            if ((bits0 & (0b1 << index)) != 0) {
                return true;
            }
            return false;
        }

        @Override
        public void $reset(boolean ifModified, Object[] content) {
            // Writes only these three fields: the content reference, the gate flag and the bit
            // word. With ifModified false, the next setBit runs super.removeUntriggered again;
            // with true it does not. Each subclass overrides this method to clear its extra words
            // as well.
            this.content = content;
            this.ifModified = ifModified;
            this.bits0 = 0;
        }

        @Override
        public void $reset(boolean ifModified) {
            // Keeps the current content. The call dispatches to the most derived two-argument
            // $reset, so on a subclass every word it declares is cleared, not only bits0.
            $reset(ifModified, this.content);
        }

        @Override
        public boolean $contentModify(int index, EventTrigger trigger) {
            // Identity check against the stored slot. A trigger that is not the very object in
            // content[index], even an equal one, leaves the bits alone and returns false. An index
            // outside content throws here before any bit changes.
            if (trigger != this.content[index])
                return false;
            setBit(index);
            return true;
        }

        /**
         * Each subclass overrides this to pick the right word, and every override ends with
         * removeUntriggered. Both callers in this class read content[index] first, so by the time
         * setBit runs the index is known to be within content.
         */
        protected void setBit(int index) {
            // Every path that sets a flag ends in removeUntriggered, so the ifModified gate sees each
            // one.
            bits0 |= (0b1 << index);
            removeUntriggered();
        }

        @Override
        public int $modifications() {
            // Counts set bits among the first content.length slots. With content.length 4 and
            // bits0 0b1011, slots 0, 1 and 3 are counted, giving 3. An empty content array gives 0
            // whatever the word holds.
            final int bits0 = this.bits0;
            final int content_len = content.length;
            int i = 0, count = 0;
            for (; i < content_len; i++)
                count += (bits0 >> i) & 1;
            return count;
        }

        // true when every flag set here is also set in dst
        @Override
        public boolean $cover(EventMarker dst) {
            final int a0 = this.bits0;
            final int b0 = ((IntMarker32) dst).bits0;
            // The two halves are equivalent: each holds exactly when this marker's bits are a
            // subset of dst's. With a0 0b0101 and b0 0b0111, a0 | b0 is 0b0111 and a0 & b0 is
            // 0b0101, so the result is true. With a0 0b1000 the OR becomes 0b1111 and the result
            // is false. dst must be an IntMarker32 or a subclass, or the cast throws
            // ClassCastException.
            if (((a0 | b0) == b0) && ((a0 & b0) == a0)) {
                return true;
            }
            return false;
        }

        @Override
        public IntStack $covered(EventMarker dst) {
            // Returns the slots whose flags differ between this marker and dst, taken from the XOR
            // of the words and bounded by this marker's content length. With this bits0 0b0110 and
            // dst's 0b0011, the XOR is 0b0101, so 0 and then 2 are pushed. dst's content length
            // plays no part.
            IntStack stack = new IntStack();
            int content_len = this.content.length;

            int i = 0;
            int xor0 = this.bits0 ^ ((IntMarker32) dst).bits0;
            for (; i < content_len; i++) {
                if (((xor0 >> i) & 1) != 0)
                    stack.push(i);
            }

            return stack;
        }

        @Override
        public IntStack $modified() {
            // Pushes each flagged slot below content.length in ascending order. An empty content
            // array or a clear word gives an empty stack.
            IntStack stack = new IntStack();
            int content_len = this.content.length;

            int i = 0;
            final int bits0 = this.bits0;

            for (; i < content_len; i++) {
                if (((bits0 >> i) & 1) != 0)
                    stack.push(i);
            }

            return stack;
        }

        @Override
        public Object[] $originalContent() {
            // Returns the stored array reference itself. Writes made through it are seen by the
            // identity checks in $modify and $contentModify.
            return content;
        }

        @Override
        public EventMarker $shallowDuplicate() {
            // Every subclass overrides copyAsIntMarker32 to build its own class, so this inherited
            // method returns a copy of the same class with all of its words. The copy holds the
            // same content array reference and the same ifModified value as this marker.
            return copyAsIntMarker32(this.ifModified, this.content);
        }

        public IntMarker32 copyAsIntMarker32(boolean ifModified, Object[] content) {
            // Builds a new marker with the given flag and content, then copies the bit word; bits0
            // is the only state taken from this marker. The bits are kept even when content is a
            // different array, and that array's length then bounds the scans.
            IntMarker32 clone = new IntMarker32(ifModified, content);
            clone.bits0 = this.bits0;
            return clone;
        }

        @Override
        public MarkerFactory $getFactory() {
            // Returns the constant whose getInstance builds IntMarker32. Any marker can therefore
            // produce a fresh, empty marker of its own size.
            return factory32;
        }

        @Override
        public void $destroy() {
            // ifModified is cleared before super.$destroy, so the next setBit passes the
            // removeUntriggered gate again.
            this.ifModified = false;
            super.$destroy();
        }

        @Override
        public EventMarker $shallowDuplicate(boolean ifModified, Object[] content) {
            // Same as the no-argument form but with a flag and content chosen by the caller.
            // Subclasses override this method as well as copyAsIntMarker32.
            return copyAsIntMarker32(ifModified, content);
        }
    }

    /**
     * Adds bits1 for slots 32 to 63. $modify, $contentModify, removeUntriggered, $destroy, the
     * one-argument $reset, $originalContent and the no-argument $shallowDuplicate are inherited.
     * They reach this class's setBit, $reset and copy methods through virtual calls.
     */
    public static class IntMarker64 extends IntMarker32 {
        protected int bits1;

        public IntMarker64(boolean ifModified, Object[] content) {
            super(ifModified, content);
        }

        @Override
        public boolean $modified(int index) {
            // Slots from 32 up live in bits1 at position index - 32. Index 40, for example, tests
            // bit 8 of bits1.
            if (index < 32) {
                if ((bits0 & (0b1 << index)) != 0) {
                    return true;
                }
                return false;
            }
            if ((bits1 & (0b1 << (index - 32))) != 0) {
                return true;
            }
            return false;
        }

        @Override
        public void $reset(boolean ifModified, Object[] content) {
            // Does not call super.$reset, so every word this class declares must be cleared here
            // by name. Leaving one out would let old flags survive a reset.
            this.content = content;
            this.ifModified = ifModified;
            this.bits0 = 0;
            this.bits1 = 0;
        }

        @Override
        protected void setBit(int index) {
            // Same split as $modified(int): index 5 sets bit 5 of bits0, and index 45 sets bit 13
            // of bits1.
            if (index < 32) {
                this.bits0 |= (0b1 << index);
            } else {
                this.bits1 |= (0b1 << (index - 32));
            }
            removeUntriggered();
        }

        @Override
        public int $modifications() {
            final int bits0 = this.bits0;
            final int bits1 = this.bits1;
            final int content_len = content.length;

            // Number of slots held in bits1, from 1 to 32. Subtraction binds tighter than &, so
            // this is ((len - 1) & 31) + 1. For content length 40 it gives 8, covering slots 32 to
            // 39; for length 64 it gives 32.
            int remain = (content_len - 1 & 0b11111) + 1;

            int i = 0, count = 0;

            // bits0 is scanned in full, on the precondition that content has more than 32 slots.
            // getFactory hands out this class's factory only for 33 to 64 nodes.
            while (i < 32) {
                count += (bits0 >> i) & 1;
                i++;
            }

            i = 0;
            while (i < remain) {
                count += (bits1 >> i) & 1;
                i++;
            }
            return count;
        }

        @Override
        public boolean $cover(EventMarker dst) {
            final int a0 = this.bits0;
            final int a1 = this.bits1;
            final int b0 = ((IntMarker64) dst).bits0;
            final int b1 = ((IntMarker64) dst).bits1;
            // The subset test is applied word by word, and every word of this marker must be
            // contained in the matching word of dst. The cast requires dst to be an IntMarker64 or
            // a subclass.
            if ((a0 | b0) == b0 && (a0 & b0) == a0
                    && (a1 | b1) == b1 && (a1 & b1) == a1) {
                return true;
            }
            return false;
        }

        @Override
        public IntStack $covered(EventMarker dst) {
            IntStack stack = new IntStack();
            int content_len = this.content.length;

            final int remain = (content_len - 1 & 0b11111) + 1;

            int i = 0;
            // Slots from xor0 are numbered 0 to 31. Slots from xor1 are numbered 32 plus the bit
            // position, because 0b100000 | i sets the 32s bit for any i below 32.
            final int xor0 = this.bits0 ^ ((IntMarker64) dst).bits0;
            final int xor1 = this.bits1 ^ ((IntMarker64) dst).bits1;

            while (i < 32) {
                if (((xor0 >> i) & 1) != 0)
                    stack.push(i);
                i++;
            }
            i = 0;
            while (i < remain) {
                if (((xor1 >> i) & 1) != 0)
                    stack.push(0b100000 | i);
                i++;
            }

            return stack;
        }

        @Override
        public IntStack $modified() {
            // Pushes flagged slots in ascending order: all of bits0, then the first remain bits of
            // bits1, numbered from 32.
            IntStack stack = new IntStack();
            int content_len = this.content.length;

            final int remain = (content_len - 1 & 0b11111) + 1;

            int i = 0;
            final int bits0 = this.bits0;
            final int bits1 = this.bits1;

            while (i < 32) {
                if (((bits0 >> i) & 1) != 0)
                    stack.push(i);
                i++;
            }
            i = 0;
            while (i < remain) {
                if (((bits1 >> i) & 1) != 0)
                    stack.push(0b100000 | i);
                i++;
            }

            return stack;
        }

        public IntMarker64 copyAsIntMarker64(boolean ifModified, Object[] content) {
            // Copies both words into a new IntMarker64. The content and flag come from the
            // arguments, not from this marker.
            IntMarker64 clone = new IntMarker64(ifModified, content);
            clone.bits0 = this.bits0;
            clone.bits1 = this.bits1;
            return clone;
        }

        @Override
        public MarkerFactory $getFactory() {
            return factory64;
        }

        @Override
        public IntMarker32 copyAsIntMarker32(boolean ifModified, Object[] content) {
            // Returning the wider copy stops the inherited no-argument $shallowDuplicate, which
            // calls this method, from dropping bits1.
            return copyAsIntMarker64(ifModified, content);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean ifModified, Object[] content) {
            return copyAsIntMarker64(ifModified, content);
        }
    }

    /**
     * Adds bits2 for slots 64 to 95, with the same set of overrides as IntMarker64. getFactory
     * hands out this class for 65 to 96 nodes.
     */
    public static class IntMarker96 extends IntMarker64 {
        protected int bits2;

        public IntMarker96(boolean ifModified, Object[] content) {
            super(ifModified, content);
        }

        @Override
        public boolean $modified(int index) {
            // Checks the ranges in order: 0 to 31, then 32 to 63, then the rest. Index 70 tests
            // bit 6 of bits2.
            if (index < 32) {
                if ((bits0 & (0b1 << index)) != 0) {
                    return true;
                }
                return false;
            }
            if (index < 64) {
                if ((bits1 & (0b1 << (index - 32))) != 0) {
                    return true;
                }
                return false;
            }
            if ((bits2 & (0b1 << (index - 64))) != 0) {
                return true;
            }
            return false;
        }

        @Override
        public void $reset(boolean ifModified, Object[] content) {
            // Clears all three words. As in IntMarker64, the superclass reset is not called.
            this.content = content;
            this.ifModified = ifModified;
            this.bits0 = 0;
            this.bits1 = 0;
            this.bits2 = 0;
        }

        @Override
        protected void setBit(int index) {
            // Index 70 fails both tests and sets bit 6 of bits2.
            if (index < 32) {
                this.bits0 |= (0b1 << index);
            } else if (index < 64) {
                this.bits1 |= (0b1 << (index - 32));
            } else {
                this.bits2 |= (0b1 << (index - 64));
            }
            removeUntriggered();
        }

        @Override
        public int $modifications() {
            final int bits0 = this.bits0;
            final int bits1 = this.bits1;
            final int bits2 = this.bits2;
            final int content_len = content.length;

            // Number of slots held in bits2. For content length 70 this is 6. For lengths 65 to 96
            // it equals the masked form used in $covered and $modified below.
            final int remain = content_len - 64;

            int i = 0, count = 0;

            // One pass over the 32 positions counts both full words together.
            while (i < 32) {
                count += (bits0 >> i) & 1;
                count += (bits1 >> i) & 1;
                i++;
            }

            i = 0;
            while (i < remain) {
                count += (bits2 >> i) & 1;
                i++;
            }
            return count;
        }

        @Override
        public boolean $cover(EventMarker dst) {
            final int a0 = this.bits0;
            final int a1 = this.bits1;
            final int a2 = this.bits2;
            final int b0 = ((IntMarker96) dst).bits0;
            final int b1 = ((IntMarker96) dst).bits1;
            final int b2 = ((IntMarker96) dst).bits2;
            if ((a0 | b0) == b0 && (a0 & b0) == a0
                    && (a1 | b1) == b1 && (a1 & b1) == a1
                    && (a2 | b2) == b2 && (a2 & b2) == a2) {
                return true;
            }
            return false;
        }

        @Override
        public IntStack $covered(EventMarker dst) {
            IntStack stack = new IntStack();
            int content_len = this.content.length;

            final int remain = (content_len - 1 & 0b11111) + 1;

            int i = 0;
            final int xor0 = this.bits0 ^ ((IntMarker96) dst).bits0;
            final int xor1 = this.bits1 ^ ((IntMarker96) dst).bits1;
            final int xor2 = this.bits2 ^ ((IntMarker96) dst).bits2;

            // Each pass pushes position i of xor0 and then of xor1, so the stack receives 0, 32,
            // 1, 33 and so on rather than ascending order. The slots from xor2 follow, from 64
            // upward.
            while (i < 32) {
                if (((xor0 >> i) & 1) != 0)
                    stack.push(i);
                if (((xor1 >> i) & 1) != 0)
                    stack.push(0b100000 | i);
                i++;
            }
            i = 0;
            while (i < remain) {
                // 0b100_0000 | i is 64 + i for any i below 32.
                if (((xor2 >> i) & 1) != 0)
                    stack.push(0b100_0000 | i);
                i++;
            }

            return stack;
        }

        @Override
        public IntStack $modified() {
            IntStack stack = new IntStack();
            int content_len = this.content.length;

            // Same remain as in $covered: content length 70 gives (69 & 31) + 1 = 6, covering
            // slots 64 to 69.
            final int remain = (content_len - 1 & 0b11111) + 1;

            int i = 0;
            final int bits0 = this.bits0;
            final int bits1 = this.bits1;
            final int bits2 = this.bits2;

            while (i < 32) {
                if (((bits0 >> i) & 1) != 0)
                    stack.push(i);
                if (((bits1 >> i) & 1) != 0)
                    stack.push(0b100000 | i);
                i++;
            }
            i = 0;
            while (i < remain) {
                if (((bits2 >> i) & 1) != 0)
                    stack.push(0b100_0000 | i);
                i++;
            }

            return stack;
        }

        public IntMarker96 copyAsIntMarker96(boolean ifModified, Object[] content) {
            // Copies all three words into the new instance.
            IntMarker96 clone = new IntMarker96(ifModified, content);
            clone.bits0 = this.bits0;
            clone.bits1 = this.bits1;
            clone.bits2 = this.bits2;
            return clone;
        }

        @Override
        public MarkerFactory $getFactory() {
            return factory96;
        }

        @Override
        public IntMarker64 copyAsIntMarker64(boolean ifModified, Object[] content) {
            // Both narrower copy methods are redirected here. Any inherited caller of
            // copyAsIntMarker64 or copyAsIntMarker32 therefore gets a full IntMarker96.
            return copyAsIntMarker96(ifModified, content);
        }

        @Override
        public IntMarker32 copyAsIntMarker32(boolean ifModified, Object[] content) {
            return copyAsIntMarker96(ifModified, content);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean ifModified, Object[] content) {
            return copyAsIntMarker96(ifModified, content);
        }
    }

    /**
     * Adds bits3 for slots 96 to 127. getFactory hands out this class for 97 to 128 nodes.
     */
    public static class IntMarker128 extends IntMarker96 {
        protected int bits3;

        public IntMarker128(boolean ifModified, Object[] content) {
            super(ifModified, content);
        }

        @Override
        public boolean $modified(int index) {
            if (index < 32) {
                if ((bits0 & (0b1 << index)) != 0) {
                    return true;
                }
                return false;
            }
            if (index < 64) {
                if ((bits1 & (0b1 << (index - 32))) != 0) {
                    return true;
                }
                return false;
            }
            if (index < 96) {
                if ((bits2 & (0b1 << (index - 64))) != 0) {
                    return true;
                }
                return false;
            }
            // Reached for index 96 and above. Index 100 tests bit 4 of bits3.
            if ((bits3 & (0b1 << (index - 96))) != 0) {
                return true;
            }
            return false;
        }

        @Override
        public void $reset(boolean ifModified, Object[] content) {
            // Clears all four words without calling the superclass reset.
            this.content = content;
            this.ifModified = ifModified;
            this.bits0 = 0;
            this.bits1 = 0;
            this.bits2 = 0;
            this.bits3 = 0;
        }

        @Override
        protected void setBit(int index) {
            if (index < 32) {
                this.bits0 |= (0b1 << index);
            } else if (index < 64) {
                this.bits1 |= (0b1 << (index - 32));
            } else if (index < 96) {
                this.bits2 |= (0b1 << (index - 64));
            } else {
                this.bits3 |= (0b1 << (index - 96));
            }
            removeUntriggered();
        }

        @Override
        public int $modifications() {
            final int bits0 = this.bits0;
            final int bits1 = this.bits1;
            final int bits2 = this.bits2;
            final int bits3 = this.bits3;
            final int content_len = content.length;

            // Number of slots held in bits3. Content length 100 gives 4, covering slots 96 to 99.
            final int remain = content_len - 96;

            int i = 0, count = 0;

            // Three full words are counted per pass.
            while (i < 32) {
                count += (bits0 >> i) & 1;
                count += (bits1 >> i) & 1;
                count += (bits2 >> i) & 1;
                i++;
            }

            i = 0;
            while (i < remain) {
                count += (bits3 >> i) & 1;
                i++;
            }
            return count;
        }

        @Override
        public boolean $cover(EventMarker dst) {
            final int a0 = this.bits0;
            final int a1 = this.bits1;
            final int a2 = this.bits2;
            final int a3 = this.bits3;
            final int b0 = ((IntMarker128) dst).bits0;
            final int b1 = ((IntMarker128) dst).bits1;
            final int b2 = ((IntMarker128) dst).bits2;
            final int b3 = ((IntMarker128) dst).bits3;
            if ((a0 | b0) == b0 && (a0 & b0) == a0
                    && (a1 | b1) == b1 && (a1 & b1) == a1
                    && (a2 | b2) == b2 && (a2 & b2) == a2
                    && (a3 | b3) == b3 && (a3 & b3) == a3) {
                return true;
            }
            return false;
        }

        @Override
        public IntStack $covered(EventMarker dst) {
            IntStack stack = new IntStack();
            int content_len = this.content.length;

            final int remain = (content_len - 1 & 0b11111) + 1;

            int i = 0;
            final int xor0 = this.bits0 ^ ((IntMarker128) dst).bits0;
            final int xor1 = this.bits1 ^ ((IntMarker128) dst).bits1;
            final int xor2 = this.bits2 ^ ((IntMarker128) dst).bits2;
            final int xor3 = this.bits3 ^ ((IntMarker128) dst).bits3;

            // The push order interleaves the three full words by bit position: 0, 32, 64, 1, 33,
            // 65 and so on. The bits3 slots follow.
            while (i < 32) {
                if (((xor0 >> i) & 1) != 0)
                    stack.push(i);
                if (((xor1 >> i) & 1) != 0)
                    stack.push(0b100000 | i);
                if (((xor2 >> i) & 1) != 0)
                    stack.push(0b100_0000 | i);
                i++;
            }
            i = 0;
            while (i < remain) {
                // 0b110_0000 | i is 96 + i for any i below 32.
                if (((xor3 >> i) & 1) != 0)
                    stack.push(0b110_0000 | i);
                i++;
            }

            return stack;
        }

        @Override
        public IntStack $modified() {
            IntStack stack = new IntStack();
            int content_len = this.content.length;

            final int remain = (content_len - 1 & 0b11111) + 1;

            int i = 0;
            final int bits0 = this.bits0;
            final int bits1 = this.bits1;
            final int bits2 = this.bits2;

            while (i < 32) {
                if (((bits0 >> i) & 1) != 0)
                    stack.push(i);
                if (((bits1 >> i) & 1) != 0)
                    stack.push(0b100000 | i);
                if (((bits2 >> i) & 1) != 0)
                    stack.push(0b100_0000 | i);
                i++;
            }
            i = 0;
            while (i < remain) {
                if (((bits3 >> i) & 1) != 0)
                    stack.push(0b110_0000 | i);
                i++;
            }

            return stack;
        }

        public IntMarker128 copyAsIntMarker128(boolean ifModified, Object[] content) {
            // Copies all four words.
            IntMarker128 clone = new IntMarker128(ifModified, content);
            clone.bits0 = this.bits0;
            clone.bits1 = this.bits1;
            clone.bits2 = this.bits2;
            clone.bits3 = this.bits3;
            return clone;
        }

        @Override
        public MarkerFactory $getFactory() {
            return factory128;
        }

        @Override
        public IntMarker96 copyAsIntMarker96(boolean ifModified, Object[] content) {
            // Every narrower copy method is redirected here, so inherited callers get a full
            // IntMarker128.
            return copyAsIntMarker128(ifModified, content);
        }

        @Override
        public IntMarker64 copyAsIntMarker64(boolean ifModified, Object[] content) {
            return copyAsIntMarker128(ifModified, content);
        }

        @Override
        public IntMarker32 copyAsIntMarker32(boolean ifModified, Object[] content) {
            return copyAsIntMarker128(ifModified, content);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean ifModified, Object[] content) {
            return copyAsIntMarker128(ifModified, content);
        }
    }

    /**
     * Adds bits4 for slots 128 to 159. getFactory hands out this class for 129 to 160 nodes.
     */
    public static class IntMarker160 extends IntMarker128 {
        protected int bits4;

        public IntMarker160(boolean ifModified, Object[] content) {
            super(ifModified, content);
        }

        @Override
        public boolean $modified(int index) {
            if (index < 32) {
                if ((bits0 & (0b1 << index)) != 0) {
                    return true;
                }
                return false;
            }
            if (index < 64) {
                if ((bits1 & (0b1 << (index - 32))) != 0) {
                    return true;
                }
                return false;
            }
            if (index < 96) {
                if ((bits2 & (0b1 << (index - 64))) != 0) {
                    return true;
                }
                return false;
            }
            if (index < 128) {
                if ((bits3 & (0b1 << (index - 96))) != 0) {
                    return true;
                }
                return false;
            }
            // Reached for index 128 and above. Index 130 tests bit 2 of bits4.
            if ((bits4 & (0b1 << (index - 128))) != 0) {
                return true;
            }
            return false;

        }

        @Override
        public void $reset(boolean ifModified, Object[] content) {
            // Clears all five words without calling the superclass reset.
            this.content = content;
            this.ifModified = ifModified;
            this.bits0 = 0;
            this.bits1 = 0;
            this.bits2 = 0;
            this.bits3 = 0;
            this.bits4 = 0;
        }

        @Override
        protected void setBit(int index) {
            if (index < 32) {
                this.bits0 |= (0b1 << index);
            } else if (index < 64) {
                this.bits1 |= (0b1 << (index - 32));
            } else if (index < 96) {
                this.bits2 |= (0b1 << (index - 64));
            } else if (index < 128) {
                this.bits3 |= (0b1 << (index - 96));
            } else {
                // Index 150 reaches this branch and sets bit 22 of bits4.
                this.bits4 |= (0b1 << (index - 128));
            }
            removeUntriggered();
        }

        @Override
        public int $modifications() {
            final int bits0 = this.bits0;
            final int bits1 = this.bits1;
            final int bits2 = this.bits2;
            final int bits3 = this.bits3;
            final int bits4 = this.bits4;
            final int content_len = content.length;

            // Number of slots held in bits4. Content length 150 gives 22, covering slots 128 to
            // 149.
            final int remain = content_len - 128;

            int i = 0, count = 0;

            while (i < 32) {
                count += (bits0 >> i) & 1;
                count += (bits1 >> i) & 1;
                count += (bits2 >> i) & 1;
                count += (bits3 >> i) & 1;
                i++;
            }

            i = 0;
            while (i < remain) {
                count += (bits4 >> i) & 1;
                i++;
            }
            return count;
        }

        @Override
        public boolean $cover(EventMarker dst) {
            final int a0 = this.bits0;
            final int a1 = this.bits1;
            final int a2 = this.bits2;
            final int a3 = this.bits3;
            final int a4 = this.bits4;
            final int b0 = ((IntMarker160) dst).bits0;
            final int b1 = ((IntMarker160) dst).bits1;
            final int b2 = ((IntMarker160) dst).bits2;
            final int b3 = ((IntMarker160) dst).bits3;
            final int b4 = ((IntMarker160) dst).bits4;
            if ((a0 | b0) == b0 && (a0 & b0) == a0
                    && (a1 | b1) == b1 && (a1 & b1) == a1
                    && (a2 | b2) == b2 && (a2 & b2) == a2
                    && (a3 | b3) == b3 && (a3 & b3) == a3
                    && (a4 | b4) == b4 && (a4 & b4) == a4) {
                return true;
            }
            return false;
        }

        @Override
        public IntStack $covered(EventMarker dst) {
            IntStack stack = new IntStack();
            int content_len = this.content.length;

            final int remain = (content_len - 1 & 0b11111) + 1;

            int i = 0;
            final int xor0 = this.bits0 ^ ((IntMarker160) dst).bits0;
            final int xor1 = this.bits1 ^ ((IntMarker160) dst).bits1;
            final int xor2 = this.bits2 ^ ((IntMarker160) dst).bits2;
            final int xor3 = this.bits3 ^ ((IntMarker160) dst).bits3;
            final int xor4 = this.bits4 ^ ((IntMarker160) dst).bits4;

            // Four full words are checked per pass, pushing in the interleaved order 0, 32, 64,
            // 96, 1 and so on.
            while (i < 32) {
                if (((xor0 >> i) & 1) != 0)
                    stack.push(i);
                if (((xor1 >> i) & 1) != 0)
                    stack.push(0b100000 | i);
                if (((xor2 >> i) & 1) != 0)
                    stack.push(0b100_0000 | i);
                if (((xor3 >> i) & 1) != 0)
                    stack.push(0b110_0000 | i);
                i++;
            }
            i = 0;
            while (i < remain) {
                // 0b1000_0000 | i is 128 + i for any i below 32.
                if (((xor4 >> i) & 1) != 0)
                    stack.push(0b1000_0000 | i);
                i++;
            }

            return stack;
        }

        @Override
        public IntStack $modified() {
            IntStack stack = new IntStack();
            int content_len = this.content.length;

            final int remain = (content_len - 1 & 0b11111) + 1;

            int i = 0;
            final int bits0 = this.bits0;
            final int bits1 = this.bits1;
            final int bits2 = this.bits2;
            final int bits3 = this.bits3;

            while (i < 32) {
                if (((bits0 >> i) & 1) != 0)
                    stack.push(i);
                if (((bits1 >> i) & 1) != 0)
                    stack.push(0b100000 | i);
                if (((bits2 >> i) & 1) != 0)
                    stack.push(0b100_0000 | i);
                if (((bits3 >> i) & 1) != 0)
                    stack.push(0b110_0000 | i);
                i++;
            }
            i = 0;
            while (i < remain) {
                if (((bits4 >> i) & 1) != 0)
                    stack.push(0b1000_0000 | i);
                i++;
            }

            return stack;
        }

        public IntMarker160 copyAsIntMarker160(boolean ifModified, Object[] content) {
            // Copies all five words.
            IntMarker160 clone = new IntMarker160(ifModified, content);
            clone.bits0 = this.bits0;
            clone.bits1 = this.bits1;
            clone.bits2 = this.bits2;
            clone.bits3 = this.bits3;
            clone.bits4 = this.bits4;
            return clone;
        }

        @Override
        public MarkerFactory $getFactory() {
            return factory160;
        }

        @Override
        public IntMarker128 copyAsIntMarker128(boolean ifModified, Object[] content) {
            // All four narrower copy methods are redirected here, so the copy is always an
            // IntMarker160.
            return copyAsIntMarker160(ifModified, content);
        }

        @Override
        public IntMarker96 copyAsIntMarker96(boolean ifModified, Object[] content) {
            return copyAsIntMarker160(ifModified, content);
        }

        @Override
        public IntMarker64 copyAsIntMarker64(boolean ifModified, Object[] content) {
            return copyAsIntMarker160(ifModified, content);
        }

        @Override
        public IntMarker32 copyAsIntMarker32(boolean ifModified, Object[] content) {
            return copyAsIntMarker160(ifModified, content);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean ifModified, Object[] content) {
            return copyAsIntMarker160(ifModified, content);
        }
    }

    /**
     * Adds bits5 for slots 160 to 191. getFactory hands out this class for 161 to 192 nodes.
     */
    public static class IntMarker192 extends IntMarker160 {
        protected int bits5;

        public IntMarker192(boolean ifModified, Object[] content) {
            super(ifModified, content);
        }

        @Override
        public boolean $modified(int index) {
            if (index < 32) {
                if ((bits0 & (0b1 << index)) != 0) {
                    return true;
                }
                return false;
            }
            if (index < 64) {
                if ((bits1 & (0b1 << (index - 32))) != 0) {
                    return true;
                }
                return false;
            }
            if (index < 96) {
                if ((bits2 & (0b1 << (index - 64))) != 0) {
                    return true;
                }
                return false;
            }
            if (index < 128) {
                if ((bits3 & (0b1 << (index - 96))) != 0) {
                    return true;
                }
                return false;
            }
            if (index < 160) {
                if ((bits4 & (0b1 << (index - 128))) != 0) {
                    return true;
                }
                return false;
            }

            // Reached for index 160 and above. Index 170 tests bit 10 of bits5.
            if ((bits5 & (0b1 << (index - 160))) != 0) {
                return true;
            }
            return false;
        }

        @Override
        public void $reset(boolean ifModified, Object[] content) {
            // Clears all six words without calling the superclass reset.
            this.content = content;
            this.ifModified = ifModified;
            this.bits0 = 0;
            this.bits1 = 0;
            this.bits2 = 0;
            this.bits3 = 0;
            this.bits4 = 0;
            this.bits5 = 0;
        }

        @Override
        protected void setBit(int index) {
            if (index < 32) {
                this.bits0 |= (0b1 << index);
            } else if (index < 64) {
                this.bits1 |= (0b1 << (index - 32));
            } else if (index < 96) {
                this.bits2 |= (0b1 << (index - 64));
            } else if (index < 128) {
                this.bits3 |= (0b1 << (index - 96));
            } else if (index < 160) {
                this.bits4 |= (0b1 << (index - 128));
            } else {
                this.bits5 |= (0b1 << (index - 160));
            }
            removeUntriggered();
        }

        @Override
        public int $modifications() {
            final int bits0 = this.bits0;
            final int bits1 = this.bits1;
            final int bits2 = this.bits2;
            final int bits3 = this.bits3;
            final int bits4 = this.bits4;
            final int bits5 = this.bits5;
            final int content_len = content.length;

            // Number of slots held in bits5. Content length 170 gives 10, covering slots 160 to
            // 169.
            final int remain = content_len - 160;

            int i = 0, count = 0;

            // Five full words are counted per pass.
            while (i < 32) {
                count += (bits0 >> i) & 1;
                count += (bits1 >> i) & 1;
                count += (bits2 >> i) & 1;
                count += (bits3 >> i) & 1;
                count += (bits4 >> i) & 1;
                i++;
            }

            i = 0;
            while (i < remain) {
                count += (bits5 >> i) & 1;
                i++;
            }
            return count;
        }

        @Override
        public boolean $cover(EventMarker dst) {
            final int a0 = this.bits0;
            final int a1 = this.bits1;
            final int a2 = this.bits2;
            final int a3 = this.bits3;
            final int a4 = this.bits4;
            final int a5 = this.bits5;
            final int b0 = ((IntMarker192) dst).bits0;
            final int b1 = ((IntMarker192) dst).bits1;
            final int b2 = ((IntMarker192) dst).bits2;
            final int b3 = ((IntMarker192) dst).bits3;
            final int b4 = ((IntMarker192) dst).bits4;
            final int b5 = ((IntMarker192) dst).bits5;
            if ((a0 | b0) == b0 && (a0 & b0) == a0
                    && (a1 | b1) == b1 && (a1 & b1) == a1
                    && (a2 | b2) == b2 && (a2 & b2) == a2
                    && (a3 | b3) == b3 && (a3 & b3) == a3
                    && (a4 | b4) == b4 && (a4 & b4) == a4
                    && (a5 | b5) == b5 && (a5 & b5) == a5) {
                return true;
            }
            return false;
        }

        @Override
        public IntStack $covered(EventMarker dst) {
            IntStack stack = new IntStack();
            int content_len = this.content.length;

            final int remain = (content_len - 1 & 0b11111) + 1;

            int i = 0;
            final int xor0 = this.bits0 ^ ((IntMarker192) dst).bits0;
            final int xor1 = this.bits1 ^ ((IntMarker192) dst).bits1;
            final int xor2 = this.bits2 ^ ((IntMarker192) dst).bits2;
            final int xor3 = this.bits3 ^ ((IntMarker192) dst).bits3;
            final int xor4 = this.bits4 ^ ((IntMarker192) dst).bits4;
            final int xor5 = this.bits5 ^ ((IntMarker192) dst).bits5;

            while (i < 32) {
                if (((xor0 >> i) & 1) != 0)
                    stack.push(i);
                if (((xor1 >> i) & 1) != 0)
                    stack.push(0b100000 | i);
                if (((xor2 >> i) & 1) != 0)
                    stack.push(0b100_0000 | i);
                if (((xor3 >> i) & 1) != 0)
                    stack.push(0b110_0000 | i);
                if (((xor4 >> i) & 1) != 0)
                    stack.push(0b1000_0000 | i);
                i++;
            }
            i = 0;
            while (i < remain) {
                // 0b1010_0000 | i is 160 + i for any i below 32.
                if (((xor5 >> i) & 1) != 0)
                    stack.push(0b1010_0000 | i);
                i++;
            }

            return stack;
        }

        @Override
        public IntStack $modified() {
            IntStack stack = new IntStack();
            int content_len = this.content.length;

            final int remain = (content_len - 1 & 0b11111) + 1;

            int i = 0;
            final int bits0 = this.bits0;
            final int bits1 = this.bits1;
            final int bits2 = this.bits2;
            final int bits3 = this.bits3;
            final int bits4 = this.bits4;

            while (i < 32) {
                if (((bits0 >> i) & 1) != 0)
                    stack.push(i);
                if (((bits1 >> i) & 1) != 0)
                    stack.push(0b100000 | i);
                if (((bits2 >> i) & 1) != 0)
                    stack.push(0b100_0000 | i);
                if (((bits3 >> i) & 1) != 0)
                    stack.push(0b110_0000 | i);
                if (((bits4 >> i) & 1) != 0)
                    stack.push(0b1000_0000 | i);
                i++;
            }
            i = 0;
            while (i < remain) {
                if (((bits5 >> i) & 1) != 0)
                    stack.push(0b1010_0000 | i);
                i++;
            }

            return stack;
        }

        public IntMarker192 copyAsIntMarker192(boolean ifModified, Object[] content) {
            // Copies all six words.
            IntMarker192 clone = new IntMarker192(ifModified, content);
            clone.bits0 = this.bits0;
            clone.bits1 = this.bits1;
            clone.bits2 = this.bits2;
            clone.bits3 = this.bits3;
            clone.bits4 = this.bits4;
            clone.bits5 = this.bits5;
            return clone;
        }

        @Override
        public MarkerFactory $getFactory() {
            return factory192;
        }

        @Override
        public IntMarker160 copyAsIntMarker160(boolean ifModified, Object[] content) {
            // All five narrower copy methods are redirected here, so the copy is always an
            // IntMarker192.
            return copyAsIntMarker192(ifModified, content);
        }

        @Override
        public IntMarker128 copyAsIntMarker128(boolean ifModified, Object[] content) {
            return copyAsIntMarker192(ifModified, content);
        }

        @Override
        public IntMarker96 copyAsIntMarker96(boolean ifModified, Object[] content) {
            return copyAsIntMarker192(ifModified, content);
        }

        @Override
        public IntMarker64 copyAsIntMarker64(boolean ifModified, Object[] content) {
            return copyAsIntMarker192(ifModified, content);
        }

        @Override
        public IntMarker32 copyAsIntMarker32(boolean ifModified, Object[] content) {
            return copyAsIntMarker192(ifModified, content);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean ifModified, Object[] content) {
            return copyAsIntMarker192(ifModified, content);
        }
    }

    /**
     * Adds bits6 for slots 192 to 223. getFactory hands out this class for 193 to 224 nodes.
     */
    public static class IntMarker224 extends IntMarker192 {
        protected int bits6;

        public IntMarker224(boolean ifModified, Object[] content) {
            super(ifModified, content);
        }

        @Override
        public boolean $modified(int index) {
            if (index < 32) {
                if ((bits0 & (0b1 << index)) != 0) {
                    return true;
                }
                return false;
            }
            if (index < 64) {
                if ((bits1 & (0b1 << (index - 32))) != 0) {
                    return true;
                }
                return false;
            }
            if (index < 96) {
                if ((bits2 & (0b1 << (index - 64))) != 0) {
                    return true;
                }
                return false;
            }
            if (index < 128) {
                if ((bits3 & (0b1 << (index - 96))) != 0) {
                    return true;
                }
                return false;
            }
            if (index < 160) {
                if ((bits4 & (0b1 << (index - 128))) != 0) {
                    return true;
                }
                return false;
            }
            if (index < 192) {
                if ((bits5 & (0b1 << (index - 160))) != 0) {
                    return true;
                }
                return false;
            }
            // Reached for index 192 and above. Index 200 tests bit 8 of bits6.
            if ((bits6 & (0b1 << (index - 192))) != 0) {
                return true;
            }
            return false;
        }

        @Override
        public void $reset(boolean ifModified, Object[] content) {
            // Clears all seven words without calling the superclass reset.
            this.content = content;
            this.ifModified = ifModified;
            this.bits0 = 0;
            this.bits1 = 0;
            this.bits2 = 0;
            this.bits3 = 0;
            this.bits4 = 0;
            this.bits5 = 0;
            this.bits6 = 0;
        }

        @Override
        protected void setBit(int index) {
            if (index < 32) {
                this.bits0 |= (0b1 << index);
            } else if (index < 64) {
                this.bits1 |= (0b1 << (index - 32));
            } else if (index < 96) {
                this.bits2 |= (0b1 << (index - 64));
            } else if (index < 128) {
                this.bits3 |= (0b1 << (index - 96));
            } else if (index < 160) {
                this.bits4 |= (0b1 << (index - 128));
            } else if (index < 192) {
                this.bits5 |= (0b1 << (index - 160));
            } else {
                this.bits6 |= (0b1 << (index - 192));
            }
            removeUntriggered();
        }

        @Override
        public int $modifications() {
            final int bits0 = this.bits0;
            final int bits1 = this.bits1;
            final int bits2 = this.bits2;
            final int bits3 = this.bits3;
            final int bits4 = this.bits4;
            final int bits5 = this.bits5;
            final int bits6 = this.bits6;
            final int content_len = content.length;

            // Number of slots held in bits6. Content length 200 gives 8, covering slots 192 to
            // 199.
            final int remain = content_len - 192;

            int i = 0, count = 0;

            // Six full words are counted per pass.
            while (i < 32) {
                count += (bits0 >> i) & 1;
                count += (bits1 >> i) & 1;
                count += (bits2 >> i) & 1;
                count += (bits3 >> i) & 1;
                count += (bits4 >> i) & 1;
                count += (bits5 >> i) & 1;
                i++;
            }

            i = 0;
            while (i < remain) {
                count += (bits6 >> i) & 1;
                i++;
            }
            return count;
        }

        @Override
        public boolean $cover(EventMarker dst) {
            final int a0 = this.bits0;
            final int a1 = this.bits1;
            final int a2 = this.bits2;
            final int a3 = this.bits3;
            final int a4 = this.bits4;
            final int a5 = this.bits5;
            final int a6 = this.bits6;
            final int b0 = ((IntMarker224) dst).bits0;
            final int b1 = ((IntMarker224) dst).bits1;
            final int b2 = ((IntMarker224) dst).bits2;
            final int b3 = ((IntMarker224) dst).bits3;
            final int b4 = ((IntMarker224) dst).bits4;
            final int b5 = ((IntMarker224) dst).bits5;
            final int b6 = ((IntMarker224) dst).bits6;
            if ((a0 | b0) == b0 && (a0 & b0) == a0
                    && (a1 | b1) == b1 && (a1 & b1) == a1
                    && (a2 | b2) == b2 && (a2 & b2) == a2
                    && (a3 | b3) == b3 && (a3 & b3) == a3
                    && (a4 | b4) == b4 && (a4 & b4) == a4
                    && (a5 | b5) == b5 && (a5 & b5) == a5
                    && (a6 | b6) == b6 && (a6 & b6) == a6) {
                return true;
            }
            return false;
        }

        @Override
        public IntStack $covered(EventMarker dst) {
            IntStack stack = new IntStack();
            int content_len = this.content.length;

            final int remain = (content_len - 1 & 0b11111) + 1;

            int i = 0;
            final int xor0 = this.bits0 ^ ((IntMarker224) dst).bits0;
            final int xor1 = this.bits1 ^ ((IntMarker224) dst).bits1;
            final int xor2 = this.bits2 ^ ((IntMarker224) dst).bits2;
            final int xor3 = this.bits3 ^ ((IntMarker224) dst).bits3;
            final int xor4 = this.bits4 ^ ((IntMarker224) dst).bits4;
            final int xor5 = this.bits5 ^ ((IntMarker224) dst).bits5;
            final int xor6 = this.bits6 ^ ((IntMarker224) dst).bits6;

            while (i < 32) {
                if (((xor0 >> i) & 1) != 0)
                    stack.push(i);
                if (((xor1 >> i) & 1) != 0)
                    stack.push(0b100000 | i);
                if (((xor2 >> i) & 1) != 0)
                    stack.push(0b100_0000 | i);
                if (((xor3 >> i) & 1) != 0)
                    stack.push(0b110_0000 | i);
                if (((xor4 >> i) & 1) != 0)
                    stack.push(0b1000_0000 | i);
                if (((xor5 >> i) & 1) != 0)
                    stack.push(0b1010_0000 | i);
                i++;
            }
            i = 0;
            while (i < remain) {
                // 0b1100_0000 | i is 192 + i for any i below 32.
                if (((xor6 >> i) & 1) != 0)
                    stack.push(0b1100_0000 | i);
                i++;
            }

            return stack;
        }

        @Override
        public IntStack $modified() {
            IntStack stack = new IntStack();
            int content_len = this.content.length;

            final int remain = (content_len - 1 & 0b11111) + 1;

            int i = 0;
            final int bits0 = this.bits0;
            final int bits1 = this.bits1;
            final int bits2 = this.bits2;
            final int bits3 = this.bits3;
            final int bits4 = this.bits4;
            final int bits5 = this.bits5;

            while (i < 32) {
                if (((bits0 >> i) & 1) != 0)
                    stack.push(i);
                if (((bits1 >> i) & 1) != 0)
                    stack.push(0b100000 | i);
                if (((bits2 >> i) & 1) != 0)
                    stack.push(0b100_0000 | i);
                if (((bits3 >> i) & 1) != 0)
                    stack.push(0b110_0000 | i);
                if (((bits4 >> i) & 1) != 0)
                    stack.push(0b1000_0000 | i);
                if (((bits5 >> i) & 1) != 0)
                    stack.push(0b1010_0000 | i);
                i++;
            }
            i = 0;
            while (i < remain) {
                if (((bits6 >> i) & 1) != 0)
                    stack.push(0b1100_0000 | i);
                i++;
            }

            return stack;
        }

        public IntMarker224 copyAsIntMarker224(boolean ifModified, Object[] content) {
            // Copies all seven words.
            IntMarker224 clone = new IntMarker224(ifModified, content);
            clone.bits0 = this.bits0;
            clone.bits1 = this.bits1;
            clone.bits2 = this.bits2;
            clone.bits3 = this.bits3;
            clone.bits4 = this.bits4;
            clone.bits5 = this.bits5;
            clone.bits6 = this.bits6;
            return clone;
        }

        @Override
        public MarkerFactory $getFactory() {
            return factory224;
        }

        @Override
        public IntMarker192 copyAsIntMarker192(boolean ifModified, Object[] content) {
            // All six narrower copy methods are redirected here, so the copy is always an
            // IntMarker224.
            return copyAsIntMarker224(ifModified, content);
        }

        @Override
        public IntMarker160 copyAsIntMarker160(boolean ifModified, Object[] content) {
            return copyAsIntMarker224(ifModified, content);
        }

        @Override
        public IntMarker128 copyAsIntMarker128(boolean ifModified, Object[] content) {
            return copyAsIntMarker224(ifModified, content);
        }

        @Override
        public IntMarker96 copyAsIntMarker96(boolean ifModified, Object[] content) {
            return copyAsIntMarker224(ifModified, content);
        }

        @Override
        public IntMarker64 copyAsIntMarker64(boolean ifModified, Object[] content) {
            return copyAsIntMarker224(ifModified, content);
        }

        @Override
        public IntMarker32 copyAsIntMarker32(boolean ifModified, Object[] content) {
            return copyAsIntMarker224(ifModified, content);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean ifModified, Object[] content) {
            return copyAsIntMarker224(ifModified, content);
        }
    }

    /**
     * Largest int marker: it adds bits7 for slots 224 to 255. getFactory hands out this class for
     * 225 to 256 nodes on a platform that is not 64-bit.
     */
    public static class IntMarker256 extends IntMarker224 {
        protected int bits7;

        public IntMarker256(boolean ifModified, Object[] content) {
            super(ifModified, content);
        }

        @Override
        public boolean $modified(int index) {
            // Tests the 64-slot bands first and then the 32-slot word within the band. Index 200
            // fails < 64, < 128 and < 192, then passes < 224 and tests bit 8 of bits6. Index 40
            // passes < 64, fails < 32, and tests bit 8 of bits1.
            if (index < 64) {
                if (index < 32) {
                    if ((bits0 & (0b1 << index)) != 0) {
                        return true;
                    }
                    return false;
                }
                if ((bits1 & (0b1 << (index - 32))) != 0) {
                    return true;
                }
                return false;
            }
            if (index < 128) {
                if (index < 96) {
                    if ((bits2 & (0b1 << (index - 64))) != 0) {
                        return true;
                    }
                    return false;
                }
                if ((bits3 & (0b1 << (index - 96))) != 0) {
                    return true;
                }
                return false;
            }
            if (index < 192) {
                if (index < 160) {
                    if ((bits4 & (0b1 << (index - 128))) != 0) {
                        return true;
                    }
                    return false;
                }
                if ((bits5 & (0b1 << (index - 160))) != 0) {
                    return true;
                }
                return false;
            }
            if (index < 224) {
                if ((bits6 & (0b1 << (index - 192))) != 0) {
                    return true;
                }
                return false;
            }
            if ((bits7 & (0b1 << (index - 224))) != 0) {
                return true;
            }
            return false;
        }

        @Override
        public void $reset(boolean ifModified, Object[] content) {
            // Clears all eight words without calling the superclass reset.
            this.content = content;
            this.ifModified = ifModified;
            this.bits0 = 0;
            this.bits1 = 0;
            this.bits2 = 0;
            this.bits3 = 0;
            this.bits4 = 0;
            this.bits5 = 0;
            this.bits6 = 0;
            this.bits7 = 0;
        }

        @Override
        protected final void setBit(int index) {
            // final, so no subclass can change where an index lands. Uses the same banded split as
            // $modified(int). Index 130 goes to bit 2 of bits4, and index 230 to bit 6 of bits7.
            if (index < 64) {
                if (index < 32) {
                    this.bits0 |= (0b1 << index);
                } else {
                    this.bits1 |= (0b1 << (index - 32));
                }
            } else if (index < 128) {
                if (index < 96) {
                    this.bits2 |= (0b1 << (index - 64));
                } else if (index < 128) {
                    this.bits3 |= (0b1 << (index - 96));
                }
            } else if (index < 192) {
                if (index < 160) {
                    this.bits4 |= (0b1 << (index - 128));
                } else {
                    this.bits5 |= (0b1 << (index - 160));
                }
            } else if (index < 224) {
                this.bits6 |= (0b1 << (index - 192));
            } else {
                this.bits7 |= (0b1 << (index - 224));
            }
            removeUntriggered();
        }

        @Override
        public int $modifications() {
            final int bits0 = this.bits0;
            final int bits1 = this.bits1;
            final int bits2 = this.bits2;
            final int bits3 = this.bits3;
            final int bits4 = this.bits4;
            final int bits5 = this.bits5;
            final int bits6 = this.bits6;
            final int bits7 = this.bits7;
            final int content_len = content.length;

            // Number of slots held in bits7. Content length 240 gives 16, covering slots 224 to
            // 239.
            final int remain = content_len - 224;

            int i = 0, count = 0;

            // Seven full words are counted per pass.
            while (i < 32) {
                count += (bits0 >> i) & 1;
                count += (bits1 >> i) & 1;
                count += (bits2 >> i) & 1;
                count += (bits3 >> i) & 1;
                count += (bits4 >> i) & 1;
                count += (bits5 >> i) & 1;
                count += (bits6 >> i) & 1;
                i++;
            }

            i = 0;
            while (i < remain) {
                count += (bits7 >> i) & 1;
                i++;
            }
            return count;
        }

        @Override
        public boolean $cover(EventMarker dst) {
            final int a0 = this.bits0;
            final int a1 = this.bits1;
            final int a2 = this.bits2;
            final int a3 = this.bits3;
            final int a4 = this.bits4;
            final int a5 = this.bits5;
            final int a6 = this.bits6;
            final int a7 = this.bits7;
            final int b0 = ((IntMarker256) dst).bits0;
            final int b1 = ((IntMarker256) dst).bits1;
            final int b2 = ((IntMarker256) dst).bits2;
            final int b3 = ((IntMarker256) dst).bits3;
            final int b4 = ((IntMarker256) dst).bits4;
            final int b5 = ((IntMarker256) dst).bits5;
            final int b6 = ((IntMarker256) dst).bits6;
            final int b7 = ((IntMarker256) dst).bits7;
            if ((a0 | b0) == b0 && (a0 & b0) == a0
                    && (a1 | b1) == b1 && (a1 & b1) == a1
                    && (a2 | b2) == b2 && (a2 & b2) == a2
                    && (a3 | b3) == b3 && (a3 & b3) == a3
                    && (a4 | b4) == b4 && (a4 & b4) == a4
                    && (a5 | b5) == b5 && (a5 & b5) == a5
                    && (a6 | b6) == b6 && (a6 & b6) == a6
                    && (a7 | b7) == b7 && (a7 & b7) == a7) {
                return true;
            }
            return false;
        }

        @Override
        public IntStack $covered(EventMarker dst) {
            IntStack stack = new IntStack();
            int content_len = this.content.length;

            final int remain = (content_len - 1 & 0b11111) + 1;

            int i = 0;
            final int xor0 = this.bits0 ^ ((IntMarker256) dst).bits0;
            final int xor1 = this.bits1 ^ ((IntMarker256) dst).bits1;
            final int xor2 = this.bits2 ^ ((IntMarker256) dst).bits2;
            final int xor3 = this.bits3 ^ ((IntMarker256) dst).bits3;
            final int xor4 = this.bits4 ^ ((IntMarker256) dst).bits4;
            final int xor5 = this.bits5 ^ ((IntMarker256) dst).bits5;
            final int xor6 = this.bits6 ^ ((IntMarker256) dst).bits6;
            final int xor7 = this.bits7 ^ ((IntMarker256) dst).bits7;

            while (i < 32) {
                if (((xor0 >> i) & 1) != 0)
                    stack.push(i);
                if (((xor1 >> i) & 1) != 0)
                    stack.push(0b100000 | i);
                if (((xor2 >> i) & 1) != 0)
                    stack.push(0b100_0000 | i);
                if (((xor3 >> i) & 1) != 0)
                    stack.push(0b110_0000 | i);
                if (((xor4 >> i) & 1) != 0)
                    stack.push(0b1000_0000 | i);
                if (((xor5 >> i) & 1) != 0)
                    stack.push(0b1010_0000 | i);
                if (((xor6 >> i) & 1) != 0)
                    stack.push(0b1100_0000 | i);
                i++;
            }
            i = 0;
            while (i < remain) {
                // 0b1110_0000 | i is 224 + i for any i below 32.
                if (((xor7 >> i) & 1) != 0)
                    stack.push(0b1110_0000 | i);
                i++;
            }

            return stack;
        }

        @Override
        public IntStack $modified() {
            IntStack stack = new IntStack();
            int content_len = this.content.length;

            final int remain = (content_len - 1 & 0b11111) + 1;

            int i = 0;
            final int bits0 = this.bits0;
            final int bits1 = this.bits1;
            final int bits2 = this.bits2;
            final int bits3 = this.bits3;
            final int bits4 = this.bits4;
            final int bits5 = this.bits5;
            final int bits6 = this.bits6;
            final int bits7 = this.bits7;

            while (i < 32) {
                if (((bits0 >> i) & 1) != 0)
                    stack.push(i);
                if (((bits1 >> i) & 1) != 0)
                    stack.push(0b100000 | i);
                if (((bits2 >> i) & 1) != 0)
                    stack.push(0b100_0000 | i);
                if (((bits3 >> i) & 1) != 0)
                    stack.push(0b110_0000 | i);
                if (((bits4 >> i) & 1) != 0)
                    stack.push(0b1000_0000 | i);
                if (((bits5 >> i) & 1) != 0)
                    stack.push(0b1010_0000 | i);
                if (((bits6 >> i) & 1) != 0)
                    stack.push(0b1100_0000 | i);
                i++;
            }
            i = 0;
            while (i < remain) {
                if (((bits7 >> i) & 1) != 0)
                    stack.push(0b1110_0000 | i);
                i++;
            }

            return stack;
        }

        public IntMarker256 copyAsIntMarker256(boolean ifModified, Object[] content) {
            // Copies all eight words.
            IntMarker256 clone = new IntMarker256(ifModified, content);
            clone.bits0 = this.bits0;
            clone.bits1 = this.bits1;
            clone.bits2 = this.bits2;
            clone.bits3 = this.bits3;
            clone.bits4 = this.bits4;
            clone.bits5 = this.bits5;
            clone.bits6 = this.bits6;
            clone.bits7 = this.bits7;
            return clone;
        }

        @Override
        public MarkerFactory $getFactory() {
            return factory256;
        }

        @Override
        public IntMarker224 copyAsIntMarker224(boolean ifModified, Object[] content) {
            // All seven narrower copy methods are redirected here, so the copy is always an
            // IntMarker256.
            return copyAsIntMarker256(ifModified, content);
        }

        @Override
        public IntMarker192 copyAsIntMarker192(boolean ifModified, Object[] content) {
            return copyAsIntMarker256(ifModified, content);
        }

        @Override
        public IntMarker160 copyAsIntMarker160(boolean ifModified, Object[] content) {
            return copyAsIntMarker256(ifModified, content);
        }

        @Override
        public IntMarker128 copyAsIntMarker128(boolean ifModified, Object[] content) {
            return copyAsIntMarker256(ifModified, content);
        }

        @Override
        public IntMarker96 copyAsIntMarker96(boolean ifModified, Object[] content) {
            return copyAsIntMarker256(ifModified, content);
        }

        @Override
        public IntMarker64 copyAsIntMarker64(boolean ifModified, Object[] content) {
            return copyAsIntMarker256(ifModified, content);
        }

        @Override
        public IntMarker32 copyAsIntMarker32(boolean ifModified, Object[] content) {
            return copyAsIntMarker256(ifModified, content);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean ifModified, Object[] content) {
            return copyAsIntMarker256(ifModified, content);
        }
    }

    /**
     * Long-word counterpart of IntMarker32 for up to 64 slots, handed out by getFactory on a
     * 64-bit platform. It repeats the same gate, $modify, $contentModify and $destroy logic but
     * does not inherit from the IntMarker classes. A $cover or $covered call that mixes the two
     * families throws ClassCastException.
     */
    public static class LongMarker64 extends ListenerHolder implements EventMarker {
        protected Object[] content;
        protected boolean ifModified;
        protected long bits0;

        public LongMarker64(boolean ifModified, Object[] content) {
            this.content = content;
            this.ifModified = ifModified;
        }

        @Override
        public boolean $maybeModified() {
            return ifModified;
        }

        /**
         * Same gate as IntMarker32.removeUntriggered: only the first flag set after a clear of
         * ifModified reaches super.removeUntriggered.
         */
        @Override
        protected final void removeUntriggered() {
            if (!this.ifModified) {
                this.ifModified = true;
                super.removeUntriggered();
            }
        }

        @Override
        public boolean $modify(int index, Object value) {
            // Same identity test and listener registration as IntMarker32.$modify, then a bit in
            // the long word.
            if (value != this.content[index] && value instanceof EventTrigger) {
                ((EventTrigger) value).$registerListener(new ModifyTrigger(index, (EventTrigger) value, this));
            }
            setBit(index);
            return true;
        }

        @Override
        public boolean $modified(int index) {
            // The 0b1L literal makes the shift 64-bit. Java masks a long shift distance to six
            // bits, so index is expected to lie in 0..63.
            if ((bits0 & (0b1L << index)) != 0) {
                return true;
            }
            return false;
        }

        @Override
        public void $reset(boolean ifModified, Object[] content) {
            this.content = content;
            this.ifModified = ifModified;
            this.bits0 = 0L;
        }

        @Override
        public void $reset(boolean ifModified) {
            $reset(ifModified, this.content);
        }

        @Override
        public boolean $contentModify(int index, EventTrigger trigger) {
            if (trigger != this.content[index])
                return false;
            setBit(index);
            return true;
        }

        protected void setBit(int index) {
            // Index 40 sets bit 40 of the single word, which an int shift could not reach.
            bits0 |= (0b1L << index);
            removeUntriggered();
        }

        @Override
        public int $modifications() {
            final long bits0 = this.bits0;
            final int content_len = content.length;
            int i = 0, count = 0;
            // Scans content.length positions of the single word, so content is expected to have at
            // most 64 slots.
            while (i < content_len) {
                count += (bits0 >> i) & 1;
                i++;
            }
            return count;
        }

        @Override
        public boolean $cover(EventMarker dst) {
            final long a0 = this.bits0;
            final long b0 = ((LongMarker64) dst).bits0;
            // Subset test as in IntMarker32.$cover, on one long word. dst must be a LongMarker64
            // or a subclass.
            if (((a0 | b0) == b0) && ((a0 & b0) == a0)) {
                return true;
            }
            return false;
        }

        @Override
        public IntStack $covered(EventMarker dst) {
            IntStack stack = new IntStack();
            int content_len = this.content.length;

            int i = 0;
            // The XOR marks the slots whose flags differ from dst's. They are pushed in ascending
            // order up to this marker's content length.
            final long xor0 = this.bits0 ^ ((LongMarker64) dst).bits0;
            while (i < content_len) {
                if (((xor0 >> i) & 1) != 0)
                    stack.push(i);
                i++;
            }

            return stack;
        }

        @Override
        public IntStack $modified() {
            IntStack stack = new IntStack();
            int content_len = this.content.length;

            int i = 0;
            final long bits0 = this.bits0;

            while (i < content_len) {
                if (((bits0 >> i) & 1) != 0)
                    stack.push(i);
                i++;
            }

            return stack;
        }

        @Override
        public Object[] $originalContent() {
            return content;
        }

        @Override
        public EventMarker $shallowDuplicate() {
            return copyAsLongMarker64(this.ifModified, this.content);
        }

        public LongMarker64 copyAsLongMarker64(boolean ifModified, Object[] newContent) {
            // Copies only bits0. Each subclass overrides this so the no-argument $shallowDuplicate
            // keeps its class.
            LongMarker64 clone = new LongMarker64(ifModified, newContent);
            clone.bits0 = this.bits0;
            return clone;
        }

        @Override
        public MarkerFactory $getFactory() {
            // Returns the constant whose getInstance builds LongMarker64.
            return longFactory64;
        }

        @Override
        public void $destroy() {
            // As in IntMarker32.$destroy, clearing the flag first lets the next setBit run
            // super.removeUntriggered again.
            this.ifModified = false;
            super.$destroy();
        }

        @Override
        public EventMarker $shallowDuplicate(boolean ifModified, Object[] content) {
            return copyAsLongMarker64(ifModified, content);
        }

    }

    /**
     * Adds bits1 for slots 64 to 127. getFactory hands out this class for 65 to 128 nodes on a
     * 64-bit platform.
     */
    public static class LongMarker128 extends LongMarker64 {
        protected long bits1;

        public LongMarker128(boolean ifModified, Object[] content) {
            super(ifModified, content);
        }

        @Override
        public boolean $modified(int index) {
            // Index 70 fails this test and checks bit 6 of bits1.
            if (index < 64) {
                if ((bits0 & (0b1L << index)) != 0) {
                    return true;
                }
                return false;
            }
            if ((bits1 & (0b1L << (index - 64))) != 0) {
                return true;
            }
            return false;
        }

        @Override
        public void $reset(boolean ifModified, Object[] content) {
            // Clears both words without calling the superclass reset.
            this.content = content;
            this.ifModified = ifModified;
            this.bits0 = 0;
            this.bits1 = 0;
        }

        @Override
        protected void setBit(int index) {
            if (index < 64) {
                this.bits0 |= (0b1L << index);
            } else {
                this.bits1 |= (0b1L << (index - 64));
            }
            removeUntriggered();
        }

        @Override
        public int $modifications() {
            final long bits0 = this.bits0;
            final long bits1 = this.bits1;
            final int content_len = content.length;

            // Number of slots held in bits1. Content length 100 gives 36, covering slots 64 to 99.
            final int remain = content_len - 64;

            int i = 0, count = 0;

            while (i < 64) {
                count += (bits0 >> i) & 1;
                i++;
            }

            i = 0;
            while (i < remain) {
                count += (bits1 >> i) & 1;
                i++;
            }
            return count;
        }

        @Override
        public boolean $cover(EventMarker dst) {
            final long a0 = this.bits0;
            final long a1 = this.bits1;
            final long b0 = ((LongMarker128) dst).bits0;
            final long b1 = ((LongMarker128) dst).bits1;
            if ((a0 | b0) == b0 && (a0 & b0) == a0
                    && (a1 | b1) == b1 && (a1 & b1) == a1) {
                return true;
            }
            return false;
        }

        @Override
        public IntStack $covered(EventMarker dst) {
            IntStack stack = new IntStack();
            int content_len = this.content.length;

            // Subtraction binds before &, so this is ((len - 1) & 63) + 1. Length 100 gives 36,
            // and length 128 gives 64.
            final int remain = (content_len - 1 & 0b111111) + 1;

            int i = 0;
            final long xor0 = this.bits0 ^ ((LongMarker128) dst).bits0;
            final long xor1 = this.bits1 ^ ((LongMarker128) dst).bits1;

            while (i < 64) {
                if (((xor0 >> i) & 1) != 0)
                    stack.push(i);
                i++;
            }
            i = 0;
            while (i < remain) {
                if (((xor1 >> i) & 1) != 0)
                    stack.push(0b1000000 | i);
                i++;
            }

            return stack;
        }

        @Override
        public IntStack $modified() {
            IntStack stack = new IntStack();
            int content_len = this.content.length;

            final int remain = (content_len - 1 & 0b111111) + 1;

            int i = 0;
            final long bits0 = this.bits0;
            final long bits1 = this.bits1;

            while (i < 64) {
                if (((bits0 >> i) & 1) != 0)
                    stack.push(i);
                i++;
            }
            i = 0;
            while (i < remain) {
                if (((bits1 >> i) & 1) != 0)
                    stack.push(0b1000000 | i);
                i++;
            }

            return stack;
        }

        public LongMarker128 copyAsLongMarker128(boolean ifModified, Object[] content) {
            // Copies both words into the new instance.
            LongMarker128 clone = new LongMarker128(ifModified, content);
            clone.bits0 = this.bits0;
            clone.bits1 = this.bits1;
            return clone;
        }

        @Override
        public MarkerFactory $getFactory() {
            return longFactory128;
        }

        @Override
        public LongMarker64 copyAsLongMarker64(boolean ifModified, Object[] content) {
            // Redirecting the narrower copy keeps bits1 in copies made by the inherited
            // no-argument $shallowDuplicate.
            return copyAsLongMarker128(ifModified, content);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean ifModified, Object[] content) {
            return copyAsLongMarker128(ifModified, content);
        }

    }

    /**
     * Adds bits2 for slots 128 to 191. getFactory hands out this class for 129 to 192 nodes on a
     * 64-bit platform.
     */
    public static class LongMarker192 extends LongMarker128 {
        protected long bits2;

        public LongMarker192(boolean ifModified, Object[] content) {
            super(ifModified, content);
        }

        @Override
        public boolean $modified(int index) {
            if (index < 64) {
                if ((bits0 & (0b1L << index)) != 0) {
                    return true;
                }
                return false;
            }
            if (index < 128) {
                if ((bits1 & (0b1L << (index - 64))) != 0) {
                    return true;
                }
                return false;
            }
            // Reached for index 128 and above. Index 150 tests bit 22 of bits2.
            if ((bits2 & (0b1L << (index - 128))) != 0) {
                return true;
            }
            return false;
        }

        @Override
        public void $reset(boolean ifModified, Object[] content) {
            // Clears all three words without calling the superclass reset.
            this.content = content;
            this.ifModified = ifModified;
            this.bits0 = 0;
            this.bits1 = 0;
            this.bits2 = 0;
        }

        @Override
        protected void setBit(int index) {
            if (index < 64) {
                this.bits0 |= (0b1L << index);
            } else if (index < 128) {
                this.bits1 |= (0b1L << (index - 64));
            } else {
                this.bits2 |= (0b1L << (index - 128));
            }
            removeUntriggered();
        }

        @Override
        public int $modifications() {
            final long bits0 = this.bits0;
            final long bits1 = this.bits1;
            final long bits2 = this.bits2;
            final int content_len = content.length;

            // Number of slots held in bits2. Content length 150 gives 22, covering slots 128 to
            // 149.
            final int remain = content_len - 128;

            int i = 0, count = 0;

            while (i < 64) {
                count += (bits0 >> i) & 1;
                count += (bits1 >> i) & 1;
                i++;
            }

            i = 0;
            while (i < remain) {
                count += (bits2 >> i) & 1;
                i++;
            }
            return count;
        }

        @Override
        public boolean $cover(EventMarker dst) {
            final long a0 = this.bits0;
            final long a1 = this.bits1;
            final long a2 = this.bits2;
            final long b0 = ((LongMarker192) dst).bits0;
            final long b1 = ((LongMarker192) dst).bits1;
            final long b2 = ((LongMarker192) dst).bits2;
            if ((a0 | b0) == b0 && (a0 & b0) == a0
                    && (a1 | b1) == b1 && (a1 & b1) == a1
                    && (a2 | b2) == b2 && (a2 & b2) == a2) {
                return true;
            }
            return false;
        }

        @Override
        public IntStack $covered(EventMarker dst) {
            IntStack stack = new IntStack();
            int content_len = this.content.length;

            final int remain = (content_len - 1 & 0b111111) + 1;

            int i = 0;
            final long xor0 = this.bits0 ^ ((LongMarker192) dst).bits0;
            final long xor1 = this.bits1 ^ ((LongMarker192) dst).bits1;
            final long xor2 = this.bits2 ^ ((LongMarker192) dst).bits2;

            // Each pass pushes position i of xor0 and then of xor1, giving the order 0, 64, 1, 65
            // and so on, followed by the xor2 slots.
            while (i < 64) {
                if (((xor0 >> i) & 1) != 0)
                    stack.push(i);
                if (((xor1 >> i) & 1) != 0)
                    stack.push(0b1000000 | i);
                i++;
            }
            i = 0;
            while (i < remain) {
                if (((xor2 >> i) & 1) != 0)
                    stack.push(0b10000000 | i);
                i++;
            }

            return stack;
        }

        @Override
        public IntStack $modified() {
            IntStack stack = new IntStack();
            int content_len = this.content.length;

            final int remain = (content_len - 1 & 0b111111) + 1;

            int i = 0;
            final long bits0 = this.bits0;
            final long bits1 = this.bits1;
            final long bits2 = this.bits2;

            while (i < 64) {
                if (((bits0 >> i) & 1) != 0)
                    stack.push(i);
                if (((bits1 >> i) & 1) != 0)
                    stack.push(0b1000000 | i);
                i++;
            }
            i = 0;
            while (i < remain) {
                if (((bits2 >> i) & 1) != 0)
                    stack.push(0b10000000 | i);
                i++;
            }

            return stack;
        }

        public LongMarker192 copyAsLongMarker192(boolean ifModified, Object[] content) {
            // Copies all three words.
            LongMarker192 clone = new LongMarker192(ifModified, content);
            clone.bits0 = this.bits0;
            clone.bits1 = this.bits1;
            clone.bits2 = this.bits2;
            return clone;
        }

        @Override
        public MarkerFactory $getFactory() {
            return longFactory192;
        }

        @Override
        public LongMarker128 copyAsLongMarker128(boolean ifModified, Object[] content) {
            // Both narrower copy methods are redirected here, so the copy is always a
            // LongMarker192.
            return copyAsLongMarker192(ifModified, content);
        }

        @Override
        public LongMarker64 copyAsLongMarker64(boolean ifModified, Object[] content) {
            return copyAsLongMarker192(ifModified, content);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean ifModified, Object[] content) {
            return copyAsLongMarker192(ifModified, content);
        }

    }

    /**
     * Largest long marker: it adds bits3 for slots 192 to 255. A count above 256 makes getFactory
     * throw rather than pick a marker.
     */
    public static class LongMarker256 extends LongMarker192 {
        protected long bits3;

        public LongMarker256(boolean ifModified, Object[] content) {
            super(ifModified, content);
        }

        @Override
        public boolean $modified(int index) {
            // Splits at 128 first, then at 64 or 192. Index 200 fails < 128 and < 192 and tests
            // bit 8 of bits3.
            if (index < 128) {
                if (index < 64) {
                    if ((bits0 & (0b1L << index)) != 0) {
                        return true;
                    }
                    return false;
                }
                if ((bits1 & (0b1L << (index - 64))) != 0) {
                    return true;
                }
                return false;
            }
            if (index < 192) {
                if ((bits2 & (0b1L << (index - 128))) != 0) {
                    return true;
                }
                return false;
            }
            if ((bits3 & (0b1L << (index - 192))) != 0) {
                return true;
            }
            return false;

        }

        @Override
        public void $reset(boolean ifModified, Object[] content) {
            // Clears all four words without calling the superclass reset.
            this.content = content;
            this.ifModified = ifModified;
            this.bits0 = 0;
            this.bits1 = 0;
            this.bits2 = 0;
            this.bits3 = 0;
        }

        @Override
        protected final void setBit(int index) {
            // final, so no subclass can change where an index lands. Index 100 passes < 128, fails
            // < 64 and sets bit 36 of bits1.
            if (index < 128) {
                if (index < 64) {
                    this.bits0 |= (0b1L << index);
                } else {
                    this.bits1 |= (0b1L << (index - 64));
                }
            } else if (index < 192) {
                this.bits2 |= (0b1L << (index - 128));
            } else {
                this.bits3 |= (0b1L << (index - 192));
            }
            removeUntriggered();
        }

        @Override
        public int $modifications() {
            final long bits0 = this.bits0;
            final long bits1 = this.bits1;
            final long bits2 = this.bits2;
            final long bits3 = this.bits3;
            final int content_len = content.length;

            // Number of slots held in bits3. Content length 220 gives 28, covering slots 192 to
            // 219.
            final int remain = content_len - 192;

            int i = 0, count = 0;

            // Three full words are counted per pass.
            while (i < 64) {
                count += (bits0 >> i) & 1;
                count += (bits1 >> i) & 1;
                count += (bits2 >> i) & 1;
                i++;
            }

            i = 0;
            while (i < remain) {
                count += (bits3 >> i) & 1;
                i++;
            }
            return count;
        }

        @Override
        public boolean $cover(EventMarker dst) {
            final long a0 = this.bits0;
            final long a1 = this.bits1;
            final long a2 = this.bits2;
            final long a3 = this.bits3;
            final long b0 = ((LongMarker256) dst).bits0;
            final long b1 = ((LongMarker256) dst).bits1;
            final long b2 = ((LongMarker256) dst).bits2;
            final long b3 = ((LongMarker256) dst).bits3;
            if ((a0 | b0) == b0 && (a0 & b0) == a0
                    && (a1 | b1) == b1 && (a1 & b1) == a1
                    && (a2 | b2) == b2 && (a2 & b2) == a2
                    && (a3 | b3) == b3 && (a3 & b3) == a3) {
                return true;
            }
            return false;
        }

        @Override
        public IntStack $covered(EventMarker dst) {
            IntStack stack = new IntStack();
            int content_len = this.content.length;

            final int remain = (content_len - 1 & 0b111111) + 1;

            int i = 0;
            final long xor0 = this.bits0 ^ ((LongMarker256) dst).bits0;
            final long xor1 = this.bits1 ^ ((LongMarker256) dst).bits1;
            final long xor2 = this.bits2 ^ ((LongMarker256) dst).bits2;
            final long xor3 = this.bits3 ^ ((LongMarker256) dst).bits3;

            while (i < 64) {
                if (((xor0 >> i) & 1) != 0)
                    stack.push(i);
                if (((xor1 >> i) & 1) != 0)
                    stack.push(0b1000000 | i);
                if (((xor2 >> i) & 1) != 0)
                    stack.push(0b10000000 | i);
                i++;
            }
            i = 0;
            while (i < remain) {
                if (((xor3 >> i) & 1) != 0)
                    stack.push(0b11000000 | i);
                i++;
            }

            return stack;
        }

        @Override
        public IntStack $modified() {
            IntStack stack = new IntStack();
            int content_len = this.content.length;

            final int remain = (content_len - 1 & 0b111111) + 1;

            int i = 0;
            final long bits0 = this.bits0;
            final long bits1 = this.bits1;
            final long bits2 = this.bits2;
            final long bits3 = this.bits3;

            while (i < 64) {
                if (((bits0 >> i) & 1) != 0)
                    stack.push(i);
                if (((bits1 >> i) & 1) != 0)
                    stack.push(0b1000000 | i);
                if (((bits2 >> i) & 1) != 0)
                    stack.push(0b10000000 | i);
                i++;
            }
            i = 0;
            while (i < remain) {
                if (((bits3 >> i) & 1) != 0)
                    stack.push(0b11000000 | i);
                i++;
            }

            return stack;
        }

        public LongMarker256 copyAsLongMarker256(boolean ifModified, Object[] content) {
            // Copies all four words.
            LongMarker256 clone = new LongMarker256(ifModified, content);
            clone.bits0 = this.bits0;
            clone.bits1 = this.bits1;
            clone.bits2 = this.bits2;
            clone.bits3 = this.bits3;
            return clone;
        }

        @Override
        public MarkerFactory $getFactory() {
            return longFactory256;
        }

        @Override
        public LongMarker192 copyAsLongMarker192(boolean ifModified, Object[] content) {
            // All three narrower copy methods are redirected here, so the copy is always a
            // LongMarker256.
            return copyAsLongMarker256(ifModified, content);
        }

        @Override
        public LongMarker128 copyAsLongMarker128(boolean ifModified, Object[] content) {
            return copyAsLongMarker256(ifModified, content);
        }

        @Override
        public LongMarker64 copyAsLongMarker64(boolean ifModified, Object[] content) {
            return copyAsLongMarker256(ifModified, content);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean ifModified, Object[] content) {
            return copyAsLongMarker256(ifModified, content);
        }

    }

    /**
     * Shared factory constants: anonymous AbstractMarkerFactory subclasses with no fields, each
     * building one marker class. getFactory and each marker's $getFactory hand back these same
     * objects. factory32 is used for up to 32 nodes on a platform that is not 64-bit.
     */
    protected static final MarkerFactory factory32 = new AbstractMarkerFactory() {

        @Override
        public final EventMarker getInstance(boolean ifModified, Object[] content) {
            return new IntMarker32(ifModified, content);
        }
    };

    /**
     * Returned by getFactory for 33 to 64 nodes on a platform that is not 64-bit.
     */
    protected static final MarkerFactory factory64 = new AbstractMarkerFactory() {

        @Override
        public final EventMarker getInstance(boolean ifModified, Object[] content) {
            return new IntMarker64(ifModified, content);
        }
    };

    /**
     * Returned by getFactory for 65 to 96 nodes on a platform that is not 64-bit.
     */
    protected static final MarkerFactory factory96 = new AbstractMarkerFactory() {

        @Override
        public final EventMarker getInstance(boolean ifModified, Object[] content) {
            return new IntMarker96(ifModified, content);
        }
    };

    /**
     * Returned by getFactory for 97 to 128 nodes on a platform that is not 64-bit.
     */
    protected static final MarkerFactory factory128 = new AbstractMarkerFactory() {

        @Override
        public final EventMarker getInstance(boolean ifModified, Object[] content) {
            return new IntMarker128(ifModified, content);
        }
    };

    /**
     * Returned by getFactory for 129 to 160 nodes on a platform that is not 64-bit.
     */
    protected static final MarkerFactory factory160 = new AbstractMarkerFactory() {

        @Override
        public final EventMarker getInstance(boolean ifModified, Object[] content) {
            return new IntMarker160(ifModified, content);
        }
    };

    /**
     * Returned by getFactory for 161 to 192 nodes on a platform that is not 64-bit.
     */
    protected static final MarkerFactory factory192 = new AbstractMarkerFactory() {

        @Override
        public final EventMarker getInstance(boolean ifModified, Object[] content) {
            return new IntMarker192(ifModified, content);
        }
    };

    /**
     * Returned by getFactory for 193 to 224 nodes on a platform that is not 64-bit.
     */
    protected static final MarkerFactory factory224 = new AbstractMarkerFactory() {

        @Override
        public final EventMarker getInstance(boolean ifModified, Object[] content) {
            return new IntMarker224(ifModified, content);
        }
    };

    /**
     * Returned by getFactory for 225 to 256 nodes on a platform that is not 64-bit.
     */
    protected static final MarkerFactory factory256 = new AbstractMarkerFactory() {

        @Override
        public final EventMarker getInstance(boolean ifModified, Object[] content) {
            return new IntMarker256(ifModified, content);
        }
    };

    /**
     * Long counterparts, returned by getFactory when PlatformInfo.is64Bit is set.
     */
    protected static final MarkerFactory longFactory64 = new AbstractMarkerFactory() {
        @Override
        public final EventMarker getInstance(boolean ifModified, Object[] content) {
            return new LongMarker64(ifModified, content);
        }
    };

    /**
     * Returned by getFactory for 65 to 128 nodes on a 64-bit platform.
     */
    protected static final MarkerFactory longFactory128 = new AbstractMarkerFactory() {
        @Override
        public final EventMarker getInstance(boolean ifModified, Object[] content) {
            return new LongMarker128(ifModified, content);
        }
    };

    /**
     * Returned by getFactory for 129 to 192 nodes on a 64-bit platform.
     */
    protected static final MarkerFactory longFactory192 = new AbstractMarkerFactory() {
        @Override
        public final EventMarker getInstance(boolean ifModified, Object[] content) {
            return new LongMarker192(ifModified, content);
        }
    };

    /**
     * Returned by getFactory for 193 to 256 nodes on a 64-bit platform.
     */
    protected static final MarkerFactory longFactory256 = new AbstractMarkerFactory() {
        @Override
        public final EventMarker getInstance(boolean ifModified, Object[] content) {
            return new LongMarker256(ifModified, content);
        }
    };

}
