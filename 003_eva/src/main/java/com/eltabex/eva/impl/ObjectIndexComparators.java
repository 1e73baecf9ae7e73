/*
 * Hands out comparators that order ArrayInf records by the object held at one fixed slot, and that
 * also read that slot back as a record's key or member. forIndex is the entry point. Slots 0
 * through 7 map to eight shared anonymous instances, built once when the class initializes, that
 * declare no fields of their own. Any other slot gets a fresh ObjectIndexedComparator that keeps
 * the slot in a field. In every variant compare forwards to compareAt, keyOf to getKey and
 * getMember to getValue, so a change to how a slot is read or compared must be made in all nine
 * bodies to keep them in step.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.util.ComparabilityUtil;

/**
 * Multiton of comparators over the object stored at a fixed index of an {@link ArrayInf}.
 * Each item also exposes the object at its index as a key or value.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class ObjectIndexComparators {


    /**
     * Blocks instantiation; the class is reached only through the static forIndex.
     */
    private ObjectIndexComparators() {}


    /**
     * Maps a slot number to its comparator. Calls with 0 to 7 return the same instance every time,
     * so callers may compare those results by identity; any other value allocates a new object per
     * call. A negative index also falls to the default branch, where the ObjectIndexedComparator
     * constructor rejects it, so forIndex(-1) throws IllegalArgumentException instead of
     * returning.
     */
    public static AbstractArrayInfItem forIndex(int index) {

        switch (index){
        case 0:  return indexComparator0;
        case 1:  return indexComparator1;
        case 2:  return indexComparator2;
        case 3:  return indexComparator3;
        case 4:  return indexComparator4;
        case 5:  return indexComparator5;
        case 6:  return indexComparator6;
        case 7:  return indexComparator7;

        // Reached only for an index above 7 or below 0; the constructor accepts the first case and
        // throws on the second.
        default: return new ObjectIndexedComparator(index);
        }
    }
    


    
    /*  *************************************************************************
     *  
     *  
     *  OBJECT COMPARATOR SINGLETONS
     *  
     *  
     **************************************************************************  *  */


    private static final AbstractArrayInfItem indexComparator0 = 
            new AbstractArrayInfItem(){

            // Shared comparator for slot 0. The first record's object is cast to Comparable
            // without a type check, so a non-null object that does not implement Comparable fails
            // here with ClassCastException. Ordering and null handling are whatever
            // ComparabilityUtil.compare gives for the pair.
            public int compareAt(ArrayInf<?> ao1, ArrayInf<?> ao0){
                return ComparabilityUtil.compare((Comparable)ao1.getObj(0), ao0.getObj(0));
            }
            // getKey and getValue return the same slot object, so a record's key and its member
            // are the identical reference.
            public Object getKey(ArrayInf<?> a){
                return a.getObj(0);
            }
            public Object getValue(ArrayInf<?> a){
                return a.getObj(0);
            }

            // Keeps the argument order: compare(x, y) puts x's slot object first, so the result is
            // ComparabilityUtil.compare applied to x's object and then y's, unchanged.
            @Override
            public int compare(ArrayInf<?> x0, ArrayInf<?> x1){
                return compareAt((ArrayInf<?>) x0, (ArrayInf<?>) x1);
            }
            // Accepts any Object but casts it to ArrayInf, so passing anything else throws
            // ClassCastException before the slot is read.
            @Override
            public Object keyOf(Object o){
                return getKey((ArrayInf<?>) o);
            }
            @Override
            public Object getMember(ArrayInf<?> x0){
                return getValue((ArrayInf<?>) x0);
            }

        };

    /**
     * Slots 1 to 7 repeat the slot-0 comparator exactly and differ only in the literal index
     * passed to getObj. All three reads inside one instance must use the same literal so that
     * records ordered by compare are ordered by the same object keyOf returns.
     */
    private static final AbstractArrayInfItem indexComparator1 =
            new AbstractArrayInfItem(){

                public int compareAt(ArrayInf<?> ao1, ArrayInf<?> ao0){
                    return ComparabilityUtil.compare((Comparable)ao1.getObj(1), ao0.getObj(1));
                }
                public Object getKey(ArrayInf<?> a){
                    return a.getObj(1);
                }
                public Object getValue(ArrayInf<?> a){
                    return a.getObj(1);
                }

                @Override
                public int compare(ArrayInf<?> x0, ArrayInf<?> x1){
                    return compareAt((ArrayInf<?>) x0, (ArrayInf<?>) x1);
                }
                @Override
                public Object keyOf(Object o){
                    return getKey((ArrayInf<?>) o);
                }
                @Override
                public Object getMember(ArrayInf<?> x0){
                    return getValue((ArrayInf<?>) x0);
                }

            };

    private static final AbstractArrayInfItem indexComparator2 =
            new AbstractArrayInfItem(){

                public int compareAt(ArrayInf<?> ao1, ArrayInf<?> ao0){
                    return ComparabilityUtil.compare((Comparable)ao1.getObj(2), ao0.getObj(2));
                }
                public Object getKey(ArrayInf<?> a){
                    return a.getObj(2);
                }

                public Object getValue(ArrayInf<?> a){
                    return a.getObj(2);
                }

                @Override
                public int compare(ArrayInf<?> x0, ArrayInf<?> x1){
                    return compareAt((ArrayInf<?>) x0, (ArrayInf<?>) x1);
                }
                @Override
                public Object keyOf(Object o){
                    return getKey((ArrayInf<?>) o);
                }
                @Override
                public Object getMember(ArrayInf<?> x0){
                    return getValue((ArrayInf<?>) x0);
                }

            };

    private static final AbstractArrayInfItem indexComparator3 =
            new AbstractArrayInfItem(){

                public int compareAt(ArrayInf<?> ao1, ArrayInf<?> ao0){
                    return ComparabilityUtil.compare((Comparable)ao1.getObj(3), ao0.getObj(3));
                }
                public Object getKey(ArrayInf<?> a){
                    return a.getObj(3);
                }

                public Object getValue(ArrayInf<?> a){
                    return a.getObj(3);
                }

                @Override
                public int compare(ArrayInf<?> x0, ArrayInf<?> x1){
                    return compareAt((ArrayInf<?>) x0, (ArrayInf<?>) x1);
                }
                @Override
                public Object keyOf(Object o){
                    return getKey((ArrayInf<?>) o);
                }
                @Override
                public Object getMember(ArrayInf<?> x0){
                    return getValue((ArrayInf<?>) x0);
                }

            };

    private static final AbstractArrayInfItem indexComparator4 =
            new AbstractArrayInfItem(){

                public int compareAt(ArrayInf<?> ao1, ArrayInf<?> ao0){
                    return ComparabilityUtil.compare((Comparable)ao1.getObj(4), ao0.getObj(4));
                }
                public Object getKey(ArrayInf<?> a){
                    return a.getObj(4);
                }

                public Object getValue(ArrayInf<?> a){
                    return a.getObj(4);
                }

                @Override
                public int compare(ArrayInf<?> x0, ArrayInf<?> x1){
                    return compareAt((ArrayInf<?>) x0, (ArrayInf<?>) x1);
                }
                @Override
                public Object keyOf(Object o){
                    return getKey((ArrayInf<?>) o);
                }
                @Override
                public Object getMember(ArrayInf<?> x0){
                    return getValue((ArrayInf<?>) x0);
                }

            };

    private static final AbstractArrayInfItem indexComparator5 =
            new AbstractArrayInfItem(){

                public int compareAt(ArrayInf<?> ao1, ArrayInf<?> ao0){
                    return ComparabilityUtil.compare((Comparable)ao1.getObj(5), ao0.getObj(5));
                }
                public Object getKey(ArrayInf<?> a){
                    return a.getObj(5);
                }

                public Object getValue(ArrayInf<?> a){
                    return a.getObj(5);
                }

                @Override
                public int compare(ArrayInf<?> x0, ArrayInf<?> x1){
                    return compareAt((ArrayInf<?>) x0, (ArrayInf<?>) x1);
                }
                @Override
                public Object keyOf(Object o){
                    return getKey((ArrayInf<?>) o);
                }
                @Override
                public Object getMember(ArrayInf<?> x0){
                    return getValue((ArrayInf<?>) x0);
                }

            };

    private static final AbstractArrayInfItem indexComparator6 =
            new AbstractArrayInfItem(){

                public int compareAt(ArrayInf<?> ao1, ArrayInf<?> ao0){
                    return ComparabilityUtil.compare((Comparable)ao1.getObj(6), ao0.getObj(6));
                }
                public Object getKey(ArrayInf<?> a){
                    return a.getObj(6);
                }

                public Object getValue(ArrayInf<?> a){
                    return a.getObj(6);
                }

                @Override
                public int compare(ArrayInf<?> x0, ArrayInf<?> x1){
                    return compareAt((ArrayInf<?>) x0, (ArrayInf<?>) x1);
                }
                @Override
                public Object keyOf(Object o){
                    return getKey((ArrayInf<?>) o);
                }
                @Override
                public Object getMember(ArrayInf<?> x0){
                    return getValue((ArrayInf<?>) x0);
                }

            };

    /**
     * Last shared slot; forIndex sends 7 here and anything higher to ObjectIndexedComparator.
     */
    private static final AbstractArrayInfItem indexComparator7 =
            new AbstractArrayInfItem(){

                public int compareAt(ArrayInf<?> ao1, ArrayInf<?> ao0){
                    return ComparabilityUtil.compare((Comparable)ao1.getObj(7), ao0.getObj(7));
                }
                public Object getKey(ArrayInf<?> a){
                    return a.getObj(7);
                }

                public Object getValue(ArrayInf<?> a){
                    return a.getObj(7);
                }

                @Override
                public int compare(ArrayInf<?> x0, ArrayInf<?> x1){
                    return compareAt((ArrayInf<?>) x0, (ArrayInf<?>) x1);
                }
                @Override
                public Object keyOf(Object o){
                    return getKey((ArrayInf<?>) o);
                }
                @Override
                public Object getMember(ArrayInf<?> x0){
                    return getValue((ArrayInf<?>) x0);
                }

            };

    /**
     * Comparator for indices beyond the cached singletons;
     * a new instance is created on each lookup.
     */
    static final class ObjectIndexedComparator extends AbstractArrayInfItem {

        //------------------------------------------------------------
        //ENCAPSULATED VARIABLES
        //------------------------------------------------------------


        private final int index;

        //------------------------------------------------------------
        //CONSTRUCTORS
        //------------------------------------------------------------


        public ObjectIndexedComparator(int index){
            // Slots 0 to 7 are served by the shared instances, so this guard limits the class to
            // higher slots and also turns any negative slot into IllegalArgumentException. No
            // upper bound is checked here, so how a slot beyond a record's size behaves is left to
            // getObj.
            if (index < 8)throw new IllegalArgumentException("[iStOy1001]");
            this.index = index;
        }


        //------------------------------------------------------------
        //ENCAPSULATED LOGIC
        //------------------------------------------------------------


        public int compareAt(ArrayInf<?> ao1, ArrayInf<?> ao2){
            // Same rule as the shared instances but reads the stored slot: for index 9, compare(x,
            // y) compares x.getObj(9), cast to Comparable, against y.getObj(9).
            return ComparabilityUtil.compare((Comparable)ao1.getObj(index), ao2.getObj(index));
        }

        /**
         * Key and value are the same object, read from the stored slot on each call; nothing is
         * cached between calls.
         */
        public Object getKey(ArrayInf<?> a){
            return a.getObj(index);
        }

        public Object getValue(ArrayInf<?> a){
            return a.getObj(index);
        }

        /**
         * compare, keyOf and getMember forward to the three methods above, mirroring the shared
         * instances so both kinds behave alike for the same slot.
         */
        @Override
        public int compare(ArrayInf<?> x0, ArrayInf<?> x1){
            return compareAt((ArrayInf<?>) x0, (ArrayInf<?>) x1);
        }

        @Override
        public Object keyOf(Object o){
            return getKey((ArrayInf<?>) o);
        }

        @Override
        public Object getMember(ArrayInf<?> x0){
            return getValue((ArrayInf<?>) x0);
        }

    }
    
}
