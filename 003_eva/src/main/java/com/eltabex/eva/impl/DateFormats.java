/*
 * Hands out SimpleDateFormat instances by pattern and caches one per pattern per thread, because a
 * SimpleDateFormat must not be shared across threads. The create methods build a fresh, uncached
 * instance on each call.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public final class DateFormats {

	public static final String DEFAULT_DATEFORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";

	/**
	 * Each thread lazily gets its own map, so formats returned by getCachedFormat belong to the
	 * calling thread only.
	 */
	private static final ThreadLocal<Map<String, DateFormat>> formatCache = new ThreadLocal<Map<String, DateFormat>>() {
		@Override
		protected Map<String, DateFormat> initialValue() {
			return new HashMap<String, DateFormat>();
		}
	};

	public static final DateFormat getCachedFormat(final String format) {
		assert format != null;
		final Map<String, DateFormat> cache = formatCache.get();
		DateFormat fm = cache.get(format);
		if (fm == null) {
			// Created once per pattern and thread, then reused on later calls.
			fm = createFormat(format);
			cache.put(format, fm);
		}
		return fm;
	}

	public static final DateFormat getDefaultFormat() {
		return getCachedFormat(DateFormats.DEFAULT_DATEFORMAT);
	}

	public static final DateFormat createFormat(final String format) {
		assert format != null;
		return new SimpleDateFormat(format);
	}

	public static final DateFormat createDefaultFormat() {
		return new SimpleDateFormat(DateFormats.DEFAULT_DATEFORMAT);
	}

	private DateFormats() {

	}
}
