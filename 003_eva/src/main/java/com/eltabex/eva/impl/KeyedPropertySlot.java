/*
 * PropertySlot that also records whether its property is a key and its comparison sequence order,
 * both fixed at construction. The layout arguments pass unchanged to PropertySlot, and only keys,
 * seqs and index feed the extra state.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.Dimension;
import com.eltabex.eva.bean.withkey.Keys;
import com.eltabex.eva.bean.withkey.Seqs;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.bean.withkey.WithKeyPropertyUtil;
import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.reflect.Method;
import java.nio.ByteOrder;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public class KeyedPropertySlot<T>
	extends PropertySlot<T>
    implements WithKeyProperty<T>
{
	protected final boolean key;
	protected final int seqOrder;

	public KeyedPropertySlot(
		AnnotationCollector holder, 
		int index, 
		int fetchType,
		String name, 
		Method getter, 
		Method setter,
		Map<GenericUtil.TypeKey,GenericUtil.TypeValue> genericTypes,
		int byteIndex, 
		int bytes, 
		int structIndex,
		Dimension	dimension, 
		ByteOrder byteOrder,
		Keys<T> keys,
		Seqs<T> seqs) {
		
		super(
			holder, 
			index, 
			fetchType,
			name, 
			getter, 
			setter,
			genericTypes,
			byteIndex, 
			bytes, 
			structIndex,
			dimension, 
			byteOrder);
		
		// getProfile looks up this property's index in keys and seqs; t1 becomes isKey() and t2
		// becomes comparsionOrder().
		Tuple2<Boolean,Integer> profile = WithKeyPropertyUtil.getProfile(keys, seqs, index);
		this.key = profile.t1;
		this.seqOrder = profile.t2;
	}

	@Override
	public int comparsionOrder() 
	{
		return seqOrder;
	}

	@Override
	public boolean isKey() 
	{
		return key;
	}
}
