/*
 * Reads and writes Java primitives at an absolute index of a plain byte array, with no position or
 * limit. ByteOrder.LITTLE_ENDIAN puts the lowest byte first; any other value, null included, is
 * handled as big-endian. Char goes through short, float through int and double through long by bit
 * pattern, so the byte work lives only in the short, int and long methods. GlimpseThat and
 * ReplaceThat pick the typed method from a class or a boxed value.
 */
package com.eltabex.eva.buf;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.PrimitiveTypes;

import java.nio.ByteOrder;

/**
 * Get and Put operations on byte arrays at a given index and byte order.
 */
@DontObfuscate({DontObfuscate.Reason.CGIMP})
public final class ByteBufOP
{
    // All members are static, so no instance is ever made.
    private ByteBufOP(){}
    
    // Returns the decoded value boxed, or null when the class, after
    // PrimitiveTypes.toPrimitiveClass, is none of the seven listed types; e.g. Integer.class over
    // big-endian bytes 00 00 01 00 gives 256.
    public static Object GlimpseThat(byte[] buf, int index, ByteOrder byteOrder, Class<?> classType)
    {
        classType = PrimitiveTypes.toPrimitiveClass(classType);
        if (classType == byte.class || classType == Byte.class)
        {
            return Glimpse(buf, index, byteOrder);
        }
        else if (classType == char.class || classType == Character.class)
        {
            return GlimpseChar(buf, index, byteOrder);
        }
        else if (classType == short.class || classType == Short.class)
        {
            return GlimpseShort(buf, index, byteOrder);
        }
        else if (classType == int.class || classType == Integer.class)
        {
            return GlimpseInt(buf, index, byteOrder);
        }
        else if (classType == long.class || classType == Long.class)
        {
            return GlimpseLong(buf, index, byteOrder);
        }
        else if (classType == float.class || classType == Float.class)
        {
            return GlimpseFloat(buf, index, byteOrder);
        }
        else if (classType == double.class || classType == Double.class)
        {
            return GlimpseDouble(buf, index, byteOrder);
        }
        return null;
    }
    // byteOrder is ignored because one byte has no order.
    public static byte Glimpse(byte[] buffer, int index, ByteOrder byteOrder)
    {
        return buffer[index];
    }

    public static char GlimpseChar(byte[] buf, int index, ByteOrder byteOrder)
    {
        return (char) GlimpseShort(buf, index, byteOrder);
    }
    
    // The low byte is masked with 0xff so its sign does not spread upward; the high byte needs no
    // mask because the short cast drops bits above 15. Bytes 34 12 give 0x1234 little-endian and
    // 0x3412 big-endian; index+1 past the array throws ArrayIndexOutOfBoundsException.
    public static short GlimpseShort(byte[] buf, int index, ByteOrder byteOrder)
    {
        if (byteOrder == ByteOrder.LITTLE_ENDIAN)
            return (short) (((buf[index] & 0xff)) | (buf[index + 1] << (8 * 1)));
        else
            return (short) ((buf[index] << (8 * 1)) | ((buf[index + 1] & 0xff)));
    }

    // Only the three lower bytes are masked; the top byte, shifted by 24, carries its sign into
    // the int, so big-endian FF FF FF FE gives -2.
    public static int GlimpseInt(byte[] buf, int index, ByteOrder byteOrder)
    {
        if (byteOrder == ByteOrder.LITTLE_ENDIAN)
            return (((buf[index] & 0xff)) | (((buf[index + 1] & 0xff)) << (8 * 1)) | (((buf[index + 2] & 0xff)) << (8 * 2)) | (buf[index + 3] << (8 * 3)));
        else
            return ((buf[index] << (8 * 3)) | (((buf[index + 1] & 0xff)) << (8 * 2)) | (((buf[index + 2] & 0xff)) << 8) | ((buf[index + 3] & 0xff)));
    }

    // Masks are 0xffL so each byte is a long before shifting; an int would shift by the distance
    // modulo 32. The top byte's sign extension is pushed out by the 56-bit shift.
    public static long GlimpseLong(byte[] buf, int index, ByteOrder byteOrder)
    {
        if (byteOrder == ByteOrder.LITTLE_ENDIAN)
            return (((buf[index] & 0xffL)) | ((buf[index + 1] & 0xffL) << (8 * 1)) | ((buf[index + 2] & 0xffL) << (8 * 2)) | ((buf[index + 3] & 0xffL) << (8 * 3)) | ((buf[index + 4] & 0xffL) << (8 * 4)) | ((buf[index + 5] & 0xffL) << (8 * 5)) | ((buf[index + 6] & 0xffL) << (8 * 6)) | (((long) buf[index + 7]) << (8 * 7)));
        else
            return (((long) buf[index]) << (8 * 7)) | ((buf[index + 1] & 0xffL) << (8 * 6)) | ((buf[index + 2] & 0xffL) << (8 * 5)) | ((buf[index + 3] & 0xffL) << (8 * 4)) | ((buf[index + 4] & 0xffL) << (8 * 3)) | ((buf[index + 5] & 0xffL) << (8 * 2)) | ((buf[index + 6] & 0xffL) << (8 * 1)) | ((buf[index + 7] & 0xffL));
    }

