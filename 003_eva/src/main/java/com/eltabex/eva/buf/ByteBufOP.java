package com.eltabex.eva.buf;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.TypeUtil2;

import java.nio.ByteOrder;

/**
 * Fast operations with the lightweight byte buf impl; delimited memory operations based on {@link ByteBuffer#array()} 
 */
@DontObfuscate(DontObfuscate.Reason.CGIMP)
public final class ByteBufOP {
	private ByteBufOP() {}
	
	/**
	 * Resolves the requested type and returns the boxed value for byte, char, short, int, long,
	 * float and double, whether primitive or wrapper.
	 */
	public static Object GlimpseThat(byte[] array,int offset,ByteOrder order,Class<?> type) {
		type=TypeUtil2.resolveType(type);
		if(type==byte.class||type==Byte.class)
			return Glimpse(array, offset, order);
		if(type==char.class||type==Character.class)
			return GlimpseChar(array, offset, order);
		if(type==short.class||type==Short.class)
			return GlimpseShort(array, offset, order);
		if(type==int.class||type==Integer.class)
			return GlimpseInt(array, offset, order);
		if(type==long.class||type==Long.class)
			return GlimpseLong(array, offset, order);
		if(type==float.class||type==Float.class)
			return GlimpseFloat(array, offset, order);
		if(type==double.class||type==Double.class)
			return GlimpseDouble(array, offset, order);
		
		// Any other type yields null instead of throwing.
		return null;
	}
	
	// 4 type of method, primary type is 'byte',short, int long are based-on, other primitive type are wrapper of above
	
	/**
	 * See {@link ByteBuffer#get(int)}
	 */
	public static byte Glimpse(byte[] array,int offset,ByteOrder order) {
		// Order is ignored for a single byte. Out-of-range offsets throw
		// ArrayIndexOutOfBoundsException, as in all readers here.
		return array[offset];
	};
	
	/**
	 * See {@link ByteBuffer#getChar(int)}
	 */
	public static char GlimpseChar(byte[] array,int offset,ByteOrder order) {
		return (char)GlimpseShort(array, offset, order);
	};
	
	/**
	 * See {@link ByteBuffer#getShort(int)}
	 */
	public static short GlimpseShort(byte[] array,int offset,ByteOrder order){
		// Any order other than LITTLE_ENDIAN, null included, reads as big-endian. The low byte is
		// masked to stop sign extension. The high byte needs no mask because the short cast drops
		// the extended bits. Little-endian {0x34,0x12} gives 0x1234.
		if(order == ByteOrder.LITTLE_ENDIAN) {
			// little endian
			return (short)(
					(array[offset] & 0xff) | 
					(array[offset+1] << 8));
		}else{
			// big endian
			return (short)((array[offset] << 8) | (array[offset + 1] & 0xff));
		}
	};
	
	/**
	 * See {@link ByteBuffer#getInt(int)}
	 */
	public static int GlimpseInt(byte[] array,int offset,ByteOrder order){
		// Only the byte shifted by 24 stays unmasked, since its sign bits shift out. Big-endian
		// {0x12,0x34,0x56,0x78} gives 0x12345678.
		if(order == ByteOrder.LITTLE_ENDIAN) {
			// little endian
			return 	(array[offset] & 0xff) | 
					((array[offset+1] & 0xff) << 8) | 
					((array[offset + 2] & 0xff) << 16) | 
					(array[offset + 3] << 24);
		} else {
			// big endian
			return 	(array[offset] << 24) |
					((array[offset+1] & 0xff) << 16) |
					((array[offset + 2] & 0xff) << 8) |
					(array[offset + 3] & 0xff);
		}
	}
		
	/**
	 * See {@link ByteBuffer#getLong(int)}
	 */
	public static long GlimpseLong(byte[] array,int offset,ByteOrder order) {
		// Masks use 0xffL so shifts of 32 and more happen in long arithmetic. An int shift
		// distance is taken mod 32.
		if(order == ByteOrder.LITTLE_ENDIAN) {
			// little endian
			return (array[offset] & 0xffL) |
					((array[offset+1] & 0xffL) << 8) |
					((array[offset+2] & 0xffL) << 16) |
					((array[offset+3] & 0xffL) << 24) |
					((array[offset+4] & 0xffL) << 32) |
					((array[offset+5] & 0xffL) << 40) |
					((array[offset+6] & 0xffL) << 48) |
					((long)array[offset+7] << 56);
		} else {
			// big endian
			return ((long)array[offset] << 56) |
					((array[offset+1] & 0xffL) << 48) |
					((array[offset+2] & 0xffL) << 40) |
					((array[offset+3] & 0xffL) << 32) |
					((array[offset+4] & 0xffL) << 24) |
					((array[offset+5] & 0xffL) << 16) |
					((array[offset+6] & 0xffL) << 8) |
					(array[offset+7] & 0xffL);
		}
	}
	
	/**
	 * See {@link ByteBuffer#getFloat(int)}
	 */
	public static float GlimpseFloat(byte[] array,int offset,ByteOrder order) {
		// Reinterprets the raw bits, so a value written by ReplaceFloat reads back bit for bit.
		return Float.intBitsToFloat(GlimpseInt(array, offset, order));
	}
	
