/*
 * Returns fixed decimal constants through static methods. They are one, two and five scaled by
 * powers of ten, with ones reaching ten billion, twos twenty billion and fives fifty billion.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * 常用常量
 * 
 */
@Obfuscate
public final class Numbers {

	/**
	 * The class has only static accessors, so it is never instantiated.
	 */
	private Numbers() {
	}

	public static final int one() {
		return 1;
	}

	public static final int ten() {
		return 10;
	}

	public static final int hundred() {
		return 100;
	}

	public static final int thousand() {
		return 1000;
	}

	public static final int tenThousand() {
		return 10000;
	}

	public static final int hundredThousand() {
		return 100000;
	}

	public static final int million() {
		return 1000000;
	}

	public static final int tenMillion() {
		return 10000000;
	}

	public static final int hundredMillion() {
		return 100000000;
	}

	public static final int billion() {
		return 1000000000;
	}

	/**
	 * Ten billion exceeds Integer.MAX_VALUE (2147483647), so this value and those above it return
	 * long, built from L-suffixed literals.
	 */
	public static final long tenBillion() {
		return 10000000000L;
	}

	public static final int two() {
		return 2;
	}

	public static final int twenty() {
		return 20;
	}

	public static final int twoHundred() {
		return 200;
	}

	public static final int twoThousand() {
		return 2000;
	}

	public static final int twentyThousand() {
		return 20000;
	}

	public static final int twoHundredThousand() {
		return 200000;
	}

	public static final int twoMillion() {
		return 2000000;
	}

	public static final int twentyMillion() {
		return 20000000;
	}

	public static final int twoHundredMillion() {
		return 200000000;
	}

	/**
	 * Two billion is the largest constant here that still fits an int, just under 2147483647. The
	 * next step, twenty billion, switches to long.
	 */
	public static final int twoBillion() {
		return 2000000000;
	}

	public static final long twentyBillion() {
		return 20000000000L;
	}

	public static final int five() {
		return 5;
	}

	public static final int fifty() {
		return 50;
	}

	public static final int fiveHundred() {
		return 500;
	}

	public static final int fiveThousand() {
		return 5000;
	}

	public static final int fiftyThousand() {
		return 50000;
	}

	public static final int fiveHundredThousand() {
		return 500000;
	}

	public static final int fiveMillion() {
		return 5000000;
	}

	public static final int fiftyMillion() {
		return 50000000;
	}

	public static final int fiveHundredMillion() {
		return 500000000;
	}

	/**
	 * Five billion already overflows int, so the fives switch to long at this step. Five hundred
	 * million is their last int value.
	 */
	public static final long fiveBillion() {
		return 5000000000L;
	}

	public static final long fiftyBillion() {
		return 50000000000L;
	}
}
