/*
 * Lets the compiler write class files to a ByteArrayClassLoader taken from a ClassPathLoader, and
 * makes that loader's classes visible when the compiler names or lists class-path files; other
 * requests go to the wrapped manager.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.StandardLocation;

/**
 * Writes compiled classes into the class loader of a ClassPathLoader instead of the disk, and
 * lists the classes compiled before so that later sources can use them.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class InMemoryFileManager<M extends JavaFileManager> extends ForwardingJavaFileManager<M> {
	private final ByteArrayClassLoader loader;

	public InMemoryFileManager(M fileManager, ClassPathLoader classPathLoader) {
		super(fileManager);
		if (classPathLoader == null)
			throw new IllegalArgumentException("[cCGIr1001]parameter null.");
		// The loader is fetched once, so all output and lookups use it.
		this.loader = classPathLoader.getLoaderHolder();
	}

	@Override
	public JavaFileObject getJavaFileForOutput(Location location, String className, JavaFileObject.Kind kind,
	        FileObject sibling) throws IOException {
		// Any kind other than CLASS, such as SOURCE, throws.
		if (kind == JavaFileObject.Kind.CLASS)
			return loader.fileFor(className);
		throw new UnsupportedOperationException("[cCGIr1002]" + kind);
	}

	@Override
	public String inferBinaryName(Location location, JavaFileObject file) {
		String name = loader.getClassName(file);
		// A null name means the loader does not know the file.
		return name == null ? super.inferBinaryName(location, file) : name;
	}

	@Override
	public Iterable<JavaFileObject> list(Location location, String packageName, Set<JavaFileObject.Kind> kinds,
	        boolean recurse) throws IOException {
		// Only class-path listings that ask for class files include the loader's classes.
		if (location != StandardLocation.CLASS_PATH || !kinds.contains(JavaFileObject.Kind.CLASS))
			return super.list(location, packageName, kinds, recurse);
		List<JavaFileObject> list = loader.listClasses(packageName, recurse);
		// The wrapped manager's entries follow the loader's classes in the list.
		for (JavaFileObject file : super.list(location, packageName, kinds, recurse))
			list.add(file);
		return list;
	}
}
