/*
 * Once, at class load, collects the classpath jar URLs whose file name contains one of the
 * candidate names, ignoring case. It first passes this class to AddCP on the loader object from
 * TLSLoaderAndCP, then checks each classpath URL whose path ends in "jar". The matches are
 * published as strings in LIB_JAR.
 */
package com.eltabex.eva.odm;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.util.LoaderAndCP;
import com.eltabex.eva.util.TLSLoaderAndCP;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public final class LibPath {

	//@formatter:off
	public static String[] LIB_JAR_CANDIDATES = new String[]{
	"Eva_GUILIB", 
	"Eva_LIB", 
	"Eva_CommonAPI", 
	"Eva_ODMAPI", 
	"Eva_ODM", 
	"Eva_ORMLIB", 
	"Eva_ORM", 
	"Eva_JAXBLIB",
	"Eva_JAXBLIB_full"
	};
	//@formatter:on

	public static String[] LIB_JAR;

	private LibPath() {}

	static {
		LoaderAndCP loaderAndCP = TLSLoaderAndCP.getLoaderAndCP();
		try {
			loaderAndCP.AddCP(LibPath.class);
		} catch (IOException e) {
			// An IOException from AddCP aborts class initialization, prefixed with a fixed code.
			throw new IllegalStateException("[oCILh1001]" + e.getMessage(), e);
		}
		List<String> libPaths = Collections.emptyList();
		for (URL url : loaderAndCP.getCPurl())
			if (url.getPath().endsWith("jar")) LOOP: {
				for (String candidate : LIB_JAR_CANDIDATES) {
					String path = url.getPath().toLowerCase(), lowerCandidate = candidate.toLowerCase();
					// 候选名必须出现在路径的最后一段(文件名)中
					int li = path.lastIndexOf(lowerCandidate);
					// With "/lib/eva_orm/x.jar" and candidate "eva_orm", the match starts at 5 but
					// the last '/' is at 12, so the URL is rejected.
					if (li >= 0 && li >= Math.max(path.lastIndexOf('\\'), path.lastIndexOf('/'))) if (path.contains(lowerCandidate)) {
						libPaths = CollectionsEx.tryAdd(libPaths, url.toString());
						// Stops at the first matching candidate, so each URL is added at most
						// once.
						break LOOP;
					}
				}
			}
		// Falls back to the shared empty array when nothing matched.
		LIB_JAR = libPaths.size() == 0 ? GeneratorUtil.EMPTY_STR_ARR : libPaths.toArray(new String[libPaths.size()]);
	}
}
