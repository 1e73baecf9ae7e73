/*
 * Field-backed property that also carries a key flag and a comparison order. Both are fixed at
 * construction from the key and sequence settings for its property index, and toString reports
 * them together with the field, type and indexes.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.Keys;
import com.eltabex.eva.bean.withkey.Seqs;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.bean.withkey.WithKeyPropertyUtil;
import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.reflect.Field;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public class WithKeyFieldProperty<T> extends FieldProperty<T> implements WithKeyProperty<T>{
	/**
	 * Whether the profile marks this property index as a key; fixed for the object's lifetime.
	 */
	protected final boolean keyFlag;
	protected final int comparisonSeq;
	public WithKeyFieldProperty(final int index,final int subIndex,final Field field,final Map<GenericUtil.TypeKey, GenericUtil.TypeValue> mapForSetters,final Keys<T> keys,final Seqs<T> seqs) {
		super(index, subIndex, field, mapForSetters);
		
		// The key flag and comparison order come from WithKeyPropertyUtil.getProfile.
		final Tuple2<Boolean, Integer> profile = WithKeyPropertyUtil.getProfile(keys, seqs, index);
		// Both tuple parts are unboxed into primitives, so getProfile must return non-null values;
		// the lookup above uses index, not subIndex.
		this.keyFlag = profile.t1;
		this.comparisonSeq = profile.t2;
	}

	
	/**
	 * 如果属性不是key.则返回的是Integer.MIN_VALUE
	 */
	@Override
	public int comparsionOrder() {
		return this.comparisonSeq;
	}

	@Override
	public boolean isKey() {
		return this.keyFlag;
	}
	

	@Override
	public String toString(){
		// For a key field named id of type long at index 0 with sequence 1, this yields "field
		// id,type=long,index=0,subIndex=0,key=true,seq=1".
		final StringBuilder sbd = new StringBuilder("field ");
		sbd.append(this.field.getName()).append(",type=")
			.append(this.type.getName()).append(",index=")
			.append(this.propertyIndex).append(",subIndex=")
			.append(this.propertySubIndex).append(",key=")
			.append(this.keyFlag).append(",seq=")
			.append(this.comparisonSeq);
		
		return sbd.toString();
	}
}
