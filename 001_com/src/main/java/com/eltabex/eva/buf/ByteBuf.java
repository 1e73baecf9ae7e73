package com.eltabex.eva.buf;

import com.eltabex.eva.anno.DontObfuscate;

import java.io.IOException;

/**
 * Byte buffer for basic types with position, limit and byte order.
 * Get and Put move the position, Glimpse and Replace do not.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface ByteBuf
{
    /**
     * @return the backing byte array
     */
    byte[] Array();

    /**
     * This is the order used by every Get, Put, Glimpse and Replace overload that takes no
     * ByteOrder argument.
     */
    java.nio.ByteOrder Order();
    /**
     * @param order byte order to set
     * @return this ByteBuf with order set
     */
    ByteBuf Order(java.nio.ByteOrder order);

    /**
     * @return a ByteBuf sharing this content, with the same position and limit
     */
    ByteBuf Slice();

    /**
     * @return offset into the backing array
     */
    int ArrayOffset();
    /**
     * @return the capacity
     */
    int Capacity();
    /**
     * @return the position
     */
    int Position();
    /**
     * @return the position relative to the array offset
     */
    int PositionOffset();

    /**
     * @param position newPosition
     * @return this byteBuf
     */
    ByteBuf Position(int position);

    /**
     * @param movePosition to increase position if positive and decrease position if negative
     * @return this byteBuf
     */
    ByteBuf PositionShift(int movePosition);

    /**
     * @return limit
     */
    int Limit();
    /**
     * @param limit new limit
     * @return this buf
     */
    ByteBuf Limit(int limit);

    /**
     * Make position zero and limit equal to capacity
     * @return this buf
     */
    ByteBuf Clear();
    /**
     * Make limit set to position, and position set to zero
     * @return this buf
     */
    ByteBuf Flip();
    /**
     * @return this buf
     */
    ByteBuf Compact();
    /**
     * Set position to zero, not modifying content
     * @return this buf
     */
    ByteBuf Rewind();
    
    /**
     * @return whether there are bytes between position and limit
     */
    boolean HasRemaining();
    /**
     * @return limit minus position
     */
    int Remaining();

    ByteBuf PositionItToRemain(int capacity);
    ByteBuf LimitItToRemain(int capacity);

    // ========================================================================================================
    
    /**
     * @return one byte
     */
    byte Get();
    /**
     * @return short value
     */
    short GetShort();
    /**
     * @return char value
     */
    char GetChar();
    /**
     * @return int value
     */
    int GetInt();
    /**
     * @return long value
     */
    long GetLong();
    /**
     * @return float value
     */
    float GetFloat();
    /**
     * @return double value
     */
    double GetDouble();
    /**
     * @param buffer destination to put into
     * @return this buf
     */
    ByteBuf Get(java.nio.ByteBuffer buffer);
    /**
     * @param buffer destination to absorb content
     * @param offset start of buffer
     * @param length number of bytes
     * @return this buf
     */
    ByteBuf Get(byte[] buffer, int offset, int length);
    /**
     * @param buffer to be filled entirely
     * @return this buf
     */
    ByteBuf Get(byte[] buffer);
    /**
     * @param out output stream to get content
     * @return this buf
     * @throws IOException if writing fails
     */
    ByteBuf Get(java.io.OutputStream out) throws IOException;
    
    // ========================================================================================================
    
    /**
     * @param one byte to be put
     * @return this buf
     */
    ByteBuf Put(byte one);
    /**
     * @param one char to be put
     * @return this buf
     */
    ByteBuf PutChar(char one);
    /**
     * @param one short value to be put
     * @return this buf
     */
    ByteBuf PutShort(short one);
    /**
     * @param one int to be put
     * @return this buf
     */
    ByteBuf PutInt(int one);
    /**
     * @param one long value to be put
     * @return this buf
     */
    ByteBuf PutLong(long one);
    /**
     * @param one float value to be put
     * @return this buf
     */
    ByteBuf PutFloat(float one);
    /**
     * @param one double value to be put
     * @return this buf
     */
    ByteBuf PutDouble(double one);
    
    /**
     * @param bufs byteBuf to be absorbed
     * @return this ByteBuf after content absorbed
     */
    ByteBuf Put(ByteBuf bufs);
    /**
     * @param buffer NIO buffer to be absorbed
     * @return this ByteBuf after content absorbed
     */
    ByteBuf Put(java.nio.ByteBuffer buffer);
    /**
     * @param buffer of byte array
     * @param offset to start copy
     * @param length number of bytes
     * @return this buf
     */
    ByteBuf Put(byte[] buffer, int offset, int length);
    /**
     * @param one put byte array
     * @return this buf
     */
    ByteBuf Put(byte[] one);
    /**
     * @param in to be absorbed
     * @return this buf
     * @throws IOException if reading fails
     */
    ByteBuf Put(java.io.InputStream in) throws IOException;
    
    // ========================================================================================================

    /**
     * @return one byte
     */
    byte Glimpse();
    /**
     * @return short value
     */
    short GlimpseShort();
    /**
     * @return char value
     */
    char GlimpseChar();
    /**
     * @return int value
     */
    int GlimpseInt();
    /**
     * @return long value
     */
    long GlimpseLong();
    /**
     * @return float value
     */
    float GlimpseFloat();
    /**
     * @return double value
     */
    double GlimpseDouble();

    /**
     * @param buffer get this value into this byte buffer
     * @return this buf
     */
    ByteBuf Glimpse(java.nio.ByteBuffer buffer);
    /**
     * @param buffer byte array to absorb content
     * @param offset start absorb from
     * @param length length limit
     * @return this buf
     */
    ByteBuf Glimpse(byte[] buffer, int offset, int length);
    /**
     * @param buffer array to be filled
     * @return this buf
     */
    ByteBuf Glimpse(byte[] buffer);
    /**
     * @param out output stream to get out
     * @return this buf
     * @throws IOException if writing fails
     */
    ByteBuf Glimpse(java.io.OutputStream out) throws IOException;

    /**
     * @param index to glimpse one byte located by this index
     * @return one byte located by index
     */
    byte Glimpse(int index);

    /**
     * @param index to glimpse at
     * @return short located by index
     */
    short GlimpseShort(int index);

    /**
     * @param index to glimpse at
     * @return char located by index
     */
    char GlimpseChar(int index);
    /**
     * @param index to glimpse at
     * @return int located by index
     */
    int GlimpseInt(int index);
    /**
     * @param index to glimpse at
     * @return long located by index
     */
    long GlimpseLong(int index);

    /**
     * @param index to glimpse at
     * @return float located by index
     */
    float GlimpseFloat(int index);
    /**
     * @param index to get this one
     * @return Double value
     */
    double GlimpseDouble(int index);

    /**
     * @param index to read data from
     * @param buffer to return data by index to given buffer
     * @return this buf
     */
    ByteBuf Glimpse(int index, java.nio.ByteBuffer buffer);
    /**
     * @param index to start reading from
     * @param buffer to be placed in
     * @param offset of given buffer
     * @param length of given buffer 
     * @return this buf
     */
    ByteBuf Glimpse(int index, byte[] buffer, int offset, int length);
    /**
     * @param index to get value into buffer
     * @param buffer to be filled
     * @return this buf
     */
    ByteBuf Glimpse(int index, byte[] buffer);
    /**
     * @param index to write from
     * @param out output stream to write to
     * @return this buf
     * @throws IOException if writing fails
     */
    ByteBuf Glimpse(int index, java.io.OutputStream out) throws IOException;

    // ========================================================================================================
    /**
     * @param one byte to be set at current position
     * @return this buf
     */
    ByteBuf Replace(byte one);
    /**
     * @param one char to be set to this ByteBuf at current position
     * @return this buf
     */
    ByteBuf ReplaceChar(char one);
    /**
     * @param one short to be set to this ByteBuf at current position
     * @return this buf
     */
    ByteBuf ReplaceShort(short one);
    /**
     * @param one int to be set to this ByteBuf at current position
     * @return this buf
     */
    ByteBuf ReplaceInt(int one);
    /**
     * @param one long to be set to this ByteBuf at current position
     * @return this buf
     */
    ByteBuf ReplaceLong(long one);
    /**@param one float to be set to this ByteBuf at current position
     * @return this buf
     */
    ByteBuf ReplaceFloat(float one);
    /**@param one double to be set to this ByteBuf at current position
     * @return this buf
     */
    ByteBuf ReplaceDouble(double one);

    /**@param one byte buffer to be set to this ByteBuf at current position
     * @return this buf
     */
    ByteBuf Replace(ByteBuf one);
    /**
     * @param one buffer to be set at current position 
     * @return this buf
     */
    ByteBuf Replace(java.nio.ByteBuffer one);
    /**
     * @param one byte array which to be put to the ByteBuf 
     * @param offset of the byte array to put 
     * @param length of the byte array to put
     * @return this buf
     */
    ByteBuf Replace(byte[] one, int offset, int length);

    /**
     * @param one to be put at current position
     * @return this buf
     */
    ByteBuf Replace(byte[] one);
    /**
     * @param in to put into this ByteBuf
     * @return this buf
     * @throws IOException if reading fails
     */
    ByteBuf Replace(java.io.InputStream in) throws IOException;
    
    // ========================================================================================================
    
    /**
     * @param index at which to set data
     * @param one byte to be set
     * @return this buf
     */
    ByteBuf Replace(int index, byte one);
    /**@param index to set char
     * @param one to be set into this ByteBuf
     * @return this buf
     */
    ByteBuf ReplaceChar(int index, char one);
    
    /**@param index to set short
     * @param one to be set into this ByteBuf
     * @return this buf
     */
    ByteBuf ReplaceShort(int index, short one);
    /**@param index to set int
     * @param one to set into ByteBuf
     * @return this buf
     */
    ByteBuf ReplaceInt(int index, int one);
    /**
     * @param index to set this long
     * @param one to set into this ByteBuf
     * @return this buf
     */
    ByteBuf ReplaceLong(int index, long one);
    /**
     * @param index to set this float
     * @param one to set into this ByteBuf
     * @return this buf
     */
    ByteBuf ReplaceFloat(int index, float one);
    /**
     * @param index to set this double
     * @param one to set into this ByteBuf
     * @return this buf
     */
    ByteBuf ReplaceDouble(int index, double one);

    /**
     * @param index to set this ByteBuf
     * @param one to be put into this ByteBuf
     * @return this buf
     */
    ByteBuf Replace(int index, ByteBuf one);
    /**
     * @param index to set buffer
     * @param one to be put into this ByteBuf
     * @return this buf
     */
    ByteBuf Replace(int index, java.nio.ByteBuffer one);
    
    /**
     * @param index to set byte array
     * @param one byte array to be put into this ByteBuf
     * @param offset for the byte array
     * @param length for the byte array length
     * @return this buf
     */
    ByteBuf Replace(int index, byte[] one, int offset, int length);

    /**
     * @param index to set byte array
     * @param one byte array to be put into this ByteBuf 
     * @return this buf
     */
    ByteBuf Replace(int index, byte[] one);
    /**
     * @param index to set content from input stream
     * @param in to get content from
     * @return this byteBuf
     * @throws IOException if reading fails
     */
    ByteBuf Replace(int index, java.io.InputStream in) throws IOException;

    
    /* byte order variants of Get and Put
    ====================================================================*/
    
    short GetShort(java.nio.ByteOrder bo);
    /**
     * These overloads move the position like the plain Get and Put. The bo argument sets the order
     * for this one call in place of Order().
     */
    char GetChar(java.nio.ByteOrder bo);
    int GetInt(java.nio.ByteOrder bo);
    long GetLong(java.nio.ByteOrder bo);
    float GetFloat(java.nio.ByteOrder bo);
    double GetDouble(java.nio.ByteOrder bo);
    /**
     * The value is written in the order bo gives, and the position advances by the size of the
     * value, as with the plain Put.
     */
    ByteBuf PutChar(char c, java.nio.ByteOrder bo);
    ByteBuf PutShort(short s, java.nio.ByteOrder bo);
    ByteBuf PutInt(int i, java.nio.ByteOrder bo);
    ByteBuf PutLong(long l, java.nio.ByteOrder bo);
    ByteBuf PutFloat(float f, java.nio.ByteOrder bo);
    ByteBuf PutDouble(double d, java.nio.ByteOrder bo);

    /* byte order variants of Glimpse
    ====================================================================*/
    
    /**
     * @param byteOrder byte order specified
     * @return short from this ByteBuf
     */
    short GlimpseShort(java.nio.ByteOrder byteOrder);
    /**
     * @param byteOrder big or little endian
     * @return char without moving position
     */
    char GlimpseChar(java.nio.ByteOrder byteOrder);
    /**
     * @param byteOrder order specified
     * @return int value
     */
    int GlimpseInt(java.nio.ByteOrder byteOrder);
    /**
     * @param byteOrder order specified
     * @return long value
     */
    long GlimpseLong(java.nio.ByteOrder byteOrder);
    /**
     * @param byteOrder order specified
     * @return float value
     */
    float GlimpseFloat(java.nio.ByteOrder byteOrder);
    /**
     * @param byteOrder byte Order provided
     * @return double from ByteBuf
     */
    double GlimpseDouble(java.nio.ByteOrder byteOrder);

    /**
     * The index is absolute and the position does not move, so these mix freely with sequential
     * Get and Put calls.
     */
    short GlimpseShort(int index, java.nio.ByteOrder byteOrder);
    char GlimpseChar(int index, java.nio.ByteOrder byteOrder);
    int GlimpseInt(int index, java.nio.ByteOrder byteOrder);
    long GlimpseLong(int index, java.nio.ByteOrder byteOrder);
    float GlimpseFloat(int index, java.nio.ByteOrder byteOrder);
    double GlimpseDouble(int index, java.nio.ByteOrder byteOrder);

    /* byte order variants of Replace
    ---------------------------------------------------------------------------------------
    */
    ByteBuf ReplaceChar(char one, java.nio.ByteOrder byteOrder);

    /**
     * @param one short to be set
     * @param byteOrder byte order set
     * @return this buf
     */
    ByteBuf ReplaceShort(short one, java.nio.ByteOrder byteOrder);
    /**
     * @param one int to set
     * @param byteOrder order specified  
     * @return this buf
     */
    ByteBuf ReplaceInt(int one, java.nio.ByteOrder byteOrder);
    /**
     * @param one long to set 
     * @param byteOrder byte order specified
     * @return this buf
     */
    ByteBuf ReplaceLong(long one, java.nio.ByteOrder byteOrder);
    /**
     * @param one float set
     * @param byteOrder byte order specified
     * @return this buf
     */
    ByteBuf ReplaceFloat(float one, java.nio.ByteOrder byteOrder);
    /**
     * @param one double to get set into ByteBuf
     * @param byteOrder order requested
     * @return this buf
     */
    ByteBuf ReplaceDouble(double one, java.nio.ByteOrder byteOrder);

    /**
     * @param index start index
     * @param one char to set
     * @param byteOrder byte order specified
     * @return this buf
     */
    ByteBuf ReplaceChar(int index, char one, java.nio.ByteOrder byteOrder);

    /**
     * @param index to set from
     * @param one short to set to byteBuf
     * @param byteOrder byte order specified
     * @return this buf
     */
    ByteBuf ReplaceShort(int index, short one, java.nio.ByteOrder byteOrder);

    /**
     * @param index to set at
     * @param one int to set at start index
     * @param byteOrder byte order requested
     * @return this buf
     */
    ByteBuf ReplaceInt(int index, int one, java.nio.ByteOrder byteOrder);
    /**
     * @param index to set from
     * @param one long to set
     * @param byteOrder byte order specified
     * @return this buf
     */
    ByteBuf ReplaceLong(int index, long one, java.nio.ByteOrder byteOrder);
    /**
     * @param index start index of this ByteBuf to set float
     * @param one float to set into by index
     * @param byteOrder byte order specified
     * @return this buf
     */
    ByteBuf ReplaceFloat(int index, float one, java.nio.ByteOrder byteOrder);
    /**
     * @param index to replace double at
     * @param one double to set at index
     * @param byteOrder byte order specified
     * @return this buf
     */
    ByteBuf ReplaceDouble(int index, double one, java.nio.ByteOrder byteOrder);

    java.nio.ByteBuffer toByteBuffer();
}
