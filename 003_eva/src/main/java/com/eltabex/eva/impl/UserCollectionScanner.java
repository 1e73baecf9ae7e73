/*
 * Collects the scanned classes carrying UserDefinedCollection whose package starts with the
 * inherited namespace, loading each through the thread context's class loader.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.orm.UserDefinedCollection;

@Obfuscate(Obfuscate.Reason.IMP)
public class UserCollectionScanner extends ClassScanner {

	public UserCollectionScanner() {
		super();
	}

	public UserCollectionScanner(final String ns) {
		super(ns);
	}

	@Override
	protected void onClassFound(final String resource) {
		try {
			final int pos = resource.indexOf('.');
			final Class<?> c = ThreadContextHolder.current().getClassLoader()
					.loadClass(resource.substring(0, pos).replace('/', '.'));
			final Package pkg = c.getPackage();
			// The annotation test runs only after the package test passes, and an unpackaged class
			// needs a null namespace.
			if (pkg == null ? this.namespace == null
					: this.namespace != null && pkg.getName().startsWith(namespace))
				if (c.getAnnotation(UserDefinedCollection.class) != null)
					foundClasses.add(c);
		} catch (Throwable ex) {
			// Wraps any failure with the resource name and cause, so the scan stops on the first
			// bad class.
			throw new IllegalStateException(
					new StringBuilder("[uCIFr1001]Could not examine class '").append(resource).append("' due to a ")
							.append(ex.getClass().getName()).append(" with message: ").append(ex.getMessage())
							.toString(),
					ex);
		}
	}
}
