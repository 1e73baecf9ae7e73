package com.eltabex.eva.util;

import com.eltabex.eva.anno.DontObfuscate;

import java.util.Comparator;

/**
 * An object that may be compared according to a serial number.
 *
 */

@DontObfuscate(DontObfuscate.Reason.API)
public interface WithSerialNumber {
  
  /**
   * 比較類別 依據 serial 到大到排序 
   */
  public
  static final Comparator<WithSerialNumber> SN_COMPARATOR =
    new Comparator<WithSerialNumber>() {
      // Orders by serialNumber, ascending. Equal serials compare 0, so a sorted set keeps only one
      // of them. A null argument throws.
      @Override
      public int compare(
        WithSerialNumber o1, WithSerialNumber o2)
      {
          return
            ComparabilityUtil.compare(
              o1.serialNumber(), o2.serialNumber()
            );
        }
    };
  
  long serialNumber();

}