	/**
	 * See {@link ByteBuffer#getDouble(int)}
	 */
	public static double GlimpseDouble(byte[] array, int offset, ByteOrder order) {
		return Double.longBitsToDouble(GlimpseLong(array, offset, order));
	}
	
	
	
	/**
	 * Matches the exact wrapper class of value. A null value returns the array unchanged.
	 */
	public static byte[] ReplaceThat(byte[] array,int offset,ByteOrder order, Object value){
		if(value==null) return array;
		Class<?> type=value.getClass();
		if(type==Byte.class)
			return Replace(array, offset, order, ((Byte)value).byteValue());
		else 
		if(type==Character.class)
			return ReplaceChar(array, offset, order, ((Character)value).charValue());
		else 
		if(type==Short.class)
			return ReplaceShort(array, offset, order, ((Short)value).shortValue());
		else 
		if(type==Integer.class)
			return ReplaceInt(array, offset, order, ((Integer)value).intValue());
		else 
		if(type==Long.class)
			return ReplaceLong(array, offset, order, ((Long)value).longValue());
		else 
		if(type==Float.class)
			return ReplaceFloat(array, offset, order, ((Float)value).floatValue());
		else 
		if(type==Double.class)
			return ReplaceDouble(array, offset, order, ((Double)value).doubleValue());
		
		// Unsupported types return null, unlike a null value, which returns the array.
		return null;
	}
	
	
	// 4 type of method, primary type is 'byte',short, int long are based-on, other primitive type such as char,float,double are wrapper of above
	
	/**
	 * Replace the value into the byte array,see {@link ByteBuffer#put(int, byte)}
	 */
	public static byte[] Replace(byte[] array,int offset,ByteOrder order,byte value) {
		// Order is ignored for a single byte.
		array[offset]=value;
		return array;
		
	}
	
	/**
	 * Replace the value into the byte array,see {@link ByteBuffer#putChar(int, char)}
	 */
	public static byte[] ReplaceChar(byte[] array,int offset, ByteOrder order,char value) {
		return ReplaceShort(array, offset, order, (short)value);
	}
	
	/**
	 * Replace the value into the byte array,see {@link ByteBuffer#putShort(int, short)}
	 */
	public static byte[] ReplaceShort(byte[] array, int offset, ByteOrder order, short value) {
		// The byte cast keeps the low 8 bits. Non-LITTLE_ENDIAN orders write big-endian. 0x1234
		// becomes {0x34,0x12} little-endian and {0x12,0x34} big-endian.
		if(order==ByteOrder.LITTLE_ENDIAN) {
			array[offset]=(byte)value;
			array[offset+1]=(byte)(value>>8);
		} else {
			array[offset+1]=(byte)value;
			array[offset]=(byte)(value>>8);
		}
		return array;
	}
	/**
	 * Replace the value into the byte array,see {@link ByteBuffer#putInt(int, int)}
	 */
	public static byte[] ReplaceInt(byte[] array, int offset, ByteOrder order, int value) {
		if(order==ByteOrder.LITTLE_ENDIAN) {
			array[offset]=(byte)value;
			array[offset+1]=(byte)(value>>8);
			array[offset+2]=(byte)(value>>16);
			array[offset+3]=(byte)(value>>24);
		} else {
			array[offset+3]=(byte)value;
			array[offset+2]=(byte)(value>>8);
			array[offset+1]=(byte)(value>>16);
			array[offset]=(byte)(value>>24);
		}
		return array;
	}	
	
	/**
	 * Replace the value into the byte array,see {@link ByteBuffer#putLong(int, long)}
	 */
	public static byte[] ReplaceLong(byte[] array,int offset,ByteOrder order,long value) {
		if(order == ByteOrder.LITTLE_ENDIAN) {
			// little endian
			array[offset+0]=(byte)value;
			array[offset+1]=(byte)(value >> 8);
			array[offset+2]=(byte)(value >> 16);
			array[offset+3]=(byte)(value >> 24);
			array[offset+4]=(byte)(value >> 32) ;
			array[offset+5]=(byte)(value >> 40);
			array[offset+6]=(byte)(value >> 48) ;
			array[offset+7]=(byte)(value >> 56);
		} else {
			// big endian
			array[offset+7]=(byte)value;
			array[offset+6]=(byte)(value >> 8);
			array[offset+5]=(byte)(value >> 16);
			array[offset+4]=(byte)(value >> 24);
			array[offset+3]=(byte)(value >> 32) ;
			array[offset+2]=(byte)(value >> 40);
			array[offset+1]=(byte)(value >> 48) ;
			array[offset]=(byte)(value >> 56);
		}
		return array;
	}
	
	/**
	 * Replace the value into the byte array,see {@link ByteBuffer#putFloat(int, float)}
	 */
	public static byte[] ReplaceFloat(byte[] array, int offset, ByteOrder order, float value) {
		// Raw bits keep NaN payloads, matching GlimpseFloat.
		return ReplaceInt(array, offset, order, Float.floatToRawIntBits(value));
	}
	
	/**
	 * Replace the value into the byte array,see {@link ByteBuffer#putDouble(int, double)}
	 */
	public static byte[] ReplaceDouble(byte[] array, int offset, ByteOrder order, double value) {
		// Raw bits keep NaN payloads, matching GlimpseDouble.
		return ReplaceLong(array, offset, order, Double.doubleToRawLongBits(value));
	}
}
