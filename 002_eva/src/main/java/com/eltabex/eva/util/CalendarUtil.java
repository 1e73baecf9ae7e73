/*
 * Hands out independent Calendar instances, each a clone of one cleared template, so every caller
 * starts with all fields unset. The template is created with Calendar.getInstance and so carries
 * the default time zone and locale.
 */
package com.eltabex.eva.util;

import com.eltabex.eva.anno.DontObfuscate;

import java.util.Calendar;
import java.util.Date;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public final class CalendarUtil {
  
  /**
   * Shared template; all methods clone it instead of handing it out, so changes to a returned
   * Calendar do not leak into later calls.
   */
  public static final Calendar CLEAR_ONE;
  
  private CalendarUtil() {
    super();
  }
  
  static {
    CLEAR_ONE = Calendar.getInstance();
    CLEAR_ONE.clear();
  }
  
  /**
   * The month argument runs from 1 to 12 and the rest follow Calendar's own ranges; fields not set
   * here stay cleared.
   */
  public static Calendar getCalendar(
      final int yearFrom0  ,final int monthFrom1     ,final int dateFrom1      ,
      final int hourOfDayFrom0  ,final int minuteFrom0     ,final int secondFrom0 ,
              final int miniSecondFrom0
          ) {
    final Calendar clearOne = getClearOne(); 
    // Calendar.MONTH counts from 0, so monthFrom1 of 12 is stored as 11.
    clearOne.
//    YEAR  MONTH  DAY_OF_MONTH HOUR_OF_DAY MINUTE  SECOND
      set (yearFrom0            ,monthFrom1 -1   ,dateFrom1      , 
        hourOfDayFrom0                 ,minuteFrom0     ,secondFrom0 ); 
    clearOne.set(Calendar.MILLISECOND, miniSecondFrom0);
    return clearOne;
  }
  
  public static Calendar getClearOne() {
    return (Calendar)CLEAR_ONE.clone();
  }
  
  public static Calendar getOne(Date date) {
    final Calendar clearOne = (Calendar)CLEAR_ONE.clone();
    clearOne.setTime(date);
    return clearOne;
  }
  
  /**
   * Builds the calendar from epoch milliseconds, reinterpreted in the template's time zone.
   */
  public static Calendar getOne(long date) {
    final Calendar working_clear = (Calendar)CLEAR_ONE.clone();
    working_clear.setTimeInMillis(date);
    return working_clear;
  }

}
