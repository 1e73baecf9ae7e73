/*
 * Finds classes under a package by turning the package name into resource roots on the class
 * loader from ThreadContextHolder. Each root is walked either as a directory tree or as a jar's
 * entry list, and every .class name found is tested. scanPackage picks the walker from the URL
 * protocol, and the walkers build fully qualified names. check loads each name and adds matches to
 * the one shared set. The public scan methods differ only in whether they pass an annotation or a
 * type, and results build up across calls on the same instance.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Finds the classes of a package and its subpackages, in directories and jars, that carry an
 * annotation or extend a type. Classes are loaded without initialization through the class loader
 * of the thread's ClassPathLoader; classes that cannot be loaded are skipped. Every scan adds to
 * the same result set.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class AnnotatedClassScanner {

	/**
	 * Keeps insertion order, so results follow discovery order. A class found by several scans or
	 * roots is kept only once.
	 */
	private final Set<Class<?>> classes = new LinkedHashSet<Class<?>>();

	/**
	 * Adds the classes of packageName annotated with annotation.
	 */
	public void scanAnnotated(final Class<? extends Annotation> annotation, final String packageName) {
		scanPackage(packageName, annotation, null);
	}

	/**
	 * Identical to scanAnnotated.
	 */
	public void scan(final Class<? extends Annotation> annotation, final String packageName) {
		scanPackage(packageName, annotation, null);
	}

	/**
	 * Adds the classes and interfaces of packageName that extend or implement type, type itself
	 * excluded.
	 */
	public void scanSubclasses(final Class<?> type, final String packageName) {
		scanPackage(packageName, null, type);
	}

	/**
	 * Identical to scanSubclasses, as are findSubclasses, collect and find.
	 */
	public void scanTypes(final Class<?> type, final String packageName) {
		scanPackage(packageName, null, type);
	}

	public void findSubclasses(final Class<?> type, final String packageName) {
		scanPackage(packageName, null, type);
	}

	public void collect(final Class<?> type, final String packageName) {
		scanPackage(packageName, null, type);
	}

	public void find(final Class<?> type, final String packageName) {
		scanPackage(packageName, null, type);
	}

	/**
	 * Read-only live view of the classes found so far.
	 */
	public Set<Class<?>> getClasses() {
		return Collections.unmodifiableSet(classes);
	}

	public Set<Class<?>> getAnnotated() {
		return getClasses();
	}

	private void scanPackage(final String packageName, final Class<? extends Annotation> annotation,
			final Class<?> type) {
		final ClassLoader loader = ThreadContextHolder.current().getClassLoader();
		final String path = packageName.replace('.', '/');
		try {
			// One package can appear under several roots, such as a directory and a jar, and each
			// root is scanned.
			final Enumeration<URL> roots = loader.getResources(path);
			while (roots.hasMoreElements()) {
				final URL root = roots.nextElement();
				if ("file".equals(root.getProtocol())) {
					// URLDecoder turns '+' into a space, so literal plus signs are escaped first
					// and survive decoding of the file path.
					scanDirectory(new File(URLDecoder.decode(root.getPath().replace("+", "%2B"), "UTF-8")), packageName, loader, annotation, type);
				} else {
					final URLConnection connection = root.openConnection();
					// Roots that are neither file URLs nor jar connections are skipped without
					// error.
					if (connection instanceof JarURLConnection) {
						scanJar(((JarURLConnection) connection).getJarFile(), path, loader, annotation, type);
					}
				}
			}
		} catch (IOException e) {
			// An I/O failure stops the scan, but classes added from earlier roots stay in the set.
			throw new IllegalStateException("[uCIAr1001]Could not scan package '" + packageName + "': " + e.getMessage(), e);
		}
	}

	private void scanDirectory(final File dir, final String packageName, final ClassLoader loader,
			final Class<? extends Annotation> annotation, final Class<?> type) {
		final File[] files = dir.listFiles();
		// listFiles returns null when the path is not a readable directory, and that root then
		// adds nothing.
		if (files == null) {
			return;
		}
		for (final File file : files) {
			final String name = file.getName();
			if (file.isDirectory()) {
				// Each directory level extends the dotted name, so directory b under com.a gives
				// com.a.b.
				scanDirectory(file, packageName + '.' + name, loader, annotation, type);
			} else if (name.endsWith(".class")) {
				// Drops the six characters of ".class", so Foo.class under com.a becomes
				// com.a.Foo.
				check(packageName + '.' + name.substring(0, name.length() - 6), loader, annotation, type);
			}
		}
	}

	private void scanJar(final JarFile jar, final String path, final ClassLoader loader,
			final Class<? extends Annotation> annotation, final Class<?> type) {
		// The trailing slash stops com/a from matching entries of com/ab. Deeper entries still
		// match, so subpackages are covered.
		final String prefix = path + '/';
		final Enumeration<JarEntry> entries = jar.entries();
		while (entries.hasMoreElements()) {
			final String name = entries.nextElement().getName();
			if (name.startsWith(prefix) && name.endsWith(".class")) {
				// For example, com/a/b/Foo.class becomes com.a.b.Foo.
				check(name.substring(0, name.length() - 6).replace('/', '.'), loader, annotation, type);
			}
		}
	}

	private void check(final String className, final ClassLoader loader,
			final Class<? extends Annotation> annotation, final Class<?> type) {
		final Class<?> c;
		try {
			// Passing false skips static initializers, so the scan runs no class code.
			c = Class.forName(className, false, loader);
		} catch (ClassNotFoundException e) {
			return;
		} catch (LinkageError e) {
			// Covers NoClassDefFoundError and similar failures, so such classes are skipped.
			return;
		}
		// A non-null annotation alone decides the match and type is ignored. isAnnotationPresent
		// sees only runtime-retained annotations.
		if (annotation != null ? c.isAnnotationPresent(annotation) : (c != type && type.isAssignableFrom(c))) {
			classes.add(c);
		}
	}
}
