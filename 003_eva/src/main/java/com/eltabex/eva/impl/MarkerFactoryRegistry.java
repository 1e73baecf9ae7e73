/*
 * Builds change-tracking markers for records of up to 256 properties, one bit per property, using
 * 64-bit or 32-bit bit words depending on RuntimeConstants.is64Bit. Callers get the shared
 * provider from getInstance and call forSize, forProperties or forKeyedProperties, which return
 * one of twelve static factories; each factory's getInstance builds the matching marker over an
 * original and a current content store. A marker's $modify setters compare the new value with the
 * original at subIdx. A difference calls markModified(idx) and returns true. A match returns false
 * and, for primitives, strings and arrays, clears bit idx, so writing the original value back
 * unmarks the field. The Date and object setters also pass an EventListener to any value that is
 * an EventTrigger, and every copy method returns a marker of the same class carrying all its bit
 * words.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventListener;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.event.EventTrigger;
import com.eltabex.eva.imp.MarkerFactories;
import com.eltabex.eva.util.EqualityUtil;

import java.util.Date;

/**
 * The provider has no instance fields and only chooses among static factories. Those same static
 * fields are what each marker's $getFactory returns, so the factory that forSize picks for a size
 * is the one that builds the marker class, and the marker reports that same factory back.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class MarkerFactoryRegistry implements MarkerFactoryProvider {
    /**
     * Private, so the static instance below is the only MarkerFactoryRegistry that exists; callers
     * reach it through getInstance.
     */
    private MarkerFactoryRegistry() {
    }

    /**
     * Created once during class initialization. It has no instance fields, so sharing it between
     * callers shares no mutable state of its own.
     */
    private static final MarkerFactoryProvider instance = new MarkerFactoryRegistry();

    /**
     * Returns the same object on every call, typed as the MarkerFactoryProvider interface rather
     * than as this class.
     */
    public static MarkerFactoryProvider getInstance() {
        return instance;
    }

    // Picks the smallest marker layout whose bit words cover the given property count.
    @Override
    public <T> MarkerFactory<T> forSize(int size) {
        // Each branch returns the first layout whose capacity is at least size. With 64-bit words,
        // size 64 returns long64Factory, size 65 fails the first test and returns long128Factory,
        // and size 200 passes only the last test and returns long256Factory. A zero or negative
        // size passes the first test and gets the smallest layout.
        if (RuntimeConstants.is64Bit) {
            if (size <= 64)
                return long64Factory;
            if (size <= 128)
                return long128Factory;
            if (size <= 192)
                return long192Factory;
            if (size <= 256)
                return long256Factory;
        } else {
            // With 32-bit words the capacities rise in steps of 32. Example: size 100 fails the
            // 32, 64 and 96 tests and returns int128Factory. Size 161 returns int192Factory, and
            // size 256 still fits int256Factory.
            if (size <= 32)
                return int32Factory;
            if (size <= 64)
                return int64Factory;
            if (size <= 96)
                return int96Factory;
            if (size <= 128)
                return int128Factory;
            if (size <= 160)
                return int160Factory;
            if (size <= 192)
                return int192Factory;
            if (size <= 224)
                return int224Factory;
            if (size <= 256)
                return int256Factory;
        }
        // Reached only when size is above 256, on either branch, so no marker exists for a record
        // of more than 256 properties. The message is a fixed code string and does not include the
        // size that was rejected.
        throw new IllegalArgumentException("[mBMDr001]");
    }

    /**
     * Sizes the marker by propertyList.size() alone. The same thresholds apply, and so does the
     * exception for more than 256 entries.
     */
    @Override
    public <T> MarkerFactory<T> forProperties(PropertyList<T, ? extends Property<?>> propertyList) {
        return forSize(propertyList.size());
    }

    /**
     * Same as forProperties but for keyed property lists. Both routes end in forSize, so a keyed
     * list and an unkeyed list of equal size get the same factory.
     */
    @Override
    public <T> MarkerFactory<T> forKeyedProperties(WithKeyProperties<T, ? extends WithKeyProperty<?>> propertyList) {
        return forSize(propertyList.size());
    }

    /**
     * Each factory is an anonymous MarkerFactoryBase whose getInstance passes its three arguments
     * unchanged to one marker constructor. The fields have the raw MarkerFactory type, so forSize
     * hands them back as MarkerFactory<T> through an unchecked conversion. This one serves sizes
     * up to 32 on the 32-bit branch.
     */
    protected static final MarkerFactory int32Factory = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new IntMarker32<>(maybeModified, originalContent, nowContent);
        }
    };

    /**
     * Chosen by forSize for 33..64 properties with 32-bit words, and returned by
     * IntMarker64.$getFactory.
     */
    protected static final MarkerFactory int64Factory = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new IntMarker64<>(maybeModified, originalContent, nowContent);
        }
    };
    /**
     * Chosen for 65..96 properties with 32-bit words. It builds IntMarker96, whose three words
     * cover bits 0..95.
     */
    protected static final MarkerFactory int96Factory = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new IntMarker96<>(maybeModified, originalContent, nowContent);
        }
    };
    /**
     * Chosen for 97..128 properties with 32-bit words. It builds the four-word IntMarker128.
     */
    protected static final MarkerFactory int128Factory = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new IntMarker128<>(maybeModified, originalContent, nowContent);
        }
    };
    /**
     * Chosen for 129..160 properties with 32-bit words. Its IntMarker160 adds changeBits160 for
     * bits 128..159.
     */
    protected static final MarkerFactory int160Factory = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new IntMarker160<>(maybeModified, originalContent, nowContent);
        }
    };
    /**
     * Chosen for 161..192 properties with 32-bit words.
     */
    protected static final MarkerFactory int192Factory = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new IntMarker192<>(maybeModified, originalContent, nowContent);
        }
    };
    /**
     * Chosen for 193..224 properties with 32-bit words. Its marker adds tailWord for bits
     * 192..223.
     */
    protected static final MarkerFactory int224Factory = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new IntMarker224<>(maybeModified, originalContent, nowContent);
        }
    };
    /**
     * The largest 32-bit layout, for 225..256 properties. A larger size makes forSize throw before
     * any factory is reached.
     */
    protected static final MarkerFactory int256Factory = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new IntMarker256<>(maybeModified, originalContent, nowContent);
        }
    };

    /**
     * The first 64-bit layout, for up to 64 properties held in modifiedMask alone. forSize returns
     * it for any size of 64 or less when is64Bit is set.
     */
    protected static final MarkerFactory long64Factory = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new LongMarker64<>(maybeModified, originalContent, nowContent);
        }
    };
    /**
     * Chosen for 65..128 properties with 64-bit words. The 64-bit branch has no 96- or 160-bit
     * step, so size 65 and size 128 both land here.
     */
    protected static final MarkerFactory long128Factory = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new LongMarker128<>(maybeModified, originalContent, nowContent);
        }
    };
    /**
     * Chosen for 129..192 properties with 64-bit words. It builds LongMarker192, whose third word
     * is highBits.
     */
    protected static final MarkerFactory long192Factory = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new LongMarker192<>(maybeModified, originalContent, nowContent);
        }
    };
    /**
     * Chosen for 193..256 properties with 64-bit words. It is the only 64-bit layout that uses
     * bitGroup3.
     */
    protected static final MarkerFactory long256Factory = new MarkerFactories.MarkerFactoryBase() {
        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new LongMarker256<>(maybeModified, originalContent, nowContent);
        }
    };

    /**
     * Marker for up to 64 properties, with their bits held in the long modifiedMask inherited from
     * LongBitMarker. idx selects the bit and subIdx selects the slot in the typed content stores.
     * The two indexes are passed separately and are never derived from each other here.
     */
    public static class LongMarker64<T> extends MarkerFactories.LongBitMarker<T> {

        /**
         * Only forwards to the base constructor. copy overwrites modifiedMask after construction,
         * so a copied marker does not depend on the word's starting value.
         */
        public LongMarker64(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified, originalContent, nowContent);
        }

        /**
         * Compares against the original value, not the current one, so the result says whether the
         * field now differs from where it started. Example: original true; setting false calls
         * markModified and returns true; setting true again clears the bit and returns false.
         */
        @Override
        public boolean $modifyBool(int idx, int subIdx, boolean obj) {
            if (originalContent.getBool(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Compares the two bytes by value. Writing 5 over an original 5 clears bit idx even if an
         * earlier call had marked it.
         */
        @Override
        public boolean $modifyByte(int idx, int subIdx, byte obj) {
            if (originalContent.getByte(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Chars compare by code unit. 'a' against an original 'a' clears the bit, while 'A' calls
         * markModified.
         */
        @Override
        public boolean $modifyChar(int idx, int subIdx, char obj) {
            if (originalContent.getChar(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * The same rule holds for short: value equality is the only test, so writing the original
         * value back is how a field gets unmarked.
         */
        @Override
        public boolean $modifyShort(int idx, int subIdx, short obj) {
            if (originalContent.getShort(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * nowContent is neither read nor written by this setter. The method reads originalContent
         * at subIdx and updates only the bit for idx.
         */
        @Override
        public boolean $modifyInt(int idx, int subIdx, int obj) {
            if (originalContent.getInt(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Longs are compared with != across all 64 bits. 42L against an original 42L returns false
         * and clears the bit.
         */
        @Override
        public boolean $modifyLong(int idx, int subIdx, long obj) {
            if (originalContent.getLong(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Uses the float == operator, so 0.0f against an original -0.0f counts as unchanged and
         * clears the bit.
         */
        @Override
        public boolean $modifyFloat(int idx, int subIdx, float obj) {
            if (originalContent.getFloat(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * The same numeric-equality rule holds for double: -0.0 and 0.0 count as the same value,
         * and the bit for idx is cleared.
         */
        @Override
        public boolean $modifyDouble(int idx, int subIdx, double obj) {
            if (originalContent.getDouble(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Strings are judged by EqualityUtil.eq, not by ==. When it returns true for the new value
         * and the original, the bit is cleared and false is returned, even if the two are distinct
         * objects.
         */
        @Override
        public boolean $modifyStr(int idx, int subIdx, String obj) {
            if (EqualityUtil.eq(obj, originalContent.getStr(subIdx))) {
                clearBit(idx);
                return false;
            } else {
                // super.markModified reaches the same base method as the unqualified calls in the
                // primitive setters, because no class here overrides it. A subclass override would
                // be seen by the primitive setters but not by this path.
                super.markModified(idx);
                return true;
            }
        }

        /**
         * Arrays are compared by reference only. Example: a new byte[]{1,2} against an original
         * byte[]{1,2} is a different object, so markModified is called. Passing back the very
         * array held as the original clears the bit.
         */
        @Override
        public boolean $modifyBytes(int idx, int subIdx, byte[] obj) {
            if (obj == originalContent.getBytes(subIdx)) {
                clearBit(idx);
                return false;
            } else {
                super.markModified(idx);
                return true;
            }
        }

        /**
         * Works in three steps: identity with the original, then listener registration for
         * EventTrigger values, then equality. If obj is the original reference and is not an
         * EventTrigger, the bit is cleared; for an EventTrigger the bit is left as it was. When
         * both are null they count as the same reference, and null is not an EventTrigger, so the
         * bit is cleared.
         */
        @Override
        public boolean $modifyDate(int idx, int subIdx, Date obj) {
            Date dateField = originalContent.getDate(subIdx);
            if (obj == dateField) {
                if (!(obj instanceof EventTrigger)) {
                    clearBit(idx);
                }
                return false;
            } else {
                // The EventListener carrying idx, subIdx, the trigger and this marker is handed to
                // $registerListener on every call that passes a different EventTrigger reference.
                // This happens before the equality test, so it also happens when the value turns
                // out equal to the original.
                if (obj instanceof EventTrigger) {
                    ((EventTrigger) obj).$registerListener(new EventListener(idx, subIdx, ((EventTrigger) obj), this));
                }
                // An equal but distinct Date returns false without touching the bit, so a mark
                // left by an earlier differing value stays set. Only the identity branch above
                // clears it.
                if (EqualityUtil.eq(obj, dateField)) {
                    return false;
                } else {
                    super.markModified(idx);
                    return true;
                }
            }
        }

        /**
         * Applies the same three steps as $modifyDate to any object, with getObj supplying the
         * original. Example: passing the original non-trigger object clears the bit. A different
         * object that EqualityUtil.eq calls equal returns false and leaves the bit alone. Any
         * other object calls markModified and returns true.
         */
        @Override
        public boolean $modifyObject(int idx, int subIdx, Object obj) {
            Object oriObj = originalContent.getObj(subIdx);
            if (obj == oriObj) {
                if (!(obj instanceof EventTrigger)) {
                    clearBit(idx);
                }
                return false;
            } else {
                // Only instanceof is tested, so every EventTrigger subtype is registered the same
                // way whatever else the object is.
                if (obj instanceof EventTrigger) {
                    ((EventTrigger) obj).$registerListener(new EventListener(idx, subIdx, ((EventTrigger) obj), this));
                }
                // This test runs after registration. Reversing the two steps would skip
                // registration for a trigger that equals the original.
                if (EqualityUtil.eq(obj, oriObj)) {
                    return false;
                } else {
                    super.markModified(idx);
                    return true;
                }
            }
        }

        /**
         * The all-ones long XOR (1L << idx) has every bit set except idx, and AND-ing with it
         * clears only that bit. Example: idx 3 turns modifiedMask 0b1010 into 0b0010. Java uses
         * only the low six bits of a long shift count, so an idx of 64 or more wraps around
         * instead of failing.
         */
        protected void clearBit(int idx) {
            // For idx 63 the shifted bit is the sign bit, so the mask is Long.MAX_VALUE and only
            // the top bit is cleared.
            modifiedMask &= 0xFFFFFFFFFFFFFFFFl ^ (0x1l << idx);
        }

        /**
         * Builds a fresh marker on the given stores and copies modifiedMask, so the copy starts
         * with the same marks while pointing at the stores passed in. maybeModified comes from the
         * argument, not from this marker.
         */
        public LongMarker64<T> copy(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            LongMarker64<T> re = new LongMarker64<T>(maybeModified, originalContent, nowContent);
            re.modifiedMask = this.modifiedMask;
            return re;
        }

        /**
         * Lets code that holds only an EventMarker reach the factory that builds this exact
         * layout.
         */
        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactoryRegistry.long64Factory;
        }

        /**
         * The base-typed copy hooks all route to copy, so copying through any of them keeps the
         * concrete class and its bit word.
         */
        @Override
        public MarkerFactories.LongBitMarker copyLong(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * Returns copy under the EventMarker type, so a generic duplicate of this marker still
         * carries modifiedMask.
         */
        @Override
        public EventMarker $shallowDuplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

    }

    /**
     * Marker for 65..128 properties on two longs: modifiedMask for bits 0..63 and bits64 for bits
     * 64..127. Its setters follow the same compare-with-original rules as LongMarker64. Within
     * this class, only clearBit and copy touch bits64.
     */
    public static class LongMarker128<T> extends MarkerFactories.LongBitMarker128<T> {
        /**
         * Passes the arguments to LongBitMarker128; the bit words are filled in afterwards only
         * when this marker is made through copy.
         */
        public LongMarker128(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified, originalContent, nowContent);
        }

        /**
         * This setter does not choose a word itself. When the value matches, clearBit picks
         * modifiedMask or bits64 from idx, so idx may be anywhere in 0..127.
         */
        @Override
        public boolean $modifyBool(int idx, int subIdx, boolean obj) {
            if (originalContent.getBool(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Example: idx 90, original byte 7, new byte 7. clearBit takes its second branch and
         * clears bit 26 of bits64, because 90 - 64 = 26.
         */
        @Override
        public boolean $modifyByte(int idx, int subIdx, byte obj) {
            if (originalContent.getByte(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Chars are compared by code unit here as well. A differing char goes to markModified(idx)
         * whichever word holds idx.
         */
        @Override
        public boolean $modifyChar(int idx, int subIdx, char obj) {
            if (originalContent.getChar(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Matching shorts clear the bit. Clearing a bit that was never set leaves its word
         * unchanged, so the same matching value can be written repeatedly with the same result.
         */
        @Override
        public boolean $modifyShort(int idx, int subIdx, short obj) {
            if (originalContent.getShort(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Example: idx 10 with an int equal to the original clears bit 10 of modifiedMask and
         * leaves bits64 untouched.
         */
        @Override
        public boolean $modifyInt(int idx, int subIdx, int obj) {
            if (originalContent.getInt(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Long fields compare at full width, independent of which 64-bit word holds their modified
         * bit.
         */
        @Override
        public boolean $modifyLong(int idx, int subIdx, long obj) {
            if (originalContent.getLong(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Float == is used, so -0.0f and 0.0f match and clear the bit.
         */
        @Override
        public boolean $modifyFloat(int idx, int subIdx, float obj) {
            if (originalContent.getFloat(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * For double fields, equal values clear the bit at idx, whether it lies below 64 or from
         * 64 up.
         */
        @Override
        public boolean $modifyDouble(int idx, int subIdx, double obj) {
            if (originalContent.getDouble(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Strings follow the same EqualityUtil.eq test. Example: a match at idx 100 clears bit 36
         * of bits64, because 100 - 64 = 36.
         */
        @Override
        public boolean $modifyStr(int idx, int subIdx, String obj) {
            if (EqualityUtil.eq(obj, originalContent.getStr(subIdx))) {
                clearBit(idx);
                return false;
            } else {
                super.markModified(idx);
                return true;
            }
        }

        /**
         * Identity decides for arrays here too. Any array other than the exact original reference
         * calls markModified, whatever its contents.
         */
        @Override
        public boolean $modifyBytes(int idx, int subIdx, byte[] obj) {
            if (obj == originalContent.getBytes(subIdx)) {
                clearBit(idx);
                return false;
            } else {
                super.markModified(idx);
                return true;
            }
        }

        /**
         * Same Date logic as in LongMarker64. When the identity branch clears a bit for an idx
         * above 63, that bit is in bits64.
         */
        @Override
        public boolean $modifyDate(int idx, int subIdx, Date obj) {
            Date dateField = originalContent.getDate(subIdx);
            if (obj == dateField) {
                if (!(obj instanceof EventTrigger)) {
                    clearBit(idx);
                }
                return false;
            } else {
                // Registration happens before the equality check, so a trigger equal to the
                // original still receives a listener and the call returns false.
                if (obj instanceof EventTrigger) {
                    ((EventTrigger) obj).$registerListener(new EventListener(idx, subIdx, ((EventTrigger) obj), this));
                }
                if (EqualityUtil.eq(obj, dateField)) {
                    return false;
                } else {
                    super.markModified(idx);
                    return true;
                }
            }
        }

        /**
         * Mirrors $modifyDate, with getObj as the source of the original value.
         */
        @Override
        public boolean $modifyObject(int idx, int subIdx, Object obj) {
            Object oriObj = originalContent.getObj(subIdx);
            if (obj == oriObj) {
                if (!(obj instanceof EventTrigger)) {
                    clearBit(idx);
                }
                return false;
            } else {
                // Every call with a new EventTrigger reference builds a separate EventListener, so
                // passing the same trigger twice reaches $registerListener twice.
                if (obj instanceof EventTrigger) {
                    ((EventTrigger) obj).$registerListener(new EventListener(idx, subIdx, ((EventTrigger) obj), this));
                }
                if (EqualityUtil.eq(obj, oriObj)) {
                    return false;
                } else {
                    super.markModified(idx);
                    return true;
                }
            }
        }

        /**
         * Each index maps to exactly one bit in exactly one word, so clearing one index never
         * changes the state recorded for any other index.
         */
        protected void clearBit(int idx) {
            // Bits 0..63 live in modifiedMask and 64..127 in bits64 at idx - 64. Example: idx 70
            // clears bit 6 of bits64. idx must be within 0..127.
            if (idx < 64) {
                modifiedMask &= 0xFFFFFFFFFFFFFFFFl ^ (0x1l << idx);
            } else {
                bits64 &= 0xFFFFFFFFFFFFFFFFl ^ (0x1l << (idx - 64));
            }
        }

        /**
         * Copies both words. Without bits64 the copy would lose the marks of properties 64..127.
         */
        public LongMarker128<T> copy(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            LongMarker128<T> re = new LongMarker128<T>(maybeModified, originalContent, nowContent);
            re.modifiedMask = this.modifiedMask;
            re.bits64 = this.bits64;
            return re;
        }

        /**
         * Returns long128Factory, the factory forSize picks for 65..128 properties with 64-bit
         * words.
         */
        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactoryRegistry.long128Factory;
        }

        /**
         * Overrides the LongBitMarker128 copy hook, so callers typed to that base still get a
         * LongMarker128 with both words.
         */
        @Override
        public MarkerFactories.LongBitMarker128 copyLongState(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * Also answers the single-word copy hook, returning the full two-word marker rather than
         * one that holds only modifiedMask.
         */
        @Override
        public MarkerFactories.LongBitMarker copyLong(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * The generic duplicate path goes through copy as well, so bits64 is never dropped.
         */
        @Override
        public EventMarker $shallowDuplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

    }

    /**
     * Marker for 129..192 properties on three longs, extending FieldMarkers2.Marker192. highBits
     * holds bits 128..191 next to modifiedMask and bits64.
     */
    public static class LongMarker192<T> extends FieldMarkers2.Marker192<T> {
        /**
         * Only forwards to Marker192; copy sets all three words after construction.
         */
        public LongMarker192(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified, originalContent, nowContent);
        }

        /**
         * Example: idx 140 with a matching bool clears bit 12 of highBits, because 140 - 128 = 12.
         * A differing bool calls markModified(140) instead.
         */
        @Override
        public boolean $modifyBool(int idx, int subIdx, boolean obj) {
            if (originalContent.getBool(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Bytes compare by value. For idx 70 a match clears bit 6 of bits64.
         */
        @Override
        public boolean $modifyByte(int idx, int subIdx, byte obj) {
            if (originalContent.getByte(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Differing chars call markModified and return true. Matching chars clear bit idx in
         * whichever of the three words holds it.
         */
        @Override
        public boolean $modifyChar(int idx, int subIdx, char obj) {
            if (originalContent.getChar(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * The same value rule holds for short; the returned boolean is the only sign to the caller
         * of whether the field now differs.
         */
        @Override
        public boolean $modifyShort(int idx, int subIdx, short obj) {
            if (originalContent.getShort(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Matching ints clear the bit, so writing a field back to its original value undoes the
         * earlier mark.
         */
        @Override
        public boolean $modifyInt(int idx, int subIdx, int obj) {
            if (originalContent.getInt(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * A long equal to the original, such as 42L against 42L, returns false. idx and subIdx are
         * independent, so the bit index and the slot in the long store can differ.
         */
        @Override
        public boolean $modifyLong(int idx, int subIdx, long obj) {
            if (originalContent.getLong(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Float == means 0.0f written over an original -0.0f clears the bit.
         */
        @Override
        public boolean $modifyFloat(int idx, int subIdx, float obj) {
            if (originalContent.getFloat(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * The same numeric rule holds for double; for idx 191 a match clears bit 63 of highBits.
         */
        @Override
        public boolean $modifyDouble(int idx, int subIdx, double obj) {
            if (originalContent.getDouble(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Strings use EqualityUtil.eq: a true result clears the bit and returns false, and a false
         * result calls markModified.
         */
        @Override
        public boolean $modifyStr(int idx, int subIdx, String obj) {
            if (EqualityUtil.eq(obj, originalContent.getStr(subIdx))) {
                clearBit(idx);
                return false;
            } else {
                super.markModified(idx);
                return true;
            }
        }

        /**
         * Array identity only: a copied array with the same bytes as the original still counts as
         * modified.
         */
        @Override
        public boolean $modifyBytes(int idx, int subIdx, byte[] obj) {
            if (obj == originalContent.getBytes(subIdx)) {
                clearBit(idx);
                return false;
            } else {
                super.markModified(idx);
                return true;
            }
        }

        /**
         * Identity first, then registration, then equality. The identity branch clears the bit
         * only for values that are not EventTrigger instances.
         */
        @Override
        public boolean $modifyDate(int idx, int subIdx, Date obj) {
            Date dateField = originalContent.getDate(subIdx);
            if (obj == dateField) {
                if (!(obj instanceof EventTrigger)) {
                    clearBit(idx);
                }
                return false;
            } else {
                // Registration comes before the equality test, so an EventTrigger equal to the
                // original still gets a listener.
                if (obj instanceof EventTrigger) {
                    ((EventTrigger) obj).$registerListener(new EventListener(idx, subIdx, ((EventTrigger) obj), this));
                }
                // An equal but distinct Date returns false and leaves the bit as it was.
                if (EqualityUtil.eq(obj, dateField)) {
                    return false;
                } else {
                    super.markModified(idx);
                    return true;
                }
            }
        }

        /**
         * Same logic as $modifyDate for arbitrary objects, with getObj supplying the original.
         */
        @Override
        public boolean $modifyObject(int idx, int subIdx, Object obj) {
            Object oriObj = originalContent.getObj(subIdx);
            if (obj == oriObj) {
                if (!(obj instanceof EventTrigger)) {
                    clearBit(idx);
                }
                return false;
            } else {
                if (obj instanceof EventTrigger) {
                    ((EventTrigger) obj).$registerListener(new EventListener(idx, subIdx, ((EventTrigger) obj), this));
                }
                if (EqualityUtil.eq(obj, oriObj)) {
                    return false;
                } else {
                    super.markModified(idx);
                    return true;
                }
            }
        }

        /**
         * The tests run from the low word up, so every idx in 0..191 reaches exactly one of the
         * three assignments.
         */
        protected void clearBit(int idx) {
            // Each word holds 64 bits. Example: idx 130 clears bit 2 of highBits, since 130 - 128
            // = 2. idx must be within 0..191.
            if (idx < 64) {
                modifiedMask &= 0xFFFFFFFFFFFFFFFFl ^ (0x1l << idx);
            } else if (idx < 128) {
                bits64 &= 0xFFFFFFFFFFFFFFFFl ^ (0x1l << (idx - 64));
            } else {
                highBits &= 0xFFFFFFFFFFFFFFFFl ^ (0x1l << (idx - 128));
            }
        }

        /**
         * All three words are copied, so an idx in 128..191 that is marked here is also marked on
         * the copy.
         */
        public LongMarker192<T> copy(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            LongMarker192<T> re = new LongMarker192<T>(maybeModified, originalContent, nowContent);
            re.modifiedMask = this.modifiedMask;
            re.bits64 = this.bits64;
            re.highBits = this.highBits;
            return re;
        }

        /**
         * Returns long192Factory, the factory forSize picks for 129..192 properties with 64-bit
         * words.
         */
        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactoryRegistry.long192Factory;
        }

        /**
         * duplicate is the Marker192 copy hook. Like the other hooks it returns a full
         * LongMarker192.
         */
        @Override
        public FieldMarkers2.Marker192 duplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * Answers the two-word copy hook with the three-word marker, so highBits survives a copy
         * made through the narrower base type.
         */
        @Override
        public MarkerFactories.LongBitMarker128 copyLongState(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * Single-word copy hook, also routed to the full copy.
         */
        @Override
        public MarkerFactories.LongBitMarker copyLong(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * The generic duplicate returns the same full copy.
         */
        @Override
        public EventMarker $shallowDuplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

    }

    /**
     * Marker for 193..256 properties on four longs, extending FieldMarkers2.BitFieldRecord.
     * bitGroup3 holds bits 192..255.
     */
    public static class LongMarker256<T> extends FieldMarkers2.BitFieldRecord<T> {
        /**
         * Only forwards to BitFieldRecord; copy fills all four words afterwards.
         */
        public LongMarker256(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified, originalContent, nowContent);
        }

        /**
         * Example: idx 255 with a differing bool calls markModified(255). A matching bool clears
         * bit 63 of bitGroup3, because 255 - 192 = 63.
         */
        @Override
        public boolean $modifyBool(int idx, int subIdx, boolean obj) {
            if (originalContent.getBool(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Bytes compare by value. For idx 64 a match clears bit 0 of bits64.
         */
        @Override
        public boolean $modifyByte(int idx, int subIdx, byte obj) {
            if (originalContent.getByte(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Chars compare by code unit; the word that holds idx does not affect the comparison.
         */
        @Override
        public boolean $modifyChar(int idx, int subIdx, char obj) {
            if (originalContent.getChar(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * For shorts, equal values clear the bit and different ones call markModified.
         */
        @Override
        public boolean $modifyShort(int idx, int subIdx, short obj) {
            if (originalContent.getShort(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Example: idx 130 with a matching int clears bit 2 of highBits, because 130 - 128 = 2.
         */
        @Override
        public boolean $modifyInt(int idx, int subIdx, int obj) {
            if (originalContent.getInt(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Longs compare across all 64 bits.
         */
        @Override
        public boolean $modifyLong(int idx, int subIdx, long obj) {
            if (originalContent.getLong(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * -0.0f and 0.0f compare equal under ==, so a match clears the bit.
         */
        @Override
        public boolean $modifyFloat(int idx, int subIdx, float obj) {
            if (originalContent.getFloat(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Doubles follow the same numeric-equality rule as floats.
         */
        @Override
        public boolean $modifyDouble(int idx, int subIdx, double obj) {
            if (originalContent.getDouble(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * When EqualityUtil.eq reports the string equal to the original, the bit is cleared and
         * false is returned.
         */
        @Override
        public boolean $modifyStr(int idx, int subIdx, String obj) {
            if (EqualityUtil.eq(obj, originalContent.getStr(subIdx))) {
                clearBit(idx);
                return false;
            } else {
                super.markModified(idx);
                return true;
            }
        }

        /**
         * Only the exact original array reference clears the bit; any other array calls
         * markModified.
         */
        @Override
        public boolean $modifyBytes(int idx, int subIdx, byte[] obj) {
            if (obj == originalContent.getBytes(subIdx)) {
                clearBit(idx);
                return false;
            } else {
                super.markModified(idx);
                return true;
            }
        }

        /**
         * Same three-step Date logic as the smaller long layouts; a cleared bit for idx 200 lands
         * in bitGroup3.
         */
        @Override
        public boolean $modifyDate(int idx, int subIdx, Date obj) {
            Date dateField = originalContent.getDate(subIdx);
            if (obj == dateField) {
                if (!(obj instanceof EventTrigger)) {
                    clearBit(idx);
                }
                return false;
            } else {
                // An EventTrigger reference that differs from the original is registered on every
                // such call, before equality is tested.
                if (obj instanceof EventTrigger) {
                    ((EventTrigger) obj).$registerListener(new EventListener(idx, subIdx, ((EventTrigger) obj), this));
                }
                if (EqualityUtil.eq(obj, dateField)) {
                    return false;
                } else {
                    super.markModified(idx);
                    return true;
                }
            }
        }

        /**
         * Same logic as $modifyDate for arbitrary objects, with getObj supplying the original.
         */
        @Override
        public boolean $modifyObject(int idx, int subIdx, Object obj) {
            Object oriObj = originalContent.getObj(subIdx);
            if (obj == oriObj) {
                if (!(obj instanceof EventTrigger)) {
                    clearBit(idx);
                }
                return false;
            } else {
                // The listener records this marker, so it refers to this instance, not to any copy
                // made later.
                if (obj instanceof EventTrigger) {
                    ((EventTrigger) obj).$registerListener(new EventListener(idx, subIdx, ((EventTrigger) obj), this));
                }
                if (EqualityUtil.eq(obj, oriObj)) {
                    return false;
                } else {
                    super.markModified(idx);
                    return true;
                }
            }
        }

        /**
         * Every idx in 0..255 reaches exactly one of the four assignments, because the ranges of
         * the branches do not overlap.
         */
        protected void clearBit(int idx) {
            // A two-level split, first at 128 and then at 64, 192 or beyond. Example: idx 200
            // clears bit 8 of bitGroup3, since 200 - 192 = 8. idx must be within 0..255.
            if (idx < 128) {
                // Inside the lower half, this nested test chooses between modifiedMask and bits64.
                if (idx < 64) {
                    modifiedMask &= 0xFFFFFFFFFFFFFFFFl ^ (0x1l << idx);
                } else {
                    bits64 &= 0xFFFFFFFFFFFFFFFFl ^ (0x1l << (idx - 64));
                }
            } else if (idx < 192) {
                // Indexes 128..191 are cleared in highBits. Example: idx 130 clears bit 2.
                highBits &= 0xFFFFFFFFFFFFFFFFl ^ (0x1l << (idx - 128));
            } else {
                // Only indexes from 192 up reach this line, so idx - 192 is at least 0.
                bitGroup3 &= 0xFFFFFFFFFFFFFFFFl ^ (0x1l << (idx - 192));
            }
        }

        /**
         * Copies all four words. Leaving out any one of them would drop the marks of the 64
         * indexes it holds.
         */
        public LongMarker256<T> copy(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            LongMarker256<T> re = new LongMarker256<T>(maybeModified, originalContent, nowContent);
            re.modifiedMask = this.modifiedMask;
            re.bits64 = this.bits64;
            re.highBits = this.highBits;
            re.bitGroup3 = this.bitGroup3;
            return re;
        }

        /**
         * Returns long256Factory, the factory forSize picks for 193..256 properties with 64-bit
         * words.
         */
        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactoryRegistry.long256Factory;
        }

        public FieldMarkers2.BitFieldRecord copyLong256(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * Marker192 copy hook, answered with the four-word marker so bitGroup3 is kept.
         */
        @Override
        public FieldMarkers2.Marker192 duplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * Two-word copy hook, routed to the full copy.
         */
        @Override
        public MarkerFactories.LongBitMarker128 copyLongState(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * Single-word copy hook, also routed to the full copy.
         */
        @Override
        public MarkerFactories.LongBitMarker copyLong(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * The generic duplicate returns the same full copy.
         */
        @Override
        public EventMarker $shallowDuplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

    }

    /**
     * Smallest 32-bit layout, for up to 32 properties, with their bits held in modifiedMask from
     * FieldMarker32 and cleared with int arithmetic.
     */
    public static class IntMarker32<T> extends MarkerFactories.FieldMarker32<T> {

        /**
         * Only forwards to FieldMarker32; copy sets modifiedMask after construction.
         */
        public IntMarker32(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified, originalContent, nowContent);
        }

        /**
         * Same compare-with-original rule as the long layouts. Example: original false, new true
         * calls markModified(idx) and returns true.
         */
        @Override
        public boolean $modifyBool(int idx, int subIdx, boolean obj) {
            if (originalContent.getBool(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Bytes compare by value. Example: idx 5 with a matching byte clears bit 5 of
         * modifiedMask.
         */
        @Override
        public boolean $modifyByte(int idx, int subIdx, byte obj) {
            if (originalContent.getByte(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Chars compare by code unit value.
         */
        @Override
        public boolean $modifyChar(int idx, int subIdx, char obj) {
            if (originalContent.getChar(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Matching shorts clear the bit; differing ones call markModified.
         */
        @Override
        public boolean $modifyShort(int idx, int subIdx, short obj) {
            if (originalContent.getShort(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Example: writing 7 over an original 7 at idx 0 clears the lowest bit and returns false.
         */
        @Override
        public boolean $modifyInt(int idx, int subIdx, int obj) {
            if (originalContent.getInt(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * In this int-word layout a long field still compares at full 64-bit width; the word size
         * affects only the bit bookkeeping.
         */
        @Override
        public boolean $modifyLong(int idx, int subIdx, long obj) {
            if (originalContent.getLong(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Float == treats -0.0f and 0.0f as equal, so writing either over the other clears the
         * bit.
         */
        @Override
        public boolean $modifyFloat(int idx, int subIdx, float obj) {
            if (originalContent.getFloat(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Doubles follow the same numeric rule.
         */
        @Override
        public boolean $modifyDouble(int idx, int subIdx, double obj) {
            if (originalContent.getDouble(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Strings are tested with EqualityUtil.eq rather than by reference.
         */
        @Override
        public boolean $modifyStr(int idx, int subIdx, String obj) {
            if (EqualityUtil.eq(obj, originalContent.getStr(subIdx))) {
                clearBit(idx);
                return false;
            } else {
                super.markModified(idx);
                return true;
            }
        }

        /**
         * Arrays are tested by reference, so equal contents in a different array still count as
         * modified.
         */
        @Override
        public boolean $modifyBytes(int idx, int subIdx, byte[] obj) {
            if (obj == originalContent.getBytes(subIdx)) {
                clearBit(idx);
                return false;
            } else {
                super.markModified(idx);
                return true;
            }
        }

        /**
         * The identity branch clears the bit only for non-trigger values. A null original with a
         * null argument is the identity case, so the bit is cleared.
         */
        @Override
        public boolean $modifyDate(int idx, int subIdx, Date obj) {
            Date dateField = originalContent.getDate(subIdx);
            if (obj == dateField) {
                if (!(obj instanceof EventTrigger)) {
                    clearBit(idx);
                }
                return false;
            } else {
                // A different EventTrigger reference is passed an EventListener before the
                // equality test runs.
                if (obj instanceof EventTrigger) {
                    ((EventTrigger) obj).$registerListener(new EventListener(idx, subIdx, ((EventTrigger) obj), this));
                }
                // Equal but distinct Dates return false and leave the bit unchanged.
                if (EqualityUtil.eq(obj, dateField)) {
                    return false;
                } else {
                    super.markModified(idx);
                    return true;
                }
            }
        }

        /**
         * Same logic as $modifyDate, using getObj for the original.
         */
        @Override
        public boolean $modifyObject(int idx, int subIdx, Object obj) {
            Object oriObj = originalContent.getObj(subIdx);
            if (obj == oriObj) {
                if (!(obj instanceof EventTrigger)) {
                    clearBit(idx);
                }
                return false;
            } else {
                if (obj instanceof EventTrigger) {
                    ((EventTrigger) obj).$registerListener(new EventListener(idx, subIdx, ((EventTrigger) obj), this));
                }
                if (EqualityUtil.eq(obj, oriObj)) {
                    return false;
                } else {
                    super.markModified(idx);
                    return true;
                }
            }
        }

        /**
         * 0xffffffff is the int with every bit set, so the XOR leaves all bits but idx. Example:
         * idx 31 shifts into the sign bit, giving the mask 0x7fffffff, which clears only the top
         * bit. Int shifts use only the low five bits of the count, so idx 33 would clear bit 1.
         */
        protected void clearBit(int idx) {
            modifiedMask &= 0xffffffff ^ (0x1 << idx);
        }

        public IntMarker32<T> copy(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            // Only modifiedMask is carried over; maybeModified and the content arrays come from the
            // arguments.
            IntMarker32<T> re = new IntMarker32<T>(maybeModified, originalContent, nowContent);
            re.modifiedMask = this.modifiedMask;
            return re;
        }

        /**
         * Returns int32Factory, the factory forSize picks for up to 32 properties with 32-bit
         * words.
         */
        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactoryRegistry.int32Factory;
        }

        /**
         * copyInt is the FieldMarker32 copy hook. Every wider int marker in this class overrides
         * it to return its own full copy.
         */
        @Override
        public MarkerFactories.FieldMarker32 copyInt(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * The generic duplicate returns the same copy.
         */
        @Override
        public EventMarker $shallowDuplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

    }

    /**
     * Two-word int marker for 33..64 properties: modifiedMask holds bits 0..31 and upperBits holds
     * bits 32..63.
     */
    public static class IntMarker64<T> extends MarkerFactories.FieldMarker64<T> {

        /**
         * Only forwards to FieldMarker64; copy sets both words afterwards.
         */
        public IntMarker64(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified, originalContent, nowContent);
        }

        /**
         * Example: idx 40 with an unchanged bool clears bit 8 of upperBits, because 40 - 32 = 8.
         */
        @Override
        public boolean $modifyBool(int idx, int subIdx, boolean obj) {
            if (originalContent.getBool(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * For bytes, a match clears bit idx in whichever word holds it.
         */
        @Override
        public boolean $modifyByte(int idx, int subIdx, byte obj) {
            if (originalContent.getByte(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Chars compare by code unit.
         */
        @Override
        public boolean $modifyChar(int idx, int subIdx, char obj) {
            if (originalContent.getChar(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Differing shorts call markModified and return true.
         */
        @Override
        public boolean $modifyShort(int idx, int subIdx, short obj) {
            if (originalContent.getShort(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Example: idx 63 with a matching int clears bit 31 of upperBits, the sign bit of that
         * word.
         */
        @Override
        public boolean $modifyInt(int idx, int subIdx, int obj) {
            if (originalContent.getInt(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Longs compare at full width.
         */
        @Override
        public boolean $modifyLong(int idx, int subIdx, long obj) {
            if (originalContent.getLong(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Float == makes -0.0f and 0.0f match.
         */
        @Override
        public boolean $modifyFloat(int idx, int subIdx, float obj) {
            if (originalContent.getFloat(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Doubles compare by numeric value.
         */
        @Override
        public boolean $modifyDouble(int idx, int subIdx, double obj) {
            if (originalContent.getDouble(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Strings are tested with EqualityUtil.eq; a true result clears the bit.
         */
        @Override
        public boolean $modifyStr(int idx, int subIdx, String obj) {
            if (EqualityUtil.eq(obj, originalContent.getStr(subIdx))) {
                clearBit(idx);
                return false;
            } else {
                super.markModified(idx);
                return true;
            }
        }

        /**
         * Arrays are tested by reference only.
         */
        @Override
        public boolean $modifyBytes(int idx, int subIdx, byte[] obj) {
            if (obj == originalContent.getBytes(subIdx)) {
                clearBit(idx);
                return false;
            } else {
                super.markModified(idx);
                return true;
            }
        }

        /**
         * Same Date logic as the other layouts: the identity branch clears the bit for non-trigger
         * values only.
         */
        @Override
        public boolean $modifyDate(int idx, int subIdx, Date obj) {
            Date dateField = originalContent.getDate(subIdx);
            if (obj == dateField) {
                if (!(obj instanceof EventTrigger)) {
                    clearBit(idx);
                }
                return false;
            } else {
                // A listener is passed to every different EventTrigger reference before the
                // equality check.
                if (obj instanceof EventTrigger) {
                    ((EventTrigger) obj).$registerListener(new EventListener(idx, subIdx, ((EventTrigger) obj), this));
                }
                if (EqualityUtil.eq(obj, dateField)) {
                    return false;
                } else {
                    super.markModified(idx);
                    return true;
                }
            }
        }

        /**
         * Same logic as $modifyDate, with getObj supplying the original.
         */
        @Override
        public boolean $modifyObject(int idx, int subIdx, Object obj) {
            Object oriObj = originalContent.getObj(subIdx);
            if (obj == oriObj) {
                if (!(obj instanceof EventTrigger)) {
                    clearBit(idx);
                }
                return false;
            } else {
                if (obj instanceof EventTrigger) {
                    ((EventTrigger) obj).$registerListener(new EventListener(idx, subIdx, ((EventTrigger) obj), this));
                }
                if (EqualityUtil.eq(obj, oriObj)) {
                    return false;
                } else {
                    super.markModified(idx);
                    return true;
                }
            }
        }

        protected void clearBit(int idx) {
            // Bits 0..31 are in modifiedMask and 32..63 in upperBits at idx - 32. Example: idx 37 clears bit
            // 5 of upperBits.
            if (idx < 32) {
                // Indexes below 32 are cleared in modifiedMask directly, with no offset.
                modifiedMask &= 0xffffffff ^ (0x1 << idx);
            } else {
                // Only indexes 32 and up reach this line, so the shift count idx - 32 stays within
                // 0..31 for indexes up to 63.
                upperBits &= 0xffffffff ^ (0x1 << (idx - 32));
            }
        }

        /**
         * Copies both int words, so marks for indexes 32..63 survive the copy.
         */
        public IntMarker64<T> copy(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            IntMarker64<T> re = new IntMarker64<T>(maybeModified, originalContent, nowContent);
            re.modifiedMask = this.modifiedMask;
            re.upperBits = this.upperBits;
            return re;
        }

        /**
         * Returns int64Factory, the factory forSize picks for 33..64 properties with 32-bit words.
         */
        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactoryRegistry.int64Factory;
        }

        /**
         * copyState is the FieldMarker64 hook. Together with copyInt and $shallowDuplicate it
         * gives three typed routes to the same copy.
         */
        @Override
        public MarkerFactories.FieldMarker64 copyState(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * The one-word hook returns the two-word marker, so upperBits is not lost.
         */
        @Override
        public MarkerFactories.FieldMarker32 copyInt(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * The generic duplicate returns the same copy.
         */
        @Override
        public EventMarker $shallowDuplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

    }

    /**
     * Three-word int marker for 65..96 properties; topBits holds bits 64..95.
     */
    public static class IntMarker96<T> extends MarkerFactories.FieldMarker96<T> {

        /**
         * Only forwards to FieldMarker96; copy fills the words afterwards.
         */
        public IntMarker96(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified, originalContent, nowContent);
        }

        /**
         * Example: idx 64 with a matching bool clears bit 0 of topBits.
         */
        @Override
        public boolean $modifyBool(int idx, int subIdx, boolean obj) {
            if (originalContent.getBool(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Bytes compare by value. For idx 33 a match clears bit 1 of upperBits.
         */
        @Override
        public boolean $modifyByte(int idx, int subIdx, byte obj) {
            if (originalContent.getByte(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Chars compare by code unit.
         */
        @Override
        public boolean $modifyChar(int idx, int subIdx, char obj) {
            if (originalContent.getChar(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Shorts compare by value.
         */
        @Override
        public boolean $modifyShort(int idx, int subIdx, short obj) {
            if (originalContent.getShort(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * For ints, a match clears the bit at idx and a difference calls markModified.
         */
        @Override
        public boolean $modifyInt(int idx, int subIdx, int obj) {
            if (originalContent.getInt(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Longs compare across all 64 bits.
         */
        @Override
        public boolean $modifyLong(int idx, int subIdx, long obj) {
            if (originalContent.getLong(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Float == treats -0.0f as equal to 0.0f.
         */
        @Override
        public boolean $modifyFloat(int idx, int subIdx, float obj) {
            if (originalContent.getFloat(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Doubles use numeric equality.
         */
        @Override
        public boolean $modifyDouble(int idx, int subIdx, double obj) {
            if (originalContent.getDouble(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Strings use EqualityUtil.eq.
         */
        @Override
        public boolean $modifyStr(int idx, int subIdx, String obj) {
            if (EqualityUtil.eq(obj, originalContent.getStr(subIdx))) {
                clearBit(idx);
                return false;
            } else {
                super.markModified(idx);
                return true;
            }
        }

        /**
         * Arrays match only by reference.
         */
        @Override
        public boolean $modifyBytes(int idx, int subIdx, byte[] obj) {
            if (obj == originalContent.getBytes(subIdx)) {
                clearBit(idx);
                return false;
            } else {
                super.markModified(idx);
                return true;
            }
        }

        /**
         * Same three-step Date logic as the other layouts.
         */
        @Override
        public boolean $modifyDate(int idx, int subIdx, Date obj) {
            Date dateField = originalContent.getDate(subIdx);
            if (obj == dateField) {
                if (!(obj instanceof EventTrigger)) {
                    clearBit(idx);
                }
                return false;
            } else {
                // A differing EventTrigger reference gets its listener before equality is tested.
                if (obj instanceof EventTrigger) {
                    ((EventTrigger) obj).$registerListener(new EventListener(idx, subIdx, ((EventTrigger) obj), this));
                }
                if (EqualityUtil.eq(obj, dateField)) {
                    return false;
                } else {
                    super.markModified(idx);
                    return true;
                }
            }
        }

        /**
         * Same logic as $modifyDate for arbitrary objects.
         */
        @Override
        public boolean $modifyObject(int idx, int subIdx, Object obj) {
            Object oriObj = originalContent.getObj(subIdx);
            if (obj == oriObj) {
                if (!(obj instanceof EventTrigger)) {
                    clearBit(idx);
                }
                return false;
            } else {
                if (obj instanceof EventTrigger) {
                    ((EventTrigger) obj).$registerListener(new EventListener(idx, subIdx, ((EventTrigger) obj), this));
                }
                if (EqualityUtil.eq(obj, oriObj)) {
                    return false;
                } else {
                    super.markModified(idx);
                    return true;
                }
            }
        }

        protected void clearBit(int idx) {
            // Each word holds 32 bits. Example: idx 70 clears bit 6 of topBits, since 70 - 64 = 6.
            // idx must be within 0..95.
            if (idx < 32)
                modifiedMask &= 0xffffffff ^ (0x1 << idx);
            else if (idx < 64)
                upperBits &= 0xffffffff ^ (0x1 << (idx - 32));
            else
                topBits &= 0xffffffff ^ (0x1 << (idx - 64));
        }

        /**
         * Copies all three words; topBits carries the marks of indexes 64..95.
         */
        public IntMarker96<T> copy(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            IntMarker96<T> re = new IntMarker96<T>(maybeModified, originalContent, nowContent);
            re.modifiedMask = this.modifiedMask;
            re.upperBits = this.upperBits;
            re.topBits = this.topBits;
            return re;
        }

        /**
         * Returns int96Factory, the factory forSize picks for 65..96 properties with 32-bit words.
         */
        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactoryRegistry.int96Factory;
        }

        /**
         * copyInstance is the FieldMarker96 hook, routed to the full copy like the narrower hooks
         * below it.
         */
        @Override
        public MarkerFactories.FieldMarker96 copyInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * Two-word hook, answered with the three-word marker.
         */
        @Override
        public MarkerFactories.FieldMarker64 copyState(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * One-word hook, also returning the full copy.
         */
        @Override
        public MarkerFactories.FieldMarker32 copyInt(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * The generic duplicate returns the same full copy.
         */
        @Override
        public EventMarker $shallowDuplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

    }
    /**
     * Four-word int marker for 97..128 properties; bits96 holds bits 96..127.
     */
    public static class IntMarker128<T> extends MarkerFactories.FieldMarker128<T> {

        /**
         * Only forwards to FieldMarker128; copy sets the four words afterwards.
         */
        public IntMarker128(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified, originalContent, nowContent);
        }

        /**
         * Example: idx 96 with a matching bool clears bit 0 of bits96.
         */
        @Override
        public boolean $modifyBool(int idx, int subIdx, boolean obj) {
            if (originalContent.getBool(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * For idx 80 a matching byte clears bit 16 of topBits, because 80 - 64 = 16.
         */
        @Override
        public boolean $modifyByte(int idx, int subIdx, byte obj) {
            if (originalContent.getByte(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Chars compare by code unit.
         */
        @Override
        public boolean $modifyChar(int idx, int subIdx, char obj) {
            if (originalContent.getChar(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Shorts compare by value.
         */
        @Override
        public boolean $modifyShort(int idx, int subIdx, short obj) {
            if (originalContent.getShort(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Example: idx 127 with a matching int clears bit 31 of bits96.
         */
        @Override
        public boolean $modifyInt(int idx, int subIdx, int obj) {
            if (originalContent.getInt(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Longs compare at full width.
         */
        @Override
        public boolean $modifyLong(int idx, int subIdx, long obj) {
            if (originalContent.getLong(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Floats compare with ==.
         */
        @Override
        public boolean $modifyFloat(int idx, int subIdx, float obj) {
            if (originalContent.getFloat(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Doubles compare with ==.
         */
        @Override
        public boolean $modifyDouble(int idx, int subIdx, double obj) {
            if (originalContent.getDouble(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Strings use EqualityUtil.eq.
         */
        @Override
        public boolean $modifyStr(int idx, int subIdx, String obj) {
            if (EqualityUtil.eq(obj, originalContent.getStr(subIdx))) {
                clearBit(idx);
                return false;
            } else {
                super.markModified(idx);
                return true;
            }
        }

        /**
         * Arrays match only by reference.
         */
        @Override
        public boolean $modifyBytes(int idx, int subIdx, byte[] obj) {
            if (obj == originalContent.getBytes(subIdx)) {
                clearBit(idx);
                return false;
            } else {
                super.markModified(idx);
                return true;
            }
        }

        /**
         * Same Date logic as the other layouts.
         */
        @Override
        public boolean $modifyDate(int idx, int subIdx, Date obj) {
            Date dateField = originalContent.getDate(subIdx);
            if (obj == dateField) {
                if (!(obj instanceof EventTrigger)) {
                    clearBit(idx);
                }
                return false;
            } else {
                // A listener is registered before the equality check.
                if (obj instanceof EventTrigger) {
                    ((EventTrigger) obj).$registerListener(new EventListener(idx, subIdx, ((EventTrigger) obj), this));
                }
                if (EqualityUtil.eq(obj, dateField)) {
                    return false;
                } else {
                    super.markModified(idx);
                    return true;
                }
            }
        }

        /**
         * Same logic as $modifyDate, using getObj.
         */
        @Override
        public boolean $modifyObject(int idx, int subIdx, Object obj) {
            Object oriObj = originalContent.getObj(subIdx);
            if (obj == oriObj) {
                if (!(obj instanceof EventTrigger)) {
                    clearBit(idx);
                }
                return false;
            } else {
                if (obj instanceof EventTrigger) {
                    ((EventTrigger) obj).$registerListener(new EventListener(idx, subIdx, ((EventTrigger) obj), this));
                }
                if (EqualityUtil.eq(obj, oriObj)) {
                    return false;
                } else {
                    super.markModified(idx);
                    return true;
                }
            }
        }

        protected void clearBit(int idx) {
            // Splits first at 64, then at 32 or 96. Example: idx 100 clears bit 4 of bits96, since
            // 100 - 96 = 4. idx must be within 0..127.
            if (idx < 64) {
                // The lower half tests 32 first, so indexes 0..31 and 32..63 reach their words
                // after two comparisons.
                if (idx < 32)
                    modifiedMask &= 0xffffffff ^ (0x1 << idx);
                else
                    upperBits &= 0xffffffff ^ (0x1 << (idx - 32));
            } else if (idx < 96)
                topBits &= 0xffffffff ^ (0x1 << (idx - 64));
            else
                bits96 &= 0xffffffff ^ (0x1 << (idx - 96));
        }

        /**
         * Copies all four words; without bits96 the marks of indexes 96..127 would be lost.
         */
        public IntMarker128<T> copy(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            IntMarker128<T> re = new IntMarker128<T>(maybeModified, originalContent, nowContent);
            re.modifiedMask = this.modifiedMask;
            re.upperBits = this.upperBits;
            re.topBits = this.topBits;
            re.bits96 = this.bits96;
            return re;
        }

        /**
         * Returns int128Factory, the factory forSize picks for 97..128 properties with 32-bit
         * words.
         */
        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactoryRegistry.int128Factory;
        }

        /**
         * copyState2 is the FieldMarker128 hook; it returns the full copy.
         */
        @Override
        public MarkerFactories.FieldMarker128 copyState2(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * Three-word hook, answered with the four-word marker.
         */
        @Override
        public MarkerFactories.FieldMarker96 copyInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * Two-word hook, returning the full copy.
         */
        @Override
        public MarkerFactories.FieldMarker64 copyState(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * One-word hook, returning the full copy.
         */
        @Override
        public MarkerFactories.FieldMarker32 copyInt(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * The generic duplicate returns the same full copy.
         */
        @Override
        public EventMarker $shallowDuplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

    }

    /**
     * Five-word int marker for 129..160 properties; changeBits160 holds bits 128..159.
     */
    public static class IntMarker160<T> extends MarkerFactories.FieldMarker160<T> {

        /**
         * Only forwards to FieldMarker160; copy sets the five words afterwards.
         */
        public IntMarker160(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified, originalContent, nowContent);
        }

        /**
         * Example: idx 128 with a matching bool clears bit 0 of changeBits160.
         */
        @Override
        public boolean $modifyBool(int idx, int subIdx, boolean obj) {
            if (originalContent.getBool(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * For idx 120 a matching byte clears bit 24 of bits96, because 120 - 96 = 24.
         */
        @Override
        public boolean $modifyByte(int idx, int subIdx, byte obj) {
            if (originalContent.getByte(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Chars compare by code unit.
         */
        @Override
        public boolean $modifyChar(int idx, int subIdx, char obj) {
            if (originalContent.getChar(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Shorts compare by value.
         */
        @Override
        public boolean $modifyShort(int idx, int subIdx, short obj) {
            if (originalContent.getShort(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Example: idx 159 with a matching int clears bit 31 of changeBits160.
         */
        @Override
        public boolean $modifyInt(int idx, int subIdx, int obj) {
            if (originalContent.getInt(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Longs compare across all 64 bits.
         */
        @Override
        public boolean $modifyLong(int idx, int subIdx, long obj) {
            if (originalContent.getLong(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Floats compare with ==.
         */
        @Override
        public boolean $modifyFloat(int idx, int subIdx, float obj) {
            if (originalContent.getFloat(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Doubles compare with ==.
         */
        @Override
        public boolean $modifyDouble(int idx, int subIdx, double obj) {
            if (originalContent.getDouble(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Strings use EqualityUtil.eq.
         */
        @Override
        public boolean $modifyStr(int idx, int subIdx, String obj) {
            if (EqualityUtil.eq(obj, originalContent.getStr(subIdx))) {
                clearBit(idx);
                return false;
            } else {
                super.markModified(idx);
                return true;
            }
        }

        /**
         * Arrays match only by reference.
         */
        @Override
        public boolean $modifyBytes(int idx, int subIdx, byte[] obj) {
            if (obj == originalContent.getBytes(subIdx)) {
                clearBit(idx);
                return false;
            } else {
                super.markModified(idx);
                return true;
            }
        }

        /**
         * Same Date logic as the other layouts.
         */
        @Override
        public boolean $modifyDate(int idx, int subIdx, Date obj) {
            Date dateField = originalContent.getDate(subIdx);
            if (obj == dateField) {
                if (!(obj instanceof EventTrigger)) {
                    clearBit(idx);
                }
                return false;
            } else {
                // A differing EventTrigger reference gets its listener before equality is tested.
                if (obj instanceof EventTrigger) {
                    ((EventTrigger) obj).$registerListener(new EventListener(idx, subIdx, ((EventTrigger) obj), this));
                }
                if (EqualityUtil.eq(obj, dateField)) {
                    return false;
                } else {
                    super.markModified(idx);
                    return true;
                }
            }
        }

        /**
         * Same logic as $modifyDate for arbitrary objects.
         */
        @Override
        public boolean $modifyObject(int idx, int subIdx, Object obj) {
            Object oriObj = originalContent.getObj(subIdx);
            if (obj == oriObj) {
                if (!(obj instanceof EventTrigger)) {
                    clearBit(idx);
                }
                return false;
            } else {
                if (obj instanceof EventTrigger) {
                    ((EventTrigger) obj).$registerListener(new EventListener(idx, subIdx, ((EventTrigger) obj), this));
                }
                if (EqualityUtil.eq(obj, oriObj)) {
                    return false;
                } else {
                    super.markModified(idx);
                    return true;
                }
            }
        }

        protected void clearBit(int idx) {
            // Words above 64 are chosen by successive tests. Example: idx 150 clears bit 22 of
            // changeBits160, since 150 - 128 = 22. idx must be within 0..159.
            if (idx < 64) {
                // Indexes below 64 are split once more at 32, between modifiedMask and upperBits.
                if (idx < 32)
                    modifiedMask &= 0xffffffff ^ (0x1 << idx);
                else
                    upperBits &= 0xffffffff ^ (0x1 << (idx - 32));
            } else if (idx < 96)
                topBits &= 0xffffffff ^ (0x1 << (idx - 64));
            else if (idx < 128)
                bits96 &= 0xffffffff ^ (0x1 << (idx - 96));
            else
                changeBits160 &= 0xffffffff ^ (0x1 << (idx - 128));
        }

        /**
         * Copies all five words; changeBits160 carries the marks of indexes 128..159.
         */
        public IntMarker160<T> copy(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            IntMarker160<T> re = new IntMarker160<T>(maybeModified, originalContent, nowContent);
            re.modifiedMask = this.modifiedMask;
            re.upperBits = this.upperBits;
            re.topBits = this.topBits;
            re.bits96 = this.bits96;
            re.changeBits160 = this.changeBits160;
            return re;
        }

        /**
         * Returns int160Factory, the factory forSize picks for 129..160 properties with 32-bit
         * words.
         */
        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactoryRegistry.int160Factory;
        }

        public MarkerFactories.FieldMarker160 copy160(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * Four-word hook, answered with the five-word marker.
         */
        @Override
        public MarkerFactories.FieldMarker128 copyState2(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * Three-word hook, returning the full copy.
         */
        @Override
        public MarkerFactories.FieldMarker96 copyInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * Two-word hook, returning the full copy.
         */
        @Override
        public MarkerFactories.FieldMarker64 copyState(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * One-word hook, returning the full copy.
         */
        @Override
        public MarkerFactories.FieldMarker32 copyInt(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * The generic duplicate returns the same full copy.
         */
        @Override
        public EventMarker $shallowDuplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

    }

    /**
     * Six-word int marker for 161..192 properties. Unlike LongMarker192, highBits here holds only
     * bits 160..191, because the int layout splits into 32-bit words.
     */
    public static class IntMarker192<T> extends MarkerFactories.FieldMarker192<T> {
        /**
         * Only forwards to FieldMarker192; copy sets the six words afterwards.
         */
        public IntMarker192(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified, originalContent, nowContent);
        }

        /**
         * Example: idx 160 with a matching bool clears bit 0 of highBits.
         */
        @Override
        public boolean $modifyBool(int idx, int subIdx, boolean obj) {
            if (originalContent.getBool(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * For idx 140 a matching byte clears bit 12 of changeBits160, because 140 - 128 = 12.
         */
        @Override
        public boolean $modifyByte(int idx, int subIdx, byte obj) {
            if (originalContent.getByte(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Chars compare by code unit.
         */
        @Override
        public boolean $modifyChar(int idx, int subIdx, char obj) {
            if (originalContent.getChar(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Shorts compare by value.
         */
        @Override
        public boolean $modifyShort(int idx, int subIdx, short obj) {
            if (originalContent.getShort(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Example: idx 191 with a matching int clears bit 31 of highBits.
         */
        @Override
        public boolean $modifyInt(int idx, int subIdx, int obj) {
            if (originalContent.getInt(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Longs compare at full width.
         */
        @Override
        public boolean $modifyLong(int idx, int subIdx, long obj) {
            if (originalContent.getLong(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Floats compare with ==.
         */
        @Override
        public boolean $modifyFloat(int idx, int subIdx, float obj) {
            if (originalContent.getFloat(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Doubles compare with ==.
         */
        @Override
        public boolean $modifyDouble(int idx, int subIdx, double obj) {
            if (originalContent.getDouble(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Strings use EqualityUtil.eq.
         */
        @Override
        public boolean $modifyStr(int idx, int subIdx, String obj) {
            if (EqualityUtil.eq(obj, originalContent.getStr(subIdx))) {
                clearBit(idx);
                return false;
            } else {
                super.markModified(idx);
                return true;
            }
        }

        /**
         * Arrays match only by reference.
         */
        @Override
        public boolean $modifyBytes(int idx, int subIdx, byte[] obj) {
            if (obj == originalContent.getBytes(subIdx)) {
                clearBit(idx);
                return false;
            } else {
                super.markModified(idx);
                return true;
            }
        }

        /**
         * Same Date logic as the other layouts.
         */
        @Override
        public boolean $modifyDate(int idx, int subIdx, Date obj) {
            Date dateField = originalContent.getDate(subIdx);
            if (obj == dateField) {
                if (!(obj instanceof EventTrigger)) {
                    clearBit(idx);
                }
                return false;
            } else {
                // A listener is registered before the equality check.
                if (obj instanceof EventTrigger) {
                    ((EventTrigger) obj).$registerListener(new EventListener(idx, subIdx, ((EventTrigger) obj), this));
                }
                if (EqualityUtil.eq(obj, dateField)) {
                    return false;
                } else {
                    super.markModified(idx);
                    return true;
                }
            }
        }

        /**
         * Same logic as $modifyDate, using getObj.
         */
        @Override
        public boolean $modifyObject(int idx, int subIdx, Object obj) {
            Object oriObj = originalContent.getObj(subIdx);
            if (obj == oriObj) {
                if (!(obj instanceof EventTrigger)) {
                    clearBit(idx);
                }
                return false;
            } else {
                if (obj instanceof EventTrigger) {
                    ((EventTrigger) obj).$registerListener(new EventListener(idx, subIdx, ((EventTrigger) obj), this));
                }
                if (EqualityUtil.eq(obj, oriObj)) {
                    return false;
                } else {
                    super.markModified(idx);
                    return true;
                }
            }
        }

        protected void clearBit(int idx) {
            // Splits at 64 and 128, then at 160. Example: idx 170 clears bit 10 of highBits, since
            // 170 - 160 = 10. idx must be within 0..191.
            if (idx < 64) {
                // Indexes below 64 are split again at 32, between modifiedMask and upperBits.
                if (idx < 32)
                    modifiedMask &= 0xffffffff ^ (0x1 << idx);
                else
                    upperBits &= 0xffffffff ^ (0x1 << (idx - 32));
            } else if (idx < 128) {
                // Indexes 64..127 are split at 96, between topBits and bits96.
                if (idx < 96)
                    topBits &= 0xffffffff ^ (0x1 << (idx - 64));
                else
                    bits96 &= 0xffffffff ^ (0x1 << (idx - 96));
            } else if (idx < 160)
                changeBits160 &= 0xffffffff ^ (0x1 << (idx - 128));
            else
                highBits &= 0xffffffff ^ (0x1 << (idx - 160));
        }

        /**
         * Takes raw ArrayInf parameters, so the stores passed in are not checked against T at
         * compile time. All six words are copied.
         */
        public IntMarker192<T> copy(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            IntMarker192<T> re = new IntMarker192<T>(maybeModified, originalContent, nowContent);
            re.modifiedMask = this.modifiedMask;
            re.upperBits = this.upperBits;
            re.topBits = this.topBits;
            re.bits96 = this.bits96;
            re.changeBits160 = this.changeBits160;
            re.highBits = this.highBits;
            return re;
        }

        /**
         * Returns int192Factory, the factory forSize picks for 161..192 properties with 32-bit
         * words.
         */
        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactoryRegistry.int192Factory;
        }

        /**
         * duplicate is the FieldMarker192 hook; it returns the full copy.
         */
        @Override
        public MarkerFactories.FieldMarker192 duplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        public MarkerFactories.FieldMarker160 copy160(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * Four-word hook, answered with the six-word marker.
         */
        @Override
        public MarkerFactories.FieldMarker128 copyState2(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * Three-word hook, returning the full copy.
         */
        @Override
        public MarkerFactories.FieldMarker96 copyInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * Two-word hook, returning the full copy.
         */
        @Override
        public MarkerFactories.FieldMarker64 copyState(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * One-word hook, returning the full copy.
         */
        @Override
        public MarkerFactories.FieldMarker32 copyInt(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * The generic duplicate returns the same full copy.
         */
        @Override
        public EventMarker $shallowDuplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

    }

    /**
     * Seven-word int marker for 193..224 properties; tailWord holds bits 192..223.
     */
    public static class IntMarker224<T> extends MarkerFactories.FieldMarker224<T> {
        /**
         * Only forwards to FieldMarker224; copy sets the seven words afterwards.
         */
        public IntMarker224(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified, originalContent, nowContent);
        }

        /**
         * Example: idx 192 with a matching bool clears bit 0 of tailWord.
         */
        @Override
        public boolean $modifyBool(int idx, int subIdx, boolean obj) {
            if (originalContent.getBool(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * For idx 175 a matching byte clears bit 15 of highBits, because 175 - 160 = 15.
         */
        @Override
        public boolean $modifyByte(int idx, int subIdx, byte obj) {
            if (originalContent.getByte(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Chars compare by code unit.
         */
        @Override
        public boolean $modifyChar(int idx, int subIdx, char obj) {
            if (originalContent.getChar(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Shorts compare by value.
         */
        @Override
        public boolean $modifyShort(int idx, int subIdx, short obj) {
            if (originalContent.getShort(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Example: idx 223 with a matching int clears bit 31 of tailWord.
         */
        @Override
        public boolean $modifyInt(int idx, int subIdx, int obj) {
            if (originalContent.getInt(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Longs compare across all 64 bits.
         */
        @Override
        public boolean $modifyLong(int idx, int subIdx, long obj) {
            if (originalContent.getLong(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Floats compare with ==.
         */
        @Override
        public boolean $modifyFloat(int idx, int subIdx, float obj) {
            if (originalContent.getFloat(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Doubles compare with ==.
         */
        @Override
        public boolean $modifyDouble(int idx, int subIdx, double obj) {
            if (originalContent.getDouble(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Strings use EqualityUtil.eq.
         */
        @Override
        public boolean $modifyStr(int idx, int subIdx, String obj) {
            if (EqualityUtil.eq(obj, originalContent.getStr(subIdx))) {
                clearBit(idx);
                return false;
            } else {
                super.markModified(idx);
                return true;
            }
        }

        /**
         * Arrays match only by reference.
         */
        @Override
        public boolean $modifyBytes(int idx, int subIdx, byte[] obj) {
            if (obj == originalContent.getBytes(subIdx)) {
                clearBit(idx);
                return false;
            } else {
                super.markModified(idx);
                return true;
            }
        }

        /**
         * Same Date logic as the other layouts.
         */
        @Override
        public boolean $modifyDate(int idx, int subIdx, Date obj) {
            Date dateField = originalContent.getDate(subIdx);
            if (obj == dateField) {
                if (!(obj instanceof EventTrigger)) {
                    clearBit(idx);
                }
                return false;
            } else {
                // A differing EventTrigger reference gets its listener before equality is tested.
                if (obj instanceof EventTrigger) {
                    ((EventTrigger) obj).$registerListener(new EventListener(idx, subIdx, ((EventTrigger) obj), this));
                }
                if (EqualityUtil.eq(obj, dateField)) {
                    return false;
                } else {
                    super.markModified(idx);
                    return true;
                }
            }
        }

        /**
         * Same logic as $modifyDate for arbitrary objects.
         */
        @Override
        public boolean $modifyObject(int idx, int subIdx, Object obj) {
            Object oriObj = originalContent.getObj(subIdx);
            if (obj == oriObj) {
                if (!(obj instanceof EventTrigger)) {
                    clearBit(idx);
                }
                return false;
            } else {
                if (obj instanceof EventTrigger) {
                    ((EventTrigger) obj).$registerListener(new EventListener(idx, subIdx, ((EventTrigger) obj), this));
                }
                if (EqualityUtil.eq(obj, oriObj)) {
                    return false;
                } else {
                    super.markModified(idx);
                    return true;
                }
            }
        }

        protected void clearBit(int idx) {
            // Example: idx 210 clears bit 18 of tailWord, since 210 - 192 = 18. idx must be within
            // 0..223.
            if (idx < 64) {
                // Below 64 the split is at 32, as in the narrower int layouts.
                if (idx < 32)
                    modifiedMask &= 0xffffffff ^ (0x1 << idx);
                else
                    upperBits &= 0xffffffff ^ (0x1 << (idx - 32));
            } else if (idx < 128) {
                // Between 64 and 127 the split is at 96.
                if (idx < 96)
                    topBits &= 0xffffffff ^ (0x1 << (idx - 64));
                else
                    bits96 &= 0xffffffff ^ (0x1 << (idx - 96));
            } else if (idx < 160)
                changeBits160 &= 0xffffffff ^ (0x1 << (idx - 128));
            else if (idx < 192)
                highBits &= 0xffffffff ^ (0x1 << (idx - 160));
            else
                tailWord &= 0xffffffff ^ (0x1 << (idx - 192));
        }

        /**
         * Takes raw ArrayInf parameters and copies all seven words, including tailWord.
         */
        public IntMarker224<T> copy(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            IntMarker224<T> re = new IntMarker224<T>(maybeModified, originalContent, nowContent);
            re.modifiedMask = this.modifiedMask;
            re.upperBits = this.upperBits;
            re.topBits = this.topBits;
            re.bits96 = this.bits96;
            re.changeBits160 = this.changeBits160;
            re.highBits = this.highBits;
            re.tailWord = this.tailWord;
            return re;
        }

        /**
         * Returns int224Factory, the factory forSize picks for 193..224 properties with 32-bit
         * words.
         */
        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactoryRegistry.int224Factory;
        }

        /**
         * copy4 is the FieldMarker224 hook; it returns the full copy.
         */
        @Override
        public MarkerFactories.FieldMarker224 copy4(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * Six-word hook, answered with the seven-word marker.
         */
        @Override
        public MarkerFactories.FieldMarker192 duplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        public MarkerFactories.FieldMarker160 copy160(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * Four-word hook, returning the full copy.
         */
        @Override
        public MarkerFactories.FieldMarker128 copyState2(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * Three-word hook, returning the full copy.
         */
        @Override
        public MarkerFactories.FieldMarker96 copyInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * Two-word hook, returning the full copy.
         */
        @Override
        public MarkerFactories.FieldMarker64 copyState(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * One-word hook, returning the full copy.
         */
        @Override
        public MarkerFactories.FieldMarker32 copyInt(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * The generic duplicate returns the same full copy.
         */
        @Override
        public EventMarker $shallowDuplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

    }

    /**
     * Eight-word int marker for 225..256 properties; modifiedWord224 holds bits 224..255.
     */
    public static class IntMarker256<T> extends MarkerFactories.FieldMarker256<T> {

        /**
         * Only forwards to FieldMarker256; copy sets the eight words afterwards.
         */
        public IntMarker256(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            super(maybeModified, originalContent, nowContent);
        }

        /**
         * Example: idx 224 with a matching bool clears bit 0 of modifiedWord224.
         */
        @Override
        public boolean $modifyBool(int idx, int subIdx, boolean obj) {
            if (originalContent.getBool(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * For idx 200 a matching byte clears bit 8 of tailWord, because 200 - 192 = 8.
         */
        @Override
        public boolean $modifyByte(int idx, int subIdx, byte obj) {
            if (originalContent.getByte(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Chars compare by code unit.
         */
        @Override
        public boolean $modifyChar(int idx, int subIdx, char obj) {
            if (originalContent.getChar(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Shorts compare by value.
         */
        @Override
        public boolean $modifyShort(int idx, int subIdx, short obj) {
            if (originalContent.getShort(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Example: idx 255 with a matching int clears bit 31 of modifiedWord224.
         */
        @Override
        public boolean $modifyInt(int idx, int subIdx, int obj) {
            if (originalContent.getInt(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Longs compare at full width.
         */
        @Override
        public boolean $modifyLong(int idx, int subIdx, long obj) {
            if (originalContent.getLong(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Floats compare with ==.
         */
        @Override
        public boolean $modifyFloat(int idx, int subIdx, float obj) {
            if (originalContent.getFloat(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Doubles compare with ==.
         */
        @Override
        public boolean $modifyDouble(int idx, int subIdx, double obj) {
            if (originalContent.getDouble(subIdx) != obj) {
                markModified(idx);
                return true;
            } else {
                clearBit(idx);
                return false;
            }
        }

        /**
         * Strings use EqualityUtil.eq.
         */
        @Override
        public boolean $modifyStr(int idx, int subIdx, String obj) {
            if (EqualityUtil.eq(obj, originalContent.getStr(subIdx))) {
                clearBit(idx);
                return false;
            } else {
                super.markModified(idx);
                return true;
            }
        }

        /**
         * Arrays match only by reference.
         */
        @Override
        public boolean $modifyBytes(int idx, int subIdx, byte[] obj) {
            if (obj == originalContent.getBytes(subIdx)) {
                clearBit(idx);
                return false;
            } else {
                super.markModified(idx);
                return true;
            }
        }

        /**
         * Same Date logic as the other layouts.
         */
        @Override
        public boolean $modifyDate(int idx, int subIdx, Date obj) {
            Date dateField = originalContent.getDate(subIdx);
            if (obj == dateField) {
                if (!(obj instanceof EventTrigger)) {
                    clearBit(idx);
                }
                return false;
            } else {
                // A listener is registered before the equality check.
                if (obj instanceof EventTrigger) {
                    ((EventTrigger) obj).$registerListener(new EventListener(idx, subIdx, ((EventTrigger) obj), this));
                }
                if (EqualityUtil.eq(obj, dateField)) {
                    return false;
                } else {
                    super.markModified(idx);
                    return true;
                }
            }
        }

        /**
         * Same logic as $modifyDate, using getObj.
         */
        @Override
        public boolean $modifyObject(int idx, int subIdx, Object obj) {
            Object oriObj = originalContent.getObj(subIdx);
            if (obj == oriObj) {
                if (!(obj instanceof EventTrigger)) {
                    clearBit(idx);
                }
                return false;
            } else {
                if (obj instanceof EventTrigger) {
                    ((EventTrigger) obj).$registerListener(new EventListener(idx, subIdx, ((EventTrigger) obj), this));
                }
                if (EqualityUtil.eq(obj, oriObj)) {
                    return false;
                } else {
                    super.markModified(idx);
                    return true;
                }
            }
        }

        protected void clearBit(int idx) {
            // Example: idx 250 clears bit 26 of modifiedWord224, since 250 - 224 = 26. idx must be within
            // 0..255.
            if (idx < 64) {
                // Below 64 the split is at 32.
                if (idx < 32)
                    modifiedMask &= 0xffffffff ^ (0x1 << idx);
                else
                    upperBits &= 0xffffffff ^ (0x1 << (idx - 32));
            } else if (idx < 128) {
                // Between 64 and 127 the split is at 96.
                if (idx < 96)
                    topBits &= 0xffffffff ^ (0x1 << (idx - 64));
                else
                    bits96 &= 0xffffffff ^ (0x1 << (idx - 96));
            } else if (idx < 160) {
                // From 128 up the tests go one 32-bit band at a time: 128..159 land here.
                changeBits160 &= 0xffffffff ^ (0x1 << (idx - 128));
            } else if (idx < 192) {
                // Indexes 160..191 land in highBits.
                highBits &= 0xffffffff ^ (0x1 << (idx - 160));
            } else if (idx < 224) {
                // Indexes 192..223 land in tailWord.
                tailWord &= 0xffffffff ^ (0x1 << (idx - 192));
            } else {
                // Only indexes from 224 up reach this line; with the five-bit shift mask, idx 256
                // would clear bit 0.
                modifiedWord224 &= 0xffffffff ^ (0x1 << (idx - 224));
            }
        }

        /**
         * Takes raw ArrayInf parameters and copies all eight words, so every mark in 0..255
         * carries over.
         */
        public IntMarker256<T> copy(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            IntMarker256<T> re = new IntMarker256<T>(maybeModified, originalContent, nowContent);
            re.modifiedMask = this.modifiedMask;
            re.upperBits = this.upperBits;
            re.topBits = this.topBits;
            re.bits96 = this.bits96;
            re.changeBits160 = this.changeBits160;
            re.highBits = this.highBits;
            re.tailWord = this.tailWord;
            re.modifiedWord224 = this.modifiedWord224;
            return re;
        }

        /**
         * Returns int256Factory, the factory forSize picks for 225..256 properties with 32-bit
         * words.
         */
        @Override
        public MarkerFactory<T> $getFactory() {
            return MarkerFactoryRegistry.int256Factory;
        }

        /**
         * copy6 is the FieldMarker256 hook; it returns the full copy.
         */
        @Override
        public MarkerFactories.FieldMarker256 copy6(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * Seven-word hook, answered with the eight-word marker.
         */
        @Override
        public MarkerFactories.FieldMarker224 copy4(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * Six-word hook, returning the full copy.
         */
        @Override
        public MarkerFactories.FieldMarker192 duplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        public MarkerFactories.FieldMarker160 copy160(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * Four-word hook, returning the full copy.
         */
        @Override
        public MarkerFactories.FieldMarker128 copyState2(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * Three-word hook, returning the full copy.
         */
        @Override
        public MarkerFactories.FieldMarker96 copyInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * Two-word hook, returning the full copy.
         */
        @Override
        public MarkerFactories.FieldMarker64 copyState(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * One-word hook, returning the full copy.
         */
        @Override
        public MarkerFactories.FieldMarker32 copyInt(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

        /**
         * The generic duplicate returns the same full copy, so every copy path in this class keeps
         * all eight words.
         */
        @Override
        public EventMarker $shallowDuplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return copy(maybeModified, originalContent, nowContent);
        }

    }
}
