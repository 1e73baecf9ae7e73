/*
 * Reads a value from a bean through one getter per type: the primitive types, String, byte[], Date
 * and Object, in addition to Retriever's own contract.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.sort.Retriever;

import java.util.Date;

@Obfuscate(Obfuscate.Reason.IMP)
public interface TypedRetriever<T> extends Retriever<T> {

    boolean getBoolean(T bean);

    byte getByte(T bean);

    char getChar(T bean);

    short getShort(T bean);

    int getInt(T bean);

    long getLong(T bean);

    float getFloat(T bean);

    double getDouble(T bean);

    String getString(T bean);

    byte[] getBytes(T bean);

    Date getDate(T bean);

    Object getObject(T bean);
}
