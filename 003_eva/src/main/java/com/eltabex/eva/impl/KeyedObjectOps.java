/*
 * Static helpers that compute the hash, equality and ordering of keyed objects from their key
 * properties alone, reading raw field values from each object's StructStore. Each helper walks the
 * index array from keyedType.getKeys().getKeys() in order, resolves the PropertyInfo for each
 * index, and switches on its TypeHint to pick the typed accessor, passing property.size2() as the
 * slot. KeyedStore's overrides call these helpers only when the type has at least one key. An
 * unknown hint throws IllegalStateException, and equalKeys and compareKeys first require the other
 * side to be an ObjectView or KeyedStore of the same type.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.ComparabilityUtil;
import com.eltabex.eva.util.EqualityUtil;

import java.util.Date;

@Obfuscate(Obfuscate.Reason.IMP)
public final class KeyedObjectOps {
    private KeyedObjectOps() {
    }

    /**
     * Folds key values left to right as hash = hash * 31 + value; for example, two INT keys 2 and
     * 5 give (0*31+2)*31+5 = 67. The object must be an ObjectView, otherwise the cast throws
     * ClassCastException.
     */
    public static <T> int hashKeys(T object, KeyedType<T> keyedType) {
        StructStore store = ((ObjectView) (object)).$getStore();
        int[] keyIndexes = (keyedType.getKeys()).getKeys();
        int count = keyIndexes.length;
        // With no keys the hash falls back to object identity, which matches equalKeys, since it
        // then compares by reference.
        if (count == 0) {
            return System.identityHashCode(object);
        } else {
            int hash = 0;

            for(int i = 0; i < count; ++i) {
                // keyIndexes holds property indexes into keyedType, not slot numbers, so each one
                // is mapped through getAtIndex.
                PropertyInfo property = keyedType.getAtIndex(keyIndexes[i]);
                switch(property.getHint()) {
                case BYTE:
                    // Primitive field values widen to int directly, and the slot passed to every
                    // getter is size2(), not the property index.
                    hash = hash * 31 + store.getByteField(property.size2());
                    break;
                case CHAR:
                    hash = hash * 31 + store.getCharField(property.size2());
                    break;
                case SHORT:
                    hash = hash * 31 + store.getShortField(property.size2());
                    break;
                case INT:
                    hash = hash * 31 + store.getIntField(property.size2());
                    break;
                case LONG:
                    // The cast keeps only the low 32 bits, so longs that differ only above bit 31
                    // hash alike.
                    hash = hash * 31 + (int)store.getLongField(property.size2());
                    break;
                case FLOAT:
                    // Truncation toward zero drops the fraction: 1.2f and 1.9f both add 1, values
                    // beyond int range saturate, and NaN adds 0.
                    hash = hash * 31 + (int)store.getFloatField(property.size2());
                    break;
                case DOUBLE:
                    hash = hash * 31 + (int)store.getDoubleField(property.size2());
                    break;
                case STR:
                    String str = store.getString(property.size2());
                    // A null key value leaves hash unchanged, not even multiplied by 31, so a null
                    // contributes nothing to the fold.
                    if (str != null) {
                        hash = hash * 31 + str.hashCode();
                    }
                    break;
                case BYTES:
                    byte[] bytes = (byte[])store.getDimension(property.size2());
                    if (bytes != null) {
                        hash = hash * 31 + bytes.hashCode();
                    }
                    break;
                case DATE:
                    Date date = (Date)store.getObject(property.size2());
                    if (date != null) {
                        hash = hash * 31 + date.hashCode();
                    }
                    break;
                case OBJECT:
                    Object value = store.getObject(property.size2());
                    if (value != null) {
                        hash = hash * 31 + value.hashCode();
                    }
                    break;
                default:
                    // Reached only for a TypeHint with no case above.
                    throw new IllegalStateException("[wC$Sl1001]");
                }
            }

            return hash;
        }
    }

    /**
     * Reads this side's keys through self and the other side's through its store, and uses object
     * only for the reference test when there are no keys. A foreign type gives false rather than
     * an exception.
     */
    public static <T> boolean equalKeys(KeyedStore<T> self, T object, Object other, KeyedType<T> keyedType) {
        StructStore otherStore;
        if (other instanceof ObjectView) {
            otherStore = ((ObjectView) (other)).$glimpseStore();
        } else {
            // Any other class, including null, is simply unequal.
            if (!(other instanceof KeyedStore)) {
                return false;
            }

            // A KeyedStore is itself a StructStore, so it serves directly as the other side's
            // store.
            otherStore = (StructStore)other;
        }

        // Stores of different described types are never equal, even when their key values match.
        if (!keyedType.getType().equals(otherStore.$getType())) {
            return false;
        } else {
            int[] keyIndexes = (keyedType.getKeys()).getKeys();
            int count = keyIndexes.length;
            if (count == 0) {
                // Without keys, equality is reference identity between the two arguments.
                return object == other;
            } else {
                for(int i = 0; i < count; ++i) {
                    PropertyInfo property = keyedType.getAtIndex(keyIndexes[i]);
                    int slot = property.size2();
                    switch(property.getHint()) {
                    case BYTE:
                        if (self.getByteField(slot) != otherStore.getByteField(slot)) {
                            return false;
                        }
                        break;
                    case CHAR:
                        if (self.getCharField(slot) != otherStore.getCharField(slot)) {
                            return false;
                        }
                        break;
                    case SHORT:
                        if (self.getShortField(slot) != otherStore.getShortField(slot)) {
                            return false;
                        }
                        break;
                    case INT:
                        if (self.getIntField(slot) != otherStore.getIntField(slot)) {
                            return false;
                        }
                        break;
                    case LONG:
                        if (self.getLongField(slot) != otherStore.getLongField(slot)) {
                            return false;
                        }
                        break;
                    case FLOAT:
                        // Primitive != is used, so a NaN key never equals itself and 0.0f equals
                        // -0.0f.
                        if (self.getFloatField(slot) != otherStore.getFloatField(slot)) {
                            return false;
                        }
                        break;
                    case DOUBLE:
                        if (self.getDoubleField(slot) != otherStore.getDoubleField(slot)) {
                            return false;
                        }
                        break;
                    case STR:
                        if (!EqualityUtil.eq(self.getString(slot), otherStore.getString(slot))) {
                            return false;
                        }
                        break;
                    case BYTES:
                        if (!EqualityUtil.eq(self.getDimension(slot), otherStore.getDimension(slot))) {
                            return false;
                        }
                        break;
                    case DATE:
                        if (!EqualityUtil.eq(self.getObject(slot), otherStore.getObject(slot))) {
                            return false;
                        }
                        break;
                    case OBJECT:
                        if (!EqualityUtil.eq(self.getObject(slot), otherStore.getObject(slot))) {
                            return false;
                        }
                        break;
                    default:
                        throw new IllegalStateException("[wC$Sl1002]");
                    }
                }

                // Every key matched, so the objects are equal by key.
                return true;
            }
        }
    }

    // The result's magnitude is the 1-based position of the first differing key.
    public static <T> int compareKeys(T object, Object other, KeyedType<T> keyedType) {
        // Uses the same dispatch as equalKeys, but mismatched or key-less inputs throw
        // IllegalArgumentException instead of giving a result. For example, with keys (a, b, c)
        // where a and b match and the left c is larger, the result is 3; if the left c were
        // smaller, it would be -3.
        StructStore store = ((ObjectView) (object)).$getStore();
        StructStore otherStore;
        if (other instanceof ObjectView) {
            otherStore = ((ObjectView) (other)).$glimpseStore();
        } else {
            // Null, or any class other than ObjectView or KeyedStore, throws here, whereas
            // equalKeys returns false for the same input.
            if (!(other instanceof KeyedStore)) {
                throw new IllegalArgumentException("[wC$Sl1003]Compare two objects with different class.");
            }

            otherStore = (StructStore)other;
        }

        if (!keyedType.getType().equals(otherStore.$getType())) {
            throw new IllegalArgumentException("[wC$Sl1004]Compare two objects with different class.");
        } else {
            int[] keyIndexes = (keyedType.getKeys()).getKeys();
            int count = keyIndexes.length;
            // An object with no keys has no ordering, so the comparison is refused outright.
            if (count == 0) {
                throw new IllegalArgumentException("[wC$Sl1005]no comparable property.");
            } else {
                // Keys are compared in array order; the first difference decides the result, and
                // later keys are never read.
                for(int i = 0; i < count; ++i) {
                    PropertyInfo property = keyedType.getAtIndex(keyIndexes[i]);
                    int slot = property.size2();
                    int compared;
                    switch(property.getHint()) {
                    case BYTE:
                        byte leftByte = store.getByteField(slot);
                        byte rightByte = otherStore.getByteField(slot);
                        if (leftByte > rightByte) {
                            return i + 1;
                        }

                        if (leftByte < rightByte) {
                            return -(i + 1);
                        }
                        break;
                    case CHAR:
                        char leftChar = store.getCharField(slot);
                        char rightChar = otherStore.getCharField(slot);
                        if (leftChar > rightChar) {
                            return i + 1;
                        }

                        if (leftChar < rightChar) {
                            return -(i + 1);
                        }
                        break;
                    case SHORT:
                        short leftShort = store.getShortField(slot);
                        short rightShort = otherStore.getShortField(slot);
                        if (leftShort > rightShort) {
                            return i + 1;
                        }

                        if (leftShort < rightShort) {
                            return -(i + 1);
                        }
                        break;
                    case INT:
                        int leftInt = store.getIntField(slot);
                        int rightInt = otherStore.getIntField(slot);
                        if (leftInt > rightInt) {
                            return i + 1;
                        }

                        if (leftInt < rightInt) {
                            return -(i + 1);
                        }
                        break;
                    case LONG:
                        long leftLong = store.getLongField(slot);
                        long rightLong = otherStore.getLongField(slot);
                        if (leftLong > rightLong) {
                            return i + 1;
                        }

                        if (leftLong < rightLong) {
                            return -(i + 1);
                        }
                        break;
                    case FLOAT:
                        float leftFloat = store.getFloatField(slot);
                        float rightFloat = otherStore.getFloatField(slot);
                        // Both tests fail when either side is NaN, so such a key counts as equal
                        // and the loop moves on to the next key.
                        if (leftFloat > rightFloat) {
                            return i + 1;
                        }

                        if (leftFloat < rightFloat) {
                            return -(i + 1);
                        }
                        break;
                    case DOUBLE:
                        double leftDouble = store.getDoubleField(slot);
                        double rightDouble = otherStore.getDoubleField(slot);
                        if (leftDouble > rightDouble) {
                            return i + 1;
                        }

                        if (leftDouble < rightDouble) {
                            return -(i + 1);
                        }
                        break;
                    case STR:
                        // Only the sign of ComparabilityUtil's result is kept; its magnitude is
                        // replaced by the key position.
                        compared = ComparabilityUtil.compare(store.getString(slot), otherStore.getString(slot));
                        if (compared != 0) {
                            return compared > 0 ? i + 1 : -(i + 1);
                        }
                        break;
                    case BYTES:
                        compared = ComparabilityUtil.compare((byte[])store.getDimension(slot), (byte[])otherStore.getDimension(slot));
                        if (compared != 0) {
                            return compared > 0 ? i + 1 : -(i + 1);
                        }
                        break;
                    case DATE:
                        compared = ComparabilityUtil.compare((Date)store.getObject(slot), otherStore.getObject(slot));
                        if (compared != 0) {
                            return compared > 0 ? i + 1 : -(i + 1);
                        }
                        break;
                    case OBJECT:
                        compared = ComparabilityUtil.compare((Comparable)store.getObject(slot), otherStore.getObject(slot));
                        if (compared != 0) {
                            return compared > 0 ? i + 1 : -(i + 1);
                        }
                        break;
                    default:
                        throw new IllegalStateException("[wC$Sl1006]");
                    }
                }

                // All keys are equal, so the objects order as equal.
                return 0;
            }
        }
    }
}
