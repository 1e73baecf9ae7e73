/*
 * Keeps a classpath, held as matching sets of files and URLs, together with a current class loader
 * and a byte-array loader built from it. A static initializer expands java.class.path once, and
 * each instance starts from that system set. Every AddCP entry goes through addEntry, which
 * records the entry and then follows the Class-Path attribute of a jar's manifest recursively.
 * That manifest is read from disk, from inside a jar, or over HTTP. clearCP and clearLoader reset
 * the two halves independently, and the web root is a write-once setting.
 */
package com.eltabex.eva.util;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.exception.EvaRuntimeException;
import com.eltabex.eva.impl.ByteArrayClassLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

@Obfuscate
public final class LoaderAndCP {

	/**
	 * Filesystem view of the classpath, filled by addEntry alongside cpUrls so the two grow
	 * together.
	 */
	private final Set<File> cpFiles = new HashSet<File>();

	/**
	 * URL view of the classpath and also the de-duplication key: addEntry follows an entry only
	 * when its URL is new to this set.
	 */
	private final Set<URL> cpUrls = new HashSet<URL>();

	private static final String[] emptyStrings = new String[] {};

	/**
	 * Expanded java.class.path, shared by all instances and copied into each one by clearCP.
	 */
	private static final Set<File> systemFiles;

	private static final Set<URL> systemUrls;

	/**
	 * Adds one entry and then, recursively, every entry named in its manifest's Class-Path. The
	 * early return on an already-present URL ends the recursion, so manifests that point at each
	 * other or back at an earlier entry don't loop. For file and http URLs the File comes from the
	 * URL path, so "file:/lib/a.jar" gives /lib/a.jar.
	 */
	private static void addEntry(final String classPath, final Collection<URL> urls, final Collection<File> files)
			throws MalformedURLException {
		if (classPath.startsWith("file:")) {
			final URL url = new URL(classPath);
			if (!urls.add(url)) {
				return;
			}
			files.add(new File(url.getPath()));
			for (final String additional : getManifestClassPaths(classPath)) {
				addEntry(additional, urls, files);
			}
		} else if (classPath.startsWith("http:") || classPath.startsWith("https:")) {
			final URL url = new URL(classPath);
			if (!urls.add(url)) {
				return;
			}
			files.add(new File(url.getPath()));
			for (final String additional : getManifestClassPaths(classPath)) {
				addEntry(additional, urls, files);
			}
		} else {
			// For example "C:/lib/a.jar" becomes "file:/C:/lib/a.jar"; a relative path is resolved
			// against the working directory. The manifest lookup below gets the URL form.
			final File file = new File(classPath).getAbsoluteFile();
			final URL url = file.toURI().toURL();
			if (!urls.add(url)) {
				return;
			}
			files.add(file);
			for (final String additional : getManifestClassPaths(url.toString())) {
				addEntry(additional, urls, files);
			}
		}
	}

	static {
		systemFiles = new HashSet<File>();
		systemUrls = new HashSet<URL>();
		// Runs once, when the class is initialized. A malformed entry becomes an
		// IllegalStateException, which makes class initialization fail.
		try {
			for (final String classPath : System.getProperty("java.class.path").split(File.pathSeparator)) {
				addEntry(classPath, systemUrls, systemFiles);
			}
		} catch (final MalformedURLException e) {
			throw new IllegalStateException("[uUlLP1001]" + e.getMessage(), e);
		}
	}

	private ClassLoader loader;

	private ByteArrayClassLoader byteArrayLoader;

	private String webRoot;

	/**
	 * Each instance starts from the system classpath and the thread's context loader.
	 */
	public LoaderAndCP() {
		clearCP();
		clearLoader();
	}

	public final void AddCP(final String cp) throws IOException {
		// Splits on ';' only, so "a.jar;lib/b.jar" gives two entries.
		AddCP(cp.split(";"));
	}

	public final void AddCP(final String[] cps) throws IOException {
		for (final String cp : cps) {
			addEntry(cp, cpUrls, cpFiles);
		}
	}

