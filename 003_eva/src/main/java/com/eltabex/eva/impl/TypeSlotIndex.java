/*
 * Assigns slot numbers to named properties, grouped by type category. Each category has its own
 * name-to-index map numbered from 0 in order of registration. allIndexes and nameList also record
 * each distinct name once, in the order it was first seen. indexAt turns that global position back
 * into the per-category slot. Object-category slots also collect a default value each. Generic
 * type bindings are computed once, from the class passed to the constructor.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.util.GenericUtil;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public class TypeSlotIndex<T> {

	/**
	 * Each category starts as the immutable Collections.emptyMap(); mapFor swaps in whatever
	 * CollectionsEx.tryNew returns, and register writes into that result.
	 */
	private Map<String, Integer> boolNames = Collections.emptyMap();
	private Map<String, Integer> byteNames = Collections.emptyMap();
	private Map<String, Integer> charNames = Collections.emptyMap();
	private Map<String, Integer> shortNames = Collections.emptyMap();
	private Map<String, Integer> intNames = Collections.emptyMap();
	private Map<String, Integer> longNames = Collections.emptyMap();
	private Map<String, Integer> floatNames = Collections.emptyMap();
	private Map<String, Integer> doubleNames = Collections.emptyMap();
	private Map<String, Integer> strNames = Collections.emptyMap();
	private Map<String, Integer> byteArrayNames = Collections.emptyMap();
	private Map<String, Integer> dateNames = Collections.emptyMap();
	private Map<String, Integer> objNames = Collections.emptyMap();

	@SuppressWarnings("rawtypes")
	protected Map<String, Integer> mapFor(Class<?> prop) {
		if (prop == Boolean.TYPE) {
			return boolNames = CollectionsEx.tryNew(boolNames);
		} else if (prop == Byte.TYPE) {
			return byteNames = CollectionsEx.tryNew(byteNames);
		} else if (prop == Character.TYPE) {
			return charNames = CollectionsEx.tryNew(charNames);
		} else if (prop == Short.TYPE) {
			return shortNames = CollectionsEx.tryNew(shortNames);
		} else if (prop == Integer.TYPE) {
			return intNames = CollectionsEx.tryNew(intNames);
		} else if (prop == Long.TYPE) {
			return longNames = CollectionsEx.tryNew(longNames);
		} else if (prop == Float.TYPE) {
			return floatNames = CollectionsEx.tryNew(floatNames);
		} else if (prop == Double.TYPE) {
			return doubleNames = CollectionsEx.tryNew(doubleNames);
		} else if (prop == String.class) {
			return strNames = CollectionsEx.tryNew(strNames);
		} else if (prop == byte[].class) {
			return byteArrayNames = CollectionsEx.tryNew(byteArrayNames);
		} else if (Date.class.isAssignableFrom(prop)) {
			return dateNames = CollectionsEx.tryNew(dateNames);
		} else {
			return objNames = CollectionsEx.tryNew(objNames);
		}
	}

	/**
	 * Searches the categories in a fixed order and returns the first hit, so a name registered
	 * under two categories resolves to the earlier one. An unregistered name throws
	 * IllegalStateException.
	 */
	protected int indexOf(String prop) {
		Integer ret;
		ret = boolNames.get(prop);
		if (ret != null) return ret;
		ret = byteNames.get(prop);
		if (ret != null) return ret;
		ret = charNames.get(prop);
		if (ret != null) return ret;
		ret = shortNames.get(prop);
		if (ret != null) return ret;
		ret = intNames.get(prop);
		if (ret != null) return ret;
		ret = longNames.get(prop);
		if (ret != null) return ret;
		ret = floatNames.get(prop);
		if (ret != null) return ret;
		ret = doubleNames.get(prop);
		if (ret != null) return ret;
		ret = strNames.get(prop);
		if (ret != null) return ret;
		ret = byteArrayNames.get(prop);
		if (ret != null) return ret;
		ret = dateNames.get(prop);
		if (ret != null) return ret;
		ret = objNames.get(prop);
		if (ret != null) return ret;
		throw new IllegalStateException("[eCGAs1001]");
	}

	/**
	 * Turns a global position into the per-category slot. For example, after register("a",
	 * int.class) and register("b", String.class), indexAt(1) finds "b" and returns 0.
	 */
	public int indexAt(int idx) {
		String n = nameList.get(idx);
		return indexOf(n);
	}


	public int bools() {
		return boolNames.size();
	}
	public int bytes() {
		return byteNames.size();
	}
	public int chars() {
		return charNames.size();
	}
	public int shorts() {
		return shortNames.size();
	}
	public int ints() {
		return intNames.size();
	}
	public int longs() {
		return longNames.size();
	}
	public int floats() {
		return floatNames.size();
	}
	public int doubles() {
		return doubleNames.size();
	}
	public int strs() {
		return strNames.size();
	}
	public int bytess() {
		return byteArrayNames.size();
	}
	public int dates() {
		return dateNames.size();
	}
	public int objs() {
		return objNames.size();
	}

	/**
	 * Counts distinct names, so a name registered under two types counts once.
	 */
	public int size() {
		return allIndexes.size();
	}

	/**
	 * Holds one entry per object-category slot, appended when that slot is created, so
	 * defaults.get(i) belongs to object slot i.
	 */
	protected final List<Object> defaults = new ArrayListEx<Object>();

	/**
	 * Maps each name to its position in nameList.
	 */
	protected final Map<String, Integer> allIndexes = new HashMap<String, Integer>();

	protected final List<String> nameList = new ArrayListEx<String>();

	/**
	 * Returns the live list, so later register calls keep adding to what callers hold.
	 */
	public List<Object> getDefaults() {
		return defaults;
	}

	public String nameAt(int idx) {
		return nameList.get(idx);
	}

	protected final Map<GenericUtil.TypeKey, GenericUtil.TypeValue> genericBindings;

	public Map<GenericUtil.TypeKey, GenericUtil.TypeValue> getGenericBindings() {
		return genericBindings;
	}

	public TypeSlotIndex(Class<T> type) {
		if (type == null) {
			throw new IllegalArgumentException("[eCGAs1002]parameter null.");
		}
		// Computed once, at construction.
		genericBindings = GenericUtil.typeBindingsOf(type);
	}

	@SuppressWarnings("unchecked")
	public int register(String s, Class<?> prop) {
		if (prop == Void.TYPE) { // void 型の登録は拒否
			throw new IllegalArgumentException("[eCGAs1003]");
		}
		Map m = mapFor(prop);
		Integer i = (Integer) m.get(s);
		if (i == null) {
			i = m.size();
			m.put(s, i);
			// A name already registered under another type keeps its first global position and is
			// not added to nameList again.
			if (!allIndexes.containsKey(s)) {
				allIndexes.put(s, nameList.size());
				nameList.add(s);
			}
			if (m == objNames) {
				defaults.add(TypeUtil2.getDefaultValue(prop)); // デフォルト値の登録
			}
		}
		return i;
	}
}
