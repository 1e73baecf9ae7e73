package com.eltabex.eva.cdm;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.AnnotatedClassScanner;
import com.eltabex.eva.odm.LibPath;
import com.eltabex.eva.impl.CollectionConverterScanner;
import com.eltabex.eva.impl.InstanceFactory;

import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Set;

/**
 * A tool helps to handle the Collection Data Converter.</p>
 */
@DontObfuscate(DontObfuscate.Reason.API)
final public class CDCUtil
{
    /**
     * Prevent creation of an external object.
     */
    private CDCUtil()
    {

    }
    
    /**
     * Register all the data converters.</p>
     * 
     * @param MANAGER the manager.
     * @param converters the converters to register.
     */
    public final static void register(final CollectionConverterManager MANAGER, final CollectionConverter<?, ?>... converters)
    {
        // Converters are registered in argument order. An empty array does nothing. If one
        // register call throws, the earlier converters stay registered.
        for(final CollectionConverter<?, ?> processor : converters)
        {
            MANAGER.register(processor);
        }
    }
    
    /**
     * Register all the data processors contained in the classes. 
     * @param MANAGER the manager.
     * @param converterClzs the processor classes.
     */
    @SuppressWarnings("unchecked")
	public final static void register(final CollectionConverterManager MANAGER, Class<? extends CollectionConverter<?, ?>>... converterClzs)
    {
    	// The first class that cannot be created stops the loop. Classes before it stay
    	// registered.
    	for(Class clz : converterClzs)
        {
    		try
            {
    			CollectionConverter converter = (CollectionConverter)InstanceFactory.getInstance(clz);
            	MANAGER.register(converter);
            } 
    		catch (InstantiationException e)
            {
                throw new IllegalArgumentException("[eOMCl1001]"+e.getMessage(),e);
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalArgumentException("[eOMCl1002]"+e.getMessage(),e);
            }
        }
    }
    
    /**
     * Register all the data converters found in the given package.
     * @param MANAGER the manager. 
     * @param packageName the package name.
     */
    @SuppressWarnings("unchecked")
	public final static void registerPackage(final CollectionConverterManager MANAGER, final String packageName)
    {
    	// The set starts empty so the classpath scan below runs when no jars are listed.
    	Set<Class<?>> clzs = Collections.EMPTY_SET;
    	// Listed jars are scanned first.
    	if(LibPath.LIB_JAR.length>0)
    	{
    		final CollectionConverterScanner SCANNER = new CollectionConverterScanner(packageName);
    		for(String url : LibPath.LIB_JAR)
    		{
    			SCANNER.scan(url);
    		}
    		clzs = SCANNER.getClasses();
    	}
    	// The annotated-class scan runs only when the jar scan found nothing. The two results are
    	// never merged.
    	if(clzs.size()==0)
    	{
    		AnnotatedClassScanner scanner = new AnnotatedClassScanner();
    		scanner.scanTypes(CollectionConverter.class, packageName);
    		clzs = scanner.getClasses();
    	}

        for(final Class<?> clz : clzs)
        {
            // Abstract classes, and interfaces (which carry the abstract modifier), cannot be
            // created, so they are skipped.
            if(Modifier.isAbstract(clz.getModifiers()))
            {
                continue;
            }
            try
            {
                CollectionConverter converter = (CollectionConverter)InstanceFactory.getInstance(clz);
            	MANAGER.register(converter);
            } 
            catch (InstantiationException e)
            {
                // These codes differ from the ones in register so the failing path can be told
                // apart.
                throw new IllegalArgumentException("[eOMCl1003]"+e.getMessage(),e);
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalArgumentException("[eOMCl1004]"+e.getMessage(),e);
            }
        }
    }
}
