/*
 * Base for query-result caches that keep one sorted map per element class, from DistanceKey to
 * result lists. getEntriesMap creates each class's map lazily through the SortedMapProvider, and
 * the select overloads without a range pass offset 0 and limit Integer.MAX_VALUE to the ranged
 * select. delete and deleteAll only drop maps from the registry, while dispose goes to the
 * provider alone.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.cache.QueriedResultCache;
import com.eltabex.eva.cache.SortedMapProvider;

import java.util.List;
import java.util.SortedMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class AbstractQueriedResultCache implements QueriedResultCache {

	/**
	 * A null provider is rejected here because getEntriesMap and dispose call it without a check.
	 */
	public AbstractQueriedResultCache(SortedMapProvider provider) {
		if(provider==null)
			throw new IllegalArgumentException("[dCeAe1001]parameter null.");
		this.provider = provider;
	}

	protected final ConcurrentMap<Class<?>,SortedMap<DistanceKey, List>> entries = new ConcurrentHashMap<Class<?>,SortedMap<DistanceKey, List>>();

	protected final SortedMapProvider provider;

	@SuppressWarnings({ "unchecked", "rawtypes" }) 
	protected final <T> SortedMap<DistanceKey, List<T>> getEntriesMap(PropertyList<T, ?> pk) {

		Class type = pk.getType();
		SortedMap rtn = entries.get(type);
		if(rtn==null) {				
			rtn = provider.getSortedMap(type);
			// If another thread stored a map for this class between the get and this call, that
			// map wins and the new one is dropped, so every caller for one class shares a single
			// instance.
			SortedMap current = entries.putIfAbsent(type, rtn);
			if(current != null)
				rtn = current;
		}
		return rtn;
	}

	@Override
	public <T> void dispose() {
		provider.dispose();				
	}

	@Override
	public <T> List<T> select(ConditionObj<T> condition) {
		
		return select(condition, 0, Integer.MAX_VALUE);
	}

	@Override
	public <T> List<T> select(T condition) {
		
		return select(condition, 0, Integer.MAX_VALUE);
	}

	@Override
	public <T> boolean delete(Class<T> conditionClz) {
		
		// Returns true only when a map was registered for the class.
		return null!= entries.remove(conditionClz);
	}

	@Override
	public <T> void deleteAll(){
		entries.clear();
	}
	
	/**
	 * Replaces each element of the given list in place with its deep copy and returns the same
	 * list, so the list must be mutable and every element a PropertyBean, or the cast throws.
	 */
	protected static final <T> List<T> getCopies(List<T> rtn) {		
		final int size = rtn.size();
		for(int i=0; i<size;++i)				
			rtn.set(i, (T)((PropertyBean)rtn.get(i)).$deepCopy());		
		return rtn;
	}

}
