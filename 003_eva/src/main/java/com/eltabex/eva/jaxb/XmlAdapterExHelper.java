/*
 * Finds XmlAdapterEx subclasses in a package, creates each eligible one and registers it with
 * AdaptorManager, using the two type arguments of its superclass. Classes come from scanning the
 * LibPath.LIB_JAR entries, or from AnnotatedClassScanner when that scan yields none. This class's
 * static block and XmlAdapterEx's both call init, and the init flag limits that package's
 * registration to one.
 */
package com.eltabex.eva.jaxb;

import com.eltabex.eva.anno.jaxb.NotAutoCreated;
import com.eltabex.eva.impl.AnnotatedClassScanner;
import com.eltabex.eva.odm.LibPath;
import com.eltabex.eva.impl.InstanceFactory;
import com.eltabex.eva.util.FindXMLAdaptorEx;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Registers the {@link XmlAdapterEx} classes of a package into
 * {@link AdaptorManager}.
 */
public final class XmlAdapterExHelper {
	private static final Log LOG = LogFactory.getLog(XmlAdapterExHelper.class);
	private static boolean init = false;

	private XmlAdapterExHelper() {
	}

	static {
		init();
	}

	static void init() {
		if (!init) {
			register("com.eltabex.eva.jaxb");
			init = true;
		}
	}

	public static int register(String packageName) {
		Set<Class<?>> classes = Collections.<Class<?>> emptySet();
		// The jar scan runs only when jar entries exist; an empty result falls through to the
		// class scanner.
		if (LibPath.LIB_JAR.length > 0) {
			FindXMLAdaptorEx cm_finder = new FindXMLAdaptorEx(packageName);
			for (String url : LibPath.LIB_JAR) {
				cm_finder.scan(url);
			}
			classes = cm_finder.getClasses();
		}
		if (classes.size() == 0) {
			AnnotatedClassScanner finder = new AnnotatedClassScanner();
			finder.findSubclasses(XmlAdapterEx.class, packageName);
			classes = finder.getClasses();
		}
		int size = 0;
		for (Class<?> clazz : classes) {
			// Annotated or non-public classes are skipped and not counted, so the returned count
			// is the number registered.
			if (clazz.isAnnotationPresent(NotAutoCreated.class)
					|| (clazz.getModifiers() & Modifier.PUBLIC) == 0)
				continue;
			register((Class<? extends XmlAdapterEx>) clazz);
			size++;
		}
		return size;
	}

	/**
	 * Type argument 0 becomes the converted type and argument 1 the original type; the direct
	 * superclass must be parameterized, or IllegalStateException is thrown.
	 */
	public static void register(Class<? extends XmlAdapterEx> clazz) {
		try {
			XmlAdapterEx adaptor = (XmlAdapterEx) InstanceFactory.getInstance(clazz);
			Type superClass = clazz.getGenericSuperclass();
			if (!(superClass instanceof ParameterizedType))
				throw new IllegalStateException();
			ParameterizedType paramType = (ParameterizedType) superClass;
			Class<?> keyType = getClass(paramType.getActualTypeArguments()[0]);
			Class<?> valueType = getClass(paramType.getActualTypeArguments()[1]);
			if (LOG.isInfoEnabled()) {
				LOG.info("Register " + clazz.getSimpleName() + "<"
						+ keyType.getSimpleName() + "," + valueType.getSimpleName() + ">");
			}
			// AdaptorManager.register rejects a null or Object.class type, so an adapter whose
			// arguments resolve to Object fails here.
			AdaptorManager.register(keyType, valueType, adaptor);
		} catch (InstantiationException e) {
			if (LOG.isErrorEnabled())
				LOG.error(e.getMessage(), e);
			throw new IllegalStateException(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			if (LOG.isErrorEnabled())
				LOG.error(e.getMessage(), e);
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * A parameterized type gives its raw class, for example List<String> gives List; any array
	 * type, generic or not, gives Object[].class.
	 */
	private static Class<?> getClass(Type type) {
		if (type instanceof ParameterizedType) {
			ParameterizedType pt = (ParameterizedType) type;
			return (Class<?>) pt.getRawType();
		}
		if (type instanceof GenericArrayType) {
			return Object[].class;
		}
		Class<?> rtn = (Class<?>) type;
		if (rtn.isArray())
			return Object[].class;
		return rtn;
	}
}