	/**
	 * Adds the jar or directory the class was loaded from. A jar resource path such as
	 * "file:/lib/a.jar!/com/x/C.class" is cut at '!' to "file:/lib/a.jar". A directory path such
	 * as "/out/com/x/C.class" loses its class part, leaving "/out".
	 */
	public final void AddCP(final Class<?> c) throws IOException {
		final String classFilePart = "/" + c.getName().replace('.', '/') + ".class";
		final URL url = c.getResource(classFilePart);
		final String path = url.getPath();
		final int index = path.indexOf("!");
		if (index >= 0) {
			AddCP(path.substring(0, index));
		} else if (path.endsWith(".class")) {
			AddCP(path.substring(0, path.length() - classFilePart.length()));
		} else {
			AddCP(path);
		}

	}

	/**
	 * Returns the jar's manifest, or null when it can't be read. HTTP jars are fetched with GET,
	 * and only a 2xx response is parsed. Other paths are first tried with a "jar:" prefix, and if
	 * that fails the path is used as already being a jar URL.
	 */
	private static Manifest readManifest(final String jarPath) {
		if (jarPath.startsWith("http")) {
			JarInputStream in = null;
			try {
				final HttpURLConnection con = (HttpURLConnection) new URL(jarPath).openConnection();
				con.setDoOutput(true);
				con.setRequestMethod("GET");
				con.connect();
				final int rc = con.getResponseCode();
				if (rc < 200 || 300 <= rc) {
					return null;
				}
				in = new JarInputStream(con.getInputStream());
				return in.getManifest();
			} catch (final IOException ignore) {
				return null;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (final IOException ignore) {
					}
				}
			}
		}
		InputStream in = null;
		try {
			in = new URL("jar:" + jarPath + "!/META-INF/MANIFEST.MF").openStream();
			return new Manifest(in);
		} catch (final IOException ignored) {
			if (in != null) {
				try {
					in.close();
				} catch (final IOException ignore) {
				}
			}
			try {
				in = new URL(jarPath + "!/META-INF/MANIFEST.MF").openStream();
				return new Manifest(in);
			} catch (final IOException ignore) {
			}
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (final IOException ignore) {
				}
			}
		}
		return null;
	}

	/**
	 * Probes whether a classpath candidate exists and returns the URL form that opened, or null.
	 * An HTTP URL counts only when the response is 2xx and its body opens as a jar stream.
	 * Otherwise the "jar:"-prefixed form is tried before the path itself.
	 */
	private static String resolveJarUrl(final String path) {
		if (path.startsWith("http")) {
			JarInputStream in = null;
			try {
				final HttpURLConnection con = (HttpURLConnection) new URL(path).openConnection();
				con.setDoOutput(true);
				con.setRequestMethod("GET");
				con.connect();
				final int rc = con.getResponseCode();
				if (rc < 200 || 300 <= rc) {
					return null;
				}
				in = new JarInputStream(con.getInputStream());
				in.close();
				return path;
			} catch (final IOException ignore) {
				return null;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (final IOException ignore) {
					}
				}
			}
		}
		InputStream in = null;
		try {
			in = new URL("jar:" + path).openStream();
			return "jar:" + path;
		} catch (final IOException ignore) {
			try {
				in = new URL(path).openStream();
				return path;
			} catch (final IOException ignored) {
			}
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (final IOException ignored) {
				}
			}
		}
		return null;
	}

	/**
	 * Lists the Class-Path entries of the jar that jarPath names (the part before any '!'),
	 * resolved relative to that jar. Paths that neither contain '!' nor end in ".jar" give an
	 * empty array, as does a missing manifest or attribute. Manifest attribute names are
	 * case-insensitive, so "Class-path" matches "Class-Path".
	 */
	private static String[] getManifestClassPaths(final String jarPath) {
		int index = jarPath.indexOf('!');
		if (index < 0) {
			if (!jarPath.endsWith(".jar")) {
				return emptyStrings;
			}
			index = jarPath.length();
		}
		final String parentJar = jarPath.substring(0, index);
		final Manifest manifest = readManifest(parentJar);
		if (manifest == null) {
			return emptyStrings;
		}
		final String classPaths = manifest.getMainAttributes().getValue("Class-path");
		if (classPaths == null) {
			return emptyStrings;
		}
		// For "file:/lib/a.jar", baseJar is "file:/lib/a.jar!/", base is "file:/lib/", and rbase,
		// which is base without its scheme, is "/lib/". If the path has no '/', the inside of the
		// jar serves as base.
		final int lastsp = parentJar.lastIndexOf("/");
		final int firstsp = parentJar.indexOf(":");
		final String baseJar = parentJar + "!/";
		final String base = lastsp < 0 ? baseJar : jarPath.substring(0, lastsp + 1);
		final String rbase = firstsp < 0 ? base : base.substring(firstsp + 1);
		// Entries are split on single spaces, as in "b.jar c.jar", and the array is rewritten in
		// place with the resolved forms.
		final String[] cps = classPaths.split(" ");
		// each entry is tried inside the jar, then beside it, then without the scheme
		for (int i = 0; i < cps.length; i++) {
			final String sjar = resolveJarUrl(baseJar + cps[i]);
			if (sjar != null) {
				cps[i] = sjar;
				continue;
			}
			final String sbase = resolveJarUrl(base + cps[i]);
			if (sbase != null) {
				cps[i] = sbase;
				continue;
			}
			// If nothing has opened by now, the entry keeps a scheme-less form such as
			// "/lib/b.jar", which addEntry later treats as a plain path.
			cps[i] = rbase + cps[i];
			final String sres = resolveJarUrl(cps[i]);
			if (sres != null) {
				cps[i] = sres;
			}
		}
		return cps;
	}

	public final void AddCP(final File... cps) throws IOException {
		for (final File cp : cps) {
			addEntry(cp.getPath(), cpUrls, cpFiles);
		}
	}

	/**
	 * Drops only what AddCP added and restores the system entries.
	 */
	public final void clearCP() {
		cpFiles.clear();
		cpFiles.addAll(systemFiles);
		cpUrls.clear();
		cpUrls.addAll(systemUrls);
	}

	/**
	 * Returns a snapshot as a fixed-size list over a fresh array, in HashSet order, so it doesn't
	 * follow later changes.
	 */
	public final List<File> getCP() {
		final File[] array = new File[cpFiles.size()];
		cpFiles.toArray(array);
		return Arrays.asList(array);
	}

	/**
	 * Returns a fresh array on each call, with the same unordered content as getCP but in URL
	 * form.
	 */
	public final URL[] getCPurl() {
		final URL[] array = new URL[cpUrls.size()];
		cpUrls.toArray(array);
		return array;
	}

	/**
	 * A different loader replaces the byte-array loader with a new one built on it. Passing the
	 * current loader again keeps the existing byte-array loader.
	 */
	public final void setLoader(final ClassLoader loader) {
		if (loader == null) {
			throw new IllegalArgumentException("[uUlLP1002]parameter null.");
		}
		if (this.loader != loader) {
			this.loader = loader;
			this.byteArrayLoader = new ByteArrayClassLoader(loader);
		}
	}

	/**
	 * Falls back to the loader of this class when the thread has no context loader, and always
	 * creates a new byte-array loader.
	 */
	public final void clearLoader() {
		loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = LoaderAndCP.class.getClassLoader();
		}
		byteArrayLoader = new ByteArrayClassLoader(loader);
	}

	public final ClassLoader getLoader() {
		return loader;
	}

	public final ByteArrayClassLoader getByteArrayClassLoader() {
		return byteArrayLoader;
	}

	public final String getWebRoot() {
		return webRoot;
	}

	/**
	 * Write-once setting. A second, different non-null root throws, while the same root again or
	 * null is accepted. Passing null clears the root, so another one can then be set.
	 */
	public final void setWebRoot(final String root) {
		if (webRoot != null && root != null && !webRoot.equals(root)) {
			throw new EvaRuntimeException("[uUlLP1003]conflicted settings.");
		}
		webRoot = root;
	}

}
