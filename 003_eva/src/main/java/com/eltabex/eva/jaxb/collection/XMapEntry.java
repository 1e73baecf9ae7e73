package com.eltabex.eva.jaxb.collection;

import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * One entry of an {@link XMap}; key and value are copied as they are. The node
 * itself serves as the Map.Entry on unmarshal.
 */
@XmlAccessorType(value=XmlAccessType.FIELD)
public class XMapEntry implements Map.Entry<Object, Object> {

	public Object key;
	public Object value;

	public void init(Map.Entry<?, ?> entry) {
		key = entry.getKey();
		value = entry.getValue();
	}

	public Object getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}

	public Object setValue(Object value) {
		Object old = this.value;
		this.value = value;
		return old;
	}
}
