/*
 * Supplies AbstractArrayInfItem instances that order and read one byte-array slot of an ArrayInf
 * record, chosen by index. Eight slots, 0 to 7, have shared static instances. Any other index
 * builds an IndexedBytesComparator that keeps the index in a field. Comparison goes to
 * ComparabilityUtil.compare with the two arrays, and getBytes and getMember both return the same
 * reference that ArrayInf.getBytes returned, without boxing or wrapping.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.util.ComparabilityUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public final class BytesComparators
{
  /**
   * Reads slot 0; the seven fields after it differ only in the slot number.
   */
  private static final AbstractArrayInfItem bytesComparator0 = new AbstractArrayInfItem() {
  
    @Override
    public int compare(ArrayInf<?> inf1,
                       ArrayInf<?> inf2)
    {
      // Both arrays from slot 0 go to ComparabilityUtil.compare. How unequal lengths or null
      // arrays are ordered is decided there, not here.
      return ComparabilityUtil.compare(inf1.getBytes(0), inf2.getBytes(0));
    }
    
    @Override
    public byte[] getBytes(ArrayInf<?> inf)
    {
      return inf.getBytes(0);
    }

    @Override
    public Object getMember(ArrayInf<?> inf)
    {
      // No boxing is needed because an array is already an Object, so getMember and getBytes
      // return the same value.
      return inf.getBytes(0);
    }
  };
  private static final AbstractArrayInfItem bytesComparator1 = new AbstractArrayInfItem() {
  
    @Override
    public int compare(ArrayInf<?> inf1,
                       ArrayInf<?> inf2)
    {
      return ComparabilityUtil.compare(inf1.getBytes(1), inf2.getBytes(1));
    }
    
    @Override
    public byte[] getBytes(ArrayInf<?> inf)
    {
      return inf.getBytes(1);
    }

    @Override
    public Object getMember(ArrayInf<?> inf)
    {
      return inf.getBytes(1);
    }
  };
  private static final AbstractArrayInfItem bytesComparator2 = new AbstractArrayInfItem() {
  
    @Override
    public int compare(ArrayInf<?> inf1,
                       ArrayInf<?> inf2)
    {
      return ComparabilityUtil.compare(inf1.getBytes(2), inf2.getBytes(2));
    }
    
    @Override
    public byte[] getBytes(ArrayInf<?> inf)
    {
      return inf.getBytes(2);
    }

    @Override
    public Object getMember(ArrayInf<?> inf)
    {
      return inf.getBytes(2);
    }
  };
  private static final AbstractArrayInfItem bytesComparator3 = new AbstractArrayInfItem() {
  
    @Override
    public int compare(ArrayInf<?> inf1,
                       ArrayInf<?> inf2)
    {
      return ComparabilityUtil.compare(inf1.getBytes(3), inf2.getBytes(3));
    }
    
    @Override
    public byte[] getBytes(ArrayInf<?> inf)
    {
      return inf.getBytes(3);
    }

    @Override
    public Object getMember(ArrayInf<?> inf)
    {
      return inf.getBytes(3);
    }
  };
  private static final AbstractArrayInfItem bytesComparator4 = new AbstractArrayInfItem() {
  
    @Override
    public int compare(ArrayInf<?> inf1,
                       ArrayInf<?> inf2)
    {
      return ComparabilityUtil.compare(inf1.getBytes(4), inf2.getBytes(4));
    }
    
    @Override
    public byte[] getBytes(ArrayInf<?> inf)
    {
      return inf.getBytes(4);
    }

    @Override
    public Object getMember(ArrayInf<?> inf)
    {
      // Slot 4 exists here even though the scalar families stop caching at 3.
      return inf.getBytes(4);
    }
  };
  private static final AbstractArrayInfItem bytesComparator5 = new AbstractArrayInfItem() {
  
    @Override
    public int compare(ArrayInf<?> inf1,
                       ArrayInf<?> inf2)
    {
      return ComparabilityUtil.compare(inf1.getBytes(5), inf2.getBytes(5));
    }
    
    @Override
    public byte[] getBytes(ArrayInf<?> inf)
    {
      return inf.getBytes(5);
    }

    @Override
    public Object getMember(ArrayInf<?> inf)
    {
      return inf.getBytes(5);
    }
  };
  private static final AbstractArrayInfItem bytesComparator6 = new AbstractArrayInfItem() {
  
    @Override
    public int compare(ArrayInf<?> inf1,
                       ArrayInf<?> inf2)
    {
      return ComparabilityUtil.compare(inf1.getBytes(6), inf2.getBytes(6));
    }
    
    @Override
    public byte[] getBytes(ArrayInf<?> inf)
    {
      return inf.getBytes(6);
    }

    @Override
    public Object getMember(ArrayInf<?> inf)
    {
      return inf.getBytes(6);
    }
  };
  private static final AbstractArrayInfItem bytesComparator7 = new AbstractArrayInfItem() {
  
    @Override
    public int compare(ArrayInf<?> inf1,
                       ArrayInf<?> inf2)
    {
      return ComparabilityUtil.compare(inf1.getBytes(7), inf2.getBytes(7));
    }
    
    @Override
    public byte[] getBytes(ArrayInf<?> inf)
    {
      return inf.getBytes(7);
    }

    @Override
    public Object getMember(ArrayInf<?> inf)
    {
      return inf.getBytes(7);
    }
  };
  
  /**
   * Private, so the class only holds static members.
   */
  private BytesComparators()
  {
    
  }
  
  /**
   * The cached range here is 0 to 7, twice that of the scalar families. Index 8 is the first that
   * allocates a new object per call, and negative indices reach the default branch and throw
   * IllegalArgumentException.
   */
  public static AbstractArrayInfItem getComparator(int index)
  {
    // Low indices share cached instances; higher ones get a new comparator per call.
    switch (index)
    {
      case 0:
        return bytesComparator0;        
      case 1:
        return bytesComparator1;        
      case 2:
        return bytesComparator2;        
      case 3:
        return bytesComparator3;        
      case 4:
        return bytesComparator4;        
      case 5:
        return bytesComparator5;        
      case 6:
        return bytesComparator6;        
      case 7:
        return bytesComparator7;        
      default:
        return new IndexedBytesComparator(index);        
    }
  }
  
  /**
   * Fallback for slots from 8 upward. It mirrors the cached instances but takes the slot number
   * from a field.
   */
  static final class IndexedBytesComparator extends AbstractArrayInfItem
  {
    private final int index;
    
    public IndexedBytesComparator(int index)
    {
      // The bound of 8 matches the switch in getComparator, which caches 0 to 7. If the number of
      // cached slots changes, this bound must change with it, or indices could either be refused
      // that the switch sends here or get two kinds of comparator.
      if (index < 8)
      {
        throw new IllegalArgumentException("[iStBy1001]");
      }
      this.index = index;
    }    
    
    @Override
    public int compare(ArrayInf<?> inf1,
                       ArrayInf<?> inf2)
    {
      // Same array comparison as the cached instances, with the slot taken from the field.
      return ComparabilityUtil.compare(inf1.getBytes(index), inf2.getBytes(index));
    }
    
    @Override
    public byte[] getBytes(ArrayInf<?> inf)
    {
      return inf.getBytes(index);
    }
    
    @Override
    public Object getMember(ArrayInf<?> inf)
    {
      // Returns the array reference as the record gives it, exactly as getBytes does.
      return inf.getBytes(index);
    }    
  }  
}
