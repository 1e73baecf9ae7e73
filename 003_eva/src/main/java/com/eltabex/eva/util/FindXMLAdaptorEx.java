/*
 * Collects, through ClassScanner callbacks, each class inside the scanner's namespace prefix that
 * is assignable to XmlAdapterEx. It loads classes with the current thread context's class loader,
 * and any failure stops the scan with IllegalStateException.
 */
package com.eltabex.eva.util;

import com.eltabex.eva.impl.ClassScanner;
import com.eltabex.eva.impl.ThreadContextHolder;
import com.eltabex.eva.jaxb.XmlAdapterEx;

public final class FindXMLAdaptorEx extends ClassScanner{

    public FindXMLAdaptorEx() {
        super();
    }

    public FindXMLAdaptorEx(final String pack){
        super(pack);
    }

    @Override
    protected void onClassFound(final String classFilePath) {
        final String filepath1 = classFilePath;
        try{
            // Cuts at the first dot, so "a/b/C.class" becomes "a.b.C".
            final String classname = filepath1.substring(0,filepath1.indexOf('.')).replace('/','.');
            final Class cls = ThreadContextHolder.current().getClassLoader().loadClass(classname);
            final Package cpak = cls.getPackage();
            // A class without a package matches only when namespace is null.
            if ( cpak == null ? this.namespace == null
                    : this.namespace != null && cpak.getName().startsWith(this.namespace)){
                if (XmlAdapterEx.class.isAssignableFrom(cls)){
                    foundClasses.add(cls);
                }
            }
        }catch(final Throwable e){
            throw new IllegalStateException("[uCIFr1001]Could not examine class '" + filepath1 + "' due to a " + e.getClass().getName() + " with message: " + e.getMessage(), e);
        }
    }

}
