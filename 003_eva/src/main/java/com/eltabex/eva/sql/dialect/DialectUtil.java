package com.eltabex.eva.sql.dialect;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.LibPath;
import com.eltabex.eva.impl.AnnotatedClassScanner;
import com.eltabex.eva.impl.DialectScanner;
import com.eltabex.eva.impl.InstanceFactory;
import com.eltabex.eva.odm.weighted.OneWayWeightedConverter;

import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Set;

/**
 * Class DialectUtil is the utility of {@link Dialect}.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class DialectUtil {

    private DialectUtil() {
    }

    /**
     * Method register register dialectImpl manually. 
     *
     * @param MANAGER the manager
     * @param dialects the dialects
     */
    public static final void register(final DialectManager MANAGER, final Dialect... dialects) {
        // Dialects are registered in array order. A failure thrown by the manager stops the loop,
        // and dialects registered before it stay registered.
        for (Dialect dialect : dialects) {
            MANAGER.register(dialect);
        }
    }

    /**
     * Method registerFromJavaFX register dialectImpl manually.
     * 
     * @param MANAGER the manager
     * @param dialectClzs the dialect classes
     */
    public static final void registerFromJavaFX(final DialectManager MANAGER, final Class<?>... dialectClzs) {
        // This overload accepts any class. One that is not a Dialect is still instantiated, then
        // fails the cast with a ClassCastException.
        for (Class<?> clz : dialectClzs) {
            try {
                // Abstract classes, interfaces included, are skipped silently rather than
                // reported.
                if (!Modifier.isAbstract(clz.getModifiers())) {
                    MANAGER.register((Dialect) InstanceFactory.getInstance(clz));
                }
            } catch (InstantiationException e) {
                // Each catch has its own code, so a message tells which method and which failure
                // occurred. The original exception is kept as the cause.
                throw new IllegalArgumentException("[dCIDl1001]" + e.getMessage(), e);
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException("[dCIDl1002]" + e.getMessage(), e);
            }
        }
    }

    /**
     * Method register register dialectImpl manually.
     *
     * @param MANAGER the manager
     * @param dialectClzs the dialect classes
     */
    public static final void register(final DialectManager MANAGER, final Class<? extends Dialect>... dialectClzs) {
        for (Class<? extends Dialect> clz : dialectClzs) {
            try {
                if (!Modifier.isAbstract(clz.getModifiers())) {
                    MANAGER.register((Dialect) InstanceFactory.getInstance(clz));
                }
            } catch (InstantiationException e) {
                throw new IllegalArgumentException("[dCIDl1003]" + e.getMessage(), e);
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException("[dCIDl1004]" + e.getMessage(), e);
            }
        }
    }

    /**
     * Method registerPackage scans the package and registers the non-abstract classes found.
     *
     * @param MANAGER the manager
     * @param packageName the package name
     */
    public static final void registerPackage(final DialectManager MANAGER, final String packageName) {
        // If library jar URLs are available, scan them first
        Set<Class<?>> classes = Collections.EMPTY_SET;
        // An empty LIB_JAR_URLS skips the jar scan. The fallback below also runs when the jars
        // held no matching class.
        if (LibPath.LIB_JAR.length > 0) {
            final DialectScanner scanner = new DialectScanner(packageName);
            for (String url : LibPath.LIB_JAR) {
                scanner.scan(url);
            }
            classes = scanner.getClasses();
        }
        // If nothing was found, fall back to scanning the package.
        if (classes.size() == 0) {
            final AnnotatedClassScanner scanner = new AnnotatedClassScanner();
            scanner.scanSubclasses(
                    Dialect.class, packageName
            );
            classes = scanner.getClasses();
        }
        // instantiate and register
        for (Class<?> clz : classes) {
            if (Modifier.isAbstract(clz.getModifiers())) {
                continue;
            }
            // One class that fails to instantiate ends the loop, and classes registered before it
            // stay registered.
            try {
                MANAGER.register((Dialect) InstanceFactory.getInstance(clz));
            } catch (InstantiationException e) {
                throw new IllegalArgumentException("[dCIDl1005]" + e.getMessage(), e);
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException("[dCIDl1006]" + e.getMessage(), e);
            }
        }
    }
}
