/*
 * Hands out a single shared object factory, tracking whether it has produced anything yet. The
 * public getInstance() first returns an anonymous wrapper that forwards every call to the one
 * private instance. Any call that creates objects or loads resources first runs
 * beforeGeneratingSomeObj(), which makes getInstance() return the real instance from then on.
 * Configuration calls pass through without switching. The real instance locks on itself while
 * changing monitors, searcher or resource settings.
 */
package com.eltabex.eva.ioc;

import com.eltabex.eva.StaticGenerator;
import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bitstruct.impl.BaseObjectFactory;
import com.eltabex.eva.ioc.aop.ObjectMonitor;
import com.eltabex.eva.ioc.resource.ResourceSearcher;
import com.eltabex.eva.ioc.resource.ResourceSetting;

/**
 * 该类实例化一次之后，永远不会再实例化一次，因为它是代理的单例
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class DefoObjectFactory extends BaseObjectFactory {
	/**
	 * The only instance, since the constructor is private; BaseObjectFactory does the actual work.
	 * It also serves as the lock for configuration changes.
	 */
	private static final DefoObjectFactory defaultFactory = new DefoObjectFactory();
	/**
	 * Starts as the wrapper and is replaced by defaultFactory on the first generating call;
	 * nothing shown ever sets it back, so the switch is one-way.
	 */
	private static ObjectFactory activeFactory = new ObjectFactory() {
		// Each String-based generating call switches activeFactory before delegating, so the
		// switch happens even if the delegated call then throws.
		@Override public <T> StaticGenerator<T> getGenerator(String resourcePath) { beforeGeneratingSomeObj(); return defaultFactory.getGenerator(resourcePath); }
		@Override public <T> T getInstance(Class<T> inf, String resourcePath) { beforeGeneratingSomeObj(); return defaultFactory.getInstance(inf, resourcePath); }
		@Override public <T> T getInstance(Class<T> inf, String resourcePath, Object para) { beforeGeneratingSomeObj(); return defaultFactory.getInstance(inf, resourcePath, para); }
		@Override public <T> T getInstance(Class<T> inf, String resourcePath, Object para1, Object para2) { beforeGeneratingSomeObj(); return defaultFactory.getInstance(inf, resourcePath, para1, para2); }
		@Override public <T> T getInstance(Class<T> inf, String resourcePath, Object para1, Object para2, Object para3) { beforeGeneratingSomeObj(); return defaultFactory.getInstance(inf, resourcePath, para1, para2, para3); }
		@Override public <T> T getInstance(Class<T> inf, String resourcePath, Object... para) { beforeGeneratingSomeObj(); return defaultFactory.getInstance(inf, resourcePath, para); }
		@Override public Object getInstance(String resourcePath) { beforeGeneratingSomeObj(); return defaultFactory.getInstance(resourcePath); }
		@Override public Object getInstance(String resourcePath, Object para) { beforeGeneratingSomeObj(); return defaultFactory.getInstance(resourcePath, para); }
		@Override public Object getInstance(String resourcePath, Object para1, Object para2) { beforeGeneratingSomeObj(); return defaultFactory.getInstance(resourcePath, para1, para2); }
		@Override public Object getInstance(String resourcePath, Object para1, Object para2, Object para3) { beforeGeneratingSomeObj(); return defaultFactory.getInstance(resourcePath, para1, para2, para3); }
		@Override public Object getInstance(String resourcePath, Object... para) { beforeGeneratingSomeObj(); return defaultFactory.getInstance(resourcePath, para); }
		// Class-based overloads turn the class into its name and call this wrapper's own String
		// overload, so they still switch. For example, getInstance(Foo.class) becomes
		// getInstance("pkg.Foo"), which runs beforeGeneratingSomeObj().
		@Override public <T> StaticGenerator<T> getGenerator(Class<? extends T> resourceClz) { return getGenerator(resourceClz.getName()); }
		@Override public <T> T getInstance(Class<T> inf, Class<? extends T> resourceClz) { return getInstance(inf, resourceClz.getName()); }
		@Override public <T> T getInstance(Class<T> inf, Class<? extends T> resourceClz, Object para) { return getInstance(inf, resourceClz.getName(), para); }
		@Override public <T> T getInstance(Class<T> inf, Class<? extends T> resourceClz, Object para1, Object para2) { return getInstance(inf, resourceClz.getName(), para1, para2); }
		@Override public <T> T getInstance(Class<T> inf, Class<? extends T> resourceClz, Object para1, Object para2, Object para3) { return getInstance(inf, resourceClz.getName(), para1, para2, para3); }
		@Override public <T> T getInstance(Class<T> inf, Class<? extends T> resourceClz, Object... para) { return getInstance(inf, resourceClz.getName(), para); }
		// The Object result is cast to T unchecked, so a type mismatch only shows up where the
		// caller uses the value.
		@Override public <T> T getInstance(Class<? extends T> resourceClz) { return (T)getInstance(resourceClz.getName()); }
		@Override public <T> T getInstance(Class<? extends T> resourceClz, Object para) { return (T)getInstance(resourceClz.getName(), para); }
		@Override public <T> T getInstance(Class<? extends T> resourceClz, Object para1, Object para2) { return (T)getInstance(resourceClz.getName(), para1, para2); }
		@Override public <T> T getInstance(Class<? extends T> resourceClz, Object para1, Object para2, Object para3) { return (T)getInstance(resourceClz.getName(), para1, para2, para3); }
		@Override public <T> T getInstance(Class<? extends T> resourceClz, Object... para) { return (T)getInstance(resourceClz.getName(), para); }
		// Configuration calls do not switch, so a caller can set monitors, searcher and resources
		// first while hasGeneratedSomeObj() stays false.
		@Override public void setObjectMonitor(ObjectMonitor... monitors) { defaultFactory.setObjectMonitor(monitors); }
		@Override public void addObjectMonitor(ObjectMonitor... monitors) { defaultFactory.addObjectMonitor(monitors); }
		@Override public void setResourceSearcher(ResourceSearcher searcher) { defaultFactory.setResourceSearcher(searcher); }
		@Override public void setResource(ResourceSetting setting) { defaultFactory.setResource(setting); }
		// Preloading resources counts as generating and switches the active factory.
		@Override public void loadResourceInAdvance() { beforeGeneratingSomeObj(); defaultFactory.loadResourceInAdvance(); }
	};
	
	/**
	 * Private, so defaultFactory is the only instance this class ever makes.
	 */
	private DefoObjectFactory() {
		
	}
	
	/**
	 * Public, so a caller can force the switch without creating anything; after it, getInstance()
	 * returns defaultFactory itself rather than the wrapper.
	 */
	public static void beforeGeneratingSomeObj() {
		activeFactory = defaultFactory;
	}
	
	/**
	 * True once any generating call, or a direct beforeGeneratingSomeObj() call, has happened,
	 * whether or not that call succeeded.
	 */
	public static boolean hasGeneratedSomeObj() {
		return activeFactory == defaultFactory;
	}
	
	/**
	 * Returns the wrapper before the first generating call and defaultFactory after it; a wrapper
	 * obtained earlier keeps forwarding to the same instance.
	 */
	public static ObjectFactory getInstance() {
		return activeFactory;
	}
	
	@Override
	public void setObjectMonitor(ObjectMonitor... monitors) {
		// Locking on the shared instance makes these four configuration setters run one at a time
		// relative to each other.
		synchronized(defaultFactory) {
			super.setObjectMonitor(monitors);
		}
	}
	
	@Override
	public void addObjectMonitor(ObjectMonitor... monitors) {
		synchronized(defaultFactory) {
			super.addObjectMonitor(monitors);
		}
	}
	
	@Override
	public void setResourceSearcher(ResourceSearcher searcher) {
		synchronized(defaultFactory) {
			super.setResourceSearcher(searcher);
		}
	}
	
	@Override
	public void setResource(ResourceSetting setting) {
		synchronized(defaultFactory) {
			super.setResource(setting);
		}
	}
	
	@Override
	public void loadResourceInAdvance() {
		// Unlike the setters, this override takes no lock.
		super.loadResourceInAdvance();
	}
	
}
