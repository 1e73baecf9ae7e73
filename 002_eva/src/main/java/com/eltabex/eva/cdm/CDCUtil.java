/*
 * Registers collection converters into a CollectionConverterManager in three ways: from ready
 * instances, from classes instantiated through Instantiator, or from classes found in a package.
 * Package discovery first tries PackageScanner with ScannerConfig.classPatterns. It falls back to
 * AnnotationScanner when no patterns are configured or the pattern scan finds nothing. An
 * instantiation failure is rethrown as IllegalArgumentException with its cause kept and stops the
 * loop, and converters registered before it stay registered.
 */
package com.eltabex.eva.cdm;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bitstruct.impl.AnnotationScanner;
import com.eltabex.eva.bitstruct.impl.Instantiator;
import com.eltabex.eva.bitstruct.impl.PackageScanner;
import com.eltabex.eva.bitstruct.impl.ScannerConfig;

import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Set;

@DontObfuscate(DontObfuscate.Reason.API)
public final class CDCUtil {

    private CDCUtil() {
    }

    /**
     * Register converter(s)
     *
     * @param MANAGER
     * @param converters
     */
    public static final void register(CollectionConverterManager MANAGER, CollectionConverter<?, ?>... converters) {
        // The manager's boolean result is ignored, so a converter whose entity type is already
        // registered is dropped without notice.
        for (CollectionConverter c : converters) {
            MANAGER.register(c);
        }
    }

    /**
     * Register converter(s)
     *
     * @param MANAGER
     * @param converterClzs
     */
    public static final void register(CollectionConverterManager MANAGER, Class<? extends CollectionConverter<?, ?>>... converterClzs) {
        for (Class clz : converterClzs) {
            try {
                MANAGER.register((CollectionConverter) Instantiator.getInstance(clz));
            } catch (InstantiationException ex) {
                throw new IllegalArgumentException("[eOMCl1001]" + ex.getMessage(), ex);
            } catch (IllegalAccessException ex) {
                throw new IllegalArgumentException("[eOMCl1002]" + ex.getMessage(), ex);
            }
        }
    }

    /**
     * Register converter classes in a package
     *
     * @param MANAGER
     * @param packageName
     */
    public static final void registerPackage(CollectionConverterManager MANAGER, String packageName) {
        // Starts empty so that the annotation scan runs when no class patterns are configured.
        Set clzs = Collections.EMPTY_SET;
        if (ScannerConfig.classPatterns.length > 0) {
            // Use Package Scanner -----------------------------------------------
            PackageScanner packageScanner = new PackageScanner(packageName);
            for (String regx : ScannerConfig.classPatterns) {
                packageScanner.addPattern(regx);
            }
            clzs = (Set) packageScanner.getClasses();
        }
        // Use Annotation Scanner ----------------------------------------------
        if (clzs.size() == 0) {
            AnnotationScanner annoScanner = new AnnotationScanner();
            annoScanner.scan(CollectionConverter.class, packageName);
            clzs = (Set) annoScanner.getClasses();
        }
        for (Class clz : (Set<Class>) clzs) {
            // Ignore abstract class ----------------------------------------------
            if (Modifier.isAbstract(clz.getModifiers())) {
                continue;
            }

            try {
                MANAGER.register((CollectionConverter) Instantiator.getInstance(clz));
            } catch (InstantiationException ex) {
                throw new IllegalArgumentException("[eOMCl1003]" + ex.getMessage(), ex);
            } catch (IllegalAccessException ex) {
                throw new IllegalArgumentException("[eOMCl1004]" + ex.getMessage(), ex);
            }
        }
    }
}