    public static float GlimpseFloat(byte[] buf, int index, ByteOrder byteOrder)
    {
        return Float.intBitsToFloat(GlimpseInt(buf, index, byteOrder));
    }

    public static double GlimpseDouble(byte[] buf, int index, ByteOrder byteOrder)
    {
        return Double.longBitsToDouble(GlimpseLong(buf, index, byteOrder));
    }
    
    // Dispatch is on the exact runtime class of src. A null src returns buf unwritten, and any
    // other type returns null without writing.
    public static byte[] ReplaceThat(byte[] buf, int index, ByteOrder byteOrder, Object src)
    {
        if (src == null)
            return buf;
        Class<?> cls = null;
        if ((cls = src.getClass()) == Byte.class)
        {
            return Replace(buf, index, byteOrder, (Byte) src);
        }
        else if (cls == Character.class)
        {
            return ReplaceChar(buf, index, byteOrder, (Character) src);
        }
        else if (cls == Short.class)
        {
            return ReplaceShort(buf, index, byteOrder, (Short) src);
        }
        else if (cls == Integer.class)
        {
            return ReplaceInt(buf, index, byteOrder, (Integer) src);
        }
        else if (cls == Long.class)
        {
            return ReplaceLong(buf, index, byteOrder, (Long) src);
        }
        else if (cls == Float.class)
        {
            return ReplaceFloat(buf, index, byteOrder, (Float) src);
        }
        else if (cls == Double.class)
        {
            return ReplaceDouble(buf, index, byteOrder, (Double) src);
        }
        return null;
    }
    
    public static byte[] Replace(byte[] buf, int index, ByteOrder byteOrder, byte value)
    {
        buf[index] = value;
        return buf;
    }
    
    // The cast keeps all 16 bits, so GlimpseChar at the same index returns the same char.
    public static byte[] ReplaceChar(byte[] buf, int index, ByteOrder byteOrder, char value)
    {
        return ReplaceShort(buf, index, byteOrder, (short) value);
    }

    // The byte cast keeps only the low 8 bits, dropping the sign bits of the shift; 0x1234 stores
    // 34 12 little-endian and 12 34 big-endian.
    public static byte[] ReplaceShort(byte[] buf, int index, ByteOrder byteOrder, short value)
    {
        if (byteOrder == ByteOrder.LITTLE_ENDIAN)
        {
            buf[index] = (byte) (value);
            buf[index + 1] = (byte) (value >> (8 * 1));
        }
        else
        {
            buf[index + 1] = (byte) (value);
            buf[index] = (byte) (value >> (8 * 1));
        }
        return buf;
    }

    // Byte k from the low end goes to index+k little-endian or index+3-k big-endian, so 0x01020304
    // big-endian fills 01 02 03 04.
    public static byte[] ReplaceInt(byte[] buf, int index, ByteOrder byteOrder, int value)
    {
        if (byteOrder == ByteOrder.LITTLE_ENDIAN)
        {
            buf[index] = (byte) (value);
            buf[index + 1] = (byte) (value >> (8 * 1));
            buf[index + 2] = (byte) (value >> (8 * 2));
            buf[index + 3] = (byte) (value >> (8 * 3));
        }
        else
        {
            buf[index + 3] = (byte) (value);
            buf[index + 2] = (byte) (value >> (8 * 1));
            buf[index + 1] = (byte) (value >> (8 * 2));
            buf[index] = (byte) (value >> (8 * 3));
        }
        return buf;
    }

    public static byte[] ReplaceLong(byte[] buf, int index, ByteOrder byteOrder, long value)
    {
        if (byteOrder == ByteOrder.LITTLE_ENDIAN)
        {
            buf[index] = (byte) (value);
            buf[index + 1] = (byte) (value >> (8 * 1));
            buf[index + 2] = (byte) (value >> (8 * 2));
            buf[index + 3] = (byte) (value >> (8 * 3));
            buf[index + 4] = (byte) (value >> (8 * 4));
            buf[index + 5] = (byte) (value >> (8 * 5));
            buf[index + 6] = (byte) (value >> (8 * 6));
            buf[index + 7] = (byte) (value >> (8 * 7));
        }
        else
        {
            buf[index + 7] = (byte) (value);
            buf[index + 6] = (byte) (value >> (8 * 1));
            buf[index + 5] = (byte) (value >> (8 * 2));
            buf[index + 4] = (byte) (value >> (8 * 3));
            buf[index + 3] = (byte) (value >> (8 * 4));
            buf[index + 2] = (byte) (value >> (8 * 5));
            buf[index + 1] = (byte) (value >> (8 * 6));
            buf[index] = (byte) (value >> (8 * 7));
        }
        return buf;
    }

    // floatToRawIntBits keeps NaN bit patterns as they are, so the exact bits are stored;
    // ReplaceDouble does the same over 64 bits.
    public static byte[] ReplaceFloat(byte[] buf, int index, ByteOrder byteOrder, float value)
    {
        return ReplaceInt(buf, index, byteOrder, Float.floatToRawIntBits(value));
    }

    public static byte[] ReplaceDouble(byte[] buf, int index, ByteOrder byteOrder, double value)
    {
        return ReplaceLong(buf, index, byteOrder, Double.doubleToRawLongBits(value));
    }
}
