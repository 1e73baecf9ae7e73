/*
 * Supplies the orderings and assignability tests that converter managers use to pick and rank
 * converters. _CC orders Conditions so that a more general condition sorts after one it accepts.
 * CC orders one-way converters by how their output and input conditions relate, falling back on
 * hash codes and class names when neither side accepts the other. Every isAssignableFrom helper
 * ends in Condition.isAssignableFrom, after taking the in or out condition from a converter
 * argument. AbstractEntryNode wraps a converter so that hashed sets treat converters with equal in
 * condition, out condition and validator key as one entry.
 */
package com.eltabex.eva.odm;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.ComparabilityUtil;

import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.Comparator;

/**
 *  抽象转換管理.
 *  @note: 提供所有子类可能用到的比较.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class AbstractConverterManager {
	/**
	 * Reverse generality order: if s accepts t, s is the wider one and returns 1, so it sorts
	 * after t; unrelated conditions fall back on class-name order.
	 */
	protected static final Comparator<Condition<?>> _CC = new Comparator<Condition<?>>() {
		@Override
		public final int compare(Condition<?> s, Condition<?> t) {
			if (s.equals(t)) {
				return 0;
			} else if (isAssignableFrom(s, t)) {
				return 1;	// 反序
			} else if (isAssignableFrom(t, s)) {
				return -1;	// 反序
			} else {
				return s.getName().compareTo(t.getName());
			}
		}
	};
	
	/**
	 * Case order matters: equal outputs, then equal inputs, then input assignability, then output
	 * assignability, then hashes.
	 */
	protected static final Comparator<OneWayConverter> CC = new Comparator<OneWayConverter>() {
		@Override
		public final int compare(OneWayConverter s, OneWayConverter t) {
			// With equal outputs, a converter whose input accepts the other's input sorts later,
			// so narrower inputs come first. Equal inputs fall back on the difference of the
			// validator keys.
			if (s.getOutCondition().equals(t.getOutCondition())) {
				if (s.getInCondition().equals(t.getInCondition())) 
					return s.validatorKey() - t.validatorKey();
				else if (isAssignableFrom_in(s, t))	// t in - s in	注意反序
					return 1;
				else if (isAssignableFrom_in(t, s))	// s in - t in
					return -1;
				else {
					int j;
					if ((j = ComparabilityUtil.compare(s.getInCondition().hashCode(), t.getInCondition().hashCode())) != 0)
						return j;
					return s.getInCondition().getName().compareTo(t.getInCondition().getName());
				}
			} else if (s.getInCondition().equals(t.getInCondition())) {
				// With equal inputs the direction flips: the converter whose output accepts the
				// other's output sorts first, and the hash and name fallbacks are negated to keep
				// that reversed order.
				if (isAssignableFrom_out(s, t))	// t out - s out
					return -1;
				else if (isAssignableFrom_out(t, s))	// s out - t out
					return 1;
				else {
					int k;
					if ((k = ComparabilityUtil.compare(s.getOutCondition().hashCode(), t.getOutCondition().hashCode())) != 0)
						return -k;	// 反序
					return -(s.getOutCondition().getName().compareTo(t.getOutCondition().getName()));	// 反序
				}
			} else if (isAssignableFrom_in(s, t))
				return 1;
			else if (isAssignableFrom_in(t, s))
				return -1;
			else if (isAssignableFrom_out(s, t))	// t out - s out
				return -1;
			else if (isAssignableFrom_out(t, s))	// s out - t out
				return 1;
			else {
				// Nothing relates: ascending by input hash, then descending by output hash, then
				// by input class name.
				int i, j;
				if ((i = ComparabilityUtil.compare(s.getInCondition().hashCode(), t.getInCondition().hashCode())) != 0)
					return i;
				else if ((j = ComparabilityUtil.compare(s.getOutCondition().hashCode(), t.getOutCondition().hashCode())) != 0)
					return -j;	// 反序
				else 
					return s.getInCondition().getName().compareTo(t.getInCondition().getName());
			}
		}
	};
	
	/**
	 * Reads as "sc accepts tc"; the _in and _out overloads below only choose which converter side
	 * feeds sc or tc.
	 */
	public static boolean isAssignableFrom (Condition<?> sc, Condition<?> tc) {
		return sc.isAssignableFrom(tc);
	}
	
	/**
	 * True when every annotation type on s is also present on t, so an s with no annotations
	 * always passes.
	 */
	public static boolean isAnnotationPresent (Condition<?> s, Condition<?> t) {
		for (Annotation ann : s.getAnnotations()) {
			if (!t.isAnnotationPresent(ann.annotationType()))
				return false;
		}
		
		return true;
	}
	
	/**
	 * Converter input accepts the given condition, which means the converter can take that type.
	 */
	public static boolean isAssignableFrom_in (OneWayConverter<?, ?> s, Condition<?> t) {
		return isAssignableFrom(s.getInCondition(), t);
	}
	
	public static boolean isAssignableFrom_in (OneWayConverter<?, ?> s, OneWayConverter<?, ?> t) {
		return isAssignableFrom(s.getInCondition(), t.getInCondition());
	}
	
	public static boolean isAssignableFrom_in (Condition<?> s, OneWayConverter<?, ?> t) {
		return isAssignableFrom(s, t.getInCondition());
	}
	
	/**
	 * Converter output is accepted by the given condition on the left, or the condition on the
	 * left accepts the converter's output.
	 */
	public static boolean isAssignableFrom_out (OneWayConverter<?, ?> s, Condition<?> t) {
		return isAssignableFrom(s.getOutCondition(), t);
	}
	
	public static boolean isAssignableFrom_out (OneWayConverter<?, ?> s, OneWayConverter<?, ?> t) {
		return isAssignableFrom(s.getOutCondition(), t.getOutCondition());
	}
	
	public static boolean isAssignableFrom_out (Condition<?> s, OneWayConverter<?, ?> t) {
		return isAssignableFrom(s, t.getOutCondition());
	}

	/**
	 * s's input accepts t's output, so a value produced by t can be fed to s.
	 */
	public static boolean isAssignableFrom_inout(OneWayConverter<?, ?> s, OneWayConverter<?, ?> t) {
		return isAssignableFrom(s.getInCondition(), t.getOutCondition());
	}
	
	/**
	 * s's output condition accepts t's input condition.
	 */
	public static boolean isAssignableFrom_outin(OneWayConverter<?, ?> s, OneWayConverter<?, ?> t) {
		return isAssignableFrom(s.getOutCondition(), t.getInCondition());
	}
	
	/**
	 * 兩类数组的比较.
	 * @note: 两数组会被排序.
	 * @ret: 0 - 长度相同且逐项比较相等.
	 */
	public static int compareClzArr (Condition<?>[] s, Condition<?>[] t) {
		// Arrays of different lengths compare by the length difference, for example 3 against 1
		// gives 2. Arrays of equal length are compared element by element after sorting.
		final int len = s.length;
		
		int j;
		if ((j = len - t.length) != 0)
			return j;
		else if (len == 0)
			return 0;
		else { 
			// Both arrays are sorted in place with _CC, so the caller's arrays are reordered;
			// sorting first lets the same conditions given in a different order compare equal.
			Arrays.sort(s, _CC);
			Arrays.sort(t, _CC);
			j = 0;
			// Returns the first non-zero element comparison; all elements equal gives 0.
			while (j < len) {
				int i;
				if ((i = _CC.compare(s[j], t[j])) != 0)
					return i;
				++j;
			}
			
			return 0;
		}
	}
	
	/**
	 * Hash-set key for a converter: equals and hashCode use only the in condition, the out
	 * condition and the validator key, never the converter's own equals.
	 */
	@SuppressWarnings("rawtypes")
	public static abstract class AbstractEntryNode <T extends OneWayConverter<?, ?>> {
		public final T converter;
		
		public AbstractEntryNode (T converter) {
			super();
			
			// Null is rejected here so that hashCode and equals can read the converter without
			// checks.
			if (converter == null)
				throw new IllegalArgumentException("[oUlAr1001]parameter null.");
			
			this.converter = converter;
		}
		
		@Override
		public int hashCode() {
			// Sums the same three parts that equals checks, so equal nodes always hash alike.
			return converter.getInCondition().hashCode() + converter.getOutCondition().hashCode() + converter.validatorKey();
		}
		
		@Override
		public boolean equals(Object obj) {
			if (obj instanceof AbstractEntryNode<?>) {
				final OneWayConverter conv = ((AbstractEntryNode) obj).converter;
				
				if (converter.getInCondition().equals(conv.getInCondition()) 
						&& converter.getOutCondition().equals(conv.getOutCondition())
						&& converter.validatorKey() == conv.validatorKey())
					return true;
				else
					return false;
			} else
				return false;
		}
	}
}
