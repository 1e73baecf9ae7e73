/*
 * Finds class files along a semicolon-separated classpath and reports each one to the subclass
 * through onClassFound. scan first registers every entry with the shared ContextHolder context,
 * which gets a new URL class loader. It then handles each entry by kind: directories are walked
 * recursively, and each class file in them is also added to the context. http and https entries
 * are fetched with GET and read as jars, and anything else is opened as a local jar. Failures
 * surface as IllegalStateException wrapping the cause.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.FindEntity;

import java.io.Closeable;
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
public abstract class ClassScanner
{
	final protected String prefix;

	final protected Set<Class<?>> foundClasses = new HashSet<Class<?>>();

	public ClassScanner() {
		this("");
	}

	public ClassScanner(String prefix) {
		this.prefix = prefix;
	}
	
	/**
	 * The class loader is created last, so it is built from the URL list as it stands after the
	 * paths and the two classes have been added.
	 */
	private static void addToClassPath(final String... paths) throws IOException
	{
		// Set classpath.
		final ClassPathContext ic = ContextHolder.getContext();
		ic.addClassPaths(paths);
		// Add FindEntity class.
		ic.addClass(FindEntity.class);
		// Add ContextHolder class.
		ic.addClass(ContextHolder.class);
		ic.setClassLoader(new URLClassLoader(ic.getUrls(), ic.getParentClassLoader()));
	}

	protected abstract void onClassFound(String className);

	private boolean isClassFile(final String fileName) {
		return fileName.endsWith(".class");
	}

	private static void closeQuietly(final Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * path is the slash-joined relative path so far. Because scan starts it at "", reported names
	 * carry a leading slash, e.g. dir/com/a/B.class is reported as "/com/a/B.class".
	 */
	private void scanDirectory(final String path, final File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		String fqn = null;
		for (File file : files) {
			StringBuilder sb = new StringBuilder(100);
			sb.append(path).append("/").append(file.getName());
			fqn = path == null ? file.getName() : sb.toString();
			if (file.isDirectory()) {
				scanDirectory(fqn, file);
			} else if (isClassFile(file.getName())) {
				try
				{
					ContextHolder.getContext().addClassFile(file);
				}
				catch (IOException e)
				{
					throw new IllegalStateException(new StringBuilder("[uCIFy1002]").append(e.getMessage()).toString(), e);
				}
				onClassFound(fqn);
			}
		}
	}

	private void scanJar(final String prefix, final File jarFile) {
		JarEntry entry;
		FileInputStream fis = null;
		JarInputStream jarStream = null;
		try {
			fis = new FileInputStream(jarFile);
			jarStream = new JarInputStream(fis);
			while ((entry = jarStream.getNextJarEntry()) != null) {
				String name = entry.getName();
				// Jar entry names have no leading slash, e.g. com/a/B.class. With the empty prefix
				// scan passes, every non-directory class entry matches.
				if (!entry.isDirectory() && name.startsWith(prefix)
						&& isClassFile(name)) {
					onClassFound(name);
				}
			}
		} catch (IOException ioe) {
			throw new IllegalStateException(new StringBuilder(
					"[uCIFy1003]Could not search jar file '").append(jarFile)
					.append("' due to an IOException").toString(), ioe);
		} finally {
			closeQuietly(jarStream);
			closeQuietly(fis);
		}
	}

	private void scanUrl(final String prefix, final String url) {
		JarEntry entry;
		HttpURLConnection connection = null;
		InputStream is = null;
		JarInputStream jarStream = null;
		try {
			URL jarURL = new URL(url);
			connection = (HttpURLConnection) jarURL
					.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("GET");
			connection.connect();
			is = connection.getInputStream();
			int response = connection.getResponseCode();
			// Only a 2xx status lets the jar be read; e.g. 304 aborts this entry with the status
			// and message in the error.
			if (response < 200 || response >= 300) {
				throw new IllegalStateException(
						"[uCIFy1004]Unable to search url " + url
								+ " for implementations of " + prefix
								+ " due to http status code " + response
								+ connection.getResponseMessage());
			}

			jarStream = new JarInputStream(is);
			while ((entry = jarStream.getNextJarEntry()) != null) {
				String name = entry.getName();
				if (!entry.isDirectory() && name.startsWith(prefix)
						&& isClassFile(name)) {
					onClassFound(name);
				}
			}
		} catch (IOException ioe) {
			throw new IllegalStateException(
					"[uCIFy1005]Could not search url '" + url
							+ "' for implementations of " + prefix
							+ "due to an IOException: " + ioe.getMessage(), ioe);
		} finally {
			closeQuietly(jarStream);
			closeQuietly(is);
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public void scan(final String classpath) {
		String[] cpe = classpath.split(";");
		// Set classpath.
		try
		{
			// The raw entries, still carrying any "file:" prefix or '!' suffix, are registered
			// before the loop below normalises its own copies.
			addToClassPath(cpe);
		}
		catch (MalformedURLException e)
		{
			throw new IllegalStateException(new StringBuilder("[uCIFy1006]").append(e.getMessage()).toString(), e);
		}
		catch (IOException e)
		{
			throw new IllegalStateException(new StringBuilder("[uCIFy1007]").append(e.getMessage()).toString(), e);
		}
		for (String cp : cpe) {
			// "file:" is stripped and everything from the first '!' is cut, so
			// "file:/x/lib.jar!/com" becomes "/x/lib.jar". A '!' at position 0 is left in place.
			if (cp.startsWith("file:")) {
				cp = cp.substring(5);
			}
			if (cp.indexOf('!') > 0) {
				cp = cp.substring(0, cp.indexOf('!'));
			}

			File file = new File(cp);
			// Entries that are neither directories nor http(s) URLs are opened as jars, so a
			// missing path fails in scanJar with an IllegalStateException.
			if (file.isDirectory()) {
				scanDirectory("", file);
			} else if (!cp.startsWith("http://") && !cp.startsWith("https://")) {
				scanJar("", file);
			} else {
				scanUrl("", cp);
			}
		}	
	}

	public Set<Class<?>> getClasses() {
		return Collections.unmodifiableSet(foundClasses);
	}

	public Class<?>[] getClassArray() {
		Class<?>[] ret = new Class<?>[foundClasses.size()];
		return foundClasses.toArray(ret);
	}
}
