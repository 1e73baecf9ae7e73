/*
 * Finds configuration resources under a fixed list of directory prefixes and filename extensions,
 * both chosen once in a constructor. The default constructor uses the default arrays, plus a
 * web-root copy of every default path when the thread context has a setting; the other constructor
 * takes a ResourceSetting. getClassName turns a file or URL name into a dotted name, and
 * getInnerClassName and getAllPossibleResourceName build other name forms from it.
 * visitAllResources walks every prefix recursively and reports each file to a visitor.
 * tryGetResource checks the file system and then the class loader, trying three name forms, and
 * returns the first match.
 */
package com.eltabex.eva.ioc.resource;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.StringUtil;
import com.eltabex.eva.impl.ThreadContextHolder;
import com.eltabex.eva.impl.ResourceVisitor;
import com.eltabex.eva.ioc.IOCConfig;
import com.eltabex.eva.util.tuple.Tuple2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@DontObfuscate(DontObfuscate.Reason.API)
public class ResourceSearcher {
	protected final String[] paths;
	protected final String[] exts;

	/**
	 * With a web root such as "/srv/app" and the five defaults, paths has ten entries: the five
	 * defaults, then "/srv/app/" followed by each default, so the empty default becomes
	 * "/srv/app/".
	 */
	public ResourceSearcher() {
		exts = ResourceSetting.DEFAULT_EXTS;
		String webRoot = ThreadContextHolder.current().getSetting();
		int size = ResourceSetting.DEFAULT_PATHS.length;
		if (webRoot == null)
			paths = ResourceSetting.DEFAULT_PATHS;
		else
		{
			try {
				// Canonicalizing resolves relative parts such as ".." before joining; if
				// canonicalizing fails, the constructor throws IllegalStateException.
				webRoot = new File(webRoot).getCanonicalPath();
			} catch (IOException e) {
				throw new IllegalStateException("[rICRr1001]Wrong webRoot setting:"
						+ webRoot);
			}
			// Doubling the length leaves the first half for the defaults and the second half for
			// the web-root copies.
			paths = new String[size << 1];
			System.arraycopy(ResourceSetting.DEFAULT_PATHS, 0, paths, 0, size);
			for (int i = 0; i < size; i++) {
				paths[size + i] = new StringBuilder(webRoot).append("/").append(
						ResourceSetting.DEFAULT_PATHS[i]).toString();
				if (IOCConfig.SHOW_IOC) {
					IOCConfig.IOC_LOGGER.onIOCLog("configuration file path:"
							+ paths[size + i]);
				}
			}
		}
		// Only the first size entries are logged here; in the web-root branch the second half was
		// already logged inside the loop above.
		if (IOCConfig.SHOW_IOC) {
			for (int i = 0; i < size; i++) {
				IOCConfig.IOC_LOGGER.onIOCLog("configuration file path:" + paths[i]);
			}
		}
	}

	/**
	 * A null array in the setting becomes an empty array, and an empty paths array makes every
	 * search find nothing.
	 */
	public ResourceSearcher(ResourceSetting setting) {
		this.paths = setting.paths == null ? GeneratorUtil.EMPTY_STR_ARR
				: setting.paths;
		this.exts = setting.exts == null ? GeneratorUtil.EMPTY_STR_ARR
				: setting.exts;
		int size = paths.length;
		if (IOCConfig.SHOW_IOC) {
			for (int i = 0; i < size; i++) {
				IOCConfig.IOC_LOGGER.onIOCLog("configuration file path:" + paths[i]);
			}
		}
	}

	public String getClassName(String filename) {
		String className = filename.startsWith("file:/") ? filename.substring(6)
				: filename;
		className = className.startsWith("file:") ? className.substring(5)
				: className;
		className = className.startsWith("//") ? className.substring(2) : className;
		className = className.startsWith("\\\\") ? className.substring(2)
				: className;
		className = className.startsWith("/") ? className.substring(1) : className;
		className = className.startsWith("\\") ? className.substring(1) : className;
		// Extensions are stripped in array order, one pass each, so with the defaults
		// "a.conf.java" loses ".java" and then ".conf"; the empty extension always matches and
		// removes nothing.
		for (String ext : exts) {
			className = className.endsWith(ext) ? className.substring(0, className
					.length()
					- ext.length()) : className;
		}
		className = StringUtil.replace(className, "//", ".").replace('\\', '.')
				.replace('/', '.').replace('/', '.');
		return className;
	}

	/**
	 * Only the last dot becomes "$", so "com.x.Foo.Bar" gives "com.x.Foo$Bar"; a name with no dot
	 * is returned as it is.
	 */
	public String getInnerClassName(String filename) {
		String rtn = getClassName(filename);
		int index = rtn.lastIndexOf(".");
		rtn = index < 0 ? rtn : new StringBuilder(rtn.substring(0, index)).append(
				"$").append(rtn.substring(index + 1)).toString();
		return rtn;
	}

	/**
	 * For "com/x/Foo.java" the list is "com.x.Foo", then "com/x.Foo", then "com/x/Foo" plus each
	 * extension; the second entry is left out when the name has no separator.
	 */
	public List<String> getAllPossibleResourceName(String filename) {
		List<String> rtn = new ArrayList<String>();
		String className = getClassName(filename);
		rtn.add(className);
		filename = className.replace('.', '/');
		int index = filename.lastIndexOf("/");
		if (index >= 0)
			rtn.add(new StringBuilder(filename.substring(0, index)).append(".")
					.append(filename.substring(index + 1)).toString());
		for (String ext : exts) {
			rtn.add(new StringBuilder(filename).append(ext).toString());
		}
		return rtn;
	}

