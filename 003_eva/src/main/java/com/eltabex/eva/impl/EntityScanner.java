/*
 * Collects Entity-annotated classes found while scanning, filtered by package prefix and by an
 * EntityScope chosen at construction. Each resource is loaded through the thread context's class
 * loader and checked against the inherited namespace. Then the collection flag on its Entity
 * annotation decides whether the scope accepts it.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.orm.Entity;

@Obfuscate(Obfuscate.Reason.IMP)
public class EntityScanner extends ClassScanner {

    /**
     * Set to ALL_ENTITY unless given, and the constructors that take a scope pass it through as
     * is.
     */
    protected final EntityScope scope;

    public EntityScanner() {
        super();
        this.scope = EntityScope.ALL_ENTITY;
    }

    public EntityScanner(final String ns) {
        super(ns);
        this.scope = EntityScope.ALL_ENTITY;
    }

    /**
     * Leaves the namespace to ClassScanner's no-argument constructor.
     */
    public EntityScanner(final EntityScope scope) {
        this.scope = scope;
    }

    public EntityScanner(final String ns, final EntityScope scope) {
        super(ns);
        this.scope = scope;
    }

    @Override
    protected void onClassFound(final String resource) {
        try {
            final int pos = resource.indexOf('.');
            final Class<?> c = ThreadContextHolder.current().getClassLoader()
                    .loadClass(resource.substring(0, pos).replace('/', '.'));
            final Package pkg = c.getPackage();
            // With no package, the class counts only for a null namespace; otherwise its package
            // name must start with namespace.
            if (pkg == null && this.namespace == null
                    || pkg != null && this.namespace != null && pkg.getName().startsWith(namespace)) {
                final Entity entity = c.getAnnotation(Entity.class);
                if (entity != null) {
                    // A null scope makes this switch throw NullPointerException, which the catch
                    // below wraps like any other failure.
                    switch (scope) {
                        case ALL_ENTITY:
                            foundClasses.add(c);
                            break;
                        case COLLECTION_ENTITY:
                            if (entity.collection()) foundClasses.add(c);
                            break;
                        case DATA_ENTITY:
                            if (!entity.collection()) foundClasses.add(c);
                            break;
                        default:
                            throw new IllegalStateException();
                    }
                }
            }
        } catch (Throwable ex) {
            throw new IllegalStateException(new StringBuilder("[uCIFy1001]Could not examine class '")
                    .append(resource).append("' due to a ").append(ex.getClass().getName())
                    .append(" with message: ").append(ex.getMessage())
                    .toString(), ex);
        }
    }
}
