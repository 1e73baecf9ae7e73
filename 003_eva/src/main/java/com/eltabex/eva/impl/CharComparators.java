/*
 * Supplies AbstractArrayInfItem instances that order and read one char slot of an ArrayInf record,
 * chosen by index. Indices 0 to 3 return shared static instances with the slot fixed in code.
 * Other indices build an IndexedCharComparator holding the index. Each variant hands the two chars
 * to ComparabilityUtil.compare, returns the raw char from getChar, and returns it boxed as a
 * Character from getMember.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.util.ComparabilityUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public final class CharComparators
{
  /**
   * Reads slot 0; the three fields after it differ only in the slot number.
   */
  private static final AbstractArrayInfItem charComparator0 = new AbstractArrayInfItem() {
    
    @Override
    public int compare(ArrayInf<?> inf1,
                       ArrayInf<?> inf2)
    {
      // The ordering is whatever ComparabilityUtil.compare defines for two char values read from
      // the same slot.
      return ComparabilityUtil.compare(inf1.getChar(0), inf2.getChar(0));
    }
    
    @Override
    public char getChar(ArrayInf<?> inf)
    {
      return inf.getChar(0);
    }

    @Override
    public Object getMember(ArrayInf<?> inf)
    {
      // Character.valueOf may return a cached object for small code points; callers should compare
      // results with equals, not identity.
      return Character.valueOf(inf.getChar(0));
    }
  };
  private static final AbstractArrayInfItem charComparator1 = new AbstractArrayInfItem() {
  
    @Override
    public int compare(ArrayInf<?> inf1,
                       ArrayInf<?> inf2)
    {
      return ComparabilityUtil.compare(inf1.getChar(1), inf2.getChar(1));
    }
    
    @Override
    public char getChar(ArrayInf<?> inf)
    {
      return inf.getChar(1);
    }

    @Override
    public Object getMember(ArrayInf<?> inf)
    {
      return Character.valueOf(inf.getChar(1));
    }
  };
  private static final AbstractArrayInfItem charComparator2 = new AbstractArrayInfItem() {
  
    @Override
    public int compare(ArrayInf<?> inf1,
                       ArrayInf<?> inf2)
    {
      return ComparabilityUtil.compare(inf1.getChar(2), inf2.getChar(2));
    }
    
    @Override
    public char getChar(ArrayInf<?> inf)
    {
      return inf.getChar(2);
    }

    @Override
    public Object getMember(ArrayInf<?> inf)
    {
      return Character.valueOf(inf.getChar(2));
    }
  };
  private static final AbstractArrayInfItem charComparator3 = new AbstractArrayInfItem() {
  
    @Override
    public int compare(ArrayInf<?> inf1,
                       ArrayInf<?> inf2)
    {
      return ComparabilityUtil.compare(inf1.getChar(3), inf2.getChar(3));
    }
    
    @Override
    public char getChar(ArrayInf<?> inf)
    {
      return inf.getChar(3);
    }

    @Override
    public Object getMember(ArrayInf<?> inf)
    {
      return Character.valueOf(inf.getChar(3));
    }
  };
  
  /**
   * Private, so the class only holds static members.
   */
  private CharComparators()
  {
    
  }
  
  /**
   * Negative indices reach the default branch and are rejected by the constructor. For example,
   * index 5 builds a new comparator and index -1 throws IllegalArgumentException.
   */
  public static AbstractArrayInfItem getComparator(int index)
  {
    // Low indices share cached instances; higher ones get a new comparator per call.
    switch (index)
    {
      case 0:
        return charComparator0;        
      case 1:
        return charComparator1;        
      case 2:
        return charComparator2;        
      case 3:
        return charComparator3;        
      default:
        return new IndexedCharComparator(index);        
    }
  }
  
  /**
   * Fallback for slots past the cached range, reading its slot number from a field instead of a
   * constant.
   */
  static final class IndexedCharComparator extends AbstractArrayInfItem
  {
    private final int index;
    
    public IndexedCharComparator(int index)
    {
      // Accepts only index 4 and above, keeping this class apart from the shared instances and
      // refusing negatives.
      if (index < 4)
      {
        throw new IllegalArgumentException("[iStCy1001]");
      }
      this.index = index;
    }    
    
    @Override
    public int compare(ArrayInf<?> inf1,
                       ArrayInf<?> inf2)
    {
      // Same comparison as the cached instances, with the slot taken from the field.
      return ComparabilityUtil.compare(inf1.getChar(index), inf2.getChar(index));
    }
    
    @Override
    public char getChar(ArrayInf<?> inf)
    {
      return inf.getChar(index);
    }
    
    @Override
    public Object getMember(ArrayInf<?> inf)
    {
      return Character.valueOf(inf.getChar(index));
    }    
  }
}
