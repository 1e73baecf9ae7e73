package com.eltabex.eva.util;

import com.eltabex.eva.anno.DontObfuscate;

import java.util.Comparator;

/**
 * Utilities for comparing things.  These utilities are provided for consistency in
 * handling things that are not comparable but require comparison.
 */

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public final class ComparabilityUtil {
    /**
     * A comparator using the natural ordering of Comparable instances.
     */
    public static final Comparator DEFAULT_COMPARATOR = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            // Throws ClassCastException if o1 is not Comparable and NullPointerException if o1 is
            // null. Unlike the compare methods, it gives nulls no order.
            return(((Comparable) o1).compareTo(o2)) ;
        }
    } ;

    // it is a utility - make any contruction illegal.
    private ComparabilityUtil() {
    }

    /**
     * A comparison method for boolean.
     * 
     * @param obj1 the first object to compare
     * @param obj2 the second object to compare
     * @return less then zero if obj1 is less then obj2, zero if they are equal,
     * or greater then zero if obj1 is greater then obj2
     */
    public static int compare(boolean obj1, boolean obj2) {
        // false orders before true.
        if (obj1 && !obj2) {
            return(1) ;
        } else if (!obj1 && obj2) {
            return(-1) ;
        }
        return(0) ;
    }

    /**
     * A comparison method for byte.
     * 
     * @param obj1 the first object to compare
     * @param obj2 the second object to compare
     * @return less then zero if obj1 is less then obj2, zero if they are equal,
     * or greater then zero if obj1 is greater then obj2
     */
    public static int compare(byte obj1, byte obj2) {
        if (obj1 > obj2) {
            return(1) ;
        } else if (obj1 < obj2) {
            return(-1) ;
        }
        return(0) ;
    }

    /**
     * A comparison method for char.
     * 
     * @param obj1 the first object to compare
     * @param obj2 the second object to compare
     * @return less then zero if obj1 is less then obj2, zero if they are equal,
     * or greater then zero if obj1 is greater then obj2
     */
    public static int compare(char obj1, char obj2) {
        if (obj1 > obj2) {
            return(1) ;
        } else if (obj1 < obj2) {
            return(-1) ;
        }
        return(0) ;
    }

    /**
     * A comparison method for short.
     * 
     * @param obj1 the first object to compare
     * @param obj2 the second object to compare
     * @return less then zero if obj1 is less then obj2, zero if they are equal,
     * or greater then zero if obj1 is greater then obj2
     */
    public static int compare(short obj1, short obj2) {
        if (obj1 > obj2) {
            return(1) ;
        } else if (obj1 < obj2) {
            return(-1) ;
        }
        return(0) ;
    }

    /**
     * A comparison method for long.
     * 
     * @param obj1 the first object to compare
     * @param obj2 the second object to compare
     * @return less then zero if obj1 is less then obj2, zero if they are equal,
     * or greater then zero if obj1 is greater then obj2
     */
    public static int compare(long obj1, long obj2) {
        if (obj1 > obj2) {
            return(1) ;
        } else if (obj1 < obj2) {
            return(-1) ;
        }
        return(0) ;
    }

    /**
     * A comparison method for int.
     * 
     * @param obj1 the first object to compare
     * @param obj2 the second object to compare
     * @return less then zero if obj1 is less then obj2, zero if they are equal,
     * or greater then zero if obj1 is greater then obj2
     */
    public static int compare(int obj1, int obj2) {
        if (obj1 > obj2) {
            return(1) ;
        } else if (obj1 < obj2) {
            return(-1) ;
        }
        return(0) ;
    }

    /**
     * A comparison method for float.
     * 
     * @param obj1 the first object to compare
     * @param obj2 the second object to compare
     * @return less then zero if obj1 is less then obj2, zero if they are equal,
     * or greater then zero if obj1 is greater then obj2
     */
    public static int compare(float obj1, float obj2) {
        // If either value is NaN, both tests fail and the result is 0, so NaN compares equal to
        // everything.
        if (obj1 > obj2) {
            return(1) ;
        } else if (obj1 < obj2) {
            return(-1) ;
        }
        return(0) ;
    }

    /**
     * A comparison method for double.
     * 
     * @param obj1 the first object to compare
     * @param obj2 the second object to compare
     * @return less then zero if obj1 is less then obj2, zero if they are equal,
     * or greater then zero if obj1 is greater then obj2
     */
    public static int compare(double obj1, double obj2) {
        // Same NaN rule as for float: a NaN on either side yields 0.
        if (obj1 > obj2) {
            return(1) ;
        } else if (obj1 < obj2) {
            return(-1) ;
        }
        return(0) ;
    }

    /**
     * A comparison method giving a less then behaviour for null.  Objects that
     * are not comparable are ordered by hash code.
     * 
     * @param obj1 the first object to compare
     * @param obj2 the second object to compare
     * @return less then zero if obj1 is less then obj2, zero if they are equal,
     * or greater then zero if obj1 is greater then obj2
     */
    public static int compare(Object obj1, Object obj2) {
        // check for instanceof Comparable - handle that
        if (obj1 instanceof Comparable) {
            // A Comparable obj1 goes to the overload that orders nulls first; obj2 is passed
            // straight to compareTo.
            return(compare((Comparable) obj1, obj2)) ;
        }
        // Reached only when obj1 is null or not Comparable. Null sorts before any non-null value.
        if (obj1 == obj2) {
            return(0) ;
        } else if (obj1 == null) {
            return(-1) ;
        } else if (obj2 == null) {
            return(1) ;
        }
        // if its not comparable use the hash-code... if the hash code comes out
        // the same then use the identity hash code
        int hash1 = obj1.hashCode() ;
        // Non-comparable objects order by hashCode, so the order holds only while their hash codes
        // stay unchanged.
        int hash2 = obj2.hashCode() ;
        // Equal hashes that are not equals fall back to identity hash codes, which can also
        // collide and yield 0.
        if (hash1 > hash2) {
            return(1) ;
        } else if (hash1 < hash2) {
            return(-1) ;
        }
        // they are equal if obj1.equals(obj2)
        else if (obj1.equals(obj2)) {
            // Equal hashes plus equals counts as the same value.
            return(0) ;
        }
        // hashcodes are the same
        return(compare(System.identityHashCode(obj1), System.identityHashCode(obj2))) ;
    }

    /**
     * A comparison method giving a less then behaviour for null.  This permits
     * the use of a comparator.
     * 
     * @param obj1 the first object to compare
     * @param obj2 the second object to compare
     * @return less then zero if obj1 is less then obj2, zero if they are equal,
     * or greater then zero if obj1 is greater then obj2
     */
    public static <T> int compare(T obj1, T obj2, Comparator<T> cmp) {
        // Nulls are settled here, so cmp never sees a null, and the same reference yields 0
        // without calling cmp.
        if (obj1 == obj2) {
            return(0) ;
        } else if (obj1 == null) {
            return(-1) ;
        } else if (obj2 == null) {
            return(1) ;
        }
        return(cmp.compare(obj1, obj2)) ;
    }

    /**
     * A comparison method giving a less then behaviour for null.  
     * 
     * @param obj1 the first object to compare
     * @param obj2 the second object to compare
     * @return less then zero if obj1 is less then obj2, zero if they are equal,
     * or greater then zero if obj1 is greater then obj2
     */
    public static int compare(Comparable obj1, Object obj2) {
        // instanceof Comparable can't handle nulls, so lets do that first
        if (obj1 == obj2) {
            return(0) ;
        } else if (obj1 == null) {
            return(-1) ;
        } else if (obj2 == null) {
            return(1) ;
        } else {
            // Both are non-null here. compareTo may still throw ClassCastException for an
            // unrelated obj2 type.
            return(obj1.compareTo(obj2)) ;
        }
    }

    /**
     * A comparison method giving a less then behaviour for null.  The arrays
     * are compared element by element, then by length.
     * 
     * @param obj1 the first object to compare
     * @param obj2 the second object to compare
     * @return less then zero if obj1 is less then obj2, zero if they are equal,
     * or greater then zero if obj1 is greater then obj2
     */
    public static int compare(byte[] obj1, byte[] obj2) {
        if (obj1 == obj2) {
            return(0) ;
        } else if (obj1 == null) {
            return(-1) ;
        } else if (obj2 == null) {
            return(1) ;
        } else {
            // The result is the first byte difference, not just -1/0/1. Bytes are signed, so -1
            // sorts below 0: {5} vs {3,9} gives 2.
            int len1 = obj1.length ;
            int len2 = obj2.length ;
            // only the common prefix is compared element by element
            int len = 0 ;
            if (len1 < len2) {
                len = len1 ;
            } else {
                len = len2 ;
            }
            int cmp = 0 ;
            for (int u = 0; u < len; u++) {
                // Signed bytes subtract within -255..255, so the int result cannot overflow.
                cmp = obj1[u] - obj2[u] ;
                if (cmp != 0) {
                    break ;
                }
            }
            // With an equal prefix the shorter array is smaller: {1,2} vs {1,2,3} gives -1.
            if (cmp == 0) {
                // all through the comparison; what was longer?
                cmp = len1 - len2 ;
            }
            return(cmp) ;
        }
    }

    /**
     * A comparison method giving a less then behaviour for null.  The arrays
     * are compared element by element, then by length.
     * 
     * @param obj1 the first object to compare
     * @param obj2 the second object to compare
     * @return less then zero if obj1 is less then obj2, zero if they are equal,
     * or greater then zero if obj1 is greater then obj2
     */
    public static int compare(String[] obj1, String[] obj2) {
        if (obj1 == obj2) {
            return(0) ;
        } else if (obj1 == null) {
            return(-1) ;
        } else if (obj2 == null) {
            return(1) ;
        } else {
            // Elements in the common prefix must be non-null on both sides, or compareTo throws.
            int len1 = obj1.length ;
            int len2 = obj2.length ;
            // only the common prefix is compared element by element
            int len = 0 ;
            if (len1 < len2) {
                len = len1 ;
            } else {
                len = len2 ;
            }
            int cmp = 0 ;
            for (int u = 0; u < len; u++) {
                cmp = obj1[u].compareTo(obj2[u]) ;
                if (cmp != 0) {
                    break ;
                }
            }
            // With an equal prefix the length decides: {"a","b"} vs {"a"} gives 1.
            if (cmp == 0) {
                // all through the comparison; what was longer?
                cmp = len1 - len2 ;
            }
            return(cmp) ;
        }
    }
}
