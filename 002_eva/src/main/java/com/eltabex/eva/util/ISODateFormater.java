/*
 * Formats and parses fixed-width ISO-style date and time strings by placing characters in a char
 * array by index, without a formatter object. The write methods convert each Calendar field into
 * fixed-width decimal digits, and the parse methods read digits at fixed positions into a cleared
 * Calendar. Five layouts are recognised by string length alone: date, time, time with millis,
 * date-time, and date-time with millis. Date arguments go through CalendarUtil, so they are read
 * in the default time zone.
 */
package com.eltabex.eva.util;

import com.eltabex.eva.anno.DontObfuscate;

import java.util.Calendar;
import java.util.Date;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public final class ISODateFormater
{
  
  /**
   * Describes the 23-character layout built by toDateTimeString; the code here does not use it for
   * formatting or parsing.
   */
  public static final String DEFAULT_DATEFORMAT;
  
  private ISODateFormater() {
    super();
  }
  
  static {
    DEFAULT_DATEFORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";
  }
  
  public static String toDateTimeString(Date _date) {
    return
    toDateTimeString(CalendarUtil.getOne(_date));
    }
  
  public static String toDateString(Date _date) {
    return
    toDateString(CalendarUtil.getOne(_date));
    }
  
  public static String toTimeString(Date _date) {
    return
      toTimeString( CalendarUtil.getOne(_date) );
    }
  
  public static String toDateTimeString(final Calendar date) {
    // Positions 0 to 9 hold the date, 10 holds 'T', and 11 to 22 hold the time with millis.
    char[] dateSTR = new char[23];
    writeDate(dateSTR, date);
    dateSTR[10] = 'T';
    writeTimeMillis(dateSTR,11,date);
    return new String(dateSTR);
    }
  
  public static String toDateString(final Calendar date) {
    char[] dateSTR = new char[10];
    writeDate(dateSTR, date);
    return new String(dateSTR);
    }
  
  public static String toTimeString(final Calendar date) {
    // Holds HH:mm:ss with no millis.
    char[] dateSTR = new char[8];
    writeTime(dateSTR,0,date);
    return new String(dateSTR);
    }
  
  public static Date toDate(final String str) {
    return toCalendar(str).getTime();
    }
  
  /**
   * Separator characters are skipped, not checked, and each digit is taken as its character code
   * minus 0x30, so non-digit input yields wrong values instead of an error.
   */
  public static Calendar toCalendar(final String str) {
    char[] dateSTR = str.toCharArray();
    Calendar clearOne = CalendarUtil.getClearOne();
    // Chooses the layout by length: 10 is a date, 8 is a time, 12 is a time with millis, 19 is a
    // date-time and 23 is a date-time with millis. Any other length throws
    // IllegalArgumentException.
    switch (dateSTR.length) {
      case 10:
        parseDate(dateSTR,clearOne);
        return clearOne;
      case 23:
        parseDate(dateSTR,clearOne);
        parseTimeMillis(dateSTR,11,clearOne);
        return clearOne;
      case 19:
        parseDate(dateSTR,clearOne);
        parseTime(dateSTR,11,clearOne);
        return clearOne;
      case 8:
        parseTime(dateSTR,0,clearOne);
        return clearOne;
      case 12:
        parseTimeMillis(dateSTR,0,clearOne);
        return clearOne;
      default:
        throw new IllegalArgumentException(
          "[uUlIr1001]Unparsable date string."
        )
      ;
    }
  }

  /**
   * Writes year, month and day as 4, 2 and 2 digits by repeated division; year 987 is written as
   * "0987" and month 9 as "09". Only years 0 to 9999 produce digit characters.
   */
  private static void writeDate(char[] dateSTR, final Calendar date) {
    int f, digit;
    /** 年*/
    f = date.get(Calendar.YEAR);
    digit = f / 1000;
    dateSTR[0] = (char) (digit + 0x30);
    f -= (1000 * digit);
    digit = f / 100;
    dateSTR[1] = (char) (digit + 0x30);
    f -= (100 * digit);
    digit = f / 10;
    dateSTR[2] = (char) (digit + 0x30);
    f -= (10 * digit);
    digit = f / 1;
    dateSTR[3] = (char) (digit + 0x30);
    dateSTR[4] = '-';
    /** 月*/
    digit = (date.get(Calendar.MONTH) + 1);
    // The Calendar month starts at 0, so one is added before writing.
    f = digit;
    digit = f / 10;
    dateSTR[5] = (char) (digit + 0x30);
    f -= (10 * digit);
    digit = f / 1;
    dateSTR[6] = (char) (digit + 0x30);
    dateSTR[7] = '-';
    /** 日 */
    f = date.get(Calendar.DATE);
    digit = f / 10;
    dateSTR[8] = (char) (digit + 0x30);
    f -= (10 * digit);
    digit = f / 1;
    dateSTR[9] = (char) (digit + 0x30);
    }
  
  /**
   * Reads the digits at positions 0 to 3, 5 to 6 and 8 to 9, skipping the dash positions.
   */
  private static void parseDate(char[] dateSTR, final Calendar date) {
    int f = 0;
    /** 年*/
    f *= 10;
    f += (dateSTR[0] - 0x30);
    f *= 10;
    f += (dateSTR[1] - 0x30);
    f *= 10;
    f += (dateSTR[2] - 0x30);
    f *= 10;
    f += (dateSTR[3] - 0x30);
    date.set(Calendar.YEAR, f);
    /** 月*/
    f = 0;
    f *= 10;
    f += (dateSTR[5] - 0x30);
    f *= 10;
    f += (dateSTR[6] - 0x30);
    // The written month starts at 1, so one is subtracted to match Calendar.MONTH.
    date.set(Calendar.MONTH, f - 1);
    /** 日 */
    f = 0;
    f *= 10;
    f += (dateSTR[8] - 0x30);
    f *= 10;
    f += (dateSTR[9] - 0x30);
    date.set(Calendar.DATE, f);
    }
  
  /**
   * Writes HH:mm:ss at offset i, then a dot and three millisecond digits, 12 characters in all; 45
   * ms becomes "045".
   */
  private static void writeTimeMillis(char[] dateSTR, int i, final Calendar date) {
    int f, digit;
    writeTime(dateSTR, i, date);
    // Eight characters of HH:mm:ss have just been written, so the dot follows them.
    i += 8;
    dateSTR[i++] = '.';
    f = date.get(Calendar.MILLISECOND);
    digit = f / 100;
    dateSTR[i++] = (char) (digit + 0x30);
    f -= (100 * digit);
    digit = f / 10;
    dateSTR[i++] = (char) (digit + 0x30);
    f -= (10 * digit);
    digit = f / 1;
    dateSTR[i++] = (char) (digit + 0x30);
    }
  
  private static void parseTimeMillis(final char[] dateSTR, int i, Calendar date) {
    parseTime(dateSTR, i, date);
    // Nine characters cover "HH:mm:ss" and the dot, leaving i on the first millisecond digit.
    i += 9;
    int f = 0;
    f *= 10;
    f += (dateSTR[i++] - 0x30);
    f *= 10;
    f += (dateSTR[i++] - 0x30);
    f *= 10;
    f += (dateSTR[i++] - 0x30);
    date.set(Calendar.MILLISECOND, f);
    }
  
  /**
   * Writes three two-digit fields separated by colons, using the 24-hour HOUR_OF_DAY, so hour 7 is
   * written as "07".
   */
  private static void writeTime(final char[] dateSTR, int i, final Calendar date) {
    int f, digit;
    /** 時*/
    f = date.get(Calendar.HOUR_OF_DAY);
    digit = f / 10;
    dateSTR[i++] = (char) (digit + 0x30);
    f -= (10 * digit);
    digit = f / 1;
    dateSTR[i++] = (char) (digit + 0x30);
    dateSTR[i++] = ':';
    /** 分*/
    f = date.get(Calendar.MINUTE);
    digit = f / 10;
    dateSTR[i++] = (char) (digit + 0x30);
    f -= (10 * digit);
    digit = f / 1;
    dateSTR[i++] = (char) (digit + 0x30);
    dateSTR[i++] = ':';
    /** 秒 */
    f = date.get(Calendar.SECOND);
    digit = f / 10;
    dateSTR[i++] = (char) (digit + 0x30);
    f -= (10 * digit);
    digit = f / 1;
    dateSTR[i++] = (char) (digit + 0x30);
    }
  
  /**
   * Reads two digits each for hour, minute and second starting at offset i.
   */
  private static void parseTime(final char[] dateSTR, int i, final Calendar date) {
    int f = 0;
    /** 時*/
    f *= 10;
    f += (dateSTR[i++] - 0x30);
    f *= 10;
    f += (dateSTR[i++] - 0x30);
    date.set(Calendar.HOUR_OF_DAY, f);
    // Skips the colon without checking what character is there.
    i++;/*:*/
    /** 分*/
    f = 0;
    f *= 10;
    f += (dateSTR[i++] - 0x30);
    f *= 10;
    f += (dateSTR[i++] - 0x30);
    date.set(Calendar.MINUTE, f);
    i++;/*:*/
    /** 秒 */
    f = 0;
    f *= 10;
    f += (dateSTR[i++] - 0x30);
    f *= 10;
    f += (dateSTR[i++] - 0x30);
    date.set(Calendar.SECOND, f);
    }
}
