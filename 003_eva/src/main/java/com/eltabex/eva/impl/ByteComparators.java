/*
 * Supplies AbstractArrayInfItem instances that order and read one byte slot of an ArrayInf record,
 * chosen by index. Indices 0 to 3 return shared static instances with the slot fixed in code.
 * Other indices build an IndexedByteComparator holding the index. Each variant hands the two bytes
 * to ComparabilityUtil.compare, returns the raw byte from getByte, and returns it boxed from
 * getMember.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.util.ComparabilityUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ByteComparators
{
  /**
   * Reads slot 0; the following three fields differ only in the slot number.
   */
  private static final AbstractArrayInfItem byteComparator0 = new AbstractArrayInfItem() {
    
    @Override
    public int compare(ArrayInf<?> inf1,
                       ArrayInf<?> inf2)
    {
      // The ordering is whatever ComparabilityUtil.compare defines for two byte values read from
      // the same slot of each record.
      return ComparabilityUtil.compare(inf1.getByte(0), inf2.getByte(0));
    }
    
    @Override
    public byte getByte(ArrayInf<?> inf)
    {
      return inf.getByte(0);
    }

    @Override
    public Object getMember(ArrayInf<?> inf)
    {
      // Byte.valueOf serves every byte value from its cache, so repeated calls return the same
      // Byte objects.
      return Byte.valueOf(inf.getByte(0));
    }
  };
  private static final AbstractArrayInfItem byteComparator1 = new AbstractArrayInfItem() {
    
    @Override
    public int compare(ArrayInf<?> inf1,
                       ArrayInf<?> inf2)
    {
      return ComparabilityUtil.compare(inf1.getByte(1), inf2.getByte(1));
    }
    
    @Override
    public byte getByte(ArrayInf<?> inf)
    {
      return inf.getByte(1);
    }

    @Override
    public Object getMember(ArrayInf<?> inf)
    {
      return Byte.valueOf(inf.getByte(1));
    }
  };
  private static final AbstractArrayInfItem byteComparator2 = new AbstractArrayInfItem() {
    
    @Override
    public int compare(ArrayInf<?> inf1,
                       ArrayInf<?> inf2)
    {
      return ComparabilityUtil.compare(inf1.getByte(2), inf2.getByte(2));
    }
    
    @Override
    public byte getByte(ArrayInf<?> inf)
    {
      return inf.getByte(2);
    }

    @Override
    public Object getMember(ArrayInf<?> inf)
    {
      return Byte.valueOf(inf.getByte(2));
    }
  };
  private static final AbstractArrayInfItem byteComparator3 = new AbstractArrayInfItem() {
    
    @Override
    public int compare(ArrayInf<?> inf1,
                       ArrayInf<?> inf2)
    {
      return ComparabilityUtil.compare(inf1.getByte(3), inf2.getByte(3));
    }
    
    @Override
    public byte getByte(ArrayInf<?> inf)
    {
      return inf.getByte(3);
    }

    @Override
    public Object getMember(ArrayInf<?> inf)
    {
      return Byte.valueOf(inf.getByte(3));
    }
  };
  
  /**
   * Private, so the class only holds static members.
   */
  private ByteComparators()
  {
    
  }
  
  /**
   * Negative indices fall to the default branch and are rejected by the constructor. For example,
   * index 7 builds a new comparator and index -2 throws IllegalArgumentException.
   */
  public static AbstractArrayInfItem getComparator(int index)
  {
    // Low indices share cached instances; higher ones get a new comparator per call.
    switch (index)
    {
      case 0:
        return byteComparator0;        
      case 1:
        return byteComparator1;        
      case 2:
        return byteComparator2;        
      case 3:
        return byteComparator3;        
      default:
        return new IndexedByteComparator(index);        
    }
  }
  
  /**
   * Fallback for slots past the cached range. It does the same work as the cached instances but
   * reads its slot number from a field.
   */
  static final class IndexedByteComparator extends AbstractArrayInfItem
  {
    private final int index;
    
    public IndexedByteComparator(int index)
    {
      // Accepts only index 4 and above, keeping this class apart from the four shared instances
      // and refusing negatives.
      if (index < 4)
      {
        throw new IllegalArgumentException("[iStBy1001]");
      }
      this.index = index;
    }    
    
    @Override
    public int compare(ArrayInf<?> inf1,
                       ArrayInf<?> inf2)
    {
      // Same comparison as the cached instances, with the slot taken from the field.
      return ComparabilityUtil.compare(inf1.getByte(index), inf2.getByte(index));
    }
    
    @Override
    public byte getByte(ArrayInf<?> inf)
    {
      return inf.getByte(index);
    }
    
    @Override
    public Object getMember(ArrayInf<?> inf)
    {
      return Byte.valueOf(inf.getByte(index));
    }    
  }
}
