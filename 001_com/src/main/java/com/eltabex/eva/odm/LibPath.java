/*
 * Runs once, when the class loads. It first adds this class's location to the thread's loader
 * classpath, and an IOException there fails class initialization. It then collects the classpath
 * jar URLs whose file names contain one of the candidate base names and publishes them in LIB_JAR.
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

/**
 * eva框架需要的依赖库的路径.
 *
 * 根据类<code>LibPath</code>所在的位置,得到一个或多个依赖库的路径
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class LibPath {
	public static String[] LIB_JAR;
	/**
	 * 目前不同版本lib路径的基准名.
	 */
	public static String[] LIB_JAR_CANDIDATES = new String[] { "Eva_GUILIB", "Eva_LIB", "Eva_CommonAPI", "Eva_ODMAPI", "Eva_ODM", "Eva_ORMLIB", "Eva_ORM",
			"Eva_JAXBLIB", "Eva_JAXBLIB_full"
	};
	static {
		LoaderAndCP loaderAndCP = TLSLoaderAndCP.getLoaderAndCP();
		try {
			loaderAndCP.AddCP(LibPath.class);
		}
		catch (IOException e) {
			throw new IllegalStateException("[oCILh1001]"+e.getMessage(), e);
		}
		
		URL[] CPURLs = loaderAndCP.getCPurl();
		List<String> lib = Collections.emptyList();
		for (URL url : CPURLs) {
			if (!url.getPath().endsWith("jar")) {
				continue;
			}
			
			for (String jar : LIB_JAR_CANDIDATES) {
				String urlPath = url.getPath();
				// For /x/Eva_LIB/y.jar, x is 3 but the last slash is at 10, so this jar is
				// rejected.
				int x = urlPath.lastIndexOf(jar);
				// the candidate name has to appear in the file name part of the path
				if ( x >= 0 && x >= Math.max(urlPath.lastIndexOf('\\'), urlPath.lastIndexOf('/')) && (url.getPath().toLowerCase().contains(jar.toLowerCase()))) {
					lib = CollectionsEx.tryAdd(lib, url.toString());
					// Each jar is added at most once, at the first candidate that matches.
					break;
				}
			}
			
		}
		
		final int n = lib.size();
		// An empty result yields the shared empty array instead of a new one.
		LIB_JAR = (n == 0 ? GeneratorUtil.EMPTY_STR_ARR : lib.toArray(new String[n]));
	}

	private LibPath() {
	}
}
