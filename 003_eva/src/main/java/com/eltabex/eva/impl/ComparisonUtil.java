/*
 * Static helpers that hash, compare for equality and order bit-packed stores by their key
 * properties alone. Each method walks keySelector.getKeys().getKeys() in array order, fetches the
 * PropertyInfo at each index and reads the value by its type hint, using prop.size2() as the read
 * position in both stores. Only the eight primitive hints are handled, and any other hint throws
 * IllegalStateException. For equals and compareTo, the other side may be a TypedStore or a
 * ComparableBean, and it must have the same type as the key selector.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ComparisonUtil {
    private ComparisonUtil() {
    }

    public static <T> int hashOf(T t, TypeMeta<T> keySelector) {
        // The cast requires t to implement TypedStore, and any other object throws
        // ClassCastException.
        final BitStructStore s = ((TypedStore<T>) t).$getStore();
        int hm = 0;
        int[] props = keySelector.getKeys().getKeys();
        final int len = props.length;
        if (len == 0) {
            // With no keys, the hash depends on the instance and not on its stored values.
            return System.identityHashCode(t);
        }

        for (int i = 0; i < len; i++) {
            final PropertyInfo prop = keySelector.getAtIndex(props[i]);
            switch (prop.getHint()) {
                case BOOLEAN:
                    // Each key is folded in with a multiplier of 31, so two INT keys 3 and 4 give
                    // (0*31+3)*31+4 = 97.
                    hm = hm * 31 + (s.getBoolean(prop.size2()) ? 1 : 0);
                    break;
                case BYTE:
                    hm = hm * 31 + s.getByte(prop.size2());
                    break;
                case SHORT:
                    hm = hm * 31 + s.getShort(prop.size2());
                    break;
                case CHAR:
                    hm = hm * 31 + s.getChar(prop.size2());
                    break;
                case INT:
                    hm = hm * 31 + s.getInt(prop.size2());
                    break;
                case LONG:
                    // The long is cut to its low 32 bits, so values that differ only in the high
                    // half add the same amount.
                    hm = hm * 31 + (int) s.getLong(prop.size2());
                    break;
                case FLOAT:
                    // Float and double keys are truncated toward zero, so 1.2 and 1.9 both add 1.
                    hm = hm * 31 + (int) s.getFloat(prop.size2());
                    break;
                case DOUBLE:
                    hm = hm * 31 + (int) s.getDouble(prop.size2());
                    break;
                default:
                    throw new IllegalStateException("[wC$Bl1001]");
            }
        }
        return (hm);
    }

    public static <T> boolean equalsKeys(ComparableBean<T> t, T ot, Object o, TypeMeta<T> keySelector) {
        final BitStructStore ts;

        // A TypedStore is read through $glimpseStore, and a ComparableBean passed directly is its
        // own store. Anything else, null included, is unequal.
        if (o instanceof TypedStore) {
            ts = ((TypedStore<?>) o).$glimpseStore();
        } else if (o instanceof ComparableBean) {
            ts = (BitStructStore) o;
        } else {
            return (false);
        }

        // A store of a different type is never equal, even when its key values match.
        if (!keySelector.getType().equals(ts.$getType())) {
            return (false);
        }

        int[] props = keySelector.getKeys().getKeys();
        final int len = props.length;
        if (len == 0) {
            // With no keys, equality falls back to reference identity between the instance ot and
            // o.
            return (ot == o);
        }
        for (int i = 0; i < len; i++) {
            final PropertyInfo prop = keySelector.getAtIndex(props[i]);
            switch (prop.getHint()) {
                case BYTE:
                    if (t.getByte(prop.size2()) != ts.getByte(prop.size2())) {
                        return (false);
                    }
                    continue;
                case SHORT:
                    if (t.getShort(prop.size2()) != ts.getShort(prop.size2())) {
                        return (false);
                    }
                    continue;
                case CHAR:
                    if (t.getChar(prop.size2()) != ts.getChar(prop.size2())) {
                        return (false);
                    }
                    continue;
                case INT:
                    if (t.getInt(prop.size2()) != ts.getInt(prop.size2())) {
                        return (false);
                    }
                    continue;
                case LONG:
                    if (t.getLong(prop.size2()) != ts.getLong(prop.size2())) {
                        return (false);
                    }
                    continue;
                case BOOLEAN:
                    if (t.getBoolean(prop.size2()) != ts.getBoolean(prop.size2())) {
                        return (false);
                    }
                    continue;
                case FLOAT:
                    // Float and double use primitive !=, so a NaN key never matches and 0.0
                    // matches -0.0.
                    if (t.getFloat(prop.size2()) != ts.getFloat(prop.size2())) {
                        return (false);
                    }
                    continue;
                case DOUBLE:
                    if (t.getDouble(prop.size2()) != ts.getDouble(prop.size2())) {
                        return (false);
                    }
                    continue;
                default:
                    throw new IllegalStateException("[wC$Bl1002]");
            }
        }

        return (true);
    }

    public static <T> int compareKeys(T ot, Object o, TypeMeta<T> keySelector) {
        // Unlike equalsKeys, ot itself must be a TypedStore, because its store is taken from it.
        final BitStructStore t = ((TypedStore<T>) ot).$getStore();
        final BitStructStore ts;
        if (o instanceof TypedStore) {
            ts = ((TypedStore<?>) o).$glimpseStore();
        } else if (o instanceof ComparableBean) {
            ts = (BitStructStore) o;
        } else {
            throw new IllegalArgumentException("[wC$Bl1003]Compare two objects with different class.");
        }

        if (!keySelector.getType().equals(ts.$getType())) {
            throw new IllegalArgumentException("[wC$Bl1004]Compare two objects with different class.");
        }

        int[] props = keySelector.getKeys().getKeys();
        final int len = props.length;
        // No keys means no order. ComparableBean.compareTo handles this case itself before it
        // calls here.
        if (len == 0) {
            throw new IllegalArgumentException("[wC$Bl1005]no comparable property.");
        }

        for (int i = 0; i < len; i++) {
            final PropertyInfo prop = keySelector.getAtIndex(props[i]);
            switch (prop.getHint()) {
                case BYTE:
                    byte b1 = t.getByte(prop.size2());
                    byte b2 = ts.getByte(prop.size2());
                    // The sign gives the order and the size tells which key decided: the key at
                    // position i returns i+1 or -(i+1). If position 0 is equal and this store's
                    // key at position 1 is greater, the result is 2.
                    if (b1 > b2) {
                        return (i + 1);
                    } else if (b1 < b2) {
                        return (-(i + 1));
                    }
                    continue;
                case SHORT:
                    short s1 = t.getShort(prop.size2());
                    short s2 = ts.getShort(prop.size2());
                    if (s1 > s2) {
                        return (i + 1);
                    } else if (s1 < s2) {
                        return (-(i + 1));
                    }
                    continue;
                case CHAR:
                    char c1 = t.getChar(prop.size2());
                    char c2 = ts.getChar(prop.size2());
                    if (c1 > c2) {
                        return (i + 1);
                    } else if (c1 < c2) {
                        return (-(i + 1));
                    }
                    continue;
                case INT:
                    int i1 = t.getInt(prop.size2());
                    int i2 = ts.getInt(prop.size2());
                    if (i1 > i2) {
                        return (i + 1);
                    } else if (i1 < i2) {
                        return (-(i + 1));
                    }
                    continue;
                case LONG:
                    long l1 = t.getLong(prop.size2());
                    long l2 = ts.getLong(prop.size2());
                    if (l1 > l2) {
                        return (i + 1);
                    } else if (l1 < l2) {
                        return (-(i + 1));
                    }
                    continue;
                case FLOAT:
                    float f1 = t.getFloat(prop.size2());
                    float f2 = ts.getFloat(prop.size2());
                    // If either float is NaN, neither test holds, so the key counts as equal and
                    // the next key decides.
                    if (f1 > f2) {
                        return (i + 1);
                    } else if (f1 < f2) {
                        return (-(i + 1));
                    }
                    continue;
                case DOUBLE:
                    double d1 = t.getDouble(prop.size2());
                    double d2 = ts.getDouble(prop.size2());
                    if (d1 > d2) {
                        return (i + 1);
                    } else if (d1 < d2) {
                        return (-(i + 1));
                    }
                    continue;
                default:
                    throw new IllegalStateException("[wC$Bl1006]");
            }
        }

        // Returns 0 only when every key is equal.
        return (0);
    }

}
