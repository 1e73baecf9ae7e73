/*
 * Combines several predicates over ArrayInf into one Filter<T> that passes only when every
 * predicate passes. The factory methods of and ofList pick a class by the number of predicates:
 * two to eight go to a class that holds each predicate in its own field. Any other count,
 * including zero, one or more than eight, goes to ConjunctionArray, which loops over an array.
 * Every filter call first turns the tester and the tested object into their ArrayInf through
 * WithArrayInf, then hands that same pair to each predicate in order and stops at the first false.
 * Each class works out its combined weight once, at construction, and weight() returns it.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.WithArrayInf;
import com.eltabex.eva.bean.store.ArrayInf;

import java.util.List;

/**
 * Abstract base of all the conjunction classes below; beyond Filter it adds only the two factory
 * methods, so callers only ever see this type.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class ArrayInfAllOfFilter<T> implements Filter<T>{


    /**
     * Takes the predicates as varargs and maps their count onto a class; the order given is the
     * order of evaluation, so putting cheap or often-false predicates first lets the short-circuit
     * skip the rest. For example, of(a, b, c) builds a Conjunction3 that calls a, then b only if a
     * passed, then c only if b passed.
     */
    public static <T> ArrayInfAllOfFilter<T> of(FilterPredicate<ArrayInf,Object>... filters){
        switch (filters.length) {
            case 2: return new Conjunction2<>(filters[0], filters[1]);
            case 3: return new Conjunction3<>(filters[0], filters[1], filters[2]);
            case 4: return new Conjunction4<>(filters[0], filters[1], filters[2], filters[3]);
            case 5: return new Conjunction5<>(filters[0], filters[1], filters[2], filters[3], filters[4]);
            case 6: return new Conjunction6<>(filters[0], filters[1], filters[2], filters[3], filters[4], filters[5]);
            case 7: return new Conjunction7<>(filters[0], filters[1], filters[2], filters[3], filters[4], filters[5], filters[6]);
            case 8: return new Conjunction8<>(filters[0], filters[1], filters[2], filters[3], filters[4], filters[5], filters[6],
                    filters[7]);
            // Counts of 0, 1 and 9 or more land here; with 0 predicates the result accepts every
            // pair, and with 1 it acts as that single predicate applied to the unwrapped pair. The
            // varargs array itself is stored, not copied, so later writes to an array the caller
            // passed in show up in this filter.
            default: return new ConjunctionArray<>(filters);
        }
    }

    /**
     * Same mapping as of, but read from a List; the list is only read here, since the fixed
     * classes keep its elements and ConjunctionArray copies them into its own array, so later
     * changes to the list do not affect the result.
     */
    public static <T> ArrayInfAllOfFilter<T> ofList(List<FilterPredicate<ArrayInf,Object>> filters){
        switch (filters.size()) {
            case 2: return new Conjunction2<>(filters.get(0), filters.get(1));
            case 3: return new Conjunction3<>(filters.get(0), filters.get(1), filters.get(2));
            case 4: return new Conjunction4<>(filters.get(0), filters.get(1), filters.get(2), filters.get(3));
            case 5: return new Conjunction5<>(filters.get(0), filters.get(1), filters.get(2), filters.get(3), filters.get(4));
            case 6: return new Conjunction6<>(filters.get(0), filters.get(1), filters.get(2), filters.get(3), filters.get(4), filters.get(5));
            case 7: return new Conjunction7<>(filters.get(0), filters.get(1), filters.get(2), filters.get(3), filters.get(4), filters.get(5), filters.get(6));
            case 8: return new Conjunction8<>(filters.get(0), filters.get(1), filters.get(2), filters.get(3), filters.get(4), filters.get(5), filters.get(6),
                    filters.get(7));
            default: return new ConjunctionArray<>(filters);
        }
    }




    /**
     * ConjunctionArray, 用于其余任意数量的谓词
     */
    static final class ConjunctionArray<T> extends ArrayInfAllOfFilter<T> {
        /**
         * Predicates in evaluation order; may be empty, in which case filter returns true for
         * every pair.
         */
        private final FilterPredicate<ArrayInf,Object>[] filters;
        /**
         * Computed once through FilterSorts.totalWeight from the same array that filter iterates.
         */
        private final int totalWeight;

        public ConjunctionArray(FilterPredicate<ArrayInf,Object>... filters) {
            this.filters = filters;
            this.totalWeight = FilterSorts.totalWeight(filters);
        }

        public ConjunctionArray(List<FilterPredicate<ArrayInf,Object>> filters) {
            // Sized exactly to the list so that toArray fills this array in place instead of
            // allocating another; it is created raw because Java cannot create an array of a
            // parameterized type.
            this.filters = new FilterPredicate[filters.size()];
            filters.toArray(this.filters);
            // Reads this.filters, not the list, so the weight comes from the copied array that
            // filter will iterate.
            this.totalWeight = FilterSorts.totalWeight(this.filters);
        }

        @Override
        public boolean filter(T tester, T tested) {
            // A null tester or tested reaches the predicates as a null ArrayInf rather than being
            // rejected; a non-null argument must implement WithArrayInf, or the cast throws
            // ClassCastException. Both values are fetched once and shared by every predicate.
            ArrayInf testerArrayInf = tester == null?null:((WithArrayInf)tester).$glimpseArrayInf();
            ArrayInf testedArrayInf = tested == null?null:((WithArrayInf)tested).$glimpseArrayInf();
            // Stops at the first predicate that returns false, so the predicates after it are not
            // called for that pair.
            for (FilterPredicate<ArrayInf,Object> predicate:this.filters){
                if (!predicate.filter(testerArrayInf, testedArrayInf)){
                    return false;
                }
            }
            // Reached when all predicates passed, or straight away when the array is empty.
            return true;
        }

        /**
         * Adds one per predicate plus a fixed 5 for the loop; for example, if
         * FilterSorts.totalWeight gave 30 for ten predicates, this returns 30 + 10 + 5 = 45,
         * whereas the fixed classes below report only their predicates' summed weights.
         */
        @Override
        public int weight() {
            // extra cost for iterating the array
            return this.totalWeight + this.filters.length + 5;
        }

    }


    /**
     * Conjunctions are implemented via a switch statement for up to some number of predicates, and using a varargs
     * implementation after that.
     */
    static final class Conjunction2<T> extends ArrayInfAllOfFilter<T> {
        /**
         * First predicate, always evaluated; filter2 runs only when this one returns true.
         */
        private final FilterPredicate<ArrayInf,Object> filter1;
        private final FilterPredicate<ArrayInf,Object> filter2;
        /**
         * Sum of both predicates' weight() values, read once at construction; weights 3 and 4, for
         * example, give 7.
         */
        private final int totalWeight;

        /**
         * Both predicates must be non-null, because weight() is called on them here; a null one
         * throws NullPointerException at construction, not at filtering.
         */
        public Conjunction2(FilterPredicate<ArrayInf,Object> filter1, FilterPredicate<ArrayInf,Object> filter2) {
            this.filter1 = filter1;
            this.filter2 = filter2;
            this.totalWeight = filter1.weight() + filter2.weight();
        }

        @Override
        public boolean filter(T tester, T tested) {
            // Same unwrapping as in ConjunctionArray: a null argument becomes a null ArrayInf, and
            // an argument that is not a WithArrayInf fails the cast.
            ArrayInf testerArrayInf = tester == null?null:((WithArrayInf)tester).$glimpseArrayInf();
            ArrayInf testedArrayInf = tested == null?null:((WithArrayInf)tested).$glimpseArrayInf();
            // && short-circuits, so filter2 is skipped whenever filter1 rejects the pair.
            return this.filter1.filter(testerArrayInf, testedArrayInf) && this.filter2.filter(testerArrayInf, testedArrayInf);
        }

        /**
         * Returns the cached sum with no extra loop cost, unlike ConjunctionArray.
         */
        @Override
        public int weight() {
            return this.totalWeight;
        }

    }


    /**
     * Same pattern as Conjunction2 with three fields; the fixed classes up to eight let two to
     * eight predicates be checked without iterating an array.
     */
    static final class Conjunction3<T> extends ArrayInfAllOfFilter<T> {
        private final FilterPredicate<ArrayInf,Object> filter1;
        private final FilterPredicate<ArrayInf,Object> filter2;
        private final FilterPredicate<ArrayInf,Object> filter3;
        private final int totalWeight;

        public Conjunction3(FilterPredicate<ArrayInf,Object> filter1, FilterPredicate<ArrayInf,Object> filter2, FilterPredicate<ArrayInf,Object> filter3) {
            this.filter1 = filter1;
            this.filter2 = filter2;
            this.filter3 = filter3;
            // Weights 2, 5 and 1, for example, give a cached weight of 8.
            this.totalWeight = filter1.weight() + filter2.weight() + filter3.weight();
        }

        @Override
        public boolean filter(T tester, T tested) {
            ArrayInf testerArrayInf = tester == null?null:((WithArrayInf)tester).$glimpseArrayInf();
            ArrayInf testedArrayInf = tested == null?null:((WithArrayInf)tested).$glimpseArrayInf();
            // Evaluated left to right; filter3 runs only after filter1 and filter2 have both
            // passed.
            return this.filter1.filter(testerArrayInf, testedArrayInf) && this.filter2.filter(testerArrayInf, testedArrayInf)
                    && this.filter3.filter(testerArrayInf, testedArrayInf);
        }

        @Override
        public int weight() {
            return this.totalWeight;
        }

    }


    /**
     * Four-predicate form; of and ofList send exactly four predicates here, in the order given.
     */
    static final class Conjunction4<T> extends ArrayInfAllOfFilter<T> {
        private final FilterPredicate<ArrayInf,Object> filter1;
        private final FilterPredicate<ArrayInf,Object> filter2;
        private final FilterPredicate<ArrayInf,Object> filter3;
        private final FilterPredicate<ArrayInf,Object> filter4;
        private final int totalWeight;

        public Conjunction4(FilterPredicate<ArrayInf,Object> filter1, FilterPredicate<ArrayInf,Object> filter2, FilterPredicate<ArrayInf,Object> filter3, FilterPredicate<ArrayInf,Object> filter4) {
            this.filter1 = filter1;
            this.filter2 = filter2;
            this.filter3 = filter3;
            this.filter4 = filter4;
            this.totalWeight = filter1.weight() + filter2.weight() + filter3.weight() + filter4.weight();
        }

        @Override
        public boolean filter(T tester, T tested) {
            ArrayInf testerArrayInf = tester == null?null:((WithArrayInf)tester).$glimpseArrayInf();
            ArrayInf testedArrayInf = tested == null?null:((WithArrayInf)tested).$glimpseArrayInf();
            return this.filter1.filter(testerArrayInf, testedArrayInf) && this.filter2.filter(testerArrayInf, testedArrayInf)
                    && this.filter3.filter(testerArrayInf, testedArrayInf) && this.filter4.filter(testerArrayInf, testedArrayInf);
        }

        @Override
        public int weight() {
            return this.totalWeight;
        }

    }


    /**
     * Five-predicate form, built for counts of exactly five.
     */
    static final class Conjunction5<T> extends ArrayInfAllOfFilter<T> {
        private final FilterPredicate<ArrayInf,Object> filter1;
        private final FilterPredicate<ArrayInf,Object> filter2;
        private final FilterPredicate<ArrayInf,Object> filter3;
        private final FilterPredicate<ArrayInf,Object> filter4;
        private final FilterPredicate<ArrayInf,Object> filter5;
        private final int totalWeight;

        public Conjunction5(FilterPredicate<ArrayInf,Object> filter1, FilterPredicate<ArrayInf,Object> filter2, FilterPredicate<ArrayInf,Object> filter3, FilterPredicate<ArrayInf,Object> filter4,
                            FilterPredicate<ArrayInf,Object> filter5) {
            this.filter1 = filter1;
            this.filter2 = filter2;
            this.filter3 = filter3;
            this.filter4 = filter4;
            this.filter5 = filter5;
            this.totalWeight = filter1.weight() + filter2.weight() + filter3.weight() + filter4.weight() + filter5.weight();
        }

        @Override
        public boolean filter(T tester, T tested) {
            ArrayInf testerArrayInf = tester == null?null:((WithArrayInf)tester).$glimpseArrayInf();
            ArrayInf testedArrayInf = tested == null?null:((WithArrayInf)tested).$glimpseArrayInf();
            return this.filter1.filter(testerArrayInf, testedArrayInf) && this.filter2.filter(testerArrayInf, testedArrayInf)
                    && this.filter3.filter(testerArrayInf, testedArrayInf) && this.filter4.filter(testerArrayInf, testedArrayInf)
                    && this.filter5.filter(testerArrayInf, testedArrayInf);
        }

        @Override
        public int weight() {
            return this.totalWeight;
        }

    }


    /**
     * Six-predicate form, built for counts of exactly six.
     */
    static final class Conjunction6<T> extends ArrayInfAllOfFilter<T> {
        private final FilterPredicate<ArrayInf,Object> filter1;
        private final FilterPredicate<ArrayInf,Object> filter2;
        private final FilterPredicate<ArrayInf,Object> filter3;
        private final FilterPredicate<ArrayInf,Object> filter4;
        private final FilterPredicate<ArrayInf,Object> filter5;
        private final FilterPredicate<ArrayInf,Object> filter6;
        private final int totalWeight;

        public Conjunction6(FilterPredicate<ArrayInf,Object> filter1, FilterPredicate<ArrayInf,Object> filter2, FilterPredicate<ArrayInf,Object> filter3, FilterPredicate<ArrayInf,Object> filter4,
                            FilterPredicate<ArrayInf,Object> filter5, FilterPredicate<ArrayInf,Object> filter6) {
            this.filter1 = filter1;
            this.filter2 = filter2;
            this.filter3 = filter3;
            this.filter4 = filter4;
            this.filter5 = filter5;
            this.filter6 = filter6;
            this.totalWeight = filter1.weight() + filter2.weight() + filter3.weight() + filter4.weight() + filter5.weight() + filter6.weight();
        }

        @Override
        public boolean filter(T tester, T tested) {
            ArrayInf testerArrayInf = tester == null?null:((WithArrayInf)tester).$glimpseArrayInf();
            ArrayInf testedArrayInf = tested == null?null:((WithArrayInf)tested).$glimpseArrayInf();
            return this.filter1.filter(testerArrayInf, testedArrayInf) && this.filter2.filter(testerArrayInf, testedArrayInf)
                    && this.filter3.filter(testerArrayInf, testedArrayInf) && this.filter4.filter(testerArrayInf, testedArrayInf)
                    && this.filter5.filter(testerArrayInf, testedArrayInf) && this.filter6.filter(testerArrayInf, testedArrayInf);
        }

        @Override
        public int weight() {
            return this.totalWeight;
        }

    }


    /**
     * Seven-predicate form, built for counts of exactly seven.
     */
    static final class Conjunction7<T> extends ArrayInfAllOfFilter<T> {
        private final FilterPredicate<ArrayInf,Object> filter1;
        private final FilterPredicate<ArrayInf,Object> filter2;
        private final FilterPredicate<ArrayInf,Object> filter3;
        private final FilterPredicate<ArrayInf,Object> filter4;
        private final FilterPredicate<ArrayInf,Object> filter5;
        private final FilterPredicate<ArrayInf,Object> filter6;
        private final FilterPredicate<ArrayInf,Object> filter7;
        private final int totalWeight;

        public Conjunction7(FilterPredicate<ArrayInf,Object> filter1, FilterPredicate<ArrayInf,Object> filter2, FilterPredicate<ArrayInf,Object> filter3, FilterPredicate<ArrayInf,Object> filter4,
                            FilterPredicate<ArrayInf,Object> filter5, FilterPredicate<ArrayInf,Object> filter6, FilterPredicate<ArrayInf,Object> filter7) {
            this.filter1 = filter1;
            this.filter2 = filter2;
            this.filter3 = filter3;
            this.filter4 = filter4;
            this.filter5 = filter5;
            this.filter6 = filter6;
            this.filter7 = filter7;
            this.totalWeight = filter1.weight() + filter2.weight() + filter3.weight() + filter4.weight() + filter5.weight() + filter6.weight()
                    + filter7.weight();
        }

        @Override
        public boolean filter(T tester, T tested) {
            ArrayInf testerArrayInf = tester == null?null:((WithArrayInf)tester).$glimpseArrayInf();
            ArrayInf testedArrayInf = tested == null?null:((WithArrayInf)tested).$glimpseArrayInf();
            return this.filter1.filter(testerArrayInf, testedArrayInf) && this.filter2.filter(testerArrayInf, testedArrayInf)
                    && this.filter3.filter(testerArrayInf, testedArrayInf) && this.filter4.filter(testerArrayInf, testedArrayInf)
                    && this.filter5.filter(testerArrayInf, testedArrayInf) && this.filter6.filter(testerArrayInf, testedArrayInf)
                    && this.filter7.filter(testerArrayInf, testedArrayInf);
        }

        @Override
        public int weight() {
            return this.totalWeight;
        }


    }


    /**
     * Largest fixed form; with a ninth predicate the factory methods use ConjunctionArray instead.
     */
    static final class Conjunction8<T> extends ArrayInfAllOfFilter<T> {
        private final FilterPredicate<ArrayInf,Object> filter1;
        private final FilterPredicate<ArrayInf,Object> filter2;
        private final FilterPredicate<ArrayInf,Object> filter3;
        private final FilterPredicate<ArrayInf,Object> filter4;
        private final FilterPredicate<ArrayInf,Object> filter5;
        private final FilterPredicate<ArrayInf,Object> filter6;
        private final FilterPredicate<ArrayInf,Object> filter7;
        private final FilterPredicate<ArrayInf,Object> filter8;

        private final int totalWeight;

        public Conjunction8(FilterPredicate<ArrayInf,Object> filter1, FilterPredicate<ArrayInf,Object> filter2, FilterPredicate<ArrayInf,Object> filter3,
                            FilterPredicate<ArrayInf,Object> filter4, FilterPredicate<ArrayInf,Object> filter5, FilterPredicate<ArrayInf,Object> filter6,
                            FilterPredicate<ArrayInf,Object> filter7, FilterPredicate<ArrayInf,Object> filter8)
        {
            this.filter1 = filter1;
            this.filter2 = filter2;
            this.filter3 = filter3;
            this.filter4 = filter4;
            this.filter5 = filter5;
            this.filter6 = filter6;
            this.filter7 = filter7;
            this.filter8 = filter8;
            // Plain int sum of all eight weights, taken once; later calls to weight() do not
            // consult the predicates again.
            this.totalWeight = filter1.weight() + filter2.weight() + filter3.weight() + filter4.weight() + filter5.weight()
                    + filter6.weight() + filter7.weight() + filter8.weight();
        }

        @Override
        public boolean filter(T tester, T tested) {
            ArrayInf testerArrayInf = tester == null?null:((WithArrayInf)tester).$glimpseArrayInf();
            ArrayInf testedArrayInf = tested == null?null:((WithArrayInf)tested).$glimpseArrayInf();
            // As in the smaller forms, the first false result ends evaluation, so filter8 runs
            // only when the first seven have all passed.
            return this.filter1.filter(testerArrayInf, testedArrayInf) && this.filter2.filter(testerArrayInf, testedArrayInf)
                    && this.filter3.filter(testerArrayInf, testedArrayInf) && this.filter4.filter(testerArrayInf, testedArrayInf)
                    && this.filter5.filter(testerArrayInf, testedArrayInf) && this.filter6.filter(testerArrayInf, testedArrayInf)
                    && this.filter7.filter(testerArrayInf, testedArrayInf) && this.filter8.filter(testerArrayInf, testedArrayInf);
        }

        @Override
        public int weight() {
            // Returns the sum fixed at construction.
            return this.totalWeight;
        }

    }

}
