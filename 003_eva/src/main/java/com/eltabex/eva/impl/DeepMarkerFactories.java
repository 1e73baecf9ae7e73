/*
 * Supplies event markers sized to a property count, whose $modify also follows contents that are
 * EventTriggers. getFactory picks one of twelve shared static factories: int-word sizes from 32 to
 * 256, or long-word sizes from 64 to 256, depending on RuntimeConstants.is64Bit. Each factory's
 * getInstance builds the matching marker subclass. That marker's $getFactory returns the same
 * factory, and its copy hooks return its own shallowCopy, so a marker and its copies keep the deep
 * type. $modify compares the object with content[index], clears or keeps the index bit for the
 * same reference, and for a new trigger registers a ModifyRegister before handing off to the
 * inherited markBit.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.impl.DefaultMarkerFactory.AbstractMarkerProvider;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.event.EventTrigger;
import com.eltabex.eva.marker.EventMarker;

/**
 * Stateless provider reached only through getProvider, because the constructor is private; all
 * factories and marker classes are static members, so one shared instance serves every caller.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class DeepMarkerFactories implements SizedMarkerFactoryProvider {
    /**
     * Private so that the static instance below stays the only DeepMarkerFactories object.
     */
    private DeepMarkerFactories() {
    }

    /**
     * Returns the one shared provider built during class initialization, never a fresh object.
     */
    public static SizedMarkerFactoryProvider getProvider() {
        return instance;
    }
    /**
     * Static fields initialize in textual order, so this instance exists before any factory field
     * below is assigned; that works only because the constructor reads none of them, and
     * getFactory reads them later at call time.
     */
    private static final SizedMarkerFactoryProvider instance = new DeepMarkerFactories();

    /**
     * Picks the smallest marker whose bit words can hold the given number of properties.
     */
    @Override
    public MarkerFactory getFactory(int bits) {
        // When RuntimeConstants.is64Bit is false, sizes step in 32-bit int words; otherwise they step
        // in 64-bit long words. For example, 70 properties gets intFactory96 in the first case and
        // longFactory128 in the second. A zero or negative count gets the smallest factory.
        if ((!RuntimeConstants.is64Bit)) {
            // Boundaries are multiples of 32 and use <=, so a count exactly on a boundary stays in
            // the smaller marker: 32 gets intFactory32, while 33 gets intFactory64.
            if ((bits <= 32)) {
                return intFactory32;

            }
            else if ((bits <= 64)) {
                return intFactory64;

            }
            else if ((bits <= 96)) {
                return intFactory96;

            }
            else if ((bits <= 128)) {
                return intFactory128;

            }
            else if ((bits <= 160)) {
                return intFactory160;

            }
            else if ((bits <= 192)) {
                return intFactory192;

            }
            else if ((bits <= 224)) {
                return intFactory224;

            }
            else if ((bits <= 256)) {
                // 256 is the top int size; a count of 257 passes every test in this chain and
                // falls through to the throw below.
                return intFactory256;

            }
        }
        else {
            // Long sizes step by 64, so 64 gets longFactory64 and 65 gets longFactory128; in this
            // mode no 96, 160 or 224 marker is ever returned.
            if ((bits <= 64)) {
                return longFactory64;

            }
            else if ((bits <= 128)) {
                return longFactory128;

            }
            else if ((bits <= 192)) {
                return longFactory192;

            }
            else if ((bits <= 256)) {
                return longFactory256;

            }
        }

        // Reached in either mode only for counts above 256, so a request for 257 or more
        // properties gets an IllegalArgumentException instead of a factory.
        throw new IllegalArgumentException("[mUlDr1002]");

    }
    /**
     * Each factory field is an anonymous AbstractMarkerProvider that keeps no state of its own, so
     * one static instance is shared by every caller. Its getInstance wraps the flag and array in a
     * new marker of the matching width, and that marker's $getFactory points back at this same
     * field, keeping factory and class paired.
     */
    protected static final MarkerFactory intFactory32 = new AbstractMarkerProvider() {
        @Override
        public EventMarker getInstance(boolean maybeModified, Object[] content) {
            // maybeModified becomes the marker's autoFast constructor argument, and the content
            // array is handed straight to the constructor.
            return new IntMarker32(maybeModified, content);

        }
    };
    /**
     * Builds the two-word IntMarker64, chosen by getFactory for 33 to 64 properties when
     * RuntimeConstants.is64Bit is false.
     */
    protected static final MarkerFactory intFactory64 = new AbstractMarkerProvider() {
        @Override
        public EventMarker getInstance(boolean maybeModified, Object[] content) {
            return new IntMarker64(maybeModified, content);

        }
    };
    /**
     * Builds IntMarker96, covering 65 to 96 properties in int mode.
     */
    protected static final MarkerFactory intFactory96 = new AbstractMarkerProvider() {
        @Override
        public EventMarker getInstance(boolean maybeModified, Object[] content) {
            return new IntMarker96(maybeModified, content);

        }
    };
    /**
     * Builds IntMarker128, covering 97 to 128 properties in int mode.
     */
    protected static final MarkerFactory intFactory128 = new AbstractMarkerProvider() {
        @Override
        public EventMarker getInstance(boolean maybeModified, Object[] content) {
            return new IntMarker128(maybeModified, content);

        }
    };
    /**
     * Builds IntMarker160, covering 129 to 160 properties in int mode.
     */
    protected static final MarkerFactory intFactory160 = new AbstractMarkerProvider() {
        @Override
        public EventMarker getInstance(boolean maybeModified, Object[] content) {
            return new IntMarker160(maybeModified, content);

        }
    };
    /**
     * Builds IntMarker192, covering 161 to 192 properties in int mode.
     */
    protected static final MarkerFactory intFactory192 = new AbstractMarkerProvider() {
        @Override
        public EventMarker getInstance(boolean maybeModified, Object[] content) {
            return new IntMarker192(maybeModified, content);

        }
    };
    /**
     * Builds IntMarker224, covering 193 to 224 properties in int mode.
     */
    protected static final MarkerFactory intFactory224 = new AbstractMarkerProvider() {
        @Override
        public EventMarker getInstance(boolean maybeModified, Object[] content) {
            return new IntMarker224(maybeModified, content);

        }
    };
    /**
     * Builds IntMarker256, the largest int marker, covering 225 to 256 properties.
     */
    protected static final MarkerFactory intFactory256 = new AbstractMarkerProvider() {
        @Override
        public EventMarker getInstance(boolean maybeModified, Object[] content) {
            return new IntMarker256(maybeModified, content);

        }
    };
    /**
     * First long-word factory; getFactory uses it only when RuntimeConstants.is64Bit is true, for
     * counts up to 64.
     */
    protected static final MarkerFactory longFactory64 = new AbstractMarkerProvider() {
        @Override
        public EventMarker getInstance(boolean maybeModified, Object[] content) {
            return new LongMarker64(maybeModified, content);

        }
    };
    /**
     * Builds LongMarker128, covering 65 to 128 properties in long mode.
     */
    protected static final MarkerFactory longFactory128 = new AbstractMarkerProvider() {
        @Override
        public EventMarker getInstance(boolean maybeModified, Object[] content) {
            return new LongMarker128(maybeModified, content);

        }
    };
    /**
     * Builds LongMarker192, covering 129 to 192 properties in long mode.
     */
    protected static final MarkerFactory longFactory192 = new AbstractMarkerProvider() {
        @Override
        public EventMarker getInstance(boolean maybeModified, Object[] content) {
            return new LongMarker192(maybeModified, content);

        }
    };
    /**
     * Builds LongMarker256, covering 193 to 256 properties in long mode.
     */
    protected static final MarkerFactory longFactory256 = new AbstractMarkerProvider() {
        @Override
        public EventMarker getInstance(boolean maybeModified, Object[] content) {
            return new LongMarker256(maybeModified, content);

        }
    };

    /**
     * Single-int-word marker: bit index of word0 (inherited) stands for property index, and
     * $modify both clears that bit and registers trigger listeners.
     */
    public static class IntMarker32 extends DefaultMarkerFactory.IntMarker32 {
        public IntMarker32(boolean autoFast, Object[] data) {
            super(autoFast, data);

        }

        /**
         * Clears only bit index of word0 by ANDing with the inverted mask, so index 5 turns
         * 0b101101 into 0b001101. Java uses only the low five bits of an int shift distance, so
         * index is expected in 0..31.
         */
        protected void clearBit(int index, Object object) {
            word0 = (word0 & (~(1 << index)));

        }

        @Override
        public boolean $modify(int index, Object object) {
            // Reference equality, not equals: only the very same object already held at
            // content[index] counts as unchanged. An index outside content throws
            // ArrayIndexOutOfBoundsException before any bit changes.
            if ((object == content[index])) {
                // A repeated trigger keeps its bit, while any other repeated value has its bit
                // cleared; both cases return false. Passing null when content[index] is also null
                // takes this clearing path.
                if ((!(object instanceof EventTrigger))) {
                    clearBit(index, object);

                }

                return Boolean.FALSE;

            }

            // A trigger that is not the current content gets a ModifyRegister holding this index
            // and this marker, so a later firing of that trigger calls $contentModify on this
            // marker with the same index.
            if ((object instanceof EventTrigger)) {
                ((EventTrigger) (object)).$registerListener(new ModifyRegister(index, ((EventTrigger) (object)), this));

            }

            // Every object other than the current content reaches this point, trigger or not, and
            // the call reports true; the listener is registered before the inherited markBit runs.
            super.markBit(index, object);
            return Boolean.TRUE;

        }

        /**
         * Builds a new marker over the given array and copies word0, so the copy starts with this
         * marker's bits whatever content it is given.
         */
        public IntMarker32 shallowCopy(boolean autoFast, Object[] data) {
            final IntMarker32 res = new IntMarker32(autoFast, data);
            res.word0 = word0;
            return res;

        }

        /**
         * Returning intFactory32 means a new marker obtained from this marker's factory is again
         * this deep class.
         */
        @Override
        public MarkerFactory $getFactory() {
            return intFactory32;

        }

        /**
         * Routes the inherited copy hook to shallowCopy, so a copy made through it is this deep
         * subclass and carries word0.
         */
        @Override
        public DefaultMarkerFactory.IntMarker32 copyInt32(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        /**
         * Same copy as copyInt32, reached through the EventMarker interface.
         */
        @Override
        public EventMarker $shallowDuplicate(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }
    }

    /**
     * Two int words: properties 0..31 map to word0 and 32..63 to word1.
     */
    public static class IntMarker64 extends DefaultMarkerFactory.IntMarker64 {
        public IntMarker64(boolean autoFast, Object[] data) {
            super(autoFast, data);

        }

        /**
         * Picks the word by range and subtracts its base: index 40 fails index < 32, so bit 8 (40
         * - 32) of word1 is cleared.
         */
        protected void clearBit(int index, Object object) {
            if ((index < 32)) {
                word0 = (word0 & (~(1 << index)));

            }
            else {
                word1 = (word1 & (~(1 << (index - 32))));

            }

        }

        /**
         * Same compare, clear, register and mark rule as IntMarker32; only clearBit differs, in
         * which word it touches.
         */
        @Override
        public boolean $modify(int index, Object object) {
            if ((object == content[index])) {
                if ((!(object instanceof EventTrigger))) {
                    clearBit(index, object);

                }

                return Boolean.FALSE;

            }

            if ((object instanceof EventTrigger)) {
                ((EventTrigger) (object)).$registerListener(new ModifyRegister(index, ((EventTrigger) (object)), this));

            }

            super.markBit(index, object);
            return Boolean.TRUE;

        }

        /**
         * Copies both words, so marks in either half carry over to the new marker.
         */
        public IntMarker64 shallowCopy(boolean autoFast, Object[] data) {
            final IntMarker64 res = new IntMarker64(autoFast, data);
            res.word0 = word0;
            res.word1 = word1;
            return res;

        }

        @Override
        public MarkerFactory $getFactory() {
            return intFactory64;

        }

        @Override
        public DefaultMarkerFactory.IntMarker64 copyInt64(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        /**
         * Overriding the narrower hook too means a request for a 32-bit copy still yields this
         * full two-word marker; the return type compiles only because
         * DefaultMarkerFactory.IntMarker64 is a subtype of its IntMarker32.
         */
        @Override
        public DefaultMarkerFactory.IntMarker32 copyInt32(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public EventMarker $shallowDuplicate(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }
    }

    /**
     * Three int words covering indexes 0..95, with word2 holding 64..95.
     */
    public static class IntMarker96 extends DefaultMarkerFactory.IntMarker96 {
        public IntMarker96(boolean autoFast, Object[] data) {
            super(autoFast, data);

        }

        /**
         * Index 70 fails both index < 32 and index < 64, so bit 6 (70 - 64) of word2 is cleared.
         */
        protected void clearBit(int index, Object object) {
            if ((index < 32)) {
                word0 = (word0 & (~(1 << index)));

            }
            else if ((index < 64)) {
                word1 = (word1 & (~(1 << (index - 32))));

            }
            else {
                word2 = (word2 & (~(1 << (index - 64))));

            }

        }

        /**
         * For a trigger, $registerListener receives a new ModifyRegister on each call where it
         * differs from content[index].
         */
        @Override
        public boolean $modify(int index, Object object) {
            if ((object == content[index])) {
                if ((!(object instanceof EventTrigger))) {
                    clearBit(index, object);

                }

                return Boolean.FALSE;

            }

            if ((object instanceof EventTrigger)) {
                ((EventTrigger) (object)).$registerListener(new ModifyRegister(index, ((EventTrigger) (object)), this));

            }

            super.markBit(index, object);
            return Boolean.TRUE;

        }

        /**
         * All three words are copied, so the duplicate reports the same marked indexes.
         */
        public IntMarker96 shallowCopy(boolean autoFast, Object[] data) {
            final IntMarker96 res = new IntMarker96(autoFast, data);
            res.word0 = word0;
            res.word1 = word1;
            res.word2 = word2;
            return res;

        }

        @Override
        public MarkerFactory $getFactory() {
            return intFactory96;

        }

        @Override
        public DefaultMarkerFactory.IntMarker96 copyInt96(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        /**
         * Each narrower copy hook also returns this three-word copy, so no word is dropped when
         * the copy is requested through the IntMarker64 or IntMarker32 hook.
         */
        @Override
        public DefaultMarkerFactory.IntMarker64 copyInt64(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public DefaultMarkerFactory.IntMarker32 copyInt32(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public EventMarker $shallowDuplicate(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }
    }

    /**
     * Four int words covering indexes 0..127.
     */
    public static class IntMarker128 extends DefaultMarkerFactory.IntMarker128 {
        public IntMarker128(boolean autoFast, Object[] data) {
            super(autoFast, data);

        }

        /**
         * Index 100 passes none of the first three tests, so bit 4 (100 - 96) of word3 is cleared.
         */
        protected void clearBit(int index, Object object) {
            if ((index < 32)) {
                word0 = (word0 & (~(1 << index)));

            }
            else if ((index < 64)) {
                word1 = (word1 & (~(1 << (index - 32))));

            }
            else if ((index < 96)) {
                word2 = (word2 & (~(1 << (index - 64))));

            }
            else {
                word3 = (word3 & (~(1 << (index - 96))));

            }

        }

        @Override
        public boolean $modify(int index, Object object) {
            if ((object == content[index])) {
                if ((!(object instanceof EventTrigger))) {
                    clearBit(index, object);

                }

                return Boolean.FALSE;

            }

            if ((object instanceof EventTrigger)) {
                ((EventTrigger) (object)).$registerListener(new ModifyRegister(index, ((EventTrigger) (object)), this));

            }

            super.markBit(index, object);
            return Boolean.TRUE;

        }

        /**
         * Copies word0 through word3 into a marker bound to the new array.
         */
        public IntMarker128 shallowCopy(boolean autoFast, Object[] data) {
            final IntMarker128 res = new IntMarker128(autoFast, data);
            res.word0 = word0;
            res.word1 = word1;
            res.word2 = word2;
            res.word3 = word3;
            return res;

        }

        @Override
        public MarkerFactory $getFactory() {
            return intFactory128;

        }

        @Override
        public DefaultMarkerFactory.IntMarker128 copyInt128(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        /**
         * Like the other narrower hooks here, returns the full four-word copy rather than a
         * narrower one.
         */
        @Override
        public DefaultMarkerFactory.IntMarker96 copyInt96(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public DefaultMarkerFactory.IntMarker64 copyInt64(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public DefaultMarkerFactory.IntMarker32 copyInt32(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public EventMarker $shallowDuplicate(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }
    }

    /**
     * Five int words covering indexes 0..159, with word4 holding 128..159.
     */
    public static class IntMarker160 extends DefaultMarkerFactory.IntMarker160 {
        public IntMarker160(boolean autoFast, Object[] data) {
            super(autoFast, data);

        }

        /**
         * Tests run from low to high, so index 130 reaches the last branch and clears bit 2 (130 -
         * 128) of word4.
         */
        protected void clearBit(int index, Object object) {
            if ((index < 32)) {
                word0 = (word0 & (~(1 << index)));

            }
            else if ((index < 64)) {
                word1 = (word1 & (~(1 << (index - 32))));

            }
            else if ((index < 96)) {
                word2 = (word2 & (~(1 << (index - 64))));

            }
            else if ((index < 128)) {
                word3 = (word3 & (~(1 << (index - 96))));

            }
            else {
                word4 = (word4 & (~(1 << (index - 128))));

            }

        }

        @Override
        public boolean $modify(int index, Object object) {
            if ((object == content[index])) {
                if ((!(object instanceof EventTrigger))) {
                    clearBit(index, object);

                }

                return Boolean.FALSE;

            }

            if ((object instanceof EventTrigger)) {
                ((EventTrigger) (object)).$registerListener(new ModifyRegister(index, ((EventTrigger) (object)), this));

            }

            super.markBit(index, object);
            return Boolean.TRUE;

        }

        /**
         * All five words are copied; a new word added to this class also needs a line here, or the
         * copy would lose its marks.
         */
        public IntMarker160 shallowCopy(boolean autoFast, Object[] data) {
            final IntMarker160 res = new IntMarker160(autoFast, data);
            res.word0 = word0;
            res.word1 = word1;
            res.word2 = word2;
            res.word3 = word3;
            res.word4 = word4;
            return res;

        }

        @Override
        public MarkerFactory $getFactory() {
            return intFactory160;

        }

        /**
         * The widest hook and each narrower one all delegate to shallowCopy, so every path returns
         * an IntMarker160.
         */
        @Override
        public DefaultMarkerFactory.IntMarker160 copyInt160(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public DefaultMarkerFactory.IntMarker128 copyInt128(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public DefaultMarkerFactory.IntMarker96 copyInt96(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public DefaultMarkerFactory.IntMarker64 copyInt64(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public DefaultMarkerFactory.IntMarker32 copyInt32(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public EventMarker $shallowDuplicate(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }
    }

    /**
     * Six int words covering indexes 0..191.
     */
    public static class IntMarker192 extends DefaultMarkerFactory.IntMarker192 {
        public IntMarker192(boolean autoFast, Object[] data) {
            super(autoFast, data);

        }

        /**
         * Index 165 fails every test up to index < 160, so bit 5 (165 - 160) of word5 is cleared.
         */
        protected void clearBit(int index, Object object) {
            if ((index < 32)) {
                word0 = (word0 & (~(1 << index)));

            }
            else if ((index < 64)) {
                word1 = (word1 & (~(1 << (index - 32))));

            }
            else if ((index < 96)) {
                word2 = (word2 & (~(1 << (index - 64))));

            }
            else if ((index < 128)) {
                word3 = (word3 & (~(1 << (index - 96))));

            }
            else if ((index < 160)) {
                word4 = (word4 & (~(1 << (index - 128))));

            }
            else {
                word5 = (word5 & (~(1 << (index - 160))));

            }

        }

        @Override
        public boolean $modify(int index, Object object) {
            if ((object == content[index])) {
                if ((!(object instanceof EventTrigger))) {
                    clearBit(index, object);

                }

                return Boolean.FALSE;

            }

            if ((object instanceof EventTrigger)) {
                ((EventTrigger) (object)).$registerListener(new ModifyRegister(index, ((EventTrigger) (object)), this));

            }

            super.markBit(index, object);
            return Boolean.TRUE;

        }

        /**
         * Copies word0 through word5, so every marked index of this marker carries over.
         */
        public IntMarker192 shallowCopy(boolean autoFast, Object[] data) {
            final IntMarker192 res = new IntMarker192(autoFast, data);
            res.word0 = word0;
            res.word1 = word1;
            res.word2 = word2;
            res.word3 = word3;
            res.word4 = word4;
            res.word5 = word5;
            return res;

        }

        @Override
        public MarkerFactory $getFactory() {
            return intFactory192;

        }

        @Override
        public DefaultMarkerFactory.IntMarker192 copyInt192(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public DefaultMarkerFactory.IntMarker160 copyInt160(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public DefaultMarkerFactory.IntMarker128 copyInt128(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public DefaultMarkerFactory.IntMarker96 copyInt96(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public DefaultMarkerFactory.IntMarker64 copyInt64(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public DefaultMarkerFactory.IntMarker32 copyInt32(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public EventMarker $shallowDuplicate(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }
    }

    /**
     * Seven int words covering indexes 0..223, with word6 holding 192..223.
     */
    public static class IntMarker224 extends DefaultMarkerFactory.IntMarker224 {
        public IntMarker224(boolean autoFast, Object[] data) {
            super(autoFast, data);

        }

        /**
         * Index 200 reaches the last branch and clears bit 8 (200 - 192) of word6.
         */
        protected void clearBit(int index, Object object) {
            if ((index < 32)) {
                word0 = (word0 & (~(1 << index)));

            }
            else if ((index < 64)) {
                word1 = (word1 & (~(1 << (index - 32))));

            }
            else if ((index < 96)) {
                word2 = (word2 & (~(1 << (index - 64))));

            }
            else if ((index < 128)) {
                word3 = (word3 & (~(1 << (index - 96))));

            }
            else if ((index < 160)) {
                word4 = (word4 & (~(1 << (index - 128))));

            }
            else if ((index < 192)) {
                word5 = (word5 & (~(1 << (index - 160))));

            }
            else {
                word6 = (word6 & (~(1 << (index - 192))));

            }

        }

        @Override
        public boolean $modify(int index, Object object) {
            if ((object == content[index])) {
                if ((!(object instanceof EventTrigger))) {
                    clearBit(index, object);

                }

                return Boolean.FALSE;

            }

            if ((object instanceof EventTrigger)) {
                ((EventTrigger) (object)).$registerListener(new ModifyRegister(index, ((EventTrigger) (object)), this));

            }

            super.markBit(index, object);
            return Boolean.TRUE;

        }

        /**
         * All seven words are copied into the new marker.
         */
        public IntMarker224 shallowCopy(boolean autoFast, Object[] data) {
            final IntMarker224 res = new IntMarker224(autoFast, data);
            res.word0 = word0;
            res.word1 = word1;
            res.word2 = word2;
            res.word3 = word3;
            res.word4 = word4;
            res.word5 = word5;
            res.word6 = word6;
            return res;

        }

        @Override
        public MarkerFactory $getFactory() {
            return intFactory224;

        }

        @Override
        public DefaultMarkerFactory.IntMarker224 copyInt224(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public DefaultMarkerFactory.IntMarker192 copyInt192(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public DefaultMarkerFactory.IntMarker160 copyInt160(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public DefaultMarkerFactory.IntMarker128 copyInt128(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public DefaultMarkerFactory.IntMarker96 copyInt96(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public DefaultMarkerFactory.IntMarker64 copyInt64(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public DefaultMarkerFactory.IntMarker32 copyInt32(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public EventMarker $shallowDuplicate(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }
    }

    /**
     * Eight int words, the largest int-mode marker, covering indexes 0..255.
     */
    public static class IntMarker256 extends DefaultMarkerFactory.IntMarker256 {
        public IntMarker256(boolean autoFast, Object[] data) {
            super(autoFast, data);

        }

        /**
         * Tests the 64, 128 and 192 boundaries first and then the 32-wide half inside each range,
         * so at most three comparisons pick a word. Index 200 clears bit 8 of word6, and index 230
         * clears bit 6 (230 - 224) of word7.
         */
        protected void clearBit(int index, Object object) {
            if ((index < 64)) {
                if ((index < 32)) {
                    word0 = (word0 & (~(1 << index)));

                }
                else {
                    word1 = (word1 & (~(1 << (index - 32))));

                }

            }
            else if ((index < 128)) {
                // Inside 64..127, index 96 or above goes to word3 with base 96, so index 100
                // clears bit 4 of word3.
                if ((index < 96)) {
                    word2 = (word2 & (~(1 << (index - 64))));

                }
                else if ((index < 128)) {
                    word3 = (word3 & (~(1 << (index - 96))));

                }

            }
            else if ((index < 192)) {
                // Inside 128..191, index 170 is not below 160, so bit 10 of word5 is cleared.
                if ((index < 160)) {
                    word4 = (word4 & (~(1 << (index - 128))));

                }
                else {
                    word5 = (word5 & (~(1 << (index - 160))));

                }

            }
            else if ((index < (224))) {
                word6 = (word6 & (~(1 << (index - 192))));

            }
            else {
                word7 = (word7 & (~(1 << (index - 224))));

            }

        }

        @Override
        public boolean $modify(int index, Object object) {
            if ((object == content[index])) {
                if ((!(object instanceof EventTrigger))) {
                    clearBit(index, object);

                }

                return Boolean.FALSE;

            }

            if ((object instanceof EventTrigger)) {
                ((EventTrigger) (object)).$registerListener(new ModifyRegister(index, ((EventTrigger) (object)), this));

            }

            super.markBit(index, object);
            return Boolean.TRUE;

        }

        /**
         * Copies all eight words, so marks anywhere in 0..255 carry over.
         */
        public IntMarker256 shallowCopy(boolean autoFast, Object[] data) {
            final IntMarker256 res = new IntMarker256(autoFast, data);
            res.word0 = word0;
            res.word1 = word1;
            res.word2 = word2;
            res.word3 = word3;
            res.word4 = word4;
            res.word5 = word5;
            res.word6 = word6;
            res.word7 = word7;
            return res;

        }

        @Override
        public MarkerFactory $getFactory() {
            return intFactory256;

        }

        /**
         * Every copy hook from 256 down to 32 returns this eight-word copy, so no marks are
         * dropped whichever hook a caller uses.
         */
        @Override
        public DefaultMarkerFactory.IntMarker256 copyInt256(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public DefaultMarkerFactory.IntMarker224 copyInt224(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public DefaultMarkerFactory.IntMarker192 copyInt192(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public DefaultMarkerFactory.IntMarker160 copyInt160(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public DefaultMarkerFactory.IntMarker128 copyInt128(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public DefaultMarkerFactory.IntMarker96 copyInt96(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public DefaultMarkerFactory.IntMarker64 copyInt64(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public DefaultMarkerFactory.IntMarker32 copyInt32(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public EventMarker $shallowDuplicate(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }
    }

    /**
     * Single long word: property index maps straight to bit index of word0 for indexes 0..63.
     */
    public static class LongMarker64 extends DefaultMarkerFactory.LongMarker64 {
        public LongMarker64(boolean autoFast, Object[] data) {
            super(autoFast, data);

        }

        /**
         * The mask uses 1L, so the shift happens in 64-bit arithmetic; index 40 clears bit 40 of
         * word0, a bit no int mask could reach.
         */
        protected void clearBit(int index, Object object) {
            word0 = (word0 & (~(1L << index)));

        }

        /**
         * Same compare, clear, register and mark rule as the int markers, applied to long words.
         */
        @Override
        public boolean $modify(int index, Object object) {
            if ((object == content[index])) {
                if ((!(object instanceof EventTrigger))) {
                    clearBit(index, object);

                }

                return Boolean.FALSE;

            }

            if ((object instanceof EventTrigger)) {
                ((EventTrigger) (object)).$registerListener(new ModifyRegister(index, ((EventTrigger) (object)), this));

            }

            super.markBit(index, object);
            return Boolean.TRUE;

        }

        /**
         * Copies word0 only, which holds every mark of this marker.
         */
        public LongMarker64 shallowCopy(boolean autoFast, Object[] data) {
            final LongMarker64 res = new LongMarker64(autoFast, data);
            res.word0 = word0;
            return res;

        }

        @Override
        public MarkerFactory $getFactory() {
            return longFactory64;

        }

        /**
         * Routes the long copy hook to shallowCopy, so copies keep this deep class.
         */
        @Override
        public DefaultMarkerFactory.LongMarker64 copyLong64(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public EventMarker $shallowDuplicate(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }
    }

    /**
     * Two long words: indexes 0..63 in word0 and 64..127 in word1.
     */
    public static class LongMarker128 extends DefaultMarkerFactory.LongMarker128 {
        public LongMarker128(boolean autoFast, Object[] data) {
            super(autoFast, data);

        }

        /**
         * Index 70 fails index < 64, so bit 6 (70 - 64) of word1 is cleared.
         */
        protected void clearBit(int index, Object object) {
            if ((index < 64)) {
                word0 = (word0 & (~(1L << index)));

            }
            else {
                word1 = (word1 & (~(1L << (index - 64))));

            }

        }

        @Override
        public boolean $modify(int index, Object object) {
            if ((object == content[index])) {
                if ((!(object instanceof EventTrigger))) {
                    clearBit(index, object);

                }

                return Boolean.FALSE;

            }

            if ((object instanceof EventTrigger)) {
                ((EventTrigger) (object)).$registerListener(new ModifyRegister(index, ((EventTrigger) (object)), this));

            }

            super.markBit(index, object);
            return Boolean.TRUE;

        }

        /**
         * Copies both long words into a marker over the new array.
         */
        public LongMarker128 shallowCopy(boolean autoFast, Object[] data) {
            final LongMarker128 res = new LongMarker128(autoFast, data);
            res.word0 = word0;
            res.word1 = word1;
            return res;

        }

        @Override
        public MarkerFactory $getFactory() {
            return longFactory128;

        }

        @Override
        public DefaultMarkerFactory.LongMarker128 copyLong128(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        /**
         * A request for a 64-bit copy still gets this two-word marker; this compiles only because
         * DefaultMarkerFactory.LongMarker128 is a subtype of its LongMarker64.
         */
        @Override
        public DefaultMarkerFactory.LongMarker64 copyLong64(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public EventMarker $shallowDuplicate(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }
    }

    /**
     * Three long words covering indexes 0..191.
     */
    public static class LongMarker192 extends DefaultMarkerFactory.LongMarker192 {
        public LongMarker192(boolean autoFast, Object[] data) {
            super(autoFast, data);

        }

        /**
         * Index 150 fails index < 64 and index < 128, so bit 22 (150 - 128) of word2 is cleared.
         */
        protected void clearBit(int index, Object object) {
            if ((index < 64)) {
                word0 = (word0 & (~(1L << index)));

            }
            else if ((index < 128)) {
                word1 = (word1 & (~(1L << (index - 64))));

            }
            else {
                word2 = (word2 & (~(1L << (index - 128))));

            }

        }

        @Override
        public boolean $modify(int index, Object object) {
            if ((object == content[index])) {
                if ((!(object instanceof EventTrigger))) {
                    clearBit(index, object);

                }

                return Boolean.FALSE;

            }

            if ((object instanceof EventTrigger)) {
                ((EventTrigger) (object)).$registerListener(new ModifyRegister(index, ((EventTrigger) (object)), this));

            }

            super.markBit(index, object);
            return Boolean.TRUE;

        }

        /**
         * Copies word0 through word2.
         */
        public LongMarker192 shallowCopy(boolean autoFast, Object[] data) {
            final LongMarker192 res = new LongMarker192(autoFast, data);
            res.word0 = word0;
            res.word1 = word1;
            res.word2 = word2;
            return res;

        }

        @Override
        public MarkerFactory $getFactory() {
            return longFactory192;

        }

        @Override
        public DefaultMarkerFactory.LongMarker192 copyLong192(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        /**
         * Each narrower long copy hook returns this three-word copy as well.
         */
        @Override
        public DefaultMarkerFactory.LongMarker128 copyLong128(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public DefaultMarkerFactory.LongMarker64 copyLong64(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public EventMarker $shallowDuplicate(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }
    }

    /**
     * Four long words covering indexes 0..255, the largest long-mode marker.
     */
    public static class LongMarker256 extends DefaultMarkerFactory.LongMarker256 {
        public LongMarker256(boolean autoFast, Object[] data) {
            super(autoFast, data);

        }

        /**
         * Splits at 128 first and then at 64 inside the lower half; index 100 clears bit 36 of
         * word1, and index 200 clears bit 8 (200 - 192) of word3.
         */
        protected void clearBit(int index, Object object) {
            if ((index < 128)) {
                if ((index < 64)) {
                    word0 = (word0 & (~(1L << index)));

                }
                else {
                    word1 = (word1 & (~(1L << (index - 64))));

                }

            }
            else if ((index < 192)) {
                word2 = (word2 & (~(1L << (index - 128))));

            }
            else {
                word3 = (word3 & (~(1L << (index - 192))));

            }

        }

        /**
         * A trigger that keeps being passed while it is the current content is never
         * re-registered, because the identity branch returns before the registration step.
         */
        @Override
        public boolean $modify(int index, Object object) {
            if ((object == content[index])) {
                if ((!(object instanceof EventTrigger))) {
                    clearBit(index, object);

                }

                return Boolean.FALSE;

            }

            if ((object instanceof EventTrigger)) {
                ((EventTrigger) (object)).$registerListener(new ModifyRegister(index, ((EventTrigger) (object)), this));

            }

            super.markBit(index, object);
            return Boolean.TRUE;

        }

        /**
         * Copies all four long words.
         */
        public LongMarker256 shallowCopy(boolean autoFast, Object[] data) {
            final LongMarker256 res = new LongMarker256(autoFast, data);
            res.word0 = word0;
            res.word1 = word1;
            res.word2 = word2;
            res.word3 = word3;
            return res;

        }

        @Override
        public MarkerFactory $getFactory() {
            return longFactory256;

        }

        /**
         * All four long copy hooks and $shallowDuplicate return the same four-word shallowCopy.
         */
        @Override
        public DefaultMarkerFactory.LongMarker256 copyLong256(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public DefaultMarkerFactory.LongMarker192 copyLong192(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public DefaultMarkerFactory.LongMarker128 copyLong128(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public DefaultMarkerFactory.LongMarker64 copyLong64(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }

        @Override
        public EventMarker $shallowDuplicate(boolean a, Object[] b) {
            return shallowCopy(a, b);

        }
    }

}
