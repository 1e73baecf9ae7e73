/*
 * Hands out comparators that order ArrayInf records by the short held at one fixed slot, and that
 * read that short back as a primitive key or a boxed member. forIndex returns one of four shared
 * instances for slots 0 to 3 and a new ShortIndexedComparator for any other slot. Each variant
 * routes compare to compareAt, shortKeyOf to getShortKey and getMember to getValue, so all five
 * bodies must change together.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.util.ComparabilityUtil;

/**
 * Multiton of comparators over the short stored at a fixed index of an {@link ArrayInf}.
 * Each item also exposes the short at its index as a key or value.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class ShortIndexComparators {


    /**
     * Blocks instantiation; all access goes through forIndex.
     */
    private ShortIndexComparators() {}

    /**
     * Only four shared slots exist here, against eight in the object and string variants, so
     * forIndex(4) already allocates a new comparator on each call. A negative index reaches the
     * default branch, and the constructor throws IllegalArgumentException.
     */
    public static AbstractArrayInfItem forIndex(int index) {

        switch (index){
        case 0:  return shortComparator0;
        case 1:  return shortComparator1;
        case 2:  return shortComparator2;
        case 3:  return shortComparator3;

        default: return new ShortIndexedComparator(index);
        }
    }

    
    /*  *************************************************************************
     *  
     *  
     *  SHORT COMPARATOR SINGLETONS
     *  
     *  
     **************************************************************************  *  */


    private static final AbstractArrayInfItem shortComparator0 = new AbstractArrayInfItem() {

        // Reads the primitive short at slot 0 from both records; unlike the object comparators,
        // this method makes no Comparable cast on the slot contents.
        public int compareAt(ArrayInf<?> as1, ArrayInf<?> as0) {
            return ComparabilityUtil.compare(as1.getShort(0), as0.getShort(0));
        }

        // getShortKey returns the primitive, while getValue autoboxes the same short into a Short,
        // so getMember yields an Object equal in value to what shortKeyOf returns.
        public short getShortKey(ArrayInf<?> a) {
            return a.getShort(0);
        }

        public Object getValue(ArrayInf<?> a) {
            return a.getShort(0);
        }

        @Override
        public int compare(ArrayInf<?> x0, ArrayInf<?> x1) {
            return compareAt((ArrayInf<?>) x0, (ArrayInf<?>) x1);
        }

        // Overrides shortKeyOf instead of keyOf, giving callers the slot as a primitive short. The
        // argument is cast to ArrayInf, so any other type throws ClassCastException.
        @Override
        public short shortKeyOf(Object o) {
            return getShortKey((ArrayInf<?>) o);
        }

        @Override
        public Object getMember(ArrayInf<?> x0) {
            return getValue((ArrayInf<?>) x0);
        }

    };

    /**
     * Slots 1 to 3 copy the slot-0 comparator, differing only in the literal slot given to
     * getShort.
     */
    private static final AbstractArrayInfItem shortComparator1 = new AbstractArrayInfItem() {

        public int compareAt(ArrayInf<?> as1, ArrayInf<?> as0) {
            return ComparabilityUtil.compare(as1.getShort(1), as0.getShort(1));
        }

        public short getShortKey(ArrayInf<?> a) {
            return a.getShort(1);
        }

        public Object getValue(ArrayInf<?> a){
            return a.getShort(1);
        }

        @Override
        public int compare(ArrayInf<?> x0, ArrayInf<?> x1) {
            return compareAt((ArrayInf<?>) x0, (ArrayInf<?>) x1);
        }

        @Override
        public short shortKeyOf(Object o) {
            return getShortKey((ArrayInf<?>) o);
        }

        @Override
        public Object getMember(ArrayInf<?> x0) {
            return getValue((ArrayInf<?>) x0);
        }

    };

    private static final AbstractArrayInfItem shortComparator2 = new AbstractArrayInfItem() {

        public int compareAt(ArrayInf<?> as1, ArrayInf<?> as0) {
            return ComparabilityUtil.compare(as1.getShort(2), as0.getShort(2));
        }

        public short getShortKey(ArrayInf<?> a){
            return a.getShort(2);
        }

        public Object getValue(ArrayInf<?> a){
            return a.getShort(2);
        }

        @Override
        public int compare(ArrayInf<?> x0, ArrayInf<?> x1) {
            return compareAt((ArrayInf<?>) x0, (ArrayInf<?>) x1);
        }

        @Override
        public short shortKeyOf(Object o) {
            return getShortKey((ArrayInf<?>) o);
        }

        @Override
        public Object getMember(ArrayInf<?> x0) {
            return getValue((ArrayInf<?>) x0);
        }

    };

    private static final AbstractArrayInfItem shortComparator3 = new AbstractArrayInfItem() {

        public int compareAt(ArrayInf<?> as1, ArrayInf<?> as0){
            return ComparabilityUtil.compare(as1.getShort(3), as0.getShort(3));
        }

        public short getShortKey(ArrayInf<?> a){
            return a.getShort(3);
        }

        public Object getValue(ArrayInf<?> a){
            return a.getShort(3);
        }

        @Override
        public int compare(ArrayInf<?> x0, ArrayInf<?> x1) {
            return compareAt((ArrayInf<?>) x0, (ArrayInf<?>) x1);
        }

        @Override
        public short shortKeyOf(Object o) {
            return getShortKey((ArrayInf<?>) o);
        }

        @Override
        public Object getMember(ArrayInf<?> x0) {
            return getValue((ArrayInf<?>) x0);
        }

    };

    

    /**
     * Comparator for indices beyond the cached singletons;
     * a new instance is created on each lookup.
     */
    static final class ShortIndexedComparator extends AbstractArrayInfItem {

        //------------------------------------------------------------
        //ENCAPSULATED VARIABLES
        //------------------------------------------------------------


        private final int index;

        //------------------------------------------------------------
        //CONSTRUCTORS
        //------------------------------------------------------------


        public ShortIndexedComparator(int index){
            // The guard matches forIndex's four shared slots: indices 0 to 3 and all negatives are
            // rejected, so index 4 is accepted and index 3 throws. No upper bound is checked here.
            if (index < 4)throw new IllegalArgumentException("[iStSy1001]");
            this.index = index;
        }


        //------------------------------------------------------------
        //ENCAPSULATED LOGIC
        //------------------------------------------------------------


        public int compareAt(ArrayInf<?> as1, ArrayInf<?> as0){
            // Reads the stored slot on every call, so for index 5, compare(x, y) compares
            // x.getShort(5) with y.getShort(5), in that order.
            return ComparabilityUtil.compare(as1.getShort(index), as0.getShort(index));
        }

        public short getShortKey(ArrayInf<?> a){
            return a.getShort(index);
        }

        /**
         * Reads the same slot as getShortKey, boxed to Short so it fits the Object-returning
         * getMember.
         */
        public Object getValue(ArrayInf<?> a){
            return a.getShort(index);
        }

        @Override
        public int compare(ArrayInf<?> x0, ArrayInf<?> x1) {
            return compareAt((ArrayInf<?>) x0, (ArrayInf<?>) x1);
        }

        @Override
        public short shortKeyOf(Object o) {
            return getShortKey((ArrayInf<?>) o);
        }

        @Override
        public Object getMember(ArrayInf<?> x0) {
            return getValue((ArrayInf<?>) x0);
        }

    }
    
}
