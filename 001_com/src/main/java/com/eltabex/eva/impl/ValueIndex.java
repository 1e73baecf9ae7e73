/*
 * Gives each registered property name a slot number inside a group chosen by its Java type. There
 * are twelve groups: the eight primitives, String, byte[], Date with its subclasses, and
 * everything else. register fills the per-group maps, findIndex and getIndexAt search them in a
 * fixed order, and objTypes keeps one default value per name in the last group. The constructor
 * also records the type-variable layout of the bean class for getLayout.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.collection.CollectionsEx;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public class ValueIndex<T> {

	/**
	 * Each map starts as the shared immutable Collections.EMPTY_MAP and is swapped in mapFor
	 * before its first write. Slots are numbered from 0 within each map, not across maps.
	 */
	private Map<String, Integer> boolIndexes, byteIndexes, charIndexes,
			shortIndexes, intIndexes, longIndexes, floatIndexes, doubleIndexes,
			stringIndexes, byteArrayIndexes, dateIndexes, objIndexes;

	// Returns the index map for the given value type, creating it on first use.
	private Map<String, Integer> mapFor(Class<?> returnType) {
		// Primitive classes are compared by identity, so boxed types such as Integer.class fall
		// through to the object group. Date uses isAssignableFrom, so a subclass such as
		// java.sql.Timestamp lands in the date group.
		if (returnType == boolean.class) {
			boolIndexes = CollectionsEx.tryNew(boolIndexes);
			return boolIndexes;
		}
		if (returnType == byte.class) {
			byteIndexes = CollectionsEx.tryNew(byteIndexes);
			return byteIndexes;
		}
		if (returnType == char.class) {
			charIndexes = CollectionsEx.tryNew(charIndexes);
			return charIndexes;
		}
		if (returnType == short.class) {
			shortIndexes = CollectionsEx.tryNew(shortIndexes);
			return shortIndexes;
		}
		if (returnType == int.class) {
			intIndexes = CollectionsEx.tryNew(intIndexes);
			return intIndexes;
		}
		if (returnType == long.class) {
			longIndexes = CollectionsEx.tryNew(longIndexes);
			return longIndexes;
		}
		if (returnType == float.class) {
			floatIndexes = CollectionsEx.tryNew(floatIndexes);
			return floatIndexes;
		}
		if (returnType == double.class) {
			doubleIndexes = CollectionsEx.tryNew(doubleIndexes);
			return doubleIndexes;
		}
		if (returnType == String.class) {
			stringIndexes = CollectionsEx.tryNew(stringIndexes);
			return stringIndexes;
		}
		if (returnType == byte[].class) {
			byteArrayIndexes = CollectionsEx.tryNew(byteArrayIndexes);
			return byteArrayIndexes;
		}
		if (Date.class.isAssignableFrom(returnType)) {
			dateIndexes = CollectionsEx.tryNew(dateIndexes);
			return dateIndexes;
		}
		objIndexes = CollectionsEx.tryNew(objIndexes);
		return objIndexes;
	}
	
	/**
	 * The first map that holds the name wins, in the order boolean, byte, char, short, int, long,
	 * float, double, String, byte[], Date, object. A name registered under two kinds resolves to
	 * the earlier one.
	 */
	private int findIndex(String name) {
		Integer i;
		if ((i = boolIndexes.get(name)) != null) {
			return i;
		} else if ((i = byteIndexes.get(name)) != null) {
			return i;
		} else if ((i = charIndexes.get(name)) != null) {
			return i;
		} else if ((i = shortIndexes.get(name)) != null) {
			return i;
		} else if ((i = intIndexes.get(name)) != null) {
			return i;
		} else if ((i = longIndexes.get(name)) != null) {
			return i;
		} else if ((i = floatIndexes.get(name)) != null) {
			return i;
		} else if ((i = doubleIndexes.get(name)) != null) {
			return i;
		} else if ((i = stringIndexes.get(name)) != null) {
			return i;
		} else if ((i = byteArrayIndexes.get(name)) != null) {
			return i;
		} else if ((i = dateIndexes.get(name)) != null) {
			return i;
		} else if ((i = objIndexes.get(name)) != null) {
			return i;
		}
		throw new IllegalStateException("[eCGAs1001]");
	}

	/**
	 * Takes the name at position i of names and resolves it with the same ordered search as
	 * findIndex. The result is the slot inside that kind's group, so it does not say which group
	 * the name is in.
	 */
	public final int getIndexAt(int i) {
		String name = names.get(i);
		Integer idx;
		if ((idx = boolIndexes.get(name)) != null) {
			return idx;
		} else if ((idx = byteIndexes.get(name)) != null) {
			return idx;
		} else if ((idx = charIndexes.get(name)) != null) {
			return idx;
		} else if ((idx = shortIndexes.get(name)) != null) {
			return idx;
		} else if ((idx = intIndexes.get(name)) != null) {
			return idx;
		} else if ((idx = longIndexes.get(name)) != null) {
			return idx;
		} else if ((idx = floatIndexes.get(name)) != null) {
			return idx;
		} else if ((idx = doubleIndexes.get(name)) != null) {
			return idx;
		} else if ((idx = stringIndexes.get(name)) != null) {
			return idx;
		} else if ((idx = byteArrayIndexes.get(name)) != null) {
			return idx;
		} else if ((idx = dateIndexes.get(name)) != null) {
			return idx;
		} else if ((idx = objIndexes.get(name)) != null) {
			return idx;
		}
		throw new IllegalStateException("[eCGAs1001]");
	}

	private int boolCount() {
		return boolIndexes.size();
	}

	private int byteCount() {
		return byteIndexes.size();
	}

	private int charCount() {
		return charIndexes.size();
	}

	private int shortCount() {
		return shortIndexes.size();
	}

	private int intCount() {
		return intIndexes.size();
	}

	private int longCount() {
		return longIndexes.size();
	}

	private int floatCount() {
		return floatIndexes.size();
	}

	private int doubleCount() {
		return doubleIndexes.size();
	}

	private int stringCount() {
		return stringIndexes.size();
	}

	private int byteArrayCount() {
		return byteArrayIndexes.size();
	}

	private int dateCount() {
		return dateIndexes.size();
	}

	private int objCount() {
		return objIndexes.size();
	}

	/**
	 * Counts the indexes map, not the per-kind maps that register fills.
	 */
	public final int size() {
		return indexes.size();
	}

	/**
	 * Holds one default value per object-group name, appended in register when the slot is
	 * assigned, so entry k belongs to the name whose object slot is k.
	 */
	private List<Object> objTypes;

	private List<Object> getObjTypes() {
		return objTypes;
	}

	protected Map<String, Integer> indexes;
	protected List<String> names;

	public final String getNameAt(int index) {
		return names.get(index);
	}
	
	protected Map<GenericUtil.TypeKey, GenericUtil.TypeValue> layout;

	public final Map<GenericUtil.TypeKey, GenericUtil.TypeValue> getLayout() {
		return layout;
	}
	/**
	 * The null check comes after the maps and lists are set up but before
	 * GenericUtil.resolveTypeVariables, so that call is never given null.
	 */
	@SuppressWarnings("unchecked")
	public ValueIndex(Class<T> beanClass) {
		super();
		boolIndexes = Collections.EMPTY_MAP;
		byteIndexes = Collections.EMPTY_MAP;
		charIndexes = Collections.EMPTY_MAP;
		shortIndexes = Collections.EMPTY_MAP;
		intIndexes = Collections.EMPTY_MAP;
		longIndexes = Collections.EMPTY_MAP;
		floatIndexes = Collections.EMPTY_MAP;
		doubleIndexes = Collections.EMPTY_MAP;
		stringIndexes = Collections.EMPTY_MAP;
		byteArrayIndexes = Collections.EMPTY_MAP;
		dateIndexes = Collections.EMPTY_MAP;
		objIndexes = Collections.EMPTY_MAP;

		objTypes = new ArrayListEx<Object>();
		indexes = new HashMap<String, Integer>();

		names = new ArrayListEx<>();
		if (beanClass == null) {
			throw new IllegalArgumentException("[eCGAs1002]parameter null.");
		}
		layout = GenericUtil.resolveTypeVariables(beanClass);
	}

	/**
	 * Example: register("a", int.class) gives 0, register("b", long.class) gives 0 in its own
	 * group, register("c", int.class) gives 1, and repeating register("a", int.class) returns 0
	 * without changing any map.
	 */
	public final int register(String name, Class<?> returnType) {
		// Without this check, void would fall through mapFor into the object group.
		if (returnType == void.class) {
			throw new IllegalArgumentException("[eCGAs1003]");
		}

		Map<String, Integer> map = mapFor(returnType);
		Integer idx;
		if ((idx = map.get(name)) == null) {
			idx = map.size();
			map.put(name, idx);
			if (map == objIndexes) {
				objTypes.add(PrimitiveTypes.defaultValueOf(returnType));
			}
		}
		return idx;
	}

	private ValueIndex() {
		super();
	}

	private static <T> PropertySet<T, ? extends PropertyDescriptor<?>> buildLayout(
			Class<T> beanClass) {
		InstanceMethodFilter mf = InstanceMethodFilter.INSTANCE;
		BeanClassInfo<T> classInfo = new BeanClassInfo<T>(beanClass);
		MethodScanner.scanMethods(beanClass, mf, classInfo);
		return classInfo.build();
	}

	/**
	 * Collects the bean's methods that mf accepts into a BeanClassInfo through MethodScanner and
	 * returns the PropertySet it builds; buildLayout above does the same with
	 * InstanceMethodFilter.INSTANCE.
	 */
	public static <T> PropertySet<T, ? extends PropertyDescriptor<?>> layoutOf(
			Class<T> beanClass, MethodMatcher mf) {
		BeanClassInfo<T> classInfo = new BeanClassInfo<T>(beanClass);
		MethodScanner
				.scanMethods(beanClass, mf, classInfo);
		return classInfo.build();
	}

}
