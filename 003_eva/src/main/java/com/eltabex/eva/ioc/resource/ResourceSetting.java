package com.eltabex.eva.ioc.resource;

import com.eltabex.eva.anno.DontObfuscate;

import java.util.Arrays;
import java.util.Comparator;

/**
 * The filter settings for searching resources.
 * <p>
 * Some searched resources may not be put in the filtered paths, otherwise they
 * should be ended by the filtered extensions.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class ResourceSetting {
	// Orders a path before any path it starts with
	private static final Comparator<String> pathComparator = new Comparator<String>() {
		// A path sorts before any path that is its prefix, so "config" comes before "conf" and ""
		// is always last. Unrelated paths keep their natural order.
		public int compare(String o1, String o2) {
			if (o1.equals(o2))
				return 0;
			if (o1.startsWith(o2))
				return -1;
			if (o2.startsWith(o1))
				return 1;
			return o1.compareTo(o2);
		}
	};
	public static final String[] DEFAULT_PATHS = new String[] { "", "setting",
			"conf", "config", "eva" };
	public static final String[] DEFAULT_EXTS = new String[] { "", ".java",
			".conf", ".config", ".setting", ".eva" };
	static {
		// Sorts in place at class load, giving config, conf, eva, setting and then the empty path.
		Arrays.sort(DEFAULT_PATHS, pathComparator);
	}
	protected String[] paths = DEFAULT_PATHS;
	protected String[] exts = DEFAULT_EXTS;

	/**
	 * If the path of the resource starts is the same with a value of this array,
	 * the resource might be involved in searching.
	 * 
	 * @param paths
	 */
	public ResourceSetting setResourcePaths(String... paths) {
		this.paths = paths;
		// The caller's array is kept and sorted in place.
		Arrays.sort(paths, pathComparator);
		return this;
	}

	/**
	 * If the filename of the resource ends with a value of this array, the
	 * resource might be involved in searching.
	 * 
	 * @param exts
	 */
	public ResourceSetting setResourceFilenameExtensions(String... exts) {
		// Extensions are not sorted; their order is the search order.
		this.exts = exts;
		return this;
	}

	public String[] getResourcePaths() {
		return paths;
	}

	public String[] getResourceFilenameExtensions() {
		return exts;
	}
}
