package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * An indexed record whose fields the in-memory filters test and whose values the stores
 * read and write by slot index.
 *
 * @param <T> type of the definition the record belongs to
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface Tester<T> {

    byte getByteField(int index);
    char getCharField(int index);
    short getShortField(int index);
    int getIntField(int index);
    long getLongField(int index);
    float getFloatField(int index);
    double getDoubleField(int index);
    Object getObject(int index);
    String getString(int index);
    Object getDimension(int index);

    void setByteField(int index, byte data);
    void setCharField(int index, char data);
    void setShortField(int index, short data);
    void setIntField(int index, int data);
    void setLongField(int index, long data);
    void setFloatField(int index, float data);
    void setDoubleField(int index, double data);
    void setString(int index, String data);
    void setDimension(int index, Object obj);
    void setFromWrapper(int index, Object object);
}
