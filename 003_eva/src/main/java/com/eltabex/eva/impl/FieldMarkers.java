/*
 * Creates and hands out modification markers that record, one bit per field index, which fields of
 * a content array have changed. forSize picks a shared factory from the field count and
 * RuntimeConstants.is64Bit, and that factory's getInstance builds a fresh marker of one fixed
 * width. The 32-bit line grows in int words and the 64-bit line in long words, each wider class
 * extending the next narrower one. Writes reach a marker through the $modify methods or
 * $contentModify, which set bits via markProperty. Comparisons and set operations cast peer
 * markers to the matching FieldRec interface, so both sides must have the same width.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.bean.marker.EventListener;
import com.eltabex.eva.bean.marker.FieldRec;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.event.EventTrigger;
import com.eltabex.eva.imp.ContentMarkers.ContentMarker64Alt;
import com.eltabex.eva.imp.ContentMarkers.ContentMarker96;
import com.eltabex.eva.imp.MarkerFactories;
import java.util.Date;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class FieldMarkers implements MarkerFactoryProvider {
    /**
     * The one provider returned by getSharedInstance. The factories below are static, so every
     * caller shares them whichever provider reference it holds.
     */
    private static final MarkerFactoryProvider INSTANCE = new FieldMarkers();

    // 32-bit sizes.
    protected static final MarkerFactory factory32 = new MarkerFactories.MarkerFactoryBase() {
        // Each getInstance call returns a new ContentMarker32 whose bit word starts at zero. The
        // anonymous factory holds no fields, so one shared instance can serve every caller.
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new ContentMarker32<Object>(maybeModified, originalContent, nowContent);
        }
    };
    /**
     * Serves 33 to 64 fields with ContentMarker64Alt, and only on the 32-bit path of forSize. On a
     * 64-bit runtime the same range goes to factory642 instead.
     */
    protected static final MarkerFactory factory64 = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new ContentMarker64Alt<Object>(maybeModified, originalContent, nowContent);
        }
    };
    /**
     * Builds ContentMarker96, chosen by forSize for 65 to 96 fields when RuntimeConstants.is64Bit
     * is false.
     */
    protected static final MarkerFactory factory96 = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new ContentMarker96<Object>(maybeModified, originalContent, nowContent);
        }
    };
    /**
     * Builds ContentMarker128Alt, which adds topBits for positions 96..127 to three inherited int
     * words. forSize picks it for 97 to 128 fields on 32-bit runtimes, and
     * ContentMarker128Alt.$getFactory returns this same factory.
     */
    protected static final MarkerFactory factory128Alt = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new ContentMarker128Alt<Object>(maybeModified, originalContent, nowContent);
        }
    };
    /**
     * Despite its name this is the 160-field factory. It builds ContentMarker160, is chosen for
     * 129 to 160 fields on 32-bit runtimes, and is what ContentMarker160.$getFactory returns.
     */
    protected static final MarkerFactory FACTORY = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new ContentMarker160<Object>(maybeModified, originalContent, nowContent);
        }
    };
    /**
     * Builds ContentMarker192Alt, the six-int-word marker used for 161 to 192 fields when the
     * runtime is not 64-bit.
     */
    protected static final MarkerFactory factory192Alt = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new ContentMarker192Alt<Object>(maybeModified, originalContent, nowContent);
        }
    };
    /**
     * The lowercase factory builds ContentMarker224 for 193 to 224 fields on 32-bit runtimes. It
     * is a different object from FACTORY, which builds the 160-field marker.
     */
    protected static final MarkerFactory factory = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new ContentMarker224<Object>(maybeModified, originalContent, nowContent);
        }
    };
    /**
     * Top of the 32-bit line: ContentMarker256Alt holds 225 to 256 fields in eight int words.
     */
    protected static final MarkerFactory factory256Alt = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new ContentMarker256Alt<Object>(maybeModified, originalContent, nowContent);
        }
    };

    // 64-bit sizes.
    protected static final MarkerFactory factory642 = new MarkerFactories.MarkerFactoryBase() {
        // On 64-bit runtimes forSize returns this factory for every size up to 64, including zero
        // and negative sizes. ContentMarker64.$getFactory returns it as well.
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new ContentMarker64<Object>(maybeModified, originalContent, nowContent);
        }
    };
    /**
     * ContentMarker128 adds one long word, topBits, for positions 64..127. It is used on 64-bit
     * runtimes for 65 to 128 fields.
     */
    protected static final MarkerFactory factory128 = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new ContentMarker128<Object>(maybeModified, originalContent, nowContent);
        }
    };
    /**
     * Builds ContentMarker192, which adds a third long word for positions 128..191.
     */
    protected static final MarkerFactory factory192 = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new ContentMarker192<Object>(maybeModified, originalContent, nowContent);
        }
    };
    /**
     * FACTORY2 builds Marker256 and is the largest 64-bit choice, for 193 to 256 fields.
     * Marker256.$getFactory returns it.
     */
    protected static final MarkerFactory FACTORY2 = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new Marker256<Object>(maybeModified, originalContent, nowContent);
        }
    };

    /**
     * Private, so INSTANCE is the only provider this class creates.
     */
    private FieldMarkers() {
    }

    public static MarkerFactoryProvider getSharedInstance() {
        return INSTANCE;
    }

    // Picks the smallest marker factory that can hold the given number of fields.
    @Override
    public <T> MarkerFactory<T> forSize(int size) {
        // Both branches return the first bound that size does not exceed. On a 64-bit runtime 100
        // fields get factory128 (two longs), while on a 32-bit runtime 100 passes 32, 64 and 96
        // and gets factory128Alt (four ints). Sizes of zero or below take the first bound.
        if (RuntimeConstants.is64Bit) {
            if (size <= 64) {
                return factory642;
            } else if (size <= 128) {
                return factory128;
            } else if (size <= 192) {
                return factory192;
            } else if (size <= 256) {
                return FACTORY2;
            }
        } else /* 32bit. */{
            if (size <= 32) {
                return factory32;
            } else if (size <= 64) {
                return factory64;
            } else if (size <= 96) {
                return factory96;
            } else if (size <= 128) {
                return factory128Alt;
            } else if (size <= 160) {
                return FACTORY;
            } else if (size <= 192) {
                return factory192Alt;
            } else if (size <= 224) {
                return factory;
            } else if (size <= 256) {
                return factory256Alt;
            }
        }
        // Reached only for sizes above 256 on either path, since every smaller size returns inside
        // the branches. No marker here holds more than 256 fields.
        throw new IllegalArgumentException("[mBMDr001]");
    }

    @Override
    public <T> MarkerFactory<T> forProperties(PropertyList<T, ? extends Property<?>> properties) {
        // Uses only the list's size, so a list of more than 256 properties throws the same
        // IllegalArgumentException as forSize.
        return forSize(properties.size());
    }

    @Override
    public <T> MarkerFactory<T> forKeyedProperties(WithKeyProperties<T, ? extends WithKeyProperty<?>> properties) {
        // The keyed variant also goes by size alone; the keys play no part in the choice of
        // factory.
        return forSize(properties.size());
    }

    // ---- merged from FieldMarkers.9.java ----




    public static class ContentMarker32<T> extends ListenerHolder implements EventMarker<T>, FieldRec._32 {

        /**
         * Marker for up to 32 fields, with bit i of modifiedBits standing for field i.
         * originalContent and nowContent are read by this class (getDate, getObj, size) but never
         * written to.
         */
        protected ArrayInf<T> originalContent;
        protected ArrayInf<T> nowContent;
        /**
         * Starts at the constructor argument and becomes true on the first markProperty or on
         * $modifyAll. While false, it lets the next mark call the inherited removeUntriggered.
         */
        protected boolean maybeModified;
        /**
         * Bit i set means field i was marked since the last $reset. Java uses only the low five
         * bits of an int shift count, so field indices are expected to stay in 0..31.
         */
        protected int modifiedBits;

        /**
         * modifiedBits keeps its default of zero, so a new marker reports no modified fields
         * whatever maybeModified says.
         */
        public ContentMarker32(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super();
            this.originalContent = originalContent;
            this.nowContent = nowContent;
            this.maybeModified = maybeModified;
        }

        @Override
        public boolean $maybeModified() {
            return maybeModified;
        }

        @Override
        protected void removeUntriggered() {
            // Lets the inherited removeUntriggered run at most once between resets: the first mark
            // flips maybeModified to true and later marks skip the call. A marker created or reset
            // with maybeModified already true never calls it.
            if (!maybeModified) {
                maybeModified = true;
                super.removeUntriggered();
            }
        }

        @Override
        public final int $32() {
            // Hands the raw word to peers. Other 32-field markers read it through FieldRec._32 in
            // $cover and in the set operations.
            return modifiedBits;
        }

        @Override
        public boolean $modifyBool(int fieldIdx, int arrIdx, boolean val) {
            // The writers for primitives, String and byte[] ignore the new value and only mark the
            // field. Writing a value equal to the old one therefore still counts as a change, and
            // each writer returns true.
            markProperty(fieldIdx);
            return true;
        }

        @Override
        public boolean $modifyByte(int fieldIdx, int arrIdx, byte val) {
            markProperty(fieldIdx);
            return true;
        }

        @Override
        public boolean $modifyChar(int fieldIdx, int arrIdx, char val) {
            markProperty(fieldIdx);
            return true;
        }

        @Override
        public boolean $modifyShort(int fieldIdx, int arrIdx, short val) {
            markProperty(fieldIdx);
            return true;
        }

        @Override
        public boolean $modifyInt(int fieldIdx, int arrIdx, int val) {
            markProperty(fieldIdx);
            return true;
        }

        @Override
        public boolean $modifyLong(int fieldIdx, int arrIdx, long val) {
            markProperty(fieldIdx);
            return true;
        }

        @Override
        public boolean $modifyFloat(int fieldIdx, int arrIdx, float val) {
            markProperty(fieldIdx);
            return true;
        }

        @Override
        public boolean $modifyDouble(int fieldIdx, int arrIdx, double val) {
            markProperty(fieldIdx);
            return true;
        }

        @Override
        public boolean $modifyStr(int fieldIdx, int arrIdx, String val) {
            markProperty(fieldIdx);
            return true;
        }

        @Override
        public boolean $modifyBytes(int fieldIdx, int arrIdx, byte[] val) {
            markProperty(fieldIdx);
            return true;
        }

        @Override
        public boolean $modifyDate(int fieldIdx, int arrIdx, Date val) {
            // Identity decides, not equals: only a Date that is not the very object stored in
            // originalContent at arrIdx can get a listener. If that Date is an EventTrigger, a new
            // EventListener holding fieldIdx, arrIdx, the trigger and this marker is registered on
            // it before the field is marked.
            if (val != originalContent.getDate(arrIdx)) {
                if (val instanceof EventTrigger)
                    ((EventTrigger) val).$registerListener(new EventListener(fieldIdx, arrIdx, (EventTrigger) val, this));
            }
            markProperty(fieldIdx);
            return true;
        }

        @Override
        public boolean $modifyObject(int fieldIdx, int arrIdx, Object val) {
            // Same rule as $modifyDate for any object: an EventTrigger that differs by identity
            // from the original value gets a listener bound to this marker. The field is marked in
            // every case, null included, since null is never an EventTrigger.
            if (val != originalContent.getObj(arrIdx)) {
                if (val instanceof EventTrigger)
                    ((EventTrigger) val).$registerListener(new EventListener(fieldIdx, arrIdx, (EventTrigger) val, this));
            }
            markProperty(fieldIdx);
            return true;
        }

        @Override
        public boolean $modified(int fieldIdx) {
            // Tests one bit. For example, with modifiedBits 0b101, fields 0 and 2 report true and
            // field 1 reports false.
            return 0 != (modifiedBits & (1 << fieldIdx));
        }

        @Override
        public void $reset(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            // Rebinds both contents and clears every bit so the marker can serve another object.
            // Passing false for maybeModified re-arms the one-time removeUntriggered call.
            this.originalContent = originalContent;
            this.nowContent = nowContent;
            this.maybeModified = maybeModified;
            modifiedBits = 0;
        }

        @Override
        public void $modifyAll() {
            // -1 sets all 32 bits, so $modifications returns 32 even when the content is shorter,
            // while $modified still lists only indices below the content size. maybeModified is
            // set directly, so removeUntriggered is not called here and later marks will not call
            // it either.
            this.maybeModified = true;
            modifiedBits = -1;
        }

        @Override
        public void $reset(boolean maybeModified) {
            // Keeps the current contents and only clears the bits and sets the flag.
            $reset(maybeModified, originalContent, nowContent);
        }

        @Override
        public boolean $readyToListen() {
            // Returns true in every state, including after $destroy.
            return true;
        }

        @Override
        public boolean $contentModify(int fieldIdx, int idxOrKey, EventTrigger trigger) {
            // Only a trigger that is still the current value at idxOrKey in nowContent counts. If
            // that slot has been replaced since the listener was registered, false is returned and
            // nothing is marked.
            if (trigger != nowContent.getObj(idxOrKey)) {
                return false;
            } else {
                markProperty(fieldIdx);
                return true;
            }
        }

        /**
         * @param field 字段编号
         */
        protected void markProperty(int field) {
            // The bit is set before removeUntriggered runs, so when the inherited hook executes,
            // the field already shows as modified.
            modifiedBits |= 1 << field;
            removeUntriggered();
        }

        /**
         * 获取被修改的字段数量
         *
         * @return 字段修改的数量
         */
        @Override
        public int $modifications() {
            // Counts the set bits; for example, 0b1011 gives 3.
            return Integer.bitCount(modifiedBits);
        }

        @Override
        public int $firstModifiedPos() {
            // Passes the whole word to BitUtil.bitLengthInt. The wider markers apply the same
            // helper to their highest nonempty word and add that word's base.
            return BitUtil.bitLengthInt(modifiedBits);
        }

        @Override
        public int $lastModifiedPos() {
            // Integer.lowestOneBit keeps only the lowest set bit before the length is taken, so
            // for 0b0110 the helper sees 0b0010. A word of zero stays zero.
            return BitUtil.bitLengthInt(Integer.lowestOneBit(modifiedBits));
        }

        /**
         * 完全覆盖检测
         */
        @Override
        public boolean $cover(EventMarker<T> beCovered) {
            // (t | o) == o holds when every field marked here is also marked in beCovered. t =
            // 0b0101 with o = 0b0111 ORs to 0b0111 and gives true, while t = 0b1000 gives 0b1111
            // and false. The cast throws ClassCastException for a marker that is not a
            // FieldRec._32.
            int t = this.modifiedBits, o = ((FieldRec._32) beCovered).$32();
            return (t | o) == o;
        }

        @Override
        public IntStack $covered(EventMarker<T> beCovered) {
            IntStack modes = new IntStack();
            int len = originalContent.size();
            // XOR keeps fields marked in exactly one of the two markers. 0b0110 against 0b0011
            // gives 0b0101, so indices 0 and 2 are pushed in ascending order. Indices at or above
            // the content size are not reported.
            int pos = modifiedBits ^ ((FieldRec._32) beCovered).$32();

            for (int i = 0; i < len; i++) {
                if (((pos >> i) & 1) != 0) {
                    modes.push(i);
                }
            }
            return modes;
        }

        @Override
        public IntStack $modified() {
            IntStack keys = new IntStack();
            int len = originalContent.size();
            // Lists set bits in ascending order and scans only indices below
            // originalContent.size(), so bits that $modifyAll set above that size are skipped.
            int pos = modifiedBits;
            for (int i = 0; i < len; i++) {
                if (((pos >> i) & 1) != 0) {
                    keys.push(i);
                }
            }
            return keys;
        }

        @Override
        public ArrayInf<T> $originalContent() {
            return originalContent;
        }

        @Override
        public EventMarker<T> $shallowDuplicate() {
            // Copies into a marker bound to the same two contents, with the same flag and bits.
            return duplicateWith(maybeModified, originalContent, nowContent);
        }

        public ContentMarker32<T> duplicateWith(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            // The new marker stores the same ArrayInf references it is given, and only the bit
            // word is copied across. Wider 32-bit markers override duplicateWith so that
            // $shallowDuplicate keeps their extra words.
            ContentMarker32<T> c = new ContentMarker32<>(maybeModified, originalContent, nowContent);
            c.modifiedBits = modifiedBits;
            return c;
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            // Returns the shared factory that builds this class, so markers made from it have the
            // same width as this one.
            return factory32;
        }

        @Override
        public void $destroy() {
            // Clears maybeModified before the inherited teardown, which re-arms the one-time
            // removeUntriggered call. The bits are left as they are.
            maybeModified = false;
            super.$destroy();
        }

        @Override
        public int $fuzzyCompareTo(EventMarker<T> obj) {
            final FieldRec._32 fieldRec = (FieldRec._32) obj;
            // Integer.compare is signed, so a word with field 31 marked (bit 31 set) sorts below
            // any word without it. The -1 set by $modifyAll sorts below 0.
            return Integer.compare(modifiedBits, fieldRec.$32());
        }

        @Override
        public boolean $fuzzyEquals(EventMarker<T> obj) {
            final FieldRec._32 fieldRec = (FieldRec._32) obj;
            return modifiedBits == fieldRec.$32();
        }

        @Override
        public int $fuzzyHashCode() {
            // Returns the raw word, so equal words, which $fuzzyEquals treats as equal markers,
            // give equal hashes.
            return modifiedBits;
        }

        @Override
        public int $fuzzyKey() {
            // Mixes the word with seed 0 and keeps the low eight bits, so the key always lies in
            // 0..255.
            return BitUtil.mixInt(0, modifiedBits) & 0xff;
        }

        @Override
        public IntStack $united(EventMarker<T>... recorders) {
            IntStack modes = new IntStack();
            int len = originalContent.size();
            // Starts from this marker's own bits and ORs in each recorder's word. With no
            // recorders the result equals $modified.
            int pos = modifiedBits;

            for (EventMarker sm : recorders) {
                FieldRec._32 fieldRec = (FieldRec._32) sm;
                pos |= fieldRec.$32();
            }

            for (int i = 0; i < len; i++) {
                if (((pos >> i) & 1) != 0) {
                    modes.push(i);
                }
            }
            return modes;
        }

        @Override
        public int $version() {
            // No version is kept: -1 is returned in every state, matching $supportVersion
            // returning false.
            return -1;
        }

        /**
         * this version didn't support use $version return content's version
         * @return
         */
        @Override
        public boolean $supportVersion() {
            return false;
        }

        @Override
        public IntStack $intersected(EventMarker<T>... recorders) {
            IntStack modes = new IntStack();
            int len = originalContent.size();
            // Starts from this marker's own bits, so with no recorders the result is its own list.
            // For example, 0b0111 with one recorder 0b0101 gives indices 0 and 2.
            int pos = modifiedBits;

            for (EventMarker sm : recorders) {
                FieldRec._32 fieldRec = (FieldRec._32) sm;
                pos &= fieldRec.$32();
            }

            for (int i = 0; i < len; i++) {
                if (((pos >> i) & 1) != 0) {
                    modes.push(i);
                }
            }
            return modes;
        }

        @Override
        public IntStack $xor(EventMarker<T>... recorders) {
            IntStack modes = new IntStack();
            int len = originalContent.size();
            // first intersection modifiedBits
            int intersection = modifiedBits, union = intersection;

            for (EventMarker sm : recorders) {
                final FieldRec._32 fieldRec = (FieldRec._32) sm;
                final int b = fieldRec.$32();
                intersection &= b;
                union |= b;
            }

            // intersection ^ union keeps fields set in some markers but not in all of them. For
            // 0b011 here and 0b110 in one recorder, intersection 0b010 and union 0b111 give 0b101,
            // so 0 and 2. With no recorders both equal this word and the result is empty.
            int t = intersection ^ union;

            for (int i = 0; i < len; i++) {
                if (((t >> i) & 1l) != 0) {
                    modes.push(i);
                }
            }
            return modes;
        }

        @Override
        public IntStack $exceptIntersection(EventMarker<T>... recorders) {
            IntStack modes = new IntStack();
            int len = originalContent.size();
            // first intersection modifiedBits
            int intersection = modifiedBits, original = intersection;

            for (EventMarker sm : recorders) {
                FieldRec._32 fieldRec = (FieldRec._32) sm;
                int b = fieldRec.$32();
                intersection &= b;
            }

            for (int i = 0; i < len; i++) {
                // Pushes own fields that are missing from the common intersection. Own 0b0111 with
                // one recorder 0b0101 gives intersection 0b0101, so only index 1. With no
                // recorders the intersection is the own word and nothing is pushed.
                if (((original >> i) & 1) != 0 && ((intersection >> i) & 1) == 0) {
                    modes.push(i);
                }
            }
            return modes;
        }

        @Override
        public final int $getHashCode(Object o) {
            // Delegates to the object's own hashCode, so a null argument throws
            // NullPointerException.
            return o.hashCode();
        }

        @Override
        public int $length() {
            // The length used by the scans above is the size of originalContent, not of
            // nowContent.
            return originalContent.size();
        }

        // Copies this marker's bits onto the given contents.
        @Override
        public EventMarker $shallowDuplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            // Goes through duplicateWith, so each subclass that overrides duplicateWith returns
            // its own type here.
            return duplicateWith(maybeModified, originalContent, nowContent);
        }

    }


    public static class ContentMarker64<T> extends ListenerHolder implements EventMarker<T>, FieldRec._64 {

        /**
         * Long-word counterpart of ContentMarker32 for up to 64 fields. Bit i of modifiedBits
         * marks field i.
         */
        protected ArrayInf<T> originalContent;
        protected ArrayInf<T> nowContent;
        protected boolean maybeModified;
        /**
         * Java uses only the low six bits of a long shift count, so field indices are expected to
         * stay in 0..63.
         */
        protected long modifiedBits;

        public ContentMarker64(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super();
            this.originalContent = originalContent;
            this.nowContent = nowContent;
            this.maybeModified = maybeModified;
        }

        @Override
        public boolean $maybeModified() {
            return maybeModified;
        }

        @Override
        protected void removeUntriggered() {
            // As in ContentMarker32, the inherited removeUntriggered runs once per clean period
            // and is skipped while maybeModified is true.
            if (!maybeModified) {
                maybeModified = true;
                super.removeUntriggered();
            }
        }

        @Override
        public long $$64() {
            // Gives the raw long to peer markers that implement FieldRec._64.
            return modifiedBits;
        }

        @Override
        public boolean $modifyBool(int fieldIdx, int arrIdx, boolean val) {
            // The writers for values that cannot carry listeners only mark the field and return
            // true, whatever the value.
            markProperty(fieldIdx);
            return true;
        }

        @Override
        public boolean $modifyByte(int fieldIdx, int arrIdx, byte val) {
            markProperty(fieldIdx);
            return true;
        }

        @Override
        public boolean $modifyChar(int fieldIdx, int arrIdx, char val) {
            markProperty(fieldIdx);
            return true;
        }

        @Override
        public boolean $modifyShort(int fieldIdx, int arrIdx, short val) {
            markProperty(fieldIdx);
            return true;
        }

        @Override
        public boolean $modifyInt(int fieldIdx, int arrIdx, int val) {
            markProperty(fieldIdx);
            return true;
        }

        @Override
        public boolean $modifyLong(int fieldIdx, int arrIdx, long val) {
            markProperty(fieldIdx);
            return true;
        }

        @Override
        public boolean $modifyFloat(int fieldIdx, int arrIdx, float val) {
            markProperty(fieldIdx);
            return true;
        }

        @Override
        public boolean $modifyDouble(int fieldIdx, int arrIdx, double val) {
            markProperty(fieldIdx);
            return true;
        }

        @Override
        public boolean $modifyStr(int fieldIdx, int arrIdx, String val) {
            markProperty(fieldIdx);
            return true;
        }

        @Override
        public boolean $modifyBytes(int fieldIdx, int arrIdx, byte[] val) {
            markProperty(fieldIdx);
            return true;
        }

        @Override
        public boolean $modifyDate(int fieldIdx, int arrIdx, Date val) {
            // The Date path compares by identity with the value in originalContent at arrIdx
            // before any listener is registered.
            if (val != originalContent.getDate(arrIdx)) {
                if (val instanceof EventTrigger)
                    ((EventTrigger) val).$registerListener(new EventListener(fieldIdx, arrIdx, (EventTrigger) val, this));
            }
            markProperty(fieldIdx);
            return true;
        }

        @Override
        public boolean $modifyObject(int fieldIdx, int arrIdx, Object val) {
            // The object path compares by identity with the value held in nowContent at arrIdx. A
            // listener is registered only for an EventTrigger not already stored there, and the
            // field is marked either way.
            if (val != nowContent.getObj(arrIdx)) {
                if (val instanceof EventTrigger)
                    ((EventTrigger) val).$registerListener(new EventListener(fieldIdx, arrIdx, (EventTrigger) val, this));
            }
            markProperty(fieldIdx);
            return true;
        }

        @Override
        public boolean $modified(int fieldIdx) {
            // The long literal 1l makes this a long shift. An int 1 << 40 would test bit 8,
            // because int shifts use only the low five bits of the count.
            return 0 != (modifiedBits & (1l << fieldIdx));
        }

        @Override
        public void $reset(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            this.originalContent = originalContent;
            this.nowContent = nowContent;
            this.maybeModified = maybeModified;
            // Clears the single word; the contents and flag come from the arguments.
            modifiedBits = 0;
        }

        @Override
        public void $modifyAll() {
            this.maybeModified = true;
            // The int literal -1 widens to -1L and sets all 64 bits, so $modifications returns 64
            // regardless of content size.
            modifiedBits = -1;
        }

        @Override
        public void $reset(boolean maybeModified) {
            $reset(maybeModified, originalContent, nowContent);
        }

        @Override
        public boolean $readyToListen() {
            return true;
        }

        @Override
        public boolean $contentModify(int fieldIdx, int idxOrKey, EventTrigger trigger) {
            // Same identity test as in ContentMarker32: a trigger no longer stored at idxOrKey in
            // nowContent is ignored and false is returned.
            if (trigger != nowContent.getObj(idxOrKey)) {
                return false;
            } else {
                markProperty(fieldIdx);
                return true;
            }
        }

        /**
         * @param field 字段编号
         */
        protected void markProperty(int field) {
            // Field 40 sets bit 40, that is 0x100_0000_0000L, thanks to the long literal.
            modifiedBits |= (1l << field);
            removeUntriggered();
        }

        /**
         * 获取被修改的字段数量
         *
         * @return 字段修改的数量
         */
        @Override
        public int $modifications() {
            // Counts the set bits across all 64 positions.
            return Long.bitCount(modifiedBits);
        }

        @Override
        public int $firstModifiedPos() {
            // Uses the long helper of BitUtil on the whole word, as ContentMarker32 does with the
            // int helper.
            return BitUtil.bitLengthLong(modifiedBits);
        }

        @Override
        public int $lastModifiedPos() {
            // Long.lowestOneBit isolates the lowest marked field before the helper runs; an empty
            // word stays zero.
            return BitUtil.bitLengthLong(Long.lowestOneBit(modifiedBits));
        }

        /**
         * 完全覆盖检测
         */
        @Override
        public boolean $cover(EventMarker<T> beCovered) {
            long t = this.modifiedBits, o = ((FieldRec._64) beCovered).$$64();
            // For t = 0x8000_0000_0000_0001L and o = -1L the OR equals o and the result is true.
            // Any field marked here but not in o makes it false.
            return (t | o) == o;
        }

        @Override
        public IntStack $covered(EventMarker<T> beCovered) {
            IntStack modes = new IntStack();
            int len = originalContent.size();
            // XOR of the two long words, listed in ascending order for indices below the content
            // size.
            long pos = modifiedBits ^ ((FieldRec._64) beCovered).$$64();

            for (int i = 0; i < len; i++) {
                if (((pos >> i) & 1l) != 0) {
                    modes.push(i);
                }
            }
            return modes;
        }

        @Override
        public IntStack $modified() {
            IntStack keys = new IntStack();
            int len = originalContent.size();
            // The shift is arithmetic, so a set bit 63 smears into higher positions, but each test
            // masks with 1l and reads only bit i.
            final long pos = modifiedBits;
            for (int i = 0; i < len; i++) {
                if (((pos >> i) & 1l) != 0) {
                    keys.push(i);
                }
            }
            return keys;
        }

        @Override
        public ArrayInf<T> $originalContent() {
            return originalContent;
        }

        @Override
        public EventMarker<T> $shallowDuplicate() {
            return duplicateWith(maybeModified, originalContent, nowContent);
        }

        public ContentMarker64<T> duplicateWith(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            // Copies only modifiedBits. ContentMarker128 and the wider 64-bit markers override
            // duplicateWith, so their copies keep their upper words.
            ContentMarker64<T> c = new ContentMarker64<>(maybeModified, originalContent, nowContent);
            c.modifiedBits = modifiedBits;
            return c;
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            // The shared factory for this class, which forSize returns for up to 64 fields on
            // 64-bit runtimes.
            return factory642;
        }

        @Override
        public void $destroy() {
            maybeModified = false;
            super.$destroy();
        }

        @Override
        public int $fuzzyCompareTo(EventMarker<T> obj) {
            final FieldRec._64 fieldRec = (FieldRec._64) obj;
            // Long.compare already yields -1, 0 or 1, and the conditional maps it onto the same
            // three values. Signed ordering puts a word with field 63 marked below every word
            // without it.
            final long c = Long.compare(modifiedBits, fieldRec.$$64());
            return c == 0 ? 0 : c > 0 ? 1 : -1;
        }

        @Override
        public boolean $fuzzyEquals(EventMarker<T> obj) {
            final FieldRec._64 fieldRec = (FieldRec._64) obj;
            return modifiedBits == fieldRec.$$64();
        }

        @Override
        public int $fuzzyHashCode() {
            // The cast keeps only the low 32 bits, so markers that differ only in fields 32..63
            // share a hash.
            return (int) modifiedBits;
        }

        @Override
        public int $fuzzyKey() {
            // Mixes the long with seed 0 and keeps eight bits, giving 0..255.
            return BitUtil.mixLong(0, modifiedBits) & 0xff;
        }

        @Override
        public int $version() {
            return -1;
        }

        @Override
        public boolean $supportVersion() {
            return false;
        }

        @Override
        public IntStack $united(EventMarker<T>... recorders) {
            IntStack modes = new IntStack();
            int len = originalContent.size();
            // OR over this marker and every recorder; with none, the result equals $modified.
            long pos = modifiedBits;

            for (EventMarker sm : recorders) {
                FieldRec._64 fieldRec = (FieldRec._64) sm;
                pos |= fieldRec.$$64();
            }

            for (int i = 0; i < len; i++) {
                if (((pos >> i) & 1l) != 0) {
                    modes.push(i);
                }
            }
            return modes;
        }

        @Override
        public IntStack $intersected(EventMarker<T>... recorders) {
            IntStack modes = new IntStack();
            int len = originalContent.size();
            // AND over this marker and every recorder, starting from this marker's own bits.
            long pos = modifiedBits;

            for (EventMarker sm : recorders) {
                FieldRec._64 fieldRec = (FieldRec._64) sm;
                pos &= fieldRec.$$64();
            }

            for (int i = 0; i < len; i++) {
                if (((pos >> i) & 1l) != 0) {
                    modes.push(i);
                }
            }
            return modes;
        }

        @Override
        public IntStack $xor(EventMarker<T>... recorders) {
            IntStack modes = new IntStack();
            int len = originalContent.size();
            // first intersection modifiedBits
            long intersection = modifiedBits, union = intersection;

            for (EventMarker sm : recorders) {
                final FieldRec._64 fieldRec = (FieldRec._64) sm;
                final long b = fieldRec.$$64();
                intersection &= b;
                union |= b;
            }

            // union ^= intersection leaves fields set in some markers but not all. With this word
            // 0b1100 and one recorder 0b1010, intersection 0b1000 and union 0b1110 give 0b0110, so
            // indices 1 and 2.
            union ^= intersection;

            for (int i = 0; i < len; i++) {
                if (((union >> i) & 1l) != 0) {
                    modes.push(i);
                }
            }
            return modes;
        }

        @Override
        public IntStack $exceptIntersection(EventMarker<T>... recorders) {
            IntStack modes = new IntStack();
            int len = originalContent.size();
            // first intersection modifiedBits
            long intersection = modifiedBits, original = intersection;

            for (EventMarker sm : recorders) {
                FieldRec._64 fieldRec = (FieldRec._64) sm;
                long b = fieldRec.$$64();
                intersection &= b;
            }

            for (int i = 0; i < len; i++) {
                // Own fields absent from at least one recorder: own 0b1100 with one recorder
                // 0b0100 leaves only index 3.
                if (((original >> i) & 1l) != 0 && ((intersection >> i) & 1l) == 0) {
                    modes.push(i);
                }
            }
            return modes;
        }

        @Override
        public final int $getHashCode(Object o) {
            // Delegates to the object's hashCode, so a null argument throws NullPointerException.
            return o.hashCode();
        }

        @Override
        public int $length() {
            return originalContent.size();
        }

        // Copies this marker's bits onto the given contents.
        @Override
        public EventMarker $shallowDuplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            // Builds a ContentMarker64 with this marker's bits on the given contents, unless a
            // subclass has overridden duplicateWith.
            return duplicateWith(maybeModified, originalContent, nowContent);
        }

    }

    // ---- merged from FieldMarkers.8.java ----



	public static class ContentMarker128Alt<T> extends ContentMarker96<T> implements FieldRec._128_2 {

		// Modification flags for properties 96 to 127.
		protected int topBits;

		public ContentMarker128Alt(boolean afterModification, ArrayInf<T> originalContent, ArrayInf<T> currentContent) {
			// Everything is passed up to ContentMarker96, and topBits starts at zero. The
			// inherited words modifiedBits, secondMask and thirdMask cover positions 0..31, 32..63
			// and 64..95.
			super(afterModification, originalContent, currentContent);
		}

		@Override
		public final int $128() {
			// Gives the fourth word to peers that read it through FieldRec._128_2.
			return this.topBits;
		}

		@Override
		public boolean $modified(int index) {
			// Two comparisons route the index to its word, and the shift subtracts that word's
			// base. Index 70 tests bit 6 of thirdMask and index 100 tests bit 4 of topBits.
			if (index < 64) {
				if (index < 32) {
					return 0 != (this.modifiedBits & (1 << index));
				} else {
					return 0 != (this.secondMask & (1 << (index - 32)));
				}
			} else if (index < 96) {
				return 0 != (this.thirdMask & (1 << (index - 64)));
			} else {
				return 0 != (this.topBits & (1 << (index - 96)));
			}
		}

		@Override
		public void $reset(boolean afterModification, ArrayInf<T> originalContent, ArrayInf<T> currentContent) {
			// Clears all four words, the inherited ones included, so a reset marker reports
			// nothing in any range.
			this.originalContent = originalContent;
			this.nowContent = currentContent;
			this.maybeModified = afterModification;
			this.secondMask = this.thirdMask = this.modifiedBits = this.topBits = 0;
		}

		@Override
		public void $modifyAll() {
			this.maybeModified = true;
			// 0xffffffff is -1 as an int, so all 128 positions read as modified. With a content
			// size of 100, $modified still lists 0..95 in full plus 96..99, 100 positions in all.
			this.secondMask = this.thirdMask = this.modifiedBits = this.topBits = 0xffffffff;
		}

		@Override
		protected void markProperty(int index) {
			// Same routing as $modified: index 40 sets bit 8 of secondMask and index 127 sets bit
			// 31 of topBits. removeUntriggered then follows, as in the single-word markers.
			if (index < 64) {
				if (index < 32) {
					this.modifiedBits |= (1 << index);
				} else {
					this.secondMask |= (1 << (index - 32));
				}
			} else if (index < 96) {
				this.thirdMask |= (1 << (index - 64));
			} else {
				this.topBits |= (1 << (index - 96));
			}
			removeUntriggered();
		}

		@Override
		public int $modifications() {
			// Adds the four per-word counts, so $modifyAll yields 128.
			return (Integer.bitCount(modifiedBits) + Integer.bitCount(secondMask) + Integer.bitCount(thirdMask) + Integer.bitCount(topBits));
		}

		@Override
		public int $firstModifiedPos() {
			int result;
			// Scans from topBits down. The first nonzero helper result is offset by that word's
			// base (96, 64 or 32), and a zero result is treated as an empty word.
			result = BitUtil.bitLengthInt(this.topBits);
			if (0 != result) {
				return result + 96;
			}
			result = BitUtil.bitLengthInt(this.thirdMask);
			if (0 != result) {
				return result + 64;
			}
			result = BitUtil.bitLengthInt(this.secondMask);
			if (0 != result) {
				return result + 32;
			}
			return BitUtil.bitLengthInt(this.modifiedBits);
		}

		@Override
		public int $lastModifiedPos() {
			int result;
			// Scans upward from modifiedBits, so the lowest marked position decides. Returns 0
			// when every word yields 0.
			result = BitUtil.bitLengthInt(Integer.lowestOneBit(this.modifiedBits));
			if (0 != result) {
				return result;
			}

			result = BitUtil.bitLengthInt(Integer.lowestOneBit(this.secondMask));
			if (0 != result) {
				return result + 32;
			}

			result = BitUtil.bitLengthInt(Integer.lowestOneBit(this.thirdMask));
			if (0 != result) {
				return result + 64;
			}

			result = BitUtil.bitLengthInt(Integer.lowestOneBit(this.topBits));
			if (0 != result) {
				return result + 96;
			}

			return 0;
		}

		@Override
		public boolean $cover(EventMarker<T> target) {
			int mBits = this.modifiedBits;
			int sBits = this.secondMask;
			int tBits = this.thirdMask;
			int lBits = this.topBits;
			// Reads the peer's four words through FieldRec._128_2. (bits & ~other) == 0 per word
			// is the same subset test as the OR form in ContentMarker32: all four words must pass.
			int ti = ((FieldRec._128_2) target).$32();
			int si = ((FieldRec._128_2) target).$64();
			int fi = ((FieldRec._128_2) target).$96();
			int li = ((FieldRec._128_2) target).$128();
			boolean mEq = 0 == (mBits & ~ti);
			boolean sEq = 0 == (sBits & ~si);
			boolean tEq = 0 == (tBits & ~fi);
			boolean lEq = 0 == (lBits & ~li);
			return mEq && sEq && tEq && lEq;
		}

		@Override
		public IntStack $covered(EventMarker<T> target) {
			IntStack result = new IntStack();
			// Only the top word is bounded by the content size. A size of
			// 100 gives 4, so only indices 96 to 99 can be reported from topBits, while
			// the three lower words are always scanned in full.
			int tailSize = (originalContent.size() - 1 & 0x1f) + 1;
			// XOR per word. The first loop handles bit i of the three lower words together,
			// pushing i, 0x20|i and 0x40|i, so output is grouped by bit position rather than
			// ascending: positions 1, 33 and 2 come out in that order.
			int mBits = this.modifiedBits ^ ((FieldRec._128_2) target).$32();
			int sBits = this.secondMask ^ ((FieldRec._128_2) target).$64();
			int tBits = this.thirdMask ^ ((FieldRec._128_2) target).$96();
			int lBits = this.topBits ^ ((FieldRec._128_2) target).$128();
			for (int i = 0; i < 32; i++) {
				if (0 != (0x1 & (mBits >> i))) {
					result.push(0x00 | i);
				}
				if (0 != (0x1 & (sBits >> i))) {
					result.push(0x20 | i);
				}
				if (0 != (0x1 & (tBits >> i))) {
					result.push(0x40 | i);
				}
			}
			for (int i = 0; i < tailSize; i++) {
				if (0 != (0x1 & (lBits >> i))) {
					result.push(0x60 | i);
				}
			}
			return result;
		}

		@Override
		public IntStack $modified() {
			IntStack result = new IntStack();
			// For an empty content (-1 & 0x1f) + 1 is 32, so the whole top word is scanned.
			int tailSize = (originalContent.size() - 1 & 0x1f) + 1;
			int mBits = this.modifiedBits;
			int sBits = this.secondMask;
			int tBits = this.thirdMask;
			int lBits = this.topBits;
			for (int i = 0; i < 32; i++) {
				if (0 != (0x1 & (mBits >> i))) {
					result.push(0x00 | i);
				}
				if (0 != (0x1 & (sBits >> i))) {
					result.push(0x20 | i);
				}
				if (0 != (0x1 & (tBits >> i))) {
					result.push(0x40 | i);
				}
			}
			for (int i = 0; i < tailSize; i++) {
				if (0 != (0x1 & (lBits >> i))) {
					result.push(0x60 | i);
				}
			}
			return result;
		}

		@Override
		public IntStack $united(EventMarker<T>... others) {
			IntStack result = new IntStack();
			// Starts from the own words and ORs in each peer's four words, so with no peers the
			// result equals $modified.
			int tailSize = (originalContent.size() - 1 & 0x1f) + 1;
			int mBits = this.modifiedBits;
			int sBits = this.secondMask;
			int tBits = this.thirdMask;
			int lBits = this.topBits;
			for (int j = 0, count = others.length; j < count; j++) {
				mBits |= ((FieldRec._128_2) others[j]).$32();
				sBits |= ((FieldRec._128_2) others[j]).$64();
				tBits |= ((FieldRec._128_2) others[j]).$96();
				lBits |= ((FieldRec._128_2) others[j]).$128();
			}
			for (int i = 0; i < 32; i++) {
				if (0 != (0x1 & (mBits >> i))) {
					result.push(0x00 | i);
				}
				if (0 != (0x1 & (sBits >> i))) {
					result.push(0x20 | i);
				}
				if (0 != (0x1 & (tBits >> i))) {
					result.push(0x40 | i);
				}
			}
			for (int i = 0; i < tailSize; i++) {
				if (0 != (0x1 & (lBits >> i))) {
					result.push(0x60 | i);
				}
			}
			return result;
		}

		@Override
		public IntStack $intersected(EventMarker<T>... others) {
			IntStack result = new IntStack();
			// ANDs each peer's words into copies of the own words; the original fields are left
			// unchanged.
			int tailSize = (originalContent.size() - 1 & 0x1f) + 1;
			int mBits = this.modifiedBits;
			int sBits = this.secondMask;
			int tBits = this.thirdMask;
			int lBits = this.topBits;
			for (int j = 0, count = others.length; j < count; j++) {
				mBits &= ((FieldRec._128_2) others[j]).$32();
				sBits &= ((FieldRec._128_2) others[j]).$64();
				tBits &= ((FieldRec._128_2) others[j]).$96();
				lBits &= ((FieldRec._128_2) others[j]).$128();
			}
			for (int i = 0; i < 32; i++) {
				if (0 != (0x1 & (mBits >> i))) {
					result.push(0x00 | i);
				}
				if (0 != (0x1 & (sBits >> i))) {
					result.push(0x20 | i);
				}
				if (0 != (0x1 & (tBits >> i))) {
					result.push(0x40 | i);
				}
			}
			for (int i = 0; i < tailSize; i++) {
				if (0 != (0x1 & (lBits >> i))) {
					result.push(0x60 | i);
				}
			}
			return result;
		}

		@Override
		public IntStack $xor(EventMarker<T>... others) {
			IntStack result = new IntStack();
			int tailSize = (originalContent.size() - 1 & 0x1f) + 1;
			int mBits = this.modifiedBits;
			int sBits = this.secondMask;
			int tBits = this.thirdMask;
			int lBits = this.topBits;
			// mu..lu start as copies of the own words and collect the union, while mBits..lBits
			// collect the intersection. XOR of the two then keeps positions set in some markers
			// but not all, and is empty when no peers are given.
			int mu = mBits;
			int su = sBits;
			int tu = tBits;
			int lu = lBits;
			for (int j = 0, count = others.length; j < count; j++) {
				int ti = ((FieldRec._128_2) others[j]).$32();
				int si = ((FieldRec._128_2) others[j]).$64();
				int fi = ((FieldRec._128_2) others[j]).$96();
				int li = ((FieldRec._128_2) others[j]).$128();
				mBits &= ti;
				sBits &= si;
				tBits &= fi;
				lBits &= li;
				mu |= ti;
				su |= si;
				tu |= fi;
				lu |= li;
			}
			mBits ^= mu;
			sBits ^= su;
			tBits ^= tu;
			lBits ^= lu;
			for (int i = 0; i < 32; i++) {
				if (0 != (0x1 & (mBits >> i))) {
					result.push(0x00 | i);
				}
				if (0 != (0x1 & (sBits >> i))) {
					result.push(0x20 | i);
				}
				if (0 != (0x1 & (tBits >> i))) {
					result.push(0x40 | i);
				}
			}
			for (int i = 0; i < tailSize; i++) {
				if (0 != (0x1 & (lBits >> i))) {
					result.push(0x60 | i);
				}
			}
			return result;
		}

		@Override
		public IntStack $exceptIntersection(EventMarker<T>... others) {
			IntStack result = new IntStack();
			int tailSize = (originalContent.size() - 1 & 0x1f) + 1;
			int mBits = this.modifiedBits;
			int sBits = this.secondMask;
			int tBits = this.thirdMask;
			int lBits = this.topBits;
			// mi..li keep the own words while mBits..lBits shrink to the intersection, so the
			// loops push own positions that at least one peer lacks.
			int mi = mBits;
			int si = sBits;
			int ti = tBits;
			int li = lBits;
			for (int j = 0, count = others.length; j < count; j++) {
				mBits &= ((FieldRec._128_2) others[j]).$32();
				sBits &= ((FieldRec._128_2) others[j]).$64();
				tBits &= ((FieldRec._128_2) others[j]).$96();
				lBits &= ((FieldRec._128_2) others[j]).$128();
			}
			for (int i = 0; i < 32; i++) {
				if ((0 != (0x1 & (mi >> i))) && 0x00 == (0x1 & (mBits >> i))) {
					result.push(0x00 | i);
				}
				if ((0 != (0x1 & (si >> i))) && 0x00 == (0x1 & (sBits >> i))) {
					result.push(0x20 | i);
				}
				if ((0 != (0x1 & (ti >> i))) && 0x00 == (0x1 & (tBits >> i))) {
					result.push(0x40 | i);
				}
			}
			for (int i = 0; i < tailSize; i++) {
				if ((0 != (0x1 & (li >> i))) && 0x00 == (0x1 & (lBits >> i))) {
					result.push(0x60 | i);
				}
			}
			return result;
		}

		public ContentMarker128Alt<T> duplicate(boolean afterModification, ArrayInf<T> originalContent, ArrayInf<T> currentContent) {
			// Copies all four words into a new ContentMarker128Alt that shares the given contents.
			// Every narrower copy entry point below routes here, so no copy drops topBits.
			ContentMarker128Alt<T> res = new ContentMarker128Alt(afterModification, originalContent, currentContent);
			res.modifiedBits = this.modifiedBits;
			res.secondMask = this.secondMask;
			res.thirdMask = this.thirdMask;
			res.topBits = this.topBits;
			return res;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			// Returns the factory that builds this class, matching what forSize chooses for 97 to
			// 128 fields.
			return (FieldMarkers.factory128Alt);
		}

		@Override
		public int $fuzzyCompareTo(EventMarker<T> pivot) {
			int c;
			int mBits = this.modifiedBits;
			int sBits = this.secondMask;
			int tBits = this.thirdMask;
			int lBits = this.topBits;
			// Each word comparison is signed, so a word with its bit 31 set orders below a word
			// without it.
			int ti = ((FieldRec._128_2) pivot).$32();
			int si = ((FieldRec._128_2) pivot).$64();
			int fi = ((FieldRec._128_2) pivot).$96();
			int li = ((FieldRec._128_2) pivot).$128();
			// Words are compared from modifiedBits up to topBits. The first unequal word decides.
			if (0 != (c = (Integer.compare(mBits, ti)))) {
				return c;
			}
			if (0 != (c = (Integer.compare(sBits, si)))) {
				return c;
			}
			if (0 != (c = (Integer.compare(tBits, fi)))) {
				return c;
			}
			return (Integer.compare(lBits, li));
		}

		@Override
		public boolean $fuzzyEquals(EventMarker<T> pivot) {
			// Equal only when all four words match; this is the case where $fuzzyCompareTo returns
			// 0.
			int mBits = this.modifiedBits;
			int sBits = this.secondMask;
			int tBits = this.thirdMask;
			int lBits = this.topBits;
			int ti = ((FieldRec._128_2) pivot).$32();
			int si = ((FieldRec._128_2) pivot).$64();
			int fi = ((FieldRec._128_2) pivot).$96();
			int li = ((FieldRec._128_2) pivot).$128();
			if (mBits != ti) {
				return false;
			}
			if (sBits != si) {
				return false;
			}
			if (tBits != fi) {
				return false;
			}
			if (lBits != li) {
				return false;
			}
			return true;
		}

		@Override
		public int $fuzzyHashCode() {
			// Sum of the four words, wrapping on int overflow. Equal words give equal sums, which
			// keeps it consistent with $fuzzyEquals.
			return (this.modifiedBits + this.secondMask + this.thirdMask + this.topBits);
		}

		@Override
		public int $fuzzyKey() {
			int mBits = this.modifiedBits;
			int sBits = this.secondMask;
			int tBits = this.thirdMask;
			int lBits = this.topBits;
			int hash = 0;
			// Folds the words into the hash from modifiedBits up to topBits, then keeps eight
			// bits, giving 0..255.
			hash = BitUtil.mixInt(hash, mBits);
			hash = BitUtil.mixInt(hash, sBits);
			hash = BitUtil.mixInt(hash, tBits);
			hash = BitUtil.mixInt(hash, lBits);
			return 0xff & hash;
		}

		@Override
		public ContentMarker96 duplicate96(boolean afterModification, ArrayInf originalContent, ArrayInf currentContent) {
			// The narrower copy entry points all return the ContentMarker128Alt built by
			// duplicate, whichever static type they declare.
			return (ContentMarker96) duplicate(afterModification, originalContent, currentContent);
		}

		@Override
		public ContentMarker64Alt duplicate64(boolean afterModification, ArrayInf originalContent, ArrayInf currentContent) {
			return (ContentMarker64Alt) duplicate(afterModification, originalContent, currentContent);
		}

		@Override
		public ContentMarker32 duplicateWith(boolean afterModification, ArrayInf originalContent, ArrayInf currentContent) {
			return (ContentMarker32) duplicate(afterModification, originalContent, currentContent);
		}

		@Override
		public EventMarker $shallowDuplicate(boolean afterModification, ArrayInf below0, ArrayInf below1) {
			// Returns a full ContentMarker128Alt copy on the given contents.
			return (EventMarker) duplicate(afterModification, below0, below1);
		}
	}

	public static class ContentMarker128<T> extends ContentMarker64<T> implements FieldRec._128 {

		// Modification flags for properties 64 to 127.
		protected long topBits;

		public ContentMarker128(boolean afterModification, ArrayInf<T> originalContent, ArrayInf<T> currentContent) {
			// topBits, starting at zero, holds positions 64..127 above the inherited modifiedBits
			// for 0..63.
			super(afterModification, originalContent, currentContent);
		}

		@Override
		public final long $$128() {
			// Gives the second long word to peers that implement FieldRec._128.
			return this.topBits;
		}

		@Override
		public boolean $modified(int index) {
			// Index 70 tests bit 6 of topBits and index 5 tests bit 5 of modifiedBits.
			if (index < 64) {
				return 0L != (this.modifiedBits & (1L << index));
			} else {
				return 0L != (this.topBits & (1L << (index - 64)));
			}
		}

		@Override
		public void $reset(boolean afterModification, ArrayInf<T> originalContent, ArrayInf<T> currentContent) {
			// Clears both long words, not only the inherited one.
			this.originalContent = originalContent;
			this.nowContent = currentContent;
			this.maybeModified = afterModification;
			this.modifiedBits = this.topBits = 0L;
		}

		@Override
		public void $modifyAll() {
			this.maybeModified = true;
			// The literal is -1L, so all 128 positions read as modified.
			this.modifiedBits = this.topBits = 0xffffffff_ffffffffL;
		}

		@Override
		protected void markProperty(int index) {
			// Index 100 sets bit 36 of topBits; indices below 64 go to modifiedBits.
			if (index < 64) {
				this.modifiedBits |= 1L << index;
			} else {
				this.topBits |= (1L << (index - 64));
			}
			removeUntriggered();
		}

		@Override
		public int $modifications() {
			// Adds the counts of the two words.
			return (Long.bitCount(modifiedBits) + Long.bitCount(topBits));
		}

		@Override
		public int $firstModifiedPos() {
			int result;
			// topBits is checked first, and a nonzero helper result is offset by 64.
			result = BitUtil.bitLengthLong(this.topBits);
			if (0 != result) {
				return result + 64;
			}
			return BitUtil.bitLengthLong(this.modifiedBits);
		}

		@Override
		public int $lastModifiedPos() {
			int result;
			// Lowest word first. When both words are empty, the zero result from topBits is
			// returned.
			result = BitUtil.bitLengthLong(Long.lowestOneBit(this.modifiedBits));
			if (0 != result) {
				return result;
			}
			result = BitUtil.bitLengthLong(Long.lowestOneBit(this.topBits));
			if (0 != result) {
				return result + 64;
			}
			return result;
		}

		@Override
		public boolean $cover(EventMarker<T> target) {
			long mBits = this.modifiedBits;
			long lBits = this.topBits;
			long mi = ((FieldRec._128) target).$$64();
			long li = ((FieldRec._128) target).$$128();
			// Subset test per long word; both words must pass.
			boolean mEq = 0L == (mBits & ~mi);
			boolean lEq = 0L == (lBits & ~li);
			return mEq && lEq;
		}

		@Override
		public IntStack $covered(EventMarker<T> target) {
			IntStack result = new IntStack();
			// A size of 100 gives 36, so
			// only indices 64 to 99 are read from topBits.
			int tailSize = (originalContent.size() - 1 & 0x3f) + 1;
			// The lower word is listed in full, 0..63, and then the top word up to the tail size.
			// Because the two words are scanned one after the other, output here is ascending.
			long mBits = this.modifiedBits ^ ((FieldRec._128) target).$$64();
			long lBits = this.topBits ^ ((FieldRec._128) target).$$128();
			for (int i = 0; i < 64; i++) {
				if (0L != (0x1L & (mBits >> i))) {
					result.push(i);
				}
			}
			for (int i = 0; i < tailSize; i++) {
				if (0L != (0x1L & (lBits >> i))) {
					result.push(i | 0x40);
				}
			}
			return result;
		}

		@Override
		public IntStack $modified() {
			IntStack result = new IntStack();
			// A size of 128 gives (127 & 0x3f) + 1 = 64, the whole top word, and an empty content
			// also gives 64.
			int tailSize = (originalContent.size() - 1 & 0x3f) + 1;
			long mBits = this.modifiedBits;
			long lBits = this.topBits;
			for (int i = 0; i < 64; i++) {
				if (0L != (0x1L & (mBits >> i))) {
					result.push(i);
				}
			}
			for (int i = 0; i < tailSize; i++) {
				if (0L != (0x1L & (lBits >> i))) {
					result.push(i | 0x40);
				}
			}
			return result;
		}

		@Override
		public IntStack $united(EventMarker<T>... others) {
			IntStack result = new IntStack();
			// OR of own and peer words, listed lower word first.
			int tailSize = (originalContent.size() - 1 & 0x3f) + 1;
			long mBits = this.modifiedBits;
			long lBits = this.topBits;
			for (int j = 0, count = others.length; j < count; j++) {
				mBits |= ((FieldRec._128) others[j]).$$64();
				lBits |= ((FieldRec._128) others[j]).$$128();
			}
			for (int i = 0; i < 64; i++) {
				if (0L != (0x1L & (mBits >> i))) {
					result.push(i);
				}
			}
			for (int i = 0; i < tailSize; i++) {
				if (0L != (0x1L & (lBits >> i))) {
					result.push(i | 0x40);
				}
			}
			return result;
		}

		@Override
		public IntStack $intersected(EventMarker<T>... others) {
			IntStack result = new IntStack();
			// AND of own and peer words; with no peers the result is the own list.
			int tailSize = (originalContent.size() - 1 & 0x3f) + 1;
			long mBits = this.modifiedBits;
			long lBits = this.topBits;
			for (int j = 0, count = others.length; j < count; j++) {
				mBits &= ((FieldRec._128) others[j]).$$64();
				lBits &= ((FieldRec._128) others[j]).$$128();
			}
			for (int i = 0; i < 64; i++) {
				if (0L != (0x1L & (mBits >> i))) {
					result.push(i);
				}
			}
			for (int i = 0; i < tailSize; i++) {
				if (0L != (0x1L & (lBits >> i))) {
					result.push(i | 0x40);
				}
			}
			return result;
		}

		@Override
		public IntStack $xor(EventMarker<T>... others) {
			IntStack result = new IntStack();
			int tailSize = (originalContent.size() - 1 & 0x3f) + 1;
			long mBits = this.modifiedBits;
			long lBits = this.topBits;
			// mu and lu gather the union and mBits and lBits the intersection, so XOR leaves
			// positions set in some markers but not all.
			long mu = mBits;
			long lu = lBits;
			for (int j = 0, count = others.length; j < count; j++) {
				long mi = ((FieldRec._128) others[j]).$$64();
				long li = ((FieldRec._128) others[j]).$$128();
				mBits &= mi;
				lBits &= li;
				mu |= mi;
				lu |= li;
			}
			mBits ^= mu;
			lBits ^= lu;
			for (int i = 0; i < 64; i++) {
				if (0L != (0x1L & (mBits >> i))) {
					result.push(i);
				}
			}
			for (int i = 0; i < tailSize; i++) {
				if (0L != (0x1L & (lBits >> i))) {
					result.push(i | 0x40);
				}
			}
			return result;
		}

		@Override
		public IntStack $exceptIntersection(EventMarker<T>... others) {
			IntStack result = new IntStack();
			int tailSize = (originalContent.size() - 1 & 0x3f) + 1;
			long mBits = this.modifiedBits;
			long lBits = this.topBits;
			// mi and li keep the own words, so own positions missing from the intersection are
			// pushed.
			long mi = mBits;
			long li = lBits;
			for (int j = 0, count = others.length; j < count; j++) {
				mBits &= ((FieldRec._128) others[j]).$$64();
				lBits &= ((FieldRec._128) others[j]).$$128();
			}
			for (int i = 0; i < 64; i++) {
				if ((0L != (0x1L & (mi >> i))) && 0x00L == (0x1L & (mBits >> i))) {
					result.push(i);
				}
			}
			for (int i = 0; i < tailSize; i++) {
				if ((0L != (0x1L & (li >> i))) && 0x00L == (0x1L & (lBits >> i))) {
					result.push(i | 0x40);
				}
			}
			return result;
		}

		public ContentMarker128<T> duplicate(boolean afterModification, ArrayInf<T> originalContent, ArrayInf<T> currentContent) {
			// Copies both words. ContentMarker192 overrides duplicate and Marker256 overrides
			// copyWith, so their copies keep their higher words.
			ContentMarker128<T> res = new ContentMarker128(afterModification, originalContent, currentContent);
			res.modifiedBits = this.modifiedBits;
			res.topBits = this.topBits;
			return res;
		}

		@Override
		public MarkerFactory<T> $getFactory() {
			// Returns the factory forSize uses for 65 to 128 fields on 64-bit runtimes.
			return FieldMarkers.factory128;
		}

		@Override
		public int $fuzzyCompareTo(EventMarker<T> pivot) {
			long c;
			long mBits = this.modifiedBits;
			long lBits = this.topBits;
			long mi = ((FieldRec._128) pivot).$$64();
			long li = ((FieldRec._128) pivot).$$128();
			// Compares modifiedBits first and then topBits, signed, and maps each nonzero
			// Long.compare result to 1 or -1.
			if (0L != (c = (Long.compare(mBits, mi)))) {
				return (c > 0) ? (1) : (-1);
			}
			if (0L != (c = (Long.compare(lBits, li)))) {
				return (c > 0) ? (1) : (-1);
			}
			// Reached only when both Long.compare calls gave 0, so lBits equals li here and the
			// expression evaluates to 0.
			return (lBits - li) > 0 ? (1) : ((lBits - li) < 0 ? (-1) : 0);
		}

		@Override
		public boolean $fuzzyEquals(EventMarker<T> pivot) {
			long mBits = this.modifiedBits;
			long lBits = this.topBits;
			long mi = ((FieldRec._128) pivot).$$64();
			long li = ((FieldRec._128) pivot).$$128();
			if (mBits != mi) {
				return false;
			}
			if (lBits != li) {
				return false;
			}
			return true;
		}

		@Override
		public int $fuzzyHashCode() {
			// Adds the two longs and keeps the low 32 bits of the sum.
			return (int) (this.modifiedBits + this.topBits);
		}

		@Override
		public int $fuzzyKey() {
			long mBits = this.modifiedBits;
			long lBits = this.topBits;
			int hash = 0;
			// Mixes modifiedBits and then topBits starting from 0, and keeps eight bits.
			hash = BitUtil.mixLong(hash, mBits);
			hash = BitUtil.mixLong(hash, lBits);
			return 0xff & hash;
		}

		@Override
		public ContentMarker64 duplicateWith(boolean afterModification, ArrayInf originalContent, ArrayInf currentContent) {
			// Returns the ContentMarker128 built by duplicate, so the inherited copy paths keep
			// topBits.
			return (ContentMarker64) duplicate(afterModification, originalContent, currentContent);
		}

		@Override
		public EventMarker $shallowDuplicate(boolean afterModification, ArrayInf below0, ArrayInf below1) {
			// Full two-word copy on the given contents.
			return (EventMarker) duplicate(afterModification, below0, below1);
		}
	}

    // ---- merged from FieldMarkers.7.java ----

    
    // FACTORY
    // =========================================================================
    
    
    
    
    // 128+32 IMPL
    // =========================================================================
    
    /**
     * Marker for up to 160 properties, kept in five 32-bit words.
     */
    public static class ContentMarker160<T> 
    extends ContentMarker128Alt<T> implements FieldRec._160 {
        /**
         * Fifth word, positions 128..159. The four lower words are inherited from
         * ContentMarker128Alt and its parents.
         */
        protected int lastBits;
        
    // constructor
    // -------------------------------------------------------------------------
    
    public ContentMarker160(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
        // Only passes the arguments up; lastBits starts at zero.
        super(maybeModified, originalContent, nowContent);
    }
    
    /**
     * Gives the fifth word to peers that implement FieldRec._160.
     */
    @Override
    public final int $160() { return lastBits; }
    
    
    
    // methods
    // -------------------------------------------------------------------------

    @Override 
    public boolean $modified(int pos) {
        // Index 130 reaches bit 2 of lastBits and index 100 reaches bit 4 of topBits.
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
        // Clears all five words, so the inherited ones are reset too.
        this.originalContent = originalContent;
        this.nowContent = nowContent;
        this.maybeModified = maybeModified;
        modifiedBits = 0;
        secondMask = 0;
        thirdMask = 0;
        topBits = 0;
        lastBits = 0;
    }

    @Override
    public void $modifyAll() {
        // Every word becomes -1, so $modifications reports 160.
        maybeModified = true;
        modifiedBits = -1;
        secondMask = -1;
        thirdMask = -1;
        topBits = -1;
        lastBits = -1;
    }    
    
    @Override
    protected void markProperty(int pos) { 
        // Routes by base 0, 32, 64, 96 or 128. Index 150 sets bit 22 of lastBits.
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
        removeUntriggered();
    }
    
    
    @Override
    public int $modifications() {
        // Adds five per-word counts.
        return  Integer.bitCount(modifiedBits)
                + Integer.bitCount(secondMask)
                + Integer.bitCount(thirdMask)
                + Integer.bitCount(topBits)
                + Integer.bitCount(lastBits);
    }
    
    @Override
    public int $firstModifiedPos() {
        // Starts at lastBits and moves down, adding the base of the first word whose helper result
        // is nonzero.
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
        // Walks upward from modifiedBits and returns 0 when all five words are empty.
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
        int localBits32 = modifiedBits;
        int localBits64 = secondMask;
        int localBits96 = thirdMask;
        int localBits128 = topBits;
        int localBits160 = lastBits;
        
        // Each local is ORed with the peer's word and compared with that word, so all five must
        // show the subset relation. & on booleans evaluates every comparison and gives the same
        // result as &&.
        FieldRec._160 coveredRecord = (FieldRec._160) coveredRec;
        
        int coveredBits32 = coveredRecord.$32();
        int coveredBits64 = coveredRecord.$64();
        int coveredBits96 = coveredRecord.$96();
        int coveredBits128 = coveredRecord.$128();
        int coveredBits160 = coveredRecord.$160();

        // ORS
        localBits32 |= coveredBits32;
        localBits64 |= coveredBits64;
        localBits96 |= coveredBits96;
        localBits128 |= coveredBits128;
        localBits160 |= coveredBits160;
        
        // EQUALS
        boolean c32 = localBits32 == coveredBits32;
        boolean c64 = localBits64 == coveredBits64;
        boolean c96 = localBits96 == coveredBits96;
        boolean c128 = localBits128 == coveredBits128;
        boolean c160 = localBits160 == coveredBits160;
        
        return c32 & c64 & c96 & c128 & c160;
    }
    
    @Override
    public IntStack $covered(EventMarker<T> coveredRec) {
        IntStack covered = new IntStack();
        int size = originalContent.size();
        // Only the lastBits loop is bounded by this value; the four lower words are always scanned
        // in full.
        int tailSize = (size - 1 & (32-1)) + 1;
        
        int aBits32 = this.modifiedBits;
        int aBits64 = this.secondMask;
        int aBits96 = this.thirdMask;
        int aBits128 = this.topBits;
        int aBits160 = this.lastBits;
        
        FieldRec._160 coveredRecord = (FieldRec._160) coveredRec;
        
        // XOR per word, giving positions marked in exactly one of the two markers.
        int trigBits32 = aBits32 ^ coveredRecord.$32();
        int trigBits64 = aBits64 ^ coveredRecord.$64(); 
        int trigBits96 = aBits96 ^ coveredRecord.$96();
        int trigBits128 = aBits128 ^ coveredRecord.$128();
        int trigBits160 = aBits160 ^ coveredRecord.$160();
        
        
        // Pushes i, 32|i, 64|i and 96|i in each pass, so the list is grouped by bit position, not
        // ascending.
        for (int i=0;i<32;i++) {
            if (((trigBits32 >> i) & 1) != 0) {
                covered.push(i);
            }  
            if (((trigBits64 >> i) & 1) != 0) {
                covered.push(32 | i);
            }
            if (((trigBits96 >> i) & 1) != 0) {
                covered.push(64 | i);
            }  
            if (((trigBits128 >> i) & 1) != 0) {
                covered.push(96 | i);
            }
        }
        // Only the low tailSize bits of lastBits are read, with tailSize = (size - 1) mod 32 + 1. For
        // example, size 140 gives 12 and scans positions 128..139, while size 160 gives 32.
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
        // Same bound as in $covered: only positions 128 up to size - 1 are listed from lastBits.
        final int tailSize = (size - 1 & (32-1)) + 1;
        
        final int bits32 = modifiedBits;
        final int bits64 = secondMask;
        final int bits96 = thirdMask;
        final int bits128 = topBits;
        final int bits160 = lastBits;
        
        for (int i=0;i<32;i++) {
            if (((bits32 >> i) & 1) != 0) {
                modified.push(i);
            }
            if (((bits64 >> i) & 1) != 0) {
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
        final int tailSize = (size - 1 & (32-1)) + 1;
        
        // Copies of the own words receive each recorder's words by OR; with no recorders the
        // result equals $modified.
        int bits32 = modifiedBits;
        int bits64 = secondMask;
        int bits96 = thirdMask;
        int bits128 = topBits;
        int bits160 = lastBits;
        
        for (int j=0, rl=recorders.length; j<rl; j++) {
            FieldRec._160 rj = (FieldRec._160) recorders[j];
            bits32 |= rj.$32();
            bits64 |= rj.$64();
            bits96 |= rj.$96();
            bits128 |= rj.$128();
            bits160 |= rj.$160();
        }
        
        for (int i=0;i<32;i++) {
            if (((bits32 >> i) & 1) != 0) {
                unioned.push(i);
            }
            if (((bits64 >> i) & 1) != 0) {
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
        final int tailSize = (size - 1 & (32-1)) + 1;
        
        // AND of own and recorder words per word, in the same order of pushes as $modified.
        int bits32 = modifiedBits;
        int bits64 = secondMask;
        int bits96 = thirdMask;
        int bits128 = topBits;
        int bits160 = lastBits;
        
        for (int j=0, rl = recorders.length; j<rl; j++) {
            FieldRec._160 rj = (FieldRec._160) recorders[j];
            bits32 &= rj.$32();
            bits64 &= rj.$64();
            bits96 &= rj.$96();
            bits128 &= rj.$128();
            bits160 &= rj.$160();
        }
        
        for (int i=0;i<32;i++) {
            if (((bits32 >> i) & 1) != 0) {
                intersected.push(i);
            }
            if (((bits64 >> i) & 1) != 0) {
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
        final int tailSize = (size - 1 & (32-1)) + 1;
        
        int bits32 = modifiedBits;
        int bits64 = secondMask;
        int bits96 = thirdMask;
        int bits128 = topBits;
        int bits160 = lastBits;
        
        // orBits gather the union and bits the intersection, and their XOR keeps positions in some
        // but not all markers. Own lastBits 0b01 with a recorder's 0b11 gives AND 0b01, OR 0b11
        // and XOR 0b10, so position 129 is listed if below the size.
        int orBits32 = modifiedBits;
        int orBits64 = secondMask;
        int orBits96 = thirdMask;
        int orBits128 = topBits;
        int orBits160 = lastBits;
        
        for (int j=0, rl = recorders.length; j<rl; j++) {
            FieldRec._160 rj = (FieldRec._160) recorders[j];
            int rj32 = rj.$32();
            int rj64 = rj.$64();
            int rj96 = rj.$96();
            int rj128 = rj.$128();
            int rj160 = rj.$160();
            
            bits32 &= rj32;
            bits64 &= rj64;
            bits96 &= rj96;
            bits128 &= rj128;
            bits160 &= rj160;
            
            orBits32 |= rj32;
            orBits64 |= rj64;
            orBits96 |= rj96;
            orBits128 |= rj128;
            orBits160 |= rj160;
        }
        
        int trigBits32 = orBits32 ^ bits32;
        int trigBits64 = orBits64 ^ bits64;
        int trigBits96 = orBits96 ^ bits96;
        int trigBits128 = orBits128 ^ bits128;
        int trigBits160 = orBits160 ^ bits160;
        
        for (int i=0;i<32;i++) {
            if (((trigBits32 >> i) & 1) != 0) {
                xored.push(i);
            }
            if (((trigBits64 >> i) & 1) != 0) {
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
        
        final IntStack excepted = new IntStack();
        int size = originalContent.size();
        int tailSize = (size - 1 & (32-1)) + 1;
        // orig words stay as they are while the bits copies shrink to the intersection, so own
        // positions missing from some recorder are pushed.
        int orig32 = modifiedBits;
        int orig64 = secondMask;
        int orig96 = thirdMask;
        int orig128 = topBits;
        int orig160 = lastBits;
        
        int bits32 = modifiedBits;
        int bits64 = secondMask;
        int bits96 = thirdMask;
        int bits128 = topBits;
        int bits160 = lastBits;
        
        for (int j=0, rl = recorders.length; j<rl; j++) {
            FieldRec._160 rj = (FieldRec._160) recorders[j];
            bits32 &= rj.$32();
            bits64 &= rj.$64();
            bits96 &= rj.$96();
            bits128 &= rj.$128();
            bits160 &= rj.$160();
        }
        
        for (int i=0;i<32;i++) {
            if (((orig32 >> i) & 1) != 0 && ((bits32 >> i) & 1) == 0) {
                excepted.push(i);
            }
            if (((orig64 >> i) & 1) != 0 && ((bits64 >> i) & 1) == 0) {
                excepted.push(32 | i);
            }
            if (((orig96 >> i) & 1) != 0 && ((bits96 >> i) & 1) == 0) {
                excepted.push(64 | i);
            }
            if (((orig128 >> i) & 1) != 0 && ((bits128 >> i) & 1) == 0) {
                excepted.push(96 | i);
            }
        }
        for (int i=0;i<tailSize;i++) {
            if (((orig160 >> i) & 1) != 0 && ((bits160 >> i) & 1) == 0) {
                excepted.push(128 | i);
            }
        }
        
        return excepted;
    }
    
    
    
    // 2nd CONSTRUCT
    // =========================================================================
    
    public ContentMarker160<T> copyWith(boolean maybeModified
    , ArrayInf<T> originalContent
    , ArrayInf<T> nowContent ) {
        // Copies all five words. The older copy entry points below funnel here, and
        // ContentMarker192Alt overrides copyWith to add its sixth word.
        final ContentMarker160<T> cm = new ContentMarker160<>(maybeModified, originalContent, nowContent);
        cm.modifiedBits = this.modifiedBits;
        cm.secondMask = this.secondMask;
        cm.thirdMask = this.thirdMask;
        cm.topBits = this.topBits;
        cm.lastBits = this.lastBits;
        return cm;
    }
    
    
    /**
     * Returns FACTORY, the factory that builds ContentMarker160.
     */
    @Override
    public MarkerFactory<T> $getFactory() { return FieldMarkers.FACTORY; }
    
    
    // FUZZY
    // -------------------------------------------------------------------------
    
    
    @Override 
    public int $fuzzyCompareTo(EventMarker<T> recorder) { 
        FieldRec._160 tRec = (FieldRec._160) recorder;
        
        // Compares words from modifiedBits upward, signed, and the first unequal word decides.
        int r = Integer.compare(this.modifiedBits, tRec.$32());
        if (r != 0) return r;
        r = Integer.compare(this.secondMask, tRec.$64());
        if (r != 0) return r;
        r = Integer.compare(this.thirdMask, tRec.$96());
        if (r != 0) return r;
        r = Integer.compare(this.topBits, tRec.$128());
        if (r != 0) return r;
        
        return (Integer.compare(this.lastBits, tRec.$160())); 
    }

    @Override 
    public boolean $fuzzyEquals(EventMarker<T> recorder) {
        FieldRec._160 tRec = (FieldRec._160) recorder;
        return this.modifiedBits == tRec.$32()
            && this.secondMask == tRec.$64()
            && this.thirdMask == tRec.$96()
            && this.topBits == tRec.$128()
            && this.lastBits == tRec.$160();
    }
    
    @Override 
    public int $fuzzyHashCode() { 
        // Sum of five words with int wrap-around; equal words give equal sums.
        return this.modifiedBits 
                + this.secondMask
                + this.thirdMask
                + this.topBits
                + this.lastBits;
    }
    
    @Override 
    public int $fuzzyKey() {
        // Mixes the five words in order from seed 0, then keeps eight bits.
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
        // Every inherited copy method returns copyWith's result, so a copy made through any of
        // them keeps lastBits.
        return this.copyWith(maybeModified, originalContent, nowContent);
    }
    
    @Override
    public ContentMarker96 duplicate96(boolean maybeModified
    , ArrayInf originalContent
    , ArrayInf nowContent ) {
        return this.copyWith(maybeModified, originalContent, nowContent);
    }
    
    @Override
    public ContentMarker64Alt duplicate64(boolean maybeModified
    , ArrayInf originalContent
    , ArrayInf nowContent ) {
        return this.copyWith(maybeModified, originalContent, nowContent);
    }
    
    @Override
    public ContentMarker32 duplicateWith(boolean maybeModified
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

    // ---- merged from FieldMarkers.6.java ----


// Tracks modifications of up to 192 positions in three 64-bit words
public static class ContentMarker192<T> extends ContentMarker128<T> implements FieldRec._192
{
    /**
     * Third long word, positions 128..191, above the inherited modifiedBits (0..63) and topBits
     * (64..127).
     */
    protected long higher;

    public ContentMarker192(final boolean aOriginalUnknown, final ArrayInf<T> aOriginalContent, final ArrayInf<T> aNowContent)
    {
    	// The first argument, named aOriginalUnknown here, is passed up as the maybeModified flag.
    	super(aOriginalUnknown, aOriginalContent, aNowContent);
    }

	@Override
	public final long $$192(){ return higher;}

    @Override
	public boolean $modified(final int pos)
    {
        // ((long)1) keeps the shifts 64-bit. Index 130 tests bit 2 of higher, and index 64 tests
        // bit 0 of topBits.
        if (pos < 64) return 0!=(modifiedBits & (((long)1)<<pos));
        if (pos < 128) return 0!=(topBits & (((long)1)<<(pos-64)));
        return 0!=(higher & (((long)1)<<(pos-128)));
    }
    
    @Override
    public void $reset(final boolean aUnknown, final ArrayInf<T> aOriginalContent, final ArrayInf<T> aNowContent)
    {
        // Clears all three long words along with rebinding the contents.
        originalContent = aOriginalContent;
        nowContent = aNowContent;
        maybeModified = aUnknown;
        modifiedBits = 0;
        topBits = 0;
        higher = 0;
    }

    @Override
	public void $modifyAll()
    {
        maybeModified = true;
        // The int -1 widens to -1L, so each long gets all 64 bits and $modifications reports 192.
        modifiedBits = -1;
        topBits = -1;
        higher = -1;
    }
    
	@Override
	protected void markProperty(int $modified)
    {
        // The parameter named $modified is just the position here; 150 sets bit 22 of higher.
        if ($modified < 64) modifiedBits |= ((long)1)<<$modified;
        else if ($modified < 128) topBits |= ((long)1)<<($modified-64);
        else higher |= ((long)1)<<($modified-128);
        removeUntriggered();
    }

    @Override
	public int $modifications()
    {
        // Adds the counts of the three long words.
        return Long.bitCount(modifiedBits)+Long.bitCount(topBits)+Long.bitCount(higher);
    }
    
    @Override
	public int $firstModifiedPos()
    {
        // Checks higher first, then topBits, offsetting by 128 or 64.
        int p = BitUtil.bitLengthLong(higher);
        if (p!=0) return p+128;
        p = BitUtil.bitLengthLong(topBits);
        if (p!=0) return p+64;
        return BitUtil.bitLengthLong(modifiedBits);
    }
    
    @Override
	public int $lastModifiedPos()
    {
        // lowestOneBit keeps only the lowest set bit, and the scan starts at modifiedBits.
        int p = BitUtil.bitLengthLong(Long.lowestOneBit(modifiedBits));
        if (p!=0) return p;
        p = BitUtil.bitLengthLong(Long.lowestOneBit(topBits));
        if (p!=0) return p+64;
        p = BitUtil.bitLengthLong(Long.lowestOneBit(higher));
        if (p!=0) return p+128;
        // p is 0 at this point, so an empty marker returns 0.
        return p;
    }

    @Override
	public boolean $cover(EventMarker<T> another)
    {
        // Subset test per long word; all three must pass.
        final long rec = modifiedBits;
        final long lowerRec = topBits;
        final long higherRec = higher;
        
        final FieldRec._192 anotherRecorder = (FieldRec._192)another;
        final long anotherRec = anotherRecorder.$$64();
        final long anotherLowerRec = anotherRecorder.$$128();
        final long anotherHigherRec = anotherRecorder.$$192();
        
        return ((rec | anotherRec) == anotherRec) && ((lowerRec | anotherLowerRec) == anotherLowerRec) && ((higherRec | anotherHigherRec) == anotherHigherRec);
    }

    @Override
	public IntStack $covered(EventMarker<T> another)
    {
        IntStack pos = new IntStack();
        final int originalModifiedSize = originalContent.size();
        // high = (size - 1 & 63) + 1, so 150 fields give 22 and only positions 128..149 are read
        // from the third word. The local named higher shadows the field, which is why the field is
        // read as this.higher.
        final int high = (originalModifiedSize - 1 & 63) + 1;
        
        long rec = modifiedBits ^ ((FieldRec._192)another).$$64();
        long lower = topBits ^ ((FieldRec._192)another).$$128();
        long higher = this.higher ^ ((FieldRec._192)another).$$192();
        
        // Each pass pushes i and then i|64, so the lower two words interleave: bits 3, 67 and 4
        // come out as 3, 67, 4.
        for(int i = 0;i<64;i++) 
        {
        	if (0 != ((rec>>i)&1)) pos.push(i);
        	if (0 != ((lower>>i)&1)) pos.push(i|64);
        }
        for(int i = 0;i<high;i++) if (0 != ((higher>>i)&1)) pos.push(i|128);
        return pos;
    }

    @Override
	public IntStack $modified()
    {
        IntStack pos = new IntStack();
        final int originalModifiedSize = originalContent.size();
        // Same bound: the third word contributes only positions below the content size.
        final int high = (originalModifiedSize - 1 & 63) + 1;
        
        long rec = modifiedBits;
        long lower = topBits;
        long higher = this.higher;
        
        for(int i = 0;i<64;i++)
        {
        	if (0 != ((rec>>i)&1)) pos.push(i);
        	if (0 != ((lower>>i)&1)) pos.push(i|64);
        }
        for(int i = 0;i<high;i++) if (0 != ((higher>>i)&1)) pos.push(i|128);
        return pos;
    }


    @Override
	public IntStack $united(final EventMarker<T>... another)
    {
        IntStack pos = new IntStack();
    	final int originalModifiedSize = originalContent.size();
    	final int high = (originalModifiedSize - 1 & 63) + 1;
        long rec = modifiedBits;
        long lower = topBits;
        long higher = this.higher;
        // Each recorder's three words are ORed into local copies; the fields are not changed.
        for(int i = 0,len=another.length;i<len;i++)
        {
			final FieldRec._192 recorder = (FieldRec._192)another[i];
            rec |= recorder.$$64();
            lower |= recorder.$$128();
            higher |= recorder.$$192();
        }
        for(int i = 0;i<64;i++)
        {
        	if (0 != ((rec>>i)&1)) pos.push(i);
        	if (0 != ((lower>>i)&1)) pos.push(i|64);
        }
        for(int i = 0;i<high;i++) if (0 != ((higher>>i)&1)) pos.push(i|128);
        return pos;
    }

    @Override
	public IntStack $intersected(final EventMarker<T>... another)
    {
        IntStack pos = new IntStack();
        final int originalModifiedSize = originalContent.size();
        final int high = (originalModifiedSize - 1 & 63) + 1;
        
        long rec = modifiedBits;
        long lower = topBits;
        long higher = this.higher;
        // Each recorder's three words are ANDed into local copies.
        for(int i = 0,len=another.length;i<len;i++)
        {
			final FieldRec._192 recorder = (FieldRec._192)another[i];
            rec &= recorder.$$64();
            lower &= recorder.$$128();
            higher &= recorder.$$192();
        }
        for(int i = 0;i<64;i++)
        {
        	if (0 != ((rec>>i)&1)) pos.push(i);
        	if (0 != ((lower>>i)&1)) pos.push(i|64);
        }
        for(int i = 0;i<high;i++) if (0 != ((higher>>i)&1)) pos.push(i|128);
        return pos;
    }

    @Override
    public IntStack $xor(final EventMarker<T>... another)
    {
        IntStack pos = new IntStack();
        final int originalModifiedSize = originalContent.size();
        final int high = (originalModifiedSize - 1 & 63) + 1;
        
        // intersected* start as the own words and shrink by AND, while combined* grow by OR. XOR
        // of each pair leaves positions in some but not all markers.
        long intersected = modifiedBits;
        long intersectedLower = topBits;
        long intersectedHigher = this.higher;
        long combined = modifiedBits;
        long combinedLower = topBits;
        long combinedHigher = this.higher;

        for(int i = 0,len=another.length;i<len;i++)
        {
			final FieldRec._192 recorder = (FieldRec._192)another[i];
			final long recorderRec = recorder.$$64();
			final long recorderLowerRec = recorder.$$128();
			final long recorderHigherRec = recorder.$$192();
			
			intersected &= recorderRec;
			intersectedLower &= recorderLowerRec;
			intersectedHigher &= recorderHigherRec;
            
			combined |= recorderRec;
			combinedLower |= recorderLowerRec;
			combinedHigher |= recorderHigherRec;
        }
        
        long rec = intersected ^ combined;
        long lower = intersectedLower ^ combinedLower;
        long higher = intersectedHigher ^ combinedHigher;
        
        for(int i = 0;i<64;i++)
        {
        	if (0 != ((rec>>i)&1)) pos.push(i);
        	if (0 != ((lower>>i)&1)) pos.push(i|64);
        }
        for(int i = 0;i<high;i++) if (0 != ((higher>>i)&1)) pos.push(i|128);
        return pos;
    }

    
    @Override
    public IntStack $exceptIntersection(final EventMarker<T>... another)
    {
        IntStack pos = new IntStack();
        final int originalModifiedSize = originalContent.size();
        final int high = (originalModifiedSize - 1 & 63) + 1;
        
        // (own bit) & (1 - intersection bit) is 1 only for own positions missing from the
        // intersection: own 1 with intersection 0 gives 1 & 1.
        long selfOrig = modifiedBits;
        long selfOrigLower = topBits;
        long selfOrigHigher = this.higher;

        long rec = selfOrig;
        long lower = selfOrigLower;
        long higher = selfOrigHigher;

        for(int i = 0,len=another.length;i<len;i++)
        {
			final FieldRec._192 recorder = (FieldRec._192)another[i];
			rec &= recorder.$$64();
			lower &= recorder.$$128();
			higher &= recorder.$$192();
        }
        for(int i = 0;i<64;i++)
        {
        	if (0 != (((selfOrig>>i)&1) & (1 - ((rec>>i)&1)))) pos.push(i);
        	if (0 != (((selfOrigLower>>i)&1) & (1 - ((lower>>i)&1)))) pos.push(i|64);
        }
        for(int i = 0;i<high;i++) if (0 != (((selfOrigHigher>>i)&1) & (1 - ((higher>>i)&1)))) pos.push(i|128);
        return pos;
    }

    public ContentMarker192<T> copyWith(final boolean aOriginalUnknown, final ArrayInf<T> aOriginalContent, final ArrayInf<T> aNowContent)
    {
        // Copies all three words. Marker256 overrides copyWith, so the inherited duplicate paths
        // keep its fourth word.
        ContentMarker192 result = new ContentMarker192(aOriginalUnknown, aOriginalContent, aNowContent);
        result.modifiedBits = this.modifiedBits;
        result.topBits =this.topBits;
        result.higher = this.higher;
        return result;
    }

    @Override
    public MarkerFactory<T> $getFactory()
    {
        // Returns the factory forSize picks for 129 to 192 fields on 64-bit runtimes.
        return factory192;
    }
    
    @Override
	public int $fuzzyCompareTo(final EventMarker<T> anotherRecorder)
    {
        final FieldRec._192 r = (FieldRec._192)anotherRecorder;
        // Words are compared starting from modifiedBits, and the sign of the first nonzero difference
        // decides.
        long c = Long.compare(modifiedBits, r.$$64());
        // Each nonzero signed comparison is turned into 1 or -1.
        if (0 != c) return (c>0)?1:-1;
        c = Long.compare(topBits, r.$$128());
        if (0 != c) return (c>0)?1:-1;
        c = Long.compare(higher, r.$$192());
        if (0 == c) return 0;
        return (c>0)?1:-1;
    }

    @Override
	public boolean $fuzzyEquals(final EventMarker<T> anotherRecorder)
    {
        final FieldRec._192 r = (FieldRec._192)anotherRecorder;
        return (modifiedBits == r.$$64()) && (topBits == r.$$128()) && (higher == r.$$192());
    }
    
    @Override
	public int $fuzzyHashCode()
    {
        // Adds the three longs and keeps the low 32 bits of the sum.
        return (int)(modifiedBits+topBits+higher);
    }

	@Override
	public int $fuzzyKey()
	{
		// Nested calls mix modifiedBits first and higher last, starting from 0, and the key is cut
		// to 0..255.
		return BitUtil.mixLong(BitUtil.mixLong(BitUtil.mixLong(0,modifiedBits),topBits),higher)&0xff;
	}

	@Override
	public ContentMarker128 duplicate(boolean $maybeModified, ArrayInf $originalContent, ArrayInf $nowContent)
	{
		// All three copy entry points return copyWith's result.
		return copyWith($maybeModified, $originalContent, $nowContent);
	}

	@Override
	public ContentMarker64 duplicateWith(boolean $maybeModified, ArrayInf $originalContent, ArrayInf $nowContent)
	{
		return copyWith($maybeModified, $originalContent, $nowContent);
	}

	@Override
	public EventMarker $shallowDuplicate(boolean $maybeModified, ArrayInf $originalContent, ArrayInf $nowContent)
	{
		return copyWith($maybeModified, $originalContent, $nowContent);
	}
}

    // ---- merged from FieldMarkers.5.java ----



    /** A field marker object for a bean */
    public static class ContentMarker192Alt<T> extends ContentMarker160<T> implements FieldRec._192_2 {
        public ContentMarker192Alt(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            // Only passes the arguments up; tailFlags, declared below, starts at zero.
            super(maybeModified, originalContent, nowContent);
        }
        /**
         * Sixth word, positions 160..191.
         */
        protected int tailFlags;
        @Override
        public final int $192() {
            // Gives the sixth word to peers that implement FieldRec._192_2.
            return tailFlags;
        }
        @Override
        public boolean $modified(int i) {
            // Index 170 tests bit 10 of tailFlags and index 150 tests bit 22 of lastBits.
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
            // Rebinds both contents and clears all six words.
            originalContent = (newOriginalContent);
            nowContent = (newContent);
            this.maybeModified = maybeModified;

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
            // The chained assignment sets all six words to -1, so all 192 positions read as
            // modified.
            modifiedBits = secondMask = thirdMask =topBits=lastBits= tailFlags = -1;
        }


        @Override
        protected void markProperty(int i ) {
            // Same routing as $modified: index 185 sets bit 25 of tailFlags.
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
            removeUntriggered();
        }

        @Override
        public int $modifications() {
            // Adds six per-word counts.
            return Integer.bitCount(modifiedBits) + Integer.bitCount(secondMask) + Integer.bitCount(thirdMask)
                    + Integer.bitCount(topBits)+ Integer.bitCount(lastBits)+ Integer.bitCount(tailFlags);
        }

        @Override
        public int $firstModifiedPos() {
            int res;
            // Starts at tailFlags and moves down through bases 160, 128, 96, 64 and 32.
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
            // Walks upward from modifiedBits and returns 0 when all six words are empty.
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
            // hay words are this marker's and needle words the peer's. Every hay word must be a
            // subset of its needle word.
            int hay = modifiedBits, hay2 = secondMask, hay3 = thirdMask, hay4=topBits;
            int hay5 = lastBits,hay6=tailFlags;

            int needle = ((FieldRec._192_2)recorder).$32();
            int needle2 = ((FieldRec._192_2)recorder).$64();
            int needle3 = ((FieldRec._192_2)recorder).$96();
            int needle4 = ((FieldRec._192_2)recorder).$128();
            int needle5 = ((FieldRec._192_2)recorder).$160();
            int needle6 = ((FieldRec._192_2)recorder).$192();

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
            // The size limits how many tail positions
            // (160 and up) are listed. A size of 170 gives 10, so positions 160..169
            // are scanned.
            int oldSize = (originalContent.size() - 1 & 31) + 1;

            // The first loop interleaves five words per bit position (i, 0x20|i, up to 0x80|i),
            // and the sixth follows, bounded by oldSize.
            int byte1 = modifiedBits ^ ((FieldRec._192_2) p).$32();
            int byte2 = secondMask ^ ((FieldRec._192_2) p).$64();
            int byte3 = thirdMask ^ ((FieldRec._192_2) p).$96();
            int byte4 = topBits ^ ((FieldRec._192_2) p).$128();
            int byte5 = lastBits ^ ((FieldRec._192_2) p).$160();
            int byte6 = tailFlags ^ ((FieldRec._192_2) p).$192();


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
            // Same layout as $covered but over the own words only.
            int oldSize = (originalContent.size() - 1 & 31) + 1;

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
            int oldSize = (originalContent.size() - 1 & 31) + 1;

            int byte1 = modifiedBits;
            int byte2 = secondMask;
            int byte3 = thirdMask;
            int byte4 = topBits;
            int byte5 = lastBits;
            int byte6 = tailFlags;

            // Folds each peer's six words into the locals by OR; with no peers the result equals
            // $modified.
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
            int oldSize = (originalContent.size() - 1 & 31) + 1;

            int byte3, byte4, byte5, byte6;

            // byte11..byte66 carry the running intersection starting from the own words, while
            // byte1..byte6 are scratch copies of each peer's words.
            int byte11 = modifiedBits,byte22=secondMask,
            byte33 = thirdMask, byte44 = topBits ;
            int byte55 = lastBits,byte66=tailFlags;
            int byte1 ,byte2;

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
            int oldSize = (originalContent.size() - 1 & 31) + 1;

            int byte1 = modifiedBits;
            int byte2 = secondMask;
            int byte3 = thirdMask;
            int byte4 = topBits;
            int byte5 = lastBits;
            int byte6 = tailFlags;

            // byte1..byte6 gather the union and layer2byte1..layer2byte6 the intersection. The XOR
            // below keeps positions set in some markers but not all.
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
            int oldSize = (originalContent.size() - 1 & 31) + 1;

            int orange = modifiedBits;
            int orange2 = secondMask;
            int orange3 = thirdMask;
            int orange4 = topBits;
            int orange5 = lastBits;
            int orange6 = tailFlags;

            // layer2orange* shrink to the intersection of the own words and every recorder, while
            // orange* keep the own words.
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
                // The intersection lies inside the own word, so the outer test already implies the
                // inner test on the own word. Positions are built with +, which equals | for i
                // below 32.
                if (0!=(layer2orange >> i & 1)) {
                    if (0 != (orange >> i & 1)) s.push(i);

                }


                if (0!=(layer2orange2 >> i & 1)) {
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
            // Copies all six words; the first parameter, olmuş, is passed as the new marker's
            // flag. copyWith, duplicate and the other entry points below call copyState, and
            // ContentMarker224 overrides it in turn.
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
            // Returns the factory forSize picks for 161 to 192 fields on 32-bit runtimes.
            return factory192Alt;
        }

        @Override
        public int $fuzzyCompareTo(EventMarker<T> p) {
            // The first differing word decides, starting with positions 0..31.
            int t = Integer.compare(modifiedBits, ((FieldRec._192_2) p).$32());
            // Returns at the first unequal word, comparing signed ints.
            if (t!=0) return t;
            t = Integer.compare(secondMask, ((FieldRec._192_2) p).$64());
            if (t!=0) return t;
            t = Integer.compare(thirdMask, ((FieldRec._192_2) p).$96());
            if (t!=0) return t;
            t = Integer.compare(topBits, ((FieldRec._192_2) p).$128());
            if (t!=0) return t;
            t = Integer.compare(lastBits, ((FieldRec._192_2) p).$160());
            if (t!=0) return t;
            t = Integer.compare(tailFlags, ((FieldRec._192_2) p).$192());
            return t;
        }

        @Override
        public boolean $fuzzyEquals(EventMarker<T> p) {
            // Equal only when all six words match, the same case in which $fuzzyCompareTo returns
            // 0.
            return modifiedBits == ((FieldRec._192_2) p).$32()
                    && secondMask == ((FieldRec._192_2) p).$64()
                    && thirdMask == ((FieldRec._192_2) p).$96()
                    && topBits == ((FieldRec._192_2) p).$128()
                    && lastBits == ((FieldRec._192_2) p).$160()
                    && tailFlags == ((FieldRec._192_2) p).$192();
        }

        @Override
        public int $fuzzyHashCode() {
            // Sum of six words with int wrap-around.
            return modifiedBits + secondMask + thirdMask + topBits + lastBits + tailFlags;
        }

        @Override
        public int $fuzzyKey() {
            // Mixes the six words from modifiedBits to tailFlags, starting from 0, and keeps eight
            // bits.
            return BitUtil.mixInt(BitUtil.mixInt(BitUtil.mixInt(BitUtil.mixInt(BitUtil.mixInt(BitUtil.mixInt(0, modifiedBits), secondMask),
                    thirdMask), topBits), lastBits), tailFlags) & 0xff;
        }

        @Override
        public ContentMarker160 copyWith(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            // Each inherited copy method returns a ContentMarker192Alt from copyState, so
            // tailFlags is never dropped.
            return copyState(maybeModified, originalContent, nowContent);
        }

        @Override
        public ContentMarker128Alt duplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copyState(maybeModified, originalContent, nowContent);
        }

        @Override
        public ContentMarker96 duplicate96(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copyState(maybeModified, originalContent, nowContent);
        }

        @Override
        public ContentMarker64Alt duplicate64(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copyState(maybeModified, originalContent, nowContent);
        }

        @Override
        public ContentMarker32 duplicateWith(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copyState(maybeModified, originalContent, nowContent);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copyState(maybeModified, originalContent, nowContent);
        }
    }

    // ---- merged from FieldMarkers.4.java ----


	/**
	 * Modification marker for up to 224 properties, one bit per property spread over seven 32-bit words.
	 */
	public static class ContentMarker224<T> extends ContentMarker192Alt<T> implements FieldRec._224 {
		/**
		 * Seventh word, positions 192..223.
		 */
		protected int modifiedHigh;

		public ContentMarker224(final boolean maybeModified, final ArrayInf<T> originalContent, final ArrayInf<T> nowContent) {
			// Passes the arguments up; modifiedHigh starts at zero.
			super(maybeModified, originalContent, nowContent);
		}

		@Override
		public final int $224() {
			// Gives the seventh word to peers that implement FieldRec._224.
			return modifiedHigh;
		}

		@Override
		public boolean $modified(final int propertyIndex) {
			// mask is reused for the 32..63 and 64..95 cases. Index 200 falls past every bound and
			// tests bit 8 of modifiedHigh.
			int mask;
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
			// Clears all seven words and rebinds the contents.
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
			// All seven words become -1, 224 positions in all.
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
			// Index 100 takes the 64-and-up branch and sets bit 4 of topBits; the mask computed
			// there is used only for thirdMask. Index 210 sets bit 18 of modifiedHigh.
			int mask;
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
			removeUntriggered();
		}

		@Override
		public int $modifications() {
			// Adds seven per-word counts.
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
			// Starts at modifiedHigh and moves down through bases 192 to 32.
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
			// Walks upward and returns 0 when all seven words are empty.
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
			// Subset test per word; all seven must pass.
			final int bits = modifiedBits;
			final int second = secondMask;
			final int third = thirdMask;
			final int top = topBits;
			final int last = lastBits;
			final int tail = tailFlags;
			final int high = modifiedHigh;
			final FieldRec._224 s = (FieldRec._224) register;
			final int otherBits = s.$32();
			final int otherSecond = s.$64();
			final int otherThird = s.$96();
			final int otherTop = s.$128();
			final int otherLast = s.$160();
			final int otherTail = s.$192();
			final int otherHigh = s.$224();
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
			// The size bounds the scan of the 192-223
			// word below. For a size of 200, ls = 8, so only positions 192-199 are read.
			final int ls = (originalContent.size() - 1 & 0x1f) + 1;
			// The first loop interleaves six words per bit, pushing z and then 0x20|z up to
			// 0xa0|z, and modifiedHigh follows, bounded by ls.
			final int bits = modifiedBits ^ ((FieldRec._224) register).$32();
			final int second = secondMask ^ ((FieldRec._224) register).$64();
			final int third = thirdMask ^ ((FieldRec._224) register).$96();
			final int top = topBits ^ ((FieldRec._224) register).$128();
			final int last = lastBits ^ ((FieldRec._224) register).$160();
			final int tail = tailFlags ^ ((FieldRec._224) register).$192();
			final int high = modifiedHigh ^ ((FieldRec._224) register).$224();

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
		public IntStack $modified() {
			final IntStack result = new IntStack();
			// Same bound as in $covered for the seventh word.
			final int ls = (originalContent.size() - 1 & 0x1f) + 1;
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
			final int ls = (originalContent.size() - 1 & 0x1f) + 1;
			// Each register's seven words are ORed into the locals.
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
			final int ls = (originalContent.size() - 1 & 0x1f) + 1;
			// Each register's seven words are ANDed into the locals.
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
			final int ls = (originalContent.size() - 1 & 0x1f) + 1;
			int bits = modifiedBits;
			int second = secondMask;
			int third = thirdMask;
			int top = topBits;
			int last = lastBits;
			int tail = tailFlags;
			int high = modifiedHigh;
			// any* collect the union while the plain locals collect the intersection; their XOR is
			// empty when no registers are given.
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
			final int ls = (originalContent.size() - 1 & 0x1f) + 1;
			int bits = modifiedBits;
			int second = secondMask;
			int third = thirdMask;
			int top = topBits;
			int last = lastBits;
			int tail = tailFlags;
			int high = modifiedHigh;
			// own* keep this marker's words so the final test can compare them with the
			// intersection.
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

		public ContentMarker224<T> copy(final boolean maybeModified, final ArrayInf<T> originalContent,
				final ArrayInf<T> nowContent) {
			// Copies all seven words. ContentMarker256Alt overrides copy so its eighth word
			// survives the inherited paths.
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
			// Returns the lowercase factory, the one that builds ContentMarker224.
			return factory;
		}

		@Override
		public int $fuzzyCompareTo(final EventMarker<T> o) {
			final FieldRec._224 that = (FieldRec._224) o;
			// Signed word comparison from modifiedBits upward; the first nonzero difference is
			// returned.
			final int bitsDiff = Integer.compare(this.modifiedBits, that.$32());
			if (bitsDiff != 0)
				return bitsDiff;
			final int secondDiff = Integer.compare(secondMask, that.$64());
			if (secondDiff != 0)
				return secondDiff;
			final int thirdDiff = Integer.compare(thirdMask, that.$96());
			if (thirdDiff != 0)
				return thirdDiff;
			final int topDiff = Integer.compare(topBits, that.$128());
			if (topDiff != 0)
				return topDiff;
			final int lastDiff = Integer.compare(lastBits, that.$160());
			if (lastDiff != 0)
				return lastDiff;
			final int tailDiff = Integer.compare(tailFlags, that.$192());
			if (tailDiff != 0)
				return tailDiff;
			return Integer.compare(modifiedHigh, that.$224());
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
			// Sum of seven words with int wrap-around.
			return modifiedBits + secondMask + thirdMask + topBits
					+ lastBits + tailFlags + modifiedHigh;
		}

		@Override
		public int $fuzzyKey() {
			// Mixes the seven words in order starting from 0, then keeps the low eight bits.
			int h = 0;
			h = BitUtil.mixInt(h, modifiedBits);
			h = BitUtil.mixInt(h, secondMask);
			h = BitUtil.mixInt(h, thirdMask);
			h = BitUtil.mixInt(h, topBits);
			h = BitUtil.mixInt(h, lastBits);
			h = BitUtil.mixInt(h, tailFlags);
			h = BitUtil.mixInt(h, modifiedHigh);
			return h & 0xff;
		}

		@Override
		public ContentMarker192Alt copyState(final boolean maybeModified, final ArrayInf originalContent,
				final ArrayInf nowContent) {
			// Every inherited copy entry point returns copy's result.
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

    // ---- merged from FieldMarkers.3.java ----

    /**
     * Marker that keeps up to 256 property flags in four 64-bit words.
     */
    public static class Marker256<T>
        extends ContentMarker192<T>
        implements FieldRec._256
    {
        /**
         * Fourth long word, positions 192..255.
         */
        protected long bits256;

        public Marker256(boolean maybeModified,
                         ArrayInf<T> originalContent,
                         ArrayInf<T> nowContent)
        {
            // Passes the arguments up; bits256 starts at zero.
            super(maybeModified, originalContent, nowContent);
        }

        @Override
        public final long $$256()
        {
            // Gives the fourth long word to peers that implement FieldRec._256.
            return bits256;
        }

        @Override
        public boolean $modified(int index)
        {
            // Index 0..63 maps to modifiedBits, 64..127 to topBits, 128..191 to higher and 192..255 to
            // bits256, so index 200 tests bit 8 of bits256. Java uses only the low six bits of a
            // long shift count, so the index is expected to stay in 0..255.
            if (index < 128) {
                if (index < 64) {
                    return 0L != ((1L << index) & modifiedBits);
                } else {
                    return 0L != ((1L << index - 64) & topBits);
                }
            } else if (index < 192) {
                return 0L != ((1L << index - 128) & higher);
            } else {
                return 0L != ((1L << index - 192) & bits256);
            }
        }

        @Override
        public void $reset(boolean maybeModified,
                           ArrayInf<T> originalContent,
                           ArrayInf<T> nowContent)
        {
            // Clears all four long words.
            this.originalContent = originalContent;
            this.nowContent = nowContent;
            this.maybeModified = maybeModified;
            this.modifiedBits = 0L;
            this.topBits = 0L;
            this.higher = 0L;
            this.bits256 = 0L;
        }

        @Override
        public void $modifyAll()
        {
            // All four longs become -1L, so every one of the 256 positions reads as modified.
            maybeModified = true;
            modifiedBits = -1L;
            topBits = -1L;
            higher = -1L;
            bits256 = -1L;
        }

        @Override
        protected void markProperty(int index)
        {
            // Index 255 sets bit 63 of bits256 and index 130 sets bit 2 of higher.
            if (index < 128) {
                if (index < 64) {
                    modifiedBits |= (1L << index);
                } else {
                    topBits |= (1L << (index - 64));
                }
            } else if (index < 192) {
                higher |= (1L << (index - 128));
            } else {
                bits256 |= (1L << (index - 192));
            }
            removeUntriggered();
        }

        @Override
        public int $modifications()
        {
            // Adds four long counts, at most 256.
            return Long.bitCount(modifiedBits)
                   + Long.bitCount(topBits)
                   + Long.bitCount(higher)
                   + Long.bitCount(bits256);
        }

        @Override
        public int $firstModifiedPos()
        {
            // Checks bits256 first, then higher and topBits, with offsets 192, 128 and 64.
            int res = BitUtil.bitLengthLong(bits256);
            if (0 != res) {
                return res + 192;
            }
            res = BitUtil.bitLengthLong(higher);
            if (0 != res) {
                return res + 128;
            }
            res = BitUtil.bitLengthLong(topBits);
            if (0 != res) {
                return res + 64;
            }
            return BitUtil.bitLengthLong(modifiedBits);
        }

        @Override
        public int $lastModifiedPos()
        {
            // Walks upward from modifiedBits; res is 0 at the end, so an empty marker returns 0.
            int res = BitUtil.bitLengthLong(Long.lowestOneBit(modifiedBits));
            if (0 != res) {
                return res;
            }
            res = BitUtil.bitLengthLong(Long.lowestOneBit(topBits));
            if (0 != res) {
                return res + 64;
            }
            res = BitUtil.bitLengthLong(Long.lowestOneBit(higher));
            if (0 != res) {
                return res + 128;
            }
            res = BitUtil.bitLengthLong(Long.lowestOneBit(bits256));
            if (0 != res) {
                return res + 192;
            }
            return res;
        }

        @Override
        public boolean $cover(EventMarker<T> aSibling)
        {
            // Returns false as soon as any word of this marker has a bit that the sibling lacks.
            long old64 = modifiedBits;
            long old128 = topBits;
            long old192 = higher;
            long old256 = bits256;
            FieldRec._256 r = (FieldRec._256)aSibling;
            long c = r.$$64();
            long d = r.$$128();
            long e = r.$$192();
            long f = r.$$256();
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
            // Only the fourth word is cut to the content size, while the
            // first three are always scanned in full. A size of 200 gives 8, so
            // positions 192..199 are reported; 256 gives 64.
            int lastIndex = (originalContent.size() - 1 & 63) + 1;
            // The first loop interleaves positions i, i+64 and i+128, so output is grouped by bit
            // position.
            long c = modifiedBits ^ ((FieldRec._256)aSibling).$$64();
            long d = topBits ^ ((FieldRec._256)aSibling).$$128();
            long e = higher ^ ((FieldRec._256)aSibling).$$192();
            long f = bits256 ^ ((FieldRec._256)aSibling).$$256();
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
            // Same bound as in $covered for the fourth word.
            int lastIndex = (originalContent.size() - 1 & 63) + 1;
            long old64 = modifiedBits;
            long old128 = topBits;
            long old192 = higher;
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
            // i serves first as the sibling index and is then reset to 0 for the bit scan.
            int lastIndex = (originalContent.size() - 1 & 63) + 1;
            long old64 = modifiedBits;
            long old128 = topBits;
            long old192 = higher;
            long old256 = bits256;
            int sibCount = aSiblings.length;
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
            // ANDs the siblings' words into the locals; with no siblings the result is the own
            // list.
            int lastIndex = (originalContent.size() - 1 & 63) + 1;
            long old64 = modifiedBits;
            long old128 = topBits;
            long old192 = higher;
            long old256 = bits256;
            int sibCount = aSiblings.length;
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
            int lastIndex = (originalContent.size() - 1 & 63) + 1;
            long old64 = modifiedBits;
            long old128 = topBits;
            long old192 = higher;
            long old256 = bits256;
            // old* shrink to the intersection while commons* grow to the union.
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
            int lastIndex = (originalContent.size() - 1 & 63) + 1;
            long old64 = modifiedBits;
            long old128 = topBits;
            long old192 = higher;
            long old256 = bits256;
            // commons* keep this marker's own words, since only old* are ANDed in the loop below.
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
            // Copies all four words. This covariantly overrides ContentMarker192.copyWith, so the
            // inherited duplicate paths also yield a Marker256.
            final Marker256<T> ret = new Marker256<>(maybeModified, originalContent, nowContent);
            ret.modifiedBits = modifiedBits;
            ret.topBits = topBits;
            ret.higher = higher;
            ret.bits256 = bits256;
            return ret;
        }

        @Override
        public MarkerFactory<T> $getFactory()
        {
            // Returns the factory that forSize uses for 193 to 256 fields on 64-bit runtimes.
            return FACTORY2;
        }

        @Override
        public int $fuzzyCompareTo(EventMarker<T> aSibling)
        {
            FieldRec._256 r = (FieldRec._256)aSibling;
            // Words are compared in the order modifiedBits, topBits, higher, bits256, and the first
            // differing word decides. The result is only ever -1, 0 or 1.
            long diff = Long.compare(modifiedBits, r.$$64());
            if (0 != diff) {
                return diff > 0 ? 1 : -1;
            }
            diff = Long.compare(topBits, r.$$128());
            if (0 != diff) {
                return diff > 0 ? 1 : -1;
            }
            diff = Long.compare(higher, r.$$192());
            if (0 != diff) {
                return diff > 0 ? 1 : -1;
            }
            diff = Long.compare(bits256, r.$$256());
            return 0 == diff ? 0 : diff > 0 ? 1 : -1;
        }

        @Override
        public boolean $fuzzyEquals(EventMarker<T> aSibling)
        {
            FieldRec._256 r = (FieldRec._256)aSibling;
            // Equal only when all four longs match.
            return modifiedBits == r.$$64()
                   && topBits == r.$$128()
                   && higher == r.$$192()
                   && bits256 == r.$$256();
        }

        @Override
        public int $fuzzyHashCode()
        {
            // Adds the four longs and keeps the low 32 bits of the sum.
            return (int)(modifiedBits + topBits + higher + bits256);
        }

        @Override
        public int $fuzzyKey()
        {
            // Mixes the four words from modifiedBits to bits256 starting from 0, then keeps eight
            // bits.
            int code = BitUtil.mixLong(0, modifiedBits);
            code = BitUtil.mixLong(code, topBits);
            code = BitUtil.mixLong(code, higher);
            code = BitUtil.mixLong(code, bits256);
            return  255 & code;
        }

        public ContentMarker192 duplicateAs192(boolean maybeModified,
                                        ArrayInf originalContent,
                                        ArrayInf nowContent)
        {
            // Declared without @Override, but like the other copy methods it returns a Marker256
            // via copyWith.
            return copyWith(maybeModified, originalContent, nowContent);
        }

        @Override
        public ContentMarker128 duplicate(boolean maybeModified,
                                               ArrayInf originalContent,
                                               ArrayInf nowContent)
        {
            return copyWith(maybeModified, originalContent, nowContent);
        }

        @Override
        public ContentMarker64 duplicateWith(boolean maybeModified,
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


    // ---- merged from FieldMarkers.2.java ----




    public static class ContentMarker256Alt<T> extends ContentMarker224<T> implements FieldRec._256_2{

        /**
         * Eighth word, positions 224..255.
         */
        protected int upperWord;



        /**
         * Passes the arguments up; upperWord starts at zero.
         */
        public ContentMarker256Alt(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified,originalContent, nowContent);

        }


        @Override
        public final int $256() {
            // Gives the eighth word to peers that implement FieldRec._256_2.
            return upperWord;
        }

        @Override
        public boolean $modified(int flag) {
            // Index 230 tests bit 6 of upperWord and index 200 tests bit 8 of modifiedHigh.
            if(flag<64){
                if(flag<32){
                    return 0 != (modifiedBits   & 1<<flag);
                }else {
                    return 0 != (secondMask & 1<<(flag-32));
                }
            }else if(flag<128){
                if(flag<96){
                    return 0 != (thirdMask & 1<<(flag-64));
                }else{
                    return 0 != (topBits & 1<<(flag-96));
                }
            }else if(flag<192){
                if(flag<160){
                    return 0 != (lastBits & 1<<(flag-128));
                }else {
                    return 0 != (tailFlags & 1<<(flag-160));
                }
            }else if(flag<224){
                return 0 != (modifiedHigh & 1<<(flag-192));
            }else{
                return 0 != (upperWord&1<<(flag-224));
            }
        }

        @Override
        public void $reset(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            // Rebinds the contents and clears all eight words in one chained assignment.
            this.originalContent =originalContent;
            this.nowContent =nowContent;
            this.maybeModified = maybeModified;

            modifiedBits      =secondMask       =thirdMask        =
                    topBits    =lastBits     =tailFlags       =
                            modifiedHigh    =upperWord       = 0;
        }

        @Override
        public void $modifyAll() {
            this.maybeModified =true;
            // -1 sets all 32 bits of each word, marking all 256 positions and making
            // $modifications() 256. $modified() still lists only positions below the size.
            modifiedBits = secondMask =thirdMask = topBits =
                    lastBits = tailFlags =modifiedHigh =upperWord = -1;
        }

        @Override
        protected void markProperty(int flag) {
            // Same routing as $modified; the inner flag<128 test always holds inside its branch.
            // Index 255 sets bit 31 of upperWord.
            if(flag<64){
                if(flag<32){
                    modifiedBits |=1<<flag;
                }else {
                    secondMask |=1<<(flag-32);
                }
            }else if(flag<128){
                if(flag<96){
                    thirdMask |=1<<(flag-64);
                }else if(flag<128){
                    topBits |=1<<(flag-96);
                }
            }else if(flag<192){
                if(flag<160){
                    lastBits |=1<<(flag-128);
                }else {
                    tailFlags |=1<<(flag-160);
                }
            }else if(flag<224){
                modifiedHigh |=1<<(flag-192);
            }else{
                upperWord|=1<<(flag-224);
            }
            removeUntriggered();
        }

        @Override
        public int $modifications() {

            // Adds eight per-word counts, at most 256.
            return Integer.bitCount(modifiedBits)
                    +Integer.bitCount(secondMask)
                    +Integer.bitCount(thirdMask)
                    +Integer.bitCount(topBits)
                    +Integer.bitCount(lastBits)
                    +Integer.bitCount(tailFlags)
                    +Integer.bitCount(modifiedHigh)
                    +Integer.bitCount(upperWord);
        }



        @Override
        public int $firstModifiedPos() {

            // Starts at upperWord and moves down through bases 224 to 32.
            int index =BitUtil.bitLengthInt(upperWord);

            if(0 != index) {
                return  index+224;
            }
            index = BitUtil.bitLengthInt(modifiedHigh);

            if(0!=index){
                return  index+192;
            }
            index = BitUtil.bitLengthInt(tailFlags);

            if(0!=index){
                return  index+160;
            }
            index = BitUtil.bitLengthInt(lastBits);

            if(0!=index){
                return  index+128;
            }
            index =BitUtil.bitLengthInt(topBits);

            if(0!=index) {
                return  index+96;
            }

            index =BitUtil.bitLengthInt(thirdMask);

            if(0!=index) {
                return  index+64;
            }

            index =BitUtil.bitLengthInt(secondMask);

            if(0!=index) {
                return  index+32;
            }

            return BitUtil.bitLengthInt(modifiedBits);
        }

        @Override
        public int $lastModifiedPos() {
            // Walks upward from modifiedBits and returns 0 when all eight words are empty.
            int index =BitUtil.bitLengthInt(Integer.lowestOneBit(modifiedBits));
            if( 0!=index) {return index;}

            index =BitUtil.bitLengthInt(Integer.lowestOneBit(secondMask));
            if( 0!=index ) {return 32+index;}

            index =   BitUtil.bitLengthInt(Integer.lowestOneBit(thirdMask));
            if( 0!=index ){return 64+index;}

            index =   BitUtil.bitLengthInt(Integer.lowestOneBit(topBits));
            if( 0!=index) {return  96 +index;}

            index =BitUtil.bitLengthInt(Integer.lowestOneBit(lastBits));
            if( 0!=index) {return  128 +index;}

            index =BitUtil.bitLengthInt(Integer.lowestOneBit(tailFlags));
            if( 0!=index) {return  160+index;}

            index =BitUtil.bitLengthInt(Integer.lowestOneBit(modifiedHigh));
            if( 0!=index) {return  192+index;}

            index =BitUtil.bitLengthInt(Integer.lowestOneBit(upperWord));
            if( 0!=index) {return  224+index;}

            return 0;
        }

        @Override
        public boolean $cover(EventMarker<T> rec) {
            // $1..$8 are this marker's words and $1_..$8_ the peer's; each own word must be a
            // subset of the peer's.
            int $1 =modifiedBits;
            int $2 =secondMask;
            int $3 =thirdMask;
            int $4 =topBits;

            int $5 =lastBits;
            int $6 =tailFlags;
            int $7 =modifiedHigh;
            int $8 =upperWord;

            int $1_ =((FieldRec._256_2)rec).$32();
            int $2_ =((FieldRec._256_2)rec).$64();
            int $3_ =((FieldRec._256_2)rec).$96();
            int $4_ =((FieldRec._256_2)rec).$128();

            int $5_ =((FieldRec._256_2)rec).$160();
            int $6_ =((FieldRec._256_2)rec).$192();
            int $7_ =((FieldRec._256_2)rec).$224();
            int $8_ =((FieldRec._256_2)rec).$256();
            return (($1|$1_)== $1_ )&&(($2|$2_)==$2_)
                    &&(($3|$3_)==$3_)&&(($4|$4_)==$4_)
                    &&(($5|$5_)==$5_)&&(($6|$6_)==$6_)
                    &&(($7|$7_)==$7_) &&(($8|$8_)==$8_);
        }



        @Override
        public IntStack $covered(EventMarker<T> rec) {

            IntStack IntStack =new IntStack();

            // The content size decides how many bits of upperWord are
            // listed. A size of 230 gives 6, so positions 224..229 are listed; 256 gives 32.
            // The seven lower words are always scanned in full.
            int last =(originalContent.size() - 1 & 31) + 1;

            // XOR per word. The first loop interleaves seven words per bit position, and upperWord
            // follows, bounded by last.
            int $1 =modifiedBits ^((FieldRec._256_2)rec).$32();
            int $2 =secondMask ^((FieldRec._256_2)rec).$64();
            int $3 =thirdMask ^((FieldRec._256_2)rec).$96();
            int $4 =topBits   ^((FieldRec._256_2)rec).$128();
            int $5 =lastBits ^((FieldRec._256_2)rec).$160();
            int $6 =tailFlags ^((FieldRec._256_2)rec).$192();
            int $7 =modifiedHigh ^((FieldRec._256_2)rec).$224();
            int $8 =upperWord ^((FieldRec._256_2)rec).$256();




            for( int i=0; i<32; ++i) {

                if ((($1 >> i) & 1) != 0) {
                    IntStack.push(i);
                }
                if ((($2 >> i) & 1) != 0) {
                    IntStack.push(32|i);
                }
                if ((($3 >> i) & 1) != 0) {
                    IntStack.push(64|i);
                }
                if ((($4 >> i) & 1) != 0) {
                    IntStack.push(96|i);
                }
                if ((($5 >> i) & 1) != 0) {
                    IntStack.push(128|i);
                }
                if ((($6 >> i) & 1) != 0) {
                    IntStack.push(160|i);
                }
                if ((($7 >> i) & 1) != 0) {
                    IntStack.push(192|i);
                }
            }

            //Only the last status has the possibility to be exceeded.
            for(int i=0; i<last; ++i) {
                if ((($8 >> i) & 1) != 0) {
                    IntStack.push(224|i);
                }
            }
            return IntStack;
        }

        @Override
        public IntStack $modified() {
            IntStack IntStack =new IntStack();

            // The same size rule as in $covered applies: only upperWord positions below the size are
            // listed.
            final int  last =(originalContent.size() - 1 & 31) + 1;

            // Copies the own words; only upperWord is cut to the content size.
            int $1 =modifiedBits;
            int $2 =secondMask;
            int $3 =thirdMask;
            int $4 =topBits;
            int $5 =lastBits;
            int $6 =tailFlags ;
            int $7 =modifiedHigh;
            int $8 =upperWord;

            for( int i=0; i<32; ++i) {
                if ((($1 >> i) & 1) != 0) {
                    IntStack.push(i);
                }
                if ((($2 >> i) & 1) != 0) {
                    IntStack.push(32|i);
                }
                if ((($3 >> i) & 1) != 0) {
                    IntStack.push(64|i);
                }
                if ((($4 >> i) & 1) != 0) {
                    IntStack.push(96|i);
                }
                if ((($5 >> i) & 1) != 0) {
                    IntStack.push(128|i);
                }
                if ((($6 >> i) & 1) != 0) {
                    IntStack.push(160|i);
                }
                if ((($7 >> i) & 1) != 0) {
                    IntStack.push(192|i);
                }
            }

            //Only the last status has the possibility to be exceeded.
            for(int i= 0; i<last; ++i) {
                if ((($8 >> i) & 1) != 0) {
                    IntStack.push(224|i);
                }
            }
            return IntStack;
        }


        @Override
        public IntStack $united(EventMarker<T>... recs) {

            IntStack IntStack =new IntStack();
            int last =(originalContent.size() - 1 & 31) + 1;

            // ORs each record's eight words into the locals; with no records the result equals
            // $modified.
            int $1 =modifiedBits;
            int $2 =secondMask;
            int $3 =thirdMask;
            int $4 =topBits;
            int $5 =lastBits;
            int $6 =tailFlags;
            int $7 =modifiedHigh;
            int $8 =upperWord;

            int len =recs.length;
            for (int i=0;i<len; ++i){
                FieldRec._256_2 rec =(FieldRec._256_2)recs[i];
                $1 |=rec.$32();
                $2 |=rec.$64();
                $3 |=rec.$96();
                $4 |=rec.$128();
                $5 |=rec.$160();
                $6 |=rec.$192();
                $7 |=rec.$224();
                $8 |=rec.$256();
            }

            for( int i=0; i<32; ++i) {
                if ((($1 >> i) & 1) != 0) {
                    IntStack.push(i);
                }
                if ((($2 >> i) & 1) != 0) {
                    IntStack.push(32|i);
                }
                if ((($3 >> i) & 1) != 0) {
                    IntStack.push(64|i);
                }
                if ((($4 >> i) & 1) != 0) {
                    IntStack.push(96|i);
                }
                if ((($5 >> i) & 1) != 0) {
                    IntStack.push(128|i);
                }
                if ((($6 >> i) & 1) != 0) {
                    IntStack.push(160|i);
                }
                if ((($7 >> i) & 1) != 0) {
                    IntStack.push(192|i);
                }
            }

            for(int i= 0; i<last; ++i) {
                if ((($8 >> i) & 1) != 0) {
                    IntStack.push(224|i);
                }
            }
            return IntStack;
        }

        @Override
        public IntStack $intersected(EventMarker<T>... recs) {
            IntStack IntStack =new IntStack();
            int last =(originalContent.size() - 1 & 31) + 1;

            // ANDs each record's eight words into the locals.
            int $1 =modifiedBits;
            int $2 =secondMask;
            int $3 =thirdMask;
            int $4 =topBits;
            int $5 =lastBits;
            int $6 =tailFlags;
            int $7 =modifiedHigh;
            int $8 =upperWord;

            for (EventMarker<T> r:recs)
            {
                FieldRec._256_2 rec = (FieldRec._256_2) r;
                $1 &=rec.$32();
                $2 &=rec.$64();
                $3 &=rec.$96();
                $4 &=rec.$128();
                $5 &=rec.$160();
                $6 &=rec.$192();
                $7 &=rec.$224();
                $8 &=rec.$256();
            }

            for( int i=0; i<32; ++i) {
                if ((($1 >> i) & 1) != 0) {
                    IntStack.push(i);
                }
                if ((($2 >> i) & 1) != 0) {
                    IntStack.push(32|i);
                }
                if ((($3 >> i) & 1) != 0) {
                    IntStack.push(64|i);
                }
                if ((($4 >> i) & 1) != 0) {
                    IntStack.push(96|i);
                }
                if ((($5 >> i) & 1) != 0) {
                    IntStack.push(128|i);
                }
                if ((($6 >> i) & 1) != 0) {
                    IntStack.push(160|i);
                }
                if ((($7 >> i) & 1) != 0) {
                    IntStack.push(192|i);
                }
            }

            for(int i= 0; i<last; ++i) {
                if ((($8 >> i) & 1) != 0) {
                    IntStack.push(224|i);
                }
            }

            return IntStack;
        }

        @Override
        public IntStack $xor(EventMarker<T>... recs) {
            IntStack IntStack =new IntStack();

            int last =(originalContent.size() - 1 & 31) + 1;
            int $1 =modifiedBits;
            int $2 =secondMask;
            int $3 =thirdMask;
            int $4 =topBits;
            int $5 =lastBits;
            int $6 =tailFlags;
            int $7 =modifiedHigh;
            int $8 =upperWord;

            // $N_var collect the union while $N collect the intersection; their XOR leaves
            // positions set in some markers but not all.
            int $1_var =modifiedBits;
            int $2_var =secondMask;
            int $3_var =thirdMask;
            int $4_var =topBits;
            int $5_var =lastBits;
            int $6_var =tailFlags;
            int $7_var =modifiedHigh;
            int $8_var =upperWord;

            for (EventMarker<T> rec:recs) {
                int $1_ = ((FieldRec._256_2)rec).$32();
                int $2_ = ((FieldRec._256_2)rec).$64();
                int $3_ = ((FieldRec._256_2)rec).$96();
                int $4_ = ((FieldRec._256_2)rec).$128();
                int $5_ = ((FieldRec._256_2)rec).$160();
                int $6_ = ((FieldRec._256_2)rec).$192();
                int $7_ = ((FieldRec._256_2)rec).$224();
                int $8_ = ((FieldRec._256_2)rec).$256();
                $1 &=$1_; $2 &=$2_; $3 &=$3_; $4 &=$4_;
                $5 &=$5_;$6 &=$6_;$7 &=$7_;$8 &=$8_;

                $1_var|=$1_;
                $2_var|=$2_;
                $3_var|=$3_;
                $4_var|=$4_;
                $5_var|=$5_;
                $6_var|=$6_;
                $7_var|=$7_;
                $8_var|=$8_;
            }

            $1 =$1 ^$1_var;
            $2 =$2 ^$2_var;
            $3 =$3 ^$3_var;
            $4 =$4 ^$4_var;
            $5 =$5 ^$5_var;
            $6 =$6 ^$6_var;
            $7 =$7 ^$7_var;
            $8 =$8 ^$8_var;

            for( int i=0; i<32; ++i) {
                if ((($1 >> i) & 1) != 0) {
                    IntStack.push(i);
                }
                if ((($2 >> i) & 1) != 0) {
                    IntStack.push(32|i);
                }
                if ((($3 >> i) & 1) != 0) {
                    IntStack.push(64|i);
                }
                if ((($4 >> i) & 1) != 0) {
                    IntStack.push(96|i);
                }
                if ((($5 >> i) & 1) != 0) {
                    IntStack.push(128|i);
                }
                if ((($6 >> i) & 1) != 0) {
                    IntStack.push(160|i);
                }
                if ((($7 >> i) & 1) != 0) {
                    IntStack.push(192|i);
                }
            }

            for(int i= 0; i<last; ++i) {
                if ((($8 >> i) & 1) != 0) {
                    IntStack.push(224|i);
                }
            }
            return IntStack;
        }

        @Override
        public IntStack $exceptIntersection(EventMarker<T>... recs) {

            IntStack IntStack =new IntStack();
            int last =(originalContent.size() - 1 & 31) + 1;

            int $1 =modifiedBits;
            int $2 =secondMask;
            int $3 =thirdMask;
            int $4 =topBits;
            int $5 =lastBits;
            int $6 =tailFlags;
            int $7 =modifiedHigh;
            int $8 =upperWord;

            // $N_var keep the own words unchanged, since they are never ORed here, while $N shrink
            // to the intersection. & between the two boolean tests evaluates both sides and gives
            // the same result as &&.
            int $1_var =modifiedBits;
            int $2_var =secondMask;
            int $3_var =thirdMask;
            int $4_var =topBits;
            int $5_var =lastBits;
            int $6_var =tailFlags;
            int $7_var =modifiedHigh;
            int $8_var =upperWord;


            int len =recs.length;
           for (int i=0;i<len; ++i){
              FieldRec._256_2 rec =(FieldRec._256_2)recs[i];
                $1 &=rec.$32();
                $2 &=rec.$64();
                $3 &=rec.$96();
                $4 &=rec.$128();
                $5 &=rec.$160();
                $6 &=rec.$192();
                $7 &=rec.$224();
                $8 &=rec.$256();
            }

            for( int i=0; i<32; ++i) {
                if ((($1_var >> i) & 1) != 0 & (($1 >> i) & 1)==0) {
                    IntStack.push(i);
                }
                if ((($2_var >> i) & 1) != 0 & (($2 >> i) & 1)==0) {
                    IntStack.push(32|i);
                }
                if ((($3_var >> i) & 1) != 0 & (($3 >> i) & 1)==0) {
                    IntStack.push(64|i);
                }
                if ((($4_var >> i) & 1) != 0 & (($4 >> i) & 1)==0) {
                    IntStack.push(96|i);
                }
                if ((($5_var >> i) & 1) != 0 & (($5 >> i) & 1)==0) {
                    IntStack.push(128|i);
                }
                if ((($6_var >> i) & 1) != 0 & (($6 >> i) & 1)==0) {
                    IntStack.push(160|i);
                }
                if ((($7_var >> i) & 1) != 0 & (($7 >> i) & 1)==0) {
                    IntStack.push(192|i);
                }
            }

            for(int i= 0; i<last; ++i) {
                if ((($8_var >> i) & 1) != 0 & (($8 >> i) & 1)==0) {
                    IntStack.push(224|i);
                }
            }
            return IntStack;
        }


        public  ContentMarker256Alt<T> duplicate2(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent){

            // Copies all eight words into a new marker built with a raw type on the given
            // contents.
            ContentMarker256Alt me=new ContentMarker256Alt<>(maybeModified, originalContent, nowContent);

            me.modifiedBits = modifiedBits;
            me.secondMask = secondMask;
            me.thirdMask = thirdMask;
            me.topBits = topBits;
            me.lastBits = lastBits;
            me.tailFlags = tailFlags;
            me.modifiedHigh = modifiedHigh;
            me.upperWord = upperWord;

            return me;
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            // Returns the factory forSize picks for 225 to 256 fields on 32-bit runtimes.
            return FieldMarkers.factory256Alt;
        }

        @Override
        public int $fuzzyCompareTo(EventMarker<T> rec) {
            int result;
            // Words are compared lowest first, and the first unequal word decides. The result is 0
            // exactly when $fuzzyEquals is true.
            result =Integer.compare(modifiedBits, ((FieldRec._256_2)rec).$32());
            // Each nested level runs only when every lower word compared equal.
            if(0==result) {
                result =Integer.compare(secondMask, ((FieldRec._256_2)rec).$64());
                if(0==result) {
                    result =Integer.compare(thirdMask, ((FieldRec._256_2)rec).$96());
                    if (0 == result) {
                        result =Integer.compare(topBits, ((FieldRec._256_2)rec).$128());
                        if (0 == result) {
                            result =Integer.compare(lastBits, ((FieldRec._256_2)rec).$160());
                            if (0 == result) {
                                result =Integer.compare(tailFlags, ((FieldRec._256_2)rec).$192());
                                if (0 == result) {
                                    result =Integer.compare(modifiedHigh, ((FieldRec._256_2)rec).$224());
                                    if (0 == result) {
                                        result =Integer.compare(upperWord, ((FieldRec._256_2)rec).$256());
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return result;
        }

        @Override
        public boolean $fuzzyEquals(EventMarker<T> rec) {
            // Equal only when all eight words match.
            int $1 =modifiedBits;
            int $2 =secondMask;
            int $3 =thirdMask;
            int $4 =topBits;

            int $5 =lastBits;
            int $6 =tailFlags;
            int $7 =modifiedHigh;
            int $8 =upperWord;

            int $1_ =((FieldRec._256_2)rec).$32();
            int $2_ =((FieldRec._256_2)rec).$64();
            int $3_ =((FieldRec._256_2)rec).$96();
            int $4_ =((FieldRec._256_2)rec).$128();
            int $5_ =((FieldRec._256_2)rec).$160();
            int $6_ =((FieldRec._256_2)rec).$192();
            int $7_ =((FieldRec._256_2)rec).$224();
            int $8_ =((FieldRec._256_2)rec).$256();
            return ($1 == $1_ )&&($2==$2_)&&($3==$3_)&&($4==$4_)&&($5==$5_)&&($6==$6_)&&($7==$7_) &&($8==$8_);
        }

        @Override
        public int $fuzzyHashCode() {
            // Sum of eight words with int wrap-around; equal words give equal sums.
            return
            modifiedBits +
            secondMask +
            thirdMask +
            topBits +
            lastBits +
            tailFlags +
            modifiedHigh +
            upperWord;
        }

        @Override
        public int $fuzzyKey() {
            // The innermost call mixes modifiedBits with seed 0, upperWord is mixed last, and the
            // result is masked to 0..255.
            return
            BitUtil.mixInt(
            BitUtil.mixInt(
            BitUtil.mixInt(
            BitUtil.mixInt(
            BitUtil.mixInt(
            BitUtil.mixInt(
            BitUtil.mixInt(
            BitUtil.mixInt(
            /*seed*/ 0, //初始种子
                       modifiedBits), //位数组1
                       secondMask), //位数组2
                       thirdMask), //位数组3
                       topBits),      //第 4
                       lastBits),
                       tailFlags),
                       modifiedHigh),
                       upperWord) &0xFF;
        }

        @Override
        public ContentMarker224 copy(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            // Every inherited copy method returns duplicate2's result, so no copy made through
            // them drops upperWord.
            return duplicate2(maybeModified, originalContent, nowContent);
        }

        @Override
        public ContentMarker192Alt copyState(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {

            return this.duplicate2(maybeModified,originalContent,nowContent);
        }

        @Override
        public ContentMarker160 copyWith(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return this.duplicate2(maybeModified,originalContent,nowContent);
        }

        @Override
        public  ContentMarker128Alt duplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return this.duplicate2(maybeModified,originalContent,nowContent);
        }
        @Override
        public ContentMarker96 duplicate96(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return this.duplicate2(maybeModified,originalContent,nowContent);
        }

        @Override
        public ContentMarker64Alt duplicate64(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return this.duplicate2(maybeModified,originalContent,nowContent);
        }

        @Override
        public ContentMarker32 duplicateWith(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return this.duplicate2(maybeModified,originalContent,nowContent);
        }

        @Override
        public EventMarker $shallowDuplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return this.duplicate2(maybeModified,originalContent,nowContent);
        }

}

}
