package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventListener;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.FieldRec;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.event.EventTrigger;

import java.util.Date;

/**
 * Both marker classes record which fields of one content were modified, as a bit set where bit i
 * stands for field i.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class FieldMarkers implements MarkerFactoryProvider {

    /**
     * Factory for markers whose content has at most 32 fields, returned by
     * ContentMarker32.$getFactory.
     */
    protected static final MarkerFactory factory32 = new MarkerFactories.MarkerFactoryBase() {

        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new ContentMarker32<>(maybeModified, originalContent, nowContent);
        }
    };

    /**
     * Factory for contents of up to 64 fields, returned by ContentMarker64.$getFactory.
     */
    protected static final MarkerFactory factory642 = new MarkerFactories.MarkerFactoryBase() {

        @Override
        public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return new ContentMarker64<>(maybeModified, originalContent, nowContent);
        }
    };

    /**
     * Int-backed marker for contents of at most 32 fields. Markers passed to the comparison and
     * set methods must implement FieldRec._32.
     */
    public static class ContentMarker32<T> extends ListenerHolder implements EventMarker<T>, FieldRec._32 {

        protected ArrayInf<T> originalContent;
        protected ArrayInf<T> nowContent;
        protected boolean maybeModified;
        protected int modifiedBits;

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
            // super.removeUntriggered runs only on the first mark after a reset with maybeModified
            // false; later marks find the flag already set and skip it.
            if (!maybeModified) {
                maybeModified = true;
                super.removeUntriggered();
            }
        }

        @Override
        public final int $32() {
            return modifiedBits;
        }

        @Override
        public boolean $modifyBool(int fieldIdx, int arrIdx, boolean val) {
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
            // A new Date that is an EventTrigger gets this marker registered as its listener,
            // unless it is the very instance already held in originalContent. A null or plain Date
            // only marks the field.
            if (val != originalContent.getDate(arrIdx)) {
                if (val instanceof EventTrigger)
                    ((EventTrigger) val).$registerListener(new EventListener(fieldIdx, arrIdx, (EventTrigger) val, this));
            }
            markProperty(fieldIdx);
            return true;
        }

        @Override
        public boolean $modifyObject(int fieldIdx, int arrIdx, Object val) {
            // Registration is skipped only when val is the same instance as the original object at
            // arrIdx; null is never registered, but the field is still marked.
            if (val != originalContent.getObj(arrIdx)) {
                if (val instanceof EventTrigger)
                    ((EventTrigger) val).$registerListener(new EventListener(fieldIdx, arrIdx, (EventTrigger) val, this));
            }
            markProperty(fieldIdx);
            return true;
        }

        @Override
        public boolean $modified(int fieldIdx) {
            // The same shift rule as markProperty applies: a fieldIdx of 32 would test bit 0.
            return 0 != (modifiedBits & (1 << fieldIdx));
        }

        @Override
        public void $reset(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            this.originalContent = originalContent;
            this.nowContent = nowContent;
            this.maybeModified = maybeModified;
            // A reset clears all modified fields. The one-argument overload keeps the current
            // contents.
            modifiedBits = 0;
        }

        @Override
        public void $modifyAll() {
            this.maybeModified = true;
            // -1 sets every bit, so $modifications returns 32 whatever the content size, while the
            // listing methods still stop at originalContent.size(). Because maybeModified is set
            // directly, later marks do not reach super.removeUntriggered until the next reset.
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
        public boolean $contentModify(int fieldIdx, int idxOrKey, EventTrigger triger) {
            // Only a trigger that is still the object stored at idxOrKey marks the field. An event
            // from an object already replaced in nowContent returns false and changes nothing.
            if (triger != nowContent.getObj(idxOrKey)) {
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
            // Java uses only the low five bits of an int shift count, so field must be 0..31;
            // field 32 would set bit 0 again. Marking a field that is already marked leaves the
            // bits unchanged.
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
            return Integer.bitCount(modifiedBits);
        }

        @Override
        public int $firstModifiedPos() {
            return BitUtil.bitLengthInt(modifiedBits);
        }

        @Override
        public int $lastModifiedPos() {
            return BitUtil.bitLengthInt(Integer.lowestOneBit(modifiedBits));
        }

        /**
         * 完全覆盖检测
         */
        @Override
        public boolean $cover(EventMarker<T> beCovered) {
            // True when every field this marker modified is also modified in beCovered. For
            // example, 0b0101 against 0b0111 gives 0b0111 == o, so true, while 0b1001 against
            // 0b0111 gives 0b1111, so false. An empty marker covers any other, and beCovered must
            // be a FieldRec._32.
            int t = this.modifiedBits, o = ((FieldRec._32) beCovered).$32();
            return (t | o) == o;
        }

        @Override
        public IntStack $covered(EventMarker<T> beCovered) {
            IntStack modes = new IntStack();
            int len = originalContent.size();
            // XOR keeps the fields modified in exactly one of the two markers: 0b0110 ^ 0b0011 =
            // 0b0101, so fields 0 and 2.
            int pos = modifiedBits ^ ((FieldRec._32) beCovered).$32();

            // Only positions below originalContent.size() are reported, in ascending order, and
            // bits at or above the size are ignored. The size must stay within 32, since the int
            // shift uses i modulo 32.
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
            return duplicateWith(maybeModified, originalContent, nowContent);
        }

        public ContentMarker32<T> duplicateWith(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            ContentMarker32<T> c = new ContentMarker32<>(maybeModified, originalContent, nowContent);
            // Only the bit set is carried over. The flag and both contents come from the
            // arguments, so the copy can describe other contents with the same modified fields.
            c.modifiedBits = modifiedBits;
            return c;
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return factory32;
        }

        @Override
        public void $destroy() {
            // Clears the flag before the holder is destroyed and leaves modifiedBits as it is.
            maybeModified = false;
            super.$destroy();
        }

        @Override
        public int $fuzzyCompareTo(EventMarker<T> obj) {
            final FieldRec._32 fee = (FieldRec._32) obj;
            return modifiedBits - fee.$32();
        }

        @Override
        public boolean $fuzzyEquals(EventMarker<T> obj) {
            final FieldRec._32 fee = (FieldRec._32) obj;
            return modifiedBits == fee.$32();
        }

        @Override
        public int $fuzzyHashCode() {
            return modifiedBits;
        }

        @Override
        public int $fuzzyKey() {
            // Masking with 0xff keeps the key in the range 0..255.
            return BitUtil.mixInt(0, modifiedBits) & 0xff;
        }

        @Override
        public IntStack $united(EventMarker<T>... recor) {
            IntStack modes = new IntStack();
            int len = originalContent.size();
            int pos = modifiedBits;

            for (EventMarker sm : recor) {
                FieldRec._32 fee = (FieldRec._32) sm;
                // With no arguments the result is this marker's own fields. Every argument must be
                // a FieldRec._32, or the cast throws ClassCastException.
                pos |= fee.$32();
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
            // -1 goes together with $supportVersion returning false.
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
        public IntStack $intersected(EventMarker<T>... recor) {
            IntStack modes = new IntStack();
            int len = originalContent.size();
            int pos = modifiedBits;

            for (EventMarker sm : recor) {
                FieldRec._32 fee = (FieldRec._32) sm;
                // An empty argument list leaves this marker's own fields, and any argument with no
                // modifications empties the result.
                pos &= fee.$32();
            }

            for (int i = 0; i < len; i++) {
                if (((pos >> i) & 1) != 0) {
                    modes.push(i);
                }
            }
            return modes;
        }

        @Override
        public IntStack $xor(EventMarker<T>... recor) {
            IntStack modes = new IntStack();
            int len = originalContent.size();
            // first intersection modifiedBits
            int intersection = modifiedBits, union = intersection;

            for (EventMarker sm : recor) {
                final FieldRec._32 fee = (FieldRec._32) sm;
                final int b = fee.$32();
                intersection &= b;
                union |= b;
            }

            // This keeps the fields modified by at least one marker but not by all. For example,
            // 0b011 and 0b110 give intersection 0b010 and union 0b111, so the result is 0b101,
            // fields 0 and 2. With no arguments the intersection equals the union and nothing is
            // reported.
            int t = intersection ^ union;

            for (int i = 0; i < len; i++) {
                if (((t >> i) & 1l) != 0) {
                    modes.push(i);
                }
            }
            return modes;
        }

        @Override
        public IntStack $exceptIntersection(EventMarker<T>... recor) {
            IntStack modes = new IntStack();
            int len = originalContent.size();
            // first intersection modifiedBits
            int intersection = modifiedBits, orignal = intersection;

            for (EventMarker sm : recor) {
                FieldRec._32 fee = (FieldRec._32) sm;
                int b = fee.$32();
                intersection &= b;
            }

            // This reports the fields this marker modified that at least one argument did not. For
            // example, this 0b011 with argument 0b010 leaves field 0. With no arguments nothing is
            // reported.
            for (int i = 0; i < len; i++) {
                if (((orignal >> i) & 1) != 0 && ((intersection >> i) & 1) == 0) {
                    modes.push(i);
                }
            }
            return modes;
        }

        @Override
        public final int $getHashCode(Object o) {
            return o.hashCode();
        }

        @Override
        public int $length() {
            return originalContent.size();
        }

        // Copies this marker's bits onto the given contents.
        @Override
        public EventMarker $shallowDuplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return duplicateWith(maybeModified, originalContent, nowContent);
        }

    }


    /**
     * Long-backed marker for contents of at most 64 fields. Markers passed to the comparison and
     * set methods must implement FieldRec._64, and mixing them with the int marker throws
     * ClassCastException.
     */
    public static class ContentMarker64<T> extends ListenerHolder implements EventMarker<T>, FieldRec._64 {

        protected ArrayInf<T> originalContent;
        protected ArrayInf<T> nowContent;
        protected boolean maybeModified;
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
            if (!maybeModified) {
                maybeModified = true;
                super.removeUntriggered();
            }
        }

        @Override
        public long $$64() {
            return modifiedBits;
        }

        @Override
        public boolean $modifyBool(int fieldIdx, int arrIdx, boolean val) {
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
            if (val != originalContent.getDate(arrIdx)) {
                if (val instanceof EventTrigger)
                    ((EventTrigger) val).$registerListener(new EventListener(fieldIdx, arrIdx, (EventTrigger) val, this));
            }
            markProperty(fieldIdx);
            return true;
        }

        @Override
        public boolean $modifyObject(int fieldIdx, int arrIdx, Object val) {
            // Here the identity check is against nowContent, so a value that is already the
            // current object at arrIdx is not registered again.
            if (val != nowContent.getObj(arrIdx)) {
                if (val instanceof EventTrigger)
                    ((EventTrigger) val).$registerListener(new EventListener(fieldIdx, arrIdx, (EventTrigger) val, this));
            }
            markProperty(fieldIdx);
            return true;
        }

        @Override
        public boolean $modified(int fieldIdx) {
            // The fieldIdx must be 0..63, since the long shift uses its count modulo 64.
            return 0 != (modifiedBits & (1l << fieldIdx));
        }

        @Override
        public void $reset(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
            this.originalContent = originalContent;
            this.nowContent = nowContent;
            this.maybeModified = maybeModified;
            modifiedBits = 0;
        }

        @Override
        public void $modifyAll() {
            this.maybeModified = true;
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
        public boolean $contentModify(int fieldIdx, int idxOrKey, EventTrigger triger) {
            if (triger != nowContent.getObj(idxOrKey)) {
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
            // The long literal matters here: with an int 1, field 32 and above would wrap onto the
            // low bits. The field must be 0..63.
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
            return Long.bitCount(modifiedBits);
        }

        @Override
        public int $firstModifiedPos() {
            return BitUtil.bitLengthLong(modifiedBits);
        }

        @Override
        public int $lastModifiedPos() {
            return BitUtil.bitLengthLong(Long.lowestOneBit(modifiedBits));
        }

        /**
         * 完全覆盖检测
         */
        @Override
        public boolean $cover(EventMarker<T> beCovered) {
            long t = this.modifiedBits, o = ((FieldRec._64) beCovered).$$64();
            return (t | o) == o;
        }

        @Override
        public IntStack $covered(EventMarker<T> beCovered) {
            IntStack modes = new IntStack();
            int len = originalContent.size();
            long pos = modifiedBits ^ ((FieldRec._64) beCovered).$$64();

            // The size must stay within 64, since the long shift uses i modulo 64.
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
            ContentMarker64<T> c = new ContentMarker64<>(maybeModified, originalContent, nowContent);
            c.modifiedBits = modifiedBits;
            return c;
        }

        @Override
        public MarkerFactory<T> $getFactory() {
            return factory642;
        }

        @Override
        public void $destroy() {
            maybeModified = false;
            super.$destroy();
        }

        @Override
        public int $fuzzyCompareTo(EventMarker<T> obj) {
            final FieldRec._64 fee = (FieldRec._64) obj;
            final long c = modifiedBits - fee.$$64();
            // Reduces the long difference to -1, 0 or 1 so that it fits the int return type.
            return c == 0 ? 0 : c > 0 ? 1 : -1;
        }

        @Override
        public boolean $fuzzyEquals(EventMarker<T> obj) {
            final FieldRec._64 fee = (FieldRec._64) obj;
            return modifiedBits == fee.$$64();
        }

        @Override
        public int $fuzzyHashCode() {
            // The cast keeps only bits 0..31, so markers that differ only in fields 32..63 share a
            // hash code, while $fuzzyEquals still tells them apart.
            return (int) modifiedBits;
        }

        @Override
        public int $fuzzyKey() {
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
        public IntStack $united(EventMarker<T>... recor) {
            IntStack modes = new IntStack();
            int len = originalContent.size();
            long pos = modifiedBits;

            for (EventMarker sm : recor) {
                FieldRec._64 fee = (FieldRec._64) sm;
                pos |= fee.$$64();
            }

            for (int i = 0; i < len; i++) {
                if (((pos >> i) & 1l) != 0) {
                    modes.push(i);
                }
            }
            return modes;
        }

        @Override
        public IntStack $intersected(EventMarker<T>... recor) {
            IntStack modes = new IntStack();
            int len = originalContent.size();
            long pos = modifiedBits;

            for (EventMarker sm : recor) {
                FieldRec._64 fee = (FieldRec._64) sm;
                pos &= fee.$$64();
            }

            for (int i = 0; i < len; i++) {
                if (((pos >> i) & 1l) != 0) {
                    modes.push(i);
                }
            }
            return modes;
        }

        @Override
        public IntStack $xor(EventMarker<T>... recor) {
            IntStack modes = new IntStack();
            int len = originalContent.size();
            // first intersection modifiedBits
            long intersection = modifiedBits, union = intersection;

            for (EventMarker sm : recor) {
                final FieldRec._64 fee = (FieldRec._64) sm;
                final long b = fee.$$64();
                intersection &= b;
                union |= b;
            }

            // Same rule as the int version: 0b011 and 0b110 leave 0b101, and with no arguments the
            // result is empty.
            union ^= intersection;

            for (int i = 0; i < len; i++) {
                if (((union >> i) & 1l) != 0) {
                    modes.push(i);
                }
            }
            return modes;
        }

        @Override
        public IntStack $exceptIntersection(EventMarker<T>... recor) {
            IntStack modes = new IntStack();
            int len = originalContent.size();
            // first intersection modifiedBits
            long intersection = modifiedBits, orignal = intersection;

            for (EventMarker sm : recor) {
                FieldRec._64 fee = (FieldRec._64) sm;
                long b = fee.$$64();
                intersection &= b;
            }

            for (int i = 0; i < len; i++) {
                if (((orignal >> i) & 1l) != 0 && ((intersection >> i) & 1l) == 0) {
                    modes.push(i);
                }
            }
            return modes;
        }

        @Override
        public final int $getHashCode(Object o) {
            return o.hashCode();
        }

        @Override
        public int $length() {
            return originalContent.size();
        }

        // Copies this marker's bits onto the given contents.
        @Override
        public EventMarker $shallowDuplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
            return duplicateWith(maybeModified, originalContent, nowContent);
        }

    }

}
