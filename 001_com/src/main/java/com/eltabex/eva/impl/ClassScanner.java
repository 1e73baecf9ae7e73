/*
 * Scans class path entries (directories, local jar files and jars fetched over HTTP) and hands the
 * path of each class file to the subclass's addIfMatching, which decides what goes into
 * classMatches. findInPath first adds every entry to the loader and class path held by
 * TLSLoaderAndCP and swaps in a new URLClassLoader over them. Only then does it walk the entries.
 * Names reach addIfMatching as slash-separated resource paths ending in .class, e.g.
 * com/x/Foo.class.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.FindEntity;
import com.eltabex.eva.util.LoaderAndCP;
import com.eltabex.eva.util.TLSLoaderAndCP;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class ClassScanner {

	/**
	 * Filled by subclasses in addIfMatching; being a set, it keeps each class once.
	 */
	protected final Set<Class<?>> classMatches = new HashSet<>();
	protected final String pkg;

	protected abstract void addIfMatching (String fqn);

	public ClassScanner () {
		this("");
	}

	/**
	 * The scan calls in this class pass an empty or null prefix rather than pkg.
	 */
	public ClassScanner (final String packageName) {
		this.pkg = packageName;
	}

	private static boolean isClassFile (final String fileName) {
		return fileName.endsWith(".class");
	}

	private static void addClassPath (final String... classPath) throws IOException {
		final LoaderAndCP loaderAndCP = TLSLoaderAndCP.getLoaderAndCP();
		loaderAndCP.AddCP(classPath);
		loaderAndCP.AddCP(FindEntity.class);
		loaderAndCP.AddCP(TLSLoaderAndCP.class);
		// Each call makes the previous loader the parent of the new one, so repeated calls stack
		// loaders.
		loaderAndCP.setLoader(new URLClassLoader(loaderAndCP.getCPurl(), loaderAndCP.getLoader()));
	}

	private void scanDirectory (final String packageOrClass, final File directory) {
		final File[] files;
		// listFiles gives null for unreadable or non-directory paths, and those are skipped
		// without error.
		if ((files = directory.listFiles()) == null) {
			return;
		}
		String subPackageOrClass = null;

		for (final File file: files) {
			final StringBuilder qualifiedResource = new StringBuilder(100);
			qualifiedResource.append(packageOrClass).append("/").append(file.getName());

			// At the top level the prefix is null and the bare file name is used; deeper down it
			// is prefix/name, so a file in com/x under the root becomes com/x/Foo.class.
			subPackageOrClass = packageOrClass == null
									? file.getName()
									: qualifiedResource.toString();
			if (file.isDirectory()) {
				scanDirectory(subPackageOrClass, file);
				continue;
			}

			if (isClassFile(file.getName())) {
				try {
					// Each class file is added to the class path before addIfMatching sees it; an
					// IOException becomes IllegalStateException.
					TLSLoaderAndCP.getLoaderAndCP().AddCP(file);
				} catch (IOException e) {
					throw new IllegalStateException("[uCIFy1002]" + e.getMessage(), e);
				}
				addIfMatching(subPackageOrClass);
			}
		}
	}

	private void scanJarFile (final String packageOrClass, final File file) {
		try (final FileInputStream fileStream = new FileInputStream(file);
			 final JarInputStream jarStream = new JarInputStream(fileStream)) {
			String name;
			JarEntry jarEntry;

			while ((jarEntry = jarStream.getNextJarEntry()) != null) {
				// With an empty prefix, every non-directory entry ending in .class passes.
				if (!jarEntry.isDirectory() && (name = jarEntry.getName()).startsWith(packageOrClass)
					&& isClassFile(name = jarEntry.getName())) {
					addIfMatching(name);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("[uCIFy1003]Could not search jar file '" + file + "' due to an IOException",
										   e);
		}
	}

	private void scanJarUrl (final String packageOrClass, final String file) {
		try {
			String name;
			final URL url = new URL(file);
			final HttpURLConnection req = (HttpURLConnection) url.openConnection();
			try {
			req.setDoOutput(true);

			req.setRequestMethod("GET");
			req.connect();
			try (final InputStream in = req.getInputStream()) {
			int status;
			// Any status outside 200..299 stops the scan with IllegalStateException.
			if ((status = req.getResponseCode()) < 200 || status >= 300) {
				throw new IllegalStateException("[uCIFy1004]Unable to search url " + file
												+ " for implementations of " + packageOrClass + " due to http status code " + status
												+ req.getResponseMessage());
			}
			try (final JarInputStream jarStream = new JarInputStream(in)) {
			JarEntry jarEntry;

			while ((jarEntry = jarStream.getNextJarEntry()) != null) {
				if (!jarEntry.isDirectory() && (name = jarEntry.getName()).startsWith(packageOrClass)
					&& isClassFile(name = jarEntry.getName())) {
					addIfMatching(name);
				}
			}
			}
			}
			} finally {
				// Runs whether or not reading succeeded, releasing the connection.
				req.disconnect();
			}
		} catch (final IOException e) {
			throw new IllegalStateException("[uCIFy1005]Could not search url '" + file + "' for implementations of " + packageOrClass + "due to an IOException: " + e.getMessage(),
										   e);
		}
	}

	/**
	 * Adds the given class path entries to the loader and scans each directory, jar file or jar URL
	 * for class files.
	 *
	 * @param packageName the ';'-separated entries; a "file:" prefix and anything from '!' on are dropped.
	 */
	public void findInPath (final String packageName) {
		// Entries are split on ';' only, not on the platform path separator.
		final String[] paths = packageName.split(";");

		try {
			final LoaderAndCP loaderAndCP = TLSLoaderAndCP.getLoaderAndCP();
			loaderAndCP.AddCP(paths);
			loaderAndCP.AddCP(FindEntity.class);
			loaderAndCP.AddCP(TLSLoaderAndCP.class);
			loaderAndCP.setLoader(new URLClassLoader(loaderAndCP.getCPurl(), loaderAndCP.getLoader()));
		} catch (MalformedURLException e) {
			throw new IllegalStateException("[uCIFy1006]" + e.getMessage(), e);
		} catch (IOException e) {
			throw new IllegalStateException("[uCIFy1007]" + e.getMessage(), e);
		}
		for (String path: paths) {
			if (path.startsWith("file:")) {
				path = path.substring(5);
			}
			// Drops a jar-internal suffix, e.g. file:/lib/a.jar!/x becomes /lib/a.jar; a '!' at
			// index 0 is kept.
			if (path.indexOf('!') > 0) {
				path = path.substring(0, path.indexOf('!'));
			}
			final File file = new File(path);
			if (file.isDirectory()) {
				// A null prefix makes top-level names come out without a leading slash.
				scanDirectory(null, file);
			}
			else {
				// Non-directories whose path starts with "http:" or "https:" are fetched as URLs.
				// All others are read as jar files.
				if (!path.startsWith("http:") && !path.startsWith("https:"))
					scanJarFile("", file);
				else {
					scanJarUrl("", path);
				}
			}
		}
	}

	/**
	 * Read-only view, so later additions by subclasses show through it.
	 */
	public Set<Class<?>> getClasses () {
		return Collections.unmodifiableSet(classMatches);
	}

	/**
	 * A snapshot array; matches added later are not reflected in it.
	 */
	public Class<?>[] getClassesArr () {
		final Class<?>[] clarr = new Class<?>[classMatches.size()];
		return classMatches.toArray(clarr);
	}
}
