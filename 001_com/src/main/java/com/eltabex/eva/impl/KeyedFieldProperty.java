package com.eltabex.eva.impl;

import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.Keys;
import com.eltabex.eva.bean.withkey.Seqs;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.util.GenericUtil.TypeValue;
import com.eltabex.eva.util.GenericUtil.TypeKey;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * A field-backed property that knows whether it is a key and its comparison order.
 */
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
		
		// Linear search of the key indexes. A non-key field keeps order Integer.MIN_VALUE, and so does
		// a key that seqs dropped as not comparable; a key takes the order where seqs holds index.
		int k=Integer.MIN_VALUE, sz=keys.size(), temp[]=keys.getKeys();
		boolean _isKey=false;
		
		for(int i=0; i<sz; ++i){
			
			if(temp[i]==index){
				
				_isKey=true;
				for(int j=0; j<seqs.size(); ++j){
					if(seqs.getAt(j)==index){
						k=seqs.orderAt(j);
					}
				}
				break;
			}
		}
		key=_isKey;
		order=k;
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
		// For example: "field id,type=int,index=0,subIndex=0,key=true,seq=1".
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
