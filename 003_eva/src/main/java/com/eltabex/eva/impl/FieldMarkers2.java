/*
 * Tracks which numbered properties of a record have been changed, one bit per property, in 64-bit
 * words. Marker192 adds a third word (properties 128 to 191) to the two it inherits, and
 * BitFieldRecord adds a fourth (192 to 255). Writes arrive through $modifyDate or $modifyObject,
 * which set the property's bit in markModified and then call removeUntriggered. Queries read the
 * words back as counts, positions or IntStack lists. The set methods combine this record's words
 * with other records' words read through the $$64 to $$256 accessors, so every argument must
 * implement the matching FieldRec interface or the cast throws.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.FieldRec;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.event.EventTrigger;
import com.eltabex.eva.imp.MarkerFactories.LongBitMarker;
import com.eltabex.eva.imp.MarkerFactories.LongBitMarker128;

import java.util.Date;

/**
 * Implementations for field modification tracking records.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class FieldMarkers2 {

	
	/**
	 * Creates BitFieldRecord instances. The two-argument getInstance inherited from
	 * MarkerFactoryBase reaches this method with false, and BitFieldRecord.$getFactory returns
	 * this object.
	 */
	protected static final MarkerFactory altFactory256 = new MarkerFactoryBase() {

		@Override
		public EventMarker getInstance(boolean max, ArrayInf content, ArrayInf nowContent) {
			return new BitFieldRecord<>(max, content, nowContent);
		}
	};
	
	/**
	 * Supplies the two-argument getInstance by forwarding to the three-argument form with false,
	 * so subclasses implement only the three-argument version.
	 */
	public static abstract class MarkerFactoryBase<T> implements MarkerFactory<T> {
		
		@Override
		public EventMarker<T> getInstance(ArrayInf<T> content, ArrayInf<T> nowContent) {
			return getInstance(false, content, nowContent);
		}
	}
	
	
	/**
	 * Adds a fourth word, so indexes 0 to 255 each map to one bit. For example, index 200 is bit 8
	 * of bitGroup3.
	 */
	public static class BitFieldRecord<T> extends Marker192<T> implements FieldRec._256 {
		/**
		 * Bits for properties 192 to 255; bit i stands for property 192 + i. It is cleared by
		 * $reset, filled by $modifyAll and carried over by copy.
		 */
		protected long bitGroup3;
		
		public BitFieldRecord(boolean maxSize, ArrayInf<T> content, ArrayInf<T> nowContent) {
			super(maxSize, content, nowContent);
		}
		
		@Override
		public final long $$256() {
			return bitGroup3;
		}
		
		@Override
		public boolean $modified(int prop) {
			if (prop < 128) {
				if (prop < 64) {
					return 0L != (modifiedMask & (1L << prop));
				} else {
					return 0L != (bits64 & (1L << (prop - 64)));
				}
			} else if (prop < 192) {
				return 0L != (highBits & (1L << (prop - 128)));
			} else {
				return 0L != (bitGroup3 & (1L << (prop - 192)));
			}
		}
		
		@Override
		public void $reset(boolean max, ArrayInf<T> content, ArrayInf<T> nowContent) {
			originalContent = content;
			maybeModified = max;
			modifiedMask = 0;
			bits64 = 0;
			highBits = 0;
			bitGroup3 = 0;
		}
		
		@Override
		public void $modifyAll() {
			maybeModified = true;
			modifiedMask = 0xFFFFFFFFFFFFFFFFL;
			bits64 = 0xFFFFFFFFFFFFFFFFL;
			highBits = 0xFFFFFFFFFFFFFFFFL;
			bitGroup3 = 0xFFFFFFFFFFFFFFFFL;
		}
		
		@Override
		protected void markModified(int prop) {
			if (prop < 128) {
				if (prop < 64) {
					modifiedMask |= (1L << prop);
				} else {
					bits64 |= (1L << (prop - 64));
				}
			} else if (prop < 192) {
				highBits |= (1L << (prop - 128));
			} else {
				bitGroup3 |= (1L << (prop - 192));
			}
			// Runs after the bit is set, so removeUntriggered sees the new mark.
			removeUntriggered();
		}
		
		@Override
		public int $modifications() {
			return Long.bitCount(modifiedMask) +
				Long.bitCount(bits64) +
				Long.bitCount(highBits) +
				Long.bitCount(bitGroup3);
		}
		
		@Override
		public int $firstModifiedPos() {
			int lo = BitUtil.bitLengthLong(bitGroup3);
			if (lo != 0) {
				return lo + 192;
			} else {
				lo = BitUtil.bitLengthLong(highBits);
				if (lo != 0) {
					return lo + 128;
				} else {
					lo = BitUtil.bitLengthLong(bits64);
					if (lo != 0) {
						return lo + 64;
					} else {
						return BitUtil.bitLengthLong(modifiedMask);
					}
				}
			}
		}
		
		@Override
		public int $lastModifiedPos() {
			int lo = BitUtil.bitLengthLong(Long.lowestOneBit(modifiedMask));
			if (lo != 0) {
				return lo;
			} else {
				lo = BitUtil.bitLengthLong(Long.lowestOneBit(bits64));
				if (lo != 0) {
					return lo + 64;
				} else {
					lo = BitUtil.bitLengthLong(Long.lowestOneBit(highBits));
					if (lo != 0) {
						return lo + 128;
					} else {
						lo = BitUtil.bitLengthLong(Long.lowestOneBit(bitGroup3));
						return lo != 0 ? lo + 192 : lo;
					}
				}
			}
		}
		
		@Override
		public boolean $cover(EventMarker<T> rec) {
			long m = modifiedMask; // local
			long a = bits64; // local
			long b = highBits; // local
			long c = bitGroup3; // local
			FieldRec._256 ot = (FieldRec._256)rec;
			long mc = ot.$$64();
			long ac = ot.$$128();
			long bc = ot.$$192();
			long cc = ot.$$256();
			return (m | mc) == mc && (a | ac) == ac && (b | bc) == bc && (c | cc) == cc;
		}
		
		@Override
		public IntStack $covered(EventMarker<T> rec) {
			IntStack stack = new IntStack();
			// Only the fourth-word positions below the size are listed. A size of 200 gives 8, so
			// positions 192 to 199; a size of 256 gives 64.
			int len = (originalContent.size() - 1 & 63) + 1;
			
			long m = modifiedMask ^ ((FieldRec._256)rec).$$64(); // local
			long a = bits64 ^ ((FieldRec._256)rec).$$128(); // local
			long b = highBits ^ ((FieldRec._256)rec).$$192(); // local
			long c = bitGroup3 ^ ((FieldRec._256)rec).$$256(); // local
			
			// One pass handles the three full words together, so positions are pushed interleaved
			// (i, i|64, i|128) and not in ascending order. Fourth-word positions come last.
			for (int i = 0; i < 64; ++i) {
				if (((m >> i) & 1) != 0) {
					stack.push(i);
				}
				if (((a >> i) & 1) != 0) {
					stack.push(i | 64);
				}
				if (((b >> i) & 1) != 0) {
					stack.push(i | 128);
				}
			}
			for (int i = 0; i < len; ++i) {
				if (((c >> i) & 1) != 0) {
					stack.push(i | 192);
				}
			}
			return stack;
		}
		
		@Override
		public IntStack $modified() {
			IntStack stack = new IntStack();
			int len = (originalContent.size() - 1 & 63) + 1;
			
			long m = modifiedMask; // local
			long a = bits64; // local
			long b = highBits; // local
			long c = bitGroup3; // local
			
			for (int i = 0; i < 64; ++i) {
				if (((m >> i) & 1) != 0) {
					stack.push(i);
				}
				if (((a >> i) & 1) != 0) {
					stack.push(i | 64);
				}
				if (((b >> i) & 1) != 0) {
					stack.push(i | 128);
				}
			}
			for (int i = 0; i < len; ++i) {
				if (((c >> i) & 1) != 0) {
					stack.push(i | 192);
				}
			}
			return stack;
		}
		
		@Override
		public IntStack $united(EventMarker<T>... ar) {
			IntStack stack = new IntStack();
			int len = (originalContent.size() - 1 & 63) + 1;
			
			long m = modifiedMask; // local
			long a = bits64; // local
			long b = highBits; // local
			long c = bitGroup3; // local
			
			for (int p = 0, len2 = ar.length; p < len2; ++p) {
				FieldRec._256 ot = (FieldRec._256)ar[p];
				m = m | ot.$$64();
				a = a | ot.$$128();
				b = b | ot.$$192();
				c = c | ot.$$256();
			}
			for (int i = 0; i < 64; ++i) {
				if (((m >> i) & 1) != 0) {
					stack.push(i);
				}
				if (((a >> i) & 1) != 0) {
					stack.push(i | 64);
				}
				if (((b >> i) & 1) != 0) {
					stack.push(i | 128);
				}
			}
			for (int i = 0; i < len; ++i) {
				if (((c >> i) & 1) != 0) {
					stack.push(i | 192);
				}
			}
			return stack;
		}
		
		@Override
		public IntStack $intersected(EventMarker<T>... ar) {
			IntStack stack = new IntStack();
			int len = (originalContent.size() - 1 & 63) + 1;
			
			long m = modifiedMask; // local
			long a = bits64; // local
			long b = highBits; // local
			long c = bitGroup3; // local
			
			for (int p = 0, len2 = ar.length; p < len2; ++p) {
				FieldRec._256 ot = (FieldRec._256)ar[p];
				m = m & ot.$$64();
				a = a & ot.$$128();
				b = b & ot.$$192();
				c = c & ot.$$256();
			}
			for (int i = 0; i < 64; ++i) {
				if (((m >> i) & 1) != 0) {
					stack.push(i);
				}
				if (((a >> i) & 1) != 0) {
					stack.push(i | 64);
				}
				if (((b >> i) & 1) != 0) {
					stack.push(i | 128);
				}
			}
			for (int i = 0; i < len; ++i) {
				if (((c >> i) & 1) != 0) {
					stack.push(i | 192);
				}
			}
			return stack;
		}
		
		@Override
		public IntStack $xor(EventMarker<T>... ar) {
			IntStack stack = new IntStack();
			int len = (originalContent.size() - 1 & 63) + 1;
			
			long m = modifiedMask; // local
			long a = bits64; // local
			long b = highBits; // local
			long c = bitGroup3; // local
			
			long mMask = m; // local
			long aMask = a; // local
			long bMask = b; // local
			long cMask = c; // local
			
			for (int p = 0, len2 = ar.length; p < len2; ++p) {
				FieldRec._256 ot = (FieldRec._256)ar[p];
				long nMask = ot.$$64();
				long oMask = ot.$$128();
				long pMask = ot.$$192();
				long qMask = ot.$$256();
				
				m = m & nMask;
				a = a & oMask;
				b = b & pMask;
				c = c & qMask;
				
				mMask = mMask | nMask;
				aMask = aMask | oMask;
				bMask = bMask | pMask;
				cMask = cMask | qMask;
			}
			// Every bit in the AND is also in the OR, so the XOR removes exactly the positions
			// shared by all records.
			m = m ^ mMask;
			a = a ^ aMask;
			b = b ^ bMask;
			c = c ^ cMask;
			
			for (int i = 0; i < 64; ++i) {
				if (((m >> i) & 1) != 0) {
					stack.push(i);
				}
				if (((a >> i) & 1) != 0) {
					stack.push(i | 64);
				}
				if (((b >> i) & 1) != 0) {
					stack.push(i | 128);
				}
			}
			for (int i = 0; i < len; ++i) {
				if (((c >> i) & 1) != 0) {
					stack.push(i | 192);
				}
			}
			return stack;
		}
		
		@Override
		public IntStack $exceptIntersection(EventMarker<T>... ar) {
			IntStack stack = new IntStack();
			int len = (originalContent.size() - 1 & 63) + 1;
			
			long m = modifiedMask; // local
			long a = bits64; // local
			long b = highBits; // local
			long c = bitGroup3; // local
			
			long mMask = m; // local
			long aMask = a; // local
			long bMask = b; // local
			long cMask = c; // local

			for (int p = 0, len2 = ar.length; p < len2; ++p) {
				FieldRec._256 ot = (FieldRec._256)ar[p];
				long nMask = ot.$$64();
				long oMask = ot.$$128();
				long pMask = ot.$$192();
				long qMask = ot.$$256();
				
				m = m & nMask;
				a = a & oMask;
				b = b & pMask;
				c = c & qMask;
			}
			for (int i = 0; i < 64; ++i) {
				// A position is pushed when this record marks it but the running AND has lost it.
				if (((mMask >> i) & 1) != 0 && ((m >> i) & 1) == 0) {
					stack.push(i);
				}
				if (((aMask >> i) & 1) != 0 && ((a >> i) & 1) == 0) {
					stack.push(i | 64);
				}
				if (((bMask >> i) & 1) != 0 && ((b >> i) & 1) == 0) {
					stack.push(i | 128);
				}
			}
			for (int i = 0; i < len; ++i) {
				if (((cMask >> i) & 1) != 0 && ((c >> i) & 1) == 0) {
					stack.push(i | 192);
				}
			}
			return stack;
		}
		
		@Override
		public int $fuzzyCompareTo(EventMarker<T> rec) {
			FieldRec._256 ot = (FieldRec._256)rec;
			long dif = Long.compare(modifiedMask, ot.$$64());
			if (dif != 0) {
				return dif > 0 ? 1 : -1;
			}
			dif = Long.compare(bits64, ot.$$128());
			if (dif != 0) {
				return dif > 0 ? 1 : -1;
			}
			dif = Long.compare(highBits, ot.$$192());
			if (dif != 0) {
				return dif > 0 ? 1 : -1;
			}
			dif = Long.compare(bitGroup3, ot.$$256());
			return dif == 0 ? 0 : (dif > 0 ? 1 : -1);
		}
		
		@Override
		public boolean $fuzzyEquals(EventMarker<T> rec) {
			FieldRec._256 ot = (FieldRec._256)rec;
			return modifiedMask == ot.$$64() && bits64 == ot.$$128() && highBits == ot.$$192() && bitGroup3 == ot.$$256();
		}
		
		@Override
		public int $fuzzyHashCode() {
			return (int)(modifiedMask + bits64 + highBits + bitGroup3);
		}
		
		@Override
		public int $fuzzyKey() {
			int res = 0;
			res = BitUtil.mixLong(res, modifiedMask);
			res = BitUtil.mixLong(res, bits64);
			res = BitUtil.mixLong(res, highBits);
			res = BitUtil.mixLong(res, bitGroup3);
			return res & 0xFF;
		}
		
		/**
		 * Builds a record on the given content and copies the four words over. maybeModified comes
		 * from max, not from this record, and removeUntriggered is not run.
		 */
		public BitFieldRecord<T> copy(boolean max, ArrayInf<T> content, ArrayInf<T> nowContent) {
			BitFieldRecord res = new BitFieldRecord<>(max, content, nowContent);
			res.modifiedMask = modifiedMask;
			res.bits64 = bits64;
			res.highBits = highBits;
			res.bitGroup3 = bitGroup3;
			return res;
		}
		
		@Override
		public boolean $modifyDate(int prop, int index, Date date) {
			markModified(prop);
			return true;
		}
		
		@Override
		public boolean $modifyObject(int prop, int index, Object object) {
			markModified(prop);
			return true;
		}
		
		@Override
		public boolean $contentModify(int prop, int index, EventTrigger modifier) {
			return false;
		}


		@Override
		public MarkerFactory<T> $getFactory() {
			return FieldMarkers2.altFactory256;
		}

		@Override
		public Marker192 duplicate(boolean max, ArrayInf content, ArrayInf nowContent) {
			return copy(max, content, nowContent);
		}

		@Override
		public LongBitMarker128 copyLongState(boolean max, ArrayInf content, ArrayInf nowContent) {
			return copy(max, content, nowContent);
		}

		@Override
		public LongBitMarker copyLong(boolean max, ArrayInf content, ArrayInf nowContent) {
			return copy(max, content, nowContent);
		}
		
		@Override
		public EventMarker $shallowDuplicate(boolean max, ArrayInf content, ArrayInf nowContent) {
			return copy(max, content, nowContent);
		}
	}

    // ---- merged from FieldMarkers2.2.java ----

   /*======================= 192 bits recorder =============================*/
   protected static final MarkerFactory altFactory192 = new MarkerFactoryBase() {
     // Creates Marker192 records. The inherited two-argument getInstance passes false as
     // maybeModified.
     @Override
     public EventMarker getInstance(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
       return new Marker192(maybeModified, originalContent, nowContent);
     }
   };


   /**
    * Adds highBits to modifiedMask and bits64, the words it inherits, covering indexes up to 191.
    */
   public static class Marker192<T> extends LongBitMarker128<T> implements FieldRec._192 {
     /**
      * Bits for properties 128 to 191; bit i stands for property 128 + i.
      */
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
       this.highBits = 0L;
     }

     @Override
     public void $modifyAll() {
       maybeModified = true;
       modifiedMask = 0xFFFFFFFFFFFFFFFFL;
       this.bits64 = 0xFFFFFFFFFFFFFFFFL;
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
       FieldRec._192 other = (FieldRec._192) recorder;
       long om1 = other.$$64();
       long om2 = other.$$128();
       long om3 = other.$$192();
       if ((m1 | om1) == om1 && (m2 | om2) == om2 && (m3 | om3) == om3) {
         return true;
       }
       return false;
     }

     @Override
     public IntStack $covered(EventMarker<T> recorder) {
       IntStack stack = new IntStack();
       // The size bounds the high-word scan. For example, size 150 gives
       // 22 and scans properties 128-149.
       int size = (this.originalContent.size() - 1 & 0x3F) + 1;
       long m1 = this.modifiedMask ^ ((FieldRec._192) recorder).$$64();
       long m2 = this.bits64 ^ ((FieldRec._192) recorder).$$128();
       long m3 = this.highBits ^ ((FieldRec._192) recorder).$$192();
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
     public IntStack $modified() {
       IntStack stack = new IntStack();
       final int size = (originalContent.size() - 1 & 0x3F) + 1;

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
       int size = (originalContent.size() - 1 & 0x3F) + 1;

       long m1 = this.modifiedMask;
       long m2 = this.bits64;
       long m3 = this.highBits;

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
       int size = (originalContent.size() - 1 & 0x3F) + 1;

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
       int size = (originalContent.size() - 1 & 0x3F) + 1;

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
       int size = (originalContent.size() - 1 & 0x3F) + 1;

       long m1 = this.modifiedMask;
       long m2 = this.bits64;
       long m3 = this.highBits;
       long u1 = m1;
       long u2 = m2;
       long u3 = m3;

       for (EventMarker<T> recorder : recorders) {
         FieldRec._192 r = (FieldRec._192) recorder;
         m1 &= r.$$64();
         m2 &= r.$$128();
         m3 &= r.$$192();
       }

       for (int i = 0; i < 64; i++) {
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
       long diff = Long.compare(this.modifiedMask, r2.$$64());
       if (diff != 0) {
         return diff > 0 ? 1 : -1;
       }
       diff = Long.compare(this.bits64, r2.$$128());
       if (diff != 0) {
         return diff > 0 ? 1 : -1;
       }
       diff = Long.compare(this.highBits, r2.$$192());
       if (diff == 0) {
         return 0;
       }
       else {
         return diff > 0 ? 1 : -1;
       }
     }

     @Override
     public boolean $fuzzyEquals(EventMarker<T> recorder) {
       FieldRec._192 r2 = (FieldRec._192) recorder;
       return this.modifiedMask == r2.$$64() && this.bits64 == r2.$$128() && this.highBits == r2.$$192();
     }

     @Override
     public int $fuzzyHashCode() {
       return (int) (this.modifiedMask + this.bits64 + this.highBits);
     }

     @Override
     public int $fuzzyKey() {
       int key = 0;
       key = BitUtil.mixLong(key, this.modifiedMask);
       key = BitUtil.mixLong(key, this.bits64);
       key = BitUtil.mixLong(key, this.highBits);
       key = key & 0xff;
       return key;
     }

     /**
      * New Marker192 on the given content with the three words copied; maybeModified comes from
      * the argument. BitFieldRecord overrides this with its own copy.
      */
     public Marker192<T> duplicate(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
       Marker192 r = new Marker192<>(maybeModified, originalContent, nowContent);
       r.modifiedMask = this.modifiedMask;
       r.bits64 = this.bits64;
       r.highBits = this.highBits;
       return r;
     }

     @Override
     public boolean $modifyDate(int index, int modCount, Date date) {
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
       return false;
     }

     @Override
     public MarkerFactory<T> $getFactory() {
       return FieldMarkers2.altFactory192;
     }

     @Override
     public LongBitMarker128 copyLongState(boolean maybeModified, ArrayInf originalContent, ArrayInf nowContent) {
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
