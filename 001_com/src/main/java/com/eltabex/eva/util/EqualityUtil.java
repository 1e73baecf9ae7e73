package com.eltabex.eva.util;

import com.eltabex.eva.anno.DontObfuscate;

import java.util.Arrays;

/**
 * Utilities for comparing equality of things.  These utilities are provided
 * for consistency in handling things that are not comparable but require 
 * equality checking.
 */

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public final class EqualityUtil {
    // it is a utility - make any contruction illegal.
    private EqualityUtil() {
    }

    /**
     * Tests equality of the object usefully handling null values.
     * 
     * @param obj1 the first object to compare
     * @param obj2 the second object to compare
     * @return true of equal, false when not
     */
    public static boolean eq(Object obj1, Object obj2) {
        // The same reference, including both null, is equal. A null obj1 against a non-null obj2
        // is not.
        if (obj1 == obj2) {
            return(true) ;
        } else if (obj1 == null) {
            return(false) ;
        }
        // obj1 is non-null here; a null obj2 is left to obj1.equals.
        return(obj1.equals(obj2)) ;
    }

    /**
     * Tests deep equality of the object usefully handling null values and arrays.
     * Arrays are issued deep comparison.
     * 
     * @param obj1 the first object to compare
     * @param obj2 the second object to compare
     * @return true of equal, false when not
     */
    public static boolean deepEq(Object obj1, Object obj2) {
        if (obj1 == obj2) {
            return(true) ;
        } else if ((obj1 == null) || (obj2 == null)) {
            return(false) ;
        } else {
            // Only obj1 decides the array path. A non-array obj1 always uses its own equals.
            if (obj1.getClass().isArray()) {
                // An array never equals a non-array.
                if (!obj2.getClass().isArray()) {
                    return(false) ;
                }
                // Object[] covers any reference-type array and recurses into nested arrays,
                // primitive ones included.
                if ((obj1 instanceof Object[]) && (obj2 instanceof Object[])) {
                    return(Arrays.deepEquals((Object[]) obj1, (Object[]) obj2)) ;
                } else if ((obj1 instanceof byte[]) && (obj2 instanceof byte[])) {
                    return(Arrays.equals((byte[]) obj1, (byte[]) obj2)) ;
                } else if ((obj1 instanceof short[]) && (obj2 instanceof short[])) {
                    return(Arrays.equals((short[]) obj1, (short[]) obj2)) ;
                } else if ((obj1 instanceof int[]) && (obj2 instanceof int[])) {
                    return(Arrays.equals((int[]) obj1, (int[]) obj2)) ;
                } else if ((obj1 instanceof long[]) && (obj2 instanceof long[])) {
                    return(Arrays.equals((long[]) obj1, (long[]) obj2)) ;
                } else if ((obj1 instanceof char[]) && (obj2 instanceof char[])) {
                    return(Arrays.equals((char[]) obj1, (char[]) obj2)) ;
                } else if ((obj1 instanceof float[]) && (obj2 instanceof float[])) {
                    return(Arrays.equals((float[]) obj1, (float[]) obj2)) ;
                } else if ((obj1 instanceof double[]) && (obj2 instanceof double[])) {
                    return(Arrays.equals((double[]) obj1, (double[]) obj2)) ;
                } else if ((obj1 instanceof boolean[]) && (obj2 instanceof boolean[])) {
                    return(Arrays.equals((boolean[]) obj1, (boolean[]) obj2)) ;
                }
            }
            // Mixed component types such as int[] vs long[] end here. Array equals is identity, so
            // they are unequal.
            return(obj1.equals(obj2)) ;
        }
    }
}