	/**
	 * Set.add returns false for a repeat, so this both checks the path and marks it as visited.
	 */
	protected static boolean hadProcessed(Set<String> pathsHadBeenVisited,
			String pathString) {
		return !pathsHadBeenVisited.add(pathString);
	}

	/**
	 * doPath is the starting root and is passed to the visitor unchanged at every depth; only
	 * directories go into the shared set, so the first root to reach a directory claims it and
	 * later roots skip it.
	 */
	protected static void visitAllResources(Set<String> pathsHadBeenVisited,
			String doPath, String path, ResourceVisitor visitor) {
		File f = new File(path.length() == 0 ? "." : path);
		if (!f.exists())
			return;
		if (f.isFile()) {
			visitor.onResource(doPath, f);
			return;
		}
		if (hadProcessed(pathsHadBeenVisited, path))
			return;
		// list() returns null when the directory cannot be read, and that subtree is then skipped.
		String[] children = f.list();
		if (children == null) {
			return;
		}
		for (String child : children) {
			// Children of the empty root are named alone, so the paths stay relative with no
			// leading "/".
			if (path.equals(""))
				visitAllResources(pathsHadBeenVisited, doPath, child, visitor);
			else
				visitAllResources(pathsHadBeenVisited, doPath, new StringBuilder()
						.append(path).append("/").append(child).toString(), visitor);
		}
	}

	public void visitAllResources(ResourceVisitor visitor) {
		Set<String> pathsHadBeenVisited = new HashSet<String>();
		for (String path : paths) {
			visitAllResources(pathsHadBeenVisited, path, path, visitor);
			// The empty path walks the whole working directory; the web-root paths after it are
			// walked as well.
			if (path.equals(""))
				continue;
		}
	}

	/**
	 * Stages run in order: the name plus each extension, the name with dots turned to slashes
	 * except the last, then the fully slashed name plus each extension. Each stage checks files
	 * first and then the class loader; the returned key is the form that matched, and the stream
	 * is left open.
	 */
	public Tuple2<String, InputStream> tryGetResource(String resourceFilterNamePart) {
		for (String path : paths) {
			for (String ext : exts) {
				try {
					String filename = new StringBuilder(path).append(
							path.length() == 0 ? "" : "/").append(resourceFilterNamePart)
							.append(ext).toString();
					File file = new File(filename);
					// exists() is also true for directories, so opening one throws
					// FileNotFoundException and the search moves on to the next candidate.
					if (!file.exists())
						continue;
					return new Tuple2<String, InputStream>(resourceFilterNamePart,
							new FileInputStream(file));
				} catch (FileNotFoundException e) {
					// ignore error
				}
			}
		}
		for (String path : paths) {
			for (String ext : exts) {
				String filename = new StringBuilder(path)
						.append(path.length() == 0 ? "" : "/").append(resourceFilterNamePart)
						.append(ext).toString();
				InputStream is = ThreadContextHolder.current().getClassLoader().getResourceAsStream(
						filename);
				if (is != null)
					return new Tuple2<String, InputStream>(resourceFilterNamePart, is);
			}
		}
		String className = resourceFilterNamePart.replace('.', '/');
		int index = className.lastIndexOf("/");
		// This stage runs only when the name contains a dot; "com.x.Foo" under "conf" becomes
		// "conf/com/x.Foo".
		if (index >= 0) {
			className = new StringBuilder(className.substring(0, index)).append(".")
					.append(className.substring(index + 1)).toString();
			for (String path : paths) {
				try {
					String filename = new StringBuilder(path).append(
							path.length() == 0 ? "" : "/").append(className).toString();
					File file = new File(filename);
					if (!file.exists())
						continue;
					return new Tuple2<String, InputStream>(className, new FileInputStream(
							file));
				} catch (FileNotFoundException e) {
					// ignore error
				}
			}
			for (String path : paths) {
				String filename = new StringBuilder(path).append(
						path.length() == 0 ? "" : "/").append(className).toString();
				InputStream is = ThreadContextHolder.current().getClassLoader().getResourceAsStream(
						filename);
				if (is != null)
					return new Tuple2<String, InputStream>(className, is);
			}
		}
		className = resourceFilterNamePart.replace('.', '/');
		for (String path : paths) {
			for (String ext : exts) {
				try {
					String filename = new StringBuilder(path).append(
							path.length() == 0 ? "" : "/").append(className).append(ext)
							.toString();
					File file = new File(filename);
					if (!file.exists())
						continue;
					return new Tuple2<String, InputStream>(new StringBuilder(className)
							.append(ext).toString(), new FileInputStream(file));
				} catch (FileNotFoundException e) {
					// ignore error
				}
			}
		}
		for (String path : paths) {
			for (String ext : exts) {
				String filename = new StringBuilder(path)
						.append(path.length() == 0 ? "" : "/").append(className).append(ext)
						.toString();
				InputStream is = ThreadContextHolder.current().getClassLoader().getResourceAsStream(
						filename);
				if (is != null)
					return new Tuple2<String, InputStream>(new StringBuilder(className)
							.append(ext).toString(), is);
			}
		}
		// Null means no stage matched under any path.
		return null;
	}
}
