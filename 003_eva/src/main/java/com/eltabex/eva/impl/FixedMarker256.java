package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.util.TypeHint;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the property resolvers: keeps the property names by index (nameToIndex, propertyNames,
 * filled by the subclass on registration), the type seen for each name, and the type bindings of
 * the target class. The sub index of a property counts the earlier properties of the same type
 * hint.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class FixedMarker256<T> {

	protected final Class<T> targetClass;
	protected final Map<GenericUtil.TypeKey, GenericUtil.TypeValue> typeMappings;
	protected final Map<String, Integer> nameToIndex = new HashMap<String, Integer>();
	protected final List<String> propertyNames = new ArrayListEx<String>();
	private final Map<String, Class<?>> nameToType = new HashMap<String, Class<?>>();

	public FixedMarker256(Class<T> type) {
		this.targetClass = type;
		this.typeMappings = GenericUtil.getTypeMap(type);
	}

	/**
	 * Records the type of the named property (the first one seen stays) and gives its index, or
	 * -1 while the name is not registered.
	 */
	protected int getIndex(String name, Class<?> type) {
		if (!nameToType.containsKey(name))
			nameToType.put(name, type);
		final Integer index = nameToIndex.get(name);
		return index == null ? -1 : index.intValue();
	}

	/**
	 * Index of the property an accessor (isX, getX, setX) names, or -1.
	 */
	public int indexOfMethod(Method m) {
		final String name = m.getName();
		final int prefix = name.startsWith("is") ? 2 : (name.startsWith("get") || name.startsWith("set")) ? 3 : -1;
		if (prefix < 0 || name.length() <= prefix)
			return -1;
		final Integer index = nameToIndex.get(CharUtil.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1));
		return index == null ? -1 : index.intValue();
	}

	public int size() {
		return propertyNames.size();
	}

	public String getName(int index) {
		return propertyNames.get(index);
	}

	/**
	 * Sub index of a property: the number of properties before it with the same type hint.
	 */
	public int getCapacity(int index) {
		final TypeHint hint = TypeUtil2.getTypeHint(nameToType.get(propertyNames.get(index)));
		int sub = 0;
		for (int i = 0; i < index; i++)
			if (TypeUtil2.getTypeHint(nameToType.get(propertyNames.get(i))) == hint)
				sub++;
		return sub;
	}

	public int getSubIndex(int index) {
		return getCapacity(index);
	}

	public Map<GenericUtil.TypeKey, GenericUtil.TypeValue> getGenericTypes() {
		return typeMappings;
	}

	public Map<GenericUtil.TypeKey, GenericUtil.TypeValue> getTypeMappings() {
		return typeMappings;
	}
}
