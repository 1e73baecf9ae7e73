/*
 * Scanner callback that turns each found resource path into a class name, loads it with the
 * current thread context's class loader, and keeps it in foundClasses. A class is kept when its
 * package lies under the namespace prefix and it carries @UserDefinedCollection.
 */
package com.eltabex.eva.util;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.orm.UserDefinedCollection;
import com.eltabex.eva.impl.ClassScanner;
import com.eltabex.eva.impl.ThreadContextHolder;

@Obfuscate(Obfuscate.Reason.IMP)
public class FindUserCollection extends ClassScanner {
    public FindUserCollection() {
        super();
    }

    public FindUserCollection(String theRoot) {
        super(theRoot);
    }

    @Override
    protected void onClassFound(String name) {
        try {
            // strip the file extension and turn the path into a class name
            String fqn = name.substring(0, name.indexOf('.'));
            // For example, "com/x/MyList.class" is cut at its first dot and becomes
            // "com.x.MyList".
            String externalizedFqn = fqn.replace('/', '.');
            Class<?> c = ThreadContextHolder.current().getClassLoader()
                    .loadClass(externalizedFqn);
            Package clazzPkg = c.getPackage();
            // A class with no package matches only when namespace is null; otherwise its package
            // name must start with namespace.
            if(clazzPkg == null ? namespace == null : namespace != null && clazzPkg.getName().startsWith(namespace)) {
                // Only the annotation's presence counts; none of its values are read.
                UserDefinedCollection ed = c.getAnnotation(UserDefinedCollection.class);
                if (ed != null) {
                    foundClasses.add(c);
                }
            }
        } catch (Throwable t) {
            // Any failure while loading or inspecting is rethrown unchecked, naming the path and
            // keeping the cause.
            throw new IllegalStateException(
                    "[uCIFr1001]Could not examine class '" +
                            name + "' due to a " +
                            t.getClass().getName() + " with message: " +
                            t.getMessage(),
                    t);
        }
    }
}
