/*
 * Scanner callback that loads each found class resource with the current thread context's class
 * loader. It keeps the classes annotated with BitStruct whose package lies under this scanner's
 * own namespace.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bitstruct.BitStruct;

@Obfuscate(Obfuscate.Reason.IMP)
public final class BitStructScanner extends ClassScanner {

	/**
	 * Defaults to the empty string, which matches classes without a package and, since every name
	 * starts with "", every packaged class too.
	 */
	private final String namespace;

	public BitStructScanner() {
		this("");
	}

	public BitStructScanner(final String ns) {
		this.namespace = ns;
	}

	@Override
	protected void onClassFound(final String resource) {
		try {
			final int pos = resource.indexOf('.');
			final Class<?> c = ThreadContextHolder.current().getClassLoader()
					.loadClass(resource.substring(0, pos).replace('/', '.'));
			final Package pkg = c.getPackage();
			if (((pkg == null && (namespace == null || namespace.isEmpty()))
					|| (pkg != null && namespace != null && pkg.getName().startsWith(namespace)))
					&& c.isAnnotationPresent(BitStruct.class))
				this.foundClasses.add(c);
		} catch (Throwable ex) {
			throw new IllegalStateException(
					new StringBuilder("[uCIFt1001]Could not examine class '").append(resource).append("' due to a ")
							.append(ex.getClass().getName()).append(" with message: ").append(ex.getMessage())
							.toString(),
					ex);
		}
	}

}
