/*
 * Exposes one process-wide ObjectFactory through getInstance. At first it hands out a wrapper
 * whose generating and preloading methods call beforeGeneratingSomeObj and then delegate to the
 * singleton. That call repoints the shared proxy field to the singleton, so afterwards getInstance
 * returns the singleton itself. hasGeneratedSomeObj reports whether that switch has happened. The
 * singleton's configuration setters hold its monitor, so changes to monitors, the searcher and
 * resource settings are made one at a time.
 */
package com.eltabex.eva.ioc;

import com.eltabex.eva.StaticGenerator;
import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.AbstractObjectFactory;
import com.eltabex.eva.ioc.aop.ObjectMonitor;
import com.eltabex.eva.ioc.resource.ResourceSearcher;
import com.eltabex.eva.ioc.resource.ResourceSetting;

@DontObfuscate(DontObfuscate.Reason.API)
public final class DefoObjectFactory extends AbstractObjectFactory {
	/**
	 * The single factory that does the real work; every wrapper method ends up forwarding to it.
	 */
	private static final DefoObjectFactory instance = new DefoObjectFactory();

	private DefoObjectFactory() {
	}

	/**
	 * Public, so a caller can force the switch without generating anything. After it runs,
	 * getInstance returns the singleton and hasGeneratedSomeObj is true.
	 */
	public static void beforeGeneratingSomeObj() {
		proxy = instance;
	}

	/**
	 * Compares by identity. It becomes true once a generating call on the wrapper, a preload, or a
	 * direct call to beforeGeneratingSomeObj has repointed proxy.
	 */
	public static boolean hasGeneratedSomeObj() {
		return proxy == instance;
	}

