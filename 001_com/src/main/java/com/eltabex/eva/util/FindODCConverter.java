package com.eltabex.eva.util;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.impl.ClassScanner;
import com.eltabex.eva.odm.weighted.OneWayWeightedConverter;

@Obfuscate(Obfuscate.Reason.IMP)
public final class FindODCConverter extends ClassScanner {
    /**
     * Create a class scanner for all OneWayweightedConverters.
     */
    public FindODCConverter() {
        super() ;
    }

    /**
     * Creates a class scanner for all OneWayWeightedConverters below the specified 
     * package name.
     * @param theRoot the root package name to match from.
     */
    public FindODCConverter(String theRoot) {
        super(theRoot) ;
    }

    /**
     * Add the converter class if it matches the search criteria.
     * @param name the name of the found class to match.
     */
    @Override
    protected final void addIfMatching(String name) {
        try {
            // strip the file extension and turn the path into a class name
            String fqn = name.substring(0, name.indexOf('.')) ;
            // name is a class-file path cut at its first '.', so a/b/C.class becomes a.b.C here. A
            // name without '.' throws and is reported below.
            String externalizedFqn = fqn.replace('/', '.') ;
            Class<?> c = TLSLoaderAndCP.getLoaderAndCP().getLoader().loadClass(externalizedFqn) ;
            Package clazzPkg = c.getPackage();
            // Matches on the package-name prefix. OneWayWeightedConverter itself and its subtypes
            // both pass the check below.
            if (clazzPkg == null ? pkg == null : pkg != null && clazzPkg.getName().startsWith(pkg)) {
                if (OneWayWeightedConverter.class.isAssignableFrom(c)) {
                    classMatches.add(c);
                }
            }
        }
        catch (Throwable t) {
            throw new IllegalStateException("[uCIFr1001]Could not examine class '" + name + "' due to a " + t.getClass().getName() + " with message: "
                    + t.getMessage(), t) ;
        }
    }
}
