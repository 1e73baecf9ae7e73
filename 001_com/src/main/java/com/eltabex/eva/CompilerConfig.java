package com.eltabex.eva;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.cg.CompilerProvider;
import com.eltabex.eva.cg.DefoCompilerProvider;
import com.eltabex.eva.util.LoaderAndCP;
import com.eltabex.eva.util.TLSLoaderAndCP;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Provide interface for compilation-related configuration 
 */
@DontObfuscate( DontObfuscate.Reason.API )
public final class CompilerConfig
{
    /**
     * This field provide interchangeability with the CompilerProvider
     * which create compiled objects.
     * Assigning this field allows substituting another CompilerProvider.
     */
    public static CompilerProvider COMPILER_PROVIDER
        = DefoCompilerProvider.getInstance();
    
    private CompilerConfig()
    {
    }
    
    /**
     * Add calling web-context (WEB-INF/classes, and WEB-INF/lib/*.jar) to 
     * the compilation context of the current thread.
     * 
	 * Quiting silently if request is <b>null</b>.
	 * <p>You should call this method once per thread in a possible dynamic web
	 * context.</p>
     */
    public static void addWebClassPath(
    		HttpServletRequest sessionExtractableContext) 
    	throws IOException
    {
        if ( null != sessionExtractableContext )
        {
            // getSession() creates a session when the request has none, so this call may start
            // one.
            addWebClassPath( sessionExtractableContext.getSession() );
        }
    }
    
    /**
     * Add calling web-context (WEB-INF/classes, and WEB-INF/lib/*.jar) to 
     * the compilation context of the current thread.
     * @param sessionExtractableContext session from which the
     * servlet context is retrieved.
     * 
	 * Quiting silently if session is <b>null</b>.
	 * <p>You should call this method once per thread in a possible dynamic web
	 * context.</p>
     */
    public static void addWebClassPath(
    		HttpSession sessionExtractableContext) 
		throws IOException
	{
	    if ( null != sessionExtractableContext )
	    {
	        addWebClassPath(
	        		sessionExtractableContext.getServletContext().getRealPath( "/" ) );
	    }
	}

    /**
     * Add calling web-context (WEB-INF/classes, and WEB-INF/lib/*.jar) to 
     * the compilation context of the current thread.
     * 
     * @param servletContext root of web application/site, which contain 
     * "WEB-INF/classes" directory, with an ending "/" (slash).
     * 
	 * Quiting silently if servletContext is <b>null</b>.
	 * <p>You should call this method once per thread in a possible dynamic web
	 * context.</p>
     */
    public static void addWebClassPath(String servletContext)
		throws IOException
	{
	    if ( null != servletContext )
	    {
	        // The loader is per thread, so the web root and the class path entries affect only the
	        // calling thread's compilation context.
	        LoaderAndCP lodr;
	        
	        ( lodr =  TLSLoaderAndCP.getLoaderAndCP() ).setWebRoot( servletContext );
	        
	        // Paths are joined as plain text, so servletContext must end with "/". For example,
	        // "/srv/app/" gives "/srv/app/WEB-INF/classes", but "/srv/app" would give
	        // "/srv/appWEB-INF/classes".
	        lodr.AddCP( 
	            new StringBuilder( servletContext )
	                .append( "WEB-INF/classes" )
	                    .toString() );
	        
	        String libDirPath = 
	            new StringBuilder( servletContext )
	                .append( "WEB-INF/lib/" )
	                    .toString();
	        
	        File libDir;
	        // list() returns bare names, not paths, in no guaranteed order. It returns null if the
	        // path is not a readable directory.
	        String[] nestedItemNames = ( libDir = new File( libDirPath ) ).list();
	        // no WEB-INF/lib directory: nothing more to add
	        if ( null == nestedItemNames )
	        {
	            return;
	        }
	        for ( String nestedItemName : nestedItemNames )
	        {
	            // The suffix check is case-sensitive and does not recurse, so ".JAR" files and
	            // jars in subdirectories are not added.
	            if ( nestedItemName.endsWith( ".jar" ) )
	            {
	                // libDirPath already ends with "/", so the name is appended directly.
	                lodr.AddCP( 
                        new StringBuilder( libDirPath )
                            .append( nestedItemName )
                                .toString() );
	            }
	        }
	    }
	}
}
