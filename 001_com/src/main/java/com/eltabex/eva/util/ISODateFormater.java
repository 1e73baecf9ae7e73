package com.eltabex.eva.util;

import com.eltabex.eva.anno.DontObfuscate;

import java.util.Calendar;
import java.util.Date;

/**
 * A date formatter for the specific purpose of using the ISO8601 default format.
 */

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public final class ISODateFormater {
    /**
     * Pattern form of the layout that the hand-written methods below produce.
     */
    public static final String DEFAULT_DATEFORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS" ;

    // utility class
    private ISODateFormater() {
    }

    /**
     * Formats the date reference using the default format.
     * @param time the Date reference to be used.
     * @return a date string in the default format.
     */
    public static String toDateTimeString(Date time) {
        return(toDateTimeString(CalendarUtil.getOne(time))) ;
    }

    /**
     * Formats the date part of the date reference.
     * @param time the Date reference to be used.
     * @return a date string of the form yyyy-MM-dd.
     */
    public static String toDateString(Date time) {
        return(toDateString(CalendarUtil.getOne(time))) ;
    }

    /**
     * Formats the time part of the date reference.
     * @param time the Date reference to be used.
     * @return a time string of the form HH:mm:ss.
     */
    public static String toTimeString(Date time) {
        return(toTimeString(CalendarUtil.getOne(time))) ;
    }

    /**
     * Formats the calendar reference using the default format.
     * @param cal the Calendar reference to be used.
     * @return a date string in the default format.
     */
    public static String toDateTimeString(Calendar cal) {
        // The buffer holds 23 characters: yyyy-MM-dd at 0..9, 'T' at 10, and HH:mm:ss.SSS at
        // 11..22.
        char[] formatedDate = new char[23] ;
        formatDate(formatedDate, cal) ;
        formatedDate[10] = 'T' ;
        formatTimeMillis(formatedDate, 11, cal) ;
        return(new String(formatedDate)) ;
    }

    /**
     * Formats the date part of the calendar reference.
     * @param cal the Calendar reference to be used.
     * @return a date string of the form yyyy-MM-dd.
     */
    public static String toDateString(Calendar cal) {
        char[] formatedDate = new char[10] ;
        formatDate(formatedDate, cal) ;
        return(new String(formatedDate)) ;
    }

    /**
     * Formats the time part of the calendar reference.
     * @param cal the Calendar reference to be used.
     * @return a time string of the form HH:mm:ss.
     */
    public static String toTimeString(Calendar cal) {
        // The buffer holds 8 characters, HH:mm:ss; milliseconds are not written.
        char[] formatedTime = new char[8] ;
        formatTime(formatedTime, 0, cal) ;
        return(new String(formatedTime)) ;
    }

    /**
     * Parses a date string into a date reference.
     * @param dateTimeStr the date string.
     * @return a reference to a date.
     */
    public static Date toDate(String dateTimeStr) {
        // The Date is the instant of the parsed fields in the time zone of CalendarUtil.CLEAR_ONE.
        return(toCalendar(dateTimeStr).getTime()) ;
    }

    /**
     * Parses a date string into a calendar reference.
     * @param dateTimeStr the date string.
     * @return a reference to a calendar.
     */
    public static Calendar toCalendar(String dateTimeStr) {
        // Only the length is checked. Separators are skipped without validation. Fields missing
        // from the string stay cleared, so a time-only string keeps a cleared calendar's default
        // date.
        char[] chars = dateTimeStr.toCharArray() ;
        // No offset is parsed; fields are read in the time zone carried by CalendarUtil.CLEAR_ONE.
        Calendar retVal = CalendarUtil.getClearOne() ;
        // different cases based on string length
        switch (chars.length) {
            case 8 :
                // time alone
                parseTime(chars, 0, retVal) ;
                break ;
            case 10 :
                // date alone
                parseDate(chars, retVal) ;
                break ;
            case 12 :
                // time with millis alone
                parseTimeMillis(chars, 0, retVal) ;
                break ;
            case 19 :
                // date with time no millis
                parseDate(chars, retVal) ;
                // The time starts at 11, after the date and its separator.
                parseTime(chars, 11, retVal) ;
                break ;
            case 23 :
                // date with time + millis
                parseDate(chars, retVal) ;
                parseTimeMillis(chars, 11, retVal) ;
                break ;
            default :
                // unexpected length
                throw new IllegalArgumentException("[uUlIr1001]Unparsable date string.") ;
        }
        return(retVal) ;
    }

    private static void formatDate(char[] toBuffer, Calendar fromSource) {
        // The year is written as exactly four digits, so only 0 to 9999 fit; 987 becomes 0987.
        int val = fromSource.get(Calendar.YEAR) ;
        int dig10s = val / 1000 ;
        toBuffer[0] = (char) (0 + '0' + dig10s) ;
        val = val - dig10s * 1000 ;
        int dig = val / 100 ;
        toBuffer[1] = (char) (0 + '0' + dig) ;
        val = val - dig * 100 ;

        dig = val / 10 ;
        toBuffer[2] = (char) (0 + '0' + dig) ;
        val = val - dig * 10 ;

        toBuffer[3] = (char) (0 + '0' + val) ;
        toBuffer[4] = '-' ;

        // Calendar months are 0-based. Adding 1 gives the written month as two digits.
        val = fromSource.get(Calendar.MONTH) + 1 ;
        dig = val / 10 ;
        toBuffer[5] = (char) (0 + '0' + dig) ;
        val = val - dig * 10 ;

        toBuffer[6] = (char) (0 + '0' + val) ;
        toBuffer[7] = '-' ;

        val = fromSource.get(Calendar.DATE) ;
        dig = val / 10 ;
        toBuffer[8] = (char) (0 + '0' + dig) ;
        val = val - dig * 10 ;

        toBuffer[9] = (char) (0 + '0' + val) ;
    }

    private static void parseDate(char[] fromSource, Calendar toBuffer) {
        // Characters are not checked to be digits; each field gets whatever the subtraction
        // yields.
        int retYear = (fromSource[0] - '0') + 0 ;
        retYear = (retYear * 10) + (fromSource[1] - '0') ;
        retYear = (retYear * 10) + (fromSource[2] - '0') ;
        retYear = (retYear * 10) + (fromSource[3] - '0') ;
        toBuffer.set(Calendar.YEAR, retYear) ;

        int retMonth = (fromSource[5] - '0') + 0 ;
        // Converts back to Calendar's 0-based month: "07" becomes 6.
        retMonth = (retMonth * 10) + (fromSource[6] - '0') - 1 ;
        toBuffer.set(Calendar.MONTH, retMonth) ;

        int retDate = (fromSource[8] - '0') + 0 ;
        retDate = (retDate * 10) + (fromSource[9] - '0') ;
        toBuffer.set(Calendar.DATE, retDate) ;
    }

    private static void formatTimeMillis(char[] toBuffer, int index, Calendar fromSource) {
        // Fills positions 11 to 22 of the 23-character buffer with HH:mm:ss, '.', then three-digit
        // millis.
        formatTime(toBuffer, 11, fromSource) ;
        toBuffer[19] = '.' ;

        // Millis in 0..999 are written as three digits: 7 becomes 007.
        int val = fromSource.get(Calendar.MILLISECOND) ;
        int dig = val / 100 ;
        toBuffer[20] = (char) (0 + '0' + dig) ;
        val = val - dig * 100 ;

        dig = val / 10 ;
        toBuffer[21] = (char) (0 + '0' + dig) ;
        val = val - dig * 10 ;

        toBuffer[22] = (char) (0 + '0' + val) ;
    }

    private static void parseTimeMillis(char[] fromSource, int index, Calendar toBuffer) {
        parseTime(fromSource, index, toBuffer) ;
        // parseTime leaves this index unchanged, so adding 9 skips "HH:mm:ss." to the first millis
        // digit: 11 becomes 20.
        index = index + 9 ;

        int retMillisec = (fromSource[index++] - '0') + 0 ;
        retMillisec = (retMillisec * 10) + (fromSource[index++] - '0') ;
        retMillisec = (retMillisec * 10) + (fromSource[index] - '0') ;
        toBuffer.set(Calendar.MILLISECOND, retMillisec) ;
    }

    private static void formatTime(char[] toBuffer, int index, Calendar fromSource) {
        // HOUR_OF_DAY is 0..23, written as two digits.
        int val = fromSource.get(Calendar.HOUR_OF_DAY) ;
        int dig = val / 10 ;
        toBuffer[index++] = (char) (0 + '0' + dig) ;
        val = val - dig * 10 ;

        toBuffer[index++] = (char) (0 + '0' + val) ;
        toBuffer[index++] = ':' ;

        val = fromSource.get(Calendar.MINUTE) ;
        dig = val / 10 ;
        toBuffer[index++] = (char) (0 + '0' + dig) ;
        val = val - dig * 10 ;

        toBuffer[index++] = (char) (0 + '0' + val) ;
        toBuffer[index++] = ':' ;

        val = fromSource.get(Calendar.SECOND) ;
        dig = val / 10 ;
        toBuffer[index++] = (char) (0 + '0' + dig) ;
        val = val - dig * 10 ;

        toBuffer[index] = (char) (0 + '0' + val) ;
    }

    private static void parseTime(char[] fromSource, int index, Calendar toBuffer) {
        int retHour = (fromSource[index++] - '0') + 0 ;
        retHour = (retHour * 10) + (fromSource[index++] - '0') ;
        toBuffer.set(Calendar.HOUR_OF_DAY, retHour) ;
        // Skips the ':' separator without checking it.
        ++index ;

        int retMinute = (fromSource[index++] - '0') + 0 ;
        retMinute = (retMinute * 10) + (fromSource[index++] - '0') ;
        toBuffer.set(Calendar.MINUTE, retMinute) ;
        ++index ;

        int retSecond = (fromSource[index++] - '0') + 0 ;
        retSecond = (retSecond * 10) + (fromSource[index] - '0') ;
        toBuffer.set(Calendar.SECOND, retSecond) ;
    }
}
