package com.eltabex.eva.bean.marker;

import com.eltabex.eva.anno.DontObfuscate;

/**
 * Holds two separate chains of accessor interfaces; it has a private constructor, so it is never
 * instantiated.
 */
public final class FieldRec {
	
	private FieldRec() {}

	/**
	 * Each interface in this chain adds one int accessor and extends the previous one, so
	 * implementing IntField256 requires all eight.
	 */
	public interface _32 {
		@DontObfuscate(DontObfuscate.Reason.CGIMP)
		int $32();
	}

	public interface IntField64 extends _32 {
		@DontObfuscate(DontObfuscate.Reason.CGIMP)
		int $64();
	}

	public interface _96 extends IntField64 {
		@DontObfuscate(DontObfuscate.Reason.CGIMP)
		int $96();
	}

	public interface IntField128 extends _96 {
		@DontObfuscate(DontObfuscate.Reason.CGIMP)
		int $128();
	}

	public interface _160 extends IntField128 {
		@DontObfuscate(DontObfuscate.Reason.CGIMP)
		int $160();
	}

	public interface IntField192 extends _160 {
		@DontObfuscate(DontObfuscate.Reason.CGIMP)
		int $192();
	}

	public interface _224 extends IntField192 {
		@DontObfuscate(DontObfuscate.Reason.CGIMP)
		int $224();
	}

	public interface IntField256 extends _224 {
		@DontObfuscate(DontObfuscate.Reason.CGIMP)
		int $256();
	}
	
	/**
	 * Long chain, built the same way: _256 requires all four long accessors.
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
