/*
 * Builds one ArrayInfFilter that requires every KeyedFilter in a list to match a tested ArrayInf
 * record. The static of method picks a holder by count: PairedFilter for two entries, a
 * fixed-field class for three to eight, and AllOfArray otherwise. The fixed-field classes and
 * AllOfArray ignore the tester argument and pass null to each KeyedFilter, which substitutes its
 * own tester key. They stop at the first entry that fails, so entry order decides how many inner
 * filters run. None of them supports filterDirectly, and weight sums the entries plus 2, with
 * AllOfArray caching that sum on first use.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

/**
 * Matches when all of the given keyed filters match; small counts use fixed-arity variants.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class AllOf implements ArrayInfFilter {


    /**
     * Each inner filter is called with its entry's testerKey. Counts 3 to 8 use fixed-arity
     * classes; counts 0, 1 and more than 8 go to AllOfArray. The return type is Filter because,
     * of these classes, only AllOfArray extends AllOf.
     */
    public static ArrayInfFilter of(final KeyedFilter... items) {
        // A null items array throws NullPointerException here. With no entries the default branch
        // builds an AllOfArray whose loop never runs, so it matches every tested record and weighs
        // 2.
        switch (items.length) {
            // PairedFilter receives the inner filters and the tester keys as separate arguments rather
            // than as KeyedFilter objects.
            case 2: return new PairedFilter(items[0].inner, items[1].inner, items[0].testerKey, items[1].testerKey);
            // From three entries upward each KeyedFilter is passed whole, so the holder calls
            // KeyedFilter.filter and KeyedFilter.weight instead of reaching into inner and
            // testerKey as the two-entry case does.
            case 3: return new AllOf3(items[0], items[1], items[2]);
            case 4: return new AllOf4(items[0], items[1], items[2], items[3]);
            case 5: return new AllOf5(items[0], items[1], items[2], items[3], items[4]);
            case 6: return new AllOf6(items[0], items[1], items[2], items[3], items[4], items[5]);
            case 7: return new AllOf7(items[0], items[1], items[2], items[3], items[4], items[5], items[6]);
            case 8: return new AllOf8(items[0], items[1], items[2], items[3], items[4], items[5], items[6], items[7]);
            default: return new AllOf.AllOfArray(items);
        }
    }


    /**
     * Holds three entries in final fields so the check is one unrolled && chain with no array or
     * loop. AllOf4 to AllOf8 repeat this shape with more fields, and like this class they
     * implement ArrayInfFilter directly rather than extending AllOf.
     */
    static final class AllOf3 implements ArrayInfFilter {

        private final KeyedFilter first, second, third;

        public AllOf3(KeyedFilter first, KeyedFilter second, KeyedFilter third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }


        /**
         * Not supported, because this holder only works on ArrayInf records through filter, so
         * every call throws IllegalStateException.
         */
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            throw new IllegalStateException("[fCeNr1002]");
        }

        /**
         * The tester argument is never read, because each KeyedFilter is given null and uses its
         * own testerKey instead. && stops at the first false: if second fails, third is never
         * called.
         */
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return first.filter(null, tested) && second.filter(null, tested) && third.filter(null, tested);
        }

        /**
         * Each KeyedFilter.weight already adds 2 to its inner weight, and 2 more is added for this
         * holder, so inner weights 1, 2 and 3 give 3 + 4 + 5 + 2 = 14.
         */
        @Override
        public int weight() {
            return first.weight() + second.weight() + third.weight() + 2;
        }
    }

    /**
     * Four-entry form of AllOf3, with the same unsupported filterDirectly and the same
     * short-circuit order; weight is the four KeyedFilter weights plus 2.
     */
    static final class AllOf4 implements ArrayInfFilter {

        private final KeyedFilter first, second, third, fourth;

        public AllOf4(KeyedFilter first, KeyedFilter second, KeyedFilter third, KeyedFilter fourth) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
        }


        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            throw new IllegalStateException("[fCeNr1003]");
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return first.filter(null, tested) && second.filter(null, tested) && third.filter(null, tested) && fourth.filter(null, tested);
        }

        @Override
        public int weight() {
            return first.weight() + second.weight() + third.weight() + fourth.weight() + 2;
        }
    }

    /**
     * Five-entry form; first to fifth are checked in that order and the first false ends the
     * check.
     */
    static final class AllOf5 implements ArrayInfFilter {

        private final KeyedFilter first, second, third, fourth, fifth;

        public AllOf5(KeyedFilter first, KeyedFilter second, KeyedFilter third, KeyedFilter fourth, KeyedFilter fifth) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
            this.fifth = fifth;
        }


        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            throw new IllegalStateException("[fCeNr1004]");
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return first.filter(null, tested) && second.filter(null, tested) && third.filter(null, tested) && fourth.filter(null, tested) && fifth.filter(null, tested);
        }

        @Override
        public int weight() {
            return first.weight() + second.weight() + third.weight() + fourth.weight() + fifth.weight() + 2;
        }
    }

    /**
     * Six-entry form; six entries with inner weight 1 give a weight of 6 × 3 + 2 = 20.
     */
    static final class AllOf6 implements ArrayInfFilter {

        private final KeyedFilter first, second, third, fourth, fifth, sixth;

        public AllOf6(KeyedFilter first, KeyedFilter second, KeyedFilter third, KeyedFilter fourth, KeyedFilter fifth, KeyedFilter sixth) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
            this.fifth = fifth;
            this.sixth = sixth;
        }


        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            throw new IllegalStateException("[fCeNr1005]");
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return first.filter(null, tested) && second.filter(null, tested) && third.filter(null, tested) && fourth.filter(null, tested) && fifth.filter(null, tested) && sixth.filter(null, tested);
        }

        @Override
        public int weight() {
            return first.weight() + second.weight() + third.weight() + fourth.weight() + fifth.weight() + sixth.weight() + 2;
        }
    }

    /**
     * Seven-entry form; like the others, filter ignores the tester argument.
     */
    static final class AllOf7 implements ArrayInfFilter {

        private final KeyedFilter first, second, third, fourth, fifth, sixth, seventh;

        public AllOf7(KeyedFilter first, KeyedFilter second, KeyedFilter third, KeyedFilter fourth, KeyedFilter fifth, KeyedFilter sixth, KeyedFilter seventh) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
            this.fifth = fifth;
            this.sixth = sixth;
            this.seventh = seventh;
        }


        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            throw new IllegalStateException("[fCeNr1006]");
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return first.filter(null, tested) && second.filter(null, tested) && third.filter(null, tested) && fourth.filter(null, tested) && fifth.filter(null, tested) && sixth.filter(null, tested)
                    && seventh.filter(null, tested);
        }

        @Override
        public int weight() {
            return first.weight() + second.weight() + third.weight() + fourth.weight() + fifth.weight() + sixth.weight() + seventh.weight() + 2;
        }
    }

    /**
     * Eight-entry form, the largest fixed arity; of sends nine or more entries to AllOfArray.
     */
    static final class AllOf8 implements ArrayInfFilter {

        private final KeyedFilter first, second, third, fourth, fifth, sixth, seventh, eighth;

        public AllOf8(KeyedFilter first, KeyedFilter second, KeyedFilter third, KeyedFilter fourth, KeyedFilter fifth, KeyedFilter sixth, KeyedFilter seventh, KeyedFilter eighth) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
            this.fifth = fifth;
            this.sixth = sixth;
            this.seventh = seventh;
            this.eighth = eighth;
        }


        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            throw new IllegalStateException("[fCeNr1007]");
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return first.filter(null, tested) && second.filter(null, tested) && third.filter(null, tested) && fourth.filter(null, tested) && fifth.filter(null, tested) && sixth.filter(null, tested)
                    && seventh.filter(null, tested) && eighth.filter(null, tested);
        }

        @Override
        public int weight() {
            return first.weight() + second.weight() + third.weight() + fourth.weight() + fifth.weight() + sixth.weight() + seventh.weight() + eighth.weight() + 2;
        }
    }


    /**
     * Loops over an array of any length instead of fixed fields, and unlike the other holders
     * keeps mutable state in cachedWeight.
     */
    static final class AllOfArray extends AllOf {

        /**
         * The array passed in is kept as is, not copied, so a caller who passes an existing array
         * and later changes it changes what filter and a not-yet-computed weight see.
         */
        private final KeyedFilter[] filters;
        /**
         * -1 means the sum has not been computed yet; weight replaces it on its first call.
         */
        private int cachedWeight = -1;


        public AllOfArray(KeyedFilter... filters) {
            this.filters = filters;
        }


        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            throw new IllegalStateException("[fCeNr1001]");
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Entries run in array order and the first false returns at once; an empty array never
            // enters the loop and yields true.
            for (KeyedFilter entry : filters) {
                if (!entry.filter(null, tested)) return false;
            }
            return true;
        }

        @Override
        public int weight() {
            // computed once and cached
            if (cachedWeight < 0) {
                int totalWeight = 0;

                for (KeyedFilter entry : filters) {
                    // Sums inner.weight() rather than KeyedFilter.weight(), so each entry counts 2
                    // less than in AllOf3 to AllOf8. Nine entries with inner weight 5 give 45 + 2
                    // = 47.
                    totalWeight += entry.inner.weight();
                }

                // Holder overhead of 2, the same constant the fixed-arity classes add.
                totalWeight += 2;
                cachedWeight = totalWeight;
            }
            return cachedWeight;
        }

    }


}