	/**
	 * Initial value of the shared field. Each of its string-based generating methods switches the
	 * field before delegating, so the first such call decides the switch.
	 */
	private static ObjectFactory proxy = new ObjectFactory() {

		@Override
		public <T extends Object> StaticGenerator<T> getGenerator(final String resourcePath) {
			beforeGeneratingSomeObj();
			return instance.getGenerator(resourcePath);
		}

		@Override
		public <T extends Object> T getInstance(final Class<T> inf, final String resourcePath) {
			beforeGeneratingSomeObj();
			return instance.getInstance(inf, resourcePath);
		}

		@Override
		public <T extends Object> T getInstance(final Class<T> inf, final String resourcePath, final Object para) {
			beforeGeneratingSomeObj();
			return instance.getInstance(inf, resourcePath, para);
		}

		@Override
		public <T extends Object> T getInstance(final Class<T> inf, final String resourcePath, final Object para1, final Object para2) {
			beforeGeneratingSomeObj();
			return instance.getInstance(inf, resourcePath, para1, para2);
		}

		@Override
		public <T extends Object> T getInstance(final Class<T> inf, final String resourcePath, final Object para1, final Object para2, final Object para3) {
			beforeGeneratingSomeObj();
			return instance.getInstance(inf, resourcePath, para1, para2, para3);
		}

		@Override
		public <T extends Object> T getInstance(final Class<T> inf, final String resourcePath, final Object... para) {
			beforeGeneratingSomeObj();
			return instance.getInstance(inf, resourcePath, para);
		}

		@Override
		public Object getInstance(final String resourcePath) {
			beforeGeneratingSomeObj();
			return instance.getInstance(resourcePath);
		}

		@Override
		public Object getInstance(final String resourcePath, final Object para) {
			beforeGeneratingSomeObj();
			return instance.getInstance(resourcePath, para);
		}

		@Override
		public Object getInstance(final String resourcePath, final Object para1, final Object para2) {
			beforeGeneratingSomeObj();
			return instance.getInstance(resourcePath, para1, para2);
		}

		@Override
		public Object getInstance(final String resourcePath, final Object para1, final Object para2, final Object para3) {
			beforeGeneratingSomeObj();
			return instance.getInstance(resourcePath, para1, para2, para3);
		}

		@Override
		public Object getInstance(final String resourcePath, final Object... para) {
			beforeGeneratingSomeObj();
			return instance.getInstance(resourcePath, para);
		}

		// Class-based overloads pass the class name to the wrapper's own string overloads and
		// trigger the switch through them. For example, a class C in package p is looked up as
		// "p.C".
		@Override
		public <T extends Object> StaticGenerator<T> getGenerator(final Class<? extends T> resourceClz) {
			return getGenerator(resourceClz.getName());
		}

		@Override
		public <T extends Object> T getInstance(final Class<T> inf, final Class<? extends T> resourceClz) {
			return getInstance(inf, resourceClz.getName());
		}

		@Override
		public <T extends Object> T getInstance(final Class<T> inf, final Class<? extends T> resourceClz, final Object para) {
			return getInstance(inf, resourceClz.getName(), para);
		}

		@Override
		public <T extends Object> T getInstance(final Class<T> inf, final Class<? extends T> resourceClz, final Object para1,
				final Object para2) {
			return getInstance(inf, resourceClz.getName(), para1, para2);
		}

		@Override
		public <T extends Object> T getInstance(final Class<T> inf, final Class<? extends T> resourceClz, final Object para1,
				final Object para2, final Object para3) {
			return getInstance(inf, resourceClz.getName(), para1, para2, para3);
		}

		@Override
		public <T extends Object> T getInstance(final Class<T> inf, final Class<? extends T> resourceClz, final Object... para) {
			return getInstance(inf, resourceClz.getName(), para);
		}

		// The untyped lookup's result is cast to T unchecked. A resource of the wrong type
		// therefore surfaces as a ClassCastException only where the caller uses the value.
		@Override
		public <T extends Object> T getInstance(final Class<? extends T> resourceClz) {
			return (T) getInstance(resourceClz.getName());
		}

		@Override
		public <T extends Object> T getInstance(final Class<? extends T> resourceClz, final Object para) {
			return (T) getInstance(resourceClz.getName(), para);
		}

		@Override
		public <T extends Object> T getInstance(final Class<? extends T> resourceClz, final Object para1, final Object para2) {
			return (T) getInstance(resourceClz.getName(), para1, para2);
		}

		@Override
		public <T extends Object> T getInstance(final Class<? extends T> resourceClz, final Object para1, final Object para2,
				final Object para3) {
			return (T) getInstance(resourceClz.getName(), para1, para2, para3);
		}

		@Override
		public <T extends Object> T getInstance(final Class<? extends T> resourceClz, final Object... para) {
			return (T) getInstance(resourceClz.getName(), para);
		}

		// Configuration calls forward without switching, so setting monitors, a searcher or
		// resources leaves getInstance still returning the wrapper.
		@Override
		public void setObjectMonitor(final ObjectMonitor... objectMonitors) {
			instance.setObjectMonitor(objectMonitors);
		}

		@Override
		public void addObjectMonitor(final ObjectMonitor... objectMonitors) {
			instance.addObjectMonitor(objectMonitors);
		}

		@Override
		public void setResourceSearcher(final ResourceSearcher resourceSearcher) {
			instance.setResourceSearcher(resourceSearcher);
		}

		@Override
		public void setResource(final ResourceSetting setting) {
			instance.setResource(setting);
		}

		@Override
		public void loadResourceInAdvance() {
			beforeGeneratingSomeObj();
			instance.loadResourceInAdvance();
		}
	};

	/**
	 * Returns whatever proxy currently holds: the wrapper before the first generation, and the
	 * singleton after it.
	 */
	public static ObjectFactory getInstance() {
		return proxy;
	}

	@Override
	public void setObjectMonitor(final ObjectMonitor... objectMonitors) {
		// Each setter locks on the singleton, so concurrent configuration calls made through
		// either the wrapper or the singleton are serialized.
		synchronized (instance) {
			super.setObjectMonitor(objectMonitors);
		}
	}

	@Override
	public void addObjectMonitor(final ObjectMonitor... objectMonitors) {
		synchronized (instance) {
			super.addObjectMonitor(objectMonitors);
		}
	}

	@Override
	public void setResourceSearcher(final ResourceSearcher resourceSearcher) {
		synchronized (instance) {
			super.setResourceSearcher(resourceSearcher);
		}
	}

	@Override
	public void setResource(final ResourceSetting setting) {
		synchronized (instance) {
			super.setResource(setting);
		}
	}

	/**
	 * Unlike the setters, preloading does not take the singleton's lock.
	 */
	@Override
	public void loadResourceInAdvance() {
		super.loadResourceInAdvance();
	}
}
