/*
 * Scanner callback that turns each found resource path into a class name and loads it through the
 * thread-local loader. It keeps classes whose package starts with pkg and that are assignable to
 * Dialect.
 */
package com.eltabex.eva.util;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.impl.ClassScanner;
import com.eltabex.eva.sql.dialect.Dialect;

@Obfuscate(Obfuscate.Reason.IMP)
public class FindDialect extends ClassScanner {
	public FindDialect() {
		super();
	}

	public FindDialect(String theRoot) {
		super(theRoot);
	}

	@Override
	protected void addIfMatching(String name) {
		try {
			// strip the file extension and turn the path into a class name
			String fqn = name.substring(0, name.indexOf('.'));
			// For example, "com/x/MySql.class" is cut at its first dot to "com/x/MySql" and
			// becomes "com.x.MySql".
			String externalizedFqn = fqn.replace('/', '.');
			Class<?> c = TLSLoaderAndCP.getLoaderAndCP().getLoader()
					.loadClass(externalizedFqn);
			Package clazzPkg = c.getPackage();
			// A class with no package matches only when pkg is null; otherwise its package name
			// must start with pkg.
			if(clazzPkg == null ? pkg == null : pkg != null && clazzPkg.getName().startsWith(pkg)) {
				if (Dialect.class.isAssignableFrom(c)) {
					classMatches.add(c);
				}
			}
		} catch (Throwable t) {
			// Any failure, including a class that cannot load, is rethrown unchecked with the path
			// and the cause kept.
			throw new IllegalStateException(
					"[uCIFt1001]Could not examine class '" +
							name + "' due to a " +
							t.getClass().getName() + " with message: " +
							t.getMessage(),
					t);
		}
	}
}
