/*
 * Three-way comparisons returning -1, 0 or 1 for primitives, and null-aware orderings for objects
 * and arrays. Null sorts before any non-null value, and the same reference compares as 0. For
 * objects that are not Comparable, the ordering falls back to hash codes, then equals, then
 * identity hash codes.
 */
package com.eltabex.eva.util;

import com.eltabex.eva.anno.DontObfuscate;

import java.util.Comparator;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public final class ComparabilityUtil
{
  
  public static final Comparator DEFAULT_COMPARATOR;
  
  private ComparabilityUtil() {
    super();
  }
  
  static {
    // Casts the first argument to Comparable with no null check, so it suits only non-null
    // Comparable values.
    DEFAULT_COMPARATOR =
      new Comparator() {
        
        @Override
        public int compare(final Object o1,final Object o2) {
          return ((Comparable)o1).compareTo(o2);
        }
      };
  }
  
  /**
   * false orders before true.
   */
  public static int compare(final boolean v1, final boolean v2) {
    if(v1 && !v2)
      return 1;
    else if(!v1 && v2)
      return -1;
                return 0;
      }
  public static int compare(final byte v1, final byte v2) {
    return v1 > v2 ? 1 : v1 < v2 ? -1 : 0;
  }
  
  public static int compare(final char v1, final char v2) {
    return v1 > v2 ? 1 : v1 < v2 ? -1 : 0;
  }
  
  public static int compare(final short v1, final short v2) {
    return v1 > v2 ? 1 : v1 < v2 ? -1 : 0;
  }
  
  public static int compare(final long v1, final long v2) {
    return v1 > v2 ? 1 : v1 < v2 ? -1 : 0;
    }
  
  public static int compare(final int v1, final int v2) {
    return v1 > v2 ? 1 : v1 < v2 ? -1 : 0;
    }
  
  /**
   * Uses plain relational operators, so a NaN compared with anything gives 0.
   */
  public static int compare(final float v1, final float v2) {
    return v1 > v2 ? 1 : v1 < v2 ? -1 : 0;
    }
  
  public static int compare(final double v1, final double v2) {
    return v1 > v2 ? 1 : v1 < v2 ? -1 : 0;
        }
  
  /**
   * A Comparable first argument is delegated to its compareTo, even when the second argument is
   * not Comparable.
   */
  public static int compare(final Object v1, final Object v2) {
    if(v1 instanceof Comparable)
      return compare( (Comparable)v1, v2 );
    if(v1 == v2)
      return 0;
    else if(v1 == null)
      return -1;
    else if (v2 == null)
      return 1;
    // Unequal hash codes decide the order.
    final int hc1 = v1.hashCode(),
              hc2 = v2.hashCode();
    if(hc1 > hc2)
      return 1;
    else if(hc1 < hc2)
      return -1;
    // On equal hash codes, equals is the tie-break; unequal objects sharing a hash code are then
    // ordered by identity hash code.
    if( v1.equals(v2) )
      return 0;
    else
      return
        compare( System.identityHashCode(v1), System.identityHashCode(v2) );
  }
  
  /**
   * Nulls are handled here, so cmp only ever sees two non-null values.
   */
  public static <T> int compare(T v1, T v2, Comparator<T> cmp) {
    if(v1 == v2)
      return 0;
    else if(v1 == null)
      return -1;
    else if (v2 == null)
      return 1;
    else
      return cmp.compare(v1, v2);
  }
  
  public static int compare(Comparable v1,Object v2) {
    if(v1 == v2)
      return 0;
    else if(v1 == null)
      return -1;
    else if (v2 == null)
      return 1;
    else
      return v1.compareTo(v2);
  }
  
  /**
   * Compares byte by byte as signed values, so 0x7F orders after 0x80. The first differing byte
   * returns its signed difference, which need not be -1 or 1.
   */
  public static int compare(final byte[] v1, final byte[] v2) {
    if(v1 == v2)
      return 0;
    else if(v1 == null)
      return -1;
    else if (v2 == null)
      return 1;
    final int l1 = v1.length,
              l2 = v2.length,
              minL = l1 < l2 ? l1 : l2;
    int ret;
    for( int i = 0; i < minL; ++i ) {
      ret = v1[i] - v2[i];
      if(ret != 0)
        return ret;
      }
    // When one array is a prefix of the other, the shorter one orders first: lengths 2 and 5 give
    // -3.
    return l1-l2;
  }
  
  /**
   * Elements are compared with String.compareTo, so a null element inside either array throws
   * NullPointerException.
   */
  public static int compare(final String[] v1, final String[] v2) {
    if(v1 == v2)
      return 0;
    else if(v1 == null)
      return -1;
    else if (v2 == null)
      return 1;
    final int l1 = v1.length, l2 = v2.length, minL = l1 < l2 ? l1 : l2;
    int ret;
    for( int i = 0; i < minL; ++i ) {
      ret = v1[i].compareTo(v2[i]);
      if(ret != 0)
        return ret;
      }
    return l1-l2;
      }

}
