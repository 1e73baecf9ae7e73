/*
 * Returns all subsets of a chosen size from an array, by walking every bit pattern over its length
 * and keeping those whose selected elements form a set of that size.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.LinkedHashSet;
import java.util.Set;

@Obfuscate
public final class Combinations {

  private Combinations() {}

  public static <T> Set<Set<T>> subsetsOfSize(int size, T[] origin) {
    Set<Set<T>> retSet = new LinkedHashSet<>();
    int l = origin.length;
    String b;
    T t;
    // The leftmost digit selects origin[0]: for {a,b,c} and size 2, patterns 011, 101 and 110
    // yield {b,c}, {a,c} and {a,b}, in that order.
    for (int i = 0, end = (int) Math.pow(2, l); i < end; ++i) {
      b = toPaddedBinary(i, l);
      Set<T> ss = new LinkedHashSet<>();
      for (int s = 0; s < b.length(); ++s) {
        if (b.charAt(s) == '1') {
          ss.add(((t = origin[s]) != null ? t : (T) null));
        }
      }
      if (ss.size() == size) {
        retSet.add(ss);
      }
    }
    return retSet;
  }

  private static String toPaddedBinary(int n, int l) {
    String b = Integer.toBinaryString(n);
    int pl = b.length();
    StringBuilder sb = new StringBuilder();
    for (int i = pl; i < l; ++i) {
      sb.append("0");
    }
    sb.append(b);
    return sb.toString();
  }
}
