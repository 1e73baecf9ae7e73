package com.eltabex.eva.bitstruct;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.ThreadSafe;

@DontObfuscate
@ThreadSafe(true)
public interface BitsEncoding
{
    /**
     * Called for every signed integer encoding operation.
     * 
     * @param bits value of current int at bits
     * @param bitsLength value of current encode/decode at bits
     * @return the encoded value
     */
    int encodeInt(int bits, int bitsLength);
    /**
     * Called for every signed integer decoding operation.
     * 
     * @param bits value of current int at bits
     * @param bitsLength value of current encode/decode at bits
     * @return the decoded value
     */
    int decodeInt(int bits, int bitsLength);
    /**
     * Called for every signed long encoding operation.
     * 
     * @param bits value of current long at bits
     * @param bitsLength value of current encode/decode at bits
     * @return the encoded value
     */
    long encodeLong(long bits, int bitsLength);
    
    /**
     * Called for every signed long decoding operation.
     * 
     * @param bits value of current long at bits
     * @param bitsLength value of current encode/decode at bits
     * @return the decoded value
     */
    long decodeLong(long bits, int bitsLength);
}
