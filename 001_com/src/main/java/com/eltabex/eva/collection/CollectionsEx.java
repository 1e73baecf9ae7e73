/*
 * Shares empty collection instances and helpers that swap them for real ones on first write. Each
 * tryNew compares its argument by identity with a shared empty instance, either its own constants
 * or those of java.util.Collections, and returns a new mutable collection in that case, otherwise
 * the argument itself. The tryAdd, tryAddLast, tryPush and trySet helpers call tryNew first and
 * then apply the change. Callers must keep the returned reference, because the variable they
 * passed may still point at the shared empty instance.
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

/**
 * Util for Collection.
 */
@SuppressWarnings({"unchecked","rawtypes"})
public final class CollectionsEx {
	private CollectionsEx(){}

	
	// (1) empty collection
	// list
	public static final LinkedList EMPTY_LINKEDLIST = new LinkedList(){
		// The listed add methods throw, so this shared list cannot gain elements through them.
		// clone returns the same instance, so copies stay shared.
		@Override
		public final void addFirst(Object o) {throw new UnsupportedOperationException();}
		@Override
		public final boolean add(Object o) {throw new UnsupportedOperationException();}
		@Override
		public final void add(int index, Object o) {throw new UnsupportedOperationException();}
		@Override
		public final boolean addAll(int index, Collection coll) {throw new UnsupportedOperationException();}
		@Override
		public final void addLast(Object o) {throw new UnsupportedOperationException();}
		@Override
		public final Object clone(){return this;}
	};
	// map
	public static final TreeMap EMPTY_TREEDMAP = new TreeMap(){
		// put and putAll throw, so this shared map cannot gain entries through them.
		// tryNew(TreeMap) replaces it before any write.
		@Override
		public final Object put(Object key, Object value) {throw new UnsupportedOperationException();}
		@Override
		public final void putAll(Map map) {throw new UnsupportedOperationException();}
	};

	
	// (2) create if empty collection
	// List<T>
	public static <T> List<T> tryNew(List<T> list){
		// This is an identity test, not isEmpty. A caller's own empty list is returned unchanged,
		// and only Collections.EMPTY_LIST is replaced, by an ArrayList with initial capacity 2.
		if (list==Collections.EMPTY_LIST){
			return new ArrayList<T>(2);
		}
		return list;
	}
	public static <T> List<T> tryAdd(List<T> list, T one){
		list=tryNew(list);
		list.add(one);
		return list;
	}
	//Set<T>
	public static <T> Set<T> tryNew(Set<T> set){
		if (set==Collections.EMPTY_SET){
			return new HashSet<T>(2);
		}
		return set;
	}
	public static <T> Set<T> tryAdd(Set<T> set, T one){
		set=tryNew(set);
		set.add(one);
		return set;
	}
	//Map<K,V>
	public static <K,V> Map<K, V> tryNew(Map<K, V> map){
		if (map==Collections.EMPTY_MAP){
			return new HashMap<K, V>(2);
		}
		return map;
	}
	public static <K,V> Map<K, V> tryAdd(Map<K, V> map, K key, V value){
		map=tryNew(map);
		map.put(key, value);
		return map;
	}
	//MapEx<K,V>
	public static <K,V> Map<K, V> tryNew(Map<K, V> mapex, MapExKeyIdentifier keyid){
		// Uses the same identity test, but the replacement is a HashMapEx built with keyid. For
		// any other map, keyid is not used.
		if (mapex==Collections.EMPTY_MAP){
			return new HashMapEx<K, V>(keyid);
		}
		return mapex;
	}
	public static <K,V> Map<K, V> tryAdd(Map<K, V> mapex, MapExKeyIdentifier keyid, K key, V value){
		mapex=tryNew(mapex, keyid);
		mapex.put(key, value);
		return mapex;
	}
	//LinkedList<T>
	public static <T> LinkedList<T> tryNew(LinkedList<T> list){
		if (list==EMPTY_LINKEDLIST){
			return new LinkedList<T>();
		}
		return list;
	}

	
	// (3) addAll
	public static <T> List<T> tryAdd(List<T> list, List<T> one){
		list=tryNew(list);
		list.addAll(one);
		return list;
	}
	//Set
	public static <T> Set<T> tryAdd(Set<T> set, Set<T> one){
		// This is the same check that tryNew(Set) performs, written inline.
		if (set==Collections.EMPTY_SET){
			set=new HashSet<T>(2);
		}
		set.addAll(one);
		return set;
	}
	//Map
	public static <K, V> Map<K, V> tryAdd(Map<K, V> map, Map<K, V> one){
		map=tryNew(map);
		map.putAll(one);
		return map;
	}

	
	// (4.1) add/addLast
	// LinkedList<T>
	public static <T> LinkedList<T> tryAdd(LinkedList<T> list, T one){
		// The shared instance throws on add and addLast, so it must be replaced before either
		// call.
		if (list==EMPTY_LINKEDLIST){
			list=new LinkedList<T>();
		}
		list.add(one);
		return list;
	}
	public static <T> LinkedList<T> tryAddLast(LinkedList<T> list, T one){
		if (list==EMPTY_LINKEDLIST){
			list=new LinkedList<T>();
		}
		list.addLast(one);
		return list;
	}

	
	// (4.2) put
	// TreeMap<K, V> 
	public static <K, V> TreeMap<K, V> tryNew(TreeMap<K, V> map){
		if (map==EMPTY_TREEDMAP){
			map=new TreeMap<K, V>();
		}
		return map;
	}
	public static <K, V> TreeMap<K, V> tryAdd(TreeMap<K, V> map, K key, V one){
		map=tryNew(map);
		map.put(key, one);
		return map;
	}
	
	
	public static final SortedList EMPTY_SORTEDLIST = new SortedList(0);
	// SortedList
	public static <T> SortedList<T> tryNew(SortedList<T> list){
		if (list==EMPTY_SORTEDLIST){
			// The replacement is built with the boolean constructor, not the int one used for
			// EMPTY_SORTEDLIST.
			return new SortedList<T>(true);
		}
		return list;
	}
	public static <T> SortedList<T> tryAdd(SortedList<T> list, T one){
		list=tryNew(list);
		list.add(one);
		return list;
	}
	// IntStack
	public static final IntStack EMPTY_INTSTACK = new IntStack(0,0);
	public static <T> IntStack tryNew(IntStack stack){
		// Only the shared EMPTY_INTSTACK instance is replaced, by new IntStack().
		if (stack==EMPTY_INTSTACK){
			return new IntStack();
		}
		return stack;
	}
	public static IntStack tryPush(IntStack stack, int i){
		stack=tryNew(stack);
		stack.push(i);
		return stack;
	}

	
	// ArrayListEx
	public static final ArrayListEx EMPTY_LISTEX = new ArrayListEx(0){
		// The add overloads and addAll(int, Collection) throw, so this shared list cannot grow
		// through them. clone returns itself, so copies stay the shared instance.
		@Override
		public final boolean add(Object t) {
			throw new UnsupportedOperationException();
		}

		@Override
		public final void add(int index, Object element) {
			throw new UnsupportedOperationException();
		}

		@Override
		public final boolean addAll(int index, Collection c) {
			throw new UnsupportedOperationException();
		}

		@Override
		public final Object clone(){
			return this;
		}
	};
	public static <T> ArrayListEx<T> tryNew(ArrayListEx<T> list){
		if (list==EMPTY_LISTEX){
			return new ArrayListEx<T>();
		}
		return list;
	}
	public static <T> ArrayListEx<T> tryAdd(ArrayListEx<T> list, T one){
		list=tryNew(list);
		list.add(one);
		return list;
	}
	public static <T> ArrayListEx<T> trySet(ArrayListEx<T> list, int idx, T e){
		list=tryNew(list);
		// When list was EMPTY_LISTEX, set runs against a newly created ArrayListEx, so idx must be
		// valid for that new list.
		list.set(idx, e);
		return list;
		
	}
}
