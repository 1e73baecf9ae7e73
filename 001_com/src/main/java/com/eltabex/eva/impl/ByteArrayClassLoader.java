package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.Bijection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.tools.JavaFileObject;

@Obfuscate
public final class ByteArrayClassLoader extends ClassLoader {

	/**
	 * Each thread has its own map; loaders created on one thread share it, so files written
	 * through one loader are found by the others.
	 */
	private static final ThreadLocal<Bijection<String, InMemoryClassFile>> threadCache = new ThreadLocal<Bijection<String, InMemoryClassFile>>() {
		@Override
		protected final Bijection<String, InMemoryClassFile> initialValue() {
			return new Bijection<String, InMemoryClassFile>();
		}
	};

	/**
	 * Bound once, at construction, to the constructing thread's map, even if the loader is later
	 * used from another thread.
	 */
	private Bijection<String, InMemoryClassFile> classFiles = threadCache.get();

	public ByteArrayClassLoader(ClassLoader delegate) {
		super(delegate);
	}

	/**
	 * Accepts slash or dot names; each request creates and registers a new empty file in place of
	 * any earlier one, so a class compiled again is not appended to its old bytes.
	 */
	public final InMemoryClassFile fileFor(String name) {
		String className = StringUtil.replace(name, "/", ".");
		InMemoryClassFile file = new InMemoryClassFile(className, JavaFileObject.Kind.CLASS);
		classFiles.put(className, file);
		return file;
	}

	public final String getClassName(JavaFileObject file) {
		return classFiles.getInversion().get(file);
	}

	/**
	 * Recursive is a plain prefix match, so "com.a" also matches "com.ab.X". Non-recursive keeps
	 * keys with a dot right after the prefix and none later: "com.a.X" is kept, "com.a.b.Y" and
	 * "com.aX" are not.
	 */
	public final List<JavaFileObject> listClasses(String packageName, boolean recurse) {
		packageName = StringUtil.replace(packageName, "/", ".");

		List<JavaFileObject> list = new ArrayList<JavaFileObject>();
		if (recurse) {
			for (Map.Entry<String, InMemoryClassFile> entry : classFiles
					.entrySet()) {
				if (entry.getKey().startsWith(packageName)) {
					list.add(entry.getValue());
				}
			}
		} else {
			int length = packageName.length();
			for (Map.Entry<String, InMemoryClassFile> entry : classFiles
					.entrySet()) {
				String string = entry.getKey();
				if (string.startsWith(packageName) && (length == 0 || string.startsWith(".", length))
						&& string.indexOf(".", length + 1) < 0) {
					list.add(entry.getValue());
				}
			}
		}
		return list;
	}

	/**
	 * Returns null for a name not in the map; failures while defining the class are rethrown as
	 * IllegalStateException.
	 */
	@Override
	protected final Class<?> findClass(String name) {
		String className = StringUtil.replace(name, "/", ".");
		try {
			// Try read from in-memory store.
			Class<?> clz = null;
			InMemoryClassFile file = classFiles.get(className);
			if (file != null) {
				byte[] b = file.getBytes();
				clz = defineClass(className, b, 0, b.length);
			}
			if (clz != null) {
				return clz;
			}
		} catch (Exception _ex) {
			throw new IllegalStateException("[cUlBr1001]" + _ex.getMessage(),
					_ex);
		}
		return null;
	}
}
