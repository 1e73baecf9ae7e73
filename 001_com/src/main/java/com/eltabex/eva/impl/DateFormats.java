/*
 * Hands out SimpleDateFormat instances, either cached per thread and per pattern or freshly
 * created, with a default pattern of date, time and milliseconds.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public final class DateFormats {

  private static String formatString = null;

  static {
    formatString = "yyyy-MM-dd'T'HH:mm:ss.SSS";
  }

  /**
   * Each thread gets its own pattern-to-format map, so a cached SimpleDateFormat, which is not
   * thread-safe, is never shared across threads.
   */
  private static final ThreadLocal<Map<String, DateFormat>> formatCache =
      new ThreadLocal<Map<String, DateFormat>>() {
        @Override
        protected final Map<String, DateFormat> initialValue() {
          return new HashMap<String, DateFormat>();
        }
      };

  private static DateFormat getFormat(final String fs) {
    assert (fs != null);
    DateFormat df;
    Map<String, DateFormat> dfMap;
    // On the first request for a pattern in this thread, the format is created and stored; later
    // calls in the same thread return that same instance.
    if ((df = (dfMap = formatCache.get()).get(fs)) == null) {
      final String fsn = fs;
      assert (fsn != null);
      formatCache.get().put(fs, df = new SimpleDateFormat(fsn));
    }
    return df;
  }

  private static DateFormat getDefaultFormat() {
    assert (formatString != null);
    DateFormat df;
    Map<String, DateFormat> dfMap;
    if ((df = (dfMap = formatCache.get()).get(formatString)) == null) {
      final String fsn = formatString;
      assert (fsn != null);
      formatCache.get().put(formatString, df = new SimpleDateFormat(fsn));
    }
    return df;
  }

  /**
   * Unlike getFormat, returns a new uncached instance on every call.
   */
  private static DateFormat newFormat(final String fs) {
    assert (fs != null);
    return new SimpleDateFormat(fs);
  }

  private static DateFormat newDefaultFormat() {
    return new SimpleDateFormat(formatString);
  }

  private DateFormats() {}
}
