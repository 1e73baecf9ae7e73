package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Number Constants
 *
 */
@Obfuscate
public final class NumberConstants
{
	private NumberConstants()
	{
		// Prevent creation of instance of NumberConstants.
	}
	
	/** @return a constant integer 1 */
	final public static int one()
	{
		// Values are returned from methods, not static final fields, so callers do not get them
		// inlined as compile-time constants.
		return (1);
	}
	
	/** @return a constant integer 10 */
	final public static int ten()
	{
		return (10);
	}
	
	/** @return a constant integer 100 */
	final public static int hundred()
	{
		return (100);
	}
	
	/** @return a constant integer 1000 */
	final public static int thousand()
	{
		return (1000);
	}
	
	/** @return a constant integer 10000 */
	final public static int tenThousand()
	{
		return (10000);
	}
	
	/** @return a constant integer 100000 */
	final public static int hundredThousand()
	{
		return (100000);
	}
	
	/** @return a constant integer 1000000 */
	final public static int million()
	{
		return (1000000);
	}
	
	/** @return a constant integer 10000000 */
	final public static int tenMillion()
	{
		return (10000000);
	}
	
	/** @return a constant integer 100000000 */
	final public static int hundredMillion()
	{
		return (100000000);
	}
	
	/** @return a constant integer 1000000000 */
	final public static int billion()
	{
		return (1000000000);
	}
	
	/** @return a constant long 10000000000 */
	final public static long tenBillion()
	{
		// Ten billion exceeds Integer.MAX_VALUE (2,147,483,647), so it is a long. The l suffix
		// makes the literal a long.
		return (10000000000l);
	}
	
	/** @return a constant integer 2 */
	final public static int two()
	{
		return (2);
	}
	
	/** @return a constant integer 20 */
	final public static int twenty()
	{
		return (20);
	}
	
	/** @return a constant integer 200 */
	final public static int twoHundred()
	{
		return (200);
	}
	
	/** @return a constant integer 2000 */
	final public static int twoThousand()
	{
		return (2000);
	}
	
	/** @return a constant integer 20000 */
	final public static int twentyThousand()
	{
		return (20000);
	}
	
	/** @return a constant integer 200000 */
	final public static int twoHundredThousand()
	{
		return (200000);
	}
	
	/** @return a constant integer 2000000 */
	final public static int twoMillion()
	{
		return (2000000);
	}
	
	/** @return a constant integer 20000000 */
	final public static int twentyMillion()
	{
		return (20000000);
	}
	
	/** @return a constant integer 200000000 */
	final public static int twoHundredMillion()
	{
		return (200000000);
	}
	
	/** @return a constant integer 2000000000 */
	final public static int twoBillion()
	{
		// Largest int here: 2,000,000,000 is below Integer.MAX_VALUE (2,147,483,647).
		return (2000000000);
	}
	
	/** @return a constant long 20000000000 */
	final public static long twentyBillion()
	{
		return (20000000000l);
	}

	
	/** @return a constant integer 5 */
	final public static int five()
	{
		return (5);
	}
	
	/** @return a constant integer 50 */
	final public static int fifty()
	{
		return (50);
	}
	
	/** @return a constant integer 500 */
	final public static int fiveHundred()
	{
		return (500);
	}
	
	/** @return a constant integer 5000 */
	final public static int fiveThousand()
	{
		return (5000);
	}
	
	/** @return a constant integer 50000 */
	final public static int fiftyThousand()
	{
		return (50000);
	}
	
	/** @return a constant integer 500000 */
	final public static int fiveHundredThousand()
	{
		return (500000);
	}
	
	/** @return a constant integer 5000000 */
	final public static int fiveMillion()
	{
		return (5000000);
	}
	
	/** @return a constant integer 50000000 */
	final public static int fiftyMillion()
	{
		return (50000000);
	}
	
	/** @return a constant integer 500000000 */
	final public static int fiveHundredMillion()
	{
		// 500,000,000 still fits an int. The next value, five billion, does not.
		return (500000000);
	}
	
	/** @return a constant long 5000000000 */
	final public static long fiveBillion()
	{
		// Five billion is above Integer.MAX_VALUE, hence long.
		return (5000000000l);
	}
	
	/** @return a constant long 50000000000 */
	final public static long fiftyBillion()
	{
		return (50000000000l);
	}
}
