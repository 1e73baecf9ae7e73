/*
 * Field-backed property that also reports whether it is a key and what its comparison order is.
 * Both values are read once in the constructor from WithKeyPropertyUtil.getProfile, using the
 * shared Keys and Seqs and this property's index. Equality is left to FieldProperty.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.Keys;
import com.eltabex.eva.bean.withkey.Seqs;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.bean.withkey.WithKeyPropertyUtil;
import com.eltabex.eva.util.GenericUtil.TypeValue;
import com.eltabex.eva.util.GenericUtil.TypeKey;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.reflect.Field;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public final
class KeyedFieldProperty<T> extends FieldProperty<T> implements WithKeyProperty<T>
{
	private boolean key;
	
	private int order;
	
	public
	KeyedFieldProperty(int index,
					   int subIndex, 
					   Field field,
					   Map<TypeKey, TypeValue> resolvedTypeVariables,
					   Keys<T> keys, Seqs<T> seqs)
	{
		super(index, subIndex, field, resolvedTypeVariables);
		
		// The index, not subIndex, selects the entry; t1 becomes the key flag and t2 the order.
		final Tuple2<Boolean, Integer> profile=WithKeyPropertyUtil.getProfile(keys, seqs, index);
		
		key=profile.t1;
		order=profile.t2;
	}

	@Override
	public final int comparsionOrder()
	{
		return order;
	}

	@Override
	public final boolean isKey()
	{
		return key;
	}
	
	@Override
	public final String toString()
	{
		// Uses the field's declared name, e.g. field
		// count,type=long,index=2,subIndex=1,key=true,seq=0.
		final StringBuilder sb=new StringBuilder("field ")
									.append(field.getName())
									.append(",type=").append(type.getName())
									.append(",index=").append(this.propertyIndex)
									.append(",subIndex=").append(this.propertySubIndex)
									.append(",key=").append(key)
									.append(",seq=").append(order);
		
		return sb.toString();
	}
}
