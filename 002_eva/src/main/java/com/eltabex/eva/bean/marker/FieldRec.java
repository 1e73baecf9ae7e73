/*
 * Groups two independent chains of nested accessor interfaces, where implementing a later
 * interface in a chain means supplying every accessor of the earlier ones. The private constructor
 * keeps the holder itself from being instantiated, so it serves only as a namespace.
 */
package com.eltabex.eva.bean.marker;

import com.eltabex.eva.anno.DontObfuscate;

public final class FieldRec {
	
	private FieldRec() {}

	/**
	 * Each interface in this chain adds one int accessor and extends the previous one, so
	 * implementing _256_2 requires all eight.
	 */
	public interface _32 {
		@DontObfuscate(DontObfuscate.Reason.CGIMP)
		int $32();
	}

	public interface _64_2 extends _32 {
		@DontObfuscate(DontObfuscate.Reason.CGIMP)
		int $64();
	}

	public interface _96 extends _64_2 {
		@DontObfuscate(DontObfuscate.Reason.CGIMP)
		int $96();
	}

	public interface _128_2 extends _96 {
		@DontObfuscate(DontObfuscate.Reason.CGIMP)
		int $128();
	}

	public interface _160 extends _128_2 {
		@DontObfuscate(DontObfuscate.Reason.CGIMP)
		int $160();
	}

	public interface _192_2 extends _160 {
		@DontObfuscate(DontObfuscate.Reason.CGIMP)
		int $192();
	}

	public interface _224 extends _192_2 {
		@DontObfuscate(DontObfuscate.Reason.CGIMP)
		int $224();
	}

	public interface _256_2 extends _224 {
		@DontObfuscate(DontObfuscate.Reason.CGIMP)
		int $256();
	}
	
	/**
	 * Second chain, unrelated to the int chain above: implementing _256 requires exactly four long
	 * accessors and none of the int ones.
	 */
	public interface _64 {
		@DontObfuscate(DontObfuscate.Reason.CGIMP)
		long $$64();
	}

	public interface _128 extends _64 {
		@DontObfuscate(DontObfuscate.Reason.CGIMP)
		long $$128();
	}

	public interface _192 extends _128 {
		@DontObfuscate(DontObfuscate.Reason.CGIMP)
		long $$192();
	}

	public interface _256 extends _192 {
		@DontObfuscate(DontObfuscate.Reason.CGIMP)
		long $$256();
	}
	
	
	
}
