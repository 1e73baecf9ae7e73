/*
 * Supplies AbstractArrayInfItem instances that order and read one boolean slot of an ArrayInf
 * record, chosen by index. Indices 0 to 3 map to prebuilt static instances, each with its slot
 * number fixed in code. Other indices get a fresh IndexedBooleanComparator that keeps the index in
 * a field. Every variant orders false before true and exposes the slot through getBoolean and,
 * boxed, through getMember. The class cannot be instantiated, and getComparator is its only public
 * entry point.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

@Obfuscate(Obfuscate.Reason.IMP)
public final class BooleanComparators
{
  /**
   * Reads slot 0; the three fields after it differ only in the slot number they read.
   */
  private static final AbstractArrayInfItem boolComparator0 = new AbstractArrayInfItem() {
  
    @Override
    public int compare(ArrayInf<?> inf1,
                       ArrayInf<?> inf2)
    {
      boolean b1 = inf1.getBool(0);
      boolean b2 = inf2.getBool(0);
      // Equal values give 0; otherwise the side holding true is greater, so false sorts first. For
      // example, (true, false) yields 1 and (false, true) yields -1.
      if (b1 == b2)
      {
        return 0;
      }
      else if (b1)
      {
        return 1;
      }
      else
      {
        return -1;
      }
    }
    
    @Override
    public boolean getBoolean(ArrayInf<?> inf)
    {
      return inf.getBool(0);
    }

    @Override
    public Object getMember(ArrayInf<?> inf)
    {
      // Boolean.valueOf returns the shared Boolean.TRUE or Boolean.FALSE, so no new object is
      // created per call.
      return Boolean.valueOf(inf.getBool(0));
    }
  };
  private static final AbstractArrayInfItem boolComparator1 = new AbstractArrayInfItem() {
  
    @Override
    public int compare(ArrayInf<?> inf1,
                       ArrayInf<?> inf2)
    {
      boolean b1 = inf1.getBool(1);
      boolean b2 = inf2.getBool(1);
      if (b1 == b2)
      {
        return 0;
      }
      else if (b1)
      {
        return 1;
      }
      else
      {
        return -1;
      }
    }
    
    @Override
    public boolean getBoolean(ArrayInf<?> inf)
    {
      return inf.getBool(1);
    }

    @Override
    public Object getMember(ArrayInf<?> inf)
    {
      return Boolean.valueOf(inf.getBool(1));
    }
  };
  private static final AbstractArrayInfItem boolComparator2 = new AbstractArrayInfItem() {
  
    @Override
    public int compare(ArrayInf<?> inf1,
                       ArrayInf<?> inf2)
    {
      boolean b1 = inf1.getBool(2);
      boolean b2 = inf2.getBool(2);
      if (b1 == b2)
      {
        return 0;
      }
      else if (b1)
      {
        return 1;
      }
      else
      {
        return -1;
      }
    }
    
    @Override
    public boolean getBoolean(ArrayInf<?> inf)
    {
      return inf.getBool(2);
    }

    @Override
    public Object getMember(ArrayInf<?> inf)
    {
      return Boolean.valueOf(inf.getBool(2));
    }
  };
  private static final AbstractArrayInfItem boolComparator3 = new AbstractArrayInfItem() {
  
    @Override
    public int compare(ArrayInf<?> inf1,
                       ArrayInf<?> inf2)
    {
      boolean b1 = inf1.getBool(3);
      boolean b2 = inf2.getBool(3);
      if (b1 == b2)
      {
        return 0;
      }
      else if (b1)
      {
        return 1;
      }
      else
      {
        return -1;
      }
    }
    
    @Override
    public boolean getBoolean(ArrayInf<?> inf)
    {
      return inf.getBool(3);
    }

    @Override
    public Object getMember(ArrayInf<?> inf)
    {
      return Boolean.valueOf(inf.getBool(3));
    }
  };
  
  /**
   * Private, so the class only holds static members.
   */
  private BooleanComparators()
  {
    
  }
  
  /**
   * Negative indices also reach the default branch, where the constructor rejects them. For
   * example, index -1 throws IllegalArgumentException, while index 4 builds a new comparator.
   */
  public static AbstractArrayInfItem getComparator(int index)
  {
    // Low indices share cached instances; higher ones get a new comparator per call.
    switch (index)
    {
      case 0:
        return boolComparator0;        
      case 1:
        return boolComparator1;        
      case 2:
        return boolComparator2;        
      case 3:
        return boolComparator3;        
      default:
        return new IndexedBooleanComparator(index);        
    }
  }
  
  /**
   * Fallback for slots outside the cached range. It works like the cached instances but reads its
   * slot number from a field.
   */
  static final class IndexedBooleanComparator extends AbstractArrayInfItem
  {
    private final int index;
    
    public IndexedBooleanComparator(int index)
    {
      // Rejects 0 to 3, which have shared instances, and every negative index, so only index 4 and
      // above is accepted.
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
      boolean b1 = inf1.getBool(index);
      boolean b2 = inf2.getBool(index);
      // Same ordering as the cached instances: false before true, 0 when equal.
      if (b1 == b2)
      {
        return 0;
      }
      else if (b1)
      {
        return 1;
      }
      else
      {
        return -1;
      }
    }
    
    @Override
    public boolean getBoolean(ArrayInf<?> inf)
    {
      return inf.getBool(index);
    }
    
    @Override
    public Object getMember(ArrayInf<?> inf)
    {
      return Boolean.valueOf(inf.getBool(index));
    }    
  }  
}
