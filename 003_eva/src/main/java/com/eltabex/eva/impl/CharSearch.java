package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate
public final class CharSearch {
	
	/**
	 * Both results are negative so they never collide with a valid index.
	 */
	public static final int NOT_FOUND  = -2;
	
	public static final int ALL_MATCHED  = -1;
	
	private CharSearch() {

	}
	
	// First index in [index, end) whose char is none of ts; ALL_MATCHED if all are, NOT_FOUND if the range is empty.
	public static int skipAny(int index, int end, char[] b, char... ts) {
		// An empty ts never matches, so skipAny returns index at once.
		if(index >= end) {
			return NOT_FOUND;
		}
		
		int len = ts.length;
		outer:
		for(;;) {
			char _b = b[index];
			for(int i = 0; i < len; ++i) {
				if(_b == ts[i]) {
					if(++index >= end) {
						return ALL_MATCHED;
					}
					continue outer;
				}
			}
			// For example, skipAny(0, 5, "  ab ".toCharArray(), ' ') returns 2.
			return index;
		}
	}
	
	// First index in [index, end) whose char is one of ts, or NOT_FOUND.
	public static int indexOfAny(int index, int end, char[] b, char... ts) {
		if(index >= end) {
			return NOT_FOUND;
		}
		
		int len = ts.length;
		for(;;) {
			char _b = b[index];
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
	
	// Last index in [index, end) whose char is none of ts, or ALL_MATCHED.
	public static int skipTrailingAny(int index, int end, char[] b, char... ts) {
		outer:
		for(int len = ts.length;;) {
			// end is exclusive, so it is decremented before it is read. An empty range gives
			// ALL_MATCHED here, unlike NOT_FOUND in skipAny.
			--end;
			if(index > end) {
				return ALL_MATCHED;
			}
			char _b = b[end];
			for(int i = 0; i < len; ++i) {
				if(_b == ts[i]) {
					continue outer;
				}
			}
			return end;
		}
	}
	
	// Last index in [index, end) whose char is one of ts, or NOT_FOUND.
	public static int lastIndexOfAny(int index, int end, char[] b, char... ts) {
		for(int len = ts.length;;) {
			--end;
			
			if(index > end) {
				return NOT_FOUND;
			}
			
			char _b = b[end];
			for(int i = 0; i < len; ++i) {
				if(_b == ts[i]) {
					return end;
				}
			}
		}
	}
	
	/**
	 * Same contract as the char[] overload, reading through String.charAt. index and end must lie
	 * within the string.
	 */
	public static int skipAny(int index, int end, String b, char... ts) {
		if(index >= end) {
			return NOT_FOUND;
		}
		
		int len = ts.length;
		outer:
		for(;;) {
			char _b = b.charAt(index);
			for(int i = 0; i < len; ++i) {
				if(_b == ts[i]) {
					if(++index >= end) {
						return ALL_MATCHED;
					}
					continue outer;
				}
			}
			return index;
		}
	}
	
	/**
	 * Same contract as the char[] overload: the first index in [index, end) whose char is one of
	 * ts, or NOT_FOUND.
	 */
	public static int indexOfAny(int index, int end, String b, char... ts) {
		if(index >= end) {
			return NOT_FOUND;
		}
		
		int len = ts.length;
		for(;;) {
			char _b = b.charAt(index);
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
	
	/**
	 * Same contract as the char[] overload. For example, skipTrailingAny(0, 4, "ab  ", ' ')
	 * returns 1.
	 */
	public static int skipTrailingAny(int index, int end, String b, char... ts) {
		outer:
		for(int len = ts.length;;) {
			--end;
			if(index > end) {
				return ALL_MATCHED;
			}
			char _b = b.charAt(end);
			for(int i = 0; i < len; ++i) {
				if(_b == ts[i]) {
					continue outer;
				}
			}
			return end;
		}
	}
	
	/**
	 * Same contract as the char[] overload: the last index in [index, end) whose char is one of
	 * ts, or NOT_FOUND.
	 */
	public static int lastIndexOfAny(int index, int end, String b, char... ts) {
		for(int len = ts.length;;) {
			--end;
			
			if(index > end) {
				return NOT_FOUND;
			}
			
			char _b = b.charAt(end);
			for(int i = 0; i < len; ++i) {
				if(_b == ts[i]) {
					return end;
				}
			}
		}
	}
	
	
}
