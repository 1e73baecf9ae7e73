/*
 * Private static methods, each returning 1, 2 or 5 times a power of ten, from 1 up to fifty
 * billion.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate
public final class NumericConstantsKt {

	private NumericConstantsKt () {}

	private static int one () {
		return 1;
	}

	private static int ten () {
		return 10;
	}

	private static int hundred () {
		return 100;
	}

	private static int thousand () {
		return 1_000;
	}

	private static int tenThousand () {
		return 10_000;
	}

	private static int hundredThousand () {
		return 100_000;
	}

	private static int million () {
		return 1_000_000;
	}

	private static int tenMillion () {
		return 10_000_000;
	}

	private static int hundredMillion () {
		return 100_000_000;
	}

	/**
	 * 1,000,000,000 still fits in an int, whose maximum is 2,147,483,647.
	 */
	private static int billion () {
		return 1_000_000_000;
	}

	/**
	 * Ten billion exceeds the int range, so this method returns long, as do the other methods here
	 * whose values reach five billion or more.
	 */
	private static long tenBillion () {
		return 10_000_000_000L;
	}

	private static int two () {
		return 2;
	}

	private static int twenty () {
		return 20;
	}

	private static int twoHundred () {
		return 200;
	}

	private static int twoThousand () {
		return 2_000;
	}

	private static int twentyThousand () {
		return 20_000;
	}

	private static int twoHundredThousand () {
		return 200_000;
	}

	private static int twoMillion () {
		return 2_000_000;
	}

	private static int twentyMillion () {
		return 20_000_000;
	}

	private static int twoHundredMillion () {
		return 200_000_000;
	}

	/**
	 * 2,000,000,000 is just below the int maximum of 2,147,483,647, so it stays an int.
	 */
	private static int twoBillion () {
		return 2_000_000_000;
	}

	/**
	 * Twenty billion needs a long.
	 */
	private static long twentyBillion () {
		return 20_000_000_000L;
	}

	private static int five () {
		return 5;
	}

	private static int fifty () {
		return 50;
	}

	private static int fiveHundred () {
		return 500;
	}

	private static int fiveThousand () {
		return 5_000;
	}

	private static int fiftyThousand () {
		return 50_000;
	}

	private static int fiveHundredThousand () {
		return 500_000;
	}

	private static int fiveMillion () {
		return 5_000_000;
	}

	private static int fiftyMillion () {
		return 50_000_000;
	}

	private static int fiveHundredMillion () {
		return 500_000_000;
	}

	/**
	 * Five billion exceeds the int maximum, so it is returned as a long.
	 */
	private static long fiveBillion () {
		return 5_000_000_000L;
	}

	private static long fiftyBillion () {
		return 50_000_000_000L;
	}
}
