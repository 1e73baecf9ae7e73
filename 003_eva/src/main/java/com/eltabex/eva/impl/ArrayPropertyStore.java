/*
 * Holds a bean's property values in one array per value kind (boolean, byte, char, short, int,
 * long, float, double, String, byte[], Date, Object) and serves typed reads and writes by an index
 * within each kind. Every getter and setter first asks the inherited properties descriptor for the
 * property of that kind at that index. When that property's accessor method is concrete, the value
 * goes to or from the inherited source object through SuperAccessorUtil; otherwise the matching
 * array slot is used. The length methods report how many slots each kind has, and both copy
 * methods build a new store that shares the same properties descriptor.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.util.Copyable;
import com.eltabex.eva.util.TypeHint;

import java.lang.reflect.Method;
import java.util.Date;

@Obfuscate(Obfuscate.Reason.IMP)
public class ArrayPropertyStore<T> extends KeyedBeanStore {

    /**
     * One array per value kind; each array's length is the number of properties of that kind, and
     * the position in it is the same index the getters and setters pass to getAtSubIndex, so array
     * order must match the descriptor's per-kind order.
     */
    private final boolean[] bools;
    private final byte[] bytes;
    private final char[] chars;
    private final short[] shorts;
    private final int[] ints;
    private final long[] longs;
    private final float[] floats;
    private final double[] doubles;
    private final String[] strs;
    /**
     * Each element is itself an array, so cloning this outer array in either copy method leaves
     * the inner byte arrays shared between the copies.
     */
    private final byte[][] bytess;
    private final Date[] dates;
    /**
     * Values of any other type; deepCopy replaces each element that implements Copyable with its
     * own deep copy and shares the rest.
     */
    private final Object[] objs;

    /**
     * Keeps the given arrays as they are, without copying, so the caller and this store see the
     * same slots; none may be null, because the length methods and both copy methods read each
     * array's length or clone it.
     */
    public ArrayPropertyStore(WithKeyProperties<T, ? extends WithKeyProperty<?>> boundProps,
            boolean[] bools,
            byte[] bytes,
            char[] chars,
            short[] shorts,
            int[] ints,
            long[] longs,
            float[] floats,
            double[] doubles,
            String[] strs,
            byte[][] bytess,
            Date[] dates,
            Object[] objs) {
        super(boundProps);
        this.bools = bools;
        this.bytes = bytes;
        this.chars = chars;
        this.shorts = shorts;
        this.ints = ints;
        this.longs = longs;
        this.floats = floats;
        this.doubles = doubles;
        this.strs = strs;
        this.bytess = bytess;
        this.dates = dates;
        this.objs = objs;
    }

    /**
     * Object-typed entry point for the copy contract, returning the typed deepCopy result.
     */
    @Override
    public Object $deepCopy() {
        return deepCopy();
    }

    /**
     * Builds a store whose slots are independent of this one: primitive and String arrays are
     * cloned, which copies their values (Strings cannot change, so sharing their references keeps
     * the copies apart), while Date and Object elements are deep-copied only when they implement
     * Copyable.
     */
    public ArrayPropertyStore<T> deepCopy() {
        final int objsLength = this.objs.length;
        final Object[] objs = new Object[objsLength];

        // For example, an objs of [copyableBean, "x", null] becomes [copyableBean.$deepCopy(),
        // "x", null]: the String is shared because it is not Copyable, and null fails the
        // instanceof test and stays null.
        for (int i = 0; i < objsLength; ++i) {
            final Object obj = this.objs[i];
            objs[i] = obj instanceof Copyable ? ((Copyable) obj).$deepCopy() : obj;
        }
        final int datesLength = this.dates.length;
        final Date[] dates = new Date[datesLength];

        // Dates follow the same rule; a plain java.util.Date is not Copyable, so it is shared by
        // reference unless it is a subclass implementing Copyable, whose $deepCopy must then
        // return a Date or the cast throws ClassCastException.
        for (int i = 0; i < datesLength; ++i) {
            final Date date = this.dates[i];
            dates[i] = date instanceof Copyable ? (Date) ((Copyable) date).$deepCopy() : date;
        }

        // The cast adapts the inherited descriptor to the constructor's parameter type; the copy
        // receives the same descriptor instance, not a new one.
        return new ArrayPropertyStore<T>((WithKeyProperties<T, WithKeyProperty<?>>) properties,
                this.bools.clone(),
                this.bytes.clone(),
                this.chars.clone(),
                this.shorts.clone(),
                this.ints.clone(),
                this.longs.clone(),
                this.floats.clone(),
                this.doubles.clone(),
                this.strs.clone(),
                this.bytess.clone(),
                dates,
                objs);
    }

    /**
     * Object-typed entry point for the copy contract, returning the typed shallowCopy result.
     */
    @Override
    public Object $shallowCopy() {
        return shallowCopy();
    }

    /**
     * Clones every outer array, so writing a slot in the copy leaves the original's slot
     * unchanged, but any object element (String, byte[], Date or Object) is the same instance in
     * both stores.
     */
    public ArrayPropertyStore<T> shallowCopy() {
        return new ArrayPropertyStore<T>((WithKeyProperties<T, WithKeyProperty<?>>) properties,
                this.bools.clone(),
                this.bytes.clone(),
                this.chars.clone(),
                this.shorts.clone(),
                this.ints.clone(),
                this.longs.clone(),
                this.floats.clone(),
                this.doubles.clone(),
                this.strs.clone(),
                this.bytess.clone(),
                this.dates.clone(),
                this.objs.clone());
    }

    /**
     * Slot counts per kind are the array lengths fixed at construction; nothing in this class
     * resizes the arrays.
     */
    @Override
    public int bools() {
        return this.bools.length;
    }

    @Override
    public int bytes() {
        return this.bytes.length;
    }

    @Override
    public int chars() {
        return this.chars.length;
    }

    @Override
    public int shorts() {
        return this.shorts.length;
    }

    @Override
    public int doubles() {
        return this.doubles.length;
    }

    @Override
    public int floats() {
        return this.floats.length;
    }

    @Override
    public int ints() {
        return this.ints.length;
    }

    @Override
    public int longs() {
        return this.longs.length;
    }

    @Override
    public int strs() {
        return this.strs.length;
    }

    /**
     * Counts the byte-array properties, not the total bytes held in them.
     */
    @Override
    public int bytess() {
        return this.bytess.length;
    }

    @Override
    public int dates() {
        return this.dates.length;
    }

    @Override
    public int objs() {
        return this.objs.length;
    }

    /**
     * Reads the boolean at the given per-kind index; when the property's getter is concrete the
     * value comes from the source object and the array slot is ignored, and the accessor must then
     * return a non-null Boolean, since unboxing null throws NullPointerException.
     */
    @Override
    public boolean getBool(int index) {
        final Property prop = (Property) this.properties.getAtSubIndex(TypeHint.BOOLEAN, index);
        final Method getter = prop.getGetter();

        // Getter and setter are tested separately, so a property whose getter is concrete but
        // whose setter is not is read from the source yet written to the array.
        if (GeneratorUtil.isConcrete(getter))
            return (Boolean) SuperAccessorUtil.getValue(this.source, prop);
        // An index at or beyond the array length throws ArrayIndexOutOfBoundsException here.
        return this.bools[index];
    }

    @Override
    public byte getByte(int index) {
        final Property prop = (Property) this.properties.getAtSubIndex(TypeHint.BYTE, index);
        final Method getter = prop.getGetter();

        if (GeneratorUtil.isConcrete(getter))
            return (Byte) SuperAccessorUtil.getValue(this.source, prop);
        return this.bytes[index];
    }

    @Override
    public char getChar(int index) {
        final Property prop = (Property) this.properties.getAtSubIndex(TypeHint.CHAR, index);
        final Method getter = prop.getGetter();

        if (GeneratorUtil.isConcrete(getter))
            return (Character) SuperAccessorUtil.getValue(this.source, prop);
        return this.chars[index];
    }

    @Override
    public short getShort(int index) {
        final Property prop = (Property) this.properties.getAtSubIndex(TypeHint.SHORT, index);
        final Method getter = prop.getGetter();

        if (GeneratorUtil.isConcrete(getter))
            return (Short) SuperAccessorUtil.getValue(this.source, prop);
        return this.shorts[index];
    }

    /**
     * The boxed value from the source must be exactly a Double; casting any other Number, such as
     * an Integer, throws ClassCastException.
     */
    @Override
    public double getDouble(int index) {
        final Property prop = (Property) this.properties.getAtSubIndex(TypeHint.DOUBLE, index);
        final Method getter = prop.getGetter();

        if (GeneratorUtil.isConcrete(getter))
            return (Double) SuperAccessorUtil.getValue(this.source, prop);
        return this.doubles[index];
    }

    @Override
    public float getFloat(int index) {
        final Property prop = (Property) this.properties.getAtSubIndex(TypeHint.FLOAT, index);
        final Method getter = prop.getGetter();

        if (GeneratorUtil.isConcrete(getter))
            return (Float) SuperAccessorUtil.getValue(this.source, prop);
        return this.floats[index];
    }

    @Override
    public int getInt(int index) {
        final Property prop = (Property) this.properties.getAtSubIndex(TypeHint.INT, index);
        final Method getter = prop.getGetter();

        if (GeneratorUtil.isConcrete(getter))
            return (Integer) SuperAccessorUtil.getValue(this.source, prop);
        return this.ints[index];
    }

    @Override
    public long getLong(int index) {
        final Property prop = (Property) this.properties.getAtSubIndex(TypeHint.LONG, index);
        final Method getter = prop.getGetter();

        if (GeneratorUtil.isConcrete(getter))
            return (Long) SuperAccessorUtil.getValue(this.source, prop);
        return this.longs[index];
    }

    /**
     * Unlike the primitive getters, a null from either the source or the array is returned
     * unchanged.
     */
    @Override
    public String getStr(int index) {
        final Property prop = (Property) this.properties.getAtSubIndex(TypeHint.STR, index);
        final Method getter = prop.getGetter();

        if (GeneratorUtil.isConcrete(getter))
            return (String) SuperAccessorUtil.getValue(this.source, prop);
        return this.strs[index];
    }

    /**
     * On the array path the stored byte array itself is returned, so changes the caller makes to
     * its elements are visible in this store.
     */
    @Override
    public byte[] getBytes(int index) {
        final Property prop = (Property) this.properties.getAtSubIndex(TypeHint.BYTES, index);
        final Method getter = prop.getGetter();

        if (GeneratorUtil.isConcrete(getter))
            return (byte[]) SuperAccessorUtil.getValue(this.source, prop);
        return this.bytess[index];
    }

    @Override
    public Date getDate(int index) {
        final Property prop = (Property) this.properties.getAtSubIndex(TypeHint.DATE, index);
        final Method getter = prop.getGetter();

        if (GeneratorUtil.isConcrete(getter))
            return (Date) SuperAccessorUtil.getValue(this.source, prop);
        return this.dates[index];
    }

    /**
     * No cast is applied, so whatever the source accessor returns is passed through as it is.
     */
    @Override
    public Object getObj(int index) {
        final Property prop = (Property) this.properties.getAtSubIndex(TypeHint.OBJECT, index);
        final Method getter = prop.getGetter();

        if (GeneratorUtil.isConcrete(getter))
            return SuperAccessorUtil.getValue(this.source, prop);
        return this.objs[index];
    }

    /**
     * Writes the boolean at the given per-kind index; a concrete setter sends the value to the
     * source object and returns early, leaving the array slot untouched, so each write lands in
     * exactly one of the two places.
     */
    @Override
    public void setBool(int index, boolean val) {
        final Property prop = (Property) this.properties.getAtSubIndex(TypeHint.BOOLEAN, index);
        final Method setter = prop.getSetter();

        if (GeneratorUtil.isConcrete(setter)) {
            SuperAccessorUtil.setValue(this.source, prop, val);
            return;
        }
        this.bools[index] = val;
    }

    @Override
    public void setByte(int index, byte val) {
        final Property prop = (Property) this.properties.getAtSubIndex(TypeHint.BYTE, index);
        final Method setter = prop.getSetter();

        if (GeneratorUtil.isConcrete(setter)) {
            SuperAccessorUtil.setValue(this.source, prop, val);
            return;
        }
        this.bytes[index] = val;
    }

    @Override
    public void setChar(int index, char val) {
        final Property prop = (Property) this.properties.getAtSubIndex(TypeHint.CHAR, index);
        final Method setter = prop.getSetter();

        if (GeneratorUtil.isConcrete(setter)) {
            SuperAccessorUtil.setValue(this.source, prop, val);
            return;
        }
        this.chars[index] = val;
    }

    @Override
    public void setShort(int index, short val) {
        final Property prop = (Property) this.properties.getAtSubIndex(TypeHint.SHORT, index);
        final Method setter = prop.getSetter();

        if (GeneratorUtil.isConcrete(setter)) {
            SuperAccessorUtil.setValue(this.source, prop, val);
            return;
        }
        this.shorts[index] = val;
    }

    @Override
    public void setDouble(int index, double val) {
        final Property prop = (Property) this.properties.getAtSubIndex(TypeHint.DOUBLE, index);
        final Method setter = prop.getSetter();

        if (GeneratorUtil.isConcrete(setter)) {
            SuperAccessorUtil.setValue(this.source, prop, val);
            return;
        }
        this.doubles[index] = val;
    }

    @Override
    public void setFloat(int index, float val) {
        final Property prop = (Property) this.properties.getAtSubIndex(TypeHint.FLOAT, index);
        final Method setter = prop.getSetter();

        if (GeneratorUtil.isConcrete(setter)) {
            SuperAccessorUtil.setValue(this.source, prop, val);
            return;
        }
        this.floats[index] = val;
    }

    @Override
    public void setInt(int index, int val) {
        final Property prop = (Property) this.properties.getAtSubIndex(TypeHint.INT, index);
        final Method setter = prop.getSetter();

        if (GeneratorUtil.isConcrete(setter)) {
            SuperAccessorUtil.setValue(this.source, prop, val);
            return;
        }
        this.ints[index] = val;
    }

    @Override
    public void setLong(int index, long val) {
        final Property prop = (Property) this.properties.getAtSubIndex(TypeHint.LONG, index);
        final Method setter = prop.getSetter();

        if (GeneratorUtil.isConcrete(setter)) {
            SuperAccessorUtil.setValue(this.source, prop, val);
            return;
        }
        this.longs[index] = val;
    }

    /**
     * On the array path null is accepted and stored as it is.
     */
    @Override
    public void setStr(int index, String val) {
        final Property prop = (Property) this.properties.getAtSubIndex(TypeHint.STR, index);
        final Method setter = prop.getSetter();

        if (GeneratorUtil.isConcrete(setter)) {
            SuperAccessorUtil.setValue(this.source, prop, val);
            return;
        }
        this.strs[index] = val;
    }

    /**
     * Keeps a reference to the caller's array, so later changes the caller makes to it show
     * through getBytes on the array path.
     */
    @Override
    public void setBytes(int index, byte[] val) {
        final Property prop = (Property) this.properties.getAtSubIndex(TypeHint.BYTES, index);
        final Method setter = prop.getSetter();

        if (GeneratorUtil.isConcrete(setter)) {
            SuperAccessorUtil.setValue(this.source, prop, val);
            return;
        }
        this.bytess[index] = val;
    }

    /**
     * The Date is stored by reference; a later change to that object is visible through getDate.
     */
    @Override
    public void setDate(int index, Date val) {
        final Property prop = (Property) this.properties.getAtSubIndex(TypeHint.DATE, index);
        final Method setter = prop.getSetter();

        if (GeneratorUtil.isConcrete(setter)) {
            SuperAccessorUtil.setValue(this.source, prop, val);
            return;
        }
        this.dates[index] = val;
    }

    /**
     * Whatever is stored here is what deepCopy later tries to copy through Copyable.
     */
    @Override
    public void setObj(int index, Object val) {
        final Property prop = (Property) this.properties.getAtSubIndex(TypeHint.OBJECT, index);
        final Method setter = prop.getSetter();

        if (GeneratorUtil.isConcrete(setter)) {
            SuperAccessorUtil.setValue(this.source, prop, val);
            return;
        }
        this.objs[index] = val;
    }
}
