package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.Keys;
import com.eltabex.eva.bean.withkey.Seqs;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.util.GenericUtil;

import java.lang.reflect.Field;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public class WithKeyFieldProperty<T> extends FieldProperty<T> implements WithKeyProperty<T>{
	protected final boolean keyFlag;
	protected final int comparisonSeq;
	public WithKeyFieldProperty(final int index,final int subIndex,final Field field,final Map<GenericUtil.TypeKey, GenericUtil.TypeValue> mapForSetters,final Keys<T> keys,final Seqs<T> seqs) {
		super(index, subIndex, field, mapForSetters);
		
		// Integer.MIN_VALUE marks a non-key, or a key that seqs dropped as not comparable. A key takes
		// the order where seqs holds index. Example: keys [3,0] and seqs [3,0] with orders [1,2] give
		// index 0 key=true, seq=2.
		int j = Integer.MIN_VALUE;
		boolean isKey = false;
		final int size = keys.size();
		final int[] ks = keys.getKeys();
		// Only the first size entries of getKeys() are scanned. If index appears twice, the first
		// match wins.
		for(int i=0;i<size;i++){
			if(ks[i] == index){
				isKey = true;
				for(int n=0;n<seqs.size();n++){
					if(seqs.getAt(n) == index){
						j = seqs.orderAt(n);
					}
				}
				break;
			}
		}
		
		this.keyFlag = isKey;
		this.comparisonSeq = j;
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
