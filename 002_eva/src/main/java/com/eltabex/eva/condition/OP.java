/*
 * Lists comparison operators, each with its text padded by one space on either side and an integer
 * weight, and maps text back to a constant. The static block fills a lookup map keyed by each
 * operator's unpadded, lowercased text. parse tries the exact text first and then its lowercase
 * form. not returns the logical negation, and inverse returns the operator that holds after the
 * operands are swapped. THAT has neither, and both methods throw IllegalStateException for it.
 */
package com.eltabex.eva.condition;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bitstruct.impl.MapFactory;

import java.util.HashMap;
import java.util.Map;

@DontObfuscate(DontObfuscate.Reason.API)
public enum OP {
	/**
	 * Weight is the integer part of the first number plus the second. For example, GREATER gives
	 * 49.5 + 1.0 = 50.5, which truncates to 50; LIKE gives 140; NOT_EQUAL gives 2.
	 */
	NOT_EQUAL (1.0, 1.0, "!="),
	GREATER_OR_EQUAL (50.0, 1.0, ">="),
	LESS_OR_EQUAL (50.0, 1.0, "<="),
	GREATER (49.5, 1.0, ">"),
	LESS (49.5, 1.0, "<"),
	EQUAL (99.0, 1.0, "="),
	LIKE (90.0, 50.0, "like"),
	/**
	 * Takes its weight directly, and its text " " is stored padded as three spaces.
	 */
	THAT (Integer.MAX_VALUE, " "),
	
	NOT_LIKE (10.0, 50.0, "not like"),
	
	
	;
	
	private final int weightValue;
	
	private final String paddedOp;
	
	private static Map<String, OP> lookupMap;
	private static final Object lookupLock = new Object();
	
	public static void init() {
		if (lookupMap == null) {
			synchronized (lookupLock) {
				if (lookupMap == null) {
					// op name lookup map
					final HashMap<String, OP> tmpLookupMap = new HashMap<String, OP>();
					for (final OP op : values()) {
						// Removing the first and last character undoes the padding, so the keys
						// read "!=", ">=", "like", "not like" and " " for THAT.
						tmpLookupMap.put(stripQuotes(op.paddedOp).toLowerCase(), op);
					}
					// When MapFactory.create returns null, the plain HashMap becomes the lookup
					// map.
					final MapFactory mapFactory = MapFactory.create(tmpLookupMap.keySet());
					if (mapFactory != null) {
						mapFactory.putAll(tmpLookupMap);
						lookupMap = mapFactory;
					} else {
						lookupMap = tmpLookupMap;
					}
				}
			}
		}
	}
	
	/**
	 * For example, not(GREATER) is LESS_OR_EQUAL, because "not a > b" means "a <= b".
	 */
	public static OP not(final OP op) {
		switch (op) {
		case NOT_EQUAL:
			return EQUAL;
		case GREATER:
			return LESS_OR_EQUAL;
		case LESS:
			return GREATER_OR_EQUAL;
		case GREATER_OR_EQUAL:
			return LESS;
		case LESS_OR_EQUAL:
			return GREATER;
		case LIKE:
			return NOT_LIKE;
		case NOT_LIKE:
			return LIKE;
		case EQUAL:
			return NOT_EQUAL;
		default:
			throw new IllegalStateException("[cCIOP1001]");
		}
	}
	
	/**
	 * For example, "a > b" holds exactly when "b < a" does, so GREATER maps to LESS. EQUAL and
	 * NOT_EQUAL map to themselves.
	 */
	public static OP inverse(final OP op) {
		switch (op) {
		case NOT_EQUAL:
			return NOT_EQUAL;
		case GREATER:
			return LESS;
		case LESS:
			return GREATER;
		case GREATER_OR_EQUAL:
			return LESS_OR_EQUAL;
		case LESS_OR_EQUAL:
			return GREATER_OR_EQUAL;
		case EQUAL:
			return EQUAL;
		case LIKE:
			throw new IllegalConditionException("[cCIOP1002]");
		case NOT_LIKE:
			throw new IllegalConditionException("[cCIOP1003]");
		default:
			throw new IllegalStateException("[cCIOP1004]");
		}
	}
	
	public static OP parse(final String op) {
		final OP theOp = lookupMap.get(op);
		// Returns null when neither the exact text nor its lowercase form is a key.
		if (theOp == null) return lookupMap.get(op.toLowerCase());
		else return theOp;
	}
	
	private static String joinWords(final String word1, final String word2) {
		return new StringBuilder(word1).append(" ").append(word2).toString();
	}
	
	public static OP parse(final String op1, final String op2) {
		// Words are joined with one space, so ("NOT", "LIKE") becomes "NOT LIKE" and matches
		// NOT_LIKE on the lowercase retry.
		final String op = joinWords(op1, op2);
		final OP theOp = lookupMap.get(op);
		if (theOp == null) return lookupMap.get(op.toLowerCase());
		else return theOp;
	}
	
	private static String padWithSpaces(final String op) {
		return new StringBuilder(" ").append(op).append(" ").toString();
	}
	
	private static String stripQuotes(final String str) {
		return str.substring(1, str.length() - 1);
	}
	
	static {
		init();
	}
	
	private OP(final int weight, final String op) {
		this.weightValue = weight;
		this.paddedOp = padWithSpaces(op);
	}
	
	private OP(final double permeability, final double possibility, final String op) {
		this((int) (permeability * 1.0000d + possibility), op);
	}
	
	public String op() {
		return paddedOp;
	}
	
	public int weight() {
		return weightValue;
	}
	
	@Override
	public String toString() {
		return op();
	}
}
