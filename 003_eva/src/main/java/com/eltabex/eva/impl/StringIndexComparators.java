/*
 * Hands out comparators that order ArrayInf records by the string held at one fixed slot, and that
 * read that string back as a key or member. forIndex returns one of eight shared instances for
 * slots 0 to 7; these declare no fields of their own. Any other slot gets a new
 * StringIndexedComparator. Each variant routes compare to compareAt, stringKeyOf to getStringKey
 * and getMember to getValue, and the key and the member are the same String reference.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.util.ComparabilityUtil;

/**
 * Multiton of comparators over the string stored at a fixed index of an {@link ArrayInf}.
 * Each item also exposes the string at its index as a key or value.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class StringIndexComparators {


    /**
     * Blocks instantiation; all access goes through forIndex.
     */
    private StringIndexComparators() {}


    /**
     * Uses the same split as the object comparators. Slots 0 to 7 give the same shared instance on
     * every call, so identity comparison of results holds for those slots only, while larger slots
     * allocate anew. For i = 8 a StringIndexedComparator with index 8 is built; for i = -1 its
     * constructor throws IllegalArgumentException.
     */
    public static AbstractArrayInfItem forIndex(int i){

        switch (i){
        case 0:  return stringComparator0;
        case 1:  return stringComparator1;
        case 2:  return stringComparator2;
        case 3:  return stringComparator3;
        case 4:  return stringComparator4;
        case 5:  return stringComparator5;
        case 6:  return stringComparator6;
        case 7:  return stringComparator7;

        default: return new StringIndexedComparator(i);
        }
    }

    
    /*  *************************************************************************
     *  
     *  
     *  STRING COMPARATOR SINGLETONS
     *  
     *  
     **************************************************************************  *  */

    private static final AbstractArrayInfItem stringComparator0 = new AbstractArrayInfItem(){

        // Passes the two strings straight to ComparabilityUtil.compare with no cast, since getStr
        // already yields a String; how a null string orders is decided there, not here.
        public int compareAt(ArrayInf<?> as1, ArrayInf<?> as0){
            return ComparabilityUtil.compare(as1.getStr(0), as0.getStr(0));
        }

        // Typed String accessor used by stringKeyOf; getValue below reads the same slot but
        // returns it as Object for getMember.
        public String getStringKey(ArrayInf<?> a) {
            return a.getStr(0);
        }

        public Object getValue(ArrayInf<?> a) {
            return a.getStr(0);
        }

        // Keeps the argument order, so the result is ComparabilityUtil.compare of x's slot-0
        // string and then y's, unchanged.
        @Override
        public int compare(ArrayInf<?> x0, ArrayInf<?> x1) {
            return compareAt((ArrayInf<?>) x0, (ArrayInf<?>) x1);
        }

        // Overrides stringKeyOf instead of keyOf. The Object argument is cast to ArrayInf, so any
        // other type throws ClassCastException.
        @Override
        public String stringKeyOf(Object o) {
            return getStringKey((ArrayInf<?>) o);
        }

        @Override
        public Object getMember(ArrayInf<?> x0) {
            return getValue((ArrayInf<?>) x0);
        }

    };

    /**
     * Slots 1 to 7 repeat the slot-0 comparator with only the literal slot changed. All three
     * reads in one instance must use the same slot so that sort order and key lookup refer to the
     * same string.
     */
    private static final AbstractArrayInfItem stringComparator1 = new AbstractArrayInfItem(){

        public int compareAt(ArrayInf<?> as1, ArrayInf<?> as0){
            return ComparabilityUtil.compare(as1.getStr(1), as0.getStr(1));
        }

        public String getStringKey(ArrayInf<?> a) {
            return a.getStr(1);
        }

        public Object getValue(ArrayInf<?> a){
            return a.getStr(1);
        }

        @Override
        public int compare(ArrayInf<?> x0, ArrayInf<?> x1) {
            return compareAt((ArrayInf<?>) x0, (ArrayInf<?>) x1);
        }

        @Override
        public String stringKeyOf(Object o) {
            return getStringKey((ArrayInf<?>) o);
        }

        @Override
        public Object getMember(ArrayInf<?> x0) {
            return getValue((ArrayInf<?>) x0);
        }

    };

    private static final AbstractArrayInfItem stringComparator2 = new AbstractArrayInfItem(){

        public int compareAt(ArrayInf<?> as1, ArrayInf<?> as0){
            return ComparabilityUtil.compare(as1.getStr(2), as0.getStr(2));
        }

        public String getStringKey(ArrayInf<?> a) {
            return a.getStr(2);
        }

        public Object getValue(ArrayInf<?> a) {
            return a.getStr(2);
        }

        @Override
        public int compare(ArrayInf<?> x0, ArrayInf<?> x1) {
            return compareAt((ArrayInf<?>) x0, (ArrayInf<?>) x1);
        }

        @Override
        public String stringKeyOf(Object o) {
            return getStringKey((ArrayInf<?>) o);
        }

        @Override
        public Object getMember(ArrayInf<?> x0) {
            return getValue((ArrayInf<?>) x0);
        }

    };

    private static final AbstractArrayInfItem stringComparator3 = new AbstractArrayInfItem(){

        public int compareAt(ArrayInf<?> as1, ArrayInf<?> as0){
            return ComparabilityUtil.compare(as1.getStr(3), as0.getStr(3));
        }

        public String getStringKey(ArrayInf<?> a) {
            return a.getStr(3);
        }

        public Object getValue(ArrayInf<?> a) {
            return a.getStr(3);
        }

        @Override
        public int compare(ArrayInf<?> x0, ArrayInf<?> x1) {
            return compareAt((ArrayInf<?>) x0, (ArrayInf<?>) x1);
        }

        @Override
        public String stringKeyOf(Object o) {
            return getStringKey((ArrayInf<?>) o);
        }

        @Override
        public Object getMember(ArrayInf<?> x0) {
            return getValue((ArrayInf<?>) x0);
        }

    };

    private static final AbstractArrayInfItem stringComparator4 = new AbstractArrayInfItem(){

        public int compareAt(ArrayInf<?> as1, ArrayInf<?> as0){
            return ComparabilityUtil.compare(as1.getStr(4), as0.getStr(4));
        }

        public String getStringKey(ArrayInf<?> a) {
            return a.getStr(4);
        }

        public Object getValue(ArrayInf<?> a){
            return a.getStr(4);
        }

        @Override
        public int compare(ArrayInf<?> x0, ArrayInf<?> x1) {
            return compareAt((ArrayInf<?>) x0, (ArrayInf<?>) x1);
        }

        @Override
        public String stringKeyOf(Object o) {
            return getStringKey((ArrayInf<?>) o);
        }

        @Override
        public Object getMember(ArrayInf<?> x0) {
            return getValue((ArrayInf<?>) x0);
        }

    };

    private static final AbstractArrayInfItem stringComparator5 = new AbstractArrayInfItem(){

        public int compareAt(ArrayInf<?> as1, ArrayInf<?> as0){
            return ComparabilityUtil.compare(as1.getStr(5), as0.getStr(5));
        }

        public String getStringKey(ArrayInf<?> a) {
            return a.getStr(5);
        }

        public Object getValue(ArrayInf<?> a){
            return a.getStr(5);
        }

        @Override
        public int compare(ArrayInf<?> x0, ArrayInf<?> x1) {
            return compareAt((ArrayInf<?>) x0, (ArrayInf<?>) x1);
        }

        @Override
        public String stringKeyOf(Object o) {
            return getStringKey((ArrayInf<?>) o);
        }

        @Override
        public Object getMember(ArrayInf<?> x0) {
            return getValue((ArrayInf<?>) x0);
        }

    };

    private static final AbstractArrayInfItem stringComparator6 = new AbstractArrayInfItem(){

        public int compareAt(ArrayInf<?> as1, ArrayInf<?> as0){
            return ComparabilityUtil.compare(as1.getStr(6), as0.getStr(6));
        }

        public String getStringKey(ArrayInf<?> a) {
            return a.getStr(6);
        }

        public Object getValue(ArrayInf<?> a) {
            return a.getStr(6);
        }

        @Override
        public int compare(ArrayInf<?> x0, ArrayInf<?> x1) {
            return compareAt((ArrayInf<?>) x0, (ArrayInf<?>) x1);
        }

        @Override
        public String stringKeyOf(Object o) {
            return getStringKey((ArrayInf<?>) o);
        }

        @Override
        public Object getMember(ArrayInf<?> x0) {
            return getValue((ArrayInf<?>) x0);
        }

    };

    /**
     * Last shared slot; forIndex sends 8 and above to StringIndexedComparator.
     */
    private static final AbstractArrayInfItem stringComparator7 = new AbstractArrayInfItem(){

        public int compareAt(ArrayInf<?> as1, ArrayInf<?> as0){
            return ComparabilityUtil.compare(as1.getStr(7), as0.getStr(7));
        }

        public String getStringKey(ArrayInf<?> a) {
            return a.getStr(7);
        }

        public Object getValue(ArrayInf<?> a) {
            return a.getStr(7);
        }

        @Override
        public int compare(ArrayInf<?> x0, ArrayInf<?> x1) {
            return compareAt((ArrayInf<?>) x0, (ArrayInf<?>) x1);
        }

        @Override
        public String stringKeyOf(Object o) {
            return getStringKey((ArrayInf<?>) o);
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
    static final class StringIndexedComparator extends AbstractArrayInfItem {

        //------------------------------------------------------------
        //ENCAPSULATED VARIABLES
        //------------------------------------------------------------


        private final int index;

        //------------------------------------------------------------
        //CONSTRUCTORS
        //------------------------------------------------------------


        public StringIndexedComparator(int index){
            // Rejects 0 to 7 and every negative value, so this class only holds slots the shared
            // instances do not cover. A slot too large for a record is not checked here and is
            // left to getStr.
            if (index < 8)throw new IllegalArgumentException("[iStSy1001]");
            this.index = index;
        }


        //------------------------------------------------------------
        //ENCAPSULATED LOGIC
        //------------------------------------------------------------


        public int compareAt(ArrayInf<?> as1, ArrayInf<?> as0){
            // Uses the stored slot on each call: with index 10, compare(x, y) yields
            // ComparabilityUtil.compare(x.getStr(10), y.getStr(10)).
            return ComparabilityUtil.compare(as1.getStr(index), as0.getStr(index));
        }

        /**
         * getStringKey and getValue read the same slot, so stringKeyOf and getMember return the
         * same string for a record.
         */
        public String getStringKey(ArrayInf<?> a) {
            return a.getStr(index);
        }

        public Object getValue(ArrayInf<?> a) {
            return a.getStr(index);
        }

        /**
         * compare, stringKeyOf and getMember forward exactly as in the shared instances, so a
         * shared comparator and an indexed one differ only in where the slot number is held.
         */
        @Override
        public int compare(ArrayInf<?> x0, ArrayInf<?> x1) {
            return compareAt((ArrayInf<?>) x0, (ArrayInf<?>) x1);
        }

        @Override
        public String stringKeyOf(Object o) {
            return getStringKey((ArrayInf<?>) o);
        }

        @Override
        public Object getMember(ArrayInf<?> x0) {
            return getValue((ArrayInf<?>) x0);
        }

    }
    
}
