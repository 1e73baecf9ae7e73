/*
 * The public contract of the object factory: build instances or generators from a resource, named
 * by a path string or a class, with optional constructor-style arguments, and configure monitors,
 * resource lookup and preloading. Every creation method comes in the same shapes: with or without
 * an expected interface type, and with zero, one, two, three or varargs arguments.
 * DefoObjectFactory implements it and resolves Class-based resources through their class name.
 */
package com.eltabex.eva.ioc;

import com.eltabex.eva.StaticGenerator;
import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.ParaName;
import com.eltabex.eva.ioc.aop.ObjectMonitor;
import com.eltabex.eva.ioc.resource.ResourceSearcher;
import com.eltabex.eva.ioc.resource.ResourceSetting;

/**
 * 定义系统的基本操作点。
 *
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface ObjectFactory {
	
		/**
		 * Returns a generator for the resource rather than one built object.
		 */
		public <T>StaticGenerator<T> getGenerator(String resourcePath);
		
		/**
		 * The inf parameter fixes the return type T, so callers get a typed result without
		 * casting.
		 */
		public <T>T getInstance(@ParaName("inf")Class<T> inf, @ParaName("resourcePath")String resourcePath);
		public <T>T getInstance(@ParaName("inf")Class<T> inf, @ParaName("resourcePath")String resourcePath, @ParaName("para1")Object para);
		public <T>T getInstance(@ParaName("inf")Class<T> inf, @ParaName("resourcePath")String resourcePath, @ParaName("para1")Object para1, @ParaName("para2")Object para2);
		public <T>T getInstance(@ParaName("inf")Class<T> inf, @ParaName("resourcePath")String resourcePath, @ParaName("para1")Object para1, @ParaName("para2")Object para2, @ParaName("para3")Object para3);
		/**
		 * The fixed one-, two- and three-argument overloads sit next to this varargs form, so
		 * common arities avoid building an array.
		 */
		public <T>T getInstance(@ParaName("inf")Class<T> inf, @ParaName("resourcePath")String resourcePath, @ParaName("paras")Object... paras);
		
		/**
		 * Without inf the result is a plain Object, which the caller must cast.
		 */
		public Object getInstance(@ParaName("resourcePath")String resourcePath);
		public Object getInstance(@ParaName("resourcePath")String resourcePath, @ParaName("para1")Object para);
		public Object getInstance(@ParaName("resourcePath")String resourcePath, @ParaName("para1")Object para1, @ParaName("para2")Object para2);
		public Object getInstance(@ParaName("resourcePath")String resourcePath, @ParaName("para1")Object para1, @ParaName("para2")Object para2, @ParaName("para3")Object para3);
		public Object getInstance(@ParaName("resourcePath")String resourcePath, @ParaName("paras")Object... paras);
		
		/**
		 * In the wrapper in DefoObjectFactory, Class-based overloads delegate with
		 * resourceClz.getName(), so they reach the same resource as the matching String path.
		 */
		public <T>StaticGenerator<T> getGenerator(Class<? extends T> resourceClz);
		
		/**
		 * The bound Class<? extends T> makes the compiler check that the resource class fits the
		 * requested interface.
		 */
		public <T>T getInstance(@ParaName("inf")Class<T> inf, @ParaName("resourceClz")Class<? extends T> resourceClz);
		public <T>T getInstance(@ParaName("inf")Class<T> inf, @ParaName("resourceClz")Class<? extends T> resourceClz, @ParaName("para1")Object para);
		public <T>T getInstance(@ParaName("inf")Class<T> inf, @ParaName("resourceClz")Class<? extends T> resourceClz, @ParaName("para1")Object para1, @ParaName("para2")Object para2);
		public <T>T getInstance(@ParaName("inf")Class<T> inf, @ParaName("resourceClz")Class<? extends T> resourceClz, @ParaName("para1")Object para1, @ParaName("para2")Object para2, @ParaName("para3")Object para3);
		public <T>T getInstance(@ParaName("inf")Class<T> inf, @ParaName("resourceClz")Class<? extends T> resourceClz, @ParaName("paras")Object... paras);
		
		/**
		 * T is inferred from the call site here, and the implementation shown casts without
		 * checking.
		 */
		public <T>T getInstance(@ParaName("resourceClz")Class<? extends T> resourceClz);
		public <T>T getInstance(@ParaName("resourceClz")Class<? extends T> resourceClz, Object para);
		public <T>T getInstance(@ParaName("resourceClz")Class<? extends T> resourceClz, Object para1, Object para2);
		public <T>T getInstance(@ParaName("resourceClz")Class<? extends T> resourceClz, Object para1, Object para2, Object para3);
		public <T>T getInstance(@ParaName("resourceClz")Class<? extends T> resourceClz, Object... paras);
		
		/**
		 * addObjectMonitor appends to the monitors, while setObjectMonitor replaces them, as the
		 * names of the two base-class calls suggest.
		 */
		public void addObjectMonitor(@ParaName("monitors")ObjectMonitor... monitors);
		public void setObjectMonitor(@ParaName("monitors")ObjectMonitor... monitors);
		public void setResourceSearcher(@ParaName("searcher") ResourceSearcher searcher);
		public void setResource(@ParaName("setting") ResourceSetting setting);
		/**
		 * Loads resources ahead of first use; in DefoObjectFactory's wrapper this also counts as
		 * generating.
		 */
		public void loadResourceInAdvance();
}
