/*
 * Keeps shared empty sentinel collections and static helpers that turn a sentinel into a real
 * collection on first write. A field can start as one of these sentinels, or as the JDK's
 * Collections.EMPTY_LIST, EMPTY_SET or EMPTY_MAP, so nothing is allocated until needed. Each
 * tryNew compares its argument by identity with the matching sentinel and returns either a fresh
 * mutable collection or the argument itself. Each tryAdd, tryAddLast, tryPush or trySet runs that
 * check and then writes. Callers must store the returned reference, because after the first write
 * it differs from the one passed in.
 */
package com.eltabex.eva.collection;

import com.eltabex.eva.collection.mapex.HashMapEx;
import com.eltabex.eva.collection.mapex.MapExKeyIdentifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class CollectionsEx{

	////////////////////////////////////////////////////////////////
	//	memeber var
	////////////////////////////////////////////////////////////////
	public static final LinkedList EMPTY_LINKEDLIST = new LinkedList(){
		// The add paths of this shared list throw UnsupportedOperationException. clone returns
		// this same instance, so a clone still matches the identity checks in tryNew and tryAdd.
		@Override
		public void addFirst(Object e){ throw new UnsupportedOperationException(); }
		@Override public boolean add(Object e){ throw new UnsupportedOperationException(); }
		@Override public void add(int index, Object element){ throw new UnsupportedOperationException(); }
		@Override public boolean addAll(int index, Collection c) { throw new UnsupportedOperationException(); }
		@Override public void addLast(Object e){ throw new UnsupportedOperationException(); }
		@Override public Object clone(){ return this; }	
		
	};

	/**
	 * put and putAll throw, so entries reach a map only after tryNew has swapped this sentinel for
	 * a new TreeMap.
	 */
	public static final TreeMap EMPTY_TREEDMAP = new TreeMap() {
		@Override public Object put(Object key, Object value) { throw new UnsupportedOperationException(); }
		@Override public void putAll(Map map) { throw new UnsupportedOperationException(); }
	};

	/**
	 * Recognised only by identity in tryNew(SortedList), which replaces it with new
	 * SortedList(true).
	 */
	public static final SortedList EMPTY_SORTEDLIST = new SortedList(0);

	/**
	 * Both sizes are 0, so a direct push onto this stack throws. push computes min(max(0<<1, 4),
	 * 0) = 0, which is not above count 0, and raises the overflow exception. tryPush therefore
	 * swaps it for a default IntStack first.
	 */
	public static final IntStack EMPTY_INTSTACK = new IntStack(0,0);

	/**
	 * Like the linked-list sentinel, its add calls throw and clone returns the same instance, so
	 * copies still compare equal by identity in tryNew(ArrayListEx).
	 */
	public static final ArrayListEx EMPTY_LISTEX = new ArrayListEx(0){
		@Override public boolean add(Object e){ throw new UnsupportedOperationException(); }
		@Override public void add(int index, Object element){ throw new UnsupportedOperationException(); }
		@Override public boolean addAll(int index, Collection c) { throw new UnsupportedOperationException(); }
		@Override public Object clone(){ return this; }
	};
	
	
	////////////////////////////////////////////////////////////////
	//	for external user/constructor
	////////////////////////////////////////////////////////////////
	private CollectionsEx() {}

	////////////////////////////////////////////////////////////////
	//	utility
	////////////////////////////////////////////////////////////////
	@SuppressWarnings("unchecked")
	public static <T> List<T> tryNew(final List<T> list){
		List<T> ret = list;
		// Only that exact JDK instance is replaced. Any other empty list is returned unchanged and
		// later mutated in place. The replacement starts with capacity 2.
		if(list == Collections.EMPTY_LIST){
			ret = new ArrayList<T>(2);
		}
		return ret;
	}
	
	public static <T> List<T> tryAdd(final List<T> list, final T obj){
		final List<T> ret = tryNew(list); //new
		ret.add(obj); //operation
		return ret;
	}

	@SuppressWarnings("unchecked")
	public static <T> Set<T> tryNew(final Set<T> set){
		Set<T> ret = set;
		if(set == Collections.EMPTY_SET){
			ret = new HashSet<T>(2);
		}
		return ret;
	}

	public static <T> Set<T> tryAdd(final Set<T> set, final T obj){
		final Set<T> ret = tryNew(set); //new
		ret.add(obj); //operation
		return ret;
	}

	@SuppressWarnings("unchecked")
	public static <K,V> Map<K,V> tryNew(final Map<K,V> map){
		Map<K,V> ret = map;
		if(map == Collections.EMPTY_MAP){
			ret = new HashMap<K,V>(2);
		}
		return ret;
	}

	public static <K,V> Map<K,V> tryAdd(final Map<K,V> map, final K key, final V value){
		final Map<K,V> ret = tryNew(map); //new
		ret.put(key, value); //operation
		return ret;
	}

	@SuppressWarnings("unchecked")
	public static <K,V> Map<K,V> tryNew(final Map<K,V> map, MapExKeyIdentifier keyIdentifyProvider){
		Map<K,V> ret = map;
		// Same check as tryNew(Map), but the replacement is a HashMapEx built with the given key
		// identifier. A map that is already real is returned as it is, and the identifier is not
		// used.
		if(map == Collections.EMPTY_MAP){
			ret = new HashMapEx<K,V>(keyIdentifyProvider);
		}
		return ret;
	}

	public static <K,V> Map<K,V> tryAdd(final Map<K,V> map, MapExKeyIdentifier keyIdentifyProvider, final K key, final V value){
		final Map<K,V> ret = tryNew(map, keyIdentifyProvider); //new
		ret.put(key, value); //operation
		return ret;
	}
	
	public static <T> LinkedList<T> tryNew(final LinkedList<T> refs){
		LinkedList<T> ret = refs;
		// The comparison is against this class's EMPTY_LINKEDLIST, not a JDK constant, because the
		// JDK offers no shared empty LinkedList.
		if(refs == EMPTY_LINKEDLIST){
			ret = new LinkedList<>();
		}
		return ret;
	}

	public static <T> List<T> tryAdd(final List<T> list, final List<T> objs){
		// Even an empty objs turns the sentinel into a new, empty ArrayList, so the caller still
		// gets a different reference back.
		final List<T> ret = tryNew(list); //new
		ret.addAll(objs); //operation
		return ret;
	}

	public static <T> Set<T> tryAdd(final Set<T> set, final Set<T> objs){
		// Repeats the tryNew(Set) check inline. As with lists, an empty objs still replaces the
		// sentinel with a new HashSet.
		Set<T> ret = set;
		if(set == Collections.EMPTY_SET){
			ret = new HashSet<>(2);
		}
		ret.addAll(objs);
		return ret;
	}
	
	public static <K,V> Map<K,V> tryAdd(final Map<K,V> map, final Map<K,V> objs){
		final Map<K,V> ret = tryNew(map); //new
		ret.putAll(objs); //operation
		return ret;
	}
	
	public static <T> LinkedList<T> tryAdd(final LinkedList<T> refs, final T e){
		LinkedList<T> ret = refs;
		// tryAdd and tryAddLast on a LinkedList both append at the tail after the same sentinel
		// check.
		if(refs == EMPTY_LINKEDLIST){
			ret = new LinkedList<>();
		}
		ret.add(e);
		return ret;
	}

	public static <T> LinkedList<T> tryAddLast(final LinkedList<T> refs, final T e){
		LinkedList<T> ret = refs;
		if(refs == EMPTY_LINKEDLIST){
			ret = new LinkedList<>();
		}
		ret.addLast(e);
		return ret;
	}
	
	@SuppressWarnings("unchecked")
	public static <K,V> TreeMap<K, V> tryNew(TreeMap<K, V> map){
		TreeMap<K, V> ret = map;
		// Checks identity with EMPTY_TREEDMAP. The replacement uses natural key ordering, since no
		// comparator is passed.
		if(ret == EMPTY_TREEDMAP){
			ret = new TreeMap<>();
		}
		return ret;
	}

	public static <K,V> TreeMap<K, V> tryAdd(TreeMap<K, V> map, K key, V value) {
		TreeMap<K, V> ret = tryNew(map);
		ret.put(key, value);
		return ret;
	}

	@SuppressWarnings("unchecked")
	public static <T> SortedList<T> tryNew(SortedList<T> list){
		SortedList<T> ret = list;
		if(list == EMPTY_SORTEDLIST){
			ret = new SortedList<T>(true);
		}
		return ret;
	}

	public static <T> SortedList<T> tryAdd(SortedList<T> list, T value) {
		SortedList<T> ret = tryNew(list);
		ret.add(value);
		return ret;
	}

	public static <T> IntStack tryNew(IntStack stack){
		IntStack ret = stack;
		// Once the sentinel is replaced, the new stack has the default minimum size and
		// Integer.MAX_VALUE as its limit.
		if(stack == EMPTY_INTSTACK){
			ret = new IntStack();
		}
		return ret;
	}

	public static IntStack tryPush(IntStack stack, int value){
		IntStack ret = tryNew(stack);
		ret.push(value);
		return ret;
	}

	@SuppressWarnings("unchecked")
	public static <T> ArrayListEx<T> tryNew(ArrayListEx<T> list){
		ArrayListEx<T> ret = list;
		if(list == EMPTY_LISTEX){
			ret = new ArrayListEx<T>();
		}
		return ret;
	}

	public static <T> ArrayListEx<T> tryAdd(ArrayListEx<T> list, T value){
		ArrayListEx<T> ret = tryNew(list);
		ret.add(value);
		return ret;
	}

	public static <T> ArrayListEx<T> trySet(ArrayListEx<T> list, int index, T value){
		// With the sentinel, set runs against a new, empty ArrayListEx, so the index must be one
		// that set accepts on an empty list.
		ArrayListEx<T> ret = tryNew(list);
		ret.set(index, value);
		return ret;
	}
	
}
