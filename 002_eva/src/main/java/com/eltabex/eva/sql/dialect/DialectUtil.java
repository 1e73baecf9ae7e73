/*
 * Registers Dialect implementations with a DialectManager in one of three ways: from ready
 * instances, from classes instantiated through InstanceFactory, or from classes found by scanning
 * a package. The class-based paths register only non-abstract classes. They turn
 * InstantiationException and IllegalAccessException into IllegalArgumentException, keeping the
 * original as the cause and prefixing a code to its message.
 */
package com.eltabex.eva.sql.dialect;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bitstruct.impl.AnnotationScanner;
import com.eltabex.eva.bitstruct.impl.ClassFinder;
import com.eltabex.eva.bitstruct.impl.DialectScanConfig;
import com.eltabex.eva.bitstruct.impl.InstanceFactory;
import com.eltabex.eva.odm.weighted.OneWayWeightedConverter;

import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Set;

/**
 * Collect util methods for {@link Dialect} management.
 *
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class DialectUtil {
    private DialectUtil() {
    }

    /**
     * Registers the instances in array order; an empty array registers nothing.
     */
    public static final void register(DialectManager dialectManager, final Dialect... dialects) {
        for (Dialect dialect : dialects) {
            dialectManager.register(dialect);
        }
    }

    /**
     * Abstract classes are skipped without notice. A failed instantiation stops the loop with
     * IllegalArgumentException, and dialects registered earlier in the same call stay registered.
     */
    public static final void registerFromJavaFX(DialectManager dialectManager, final Class<?>... javafxDialectClasses) {
        for (Class<?> javafxDialectClass : javafxDialectClasses) {
            try {
                if (!Modifier.isAbstract(javafxDialectClass.getModifiers())) {
                    // The parameter type does not limit the classes to Dialect, so a class that is
                    // not a Dialect fails this cast with ClassCastException, which is not wrapped.
                    Dialect dialect = (Dialect) InstanceFactory.getInstance(javafxDialectClass);
                    dialectManager.register(dialect);
                }
            } catch (InstantiationException e) {
                throw new IllegalArgumentException("[dCIDl1001]" + e.getMessage(), e);
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException("[dCIDl1002]" + e.getMessage(), e);
            }
        }
    }

    /**
     * Same steps as registerFromJavaFX, but the parameter type already limits the classes to
     * Dialect subtypes.
     */
    public static final void register(DialectManager dialectManager, final Class<? extends Dialect>... dialectClasses) {
        for (Class<? extends Dialect> dialectClass : dialectClasses) {
            try {
                if (!Modifier.isAbstract(dialectClass.getModifiers())) {
                    Dialect dialect = (Dialect) InstanceFactory.getInstance(dialectClass);
                    dialectManager.register(dialect);
                }
            } catch (InstantiationException e) {
                throw new IllegalArgumentException("[dCIDl1003]" + e.getMessage(), e);
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException("[dCIDl1004]" + e.getMessage(), e);
            }
        }
    }

    /**
     * Scans with the configured filters first. The scan for Dialect subclasses runs when no
     * filters are set or when the filters find nothing. Every non-abstract class found must
     * implement Dialect.
     */
    public static final void registerPackage(DialectManager dialectManager, String packageName) {
        // Starts empty, so that without configured filters the check below falls through to the
        // annotation scan.
        Set<Class<?>> helpers = Collections.emptySet();
        if (DialectScanConfig.FILTERS.length > 0) {
            ClassFinder cf = new ClassFinder(packageName);
            for (String filter : DialectScanConfig.FILTERS) {
                cf.addFilter(filter);
            }
            // The cast through Object changes only the static type; the elements are first checked
            // by the Dialect cast inside the loop.
            helpers = (Set<Class<?>>) (Object) cf.collect();
        }
        // Fallback scan for Dialect in the package; it also runs when filters were set but matched
        // no class.
        if (helpers.size() == 0) {
            AnnotationScanner as = new AnnotationScanner();
            as.scan(Dialect.class, packageName);
            helpers = (Set<Class<?>>) (Object) as.collect();
        }
        for (Class<?> helper : helpers) {
            // Abstract classes from either scan are skipped rather than instantiated.
            if (Modifier.isAbstract(helper.getModifiers())) {
                continue;
            }
            try {
                Dialect dialect = (Dialect) InstanceFactory.getInstance(helper);
                dialectManager.register(dialect);
            } catch (InstantiationException e) {
                throw new IllegalArgumentException("[dCIDl1005]" + e.getMessage(), e);
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException("[dCIDl1006]" + e.getMessage(), e);
            }
        }
    }
}
