package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

/**
 * Helper class that scans class paths for class files.
 * 
 *
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class ClassScanner {

	/**
	 * The package namespace.
	 */
	protected final String namespace;
	/**
	 * The classes that are being found.
	 */
	protected final Set<Class<?>> foundClasses = new HashSet<Class<?>>();

	/**
	 * scan never reads namespace; it always passes an empty search path.
	 */
	public ClassScanner() {
		this("");
	}

	public ClassScanner(String namespace) {
		this.namespace = namespace;
	}

	/**
	 * 设置类路径
	 * 
	 * @throws IOException
	 */
	private static void addClassPaths(String... path) throws IOException {
		// Registers the given paths plus the locations of EntityScanner and ThreadContextHolder.
		// It then installs a new URLClassLoader over all URLs, parented by the previous loader, so
		// every call adds one more loader layer.
		ClassPathLoader cpl = ThreadContextHolder.current();
		cpl.addClassPaths(path);
		cpl.addClassPathOf(EntityScanner.class);
		cpl.addClassPathOf(ThreadContextHolder.class);
		cpl.setClassLoader(new URLClassLoader(cpl.getUrls(), cpl.getClassLoader()));
	}

	/**
	 * Specializations override this to handle any additional work that needs to
	 * occur when a class is found.
	 * 
	 * @param className
	 *            The name of the class that has been found.
	 */
	protected abstract void onClassFound(String className);

	private boolean isClassFile(String filename) {
		return filename.endsWith(".class");
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	/**
	 * Scans the provided directory for classes.
	 */
	private void scanDirectory(final String relativePath, File thisFile) {
		// listFiles returns null for a non-directory or on an I/O error; that case is treated as
		// empty.
		File[] files = thisFile.listFiles();
		if (files == null) {
			return;
		}
		Class<?> foundClass = null;
		// process each file
		for (File file : files) {
			// Names are joined with '/'. From scan's root (null path), a file directly under it is
			// reported as "A.class", and one in a subfolder as "com/A.class".
			StringBuilder childRelativePathB = new StringBuilder(100);
			childRelativePathB.append(relativePath).append("/").append(file.getName());
			String childRelativePath = relativePath == null ? file.getName() : childRelativePathB.toString();
			if (file.isDirectory()) {
				scanDirectory(childRelativePath, file);
			} else if (isClassFile(file.getName())) {
				try {
					// The file is registered with the thread's loader before it is reported. An
					// I/O failure aborts the whole scan.
					ThreadContextHolder.current().addFiles(file);
				} catch (IOException e) {
					throw new IllegalStateException("[uCIFy1002]" + e.getMessage(), e);
				}
				onClassFound(childRelativePath);
			}
		}
	}

	/**
	 * Reports each class entry of the jar file whose name starts with the
	 * search path.
	 */
	private void scanJarFile(final String searchPath, File searchFile) {

		FileInputStream fis = null;
		JarInputStream jarFile = null;
		try {
			fis = new FileInputStream(searchFile);
			jarFile = new JarInputStream(fis);
			JarEntry jarEntry = null;

			while ((jarEntry = jarFile.getNextJarEntry()) != null) {
				String name = jarEntry.getName();
				// Entries are matched by prefix, so the empty search path accepts every .class
				// entry.
				if (jarEntry.isDirectory() || !name.startsWith(searchPath) || !isClassFile(name)) {
					continue;
				}
				onClassFound(name);
			}
		} catch (IOException e) {
			throw new IllegalStateException("[uCIFy1003]Could not search jar file '" + searchFile + "' due to an IOException", e);
		} finally {
			closeQuietly(jarFile);
			closeQuietly(fis);
		}
	}

	/**
	 * Reports each class entry of the jar fetched from the given URL whose
	 * name starts with the search path.
	 */
	private void scanUrl(final String searchPath, String urlPath) {
		InputStream in = null;
		JarInputStream jarFile = null;
		try {
			URLConnection urlConnection = new URL(urlPath).openConnection();
			// Only http or https URLs pass this cast; any other scheme throws ClassCastException.
			HttpURLConnection con = (HttpURLConnection) urlConnection;
			con.setDoOutput(true);
			con.setRequestMethod("GET");
			// Make the connection.
			con.connect();
			in = con.getInputStream();
			// getInputStream already throws IOException for status 400 and above, which surfaces
			// as uCIFy1005. This check covers the remaining statuses outside 2xx.
			int httpStatus = con.getResponseCode();
			if (httpStatus < 200 || httpStatus >= 300) {
				throw new IllegalStateException("[uCIFy1004]Unable to search url " + urlPath + " for implementations of " + searchPath
						+ " due to http status code " + httpStatus + con.getResponseMessage());
			}
			jarFile = new JarInputStream(in);
			JarEntry jarEntry = null;
			while ((jarEntry = jarFile.getNextJarEntry()) != null) {
				String name = jarEntry.getName();
				if (jarEntry.isDirectory() || !name.startsWith(searchPath) || !isClassFile(name)) {
					continue;
				}
				onClassFound(name);
			}
		} catch (IOException e) {
			throw new IllegalStateException(
					"[uCIFy1005]Could not search url '" + urlPath + "' for implementations of " + searchPath + "due to an IOException: " + e.getMessage(),
					e);
		} finally {
			closeQuietly(jarFile);
			closeQuietly(in);
		}
	}

	/**
	 * Scans the given paths for class files.
	 * 
	 * @param classPathText
	 *            A ; separated list of directories, jar files or URLs of jar
	 *            files.
	 */
	public void scan(String classPathText) {
		// Only ';' separates entries. All of them join the class path before any is scanned.
		String[] pathVal = classPathText.split(";");
		try {
			addClassPaths(pathVal);
		} catch (MalformedURLException e) {
			throw new IllegalStateException("[uCIFy1006]" + e.getMessage(), e);
		} catch (IOException e) {
			throw new IllegalStateException("[uCIFy1007]" + e.getMessage(), e);
		}
		for (String pathItem : pathVal) {
			// Strips the five-character "file:" prefix, so "file:/lib/a.jar" becomes "/lib/a.jar".
			if (pathItem.startsWith("file:")) {
				pathItem = pathItem.substring(5);
			}
			// Cuts the path at the first character with code 33, unless it is at position 0.
			if (pathItem.indexOf(33) > 0) {
				pathItem = pathItem.substring(0, pathItem.indexOf(33));
			}
			File pathFile = new File(pathItem);
			// Directories are walked. Any other path not starting with "http:" or "https:" is read
			// as a local jar, and the rest is fetched as a URL.
			if (pathFile.isDirectory()) {
				scanDirectory(null, pathFile);
			} else if (!pathItem.startsWith("http:") && !pathItem.startsWith("https:")) {
				scanJarFile("", pathFile);
			} else {
				// Anything else, assume a url to a JAR
				scanUrl("", pathItem);
			}
		}
	}

	/**
	 * Read-only live view. This class never adds to foundClasses itself.
	 */
	public Set<Class<?>> getClasses() {
		return Collections.unmodifiableSet(foundClasses);
	}

	/**
	 * Snapshot copy; later additions to foundClasses do not change it.
	 */
	public Class<?>[] getClassArray() {
		Class<?>[] arr = new Class<?>[foundClasses.size()];
		return foundClasses.toArray(arr);
	}
}
