/*
 * Stores a bean's property values in twelve typed arrays, one per value kind, and resolves each
 * typed get or set by asking the inherited properties set for the descriptor at a type hint and
 * sub-index. A descriptor that is a FieldProperty is read or written reflectively on the inherited
 * source object. A BeanProperty whose matching accessor GeneratorUtil reports as concrete goes
 * through SimplePropertiesUtil.PropertyGroups. Otherwise the slot with the same index in the
 * matching array is used. The count methods report array lengths, and the copy methods build new
 * instances that share the properties set but get cloned arrays; deep copies also copy Copyable
 * dates and objects.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.SimplePropertiesUtil;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.BeanProperty;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.util.Copyable;
import com.eltabex.eva.util.TypeHint;

import java.lang.reflect.Field;
import java.util.Date;

// Keeps property values in one array per type; properties backed by a field or a
// concrete accessor are read and written on the source object instead.
@Obfuscate(Obfuscate.Reason.IMP)
public final class TypedArrayProperties<T> extends CopyableBeanStore {

    /**
     * Each array holds one slot per property of its kind, addressed by the same sub-index that
     * getAtSubIndex takes for that kind's TypeHint. A slot is only read or written when the
     * property has no field and no concrete accessor for that direction. The references are final
     * but the contents are mutable.
     */
    final private boolean[] boolValues;
    final private byte[] byteValues;
    final private char[] charValues;
    final private short[] shortValues;
    final private int[] intValues;
    final private long[] longValues;
    final private float[] floatValues;
    final private double[] doubleValues;
    final private String[] strValues;
    /**
     * Cloning this array copies only the outer array, so after any copy the inner byte arrays are
     * still shared with the original.
     */
    final private byte[][] byteArrayValues;
    /**
     * Dates are mutable, so the deep copy copies Copyable elements one by one instead of only
     * cloning the array.
     */
    final private Date[] dateValues;
    /**
     * Holds values of any type; deep copies copy Copyable elements and keep other references as
     * they are.
     */
    final private Object[] objValues;

    /**
     * The arrays are stored by reference, not copied, so each caller must pass arrays that no
     * other instance writes to; the copy methods do this by passing fresh clones.
     */
    private TypedArrayProperties(
            WithKeyProperties<T, ? extends WithKeyProperty<?>> properties,
            boolean[] boolValues,
            byte[] byteValues,
            char[] charValues,
            short[] shortValues,
            int[] intValues,
            long[] longValues,
            float[] floatValues,
            double[] doubleValues,
            String[] strValues,
            byte[][] byteArrayValues,
            Date[] dateValues,
            Object[] objValues
    ) {
        // The properties set goes to the superclass, and every getter and setter later resolves
        // its descriptor from it.
        super(properties);
        this.boolValues = boolValues;
        this.byteValues = byteValues;
        this.charValues = charValues;
        this.shortValues = shortValues;
        this.intValues = intValues;
        this.longValues = longValues;
        this.floatValues = floatValues;
        this.doubleValues = doubleValues;
        this.strValues = strValues;
        this.byteArrayValues = byteArrayValues;
        this.dateValues = dateValues;
        this.objValues = objValues;
    }

    /**
     * Builds an instance with its own arrays and with Copyable elements of the date and object
     * arrays replaced by their deep copies; it follows the same steps as $deepCopy.
     */
    private TypedArrayProperties<T> copyDeep() {
        final Object[] objValues;
        Object _tmp;
        // Starts a new object array of the same length, so the copy's indices line up with the
        // original's descriptors.
        int _len = (objValues = this.objValues).length;
        Object[] _objVals = new Object[_len];
        for (int _ix = 0; _ix < _len; _ix++) {
            _tmp = objValues[_ix];
            // Elements that do not implement Copyable, and null elements (instanceof is false for
            // null), are carried over as the same reference.
            if (_tmp instanceof Copyable) {
                _tmp = ((Copyable) _tmp).$deepCopy();
            }
            _objVals[_ix] = _tmp;
        }
        final Date[] dateValues;
        // The same length variable is reused for the date array; its loop works like the object
        // loop.
        _len = (dateValues = this.dateValues).length;
        Date[] _dtVals = new Date[_len];
        for (int _ix = 0; _ix < _len; _ix++) {
            _tmp = dateValues[_ix];
            if (_tmp instanceof Copyable) {
                _tmp = ((Copyable) _tmp).$deepCopy();
            }
            // The result of $deepCopy is cast back to Date, so a Copyable date must return a Date
            // from it or a ClassCastException is thrown.
            _dtVals[_ix] = (Date) _tmp;
        }
        // The primitive, String and byte-array arrays need only a one-level clone here, while the
        // properties set is passed on as the same object.
        return new TypedArrayProperties<T>(
                (WithKeyProperties<T, ? extends WithKeyProperty<?>>) this.properties,
                this.boolValues.clone(),
                this.byteValues.clone(),
                this.charValues.clone(),
                this.shortValues.clone(),
                this.intValues.clone(),
                this.longValues.clone(),
                this.floatValues.clone(),
                this.doubleValues.clone(),
                this.strValues.clone(),
                this.byteArrayValues.clone(),
                _dtVals,
                _objVals
                );
    }

    /**
     * Clones every array one level, so slot writes on the copy do not reach the original, but
     * every element, including dates and objects, is shared.
     */
    private TypedArrayProperties<T> copyShallow() {
        return new TypedArrayProperties<T>(
                (WithKeyProperties<T, ? extends WithKeyProperty<?>>) this.properties,
                this.boolValues.clone(),
                this.byteValues.clone(),
                this.charValues.clone(),
                this.shortValues.clone(),
                this.intValues.clone(),
                this.longValues.clone(),
                this.floatValues.clone(),
                this.doubleValues.clone(),
                this.strValues.clone(),
                this.byteArrayValues.clone(),
                this.dateValues.clone(),
                this.objValues.clone());
    }

    /**
     * This and the following count methods return the slot count of one array, which is the number
     * of properties of that kind that can be addressed by sub-index 0 to count minus 1.
     */
    @Override
    public final int bools() {
        return (this.boolValues.length);
    }

    @Override
    public final int bytes() {
        return (this.byteValues.length);
    }

    @Override
    public final int chars() {
        return (this.charValues.length);
    }

    @Override
    public final int shorts() {
        return (this.shortValues.length);
    }

    @Override
    public final int doubles() {
        return (this.doubleValues.length);
    }

    @Override
    public final int floats() {
        return (this.floatValues.length);
    }

    @Override
    public final int ints() {
        return (this.intValues.length);
    }

    @Override
    public final int longs() {
        return (this.longValues.length);
    }

    @Override
    public final int strs() {
        return (this.strValues.length);
    }

    /**
     * Counts byte-array slots, not individual bytes.
     */
    @Override
    public final int bytess() {
        return (this.byteArrayValues.length);
    }

    @Override
    public final int dates() {
        return (this.dateValues.length);
    }

    @Override
    public final int objs() {
        return (this.objValues.length);
    }

    /**
     * Writes one field reflectively and turns the two failure cases into the unchecked
     * IllegalStateException, keeping the original exception as the cause.
     */
    private static void setField(Object target, Field field, Object value) {
        try {
            // Field.set unwraps a wrapper argument and may widen it for a primitive field; a value
            // that cannot be converted raises IllegalArgumentException.
            field.set(target, value);
        } catch (IllegalArgumentException _ex) {
            throw new IllegalStateException("[sCGBp1001]" + _ex.getMessage(), _ex);
        } catch (IllegalAccessException _ex) {
            throw new IllegalStateException("[sCGBp1002]" + _ex.getMessage(), _ex);
        }
    }

    /**
     * Reads one field reflectively, with the same mapping of failures to IllegalStateException as
     * setField.
     */
    private static Object getField(Object target, Field field) {
        try {
            // For a primitive field Field.get returns the boxed wrapper, which the typed getters
            // then cast back.
            return field.get(target);
        } catch (IllegalArgumentException _ex) {
            throw new IllegalStateException("[sCGBp1003]" + _ex.getMessage(), _ex);
        } catch (IllegalAccessException _ex) {
            throw new IllegalStateException("[sCGBp1004]" + _ex.getMessage(), _ex);
        }
    }

    /**
     * Resolution order: field first, then a concrete getter, then the array slot. For example,
     * getBool(2) asks for the BOOLEAN descriptor at sub-index 2; if it is a FieldProperty the
     * field value is returned, and if it is a BeanProperty with a non-concrete getter then
     * boolValues[2] is returned.
     */
    @Override
    public final boolean getBool(int index) {
        PropertyDescriptor pd1;
        // The cast assumes that the properties set holds descriptors, and the later cast in the
        // else branch assumes that each descriptor other than a FieldProperty is a BeanProperty.
        if ((pd1 = (PropertyDescriptor) this.properties.getAtSubIndex(
                TypeHint.BOOLEAN, index
        )) instanceof FieldProperty) {
            // Casting an Object to boolean unboxes through Boolean, so a null field value throws
            // NullPointerException.
            return ((boolean) getField(this.source, ((FieldProperty) pd1).getField()));
        } else {
            BeanProperty opd;
            // Only the getter's concreteness is checked here; setBool checks the setter
            // separately, so reads and writes of one property can use different paths.
            if (GeneratorUtil.isConcrete((opd = (BeanProperty) pd1).getGetMethod())) {
                return ((boolean) SimplePropertiesUtil.PropertyGroups.getPropertyValue(this.source,
                        opd
                ));
            }
            // The array slot uses the same index as the descriptor lookup, which relies on
            // boolValues being ordered like the BOOLEAN sub-indices.
            return (this.boolValues[index]);
        }
    }

    /**
     * Follows getBool's order with the BYTE hint and byteValues.
     */
    @Override
    public final byte getByte(int index) {
        PropertyDescriptor pd1;
        if ((pd1 = (PropertyDescriptor) this.properties.getAtSubIndex(
                TypeHint.BYTE, index
        )) instanceof FieldProperty) {
            // The cast needs the field value to be exactly a Byte; a Short or Integer would throw
            // ClassCastException instead of narrowing.
            return ((byte) getField(this.source, ((FieldProperty) pd1).getField()));
        } else {
            BeanProperty opd;
            if (GeneratorUtil.isConcrete((opd = (BeanProperty) pd1).getGetMethod())) {
                return ((byte) SimplePropertiesUtil.PropertyGroups.getPropertyValue(this.source,
                        opd
                ));
            }
            return (this.byteValues[index]);
        }
    }

    /**
     * Follows getBool's order with the CHAR hint and charValues.
     */
    @Override
    public final char getChar(int index) {
        PropertyDescriptor pd1;
        if ((pd1 = (PropertyDescriptor) this.properties.getAtSubIndex(
                TypeHint.CHAR, index
        )) instanceof FieldProperty) {
            return ((char) getField(this.source, ((FieldProperty) pd1).getField()));
        } else {
            BeanProperty opd;
            if (GeneratorUtil.isConcrete((opd = (BeanProperty) pd1).getGetMethod())) {
                return ((char) SimplePropertiesUtil.PropertyGroups.getPropertyValue(this.source,
                        opd
                ));
            }
            return (this.charValues[index]);
        }
    }

    /**
     * Follows getBool's order with the SHORT hint and shortValues.
     */
    @Override
    public final short getShort(int index) {
        PropertyDescriptor pd1;
        if ((pd1 = (PropertyDescriptor) this.properties.getAtSubIndex(
                TypeHint.SHORT, index
        )) instanceof FieldProperty) {
            return ((short) getField(this.source, ((FieldProperty) pd1).getField()));
        } else {
            BeanProperty opd;
            if (GeneratorUtil.isConcrete((opd = (BeanProperty) pd1).getGetMethod())) {
                return ((short) SimplePropertiesUtil.PropertyGroups.getPropertyValue(this.source,
                        opd
                ));
            }
            return (this.shortValues[index]);
        }
    }

    /**
     * Follows getBool's order with the DOUBLE hint; the value from the field or getter must be a
     * Double, not a Float, for the cast to succeed.
     */
    @Override
    public final double getDouble(int index) {
        PropertyDescriptor pd1;
        if ((pd1 = (PropertyDescriptor) this.properties.getAtSubIndex(
                TypeHint.DOUBLE, index
        )) instanceof FieldProperty) {
            return ((double) getField(this.source, ((FieldProperty) pd1).getField()));
        } else {
            BeanProperty opd;
            if (GeneratorUtil.isConcrete((opd = (BeanProperty) pd1).getGetMethod())) {
                return ((double) SimplePropertiesUtil.PropertyGroups.getPropertyValue(this.source,
                        opd
                ));
            }
            return (this.doubleValues[index]);
        }
    }

    /**
     * Follows getBool's order with the FLOAT hint and floatValues.
     */
    @Override
    public final float getFloat(int index) {
        PropertyDescriptor pd1;
        if ((pd1 = (PropertyDescriptor) this.properties.getAtSubIndex(
                TypeHint.FLOAT, index
        )) instanceof FieldProperty) {
            return ((float) getField(this.source, ((FieldProperty) pd1).getField()));
        } else {
            BeanProperty opd;
            if (GeneratorUtil.isConcrete((opd = (BeanProperty) pd1).getGetMethod())) {
                return ((float) SimplePropertiesUtil.PropertyGroups.getPropertyValue(this.source,
                        opd
                ));
            }
            return (this.floatValues[index]);
        }
    }

    /**
     * Follows getBool's order with the INT hint; reading an Integer field of value null would
     * throw NullPointerException on unboxing.
     */
    @Override
    public final int getInt(int index) {
        PropertyDescriptor pd1;
        if ((pd1 = (PropertyDescriptor) this.properties.getAtSubIndex(
                TypeHint.INT, index
        )) instanceof FieldProperty) {
            return ((int) getField(this.source, ((FieldProperty) pd1).getField()));
        } else {
            BeanProperty opd;
            if (GeneratorUtil.isConcrete((opd = (BeanProperty) pd1).getGetMethod())) {
                return ((int) SimplePropertiesUtil.PropertyGroups.getPropertyValue(this.source,
                        opd
                ));
            }
            return (this.intValues[index]);
        }
    }

    /**
     * Follows getBool's order with the LONG hint and longValues.
     */
    @Override
    public final long getLong(int index) {
        PropertyDescriptor pd1;
        if ((pd1 = (PropertyDescriptor) this.properties.getAtSubIndex(
                TypeHint.LONG, index
        )) instanceof FieldProperty) {
            return ((long) getField(this.source, ((FieldProperty) pd1).getField()));
        } else {
            BeanProperty opd;
            if (GeneratorUtil.isConcrete((opd = (BeanProperty) pd1).getGetMethod())) {
                return ((long) SimplePropertiesUtil.PropertyGroups.getPropertyValue(this.source,
                        opd
                ));
            }
            return (this.longValues[index]);
        }
    }

    /**
     * Uses the STR hint; for this reference type a null from any of the three sources is returned
     * as null.
     */
    @Override
    public final String getStr(int index) {
        PropertyDescriptor pd1;
        if ((pd1 = (PropertyDescriptor) this.properties.getAtSubIndex(
                TypeHint.STR,
                index
        )) instanceof FieldProperty) {
            return ((String) getField(this.source, ((FieldProperty) pd1).getField()));
        } else {
            BeanProperty opd;
            if (GeneratorUtil.isConcrete((opd = (BeanProperty) pd1).getGetMethod())) {
                return ((String) SimplePropertiesUtil.PropertyGroups.getPropertyValue(this.source,
                        opd
                ));
            }
            return (this.strValues[index]);
        }
    }

    /**
     * Uses the BYTES hint; the array-slot branch returns the stored array itself, so writes into
     * the result change this instance's value.
     */
    @Override
    public final byte[] getBytes(int index) {
        PropertyDescriptor pd1;
        if ((pd1 = (PropertyDescriptor) this.properties.getAtSubIndex(
                TypeHint.BYTES, index
        )) instanceof FieldProperty) {
            return ((byte[]) getField(this.source, ((FieldProperty) pd1).getField()));
        } else {
            BeanProperty opd;
            if (GeneratorUtil.isConcrete((opd = (BeanProperty) pd1).getGetMethod())) {
                return ((byte[]) SimplePropertiesUtil.PropertyGroups.getPropertyValue(this.source,
                        opd
                ));
            }
            return (this.byteArrayValues[index]);
        }
    }

    /**
     * Uses the DATE hint; the array-slot branch returns the stored Date object, not a copy.
     */
    @Override
    public final Date getDate(int index) {
        PropertyDescriptor pd1;
        if ((pd1 = (PropertyDescriptor) this.properties.getAtSubIndex(
                TypeHint.DATE, index
        )) instanceof FieldProperty) {
            return ((Date) getField(this.source, ((FieldProperty) pd1).getField()));
        } else {
            BeanProperty opd;
            if (GeneratorUtil.isConcrete((opd = (BeanProperty) pd1).getGetMethod())) {
                return ((Date) SimplePropertiesUtil.PropertyGroups.getPropertyValue(this.source,
                        opd
                ));
            }
            return (this.dateValues[index]);
        }
    }

    /**
     * Uses the OBJECT hint and returns whatever the field, getter or slot holds, with no cast.
     */
    @Override
    public final Object getObj(int index) {
        PropertyDescriptor pd1;
        if ((pd1 = (PropertyDescriptor) this.properties.getAtSubIndex(
                TypeHint.OBJECT, index
        )) instanceof FieldProperty) {
            return (getField(this.source, ((FieldProperty) pd1).getField()));
        } else {
            BeanProperty opd;
            if (GeneratorUtil.isConcrete((opd = (BeanProperty) pd1).getGetMethod())) {
                return (SimplePropertiesUtil.PropertyGroups.getPropertyValue(this.source, opd));
            }
            return (this.objValues[index]);
        }
    }

    /**
     * Mirror of getBool for writing: the value goes to the field, then to a concrete setter, and
     * only otherwise into boolValues at the same index.
     */
    @Override
    public final void setBool(int index, boolean value) {
        PropertyDescriptor pd1;
        if ((pd1 = (PropertyDescriptor) this.properties.getAtSubIndex(
                TypeHint.BOOLEAN, index
        )) instanceof FieldProperty) {
            // The boolean is boxed here and unwrapped again by Field.set for a primitive boolean
            // field.
            setField(this.source, ((FieldProperty) pd1).getField(), value);
        } else {
            BeanProperty opd;
            // The decision uses getSetMethod, not getGetMethod. With a concrete getter but a
            // non-concrete setter, a value stored here lands in the array while getBool keeps
            // reading the getter.
            if (GeneratorUtil.isConcrete((opd = (BeanProperty) pd1).getSetMethod())) {
                SimplePropertiesUtil.PropertyGroups.setPropertyValue(this.source, opd, value);
            } else {
                // The slot write keeps the value only inside this instance; the source object is
                // not touched.
                this.boolValues[index] = value;
            }
        }
    }

    /**
     * Same write order as setBool with the BYTE hint and byteValues.
     */
    @Override
    public final void setByte(int index, byte value) {
        PropertyDescriptor pd1;
        if ((pd1 = (PropertyDescriptor) this.properties.getAtSubIndex(
                TypeHint.BYTE, index
        )) instanceof FieldProperty) {
            setField(this.source, ((FieldProperty) pd1).getField(), value);
        } else {
            BeanProperty opd;
            if (GeneratorUtil.isConcrete((opd = (BeanProperty) pd1).getSetMethod())) {
                SimplePropertiesUtil.PropertyGroups.setPropertyValue(this.source, opd, value);
            } else {
                byteValues[index] = value;
            }
        }
    }

    /**
     * Same write order as setBool with the CHAR hint and charValues.
     */
    @Override
    public final void setChar(int index, char value) {
        PropertyDescriptor pd1;
        if ((pd1 = (PropertyDescriptor) this.properties.getAtSubIndex(
                TypeHint.CHAR, index
        )) instanceof FieldProperty) {
            setField(this.source, ((FieldProperty) pd1).getField(), value);
        } else {
            BeanProperty opd;
            if (GeneratorUtil.isConcrete((opd = (BeanProperty) pd1).getSetMethod())) {
                SimplePropertiesUtil.PropertyGroups.setPropertyValue(this.source, opd, value);
            } else {
                charValues[index] = value;
            }
        }
    }

    /**
     * Same write order as setBool with the SHORT hint and shortValues.
     */
    @Override
    public final void setShort(int index, short value) {
        PropertyDescriptor pd1;
        if ((pd1 = (PropertyDescriptor) this.properties.getAtSubIndex(
                TypeHint.SHORT, index
        )) instanceof FieldProperty) {
            setField(this.source, ((FieldProperty) pd1).getField(), value);
        } else {
            BeanProperty opd;
            if (GeneratorUtil.isConcrete((opd = (BeanProperty) pd1).getSetMethod())) {
                SimplePropertiesUtil.PropertyGroups.setPropertyValue(this.source, opd, value);
            } else {
                shortValues[index] = value;
            }
        }
    }

    /**
     * Same write order as setBool with the DOUBLE hint and doubleValues.
     */
    @Override
    public final void setDouble(int index, double value) {
        PropertyDescriptor pd1;
        if ((pd1 = (PropertyDescriptor) this.properties.getAtSubIndex(
                TypeHint.DOUBLE, index
        )) instanceof FieldProperty) {
            setField(this.source, ((FieldProperty) pd1).getField(), value);
        } else {
            BeanProperty opd;
            if (GeneratorUtil.isConcrete((opd = (BeanProperty) pd1).getSetMethod())) {
                SimplePropertiesUtil.PropertyGroups.setPropertyValue(this.source, opd, value);
            } else {
                doubleValues[index] = value;
            }
        }
    }

    /**
     * Same write order as setBool with the FLOAT hint and floatValues.
     */
    @Override
    public final void setFloat(int index, float value) {
        PropertyDescriptor pd1;
        if ((pd1 = (PropertyDescriptor) this.properties.getAtSubIndex(
                TypeHint.FLOAT, index
        )) instanceof FieldProperty) {
            setField(this.source, ((FieldProperty) pd1).getField(), value);
        } else {
            BeanProperty opd;
            if (GeneratorUtil.isConcrete((opd = (BeanProperty) pd1).getSetMethod())) {
                SimplePropertiesUtil.PropertyGroups.setPropertyValue(this.source, opd, value);
            } else {
                floatValues[index] = value;
            }
        }
    }

    /**
     * Same write order as setBool with the INT hint and intValues.
     */
    @Override
    public final void setInt(int index, int value) {
        PropertyDescriptor pd1;
        if ((pd1 = (PropertyDescriptor) this.properties.getAtSubIndex(
                TypeHint.INT, index
        )) instanceof FieldProperty) {
            setField(this.source, ((FieldProperty) pd1).getField(), value);
        } else {
            BeanProperty opd;
            if (GeneratorUtil.isConcrete((opd = (BeanProperty) pd1).getSetMethod())) {
                SimplePropertiesUtil.PropertyGroups.setPropertyValue(this.source, opd, value);
            } else {
                intValues[index] = value;
            }
        }
    }

    /**
     * Same write order as setBool with the LONG hint and longValues.
     */
    @Override
    public final void setLong(int index, long value) {
        PropertyDescriptor pd1;
        if ((pd1 = (PropertyDescriptor) this.properties.getAtSubIndex(
                TypeHint.LONG, index
        )) instanceof FieldProperty) {
            setField(this.source, ((FieldProperty) pd1).getField(), value);
        } else {
            BeanProperty opd;
            if (GeneratorUtil.isConcrete((opd = (BeanProperty) pd1).getSetMethod())) {
                SimplePropertiesUtil.PropertyGroups.setPropertyValue(this.source, opd, value);
            } else {
                longValues[index] = value;
            }
        }
    }

    /**
     * Same write order as setBool with the STR hint; null is stored or passed on unchanged.
     */
    @Override
    public final void setStr(int index, String value) {
        PropertyDescriptor pd1;
        if ((pd1 = (PropertyDescriptor) this.properties.getAtSubIndex(
                TypeHint.STR, index
        )) instanceof FieldProperty) {
            setField(this.source, ((FieldProperty) pd1).getField(), value);
        } else {
            BeanProperty opd;
            if (GeneratorUtil.isConcrete((opd = (BeanProperty) pd1).getSetMethod())) {
                SimplePropertiesUtil.PropertyGroups.setPropertyValue(this.source, opd, value);
            } else {
                strValues[index] = value;
            }
        }
    }

    /**
     * Same write order as setBool with the BYTES hint; the given array is kept by reference, not
     * copied.
     */
    @Override
    public final void setBytes(int index, byte[] value) {
        PropertyDescriptor pd1;
        if ((pd1 = (PropertyDescriptor) this.properties.getAtSubIndex(
                TypeHint.BYTES, index
        )) instanceof FieldProperty) {
            setField(this.source, ((FieldProperty) pd1).getField(), value);
        } else {
            BeanProperty opd;
            if (GeneratorUtil.isConcrete((opd = (BeanProperty) pd1).getSetMethod())) {
                SimplePropertiesUtil.PropertyGroups.setPropertyValue(this.source, opd, value);
            } else {
                byteArrayValues[index] = value;
            }
        }
    }

    /**
     * Same write order as setBool with the DATE hint; the Date object is stored as given.
     */
    @Override
    public final void setDate(int index, Date value) {
        PropertyDescriptor pd1;
        if ((pd1 = (PropertyDescriptor) this.properties.getAtSubIndex(
                TypeHint.DATE, index
        )) instanceof FieldProperty) {
            setField(this.source, ((FieldProperty) pd1).getField(), value);
        } else {
            BeanProperty opd;
            if (GeneratorUtil.isConcrete((opd = (BeanProperty) pd1).getSetMethod())) {
                SimplePropertiesUtil.PropertyGroups.setPropertyValue(this.source, opd, value);
            } else {
                dateValues[index] = value;
            }
        }
    }

    /**
     * Same write order as setBool with the OBJECT hint and objValues; the value is not boxed or
     * cast.
     */
    @Override
    public final void setObj(int index, Object value) {
        PropertyDescriptor pd1;
        if ((pd1 = (PropertyDescriptor) this.properties.getAtSubIndex(
                TypeHint.OBJECT, index
        )) instanceof FieldProperty) {
            setField(this.source, ((FieldProperty) pd1).getField(), value);
        } else {
            BeanProperty opd;
            if (GeneratorUtil.isConcrete((opd = (BeanProperty) pd1).getSetMethod())) {
                SimplePropertiesUtil.PropertyGroups.setPropertyValue(this.source, opd, value);
            } else {
                objValues[index] = value;
            }
        }
    }

    /**
     * Copyable entry point for deep copying: clones every array and replaces each Copyable element
     * of the object and date arrays with its own $deepCopy result, so nested Copyable values are
     * copied recursively.
     */
    @Override
    public final Object $deepCopy() {
        final TypedArrayProperties self = this;
        final Object[] objValues;
        Object _tmp;
        int _len = (objValues = self.objValues).length;
        Object[] _objVals = new Object[_len];
        for (int _ix = 0; _ix < _len; _ix++) {
            _tmp = objValues[_ix];
            // A Copyable element is replaced by its deep copy; any other value, including null,
            // keeps the same reference in the copy.
            if (_tmp instanceof Copyable) {
                _tmp = ((Copyable) _tmp).$deepCopy();
            }
            _objVals[_ix] = _tmp;
        }
        final Date[] dateValues;
        _len = (dateValues = self.dateValues).length;
        Date[] _dtVals = new Date[_len];
        for (int _ix = 0; _ix < _len; _ix++) {
            _tmp = dateValues[_ix];
            // The date array is copied the same way, and each copied element is cast back to Date.
            if (_tmp instanceof Copyable) {
                _tmp = ((Copyable) _tmp).$deepCopy();
            }
            _dtVals[_ix] = (Date) _tmp;
        }
        // The new instance shares the properties set, and its byte-array slots still point at the
        // original inner arrays.
        return (new TypedArrayProperties(
                (WithKeyProperties<T, ? extends WithKeyProperty<?>>) self.properties,
                self.boolValues.clone(),
                self.byteValues.clone(),
                self.charValues.clone(),
                self.shortValues.clone(),
                self.intValues.clone(),
                self.longValues.clone(),
                self.floatValues.clone(),
                self.doubleValues.clone(),
                self.strValues.clone(),
                self.byteArrayValues.clone(),
                _dtVals,
                _objVals
        ));
    }

    /**
     * Copyable entry point for shallow copying: each array is cloned so that slot writes stay
     * separate, but the stored Dates, byte arrays and objects are the same references in both
     * instances.
     */
    @Override
    public final Object $shallowCopy() {
        final TypedArrayProperties self = this;
        return (new TypedArrayProperties(
                (WithKeyProperties<T, ? extends WithKeyProperty<?>>) self.properties,
                self.boolValues.clone(),
                self.byteValues.clone(),
                self.charValues.clone(),
                self.shortValues.clone(),
                self.intValues.clone(),
                self.longValues.clone(),
                self.floatValues.clone(),
                self.doubleValues.clone(),
                self.strValues.clone(),
                self.byteArrayValues.clone(),
                self.dateValues.clone(),
                self.objValues.clone()
        ));
    }
}
