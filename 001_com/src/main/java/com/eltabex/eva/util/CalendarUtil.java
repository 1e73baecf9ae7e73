/*
 * Builds Calendar objects by cloning one shared template, cleared in the static block, and then
 * setting fields from explicit values, a Date or epoch milliseconds.
 */
package com.eltabex.eva.util;

import com.eltabex.eva.anno.DontObfuscate;

import java.util.Calendar;
import java.util.Date;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public final class CalendarUtil {
    public static final Calendar CLEAR_ONE ;
    static {
        CLEAR_ONE = Calendar.getInstance() ;
        CLEAR_ONE.clear() ;
    }

    private CalendarUtil() {
    }

    public static Calendar getCalendar(int year, int month, int date, int hour, int min, int sec, int milliSec) {
        Calendar thisCal = getClearOne() ;
        // Callers pass a 1-based month but Calendar counts months from 0, so month 3 is stored as
        // 2 (March).
        thisCal.set(year, month - 1, date, hour, min, sec) ;
        thisCal.set(Calendar.MILLISECOND, milliSec);
        return(thisCal) ;
    }

    public static Calendar getClearOne() {
        // Cloning keeps each caller's field changes off the shared template.
        return((Calendar)CLEAR_ONE.clone()) ;
    }

    public static Calendar getOne(Date timeRef) {
        Calendar one ;

        one = (Calendar) CLEAR_ONE.clone() ;
        one.setTime(timeRef) ;
        return one ;
    }

    public static Calendar getOne(long timeRef) {
        Calendar one ;

        one = (Calendar) CLEAR_ONE.clone() ;
        one.setTimeInMillis(timeRef) ;
        return one ;
    }
}
