/*
 * Chooses and builds fixed-width event markers that keep one bit per field, set when $modify
 * stores a reference other than the one in the marker's values array. getFactory picks a factory
 * from the field count and PlatformInfo.is64Bit: on 64-bit platforms it returns the Wide markers
 * built on the LongMarker bases, and elsewhere the markers built on the IntMarker bases. Each
 * factory's getInstance constructs a fresh marker of its width. Each marker's $getFactory points
 * back to that factory, and each of its copy paths goes through one private copyFields that
 * carries the bit words to a new marker.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.event.EventTrigger;
import com.eltabex.eva.impl.BitMarkers.IntMarker128;
import com.eltabex.eva.impl.BitMarkers.IntMarker160;
import com.eltabex.eva.impl.BitMarkers.IntMarker192;
import com.eltabex.eva.impl.BitMarkers.IntMarker224;
import com.eltabex.eva.impl.BitMarkers.IntMarker256;
import com.eltabex.eva.impl.BitMarkers.IntMarker32;
import com.eltabex.eva.impl.BitMarkers.IntMarker64;
import com.eltabex.eva.impl.BitMarkers.IntMarker96;
import com.eltabex.eva.impl.BitMarkers.LongMarker128;
import com.eltabex.eva.impl.BitMarkers.LongMarker192;
import com.eltabex.eva.impl.BitMarkers.LongMarker256;
import com.eltabex.eva.impl.BitMarkers.LongMarker64;
import com.eltabex.eva.impl.MarkerSupport.AbstractMarkerFactory;
import com.eltabex.eva.impl.MarkerSupport.IntBits128;
import com.eltabex.eva.impl.MarkerSupport.IntBits160;
import com.eltabex.eva.impl.MarkerSupport.IntBits192;
import com.eltabex.eva.impl.MarkerSupport.IntBits224;
import com.eltabex.eva.impl.MarkerSupport.IntBits256;
import com.eltabex.eva.impl.MarkerSupport.IntBits32;
import com.eltabex.eva.impl.MarkerSupport.IntBits64;
import com.eltabex.eva.impl.MarkerSupport.IntBits96;
import com.eltabex.eva.impl.MarkerSupport.LongBits128;
import com.eltabex.eva.impl.MarkerSupport.LongBits192;
import com.eltabex.eva.impl.MarkerSupport.LongBits256;
import com.eltabex.eva.impl.MarkerSupport.LongBits64;
import com.eltabex.eva.marker.EventMarker;

/**
 * Holds no instance state; every factory it returns is a shared static field, so repeated calls
 * with the same count return the same factory object.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class SizedMarkerFactories implements FactoryProvider {

  private static final FactoryProvider instance = new SizedMarkerFactories();

  private static FactoryProvider sharedInstance() {
    return instance;
  }

  private SizedMarkerFactories() {}

  // picks the smallest marker able to hold the given number of fields
  @Override
  public final MarkerFactory getFactory(final int maxEventFields) {
    // Limits rise in steps of 64 on 64-bit platforms and 32 elsewhere. A count of 100 gives
    // wideFactory128 on 64-bit (over 64, not over 128) and factory128 elsewhere (over 96, not over
    // 128). Counts of zero or below get the smallest factory, because only upper bounds are
    // tested.
    if (PlatformInfo.is64Bit) {
      if (maxEventFields <= 64) return wideFactory64;
      if (maxEventFields <= 128) return wideFactory128;
      if (maxEventFields <= 192) return wideFactory192;
      if (maxEventFields <= 256) return wideFactory256;
    } else {
      if (maxEventFields <= 32) return factory32;
      if (maxEventFields <= 64) return factory64;
      if (maxEventFields <= 96) return factory96;
      if (maxEventFields <= 128) return factory128;
      if (maxEventFields <= 160) return factory160;
      if (maxEventFields <= 192) return factory192;
      if (maxEventFields <= 224) return factory224;
      if (maxEventFields <= 256) return factory256;
    }

    // Reached only when the count is above 256 on either branch, since no marker here has more
    // than 256 bits.
    throw new IllegalArgumentException("[mUlSr1013]");
  }

  /**
   * Smallest width on non-64-bit platforms, for up to 32 fields. Like every factory below, it is
   * stateless and builds a new marker per call, passing dup and events straight to the
   * constructor.
   */
  protected static final MarkerFactory factory32 = new AbstractMarkerFactory() {
    @Override
    public final EventMarker getInstance(final boolean dup, final Object[] events) {
      return new Marker32(dup, events);
    }
  };

  /**
   * Chosen on non-64-bit platforms for 33 to 64 fields; its markers carry the two words bits0 and
   * bits1.
   */
  protected static final MarkerFactory factory64 = new AbstractMarkerFactory() {
        @Override
        public final EventMarker getInstance(final boolean dup, final Object[] events) {
          return new Marker64(dup, events);
        }
      };

  /**
   * Covers 65 to 96 fields on non-64-bit platforms, with three bit words per marker.
   */
  protected static final MarkerFactory factory96 =
      new AbstractMarkerFactory() {
        @Override
        public final EventMarker getInstance(final boolean dup, final Object[] events) {
          return new Marker96(dup, events);
        }
      };

  /**
   * Covers 97 to 128 fields on non-64-bit platforms, with four bit words per marker.
   */
  protected static final MarkerFactory factory128 =
      new AbstractMarkerFactory() {
        @Override
        public final EventMarker getInstance(final boolean dup, final Object[] events) {
          return new Marker128(dup, events);
        }
      };

  /**
   * Covers 129 to 160 fields on non-64-bit platforms, with five bit words per marker.
   */
  protected static final MarkerFactory factory160 =
      new AbstractMarkerFactory() {
        @Override
        public final EventMarker getInstance(final boolean dup, final Object[] events) {
          return new Marker160(dup, events);
        }
      };

  /**
   * Covers 161 to 192 fields on non-64-bit platforms, with six bit words per marker.
   */
  protected static final MarkerFactory factory192 =
      new AbstractMarkerFactory() {
        @Override
        public final EventMarker getInstance(final boolean dup, final Object[] events) {
          return new Marker192(dup, events);
        }
      };

  /**
   * Covers 193 to 224 fields on non-64-bit platforms, with seven bit words per marker.
   */
  protected static final MarkerFactory factory224 =
      new AbstractMarkerFactory() {
        @Override
        public final EventMarker getInstance(final boolean dup, final Object[] events) {
          return new Marker224(dup, events);
        }
      };

  /**
   * Largest width on non-64-bit platforms, 225 to 256 fields, with eight bit words per marker.
   */
  protected static final MarkerFactory factory256 =
      new AbstractMarkerFactory() {
        @Override
        public final EventMarker getInstance(final boolean dup, final Object[] events) {
          return new Marker256(dup, events);
        }
      };

  /**
   * Smallest width on 64-bit platforms, used for up to 64 fields, so a 10-field event also gets
   * this one-word marker.
   */
  protected static final MarkerFactory wideFactory64 = new AbstractMarkerFactory() {
    @Override
    public final EventMarker getInstance(boolean dup, Object[] events) {
      return new WideMarker64(dup, events);
    }
  };

  /**
   * Used on 64-bit platforms for 65 to 128 fields; its markers carry two wide words.
   */
  protected static final MarkerFactory wideFactory128 =
      new AbstractMarkerFactory() {
        @Override
        public final EventMarker getInstance(boolean dup, Object[] events) {
          return new WideMarker128(dup, events);
        }
      };

  /**
   * Used on 64-bit platforms for 129 to 192 fields; its markers carry three wide words.
   */
  protected static final MarkerFactory wideFactory192 =
      new AbstractMarkerFactory() {
        @Override
        public final EventMarker getInstance(boolean dup, Object[] events) {
          return new WideMarker192(dup, events);
        }
      };

  /**
   * Used on 64-bit platforms for 193 to 256 fields; its markers carry four wide words.
   */
  protected static final MarkerFactory wideFactory256 =
      new AbstractMarkerFactory() {
        @Override
        public final EventMarker getInstance(boolean dup, Object[] events) {
          return new WideMarker256(dup, events);
        }
      };

  /**
   * Marker for up to 32 fields whose change bits sit in the single word bits0.
   */
  public static final class Marker32 extends IntMarker32 {

    public Marker32(boolean dup, Object[] goal) {
      super(dup, goal);
    }

    @Override
    public final boolean $modify(final int fieldIndex, final Object value) {
      // Compares references, not equals(). For field 3, storing the very object already in
      // values[3] clears bit 3 and returns false, while an equal but distinct object sets bit 3
      // and returns true. Writing the original reference back therefore undoes an earlier mark.
      if (value == values[fieldIndex]) {
        clearBit(fieldIndex);
        return false;
      } else {
        super.setBit(fieldIndex);
        return true;
      }
    }

    @Override
    public final boolean $contentModify(int fieldIndex, EventTrigger trigger) {
      // Content-level changes are not supported by this marker; every call throws, and the tag
      // differs for each marker class.
      throw new UnsupportedOperationException("[mUlSr1001]");
    }

		/**
		 * Builds a new Marker32 on the given snapshot and dup flag, then overwrites its bits0 with
		 * this marker's, so the copy starts with the same fields marked. This marker is left
		 * unchanged.
		 */
		private Marker32 copyFields(boolean dup, Object[] originalSnapshot) {
			Marker32 dest;
			(dest = new Marker32(dup, originalSnapshot)).bits0 = this.bits0;
			return dest;
    }

    @Override
    public final MarkerFactory $getFactory() {
      // Points back to the factory that builds this width, so markers made from it stay at 32
      // fields.
      return factory32;
    }

    @Override
    public final IntMarker32 copy(boolean dup, Object[] originalSnapshot) {
      // Each copy path in this class returns the same kind of result: a new Marker32 built by
      // copyFields.
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits32 copyAsIntMarker32(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
		public final EventMarker $shallowDuplicate(boolean dup, Object[] originalSnapshot) {
			// The duplicate is a separate marker built on the array passed in; only bits0 is
			// carried over.
			return copyFields(dup, originalSnapshot);
		}
	}

  /**
   * Marker for 33 to 64 fields whose change bits are split over the two words bits0 and bits1.
   */
  public static final class Marker64 extends IntMarker64 {

    public Marker64(boolean dup, Object[] goal) {
      super(dup, goal);
    }

    @Override
    public final boolean $modify(final int fieldIndex, final Object value) {
      // Same identity rule as the other sizes: a different reference in values[fieldIndex] sets
      // the bit and returns true, and the identical reference clears it and returns false.
      if (value == values[fieldIndex]) {
        clearBit(fieldIndex);
        return false;
      } else {
        super.setBit(fieldIndex);
        return true;
      }
    }

    @Override
    public final boolean $contentModify(int fieldIndex, EventTrigger trigger) {
      // Always throws; callers must not route content modifications to this marker.
      throw new UnsupportedOperationException("[mUlSr1003]");
    }

		/**
		 * Copies both words, so a mark on field 40, which sits in bits1, survives the copy.
		 */
		private Marker64 copyFields(boolean dup, Object[] originalSnapshot) {
			Marker64 dest;
			(dest = new Marker64(dup, originalSnapshot)).bits0 = this.bits0;
			dest.bits1 = this.bits1;
			return dest;
    }

    @Override
    public final MarkerFactory $getFactory() {
      // Returning factory64 keeps new markers from this one at the same two-word width.
      return factory64;
    }

    @Override
    public final IntMarker64 copy(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits64 copyAsIntMarker64(boolean dup, Object[] originalSnapshot) {
      // Returns the full 64-field copy; nothing is trimmed to the requested view.
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits32 copyAsIntMarker32(boolean dup, Object[] originalSnapshot) {
      // Even through the 32-field view the result is a complete Marker64, with bits1 copied as
      // well, because Marker64 also satisfies IntBits32.
      return copyFields(dup, originalSnapshot);
    }

    @Override
		public final EventMarker $shallowDuplicate(boolean dup, Object[] originalSnapshot) {
			// Shares copyFields with the copy methods, so a duplicate and a copy made with the
			// same arguments hold the same bits.
			return copyFields(dup, originalSnapshot);
		}
  }

  /**
   * Marker for 65 to 96 fields, with its change bits in the three words bits0 to bits2.
   */
  public static final class Marker96 extends IntMarker96 {

    public Marker96(boolean dup, Object[] goal) {
      super(dup, goal);
    }

    @Override
    public final boolean $modify(final int fieldIndex, final Object value) {
      // A repeated write of the stored reference clears the field's bit, so only a differing
      // reference leaves it marked.
      if (value == values[fieldIndex]) {
        clearBit(fieldIndex);
        return false;
      } else {
        super.setBit(fieldIndex);
        return true;
      }
    }

    @Override
    public final boolean $contentModify(int fieldIndex, EventTrigger trigger) {
      // Always throws; this marker tracks only whole-value replacement through $modify.
      throw new UnsupportedOperationException("[mUlSr1004]");
    }

		/**
		 * All three words are copied after construction, so whatever the constructor put in them
		 * is replaced by this marker's bits.
		 */
		private Marker96 copyFields(boolean dup, Object[] originalSnapshot) {
			Marker96 dest;
			(dest = new Marker96(dup, originalSnapshot)).bits0 = this.bits0;
			dest.bits1 = this.bits1;
			dest.bits2 = this.bits2;
			return dest;
    }

    @Override
    public final MarkerFactory $getFactory() {
      // Keeps follow-up markers at 96 fields by handing back the factory that builds this class.
      return factory96;
    }

    @Override
    public final IntMarker96 copy(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits96 copyAsIntMarker96(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits64 copyAsIntMarker64(boolean dup, Object[] originalSnapshot) {
      // The narrower 64 and 32 views both return the full three-word copy from copyFields.
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits32 copyAsIntMarker32(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
		public final EventMarker $shallowDuplicate(boolean dup, Object[] originalSnapshot) {
			// The new marker is built on the array passed in and gets this marker's three words.
			return copyFields(dup, originalSnapshot);
		}
  }

  /**
   * Marker for 97 to 128 fields, with change bits in the four words bits0 to bits3.
   */
  public static final class Marker128 extends IntMarker128 {

    public Marker128(boolean dup, Object[] goal) {
      super(dup, goal);
    }

    @Override
    public final boolean $modify(final int fieldIndex, final Object value) {
      // Reference identity decides the result: the stored object clears the bit, anything else
      // sets it, null included whenever the stored value is not null.
      if (value == values[fieldIndex]) {
        clearBit(fieldIndex);
        return false;
      } else {
        super.setBit(fieldIndex);
        return true;
      }
    }

    @Override
    public final boolean $contentModify(int fieldIndex, EventTrigger trigger) {
      // Always throws; content modification is outside what this marker offers.
      throw new UnsupportedOperationException("[mUlSr1006]");
    }

		/**
		 * Copies all four words, so the same fields stay marked in the new marker.
		 */
		private Marker128 copyFields(boolean dup, Object[] originalSnapshot) {
			Marker128 dest;
			(dest = new Marker128(dup, originalSnapshot)).bits0 = this.bits0;
			dest.bits1 = this.bits1;
			dest.bits2 = this.bits2;
			dest.bits3 = this.bits3;
			return dest;
    }

    @Override
    public final MarkerFactory $getFactory() {
      // Hands back factory128 so markers made from this one keep 128 fields.
      return factory128;
    }

    @Override
    public final IntMarker128 copy(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits128 copyAsIntMarker128(boolean dup, Object[] originalSnapshot) {
      // The 128-field view and every narrower view below it return the same four-word copy.
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits96 copyAsIntMarker96(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits64 copyAsIntMarker64(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits32 copyAsIntMarker32(boolean dup, Object[] originalSnapshot) {
      // A request for the 32-field view still copies bits1 to bits3, since copyFields always
      // copies every word.
      return copyFields(dup, originalSnapshot);
    }

    @Override
		public final EventMarker $shallowDuplicate(boolean dup, Object[] originalSnapshot) {
			// Produces a separate marker on the given array, carrying over all four words.
			return copyFields(dup, originalSnapshot);
		}
  }

  /**
   * Marker for 129 to 160 fields, with change bits in the five words bits0 to bits4.
   */
  public static final class Marker160 extends IntMarker160 {

    public Marker160(boolean dup, Object[] goal) {
      super(dup, goal);
    }

    @Override
    public final boolean $modify(final int fieldIndex, final Object value) {
      // Setting field 150 to a new reference marks it and returns true; storing the original
      // reference again clears that mark and returns false.
      if (value == values[fieldIndex]) {
        clearBit(fieldIndex);
        return false;
      } else {
        super.setBit(fieldIndex);
        return true;
      }
    }

    @Override
    public final boolean $contentModify(int fieldIndex, EventTrigger trigger) {
      // Always throws; callers need $modify for changes to this marker.
      throw new UnsupportedOperationException("[mUlSr1007]");
    }

		/**
		 * Copies five words, so marks on fields as high as 159 survive the copy.
		 */
		private Marker160 copyFields(boolean dup, Object[] originalSnapshot) {
			Marker160 dest;
			(dest = new Marker160(dup, originalSnapshot)).bits0 = this.bits0;
			dest.bits1 = this.bits1;
			dest.bits2 = this.bits2;
			dest.bits3 = this.bits3;
			dest.bits4 = this.bits4;
			return dest;
    }

    @Override
    public final MarkerFactory $getFactory() {
      // Returns factory160, the factory whose getInstance builds this class.
      return factory160;
    }

    @Override
    public final IntMarker160 copy(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits160 copyAsIntMarker160(boolean dup, Object[] originalSnapshot) {
      // Returns the five-word copy; the narrower copyAs methods below return the same.
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits128 copyAsIntMarker128(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits96 copyAsIntMarker96(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits64 copyAsIntMarker64(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits32 copyAsIntMarker32(boolean dup, Object[] originalSnapshot) {
      // Even through the 32-field view the result is a full Marker160.
      return copyFields(dup, originalSnapshot);
    }

    @Override
		public final EventMarker $shallowDuplicate(boolean dup, Object[] originalSnapshot) {
			// Builds the duplicate on the passed array with all five words copied.
			return copyFields(dup, originalSnapshot);
		}
  }

  /**
   * Marker for 161 to 192 fields, with change bits in the six words bits0 to bits5.
   */
  public static final class Marker192 extends IntMarker192 {

    public Marker192(boolean dup, Object[] goal) {
      super(dup, goal);
    }

    @Override
    public final boolean $modify(final int fieldIndex, final Object value) {
      // Identity comparison again: an equal but distinct object still counts as a change.
      if (value == values[fieldIndex]) {
        clearBit(fieldIndex);
        return false;
      } else {
        super.setBit(fieldIndex);
        return true;
      }
    }

    @Override
    public final boolean $contentModify(int fieldIndex, EventTrigger trigger) {
      // Always throws; no content modification at this width.
      throw new UnsupportedOperationException("[mUlSr1009]");
    }

		/**
		 * Copies six words after construction, so the new marker's marks match this one's.
		 */
		private Marker192 copyFields(boolean dup, Object[] originalSnapshot) {
			Marker192 dest;
			(dest = new Marker192(dup, originalSnapshot)).bits0 = this.bits0;
			dest.bits1 = this.bits1;
			dest.bits2 = this.bits2;
			dest.bits3 = this.bits3;
			dest.bits4 = this.bits4;
			dest.bits5 = this.bits5;
			return dest;
    }

    @Override
    public final MarkerFactory $getFactory() {
      // Returns factory192 so new markers keep this 192-field width.
      return factory192;
    }

    @Override
    public final IntMarker192 copy(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits192 copyAsIntMarker192(boolean dup, Object[] originalSnapshot) {
      // The 192-field view and each narrower view all return the full six-word copy.
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits160 copyAsIntMarker160(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits128 copyAsIntMarker128(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits96 copyAsIntMarker96(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits64 copyAsIntMarker64(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits32 copyAsIntMarker32(boolean dup, Object[] originalSnapshot) {
      // The narrowest view still carries all six words.
      return copyFields(dup, originalSnapshot);
    }

    @Override
		public final EventMarker $shallowDuplicate(boolean dup, Object[] originalSnapshot) {
			// Separate marker on the passed array, with this marker's six words.
			return copyFields(dup, originalSnapshot);
		}
  }

  /**
   * Marker for 193 to 224 fields, with change bits in the seven words bits0 to bits6.
   */
  public static final class Marker224 extends IntMarker224 {

    public Marker224(boolean dup, Object[] goal) {
      super(dup, goal);
    }

    @Override
    public final boolean $modify(final int fieldIndex, final Object value) {
      // Storing the reference already held clears the bit and returns false; any other reference
      // sets it and returns true.
      if (value == values[fieldIndex]) {
        clearBit(fieldIndex);
        return false;
      } else {
        super.setBit(fieldIndex);
        return true;
      }
    }

    @Override
    public final boolean $contentModify(int fieldIndex, EventTrigger trigger) {
      // Always throws; content modification is not offered.
      throw new UnsupportedOperationException("[mUlSr1010]");
    }

		/**
		 * Copies seven words, so every mark up to field 223 carries over.
		 */
		private Marker224 copyFields(boolean dup, Object[] originalSnapshot) {
			Marker224 dest;
			(dest = new Marker224(dup, originalSnapshot)).bits0 = this.bits0;
			dest.bits1 = this.bits1;
			dest.bits2 = this.bits2;
			dest.bits3 = this.bits3;
			dest.bits4 = this.bits4;
			dest.bits5 = this.bits5;
			dest.bits6 = this.bits6;
			return dest;
    }

    @Override
    public final MarkerFactory $getFactory() {
      // Returns factory224 to keep follow-up markers at 224 fields.
      return factory224;
    }

    @Override
    public final IntMarker224 copy(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits224 copyAsIntMarker224(boolean dup, Object[] originalSnapshot) {
      // Every copyAs method in this class, down to the 32-field view, returns this seven-word
      // copy.
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits192 copyAsIntMarker192(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits160 copyAsIntMarker160(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits128 copyAsIntMarker128(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits96 copyAsIntMarker96(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits64 copyAsIntMarker64(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits32 copyAsIntMarker32(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
		public final EventMarker $shallowDuplicate(boolean dup, Object[] originalSnapshot) {
			// The duplicate is a new marker on the given array, with all seven words.
			return copyFields(dup, originalSnapshot);
		}
  }

  /**
   * Largest int-based marker, 225 to 256 fields, with change bits in the eight words bits0 to
   * bits7.
   */
  public static final class Marker256 extends IntMarker256 {

    public Marker256(boolean dup, Object[] goal) {
      super(dup, goal);
    }

    @Override
    public final boolean $modify(final int fieldIndex, final Object value) {
      // A different reference sets the field's bit and returns true; the stored reference clears
      // it and returns false.
      if (value == values[fieldIndex]) {
        clearBit(fieldIndex);
        return false;
      } else {
        super.setBit(fieldIndex);
        return true;
      }
    }

    @Override
    public final boolean $contentModify(int fieldIndex, EventTrigger trigger) {
      // Always throws, with a tag distinct from the other sizes.
      throw new UnsupportedOperationException("[mUlSr1012]");
    }

		/**
		 * Copies all eight words, so the copy has exactly this marker's marks.
		 */
		private Marker256 copyFields(boolean dup, Object[] originalSnapshot) {
			Marker256 dest;
			(dest = new Marker256(dup, originalSnapshot)).bits0 = this.bits0;
			dest.bits1 = this.bits1;
			dest.bits2 = this.bits2;
			dest.bits3 = this.bits3;
			dest.bits4 = this.bits4;
			dest.bits5 = this.bits5;
			dest.bits6 = this.bits6;
			dest.bits7 = this.bits7;
			return dest;
		}

    @Override
    public final MarkerFactory $getFactory() {
      // Returns factory256 so markers made from this one stay at 256 fields.
      return factory256;
    }

    @Override
    public final IntMarker256 copy(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits256 copyAsIntMarker256(boolean dup, Object[] originalSnapshot) {
      // The 256-field view and every narrower view return this eight-word copy.
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits224 copyAsIntMarker224(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits192 copyAsIntMarker192(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits160 copyAsIntMarker160(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits128 copyAsIntMarker128(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits96 copyAsIntMarker96(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits64 copyAsIntMarker64(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final IntBits32 copyAsIntMarker32(boolean dup, Object[] originalSnapshot) {
      // The 32-field view still copies all eight words.
      return copyFields(dup, originalSnapshot);
    }

    @Override
		public final EventMarker $shallowDuplicate(boolean dup, Object[] originalSnapshot) {
			// Builds a separate marker on the given array with this marker's eight words.
			return copyFields(dup, originalSnapshot);
		}
  }

  /**
   * Wide marker for up to 64 fields on 64-bit platforms, holding all of its change bits in the
   * single word bits0.
   */
  public static final class WideMarker64 extends LongMarker64 {

    public WideMarker64(boolean dup, Object[] goal) {
      super(dup, goal);
    }

    @Override
    public final boolean $modify(final int fieldIndex, final Object value) {
      // Identity comparison: rewriting the stored reference clears the mark and returns false, and
      // a new reference sets it and returns true.
      if (value == values[fieldIndex]) {
        clearBit(fieldIndex);
        return false;
      } else {
        super.setBit(fieldIndex);
        return true;
      }
    }

    @Override
    public final boolean $contentModify(int fieldIndex, EventTrigger trigger) {
      // Always throws; wide markers also track changes only through $modify.
      throw new UnsupportedOperationException("[mUlSr1002]");
    }

		/**
		 * One wide word covers all 64 fields, so copying bits0 carries over every mark.
		 */
		private WideMarker64 copyFields(boolean dup, Object[] originalSnapshot) {
			WideMarker64 dest;
			(dest = new WideMarker64(dup, originalSnapshot)).bits0 = this.bits0;
			return dest;
    }

    @Override
    public final MarkerFactory $getFactory() {
      // Returns wideFactory64, not the int-based factory64, so copies stay on the wide layout.
      return wideFactory64;
    }

    @Override
    public final LongMarker64 copy(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final LongBits64 copyAsLongMarker64(boolean dup, Object[] originalSnapshot) {
      // The 64-field view returns the same one-word copy as copy.
      return copyFields(dup, originalSnapshot);
    }

    @Override
		public final EventMarker $shallowDuplicate(boolean dup, Object[] originalSnapshot) {
			// The duplicate is a separate wide marker built on the passed array.
			return copyFields(dup, originalSnapshot);
		}
  }

  /**
   * Wide marker for 65 to 128 fields, with its change bits in the two words bits0 and bits1.
   */
  public static final class WideMarker128 extends LongMarker128 {

    public WideMarker128(boolean dup, Object[] goal) {
      super(dup, goal);
    }

    @Override
    public final boolean $modify(final int fieldIndex, final Object value) {
      // Same reference test as the other markers: the identical object clears the bit, and
      // anything else sets it.
      if (value == values[fieldIndex]) {
        clearBit(fieldIndex);
        return false;
      } else {
        super.setBit(fieldIndex);
        return true;
      }
    }

    @Override
    public final boolean $contentModify(int fieldIndex, EventTrigger trigger) {
      // Always throws; no content-level change at this width.
      throw new UnsupportedOperationException("[mUlSr1005]");
    }

		/**
		 * Copies both wide words, so field 100, which sits in bits1, keeps its mark.
		 */
		private WideMarker128 copyFields(boolean dup, Object[] originalSnapshot) {
			WideMarker128 dest;
			(dest = new WideMarker128(dup, originalSnapshot)).bits0 = this.bits0;
			dest.bits1 = this.bits1;
			return dest;
    }

    @Override
    public final MarkerFactory $getFactory() {
      // Hands back wideFactory128 so new markers stay wide and 128 bits long.
      return wideFactory128;
    }

    @Override
    public final LongMarker128 copy(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final LongBits128 copyAsLongMarker128(boolean dup, Object[] originalSnapshot) {
      // Both wide views, 128 and 64, return the full two-word copy.
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final LongBits64 copyAsLongMarker64(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
		public final EventMarker $shallowDuplicate(boolean dup, Object[] originalSnapshot) {
			// The duplicate is built on the passed array with both words copied.
			return copyFields(dup, originalSnapshot);
		}
  }

  /**
   * Wide marker for 129 to 192 fields, with its change bits in three words.
   */
  public static final class WideMarker192 extends LongMarker192 {

    public WideMarker192(boolean dup, Object[] goal) {
      super(dup, goal);
    }

    @Override
    public final boolean $modify(final int fieldIndex, final Object value) {
      // A different reference sets the bit and returns true; the original reference clears it.
      if (value == values[fieldIndex]) {
        clearBit(fieldIndex);
        return false;
      } else {
        super.setBit(fieldIndex);
        return true;
      }
    }

    @Override
    public final boolean $contentModify(int fieldIndex, EventTrigger trigger) {
      // Always throws; content modification is not offered here.
      throw new UnsupportedOperationException("[mUlSr1008]");
    }

		/**
		 * Copies three wide words after construction, overriding whatever the constructor set.
		 */
		private WideMarker192 copyFields(boolean dup, Object[] originalSnapshot) {
			WideMarker192 dest;
			(dest = new WideMarker192(dup, originalSnapshot)).bits0 = this.bits0;
			dest.bits1 = this.bits1;
			dest.bits2 = this.bits2;
			return dest;
    }

    @Override
    public final MarkerFactory $getFactory() {
      // Returns wideFactory192, the factory that builds this class.
      return wideFactory192;
    }

    @Override
    public final LongMarker192 copy(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final LongBits192 copyAsLongMarker192(boolean dup, Object[] originalSnapshot) {
      // The 192-field view and the narrower wide views all return the three-word copy.
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final LongBits128 copyAsLongMarker128(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final LongBits64 copyAsLongMarker64(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
		public final EventMarker $shallowDuplicate(boolean dup, Object[] originalSnapshot) {
			// The duplicate is a separate marker on the passed array, with all three words.
			return copyFields(dup, originalSnapshot);
		}
  }

  /**
   * Largest wide marker, 193 to 256 fields, with its change bits in the four words bits0 to bits3.
   */
  public static final class WideMarker256 extends LongMarker256 {

    public WideMarker256(boolean dup, Object[] goal) {
      super(dup, goal);
    }

    @Override
    public final boolean $modify(final int fieldIndex, final Object value) {
      // Identity test as elsewhere: field 250 set to a new reference gets its bit set and the call
      // returns true.
      if (value == values[fieldIndex]) {
        clearBit(fieldIndex);
        return false;
      } else {
        super.setBit(fieldIndex);
        return true;
      }
    }

    @Override
    public final boolean $contentModify(int fieldIndex, EventTrigger trigger) {
      // Always throws, with a tag unique to this class.
      throw new UnsupportedOperationException("[mUlSr1011]");
    }

		/**
		 * Copies all four wide words, so marks up to field 255 carry over.
		 */
		private WideMarker256 copyFields(boolean dup, Object[] originalSnapshot) {
			WideMarker256 dest;
			(dest = new WideMarker256(dup, originalSnapshot)).bits0 = this.bits0;
			dest.bits1 = this.bits1;
			dest.bits2 = this.bits2;
			dest.bits3 = this.bits3;
			return dest;
    }

    @Override
    public final MarkerFactory $getFactory() {
      // Returns wideFactory256 to keep new markers at this width.
      return wideFactory256;
    }

    @Override
    public final LongMarker256 copy(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final LongBits256 copyAsLongMarker256(boolean dup, Object[] originalSnapshot) {
      // Every wide view down to 64 fields returns this full four-word copy.
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final LongBits192 copyAsLongMarker192(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final LongBits128 copyAsLongMarker128(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
    public final LongBits64 copyAsLongMarker64(boolean dup, Object[] originalSnapshot) {
      return copyFields(dup, originalSnapshot);
    }

    @Override
		public final EventMarker $shallowDuplicate(boolean dup, Object[] originalSnapshot) {
			// The duplicate is a new marker on the given array holding this marker's four words.
			return copyFields(dup, originalSnapshot);
		}
  }
}
