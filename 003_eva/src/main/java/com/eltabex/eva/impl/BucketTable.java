/*
 * A MarkerKey built from a position and zeroBits that also carries an array of buckets, each
 * mapping an element to a list of elements. The buckets stay null until setBuckets is called.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.List;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
final class BucketTable<T> extends MarkerKey {
	
	private Map<T,List<T>>[] buckets;
	
	/**
	 * Subtracts 8 - zeroBits, so offset 20 with zeroBits 3 gives 20 - 5 = 15.
	 */
	static int adjustOffset(int offset, int zeroBits) {
		return offset - (8 - zeroBits);
	}
	
	/**
	 * @param offset the offset to adjust
	 * @return the offset reduced by (8 - zeroBits)
	 */
	public int adjustedIndex(int offset) {
		return adjustOffset(offset, zeroBits);
	}
	
	public BucketTable(int position, int zeroBits) {
		super(position,zeroBits);		 
	}
	
	public Map<T,List<T>>[] getBuckets() {
		return buckets;
	}
		
	public void setBuckets(Map<T,List<T>>[] buckets) {
		this.buckets = buckets;
	}
		
}
