/*
 * Puts a web application's classes and jars on the class path loader bound to the current thread.
 * Each overload unwraps its argument one level, from request to session to servlet context to real
 * path, and a null at any level ends the chain with nothing done. The string form records the root
 * as the loader's setting, then adds WEB-INF/classes and each .jar in WEB-INF/lib.
 */
package com.eltabex.eva;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.cg.CompilerProvider;
import com.eltabex.eva.cg.DefoCompilerProvider;
import com.eltabex.eva.impl.ClassPathLoader;
import com.eltabex.eva.impl.ThreadContextHolder;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

@DontObfuscate(DontObfuscate.Reason.API)
public final class CompilerConfig {
	
	/**
	 * Public, static and not final, so any caller can swap the provider for every user of this
	 * class.
	 */
	public static CompilerProvider COMPILER_PROVIDER = DefoCompilerProvider.getInstance();

	private CompilerConfig(){}
	
	public static void addWebClassPath(HttpServletRequest request) throws IOException{
		if(request != null)
			addWebClassPath( request.getSession());
	}
	
	public static void addWebClassPath(HttpSession httpsess) throws IOException{
		if(httpsess != null)
			addWebClassPath( httpsess.getServletContext());
	}
	
	public static void addWebClassPath(final ServletContext ctx) throws IOException{
		if(ctx != null)
			addWebClassPath( ctx.getRealPath("/"));
	}
	
	/**
	 * Paths are built by plain appending, so the root must end with a separator: a root of /app/
	 * gives /app/WEB-INF/classes, but /app would give /appWEB-INF/classes.
	 */
	public static void addWebClassPath(final String webrp) throws IOException{
		if(webrp != null){
			
			final ClassPathLoader ldr = ThreadContextHolder.current();
			
			ldr.setSetting( webrp );
			ldr.addClassPath( new StringBuilder( webrp).append("WEB-INF/classes").toString() );
			
			final String libPath = new StringBuilder( webrp).append("WEB-INF/lib/").toString();
			final String[] libFiles = new File(libPath).list();
			// a web root without a lib directory has no jars to add
			if(libFiles == null)
				return;
			// Only names ending in .jar are added; subdirectories of lib are not searched.
			for(String strLB: libFiles )
				if(strLB.endsWith(".jar"))
					ldr.addClassPath( new StringBuilder( libPath).append( strLB ).toString() );
		}
	}
}
