/*
 * Keeps one bean's property values in twelve arrays, one per value kind, and serves them through
 * typed get and set methods addressed by a kind-specific index. Each accessor first looks that
 * index up in the inherited schema `properties` with getAtSubIndex and the matching TypeHint. When
 * the property's getter or setter is concrete, the value comes from or goes to the inherited
 * `source` object through SuperAccessorUtil, and the array slot is left untouched. Otherwise the
 * array slot is the storage. copyDeep and copyShallow build new stores over the same schema, and
 * $deepCopy and $shallowCopy delegate to them.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.AbstractBeanStoreInf;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.util.Copyable;
import com.eltabex.eva.util.TypeHint;

import java.util.Date;

/**
 * T only types the schema and the copies; the stored values do not depend on it.
 */
@Obfuscate(value = Obfuscate.Reason.IMP)
public final class ArrayBeanStore<T> extends AbstractBeanStoreInf {

    /**
     * Each array holds one value kind. Its slot i backs the schema entry found at sub-index i for
     * the matching TypeHint, so intValues[2] backs the INT entry at sub-index 2.
     */
    final private boolean[] boolValues;
    final private byte[] bytes;
    final private char[] charValues;
    final private short[] shortValues;
    final private int[] intValues;
    final private long[] longValues;
    final private float[] floatValues;
    final private double[] doubleValues;
    final private String[] strValues;
    /**
     * Inner arrays may be null; copyDeep keeps a null entry as null and clones the rest.
     */
    final private byte[][] byteArrayValues;
    final private Date[] dateValues;
    /**
     * Entries may be of any type; copyDeep copies only the Copyable ones.
     */
    final private Object[] objValues;


    /**
     * Keeps the given arrays themselves, not copies, so the caller and this store share them. A
     * setter that falls back to an array writes into the caller's array.
     */
    public ArrayBeanStore(final PropertyList<T, ? extends PropertyInfo<?>> schema,
                          final boolean[] b,
                          final byte[] bb,
                          final char[] cc,
                          final short[] ss,
                          final int[] ii,
                          final long[] ll,
                          final float[] ff,
                          final double[] dd,
                          final String[] str,
                          final byte[][] barr,
                          final Date[] date,
                          final Object[] objs) {
        super(schema);
        this.boolValues = b;
        this.bytes = bb;
        this.charValues = cc;
        this.shortValues = ss;
        this.intValues = ii;
        this.longValues = ll;
        this.floatValues = ff;
        this.doubleValues = dd;
        this.strValues = str;
        this.byteArrayValues = barr;
        this.dateValues = date;
        this.objValues = objs;
    }

    /**
     * Primitive and String arrays get new arrays of their own, and so do the inner byte[] arrays.
     * A Date or object is replaced by its $deepCopy() when it implements Copyable; any other Date
     * is cloned, and any other object, including null, is shared as is.
     */
    public ArrayBeanStore<T> copyDeep() {
        // Object entries are handled first. A Copyable entry is replaced by its own $deepCopy()
        // result; any other entry, null included, is kept as the same reference.
        final int len3 = objValues.length;
        final Object[] objCopy = new Object[len3];
        for (int i = 0; i < len3; i++) {
            final Object o = objValues[i];
            objCopy[i] = (o instanceof Copyable) ? (Object) ((Copyable) o).$deepCopy() : o;
        }
        final int len4 = dateValues.length;
        final Date[] dateCopy = new Date[len4];
        for (int i = 0; i < len4; i++) {
            final Date d = dateValues[i];
            // The Copyable test runs before clone(), so a Date subclass that implements Copyable
            // makes its own copy. A null Date stays null instead of reaching clone().
            dateCopy[i] = (d instanceof Copyable) ? (Date) ((Copyable) d).$deepCopy() : d == null ? null : (Date) d.clone();
        }
        // Only the outer array is allocated here; each inner array is cloned in the loop, so later
        // byte changes in the original do not show in the copy.
        final byte[][] bytesCopy = new byte[byteArrayValues.length][];
        for (int i = 0; i < bytesCopy.length; i++) {
            bytesCopy[i] = byteArrayValues[i] == null ? null : byteArrayValues[i].clone();
        }
        // The schema is passed along, not copied, so both stores share it. The primitive and
        // String arrays need only clone(), because their elements are values or immutable strings.
        return new ArrayBeanStore<T>(properties,
                boolValues.clone(),
                bytes.clone(),
                charValues.clone(),
                shortValues.clone(),
                intValues.clone(),
                longValues.clone(),
                floatValues.clone(),
                doubleValues.clone(),
                strValues.clone(),
                bytesCopy,
                dateCopy,
                objCopy);
    }

    /**
     * Every array is new, so a later set on one store leaves the other's slots alone. Elements are
     * shared, though: a byte[], Date or object reached through the copy is the same instance as in
     * the original, and a change to its contents shows in both.
     */
    public ArrayBeanStore<T> copyShallow() {
        return new ArrayBeanStore<T>(properties,
                boolValues.clone(),
                bytes.clone(),
                charValues.clone(),
                shortValues.clone(),
                intValues.clone(),
                longValues.clone(),
                floatValues.clone(),
                doubleValues.clone(),
                strValues.clone(),
                byteArrayValues.clone(),
                dateValues.clone(),
                objValues.clone());
    }

