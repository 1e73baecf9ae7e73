/*
 * Turns a key record map from newKeysRec into Keys and Seqs, and queries them. getKeys takes each
 * entry's value as a key property index, in map order. getSeq takes each entry's t1 as that key's
 * order and drops keys whose property type is not Comparable. getProfile reports whether a
 * property is a key and what its order is.
 */
package com.eltabex.eva.bean.withkey;

import com.eltabex.eva.impl.PrimitiveTypes;
import com.eltabex.eva.impl.PropertyDescriptor;
import com.eltabex.eva.impl.PropertySet;
import com.eltabex.eva.util.tuple.Tuple2;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public final class WithKeyPropertyUtil {
	/**
	 * Orders records by t1, then t2. Records compare as 0 only when both t1 and t2 are equal.
	 */
	private static final Comparator<Tuple2<Integer, String>> keyRecordComparator =
			new Comparator<Tuple2<Integer, String>>() {
				@Override
				public final int compare(Tuple2<Integer, String> tpl2a, Tuple2<Integer, String> tpl2b) {
					int ordRes;
					if ((ordRes = tpl2a.t1.compareTo(tpl2b.t1)) == 0) {
						return tpl2a.t2.compareTo(tpl2b.t2);
					}
					return ordRes;
				}
			};

	private WithKeyPropertyUtil() {
	}

	/**
	 * 指定したプロパティがkeysに含まれる場合にはtrueを、含まれない場合にはfalseを返す.
	 * @param keys
	 * @param comparsionSeq
	 * @param propIdx
	 * @return
	 * 第一パラメータがtrueの場合は、第二パラメータはComparsionOrderとなる。
	 * 第一パラメータがfalseの場合は、第二パラメータは{@link Integer#MIN_VALUE}となる。
	 */
	public static <T> Tuple2<Boolean, Integer> getProfile(Keys<T> keys, Seqs<T> comparsionSeq, int propIdx){
		int cord = Integer.MIN_VALUE;
		final int size;
		final int[] ks = keys.getKeys();
		boolean res = false;
		for (int i = 0, length = size = keys.size(); i < length; i++) {
			// The first match in the key set decides, and res turns true even when no order is
			// found.
			if (ks[i] == propIdx) {
				// Takes the order at the position propIdx holds in comparsionSeq; a key that
				// getSeq dropped as not comparable keeps Integer.MIN_VALUE.
				for (int j = 0; j < comparsionSeq.size(); j++) {
					// With no break here, the last matching position in comparsionSeq supplies the
					// order.
					if (comparsionSeq.getAt(j) == propIdx) {
						cord = comparsionSeq.orderAt(j);
					}
				}
				res = true;
				break;
			}
		}

		return new Tuple2<Boolean, Integer>(res, cord);
	}

	/**
	 * parameterSeqsを格納するArrayから、Keysインスタンスを生成して返す.
	 * @param beanClass
	 * @param parameterSeqs
	 */
	public static <T> Keys<T> getKeys(Class<T> beanClass, Map<Tuple2<Integer, String>, Integer> parameterSeqs) {
		// Entries are taken in map iteration order, so with a map from newKeysRec, {(2,"b")=5,
		// (1,"a")=3} yields key indexes [3, 5]; an empty map yields an empty key set.
		int[] ps = new int[parameterSeqs.size()];
		int i = 0;
		for (Integer p : parameterSeqs.values()) {
			ps[i++] = p;
		}
		return new Keys<T>(beanClass, ps);
	}

	/**
	 * parameterSeqsを格納するArrayから、Seqsインスタンスを生成して返す.
	 * Comparableでないプロパティは除外される。
	 * @param props
	 * @param keys
	 * @param parameterSeqs
	 * @throws IllegalArgumentException keysとpropsの型が一致しない場合に発生する。
	 */
	public static <T> Seqs<T> getSeq(PropertySet<T, ? extends PropertyDescriptor<?>> props,
			Keys<T> keys, Map<Tuple2<Integer, String>, Integer> parameterSeqs) {
		// Orders come from each entry's t1, and ord[j] pairs with ks[j] only when keys was built
		// by getKeys from this same map.
		int[] ps = new int[parameterSeqs.size()];
		{
			int i = 0;
			for (Tuple2<Integer, String> tpl : parameterSeqs.keySet()) {
				ps[i++] = tpl.t1;
			}
		}
		int[] ord = ps;

		// Class objects are compared by identity.
		if (keys.getType() != props.getType()) {
			throw new IllegalArgumentException("[wCGCl1001]parameter conflict.");
		}

		int i = 0;
		int[] ks = keys.getKeys();
		int[] comparableKeys = new int[ks.length];
		int[] comparableOrds = new int[ks.length];
		for (int j = 0; j < ks.length; j++) {
			// A key whose type, after PrimitiveTypes.toWrapperClass, is not Comparable is dropped
			// together with its order.
			if (Comparable.class.isAssignableFrom(PrimitiveTypes.toWrapperClass(props.getAtIndex(ks[j])
					.getType()))) {
				comparableOrds[i] = ord[j];
				comparableKeys[i++] = ks[j];
			}
		}
		// Keys [3, 5] with orders [1, 2], where only property 3 passes, give a Seqs of [3] and
		// [1].
		if (i == ks.length) {
			return new Seqs<T>(keys.getType(), comparableKeys, comparableOrds);
		} else {
			int[] trimedKeys = new int[i];
			int[] trimedOrds = new int[i];
			System.arraycopy(comparableKeys, 0, trimedKeys, 0, i);
			System.arraycopy(comparableOrds, 0, trimedOrds, 0, i);
			return new Seqs<T>(keys.getType(), trimedKeys, trimedOrds);
		}
	}

	public static Map<Tuple2<Integer, String>, Integer> newKeysRec(){
		// Entries with the same t1 but a different t2 stay separate, and a null t1 or t2 makes the
		// comparator throw NullPointerException.
		return new TreeMap<Tuple2<Integer, String>, Integer>(keyRecordComparator);
	}
}
