/*
 * Scanner callback that turns each found resource path into a class name and loads it with the
 * current thread context's class loader. It keeps classes inside the namespace prefix that carry
 * @Entity, filtered by entityType on the annotation's collection flag.
 */
package com.eltabex.eva.util;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.impl.ClassScanner;
import com.eltabex.eva.impl.ThreadContextHolder;

@Obfuscate(Obfuscate.Reason.IMP)
public class FindEntity extends ClassScanner {
	protected final EntityType entityType;

	public FindEntity() {
		super();
		entityType = EntityType.ALL_ENTITY;
	}

	public FindEntity(String theRoot) {
		super(theRoot);
		entityType = EntityType.ALL_ENTITY;
	}

	public FindEntity(EntityType anEntType) {
		super();
		entityType = anEntType;
	}

	public FindEntity(String theRoot, EntityType anEntType) {
		super(theRoot);
		entityType = anEntType;
	}

	@Override
	protected void onClassFound(String name) {
		try {
			// strip the file extension and turn the path into a class name
			String fqn = name.substring(0, name.indexOf('.'));
			// For example, "com/x/Order.class" becomes "com.x.Order".
			String externalizedFqn = fqn.replace('/', '.');
			Class<?> c = ThreadContextHolder.current().getClassLoader()
					.loadClass(externalizedFqn);
			Package clazzPkg = c.getPackage();
			// A class with no package matches only when namespace is null; otherwise its package
			// name must start with namespace.
			if(clazzPkg == null ? namespace == null : namespace != null && clazzPkg.getName().startsWith(namespace)) {
				Entity ed = c.getAnnotation(Entity.class);
				if (ed != null) {
					// A null entityType makes this switch throw NullPointerException, which the
					// catch below wraps.
					switch (entityType) {
						case COLLECTION_ENTITY :
							// With COLLECTION_ENTITY only entities whose collection() is true are
							// kept; DATA_ENTITY keeps the rest.
							if (ed.collection()) {
								foundClasses.add(c);
							}
							break;
						case DATA_ENTITY :
							if (!ed.collection()) {
								foundClasses.add(c);
							}
							break;
						case ALL_ENTITY :
							foundClasses.add(c);
							break;
						default :
							throw new IllegalStateException();
					}
				}
			}
		} catch (Throwable t) {
			// Load failures and the filter's own exceptions are rethrown unchecked, naming the
			// path and keeping the cause.
			throw new IllegalStateException(
					"[uCIFy1001]Could not examine class '" +
							name + "' due to a " +
							t.getClass().getName() + " with message: " +
							t.getMessage(),
					t);
		}
	}
}
