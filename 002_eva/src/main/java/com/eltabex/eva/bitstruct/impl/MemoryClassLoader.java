/*
 * Loads classes from class files kept in memory. getClassFile creates and records an empty file
 * for a name, bytes are written into it through its output stream, and findClass later defines the
 * class from those bytes. The name-to-file map is per thread, so loaders created on the same
 * thread share entries and other threads get their own. getClassName and listClasses let a file
 * manager name and enumerate the stored files.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.tools.JavaFileObject;

@Obfuscate
public class MemoryClassLoader extends ClassLoader {

	private static final ThreadLocal<ClassFileMap<String,MemoryClassFile>> threadClassFiles=new ThreadLocal<ClassFileMap<String,MemoryClassFile>>(){
		@Override
		protected ClassFileMap<String,MemoryClassFile> initialValue(){
			return new ClassFileMap<String,MemoryClassFile>();
		}
	};
	
	/**
	 * Captured when the loader is constructed. The loader keeps the creating thread's map even if
	 * it is later used from another thread.
	 */
	private ClassFileMap<String,MemoryClassFile> classFiles= threadClassFiles.get();	
	
	public MemoryClassLoader(ClassLoader parentLoader) {
		super(parentLoader);
	}

	public MemoryClassFile getClassFile(String className) {
		// Slashes become dots so both name forms reach the same entry. A new empty entry replaces
		// any earlier one, so output written into it does not follow old class bytes.
		className = TextReplacer.replace(className, "/", ".");
		MemoryClassFile mcf=new MemoryClassFile(className, JavaFileObject.Kind.CLASS);
		this.classFiles.put(className,mcf);
		return mcf;
	}
	
	/**
	 * Looks the name up through the map's inverse view, from file object back to class name.
	 */
	public String getClassName(JavaFileObject jf) {
		return (String) this.classFiles.inverse().get(jf);
	}

	/**
	 * With p true, every stored name that starts with the package text matches, including
	 * subpackages and names that only share the prefix. With p false, only classes directly in the
	 * package match. For package a.b, p true accepts a.b.C, a.b.c.D and a.bx.E, while p false
	 * accepts only a.b.C.
	 */
	public List<JavaFileObject> listClasses(String packageName,boolean p) {
		packageName = TextReplacer.replace(packageName, "/", ".");
		List rt = new ArrayList();
		if (p) {
			for(Map.Entry<String, MemoryClassFile> e:this.classFiles.entrySet()) {
				if(e.getKey().startsWith(packageName))
					rt.add(e.getValue());
			}
		}else {
			int len = packageName.length();
			for(Map.Entry<String, MemoryClassFile> e:this.classFiles.entrySet()) {
				String className = e.getKey();
				// For a.b (len 3), a.b.C passes because there is a dot at index 3 and no dot from
				// index 4 on. When the package is empty, len is 0, the dot test is skipped, and
				// only names with no dot after the first character pass.
				if(className.startsWith(packageName) && (len==0 || className.startsWith(".", len))) {
					if(className.indexOf(".",len+1)<0)
						rt.add(e.getValue());
				}
			}
		}
		return rt;
	}

	@Override
	protected Class<?> findClass(String className) {
		className = TextReplacer.replace(className, "/", ".");
		Class clz = null;
		try {
			MemoryClassFile mcf = this.classFiles.get(className);
			if(mcf!=null) {
				byte[] bytes = mcf.toBytes();
				clz =this.defineClass(className, bytes, 0, bytes.length);
			}
		}catch(Exception e) {
			throw new IllegalStateException("[cUlBr1001]"+e.getMessage(),e);
		}
		return clz;
	}
}
