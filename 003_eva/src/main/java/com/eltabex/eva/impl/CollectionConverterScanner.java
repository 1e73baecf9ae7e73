/*
 * Collects the scanned classes assignable to CollectionConverter whose package starts with the
 * namespace inherited from ClassScanner.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.cdm.CollectionConverter;

@Obfuscate(Obfuscate.Reason.IMP)
public final class CollectionConverterScanner extends ClassScanner {

	public CollectionConverterScanner() {
		super();
	}

	public CollectionConverterScanner(final String ns) {
		super(ns);
	}

	@Override
	protected void onClassFound(final String resource) {
		try {
			// A resource path such as a/b/Foo.class is cut at its first dot and turned into the
			// binary name a.b.Foo for loading.
			final int pos = resource.indexOf('.');
			final Class<?> c = ThreadContextHolder.current().getClassLoader()
					.loadClass(resource.substring(0, pos).replace('/', '.'));
			final Package pkg = c.getPackage();
			// A class with no package is taken only when namespace is null.
			if ((pkg == null ? this.namespace == null
					: this.namespace != null && pkg.getName().startsWith(namespace))
					&& CollectionConverter.class.isAssignableFrom(c))
				foundClasses.add(c);
		} catch (Throwable ex) {
			throw new IllegalStateException(
					new StringBuilder("[uCIFr1001]Could not examine class '").append(resource).append("' due to a ")
							.append(ex.getClass().getName()).append(" with message: ").append(ex.getMessage())
							.toString(),
					ex);
		}
	}
}
