package com.eltabex.eva.impl;

import com.eltabex.eva.CompilerConfig;
import com.eltabex.eva.anno.Obfuscate;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;

@Obfuscate(Obfuscate.Reason.IMP)
@SuppressWarnings("resource")
public final class SourceCompiler {
	private final Iterable<String> compilerOptions;
	private final JavaCompiler compiler;
	private final JavaFileManager fileManager;
	private final ByteArrayClassLoader classLoader;
	
	/**
	 * Requires at least one classpath URL; with none, the builder is empty and deleteCharAt(-1)
	 * throws.
	 */
	public SourceCompiler(ClassPathLoader classPathLoader) {
		compiler=CompilerConfig.COMPILER_PROVIDER.getCompiler();
		classLoader=classPathLoader.getLoaderHolder();
		if (compiler==null)
			throw new IllegalStateException("[cCGDr1001]Cannot get SystemJavaCompiler, make sure JAVA_HOME/bin is in system path.");
		if (classLoader==null)
			throw new IllegalStateException("[cCGDr1002]ClassLoader null.");
		//create compile options.
		StringBuilder sb=new StringBuilder(256);
		// Each path is followed by the platform's path separator, e.g. a:b: on Unix.
		for (final URL/*url for jar or class path*/ url:classPathLoader.getUrls())
			sb.append(url.getPath()).append(java.io.File.pathSeparatorChar);
		// Drops the trailing separator left by the loop.
		sb.deleteCharAt(sb.length()-1);
		String cp=sb.toString();
		if (DebugTracer.verbose) {
			System.out.print("classpath:");
			System.out.println(cp);
		}
		// Tracing adds -nowarn; both option sets strip debug info and compile at source and target
		// level 1.8.
		if (DebugTracer.traceEnabled)
			compilerOptions=Arrays.asList("-classpath",cp,"-g:none","-nowarn","-source","1.8","-target","1.8");
		else
			compilerOptions=Arrays.asList("-classpath",cp,"-g:none","-source","1.8","-target","1.8");
		//create fileManager
		fileManager=new InMemoryFileManager<StandardJavaFileManager>(compiler.getStandardFileManager(null,null,null),classPathLoader);
	}
	
	@SuppressWarnings("unchecked")
	public Class<?>[] compile(TypeDescriptor... types) throws ClassNotFoundException {
		int count=types.length;
		List<JavaFileObject> fileObjects=new ArrayList<JavaFileObject>(count);
		//wrapper source code to memory source
		for (int i=0; i<count; i++)
			fileObjects.add(new InMemorySource(types[i].getName(),types[i].getCode()));
		//class compile
		if (!compiler.getTask(null,fileManager,null,compilerOptions,null,fileObjects).call())
			throw new IllegalStateException("[cCGDr1003]");
		//class load
		Class<?>[] ce=new Class<?>[count];
		// Classes are loaded by name after the whole batch compiles, so the result order matches
		// the order of types.
		for (int i=0; i<count; i++)
			ce[i]=classLoader.loadClass(types[i].getName());
		return ce;
	}
}
