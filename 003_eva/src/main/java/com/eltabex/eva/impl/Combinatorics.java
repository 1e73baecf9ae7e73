package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Arrays;

@Obfuscate(Obfuscate.Reason.IMP)
public final class Combinatorics {

  // default rule for every property slot
  public static final Conditions[] defaultRvs = new Conditions[256];
  static {
    // Rule arrays built from this default support property indices 0 to 255 only.
    Arrays.fill(defaultRvs, Conditions.equalCopy);
  }

  private Combinatorics(){}




  // product starting from start, capped at Integer.MAX_VALUE
  public static int productRange(int start, int end){
    // Accumulating in a double lets the cap be checked before the value could overflow an int.
    double p = 1;
    for(int i = start;i<=end;i++){
      p *= i;
      if(p >= Integer.MAX_VALUE) return Integer.MAX_VALUE;
    }
    return (int)p;
  }




  // binomial coefficient of m over n, capped at Integer.MAX_VALUE
  public static int binomial(int m, int n){
    // Uses C(m,n) = C(m,m-n), so the loop runs only min(n, m-n) times.
    int k = m-n;
    int A_max, B_min;
    if(k>n){
      A_max = k;
      B_min = n;
    }
    else {
      A_max = n;
      B_min = k;
    }
    double r = 1;
    for(int b = 1; b<=B_min; b++){
      // Each step yields C(A_max+b, b) exactly, because the division has no remainder. Example:
      // binomial(5,2) gives k=3, A_max=3, B_min=2, and r goes 4, then 4*5/2 = 10.
      r = r * (A_max + b) / b;
      if(r >= Integer.MAX_VALUE) return Integer.MAX_VALUE;
    }
    return (int)r;
  }
}
