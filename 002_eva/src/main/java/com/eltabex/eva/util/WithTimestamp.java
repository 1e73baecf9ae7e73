package com.eltabex.eva.util;

import com.eltabex.eva.anno.DontObfuscate;

import java.util.Comparator;

/**
 * Common capabilities in which an object can compared according to its 
 * timestamp. Objects with equal timestamps are ordered by their hash codes.
 *
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface WithTimestamp {
  
  public
  static final Comparator<WithTimestamp> TIMESTAMP_COMPARATOR
      = new Comparator<WithTimestamp>() {
        @Override
        public int compare(
          WithTimestamp o1, WithTimestamp o2)
        {
          // Orders by timestamp, ascending. Ties go to hashCode, so distinct objects with equal
          // timestamps and equal hash codes still compare 0.
          final int r =
            ComparabilityUtil.compare(o1.timeStamp(),o2.timeStamp());
          if(r == 0L)
            return
              o1 == o2 ? 0  : /*不同個體 但法比較*/
                         ComparabilityUtil.compare(
                           o1.hashCode(), o2.hashCode()
                         );
          return r;
        }
  };
  
/**
 * Return the time stamp of the implement instance.
 * @return long
 */
public long timeStamp();
 
}
