package com.eltabex.eva.bean.withkey;

import com.eltabex.eva.impl.PropertySchema;
import com.eltabex.eva.impl.SeqsFactory;
import com.eltabex.eva.impl.TypedProperty;
import com.eltabex.eva.util.tuple.Tuple2;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public final class WithKeyPropertyUtil {
	private WithKeyPropertyUtil(){}
	
	/**
	 * Returns (true, the comparison order seqs holds for index), or (false, Integer.MIN_VALUE)
	 * when index is not among the keys. A key that seqs dropped as not comparable gets
	 * (true, Integer.MIN_VALUE).
	 */
	public static <T> Tuple2<Boolean, Integer> getProfile(Keys<T> keys, Seqs<T> seqs, int index) {
		int ret = Integer.MIN_VALUE;
		final int len = keys.size();
		final int[] _keys = keys.getKeys();
		boolean isAsc = false;
		for(int i=0;i<len;i++){
			if(_keys[i]==index){
				isAsc = true;
				for(int j=0;j<seqs.size();j++){
					if(seqs.getAt(j)==index){
						ret = seqs.orderAt(j);
					}
				}
				break;	
			}
		}
		return new Tuple2<Boolean, Integer>(isAsc,ret);
	
	}
	
	public static <T> Keys<T> getKeys(Class<T> listeningClass, 
			Map<Tuple2<Integer,String>,Integer> keys_rec){
	
		int[] keys = new int[keys_rec.size()];
	
		int i=0;
		// Fills in the map's iteration order. getSeq walks the same map's keys, so position i here
		// pairs with position i there as long as the map is unchanged between the calls.
		for(int value : keys_rec.values()){
			keys[i++] = value;
		}
	
		return new Keys<T>(listeningClass, keys);
	}
	
	public static <T> Seqs<T> getSeq(PropertySchema<T, ? extends TypedProperty<?>> properties, 
			Keys<T> keys,
			Map<Tuple2<Integer,String>,Integer> keys_rec){
	
		int[] seqs = new int[keys_rec.size()];
	
		int i=0;
		for(Tuple2<Integer,String> _propId_ : keys_rec.keySet()){
			seqs[i++] = _propId_.t1;
		}

		return SeqsFactory.comparableSeqs(keys, properties, seqs);
	}
	
	// Ordered by id, then by name; entries count as equal only when both match.
	private static final Comparator<Tuple2<Integer,String>> keyOrder = new Comparator<Tuple2<Integer,String>>(){
		@Override
		public int compare(Tuple2<Integer, String> k1, Tuple2<Integer, String> k2) {
			int strCmp = k1.t2.compareTo(k2.t2);
			int intCmp = k1.t1.compareTo(k2.t1);
			if(intCmp==0){
				return strCmp;
			}
			return intCmp;
		}
	};
	
	/**
	 * Under keyOrder, a put whose id and name match an existing entry replaces the value but keeps
	 * the first key.
	 */
	public static Map<Tuple2<Integer,String>,Integer> newKeysRec(){
		return new TreeMap<>(keyOrder);
	}
}
