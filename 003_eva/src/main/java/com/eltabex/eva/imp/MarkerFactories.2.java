package com.eltabex.eva.imp;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.FieldRec;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.event.EventTrigger;

import java.util.Date;

/**
 * Holds the factory for 256-property markers, returned by $getFactory of every FieldMarker256.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class MarkerFactories implements MarkerFactoryProvider
{

  /**
   * One shared factory whose markers are FieldMarker256 instances.
   */
  protected static final MarkerFactory factory256 = new MarkerFactoryBase()
  {
    @Override
    public EventMarker getInstance(final boolean maybeModified, final ArrayInf originalContent, final ArrayInf nowContent)
    {
      return new FieldMarker256(maybeModified, originalContent, nowContent);
    }
  };

  /**
   * The two-argument getInstance delegates with maybeModified false, so subclasses only supply the
   * three-argument form.
   */
  public static abstract class MarkerFactoryBase<T> implements MarkerFactory<T>
  {
    @Override
    public EventMarker<T> getInstance(final ArrayInf<T> content, final ArrayInf<T> nowContent)
    {
      return getInstance(false, content, nowContent);
    }
  }

  /**
   * Marker for up to 256 properties; every int word holds the modified flags of 32 consecutive properties.
   */
  public static class FieldMarker256<T> extends FieldMarker224<T> implements FieldRec._256_2
  {
    /**
     * Holds the flags of properties 224 to 255; the seven lower words are inherited.
     */
    protected int modifiedWord224;

    /**
     * modifiedWord224 starts at 0 as a Java int field default, so a new marker has no modified
     * properties.
     */
    public FieldMarker256(final boolean maybeModified, final ArrayInf<T> originalContent, final ArrayInf<T> nowContent)
    {
      super(maybeModified, originalContent, nowContent);
    }

    @Override
    public final int $256()
    {
      return upperBits;
    }

    @Override
    public boolean $modified(final int propertyIndex)
    {
      // The ranges split in halves so at most three comparisons pick the word; Java uses only the
      // low 5 bits of an int shift distance, so each offset is the index minus that word's base.
      if (propertyIndex < 64)
      {
        if (propertyIndex < 32)
        {
          // Properties 0 to 31 are held in modifiedMask, bit n for property n.
          return 0 != (modifiedMask & 1 << propertyIndex);
        }
        return 0 != (upperBits & 1 << propertyIndex - 32);
      }

      if (propertyIndex < 128)
      {
        if (propertyIndex < 96)
        {
          return 0 != (topBits & 1 << propertyIndex - 64);
        }
        return 0 != (bits96 & 1 << propertyIndex - 96);
      }

      if (propertyIndex < 192)
      {
        if (propertyIndex < 160)
        {
          return 0 != (changeBits160 & 1 << propertyIndex - 128);
        }
        return 0 != (highBits & 1 << propertyIndex - 160);
      }

      if (propertyIndex < 224)
      {
        return 0 != (tailWord & 1 << propertyIndex - 192);
      }

      return 0 != (modifiedWord224 & 1 << propertyIndex - 224);
    }

    @Override
    public void $reset(final boolean modified, final ArrayInf<T> originalContent, final ArrayInf<T> nowContent)
    {
      // All eight words are cleared, so no flag from the previous use survives; nowContent is left
      // as it was.
      this.originalContent = originalContent;
      maybeModified = modified;
      modifiedMask = 0;

      upperBits = 0;
      topBits = 0;
      bits96 = 0;
      changeBits160 = 0;
      highBits = 0;
      tailWord = 0;
      modifiedWord224 = 0;
    }

    @Override
    public void $modifyAll()
    {
      // Every bit of every word is set, including bits past the content size.
      maybeModified = true;
      modifiedMask = 0xFFFFFFFF;
      upperBits = 0xFFFFFFFF;
      topBits = 0xFFFFFFFF;
      bits96 = 0xFFFFFFFF;
      changeBits160 = 0xFFFFFFFF;
      highBits = 0xFFFFFFFF;
      tailWord = 0xFFFFFFFF;
      modifiedWord224 = 0xFFFFFFFF;
    }

    /**
     * Sets the single bit for the property; bits already set stay set.
     */
    @Override
    protected void markModified(final int propertyIndex)
    {
      if (propertyIndex < 64)
      {
        if (propertyIndex < 32)
        {
          modifiedMask |= 1 << propertyIndex;
        }
        else
        {
          upperBits |= 1 << propertyIndex - 32;
        }
      }
      else if (propertyIndex < 128)
      {
        if (propertyIndex < 96)
        {
          topBits |= 1 << propertyIndex - 64;
        }
        else if (propertyIndex < 128)
        {
          bits96 |= 1 << propertyIndex - 96;
        }
      }
      else if (propertyIndex < 192)
      {
        if (propertyIndex < 160)
        {
          changeBits160 |= 1 << propertyIndex - 128;
        }
        else
        {
          highBits |= 1 << propertyIndex - 160;
        }
      }
      else if (propertyIndex < 224)
      {
        tailWord |= 1 << propertyIndex - 192;
      }
      else
      {
        modifiedWord224 |= 1 << propertyIndex - 224;
      }

      // Runs only after the bit is set, so it sees the property as already modified.
      removeUntriggered();
    }

    @Override
    public int $modifications()
    {
      // Each set bit is one modified property, so the total ranges from 0 to 256.
      return Integer.bitCount(modifiedMask) + Integer.bitCount(upperBits)
        + Integer.bitCount(topBits) + Integer.bitCount(bits96)
        + Integer.bitCount(changeBits160) + Integer.bitCount(highBits)
        + Integer.bitCount(tailWord) + Integer.bitCount(modifiedWord224);
    }

    @Override
    public int $firstModifiedPos()
    {
      int b;
      // Words are checked from highest to lowest, and a helper result of 0 marks an empty word;
      // the result is the helper's value plus the word's base, e.g. 0xE0 = 224 for
      // modifiedWord224.
      if (0 != (b = BitUtil.bitLengthInt(modifiedWord224)))
      {
        return b + 0xE0;
      }
      if (0 != (b = BitUtil.bitLengthInt(tailWord)))
      {
        return b + 0xC0;
      }
      if (0 != (b = BitUtil.bitLengthInt(highBits)))
      {
        return b + 0xA0;
      }
      if (0 != (b = BitUtil.bitLengthInt(changeBits160)))
      {
        return b + 0x80;
      }
      if (0 != (b = BitUtil.bitLengthInt(bits96)))
      {
        return b + 0x60;
      }
      if (0 != (b = BitUtil.bitLengthInt(topBits)))
      {
        return b + 0x40;
      }
      if (0 != (b = BitUtil.bitLengthInt(upperBits)))
      {
        return b + 0x20;
      }
      // With every higher word empty this is the helper's value for the lowest word alone.
      return BitUtil.bitLengthInt(modifiedMask);
    }

    @Override
    public int $lastModifiedPos()
    {
      int b;
      // Words are checked from lowest to highest, and lowestOneBit keeps only the lowest set bit
      // of each word before the helper sees it.
      if (0 != (b = BitUtil.bitLengthInt(Integer.lowestOneBit(modifiedMask))))
      {
        return b;
      }
      if (0 != (b = BitUtil.bitLengthInt(Integer.lowestOneBit(upperBits))))
      {
        return 0x20 + b;
      }
      if (0 != (b = BitUtil.bitLengthInt(Integer.lowestOneBit(topBits))))
      {
        return 0x40 + b;
      }
      if (0 != (b = BitUtil.bitLengthInt(Integer.lowestOneBit(bits96))))
      {
        return 0x60 + b;
      }
      if (0 != (b = BitUtil.bitLengthInt(Integer.lowestOneBit(changeBits160))))
      {
        return 0x80 + b;
      }
      if (0 != (b = BitUtil.bitLengthInt(Integer.lowestOneBit(highBits))))
      {
        return 0xA0 + b;
      }
      if (0 != (b = BitUtil.bitLengthInt(Integer.lowestOneBit(tailWord))))
      {
        return 0xC0 + b;
      }
      if (0 != (b = BitUtil.bitLengthInt(Integer.lowestOneBit(modifiedWord224))))
      {
        return 0xE0 + b;
      }
      // 0 is returned when no bit is set in any word.
      return 0;
    }

    @Override
    public boolean $cover(final EventMarker<T> recorder)
    {
      final int myModifiedMask = modifiedMask;
      final int myUpperBits = upperBits;
      final int myTopBits = topBits;
      final int myBits96 = bits96;
      final int myChangeBits160 = changeBits160;
      final int myHighBits = highBits;
      final int myTailWord = tailWord;
      final int myModifiedWord224 = modifiedWord224;


      // The recorder must implement FieldRec._256_2, or the cast throws ClassCastException.
      final FieldRec._256_2 r = (FieldRec._256_2) recorder;

      final int m = r.$32();
      final int u = r.$64();
      final int t = r.$96();
      final int b = r.$128();
      final int c = r.$160();
      final int h = r.$192();
      final int tw = r.$224();
      final int mw = r.$256();

      // (mine | theirs) == theirs holds only when every bit set here is also set in the recorder,
      // so an empty marker is covered by any recorder.
      return ((myModifiedMask | m) == m && (myUpperBits | u) == u
        && (myTopBits | t) == t && (myBits96 | b) == b
        && (myChangeBits160 | c) == c && (myHighBits | h) == h
        && (myTailWord | tw) == tw && (myModifiedWord224 | mw) == mw);
    }

    @Override
    public IntStack $covered(final EventMarker<T> recorder)
    {
      final IntStack stack = new IntStack();
      // The last word is read only up to size & 0x1F bits, so a size of 250 gives 250 & 31 = 26
      // and only indices 224 to 249 can appear; the other seven words are always read in full.
      final int s = originalContent.size() & 0x1F;

      // XOR with the recorder leaves the bits set in exactly one of the two markers, so a property
      // modified in both is not reported.
      final int modified = modifiedMask ^ ((FieldRec._256_2) recorder).$32();
      final int upper = upperBits ^ ((FieldRec._256_2) recorder).$64();
      final int top = topBits ^ ((FieldRec._256_2) recorder).$96();
      final int bits96 = this.bits96 ^ ((FieldRec._256_2) recorder).$128();
      final int changeBits160 = this.changeBits160 ^ ((FieldRec._256_2) recorder).$160();
      final int highBits = this.highBits ^ ((FieldRec._256_2) recorder).$192();
      final int tailWord = this.tailWord ^ ((FieldRec._256_2) recorder).$224();
      final int modifiedWord224 = this.modifiedWord224 ^ ((FieldRec._256_2) recorder).$256();

      // Results are pushed by bit position first and word second, so bit 0 of the first two words
      // followed by bit 1 of both pushes 0, 32, 1, 33; the stack is not in index order.
      for (int i = 0; i < 32; ++i)
      {
        if (0 != (modified >> i & 1))
        {
          stack.push(0x00 | i);
        }
        if (0 != (upper >> i & 1))
        {
          stack.push(0x20 | i);
        }
        if (0 != (top >> i & 1))
        {
          stack.push(0x40 | i);
        }
        if (0 != (bits96 >> i & 1))
        {
          stack.push(0x60 | i);
        }
        if (0 != (changeBits160 >> i & 1))
        {
          stack.push(0x80 | i);
        }
        if (0 != (highBits >> i & 1))
        {
          stack.push(0xA0 | i);
        }
        if (0 != (tailWord >> i & 1))
        {
          stack.push(0xC0 | i);
        }
      }
      for (int i = 0; i < s; ++i)
      {
        if (0 != (modifiedWord224 >> i & 1))
        {
          stack.push(0xE0 | i);
        }
      }

      return stack;
    }

    @Override
    public IntStack $modified()
    {
      final IntStack stack = new IntStack();
      final int s = originalContent.size() & 0x1F;

      final int value1 = modifiedMask;
      final int value2 = upperBits;
      final int value3 = topBits;
      final int value4 = bits96;
      final int value5 = changeBits160;
      final int value6 = highBits;
      final int value7 = tailWord;
      final int value8 = modifiedWord224;

      for (int i = 0; i < 32; ++i)
      {
        final int index1 = 0 | i;
        if (0 != (value1 >> i & 1))
        {
          stack.push(index1);
        }
        if (0 != (value2 >> i & 1))
        {
          stack.push(0x20 | i);
        }
        if (0 != (value3 >> i & 1))
        {
          stack.push(0x40 | i);
        }
        if (0 != (value4 >> i & 1))
        {
          stack.push(0x60 | i);
        }
        if (0 != (value5 >> i & 1))
        {
          stack.push(0x80 | i);
        }
        if (0 != (value6 >> i & 1))
        {
          stack.push(0xA0 | i);
        }
        if (0 != (value7 >> i & 1))
        {
          stack.push(0xC0 | i);
        }
      }

      for (int i = 0; i < s; ++i)
      {
        if (0 != (value8 >> i & 1))
        {
          stack.push(0xE0 | i);
        }
      }
      return stack;
    }

    @Override
    public IntStack $united(@SuppressWarnings("unchecked") final EventMarker<T>... recorders)
    {
      final IntStack stack = new IntStack();
      final int s = originalContent.size() & 0x1F;

      int value1 = modifiedMask;
      int value2 = upperBits;
      int value3 = topBits;
      int value4 = bits96;
      int value5 = changeBits160;
      int value6 = highBits;
      int value7 = tailWord;
      int value8 = modifiedWord224;

      // With no recorders the result is just this marker's own modified properties.
      for (final EventMarker<T> r : recorders)
      {
        final FieldRec._256_2 p = (FieldRec._256_2) r;
        value1 |= p.$32();
        value2 |= p.$64();
        value3 |= p.$96();
        value4 |= p.$128();
        value5 |= p.$160();
        value6 |= p.$192();
        value7 |= p.$224();
        value8 |= p.$256();
      }

      for (int i = 0; i < 32; ++i)
      {
        if (0 != (value1 >> i & 1))
        {
          stack.push(i);
        }
        if (0 != (value2 >> i & 1))
        {
          stack.push(0x20 | i);
        }
        if (0 != (value3 >> i & 1))
        {
          stack.push(0x40 | i);
        }
        if (0 != (value4 >> i & 1))
        {
          stack.push(0x60 | i);
        }
        if (0 != (value5 >> i & 1))
        {
          stack.push(0x80 | i);
        }
        if (0 != (value6 >> i & 1))
        {
          stack.push(0xA0 | i);
        }
        if (0 != (value7 >> i & 1))
        {
          stack.push(0xC0 | i);
        }
      }

      for (int i = 0; i < s; ++i)
      {
        if (0 != (value8 >> i & 1))
        {
          stack.push(0xE0 | i);
        }
      }
      return stack;
    }

    @Override
    public IntStack $intersected(@SuppressWarnings("unchecked") final EventMarker<T>... recorders)
    {
      final IntStack stack = new IntStack();
      final int s = originalContent.size() & 0x1F;

      int value1 = modifiedMask;
      int value2 = upperBits;
      int value3 = topBits;
      int value4 = bits96;
      int value5 = changeBits160;
      int value6 = highBits;
      int value7 = tailWord;
      int value8 = modifiedWord224;

      // Each recorder can only clear bits, so with no recorders the result is this marker's own
      // bits.
      for (final EventMarker<T> r : recorders)
      {
        final FieldRec._256_2 p = (FieldRec._256_2) r;
        value1 &= p.$32();
        value2 &= p.$64();
        value3 &= p.$96();
        value4 &= p.$128();
        value5 &= p.$160();
        value6 &= p.$192();
        value7 &= p.$224();
        value8 &= p.$256();
      }

      for (int i = 0; i < 32; ++i)
      {
        if (0 != (value1 >> i & 1))
        {
          stack.push(i);
        }
        if (0 != (value2 >> i & 1))
        {
          stack.push(0x20 | i);
        }
        if (0 != (value3 >> i & 1))
        {
          stack.push(0x40 | i);
        }
        if (0 != (value4 >> i & 1))
        {
          stack.push(0x60 | i);
        }
        if (0 != (value5 >> i & 1))
        {
          stack.push(0x80 | i);
        }
        if (0 != (value6 >> i & 1))
        {
          stack.push(0xA0 | i);
        }
        if (0 != (value7 >> i & 1))
        {
          stack.push(0xC0 | i);
        }
      }

      for (int i = 0; i < s; ++i)
      {
        if (0 != (value8 >> i & 1))
        {
          stack.push(0xE0 | i);
        }
      }
      return stack;
    }

    @Override
    public IntStack $xor(@SuppressWarnings("unchecked") final EventMarker<T>... recorders)
    {
      final IntStack stack = new IntStack();
      final int s = originalContent.size() & 0x1F;

      int value1 = modifiedMask;
      int value2 = upperBits;
      int value3 = topBits;
      int value4 = bits96;
      int value5 = changeBits160;
      int value6 = highBits;
      int value7 = tailWord;
      int value8 = modifiedWord224;

      // The union starts from this marker's own bits, so a bit this marker has but some recorder
      // lacks still counts.
      int union1 = value1;
      int union2 = value2;
      int union3 = value3;
      int union4 = value4;
      int union5 = value5;
      int union6 = value6;
      int union7 = value7;
      int union8 = value8;

      for (final EventMarker<T> r : recorders)
      {
        final FieldRec._256_2 p = (FieldRec._256_2) r;

        final int v1 = p.$32();
        final int v2 = p.$64();
        final int v3 = p.$96();
        final int v4 = p.$128();
        final int v5 = p.$160();
        final int v6 = p.$192();
        final int v7 = p.$224();
        final int v8 = p.$256();

        value1 &= v1;
        value2 &= v2;
        value3 &= v3;
        value4 &= v4;
        value5 &= v5;
        value6 &= v6;
        value7 &= v7;
        value8 &= v8;
        union1 |= v1;
        union2 |= v2;
        union3 |= v3;
        union4 |= v4;
        union5 |= v5;
        union6 |= v6;
        union7 |= v7;
        union8 |= v8;
      }

      // bits set in some but not all of the markers
      value1 = value1 ^ union1;
      value2 = value2 ^ union2;
      value3 = value3 ^ union3;
      value4 = value4 ^ union4;
      value5 = value5 ^ union5;
      value6 = value6 ^ union6;
      value7 = value7 ^ union7;
      value8 = value8 ^ union8;

      for (int i = 0; i < 32; ++i)
      {
        if (0 != (value1 >> i & 1))
        {
          stack.push(i);
        }
        if (0 != (value2 >> i & 1))
        {
          stack.push(0x20 | i);
        }
        if (0 != (value3 >> i & 1))
        {
          stack.push(0x40 | i);
        }
        if (0 != (value4 >> i & 1))
        {
          stack.push(0x60 | i);
        }
        if (0 != (value5 >> i & 1))
        {
          stack.push(0x80 | i);
        }
        if (0 != (value6 >> i & 1))
        {
          stack.push(0xA0 | i);
        }
        if (0 != (value7 >> i & 1))
        {
          stack.push(0xC0 | i);
        }
      }

      for (int i = 0; i < s; ++i)
      {
        if (0 != (value8 >> i & 1))
        {
          stack.push(0xE0 | i);
        }
      }
      return stack;
    }

    @Override
    public IntStack $exceptIntersection(@SuppressWarnings("unchecked") final EventMarker<T>... recorders)
    {
      final IntStack stack = new IntStack();
      final int s = originalContent.size() & 0x1F;

      int value1 = modifiedMask;
      int value2 = upperBits;
      int value3 = topBits;
      int value4 = bits96;
      int value5 = changeBits160;
      int value6 = highBits;
      int value7 = tailWord;
      int value8 = modifiedWord224;

      // These copies keep this marker's own bits, because value1 to value8 are narrowed to the
      // intersection in the loop below.
      final int myModifiedMask = value1;
      final int myUpperBits = value2;
      final int myTopBits = value3;
      final int myBits96 = value4;
      final int myChangeBits160 = value5;
      final int myHighBits = value6;
      final int myTailWord = value7;
      final int myModifiedWord224 = value8;

      for (final EventMarker<T> r : recorders)
      {
        final FieldRec._256_2 p = (FieldRec._256_2) r;
        value1 &= p.$32();
        value2 &= p.$64();
        value3 &= p.$96();
        value4 &= p.$128();
        value5 &= p.$160();
        value6 &= p.$192();
        value7 &= p.$224();
        value8 &= p.$256();
      }

      // Reports this marker's bits that are absent from at least one recorder; with no recorders
      // the intersection is this marker's own bits and nothing is reported.
      for (int i = 0; i < 32; ++i)
      {
        final int valve = 1 << i;
        if (0 != (myModifiedMask & valve) && 0 == (value1 & valve))
        {
          stack.push(i);
        }
        if (0 != (myUpperBits & valve) && 0 == (value2 & valve))
        {
          stack.push(0x20 | i);
        }
        if (0 != (myTopBits & valve) && 0 == (value3 & valve))
        {
          stack.push(0x40 | i);
        }
        if (0 != (myBits96 & valve) && 0 == (value4 & valve))
        {
          stack.push(0x60 | i);
        }
        if (0 != (myChangeBits160 & valve) && 0 == (value5 & valve))
        {
          stack.push(0x80 | i);
        }
        if (0 != (myHighBits & valve) && 0 == (value6 & valve))
        {
          stack.push(0xA0 | i);
        }
        if (0 != (myTailWord & valve) && 0 == (value7 & valve))
        {
          stack.push(0xC0 | i);
        }
      }
      for (int i = 0; i < s; ++i)
      {
        if (0 != (myModifiedWord224 >> i & 1) && 0 == (value8 >> i & 1))
        {
          stack.push(0xE0 | i);
        }
      }
      return stack;
    }

    @Override
    public int $fuzzyCompareTo(final EventMarker<T> recorder)
    {
      final FieldRec._256_2 r = (FieldRec._256_2) recorder;
      // The first differing word, taken from the lowest index range upward, decides the result,
      // which is that word's difference.
      int ans = modifiedMask - r.$32();
      if (0 != ans)
      {
        return ans;
      }
      ans = upperBits - r.$64();
      if (0 != ans)
      {
        return ans;
      }
      ans = topBits - r.$96();
      if (0 != ans)
      {
        return ans;
      }
      ans = bits96 - r.$128();
      if (0 != ans)
      {
        return ans;
      }
      ans = changeBits160 - r.$160();
      if (0 != ans)
      {
        return ans;
      }
      ans = highBits - r.$192();
      if (0 != ans)
      {
        return ans;
      }
      ans = tailWord - r.$224();
      if (0 != ans)
      {
        return ans;
      }
      return modifiedWord224 - r.$256();
    }

    @Override
    public boolean $fuzzyEquals(final EventMarker<T> recorder)
    {
      final FieldRec._256_2 r = (FieldRec._256_2) recorder;
      return (modifiedMask == r.$32() && upperBits == r.$64()
        && topBits == r.$96() && bits96 == r.$128()
        && changeBits160 == r.$160() && highBits == r.$192()
        && tailWord == r.$224() && modifiedWord224 == r.$256());
    }

    @Override
    public int $fuzzyHashCode()
    {
      // Equal markers under $fuzzyEquals always give equal sums; int overflow wraps, so the sum
      // never throws.
      return modifiedMask + upperBits + topBits + bits96
        + changeBits160 + highBits + tailWord + modifiedWord224;
    }

    @Override
    public int $fuzzyKey()
    {
      // Mixing order is fixed from the lowest word to the highest, so reordering these calls
      // changes every key.
      int key = 0;
      key = BitUtil.mixInt(key, modifiedMask);
      key = BitUtil.mixInt(key, upperBits);
      key = BitUtil.mixInt(key, topBits);
      key = BitUtil.mixInt(key, bits96);
      key = BitUtil.mixInt(key, changeBits160);
      key = BitUtil.mixInt(key, highBits);
      key = BitUtil.mixInt(key, tailWord);
      key = BitUtil.mixInt(key, modifiedWord224);

      // The mask keeps the key in the range 0 to 255.
      return key & 255;
    }

    @Override
    public MarkerFactory<T> $getFactory()
    {
      // Every FieldMarker256 returns the same shared factory instance.
      return MarkerFactories.factory256;
    }

    /**
     * The new marker takes the given flag and contents, not this one's, and a copy of all eight
     * bit words.
     */
    public FieldMarker256<T> copy6(final boolean maybeModified, final ArrayInf<T> originalContent, final ArrayInf<T> nowContent)
    {
      final FieldMarker256<T> copy = new FieldMarker256<>(maybeModified, originalContent, nowContent);
      copy.modifiedMask = modifiedMask;
      copy.upperBits = upperBits;
      copy.topBits = topBits;
      copy.bits96 = bits96;
      copy.changeBits160 = changeBits160;
      copy.highBits = highBits;
      copy.tailWord = tailWord;
      copy.modifiedWord224 = modifiedWord224;

      return copy;
    }

    @Override
    public boolean $modifyDate(final int propertyIndex, final int methodFieldIndex, final Date obj)
    {

      // The property is marked whatever the new value is, and the call always reports true.
      markModified(propertyIndex);

      return true;
    }

    @Override
    public boolean $modifyObject(final int propertyIndex, final int methodFieldIndex, final Object obj)
    {
      markModified(propertyIndex);
      return true;
    }

    @Override
    public boolean $contentModify(final int propertyIndex, final int methodFieldIndex, final EventTrigger evnet)
    {
      // Nothing is marked here and the call always reports false.
      return false;
    }

    /**
     * Every copy overload returns a FieldMarker256 through copy6, so the copy keeps all 256 flags
     * whatever return type the caller asked for.
     */
    @Override
    public FieldMarker224 copy8(final boolean maybeModified, final ArrayInf originalContent, final ArrayInf nowContent)
    {
      return copy6(maybeModified, originalContent, nowContent);
    }

    @Override
    public FieldMarker192 copy4(final boolean maybeModified, final ArrayInf originalContent, final ArrayInf nowContent)
    {
      return copy6(maybeModified, originalContent, nowContent);
    }

    @Override
    public FieldMarker160 duplicate(final boolean maybeModified, final ArrayInf originalContent, final ArrayInf nowContent)
    {
      return copy6(maybeModified, originalContent, nowContent);
    }

    @Override
    public FieldMarker128 copy(final boolean maybeModified, final ArrayInf originalContent, final ArrayInf nowContent)
    {
      return copy6(maybeModified, originalContent, nowContent);
    }

    @Override
    public FieldMarker96 copyState2(final boolean maybeModified, final ArrayInf originalContent, final ArrayInf nowContent)
    {
      return copy6(maybeModified, originalContent, nowContent);
    }

    @Override
    public FieldMarker64 copyInstance(final boolean maybeModified, final ArrayInf originalContent, final ArrayInf nowContent)
    {
      return copy6(maybeModified, originalContent, nowContent);
    }

    @Override
    public FieldMarker32 copyState(final boolean maybeModified, final ArrayInf originalContent, final ArrayInf nowContent)
    {
      return copy6(maybeModified, originalContent, nowContent);
    }

    @Override
    public EventMarker $shallowDuplicate(final boolean maybeModified, final ArrayInf originalContent, final ArrayInf nowContent)
    {
      return copy6(maybeModified, originalContent, nowContent);
    }
  }

}
