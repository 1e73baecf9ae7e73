/*
 * Method-backed bean property that also reports whether it is a key and what its comparison order
 * is. Both values are fixed at construction by WithKeyPropertyUtil.getProfile, which looks them up
 * in the shared Keys and Seqs by this property's index.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.BeanProperty;
import com.eltabex.eva.bean.withkey.Keys;
import com.eltabex.eva.bean.withkey.Seqs;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.bean.withkey.WithKeyPropertyUtil;
import com.eltabex.eva.util.GenericUtil.TypeValue;
import com.eltabex.eva.util.GenericUtil.TypeKey;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.reflect.Method;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public final
class KeyedBeanProperty<T> extends BeanProperty<T> implements WithKeyProperty<T>
{
	private boolean key;
	
	private int	order;
	
	public KeyedBeanProperty(AnnotationCollector ac,
						int index, int subIndex, 
						String name, Method get, Method set,
						Map<TypeKey, TypeValue> typeVariables,
						Keys<T> keys, Seqs<T> seqs)
	{
		super(ac, index, subIndex, name, get, set, typeVariables);
		
		// Looked up by index, not subIndex; t1 becomes the key flag and t2 the comparison order.
		final Tuple2<Boolean, Integer> profile=WithKeyPropertyUtil.getProfile(keys, seqs, index);
		
		this.key=profile.t1;
		
		this.order=profile.t2;
	}

	@Override 
	public final boolean isKey()
	{
		return key;
	}

	@Override
	public final int comparsionOrder()
	{
		return order;
	}

	@Override
	public final boolean equals(Object o)
	{
		// The other object must be a KeyedBeanProperty before the parent's equality is applied.
		if(!(o instanceof KeyedBeanProperty<?>))
			return false;
		
		return super.equals(o);
	}
	
	@Override
	public final String toString()
	{
		// e.g. property id,type=int,index=0,subIndex=0,key=true,seq=1.
		final StringBuilder sb=new StringBuilder("property ")
					.append(name).append(",type=").append(type.getName())
					.append(",index=").append(index)
					.append(",subIndex=").append(subIndex)
					.append(",key=").append(key)
					.append(",seq=").append(order);
		return sb.toString();
	}
}
