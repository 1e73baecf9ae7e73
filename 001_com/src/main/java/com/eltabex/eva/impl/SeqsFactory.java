/*
 * Narrows a Seqs to the key properties whose types are Comparable once primitives are wrapped,
 * keeping each key paired with its number at the same position.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.Keys;
import com.eltabex.eva.bean.withkey.Seqs;

@Obfuscate(Obfuscate.Reason.IMP)
public final
class SeqsFactory
{
	private SeqsFactory(){}
	
	public static final
	<T>
	Seqs<T>
	filterComparable(Keys<T> keys, PropertySet<T, ? extends PropertyDescriptor<?>> beanInfo, int[] seqs){
		
		// Keys and property set must describe the same Class, compared by identity.
		if(keys.getType()!=beanInfo.getType())
			throw new IllegalArgumentException("[wCGCl1001]parameter conflict.");
		
		final int[] k;
		final int sz;
		
		final int[] _tempK=new int[sz=(k=keys.getKeys()).length];
		final int[] _tempSeq=new int[sz];
		int count=0;
		
		for(int i=0; i<sz; ++i){
			
			final Class<?> type;

			// e.g. an int key counts through Integer, while a key whose type does not implement
			// Comparable is dropped.
			if(Comparable.class.isAssignableFrom(PrimitiveTypes.toWrapperClass((type=beanInfo.getAtIndex(k[i]).getType())))){
				
				_tempSeq[count]=seqs[i];
				_tempK[count++]=k[i];
			}
		}
		
		// When nothing was dropped the temporary arrays are used directly; otherwise they are
		// trimmed to count.
		if(count==sz)
			return new Seqs<>(keys.getType(), _tempK, _tempSeq);
		
		final int[] k1, seq1;
		
		System.arraycopy(_tempK, 0, k1=new int[count], 0, count);
		System.arraycopy(_tempSeq, 0, seq1=new int[count], 0, count);
		
		return new Seqs<>(keys.getType(), k1, seq1);
	}
}