    /**
     * Each count method returns the length of its array, whatever the schema holds; a store built
     * with an int[3] reports ints() as 3.
     */
    @Override
    public int bools() {
        return boolValues.length;
    }

    @Override
    public int bytes() {
        return bytes.length;
    }

    @Override
    public int chars() {
        return charValues.length;
    }

    @Override
    public int shorts() {
        return shortValues.length;
    }

    @Override
    public int doubles() {
        return doubleValues.length;
    }

    @Override
    public int floats() {
        return floatValues.length;
    }

    @Override
    public int ints() {
        return intValues.length;
    }

    @Override
    public int longs() {
        return longValues.length;
    }

    @Override
    public int strs() {
        return strValues.length;
    }

    @Override
    public int bytess() {
        return byteArrayValues.length;
    }

    @Override
    public int dates() {
        return dateValues.length;
    }

    @Override
    public int objs() {
        return objValues.length;
    }

    @Override
    public boolean getBool(final int index) {
        // One index serves twice: it picks the schema entry among the BOOLEAN properties and it
        // addresses boolValues. An entry that is not a Property throws ClassCastException here.
        Property property = (Property) properties.getAtSubIndex(TypeHint.BOOLEAN, index);
        // With a concrete getter the read goes to source and the array slot is ignored. If the
        // accessor returns null, unboxing it throws NullPointerException.
        if (GeneratorUtil.isConcrete(property.getGetter())) {
            return ((Boolean) SuperAccessorUtil.getValue(source, property));
        }
        return boolValues[index];
    }

    @Override
    public byte getByte(final int index) {
        Property property = (Property) properties.getAtSubIndex(TypeHint.BYTE, index);
        if (GeneratorUtil.isConcrete(property.getGetter())) {
            return (byte) ((Byte) SuperAccessorUtil.getValue(source, property));
        }
        return bytes[index];
    }

    @Override
    public char getChar(final int index) {
        Property property = (Property) properties.getAtSubIndex(TypeHint.CHAR, index);
        if (GeneratorUtil.isConcrete(property.getGetter())) {
            return ((Character) SuperAccessorUtil.getValue(source, property));
        }
        return charValues[index];
    }

    @Override
    public short getShort(final int index) {
        Property property = (Property) properties.getAtSubIndex(TypeHint.SHORT, index);
        if (GeneratorUtil.isConcrete(property.getGetter())) {
            return ((Short) SuperAccessorUtil.getValue(source, property));
        }
        return shortValues[index];
    }

    @Override
    public double getDouble(final int index) {
        Property property = (Property) properties.getAtSubIndex(TypeHint.DOUBLE, index);
        if (GeneratorUtil.isConcrete(property.getGetter())) {
            return ((Double) SuperAccessorUtil.getValue(source, property));
        }
        return doubleValues[index];
    }

    @Override
    public float getFloat(final int index) {
        Property property = (Property) properties.getAtSubIndex(TypeHint.FLOAT, index);
        if (GeneratorUtil.isConcrete(property.getGetter())) {
            return ((Float) SuperAccessorUtil.getValue(source, property));
        }
        return floatValues[index];
    }

    @Override
    public int getInt(final int index) {
        Property property = (Property) properties.getAtSubIndex(TypeHint.INT, index);
        if (GeneratorUtil.isConcrete(property.getGetter())) {
            return ((Integer) SuperAccessorUtil.getValue(source, property));
        }
        return intValues[index];
    }

    @Override
    public long getLong(final int index) {
        Property property = (Property) properties.getAtSubIndex(TypeHint.LONG, index);
        if (GeneratorUtil.isConcrete(property.getGetter())) {
            return ((Long) SuperAccessorUtil.getValue(source, property));
        }
        return longValues[index];
    }

    @Override
    public String getStr(final int index) {
        Property property = (Property) properties.getAtSubIndex(TypeHint.STR, index);
        if (GeneratorUtil.isConcrete(property.getGetter())) {
            // Reference kinds return the accessor's result as it is, null included.
            return ((String) SuperAccessorUtil.getValue(source, property));
        }
        return strValues[index];
    }

    @Override
    public byte[] getBytes(final int index) {
        Property property = (Property) properties.getAtSubIndex(TypeHint.BYTES, index);
        if (GeneratorUtil.isConcrete(property.getGetter())) {
            return ((byte[]) SuperAccessorUtil.getValue(source, property));
        }
        return byteArrayValues[index];
    }

    @Override
    public Date getDate(final int index) {
        Property property = (Property) properties.getAtSubIndex(TypeHint.DATE, index);
        if (GeneratorUtil.isConcrete(property.getGetter())) {
            return ((Date) SuperAccessorUtil.getValue(source, property));
        }
        return dateValues[index];
    }

    @Override
    public Object getObj(final int index) {
        Property property = (Property) properties.getAtSubIndex(TypeHint.OBJECT, index);
        if (GeneratorUtil.isConcrete(property.getGetter())) {
            // Nothing is cast here, so any value the accessor returns is passed through.
            return (SuperAccessorUtil.getValue(source, property));
        }
        return objValues[index];
    }

