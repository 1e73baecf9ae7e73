/*
 * Resolves resource names to StaticGenerator objects and creates instances through them, caching
 * every generator in a static map that all factories share. getGenerator first checks the cache
 * without locking. It then re-checks under the shared static lock, tries each alternative name
 * from the resource searcher, and finally loads the generator and stores it under the requested
 * name and the two names the loader reports. loadResourceInAdvance walks every resource, loads the
 * uncached ones on a thread pool, and waits on interrupts until all are done. Every getInstance
 * overload goes through getGenerator; the class-based ones use clz.getName() as the resource name.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.StaticGenerator;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.exception.EvaRuntimeException;
import com.eltabex.eva.ioc.ObjectFactory;
import com.eltabex.eva.ioc.aop.ObjectMonitor;
import com.eltabex.eva.ioc.resource.ResourceSearcher;
import com.eltabex.eva.ioc.resource.ResourceSetting;
import com.eltabex.eva.util.tuple.Tuple3;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class AbstractObjectFactory implements ObjectFactory
{

	/**
	 * Shared by all factory instances. One generator can sit under several keys: the requested
	 * name, an alias, and the two names the loader reports.
	 */
	public final static ConcurrentMap<String, StaticGenerator<?>> CACHE;

	static
	{
		CACHE = new ConcurrentHashMap<String, StaticGenerator<?>>();
	}


	/**
	 * Static, so loading is serialized across every factory instance, matching the static CACHE.
	 */
	protected static final ReentrantLock LOCK=new ReentrantLock();

	/**
	 * Monitor registrations handed to the loader for each generator it builds; addObjectMonitor
	 * and setObjectMonitor register into it.
	 */
	public MonitorConfig methodsListening;
	/**
	 * Supplies alias names and the resource walk; setResourceSearcher and setResource replace it
	 * as a whole.
	 */
	public ResourceSearcher resourceSearcher;

	public AbstractObjectFactory()
	{
		super();

		this.methodsListening = new MonitorConfig();
		this.resourceSearcher = new ResourceSearcher();

	}


	@SuppressWarnings("unchecked")
	@Override
	public <T> StaticGenerator<T> getGenerator(final String resourceName)
	{
		if (resourceName == null)
		{
			throw new IllegalArgumentException("[iICAy1001]parameter null.");
		}
		// Lock-free fast path: a cached generator is returned without touching LOCK.
		StaticGenerator<?> result = CACHE.get(resourceName);
		if (result == null)
		{
			try
			{
				LOCK.lock();
	
				// Re-checked under the lock, since another thread may have loaded this name
				// between the first lookup and acquiring LOCK.
				result = CACHE.get(resourceName);
				if (result == null)
				{
					for (String rpossible : resourceSearcher.getAllPossibleResourceName(resourceName))
					{
	
						rpossible = rpossible.intern();
						result = CACHE.get(rpossible);
						if (result != null)
						{
							// The alias hit is also cached under the requested name, so the next
							// call takes the fast path. Returning from inside try still releases
							// LOCK in finally.
							CACHE.put(resourceName, result);
	
							return (StaticGenerator<T>) result;
						}
					}
	
					// A null result means nothing was found; the lookup then falls through to the
					// IllegalArgumentException below.
					Tuple3<String, String, StaticGenerator<?>> gInfo = StaticGeneratorLoader
							.load(resourceName, methodsListening,
									resourceSearcher, CACHE);
					if (gInfo != null)
					{
						result = gInfo.t3;
						// Stored under all three names, so a lookup by the requested name or by
						// either reported name skips loading.
						CACHE.put(resourceName, result);
						CACHE.put(gInfo.t1, result);
						CACHE.put(gInfo.t2, result);
					}
				}
			} finally
			{
				LOCK.unlock();
			}
		}


		if (result == null)
		{
			throw new IllegalArgumentException("[iICAy1002]cannot find any setting by '"+resourceName+"'");
		}
		return (StaticGenerator<T>) result;
	}



	@Override
	public void loadResourceInAdvance()
	{
			// One worker per available processor; each uncached resource becomes one task.
			ExecutorService exec = Executors.newFixedThreadPool(Runtime
					.getRuntime().availableProcessors());

			final Thread waitThread = Thread.currentThread();
			final Map<String, String> waitList = new HashMap<String, String>();

			ResourceVisitor visitor = new ResourceVisitor()
			{

				@Override
				public void onResource(final String xmlResource, File file)
				{
					// Turns the file path into a resource name relative to the visited root. For
					// example, root "conf" and path "conf\a\b.xml" become "a/b.xml"; the +1 drops
					// the separator after the root.
					String normalizedXmlResource = file.getPath().replace('\\',
							'/');
					if (!xmlResource.equals(""))
					{
						normalizedXmlResource = normalizedXmlResource
								.substring(xmlResource.length() + 1);
					}

					final String resourceName = normalizedXmlResource;

					if (CACHE.containsKey(resourceName))
					{
						return;
					}
					
					// waitList also serves as the set of names already scheduled, so a resource
					// met twice during the walk is queued once.
					if (waitList.containsKey(resourceName))
					{
						return ;
					}
					
					waitList.put(resourceName, resourceName);

					Runnable run = new Runnable()
					{

						@Override
						public void run()
						{
							try
							{
								LOCK.lock();
								// Checked again under LOCK because getGenerator or an earlier task
								// may have cached this name after it was queued.
								Tuple3<String, String, StaticGenerator<?>> gInfo = CACHE.containsKey(resourceName) ? null : StaticGeneratorLoader
										.load(resourceName,
												methodsListening,
												resourceSearcher,
												CACHE);
								if (gInfo != null)
								{
									StaticGenerator<?> generator = gInfo.t3;
		
									CACHE.put(resourceName, generator);
									CACHE.put(gInfo.t1, generator);
									CACHE.put(gInfo.t2, generator);
								}
							} finally
							{
								LOCK.unlock();
								// The entry is removed in finally, even when the load throws, so
								// the waiting thread can still finish. The interrupt wakes that
								// thread to re-check the list.
								synchronized (waitList)
								{
									waitList.remove(resourceName);
									waitThread.interrupt();
								}
							}
						}

					};
					exec.execute(run);
				}
			};

			// The walk holds the waitList monitor, so a task that finishes early blocks on
			// removing its entry until every resource is queued. The list therefore cannot empty
			// before the walk ends.
			synchronized (waitList)
			{
				resourceSearcher.visitAllResources(visitor);
			}
			// Stops accepting new tasks; tasks already queued still run.
			exec.shutdown();

			while (true)
			{
				synchronized (waitList)
				{
					if (waitList.size() == 0)
					{
						break;
					}
				}
				// each finished task interrupts this thread; a full wait without one is a timeout
				try
				{
					Thread.sleep(60 * 1000);
				}catch (InterruptedException e)
				{
					continue;
				}
				throw new EvaRuntimeException(
						"[iICAy1003]load objects timeout.");
			}
			// Clears the wake-up interrupt left by the finished tasks.
			Thread.interrupted();
	}

	@Override
	public void addObjectMonitor(ObjectMonitor... monitors)
	{
		methodsListening.register(monitors);
	}

	@Override
	public void setObjectMonitor(ObjectMonitor... monitors)
	{
		// Same as addObjectMonitor: the monitors are added to the existing MonitorConfig and
		// earlier registrations stay.
		methodsListening.register(monitors);
	}




	@Override
	public void setResourceSearcher(ResourceSearcher resourceSearcher)
	{
		if (resourceSearcher == null)
		{
			throw new IllegalArgumentException(
					"[iICAy1004]parameter null.");
		}
		this.resourceSearcher = resourceSearcher;
	}

	@Override
	public void setResource(ResourceSetting resource)
	{
		if (resource == null)
		{
			throw new IllegalArgumentException(
					"[iICAy1005]parameter null.");
		}
		// A new searcher built from the setting replaces the current one; generators already in
		// CACHE remain.
		this.resourceSearcher = new ResourceSearcher(resource);
	}



	@Override
	public <T> T getInstance(Class<T> inf, String resourceName)
	{
		// Each getInstance overload looks up the generator by name, so a missing resource raises
		// IllegalArgumentException from getGenerator.
		return this.<T>getGenerator(resourceName).getInstance();
	}

	@Override
	public Object getInstance(String resourceName)
	{
		return getGenerator(resourceName).getInstance();
	}

	@Override
	public <T> T getInstance(Class<T> inf, String resourceName,
			Object o)
	{
		return this.<T>getGenerator(resourceName).getInstance(o);
	}

	@Override
	public Object getInstance(String resourceName, Object o)
	{
		return getGenerator(resourceName).getInstance(o);
	}

	@Override
	public <T> T getInstance(Class<T> inf, String resourceName,
			Object o, Object o2)
	{
		return this.<T>getGenerator(resourceName).getInstance(o, o2);
	}

	@Override
	public Object getInstance(String resourceName, Object o, Object o2)
	{
		return getGenerator(resourceName).getInstance(o, o2);
	}

	@Override
	public <T> T getInstance(Class<T> inf, String resourceName,
			Object o, Object o2, Object o3)
	{
		return this.<T>getGenerator(resourceName).getInstance(o, o2, o3);
	}

	@Override
	public Object getInstance(String resourceName, Object o, Object o2,
			Object o3)
	{
		return getGenerator(resourceName).getInstance(o, o2, o3);
	}


	@Override
	public <T> T getInstance(Class<T> inf, String resourceName,
			Object... objectsAr)
	{
		return this.<T>getGenerator(resourceName).getInstance(objectsAr);
	}

	@Override
	public Object getInstance(String resourceName, Object... objectsAr)
	{
		return getGenerator(resourceName).getInstance(objectsAr);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> StaticGenerator<T> getGenerator(Class<? extends T> clz)
	{
		return (StaticGenerator<T>) getGenerator(clz.getName());
	}

	@Override
	public <T> T getInstance(Class<T> inf, Class<? extends T> clz)
	{
		// Class overloads use clz.getName() as the resource name; inf only fixes the static return
		// type.
		return getInstance(inf,clz.getName());
	}
	@Override
	public <T> T getInstance(Class<T> inf, Class<? extends T> clz,
			Object o)
	{
		return getInstance(inf,clz.getName(),o);
	}


	@Override
	public <T> T getInstance(Class<T> inf, Class<? extends T> clz,
			Object o, Object o2)
	{
			return getInstance(inf,clz.getName(),o, o2);
	}


	@Override
	public <T> T getInstance(Class<T> inf, Class<? extends T> clz,
			Object o, Object o2, Object o3)
	{
		return getInstance(inf,clz.getName(), o, o2, o3);
	}


	@Override
	public <T> T getInstance(Class<T> inf, Class<? extends T> clz,
			Object... objectsAr)
	{
		return getInstance(inf,clz.getName(), objectsAr);
	}


	@Override
	public <T> T getInstance(Class<? extends T> clz)
	{
		// Unchecked cast: the returned object is not checked against clz here.
		return (T) getInstance(clz.getName());
	}


	@Override
	public <T> T getInstance(Class<? extends T> clz, Object o)
	{
		return (T) getInstance(clz.getName(), o);
	}


	@Override
	public <T> T getInstance(Class<? extends T> clz, Object o, Object o2)
	{
		return (T) getInstance(clz.getName(), o, o2);
	}


	@Override
	public <T> T getInstance(Class<? extends T> clz, Object o, Object o2,
			Object o3)
	{
		return (T) getInstance(clz.getName(), o, o2, o3);
	}


	@Override
	public <T> T getInstance(Class<? extends T> clz, Object... objectsAr)
	{
		return (T) getInstance(clz.getName(), objectsAr);
	}
}
