package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate
public final class ByteSearch {

	private static int emptyResult = -2;
	private static int overrun = -1;

	private ByteSearch() { }

	/**
	 *
	 * @return -2 when the range is empty, -1 when every byte up to the end is one of {@code any},
	 *         else the index of the first other byte
	 */
	public static int indexOfNotAny( int beginAt, final int endAtLeast, final byte[] source, final byte... any ){

		// An empty or inverted range returns -2 before source is read.
		if( beginAt >= endAtLeast ) return emptyResult;

		final int targetLen = any.length;

		POSITIONING: for( ; ; ) {

			// source is indexed directly, so callers must keep endAtLeast within source.length.
			final byte b = source[ beginAt ];

			for( int ix = 0; ix < targetLen; ++ix ) if( b == any[ix] ){
				// Running off the end while skipping gives -1. For example, bytes {32,32,97} with
				// any {32} give 2 over range 0..3, but -1 over range 0..2.
				if( ++beginAt >= endAtLeast ) return overrun;
				continue POSITIONING;
			}

			return beginAt;
		}
	}

	/**
	 * @return -2 when not found, else index
	 */
	public static int indexOfAny( int beginAt, final int endAtLeast, final byte[] source, final byte... any ){
		// With an empty any array, nothing matches and the result is -2.
		if( beginAt >= endAtLeast ) return emptyResult;

		final int targetLen = any.length;

		do {
			final byte b = source[ beginAt ];
			for( int ix = 0; ix < targetLen; ++ix ) if( b == any[ix] ) return beginAt;
		} while( ++beginAt < endAtLeast );

		return emptyResult;
	}

	/**
	 * @return -1 when not found, else index
	 */
	public static int lastIndexOfNotAny( int beginAt, int endAtLeast, final byte[] source, final byte... any ){

		final int targetLen = any.length;

		// Scans backward from endAtLeast-1 down to beginAt, inclusive.
		POSITIONING: while( beginAt <= --endAtLeast ) {

			final byte b = source[ endAtLeast ];

			for( int ix = 0; ix < targetLen; ++ix ) if( b == any[ix] ) continue POSITIONING;

			return endAtLeast;
		}

		return -1;
	}

	/**
	 * @return -2 when not found, else index
	 */
	public static int lastIndexOfAny( int beginAt, int endAtLeast, final byte[] source, final byte... any ){
		final int targetLen = any.length;

		while( beginAt <= --endAtLeast ) {
			final byte b = source[ endAtLeast ];
			for( int ix = 0; ix < targetLen; ++ix ) if( b == any[ix] ) return endAtLeast;
		}

		return emptyResult;
	}
}
