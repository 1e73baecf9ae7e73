/*
 * Keeps compiler output in memory and shows it back to the compiler. Class files to be written
 * come from the ByteArrayClassLoader, which records them by name. Name lookups and class-path
 * listings consult that loader before the wrapped standard manager. The constructor sets the
 * standard manager's class path from the supplied LoaderAndCP.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.LoaderAndCP;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.StandardLocation;

@Obfuscate
public final class ClassFileManager<FileManager> extends
		ForwardingJavaFileManager<JavaFileManager> {
	private final ByteArrayClassLoader loader;

	private ClassFileManager(StandardJavaFileManager _stdFileMgr, LoaderAndCP _loader0) {
		super(_stdFileMgr);
		// A null argument fails with IllegalArgumentException before the loader is read.
		if (_loader0 == null) {
			throw new IllegalArgumentException("[cUlDr1001]parameter null.");
		}
		loader = _loader0.getByteArrayClassLoader();
		try {
			_stdFileMgr.setLocation(StandardLocation.CLASS_PATH,
					_loader0.getCP());
		} catch (IOException _ex) {
			throw new IllegalStateException("[cUlDr1002]" + _ex.getMessage(),
					_ex);
		}
	}

	@Override
	public final JavaFileObject getJavaFileForOutput(
			JavaFileManager.Location location, String className, JavaFileObject.Kind kind,
			FileObject sibling) throws IOException {
		// Only class output is held in memory; any other kind, such as source, throws.
		if (kind == JavaFileObject.Kind.CLASS) {
			return loader.fileFor(className);
		} else {
			throw new UnsupportedOperationException("[cUlDr1003]");
		}
	}

	@Override
	public final String inferBinaryName(Location location, JavaFileObject file) {
		String result = loader.getClassName(file);
		// Files the loader did not create map to null and are named by the standard manager.
		if (result == null)
			result = super.inferBinaryName(location, file);
		return result;
	}

	@Override
	public final Iterable<JavaFileObject> list(Location location, String packageName,
			Set<JavaFileObject.Kind> kinds, boolean recurse) throws IOException {
		if (location == StandardLocation.CLASS_PATH
				&& kinds.contains(JavaFileObject.Kind.CLASS)) {
			// In-memory classes come first, then those the standard manager finds; other locations
			// or kinds bypass the in-memory store.
			List<JavaFileObject> list = loader.listClasses(packageName, recurse);
			for (JavaFileObject file : super.list(location, packageName, kinds,
					recurse)) {
				list.add(file);
			}
			return list;
		} else {
			return super.list(location, packageName, kinds, recurse);
		}
	}

}
