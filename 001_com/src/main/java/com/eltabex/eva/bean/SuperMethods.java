/*
 * Declares twelve getter and setter pairs that read and write values by an int index, one pair per
 * value kind: eight primitives, String, byte[], Date and Object. Each setter takes the same value
 * type its matching getter returns, so a caller picks the pair by the value's kind.
 */
package com.eltabex.eva.bean;

import com.eltabex.eva.anno.DontObfuscate;

import java.util.Date;

/**
 * Typed accessors to super property values by index.<br>
 * <br>
 */
@DontObfuscate(DontObfuscate.Reason.CGIMP)
public interface SuperMethods<T> {

	public boolean $getSuperBool(int index);
	
	public byte $getSuperByte(int index);
	
	public char $getSuperChar(int index);
	
	public short $getSuperShort(int index);
	
	public int $getSuperInt(int index);
	
	public long $getSuperLong(int index);

	public float $getSuperFloat(int index);

	public double $getSuperDouble(int index);
	
	public String $getSuperStr(int index);
	
	public byte[] $getSuperBytes(int index);
	
	public Date $getSuperDate(int index);
	
	/**
	 * Returns plain Object, so callers must cast the result themselves.
	 */
	public Object $getSuperObj(int index);
	
	public void $setSuperBool(int index, boolean val);
	
	public void $setSuperByte(int index, byte val);
	
	public void $setSuperChar(int index, char val);
	
	public void $setSuperShort(int index, short val);
	
	public void $setSuperInt(int index, int val);
	
	public void $setSuperLong(int index, long val);
	
	public void $setSuperFloat(int index, float val);
	
	public void $setSuperDouble(int index, double val);
	
	public void $setSuperStr(int index, String val);
	
	public void $setSuperBytes(int index, byte[] val);
	
	public void $setSuperDate(int index, Date val);
	
	/**
	 * Accepts any Object, so the compiler does not check the value's type here.
	 */
	public void $setSuperObj(int index, Object val);
}
