package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate
public final class ByteSearch {
	
	/**
	 * Both results are negative so they never collide with a valid index.
	 */
	public static final int NOT_FOUND  = -2;
	public static final int ALL_MATCHED  = -1;

	private ByteSearch() {

	}
	
	// First index in [index, end) whose byte is none of ts; ALL_MATCHED if all are, NOT_FOUND if the range is empty.
	public static int skipAny(int index, int end, byte[] b, byte... ts) {
		// An empty ts never matches, so skipAny returns index at once.
		if(index >= end) {
			return NOT_FOUND;
		}
		
		int len = ts.length;
		outer:
		for(;;) {
			byte _b = b[index];
			for(int i = 0; i < len; ++i) {
				if(_b == ts[i]) {
					if(++index >= end) {
						return ALL_MATCHED;
					}
					continue outer;
				}
			}
			// For example, skipAny(0, 5, "  ab ", ' ') returns 2.
			return index;
		}
	}
	
	// First index in [index, end) whose byte is one of ts, or NOT_FOUND.
	public static int indexOfAny(int index, int end, byte[] b, byte... ts) {
		if(index >= end) {
			return NOT_FOUND;
		}
		
		int len = ts.length;
		for(;;) {
			byte _b = b[index];
			for(int i = 0; i < len; ++i) {
				if(_b == ts[i]) {
					return index;
				}
			}
			if(++index >= end) {
				return NOT_FOUND;
			}
		}
	}
	
	// Last index in [index, end) whose byte is none of ts, or ALL_MATCHED.
	public static int skipTrailingAny(int index, int end, byte[] b, byte... ts) {
		outer:
		for(int len = ts.length;;) {
			// end is exclusive, so it is decremented before it is read. An empty range gives
			// ALL_MATCHED here, unlike NOT_FOUND in skipAny.
			--end;
			
			if(index > end) {
				return ALL_MATCHED;
			}
			
			byte _b = b[end];
			for(int i = 0; i < len; ++i) {
				if(_b == ts[i]) {
					continue outer;
				}
			}
			
			return end;
		}
	}

	// Last index in [index, end) whose byte is one of ts, or NOT_FOUND.
	public static int lastIndexOfAny(int index, int end, byte[] b, byte... ts) {
		// An empty ts never matches, so the loop scans down to index and returns NOT_FOUND.
		for(int len = ts.length;;) {
			--end;
			
			if(index > end) {
				return NOT_FOUND;
			}
			
			byte _b = b[end];
			for(int i = 0; i < len; ++i) {
				if(_b == ts[i]) {
					return end;
				}
			}
		}
	}
}
