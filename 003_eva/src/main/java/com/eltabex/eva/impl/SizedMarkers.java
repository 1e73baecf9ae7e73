/*
 * Chooses and builds bit-set change markers for entities with up to 256 tracked properties, one
 * bit per property index. getFactory uses the property count and RuntimeConstants.is64Bit to pick
 * the smallest class, backed either by 32-bit int words or by 64-bit long words. Each static
 * factory constructs a fresh marker of its class, and each marker class returns that same factory
 * from $getFactory. Writing a value sets its index's bit unless the value is the very object
 * already in content, in which case the bit is cleared. Duplicates copy the words into a new
 * marker built over a caller-given content array, and every class here refuses $contentModify.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.event.EventTrigger;
import com.eltabex.eva.marker.EventMarker;

/**
 * Marker factories sized by the number of tracked properties, backed by either 32-bit or 64-bit
 * words.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class SizedMarkers implements FactoryProvider {

  /** Singleton. */
  private static final FactoryProvider INSTANCE = new SizedMarkers();

  /**
   * Shared constant; each getInstance call constructs a new Marker32, so markers built from it
   * never share bits. The factories below differ only in the marker class they construct.
   */
  protected static final MarkerFactory FACTORY_32 =
      new DefaultMarkerFactory.AbstractMarkerProvider() {
        @Override
        public EventMarker getInstance(boolean maybeModified, Object[] content) {
          return new Marker32(maybeModified, content);
        }
      };

  protected static final MarkerFactory FACTORY_64 =
      new DefaultMarkerFactory.AbstractMarkerProvider() {
        @Override
        public EventMarker getInstance(boolean maybeModified, Object[] content) {
          return new Marker64(maybeModified, content);
        }
      };

  /**
   * Used for 65 to 96 properties when is64Bit is false; it has no long-word counterpart, because
   * the 64-bit branch of getFactory steps straight from 64 to 128.
   */
  protected static final MarkerFactory FACTORY_96 =
      new DefaultMarkerFactory.AbstractMarkerProvider() {
        @Override
        public EventMarker getInstance(boolean maybeModified, Object[] content) {
          return new Marker96(maybeModified, content);
        }
      };

  protected static final MarkerFactory FACTORY_128 =
      new DefaultMarkerFactory.AbstractMarkerProvider() {
        @Override
        public EventMarker getInstance(boolean maybeModified, Object[] content) {
          return new Marker128(maybeModified, content);
        }
      };

  /**
   * Serves 129 to 160 properties on the int-word path; on the long-word path that range falls to
   * WIDE_FACTORY_192.
   */
  protected static final MarkerFactory FACTORY_160 =
      new DefaultMarkerFactory.AbstractMarkerProvider() {
        @Override
        public EventMarker getInstance(boolean maybeModified, Object[] content) {
          return new Marker160(maybeModified, content);
        }
      };

  protected static final MarkerFactory FACTORY_192 =
      new DefaultMarkerFactory.AbstractMarkerProvider() {
        @Override
        public EventMarker getInstance(boolean maybeModified, Object[] content) {
          return new Marker192(maybeModified, content);
        }
      };

  /**
   * Serves 193 to 224 properties on the int-word path; on the long-word path that range falls to
   * WIDE_FACTORY_256.
   */
  protected static final MarkerFactory FACTORY_224 =
      new DefaultMarkerFactory.AbstractMarkerProvider() {
        @Override
        public EventMarker getInstance(boolean maybeModified, Object[] content) {
          return new Marker224(maybeModified, content);
        }
      };

  protected static final MarkerFactory FACTORY_256 =
      new DefaultMarkerFactory.AbstractMarkerProvider() {
        @Override
        public EventMarker getInstance(boolean maybeModified, Object[] content) {
          return new Marker256(maybeModified, content);
        }
      };

  /**
   * Long-word factories, used only when RuntimeConstants.is64Bit is true; each step covers 64 more
   * properties, so one long word takes the place of two int words.
   */
  protected static final MarkerFactory WIDE_FACTORY_64 =
      new DefaultMarkerFactory.AbstractMarkerProvider() {
        @Override
        public EventMarker getInstance(boolean maybeModified, Object[] content) {
          return new WideMarker64(maybeModified, content);
        }
      };

  protected static final MarkerFactory WIDE_FACTORY_128 =
      new DefaultMarkerFactory.AbstractMarkerProvider() {
        @Override
        public EventMarker getInstance(boolean maybeModified, Object[] content) {
          return new WideMarker128(maybeModified, content);
        }
      };

  protected static final MarkerFactory WIDE_FACTORY_192 =
      new DefaultMarkerFactory.AbstractMarkerProvider() {
        @Override
        public EventMarker getInstance(boolean maybeModified, Object[] content) {
          return new WideMarker192(maybeModified, content);
        }
      };

  protected static final MarkerFactory WIDE_FACTORY_256 =
      new DefaultMarkerFactory.AbstractMarkerProvider() {
        @Override
        public EventMarker getInstance(boolean maybeModified, Object[] content) {
          return new WideMarker256(maybeModified, content);
        }
      };

  private SizedMarkers() {}

  /**
   * Returns the instance built at class initialization; the private constructor keeps any other
   * instance from being created outside this class.
   */
  public static FactoryProvider sharedInstance() {
    return INSTANCE;
  }

  /** Returns the factory of the smallest marker able to track {@code size} properties. */
  @Override
  public MarkerFactory getFactory(int size) {
    // Example: size 100 gives WIDE_FACTORY_128 when is64Bit is true, because 100 exceeds 64 but
    // not 128, and FACTORY_128 otherwise, because it exceeds 96. Sizes of zero or below pass the
    // first test and get the smallest factory.
    if (RuntimeConstants.is64Bit) {
      if (size <= 64) {
        return WIDE_FACTORY_64;
      } else if (size <= 128) {
        return WIDE_FACTORY_128;
      } else if (size <= 192) {
        return WIDE_FACTORY_192;
      } else if (size <= 256) {
        return WIDE_FACTORY_256;
      }
    } else {
      if (size <= 32) {
        return FACTORY_32;
      } else if (size <= 64) {
        return FACTORY_64;
      } else if (size <= 96) {
        return FACTORY_96;
      } else if (size <= 128) {
        return FACTORY_128;
      } else if (size <= 160) {
        return FACTORY_160;
      } else if (size <= 192) {
        return FACTORY_192;
      } else if (size <= 224) {
        return FACTORY_224;
      } else if (size <= 256) {
        return FACTORY_256;
      }
    }
    // Reached only for sizes above 256, in either branch, because no marker class here has more
    // than 256 bits.
    throw new IllegalArgumentException("[mUlSr1013]");
  }

  /**
   * Eight int words, word0 to word7, cover indices 0 to 255; getFactory picks it for 225 to 256
   * properties when is64Bit is false.
   */
  public static class Marker256 extends DefaultMarkerFactory.IntMarker256 {

    public Marker256(boolean maybeModified, Object[] content) {
      super(maybeModified, content);
    }

    /** Clears the bit of index; the counterpart of markBit, which the base sets it with. */
    protected void clearBit(int index, Object origin) {
      // index >> 5 picks the word, and Java masks an int shift count to its low five bits, so 1 <<
      // index hits the right bit in that word: for index 200, 200 >> 5 = 6 selects word6 and 1 <<
      // 200 equals 1 << 8. An index of 256 or more matches no case and changes no word.
      switch (index >> 5) {
        case 0: word0 &= ~(1 << index); break;
        case 1: word1 &= ~(1 << index); break;
        case 2: word2 &= ~(1 << index); break;
        case 3: word3 &= ~(1 << index); break;
        case 4: word4 &= ~(1 << index); break;
        case 5: word5 &= ~(1 << index); break;
        case 6: word6 &= ~(1 << index); break;
        case 7: word7 &= ~(1 << index); break;
      }
    }

    @Override
    public boolean $modify(int index, Object newObj) {
      // Compares by reference, not with equals: writing back the very object held in content
      // clears the index's mark, while an equal but distinct object sets it. An index outside
      // content throws ArrayIndexOutOfBoundsException before any word changes.
      if (newObj == content[index]) {
        clearBit(index, newObj);
        return false;
      }
      super.markBit(index, newObj);
      return true;
    }

    /**
     * The constructor gets only the flag and the array, so the eight words are copied afterwards
     * to give the duplicate this marker's marks over the new content.
     */
    public Marker256 copyMarker256(boolean maybeModified, Object[] content) {
      final Marker256 cloned = new Marker256(maybeModified, content);
      cloned.word0 = word0;
      cloned.word1 = word1;
      cloned.word2 = word2;
      cloned.word3 = word3;
      cloned.word4 = word4;
      cloned.word5 = word5;
      cloned.word6 = word6;
      cloned.word7 = word7;
      return cloned;
    }

    @Override
    public boolean $contentModify(int index, EventTrigger value) {
      // Every marker class here throws this unchecked exception, so a $contentModify call through
      // the EventMarker interface fails at run time for them.
      throw new UnsupportedOperationException("[mUlSr1012]");
    }

    @Override
    public MarkerFactory $getFactory() {
      // The same factory getFactory returns for 225 to 256 properties on the int-word path, so a
      // marker built from it is again a Marker256.
      return FACTORY_256;
    }

    public DefaultMarkerFactory.IntMarker256 copyAsIntMarker256(
        boolean maybeModified, Object[] content) {
      return copyMarker256(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker256 copyInt256(boolean maybeModified, Object[] content) {
      return copyMarker256(maybeModified, content);
    }

    /**
     * Returning a Marker256 where an IntMarker224 is asked for compiles only because Marker256 is
     * also an IntMarker224; the copy keeps all eight words, so marks above index 223 survive the
     * narrower view.
     */
    @Override
    public DefaultMarkerFactory.IntMarker224 copyInt224(boolean maybeModified, Object[] content) {
      return copyMarker256(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker192 copyInt192(boolean maybeModified, Object[] content) {
      return copyMarker256(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker160 copyInt160(boolean maybeModified, Object[] content) {
      return copyMarker256(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker128 copyInt128(boolean maybeModified, Object[] content) {
      return copyMarker256(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker96 copyInt96(boolean maybeModified, Object[] content) {
      return copyMarker256(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker64 copyInt64(boolean maybeModified, Object[] content) {
      return copyMarker256(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker32 copyInt32(boolean maybeModified, Object[] content) {
      // Even the 32-bit view gets a full eight-word copy; no word is dropped.
      return copyMarker256(maybeModified, content);
    }

    @Override
    public EventMarker $shallowDuplicate(boolean maybeModified, Object[] content) {
      // The duplicate is built over the content given here, not this marker's own array, yet
      // carries the same bits.
      return copyMarker256(maybeModified, content);
    }
  }

  /**
   * Same 256-property range as Marker256, held in four 64-bit words, word0 through word3.
   */
  public static class WideMarker256 extends DefaultMarkerFactory.LongMarker256 {

    public WideMarker256(boolean maybeModified, Object[] content) {
      super(maybeModified, content);
    }

    /** Clears the bit of index; the counterpart of markBit, which the base sets it with. */
    protected void clearBit(int index, Object origin) {
      // index >> 6 picks the long word, and a long shift uses only the low six bits of its count:
      // for index 130, 130 >> 6 = 2 selects word2 and 1L << 130 equals 1L << 2. The 1L literal
      // matters, since an int 1 would shift by index & 31 and reach only the lower half of each
      // word.
      switch (index >> 6) {
        case 0: word0 &= ~(1L << index); break;
        case 1: word1 &= ~(1L << index); break;
        case 2: word2 &= ~(1L << index); break;
        case 3: word3 &= ~(1L << index); break;
      }
    }

    @Override
    public boolean $modify(int index, Object newObj) {
      // Same reference test as the int-word markers: restoring the original object unmarks the
      // index, and any other object marks it.
      if (newObj == content[index]) {
        clearBit(index, newObj);
        return false;
      }
      super.markBit(index, newObj);
      return true;
    }

    /**
     * Four long words hold the same 256 bits that Marker256 spreads over eight int words.
     */
    public WideMarker256 copyWideMarker256(boolean maybeModified, Object[] content) {
      final WideMarker256 cloned = new WideMarker256(maybeModified, content);
      cloned.word0 = word0;
      cloned.word1 = word1;
      cloned.word2 = word2;
      cloned.word3 = word3;
      return cloned;
    }

    @Override
    public boolean $contentModify(int index, EventTrigger value) {
      // Refused like every other $contentModify in this class.
      throw new UnsupportedOperationException("[mUlSr1011]");
    }

    @Override
    public MarkerFactory $getFactory() {
      // The factory getFactory returns for 193 to 256 properties when is64Bit is true.
      return WIDE_FACTORY_256;
    }

    public DefaultMarkerFactory.LongMarker256 copyAsLongMarker256(
        boolean maybeModified, Object[] content) {
      return copyWideMarker256(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.LongMarker256 copyLong256(boolean maybeModified, Object[] content) {
      return copyWideMarker256(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.LongMarker192 copyLong192(boolean maybeModified, Object[] content) {
      // A LongMarker192 view of a full four-word copy; word3, with the marks for indices 192 to
      // 255, is kept.
      return copyWideMarker256(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.LongMarker128 copyLong128(boolean maybeModified, Object[] content) {
      return copyWideMarker256(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.LongMarker64 copyLong64(boolean maybeModified, Object[] content) {
      return copyWideMarker256(maybeModified, content);
    }

    @Override
    public EventMarker $shallowDuplicate(boolean maybeModified, Object[] content) {
      return copyWideMarker256(maybeModified, content);
    }
  }

  /**
   * Seven int words cover indices 0 to 223; the int-word branch of getFactory uses it for 193 to
   * 224 properties.
   */
  public static class Marker224 extends DefaultMarkerFactory.IntMarker224 {

    public Marker224(boolean maybeModified, Object[] content) {
      super(maybeModified, content);
    }

    /** Clears the bit of index; the counterpart of markBit, which the base sets it with. */
    protected void clearBit(int index, Object origin) {
      // For index 223, 223 >> 5 = 6 selects word6, and 1 << 223 equals 1 << 31, the sign bit,
      // which ~ and &= clear like any other.
      switch (index >> 5) {
        case 0: word0 &= ~(1 << index); break;
        case 1: word1 &= ~(1 << index); break;
        case 2: word2 &= ~(1 << index); break;
        case 3: word3 &= ~(1 << index); break;
        case 4: word4 &= ~(1 << index); break;
        case 5: word5 &= ~(1 << index); break;
        case 6: word6 &= ~(1 << index); break;
      }
    }

    @Override
    public boolean $modify(int index, Object newObj) {
      // Identity decides, so a null written over a null slot counts as unchanged and clears the
      // bit, while null over a non-null original marks it.
      if (newObj == content[index]) {
        clearBit(index, newObj);
        return false;
      }
      super.markBit(index, newObj);
      return true;
    }

    /**
     * Copies word0 to word6, the seven words that clearBit addresses at this size.
     */
    public Marker224 copyMarker224(boolean maybeModified, Object[] content) {
      final Marker224 cloned = new Marker224(maybeModified, content);
      cloned.word0 = word0;
      cloned.word1 = word1;
      cloned.word2 = word2;
      cloned.word3 = word3;
      cloned.word4 = word4;
      cloned.word5 = word5;
      cloned.word6 = word6;
      return cloned;
    }

    @Override
    public boolean $contentModify(int index, EventTrigger value) {
      throw new UnsupportedOperationException("[mUlSr1010]");
    }

    @Override
    public MarkerFactory $getFactory() {
      // Ties copies made through the factory back to the 224-property int-word class.
      return FACTORY_224;
    }

    public DefaultMarkerFactory.IntMarker224 copyAsIntMarker224(
        boolean maybeModified, Object[] content) {
      return copyMarker224(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker224 copyInt224(boolean maybeModified, Object[] content) {
      return copyMarker224(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker192 copyInt192(boolean maybeModified, Object[] content) {
      return copyMarker224(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker160 copyInt160(boolean maybeModified, Object[] content) {
      return copyMarker224(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker128 copyInt128(boolean maybeModified, Object[] content) {
      return copyMarker224(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker96 copyInt96(boolean maybeModified, Object[] content) {
      return copyMarker224(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker64 copyInt64(boolean maybeModified, Object[] content) {
      return copyMarker224(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker32 copyInt32(boolean maybeModified, Object[] content) {
      // The IntMarker32 view still carries all seven words.
      return copyMarker224(maybeModified, content);
    }

    @Override
    public EventMarker $shallowDuplicate(boolean maybeModified, Object[] content) {
      return copyMarker224(maybeModified, content);
    }
  }

  /**
   * Six int words for 161 to 192 properties on the int-word path; WideMarker192 covers the same
   * range with three long words.
   */
  public static class Marker192 extends DefaultMarkerFactory.IntMarker192 {

    public Marker192(boolean maybeModified, Object[] content) {
      super(maybeModified, content);
    }

    /** Clears the bit of index; the counterpart of markBit, which the base sets it with. */
    protected void clearBit(int index, Object origin) {
      // For index 100, 100 >> 5 = 3 selects word3, and 1 << 100 equals 1 << 4, so bit 4 of word3
      // is cleared.
      switch (index >> 5) {
        case 0: word0 &= ~(1 << index); break;
        case 1: word1 &= ~(1 << index); break;
        case 2: word2 &= ~(1 << index); break;
        case 3: word3 &= ~(1 << index); break;
        case 4: word4 &= ~(1 << index); break;
        case 5: word5 &= ~(1 << index); break;
      }
    }

    @Override
    public boolean $modify(int index, Object newObj) {
      // An unchanged reference clears a mark set by an earlier write, so a value changed and then
      // changed back reads as unmodified.
      if (newObj == content[index]) {
        clearBit(index, newObj);
        return false;
      }
      super.markBit(index, newObj);
      return true;
    }

    /**
     * Six words copied, matching the six cases of clearBit.
     */
    public Marker192 copyMarker192(boolean maybeModified, Object[] content) {
      final Marker192 cloned = new Marker192(maybeModified, content);
      cloned.word0 = word0;
      cloned.word1 = word1;
      cloned.word2 = word2;
      cloned.word3 = word3;
      cloned.word4 = word4;
      cloned.word5 = word5;
      return cloned;
    }

    @Override
    public boolean $contentModify(int index, EventTrigger value) {
      throw new UnsupportedOperationException("[mUlSr1009]");
    }

    @Override
    public MarkerFactory $getFactory() {
      // Matches the int-word choice for 161 to 192 properties.
      return FACTORY_192;
    }

    public DefaultMarkerFactory.IntMarker192 copyAsIntMarker192(
        boolean maybeModified, Object[] content) {
      return copyMarker192(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker192 copyInt192(boolean maybeModified, Object[] content) {
      return copyMarker192(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker160 copyInt160(boolean maybeModified, Object[] content) {
      return copyMarker192(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker128 copyInt128(boolean maybeModified, Object[] content) {
      return copyMarker192(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker96 copyInt96(boolean maybeModified, Object[] content) {
      return copyMarker192(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker64 copyInt64(boolean maybeModified, Object[] content) {
      return copyMarker192(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker32 copyInt32(boolean maybeModified, Object[] content) {
      // A narrower return type only; the copy is a full Marker192.
      return copyMarker192(maybeModified, content);
    }

    @Override
    public EventMarker $shallowDuplicate(boolean maybeModified, Object[] content) {
      return copyMarker192(maybeModified, content);
    }
  }

  /**
   * Three long words cover indices 0 to 191; getFactory uses it for 129 to 192 properties when
   * is64Bit is true.
   */
  public static class WideMarker192 extends DefaultMarkerFactory.LongMarker192 {

    public WideMarker192(boolean maybeModified, Object[] content) {
      super(maybeModified, content);
    }

    /** Clears the bit of index; the counterpart of markBit, which the base sets it with. */
    protected void clearBit(int index, Object origin) {
      // For index 150, 150 >> 6 = 2 selects word2, and 1L << 150 equals 1L << 22.
      switch (index >> 6) {
        case 0: word0 &= ~(1L << index); break;
        case 1: word1 &= ~(1L << index); break;
        case 2: word2 &= ~(1L << index); break;
      }
    }

    @Override
    public boolean $modify(int index, Object newObj) {
      // Reference comparison as in the other markers; only a different object sets the bit.
      if (newObj == content[index]) {
        clearBit(index, newObj);
        return false;
      }
      super.markBit(index, newObj);
      return true;
    }

    /**
     * Copies word0 to word2 after construction, replacing the constructor's values.
     */
    public WideMarker192 copyWideMarker192(boolean maybeModified, Object[] content) {
      final WideMarker192 cloned = new WideMarker192(maybeModified, content);
      cloned.word0 = word0;
      cloned.word1 = word1;
      cloned.word2 = word2;
      return cloned;
    }

    @Override
    public boolean $contentModify(int index, EventTrigger value) {
      throw new UnsupportedOperationException("[mUlSr1008]");
    }

    @Override
    public MarkerFactory $getFactory() {
      // Matches the long-word choice for 129 to 192 properties.
      return WIDE_FACTORY_192;
    }

    public DefaultMarkerFactory.LongMarker192 copyAsLongMarker192(
        boolean maybeModified, Object[] content) {
      return copyWideMarker192(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.LongMarker192 copyLong192(boolean maybeModified, Object[] content) {
      return copyWideMarker192(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.LongMarker128 copyLong128(boolean maybeModified, Object[] content) {
      return copyWideMarker192(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.LongMarker64 copyLong64(boolean maybeModified, Object[] content) {
      // The LongMarker64 view still carries word1 and word2.
      return copyWideMarker192(maybeModified, content);
    }

    @Override
    public EventMarker $shallowDuplicate(boolean maybeModified, Object[] content) {
      return copyWideMarker192(maybeModified, content);
    }
  }

  /**
   * Five int words for 129 to 160 properties on the int-word path.
   */
  public static class Marker160 extends DefaultMarkerFactory.IntMarker160 {

    public Marker160(boolean maybeModified, Object[] content) {
      super(maybeModified, content);
    }

    /** Clears the bit of index; the counterpart of markBit, which the base sets it with. */
    protected void clearBit(int index, Object origin) {
      // For index 159, 159 >> 5 = 4 selects word4, and 1 << 159 equals 1 << 31, its top bit.
      switch (index >> 5) {
        case 0: word0 &= ~(1 << index); break;
        case 1: word1 &= ~(1 << index); break;
        case 2: word2 &= ~(1 << index); break;
        case 3: word3 &= ~(1 << index); break;
        case 4: word4 &= ~(1 << index); break;
      }
    }

    @Override
    public boolean $modify(int index, Object newObj) {
      // Returns whether the write now counts as a modification: false after clearing, true after
      // marking.
      if (newObj == content[index]) {
        clearBit(index, newObj);
        return false;
      }
      super.markBit(index, newObj);
      return true;
    }

    /**
     * Copies word0 to word4 onto a marker freshly built over the given content.
     */
    public Marker160 copyMarker160(boolean maybeModified, Object[] content) {
      final Marker160 cloned = new Marker160(maybeModified, content);
      cloned.word0 = word0;
      cloned.word1 = word1;
      cloned.word2 = word2;
      cloned.word3 = word3;
      cloned.word4 = word4;
      return cloned;
    }

    @Override
    public boolean $contentModify(int index, EventTrigger value) {
      throw new UnsupportedOperationException("[mUlSr1007]");
    }

    @Override
    public MarkerFactory $getFactory() {
      // Matches the int-word choice for 129 to 160 properties.
      return FACTORY_160;
    }

    public DefaultMarkerFactory.IntMarker160 copyAsIntMarker160(
        boolean maybeModified, Object[] content) {
      return copyMarker160(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker160 copyInt160(boolean maybeModified, Object[] content) {
      return copyMarker160(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker128 copyInt128(boolean maybeModified, Object[] content) {
      return copyMarker160(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker96 copyInt96(boolean maybeModified, Object[] content) {
      return copyMarker160(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker64 copyInt64(boolean maybeModified, Object[] content) {
      return copyMarker160(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker32 copyInt32(boolean maybeModified, Object[] content) {
      // Any narrower view returns the full five-word copy.
      return copyMarker160(maybeModified, content);
    }

    @Override
    public EventMarker $shallowDuplicate(boolean maybeModified, Object[] content) {
      return copyMarker160(maybeModified, content);
    }
  }

  /**
   * Four int words cover 97 to 128 properties on the int-word path; WideMarker128 holds the same
   * bits in two long words.
   */
  public static class Marker128 extends DefaultMarkerFactory.IntMarker128 {

    public Marker128(boolean maybeModified, Object[] content) {
      super(maybeModified, content);
    }

    /** Clears the bit of index; the counterpart of markBit, which the base sets it with. */
    protected void clearBit(int index, Object origin) {
      // For index 64, 64 >> 5 = 2 selects word2, and 1 << 64 equals 1 << 0, so bit 0 of word2 is
      // cleared.
      switch (index >> 5) {
        case 0: word0 &= ~(1 << index); break;
        case 1: word1 &= ~(1 << index); break;
        case 2: word2 &= ~(1 << index); break;
        case 3: word3 &= ~(1 << index); break;
      }
    }

    @Override
    public boolean $modify(int index, Object newObj) {
      // Unmarks when the original object is written back and marks on any other write.
      if (newObj == content[index]) {
        clearBit(index, newObj);
        return false;
      }
      super.markBit(index, newObj);
      return true;
    }

    /**
     * Four words copied, one for each case in clearBit.
     */
    public Marker128 copyMarker128(boolean maybeModified, Object[] content) {
      final Marker128 cloned = new Marker128(maybeModified, content);
      cloned.word0 = word0;
      cloned.word1 = word1;
      cloned.word2 = word2;
      cloned.word3 = word3;
      return cloned;
    }

    @Override
    public boolean $contentModify(int index, EventTrigger value) {
      throw new UnsupportedOperationException("[mUlSr1006]");
    }

    @Override
    public MarkerFactory $getFactory() {
      // Matches the int-word choice for 97 to 128 properties.
      return FACTORY_128;
    }

    public DefaultMarkerFactory.IntMarker128 copyAsIntMarker128(
        boolean maybeModified, Object[] content) {
      return copyMarker128(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker128 copyInt128(boolean maybeModified, Object[] content) {
      return copyMarker128(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker96 copyInt96(boolean maybeModified, Object[] content) {
      return copyMarker128(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker64 copyInt64(boolean maybeModified, Object[] content) {
      return copyMarker128(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker32 copyInt32(boolean maybeModified, Object[] content) {
      // The IntMarker32 view keeps all four words.
      return copyMarker128(maybeModified, content);
    }

    @Override
    public EventMarker $shallowDuplicate(boolean maybeModified, Object[] content) {
      return copyMarker128(maybeModified, content);
    }
  }

  /**
   * Two long words cover 65 to 128 properties when is64Bit is true.
   */
  public static class WideMarker128 extends DefaultMarkerFactory.LongMarker128 {

    public WideMarker128(boolean maybeModified, Object[] content) {
      super(maybeModified, content);
    }

    /** Clears the bit of index; the counterpart of markBit, which the base sets it with. */
    protected void clearBit(int index, Object origin) {
      // For index 127, 127 >> 6 = 1 selects word1, and 1L << 127 equals 1L << 63, the sign bit of
      // the long.
      switch (index >> 6) {
        case 0: word0 &= ~(1L << index); break;
        case 1: word1 &= ~(1L << index); break;
      }
    }

    @Override
    public boolean $modify(int index, Object newObj) {
      // Reference test as in the other markers.
      if (newObj == content[index]) {
        clearBit(index, newObj);
        return false;
      }
      super.markBit(index, newObj);
      return true;
    }

    /**
     * Both long words are copied after construction over the new content.
     */
    public WideMarker128 copyWideMarker128(boolean maybeModified, Object[] content) {
      final WideMarker128 cloned = new WideMarker128(maybeModified, content);
      cloned.word0 = word0;
      cloned.word1 = word1;
      return cloned;
    }

    @Override
    public boolean $contentModify(int index, EventTrigger value) {
      throw new UnsupportedOperationException("[mUlSr1005]");
    }

    @Override
    public MarkerFactory $getFactory() {
      // Matches the long-word choice for 65 to 128 properties.
      return WIDE_FACTORY_128;
    }

    public DefaultMarkerFactory.LongMarker128 copyAsLongMarker128(
        boolean maybeModified, Object[] content) {
      return copyWideMarker128(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.LongMarker128 copyLong128(boolean maybeModified, Object[] content) {
      return copyWideMarker128(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.LongMarker64 copyLong64(boolean maybeModified, Object[] content) {
      // The LongMarker64 view still holds word1.
      return copyWideMarker128(maybeModified, content);
    }

    @Override
    public EventMarker $shallowDuplicate(boolean maybeModified, Object[] content) {
      return copyWideMarker128(maybeModified, content);
    }
  }

  /**
   * Three int words for 65 to 96 properties; only the int-word path uses it.
   */
  public static class Marker96 extends DefaultMarkerFactory.IntMarker96 {

    public Marker96(boolean maybeModified, Object[] content) {
      super(maybeModified, content);
    }

    /** Clears the bit of index; the counterpart of markBit, which the base sets it with. */
    protected void clearBit(int index, Object origin) {
      // For index 95, 95 >> 5 = 2 selects word2 and bit 31; an index of 96 or more matches no
      // case.
      switch (index >> 5) {
        case 0: word0 &= ~(1 << index); break;
        case 1: word1 &= ~(1 << index); break;
        case 2: word2 &= ~(1 << index); break;
      }
    }

    @Override
    public boolean $modify(int index, Object newObj) {
      // Identity, not equality, separates a restore from a change.
      if (newObj == content[index]) {
        clearBit(index, newObj);
        return false;
      }
      super.markBit(index, newObj);
      return true;
    }

    /**
     * Copies the three words addressed by clearBit.
     */
    public Marker96 copyMarker96(boolean maybeModified, Object[] content) {
      final Marker96 cloned = new Marker96(maybeModified, content);
      cloned.word0 = word0;
      cloned.word1 = word1;
      cloned.word2 = word2;
      return cloned;
    }

    @Override
    public boolean $contentModify(int index, EventTrigger value) {
      throw new UnsupportedOperationException("[mUlSr1004]");
    }

    @Override
    public MarkerFactory $getFactory() {
      // Matches the int-word choice for 65 to 96 properties.
      return FACTORY_96;
    }

    public DefaultMarkerFactory.IntMarker96 copyAsIntMarker96(boolean maybeModified, Object[] content) {
      return copyMarker96(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker96 copyInt96(boolean maybeModified, Object[] content) {
      return copyMarker96(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker64 copyInt64(boolean maybeModified, Object[] content) {
      return copyMarker96(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker32 copyInt32(boolean maybeModified, Object[] content) {
      // The 32-bit view carries all three words.
      return copyMarker96(maybeModified, content);
    }

    @Override
    public EventMarker $shallowDuplicate(boolean maybeModified, Object[] content) {
      return copyMarker96(maybeModified, content);
    }
  }

  /**
   * Two int words for 33 to 64 properties on the int-word path; WideMarker64 serves that range
   * with one long word.
   */
  public static class Marker64 extends DefaultMarkerFactory.IntMarker64 {

    public Marker64(boolean maybeModified, Object[] content) {
      super(maybeModified, content);
    }

    /** Clears the bit of index; the counterpart of markBit, which the base sets it with. */
    protected void clearBit(int index, Object origin) {
      // For index 33, 33 >> 5 = 1 selects word1, and 1 << 33 equals 1 << 1.
      switch (index >> 5) {
        case 0: word0 &= ~(1 << index); break;
        case 1: word1 &= ~(1 << index); break;
      }
    }

    @Override
    public boolean $modify(int index, Object newObj) {
      // Writing back the original clears the bit; any other object sets it.
      if (newObj == content[index]) {
        clearBit(index, newObj);
        return false;
      }
      super.markBit(index, newObj);
      return true;
    }

    /**
     * Both int words are copied onto a marker built over the new content.
     */
    public Marker64 copyMarker64(boolean maybeModified, Object[] content) {
      final Marker64 cloned = new Marker64(maybeModified, content);
      cloned.word0 = word0;
      cloned.word1 = word1;
      return cloned;
    }

    @Override
    public boolean $contentModify(int index, EventTrigger value) {
      throw new UnsupportedOperationException("[mUlSr1003]");
    }

    @Override
    public MarkerFactory $getFactory() {
      // Matches the int-word choice for 33 to 64 properties.
      return FACTORY_64;
    }

    public DefaultMarkerFactory.IntMarker64 copyAsIntMarker64(boolean maybeModified, Object[] content) {
      return copyMarker64(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker64 copyInt64(boolean maybeModified, Object[] content) {
      return copyMarker64(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker32 copyInt32(boolean maybeModified, Object[] content) {
      // The IntMarker32 view still carries word1.
      return copyMarker64(maybeModified, content);
    }

    @Override
    public EventMarker $shallowDuplicate(boolean maybeModified, Object[] content) {
      return copyMarker64(maybeModified, content);
    }
  }

  /**
   * One long word for up to 64 properties when is64Bit is true, including sizes of zero or below.
   */
  public static class WideMarker64 extends DefaultMarkerFactory.LongMarker64 {

    public WideMarker64(boolean maybeModified, Object[] content) {
      super(maybeModified, content);
    }

    /** Clears the bit of index; the counterpart of markBit, which the base sets it with. */
    protected void clearBit(int index, Object origin) {
      // No word selection is needed; the shift count is index & 63, so index 5 clears bit 5, while
      // index 64 would wrap to bit 0, leaving distinct bits only for indices 0 to 63.
      word0 &= ~(1L << index);
    }

    @Override
    public boolean $modify(int index, Object newObj) {
      // Same reference test; a restored original unmarks the index.
      if (newObj == content[index]) {
        clearBit(index, newObj);
        return false;
      }
      super.markBit(index, newObj);
      return true;
    }

    /**
     * Only word0 to copy; the result always reports WIDE_FACTORY_64.
     */
    public WideMarker64 copyWideMarker64(boolean maybeModified, Object[] content) {
      // Built over the given content, so the copied bits now describe that array's slots.
      final WideMarker64 cloned = new WideMarker64(maybeModified, content);
      cloned.word0 = word0;
      return cloned;
    }

    @Override
    public boolean $contentModify(int index, EventTrigger value) {
      throw new UnsupportedOperationException("[mUlSr1002]");
    }

    @Override
    public MarkerFactory $getFactory() {
      // Matches the long-word choice for up to 64 properties.
      return WIDE_FACTORY_64;
    }

    public DefaultMarkerFactory.LongMarker64 copyAsLongMarker64(
        boolean maybeModified, Object[] content) {
      return copyWideMarker64(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.LongMarker64 copyLong64(boolean maybeModified, Object[] content) {
      return copyWideMarker64(maybeModified, content);
    }

    @Override
    public EventMarker $shallowDuplicate(boolean maybeModified, Object[] content) {
      // Duplicating yields a WideMarker64 with this marker's single word.
      return copyWideMarker64(maybeModified, content);
    }
  }

  /**
   * One int word for up to 32 properties, including sizes of zero or below, when is64Bit is false.
   */
  public static class Marker32 extends DefaultMarkerFactory.IntMarker32 {

    public Marker32(boolean maybeModified, Object[] content) {
      super(maybeModified, content);
    }

    /** Clears the bit of index; the counterpart of markBit, which the base sets it with. */
    protected void clearBit(int index, Object origin) {
      // The shift count is index & 31, so index 31 clears the sign bit, while index 32 would wrap
      // to bit 0; distinct bits exist only for indices 0 to 31.
      word0 &= ~(1 << index);
    }

    @Override
    public boolean $modify(int index, Object newObj) {
      // The same identity rule as every marker here.
      if (newObj == content[index]) {
        clearBit(index, newObj);
        return false;
      }
      super.markBit(index, newObj);
      return true;
    }

    @Override
    public boolean $contentModify(int index, EventTrigger value) {
      // Refused like every other $contentModify in this class.
      throw new UnsupportedOperationException("[mUlSr1001]");
    }

    /**
     * Only word0 exists to copy at this size.
     */
    public Marker32 copyMarker32(boolean maybeModified, Object[] content) {
      final Marker32 cloned = new Marker32(maybeModified, content);
      cloned.word0 = word0;
      return cloned;
    }

    @Override
    public MarkerFactory $getFactory() {
      // Matches the int-word choice for up to 32 properties.
      return FACTORY_32;
    }

    public DefaultMarkerFactory.IntMarker32 copyAsIntMarker32(boolean maybeModified, Object[] content) {
      return copyMarker32(maybeModified, content);
    }

    @Override
    public DefaultMarkerFactory.IntMarker32 copyInt32(boolean maybeModified, Object[] content) {
      return copyMarker32(maybeModified, content);
    }

    @Override
    public EventMarker $shallowDuplicate(boolean maybeModified, Object[] content) {
      // Duplicating yields a Marker32 over the given content with this marker's word0.
      return copyMarker32(maybeModified, content);
    }
  }
}
