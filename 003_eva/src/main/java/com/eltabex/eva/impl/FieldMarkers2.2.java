package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.FieldRec;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.event.EventTrigger;

import java.util.Date;

/*
 * Tracks which properties of a bean have changed, using one bit per property.
 * Holds the 192-bit marker variant and the factory that creates it.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class FieldMarkers2 implements MarkerFactoryProvider {
   /*======================= 192 bits recorder =============================*/
   protected static final MarkerFactory altFactory192 = new MarkerFactoryBase() {
     // Every marker it creates is 192-bit, and each reports this same shared factory through
     // $getFactory.
     @Override
     public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
       return new Marker192(maybeModified, originalContent, nowContent);
     }
   };

   public static abstract class MarkerFactoryBase<T> implements MarkerFactory<T> {
     @Override
     public EventMarker<T> getInstance(ArrayInf<T> content, ArrayInf<T> nowContent) {
       // The two-argument form always starts the marker as not maybe-modified.
       return getInstance(false, content, nowContent);
     }
   }

   /**
    * Keeps one bit per property in three words: modifiedMask for 0-63, bits64 for 64-127 and
    * highBits for 128-191.
    */
   public static class Marker192<T> extends LongBitMarker128<T> implements FieldRec._192 {
     protected long highBits;

     public Marker192(boolean modified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
       super(modified, originalContent, nowContent);
     }

     @Override
     public final long $$192() {
       return highBits;
     }

     @Override
     public boolean $modified(final int propertyIndex) {
       // The index must be below 192. Java uses only the low six bits of a long shift distance, so
       // 192 would read bit 0 of highBits.
       if (propertyIndex < 64) {
         return 0L != (this.modifiedMask & (1L << propertyIndex));
       }
       else if (propertyIndex < 128) {
         return 0L != (this.bits64 & (1L << (propertyIndex - 64)));
       }
       else {
         return 0L != (this.highBits & (1L << (propertyIndex - 128)));
       }
     }

     @Override
     public void $reset(boolean modified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
       this.originalContent = originalContent;
       maybeModified = modified;
       modifiedMask = 0L;
       this.bits64 = 0L;
       // Clears all three words, so no earlier marks survive a reset.
       this.highBits = 0L;
     }

     @Override
     public void $modifyAll() {
       maybeModified = true;
       modifiedMask = 0xFFFFFFFFFFFFFFFFL;
       this.bits64 = 0xFFFFFFFFFFFFFFFFL;
       // Sets all 192 bits, even past the property count, so $modifications then returns 192. The
       // listing methods trim the high word by size.
       this.highBits = 0xFFFFFFFFFFFFFFFFL;
     }

     @Override
     protected void markModified(int index) {
       if (index < 64)
         this.modifiedMask |= (1L << index);
       else if (index < 128)
         this.bits64 |= (1L << (index - 64));
       else
         this.highBits |= (1L << (index - 128));
       // Runs only after the bit is set, on every branch.
       removeUntriggered();
     }

     @Override
     public int $modifications() {
       int count = 0;
       count += Long.bitCount(this.modifiedMask);
       count += Long.bitCount(this.bits64);
       count += Long.bitCount(this.highBits);
       return count;
     }

     @Override
     public int $firstModifiedPos() {
       // Checks the highest word first and adds that word's offset. An all-zero word gives 0 and
       // falls through.
       int pos = BitUtil.bitLengthLong(highBits);
       if (pos != 0) {
         return 128 + pos;
       }
       pos = BitUtil.bitLengthLong(bits64);
       if (pos != 0) {
         return 64 + pos;
       }
       return BitUtil.bitLengthLong(modifiedMask);
     }

     @Override
     public int $lastModifiedPos() {
       // Long.lowestOneBit isolates the lowest set bit, so the lowest word is checked first. Zero
       // when nothing is marked.
       int pos = BitUtil.bitLengthLong(Long.lowestOneBit(modifiedMask));
       if (pos != 0) {
         return pos;
       }
       else {
         pos = BitUtil.bitLengthLong(Long.lowestOneBit(bits64));
         if (pos != 0) {
           return 64 + pos;
         }
         else {
           pos = BitUtil.bitLengthLong(Long.lowestOneBit(highBits));
           if (pos != 0) {
             return 128 + pos;
           }
           return pos;
         }
       }
     }

     @Override
     public boolean $cover(EventMarker<T> recorder) {
       long m1 = this.modifiedMask;
       long m2 = this.bits64;
       long m3 = this.highBits;
       // The recorder must implement FieldRec._192, or the cast throws ClassCastException.
       FieldRec._192 other = (FieldRec._192) recorder;
       long om1 = other.$$64();
       long om2 = other.$$128();
       long om3 = other.$$192();
       // True when every bit set here is also set in the other, so this set is a subset of it.
       if ((m1 | om1) == om1 && (m2 | om2) == om2 && (m3 | om3) == om3) {
         return true;
       }
       return false;
     }

     @Override
     public IntStack $covered(EventMarker<T> recorder) {
       IntStack stack = new IntStack();
       // Only the low six bits of the size bound the high-word scan. For example, size 150 & 63 =
       // 22 scans properties 128-149.
       int size = this.originalContent.size() & 0x3F;
       // XOR keeps the positions where the two markers differ.
       long m1 = this.modifiedMask ^ ((FieldRec._192) recorder).$$64();
       long m2 = this.bits64 ^ ((FieldRec._192) recorder).$$128();
       long m3 = this.highBits ^ ((FieldRec._192) recorder).$$192();
       for (int i = 0; i < 64; i++) {
         if ((m1 >> i & 1) != 0) {
           stack.push(i);
         }
         if ((m2 >> i & 1) != 0) {
           // Because i < 64, i | 0x40 equals i + 64 and i | 0x80 equals i + 128.
           stack.push(i | 0x40);
         }
       }
       for (int i = 0; i < size; i++) {
         if ((m3 >> i & 1) != 0) {
           stack.push(i | 0x80);
         }
       }
       return stack;
     }

     @Override
     public IntStack $modified() {
       IntStack stack = new IntStack();
       final int size = originalContent.size() & 0x3F;

       final long m1 = this.modifiedMask;
       final long m2 = this.bits64;
       final long m3 = this.highBits;

       for (int i = 0; i < 64; i++) {
         if ((m1 >> i & 1) != 0) {
           stack.push(i);
         }
         if ((m2 >> i & 1) != 0) {
           stack.push(i | 0x40);
         }
       }
       for (int i = 0; i < size; i++) {
         if ((m3 >> i & 1) != 0) {
           stack.push(i | 0x80);
         }
       }
       return stack;
     }

     @Override
     public IntStack $united(EventMarker<T>... recorders) {
       IntStack stack = new IntStack();
       int size = originalContent.size() & 0x3F;

       long m1 = this.modifiedMask;
       long m2 = this.bits64;
       long m3 = this.highBits;

       // With no recorders, this marker's own bits are listed.
       for (EventMarker<T> recorder : recorders) {
         FieldRec._192 r = (FieldRec._192) recorder;
         m1 |= r.$$64();
         m2 |= r.$$128();
         m3 |= r.$$192();
       }

       for (int i = 0; i < 64; i++) {
         if ((m1 >> i & 1) != 0) {
           stack.push(i);
         }
         if ((m2 >> i & 1) != 0) {
           stack.push(i | 0x40);
         }
       }
       for (int i = 0; i < size; i++) {
         if ((m3 >> i & 1) != 0) {
           stack.push(i | 0x80);
         }
       }

       return stack;
     }

     @Override
     public IntStack $intersected(EventMarker<T>... recorders) {
       IntStack stack = new IntStack();
       int size = originalContent.size() & 0x3F;

       long m1 = this.modifiedMask;
       long m2 = this.bits64;
       long m3 = this.highBits;

       for (EventMarker<T> recorder : recorders) {
         FieldRec._192 r = (FieldRec._192) recorder;
         m1 &= r.$$64();
         m2 &= r.$$128();
         m3 &= r.$$192();
       }

       for (int i = 0; i < 64; i++) {
         if ((m1 >> i & 1) != 0) {
           stack.push(i);
         }
         if ((m2 >> i & 1) != 0) {
           stack.push(i | 0x40);
         }
       }
       for (int i = 0; i < size; i++) {
         if ((m3 >> i & 1) != 0) {
           stack.push(i | 0x80);
         }
       }

       return stack;
     }

     @Override
     public IntStack $xor(EventMarker<T>... recorders) {
       IntStack stack = new IntStack();
       int size = originalContent.size() & 0x3F;

       long m1 = this.modifiedMask;
       long m2 = this.bits64;
       long m3 = this.highBits;
       long u1 = m1;
       long u2 = m2;
       long u3 = m3;

       for (EventMarker<T> recorder : recorders) {
         FieldRec._192 r = (FieldRec._192) recorder;
         long m11 = r.$$64();
         long m12 = r.$$128();
         long m13 = r.$$192();
         m1 &= m11;
         m2 &= m12;
         m3 &= m13;
         u1 |= m11;
         u2 |= m12;
         u3 |= m13;
       }

       // Intersection XOR union leaves the bits set in some markers but not all. For example,
       // {1,2} and {2,3} give {1,3}.
       m1 ^= u1;
       m2 ^= u2;
       m3 ^= u3;
       for (int i = 0; i < 64; i++) {
         if ((m1 >> i & 1) != 0) {
           stack.push(i);
         }
         if ((m2 >> i & 1) != 0) {
           stack.push(i | 0x40);
         }
       }
       for (int i = 0; i < size; i++) {
         if ((m3 >> i & 1) != 0) {
           stack.push(i | 0x80);
         }
       }

       return stack;
     }

     @Override
     public IntStack $exceptIntersection(EventMarker<T>... recorders) {
       IntStack stack = new IntStack();
       int size = originalContent.size() & 0x3F;

       long m1 = this.modifiedMask;
       long m2 = this.bits64;
       long m3 = this.highBits;
       long u1 = m1;
       long u2 = m2;
       long u3 = m3;

       // With no recorders the intersection equals this marker's own bits, so nothing is listed.
       for (EventMarker<T> recorder : recorders) {
         FieldRec._192 r = (FieldRec._192) recorder;
         m1 &= r.$$64();
         m2 &= r.$$128();
         m3 &= r.$$192();
       }

       for (int i = 0; i < 64; i++) {
         // Lists bits set here that are not shared by every recorder.
         if ((u1 >> i & 1) != 0 && (m1 >> i & 1) == 0) {
           stack.push(i);
         }
         if ((u2 >> i & 1) != 0 && (m2 >> i & 1) == 0) {
           stack.push(i | 0x40);
         }
       }
       for (int i = 0; i < size; i++) {
         if ((u3 >> i & 1) != 0 && (m3 >> i & 1) == 0) {
           stack.push(i | 0x80);
         }
       }
       return stack;
     }

     @Override
     public int $fuzzyCompareTo(EventMarker<T> recorder) {
       FieldRec._192 r2 = (FieldRec._192) recorder;
       // Compares the lowest word first and uses only the sign of each difference.
       long diff = this.modifiedMask - r2.$$64();
       if (diff != 0) {
         return diff > 0 ? (int) 1 : -1;
       }
       diff = this.bits64 - r2.$$128();
       if (diff != 0) {
         return diff > 0 ? (int) 1 : -1;
       }
       diff = this.highBits - r2.$$192();
       if (diff == 0) {
         return 0;
       }
       else {
         return diff > 0 ? (int) 1 : -1;
       }
     }

     @Override
     public boolean $fuzzyEquals(EventMarker<T> recorder) {
       FieldRec._192 r2 = (FieldRec._192) recorder;
       return this.modifiedMask == r2.$$64() && this.bits64 == r2.$$128() && this.highBits == r2.$$192();
     }

     @Override
     public int $fuzzyHashCode() {
       // The sum of the three words is truncated to its low 32 bits.
       return (int) (this.modifiedMask + this.bits64 + this.highBits);
     }

     @Override
     public int $fuzzyKey() {
       int key = 0;
       key = BitUtil.mixLong(key, this.modifiedMask);
       key = BitUtil.mixLong(key, this.bits64);
       key = BitUtil.mixLong(key, this.highBits);
       // Keeps the key in the range 0-255.
       key = key & 0xff;
       return key;
     }

     public Marker192<T> duplicate(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
       // The copy takes the given contents and flag but this marker's three bit words.
       Marker192 r = new Marker192<>(maybeModified, originalContent, nowContent);
       r.modifiedMask = this.modifiedMask;
       r.bits64 = this.bits64;
       r.highBits = this.highBits;
       return r;
     }

     @Override
     public boolean $modifyDate(int index, int modCount, Date date) {
       // The date and modCount are ignored. The index is always marked and true is returned.
       markModified(index);
       return true;
     }

     @Override
     public boolean $modifyObject(int index, int modCount, Object obj) {
       markModified(index);
       return true;
     }

     @Override
     public boolean $contentModify(int propIndex, int modCount, EventTrigger trigger) {
       // Never marks anything and always reports no change.
       return false;
     }

     @Override
     public MarkerFactory<T> $getFactory() {
       return FieldMarkers2.altFactory192;
     }

     @Override
     public LongBitMarker128 copyState(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
       return duplicate(maybeModified, originalContent, nowContent);
     }

     @Override
     public LongBitMarker copyLong(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
       return duplicate(maybeModified, originalContent, nowContent);
     }

     @Override
     public EventMarker $shallowDuplicate(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
       return duplicate(maybeModified, originalContent, nowContent);
     }
   }
}