    @Override
    public void setBool(final int index, final boolean v) {
        Property property = (Property) properties.getAtSubIndex(TypeHint.BOOLEAN, index);
        // Writes test the setter, not the getter. A property with a concrete getter but no
        // concrete setter therefore stores its value in the array, while reads go to source.
        if (GeneratorUtil.isConcrete(property.getSetter())) {
            // The primitive is boxed because setValue takes an object; the early return leaves the
            // array slot unchanged.
            SuperAccessorUtil.setValue(source, property, Boolean.valueOf(v));
            return;
        }
        // Fallback storage: setBool(1, true) with a non-concrete setter sets boolValues[1], and
        // getBool(1) returns it only while the getter is also non-concrete.
        boolValues[index] = v;
    }

    @Override
    public void setByte(final int index, final byte v) {
        Property property = (Property) properties.getAtSubIndex(TypeHint.BYTE, index);
        if (GeneratorUtil.isConcrete(property.getSetter())) {
            SuperAccessorUtil.setValue(source, property, Byte.valueOf(v));
            return;
        }
        bytes[index] = v;
    }

    @Override
    public void setChar(final int index, final char v) {
        Property property = (Property) properties.getAtSubIndex(TypeHint.CHAR, index);
        if (GeneratorUtil.isConcrete(property.getSetter())) {
            SuperAccessorUtil.setValue(source, property, Character.valueOf(v));
            return;
        }
        charValues[index] = v;
    }

    @Override
    public void setShort(final int index, final short v) {
        Property property = (Property) properties.getAtSubIndex(TypeHint.SHORT, index);
        if (GeneratorUtil.isConcrete(property.getSetter())) {
            SuperAccessorUtil.setValue(source, property, Short.valueOf(v));
            return;
        }
        shortValues[index] = v;
    }

    @Override
    public void setDouble(final int index, final double v) {
        Property property = (Property) properties.getAtSubIndex(TypeHint.DOUBLE, index);
        if (GeneratorUtil.isConcrete(property.getSetter())) {
            SuperAccessorUtil.setValue(source, property, Double.valueOf(v));
            return;
        }
        doubleValues[index] = v;
    }

    @Override
    public void setFloat(final int index, final float v) {
        Property property = (Property) properties.getAtSubIndex(TypeHint.FLOAT, index);
        if (GeneratorUtil.isConcrete(property.getSetter())) {
            SuperAccessorUtil.setValue(source, property, Float.valueOf(v));
            return;
        }
        floatValues[index] = v;
    }

    @Override
    public void setInt(final int index, final int v) {
        Property property = (Property) properties.getAtSubIndex(TypeHint.INT, index);
        if (GeneratorUtil.isConcrete(property.getSetter())) {
            SuperAccessorUtil.setValue(source, property, Integer.valueOf(v));
            return;
        }
        intValues[index] = v;
    }

    @Override
    public void setLong(final int index, final long v) {
        Property property = (Property) properties.getAtSubIndex(TypeHint.LONG, index);
        if (GeneratorUtil.isConcrete(property.getSetter())) {
            SuperAccessorUtil.setValue(source, property, Long.valueOf(v));
            return;
        }
        longValues[index] = v;
    }

    @Override
    public void setStr(final int index, final String v) {
        Property property = (Property) properties.getAtSubIndex(TypeHint.STR, index);
        if (GeneratorUtil.isConcrete(property.getSetter())) {
            SuperAccessorUtil.setValue(source, property, v);
            return;
        }
        strValues[index] = v;
    }

    @Override
    public void setBytes(final int index, final byte[] v) {
        Property property = (Property) properties.getAtSubIndex(TypeHint.BYTES, index);
        if (GeneratorUtil.isConcrete(property.getSetter())) {
            SuperAccessorUtil.setValue(source, property, v);
            return;
        }
        // The given array itself is stored, not a copy, so later changes by the caller show
        // through the store.
        byteArrayValues[index] = v;
    }

    @Override
    public void setDate(final int index, final Date v) {
        Property property = (Property) properties.getAtSubIndex(TypeHint.DATE, index);
        if (GeneratorUtil.isConcrete(property.getSetter())) {
            SuperAccessorUtil.setValue(source, property, v);
            return;
        }
        dateValues[index] = v;
    }

    @Override
    public void setObj(final int index, final Object v) {
        Property property = (Property) properties.getAtSubIndex(TypeHint.OBJECT, index);
        if (GeneratorUtil.isConcrete(property.getSetter())) {
            SuperAccessorUtil.setValue(source, property, v);
            return;
        }
        objValues[index] = v;
    }

    /**
     * Returns copyDeep's result typed as Object; callers that need an ArrayBeanStore<T> can call
     * copyDeep directly.
     */
    @Override
    public Object $deepCopy() {
        return copyDeep();
    }

    /**
     * Same as $deepCopy, but delegates to copyShallow.
     */
    @Override
    public Object $shallowCopy() {
        return copyShallow();
    }
}
