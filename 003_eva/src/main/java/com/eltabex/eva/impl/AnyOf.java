/*
 * Builds a Filter<T> that matches when at least one FilterPredicate over ArrayInf records accepts
 * the pair. Each holder's filter turns tester and tested into ArrayInf by casting them to
 * WithArrayInf and calling $glimpseArrayInf, leaving null as null. It then tries the predicates in
 * order with ||, so the first match ends the check. The factories of (array) and ofList (list)
 * choose a fixed-field holder for two to eight predicates and AnyOfArray for any other count.
 * Weights are computed once in each constructor: the fixed holders report the plain sum of
 * predicate weights, while AnyOfArray adds a per-predicate charge to a value derived from
 * FilterSorts.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.WithArrayInf;
import com.eltabex.eva.bean.store.ArrayInf;

import java.util.List;

/**
 * Matches when any of the given predicates matches; small counts use fixed-arity variants.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class AnyOf<T> implements Filter<T> {

    /**
     * Counts 0, 1 and above 8 go through the default branch, which hands this very array to
     * AnyOfArray; that holder keeps the reference. A null array throws NullPointerException on
     * items.length.
     */
    public static <T> AnyOf<T> of(final FilterPredicate<ArrayInf,Object>... items) {
        switch (items.length) {
            case 2: return new AnyOf2<>(items[0], items[1]);
            case 3: return new AnyOf3<>(items[0], items[1], items[2]);
            case 4: return new AnyOf4<>(items[0], items[1], items[2], items[3]);
            case 5: return new AnyOf5<>(items[0], items[1], items[2], items[3], items[4]);
            case 6: return new AnyOf6<>(items[0], items[1], items[2], items[3], items[4], items[5]);
            case 7: return new AnyOf7<>(items[0], items[1], items[2], items[3], items[4], items[5], items[6]);
            case 8: return new AnyOf8<>(items[0], items[1], items[2], items[3], items[4], items[5], items[6], items[7]);
            default: return new AnyOfArray(items);
        }
    }


    /**
     * List form of of: elements are read by position with get. In the default branch the
     * AnyOfArray list constructor copies them into a new array, so later changes to the list do
     * not reach the filter. With an empty list that holder always returns false.
     */
    public static <T> AnyOf<T> ofList(final List<FilterPredicate<ArrayInf,Object>> items) {
        switch (items.size()) {
            case 2: return new AnyOf2<>(items.get(0), items.get(1));
            case 3: return new AnyOf3<>(items.get(0), items.get(1), items.get(2));
            case 4: return new AnyOf4<>(items.get(0), items.get(1), items.get(2), items.get(3));
            case 5: return new AnyOf5<>(items.get(0), items.get(1), items.get(2), items.get(3), items.get(4));
            case 6: return new AnyOf6<>(items.get(0), items.get(1), items.get(2), items.get(3), items.get(4), items.get(5));
            case 7: return new AnyOf7<>(items.get(0), items.get(1), items.get(2), items.get(3), items.get(4), items.get(5), items.get(6));
            case 8: return new AnyOf8<>(items.get(0), items.get(1), items.get(2), items.get(3), items.get(4), items.get(5), items.get(6), items.get(7));
            default: return new AnyOfArray(items);
        }
    }


    /**
     * Two-predicate holder; AnyOf3 to AnyOf8 follow the same layout, with one field per predicate
     * and a weight precomputed in the constructor.
     */
    static final class AnyOf2<T> extends AnyOf<T> {

        private final FilterPredicate<ArrayInf,Object> first;
        private final FilterPredicate<ArrayInf, Object> second;
        /**
         * Sum of both predicate weights, taken once at construction. Unlike AllOf no constant is
         * added, so weights 3 and 4 give 7.
         */
        private final int totalWeight;

        public AnyOf2(FilterPredicate<ArrayInf, Object> first, final FilterPredicate<ArrayInf, Object> second) {
            this.first = first;
            this.second = second;
            this.totalWeight = first.weight() + second.weight();
        }

        /**
         * Unlike AllOf, the tester is not dropped: both arguments are unwrapped once, before any
         * predicate runs, and every predicate sees the same two records. A non-null argument that
         * does not implement WithArrayInf throws ClassCastException.
         */
        @Override
        public boolean filter(T tester, T tested) {
            final ArrayInf testerInf = tester == null ? null : ((WithArrayInf) tester).$glimpseArrayInf();
            final ArrayInf testedInf = tested == null ? null : ((WithArrayInf) tested).$glimpseArrayInf();
            // second runs only when first returns false.
            return first.filter(testerInf, testedInf) || second.filter(testerInf, testedInf);
        }

        @Override
        public int weight() {
            return totalWeight;
        }
    }

    /**
     * Three-predicate form; the weight is fixed at construction, so later changes to a predicate's
     * weight are not reflected.
     */
    static final class AnyOf3<T> extends AnyOf<T> {

        private final FilterPredicate<ArrayInf,Object> first;
        private final FilterPredicate<ArrayInf, Object> second;
        private final FilterPredicate<ArrayInf, Object> third;
        private final int totalWeight;

        public AnyOf3(FilterPredicate<ArrayInf, Object> first, final FilterPredicate<ArrayInf, Object> second, final FilterPredicate<ArrayInf, Object> third) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.totalWeight = first.weight() + second.weight() + third.weight();
        }

        @Override
        public boolean filter(T tester, T tested) {
            final ArrayInf testerInf = tester == null ? null : ((WithArrayInf) tester).$glimpseArrayInf();
            final ArrayInf testedInf = tested == null ? null : ((WithArrayInf) tested).$glimpseArrayInf();
            return first.filter(testerInf, testedInf) || second.filter(testerInf, testedInf) || third.filter(testerInf, testedInf);
        }

        @Override
        public int weight() {
            return totalWeight;
        }
    }

    /**
     * Four-predicate form; predicates are tried first to fourth, and the first true ends the
     * check.
     */
    static final class AnyOf4<T> extends AnyOf<T> {

        private final FilterPredicate<ArrayInf,Object> first;
        private final FilterPredicate<ArrayInf, Object> second;
        private final FilterPredicate<ArrayInf, Object> third;
        private final FilterPredicate<ArrayInf, Object> fourth;
        private final int totalWeight;

        public AnyOf4(FilterPredicate<ArrayInf, Object> first, final FilterPredicate<ArrayInf, Object> second, final FilterPredicate<ArrayInf, Object> third, final FilterPredicate<ArrayInf, Object> fourth) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
            this.totalWeight = first.weight() + second.weight() + third.weight() + fourth.weight();
        }

        @Override
        public boolean filter(T tester, T tested) {
            final ArrayInf testerInf = tester == null ? null : ((WithArrayInf) tester).$glimpseArrayInf();
            final ArrayInf testedInf = tested == null ? null : ((WithArrayInf) tested).$glimpseArrayInf();
            return first.filter(testerInf, testedInf) || second.filter(testerInf, testedInf) || third.filter(testerInf, testedInf) || fourth.filter(testerInf, testedInf);
        }

        @Override
        public int weight() {
            return totalWeight;
        }
    }

    /**
     * Five-predicate form; a false result means all five predicates have run and each returned
     * false.
     */
    static final class AnyOf5<T> extends AnyOf<T> {

        private final FilterPredicate<ArrayInf,Object> first;
        private final FilterPredicate<ArrayInf, Object> second;
        private final FilterPredicate<ArrayInf, Object> third;
        private final FilterPredicate<ArrayInf, Object> fourth;
        private final FilterPredicate<ArrayInf, Object> fifth;
        private final int totalWeight;

        public AnyOf5(FilterPredicate<ArrayInf, Object> first, final FilterPredicate<ArrayInf, Object> second, final FilterPredicate<ArrayInf, Object> third, final FilterPredicate<ArrayInf, Object> fourth, final FilterPredicate<ArrayInf, Object> fifth) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
            this.fifth = fifth;
            this.totalWeight = first.weight() + second.weight() + third.weight() + fourth.weight() + fifth.weight();
        }

        @Override
        public boolean filter(T tester, T tested) {
            final ArrayInf testerInf = tester == null ? null : ((WithArrayInf) tester).$glimpseArrayInf();
            final ArrayInf testedInf = tested == null ? null : ((WithArrayInf) tested).$glimpseArrayInf();
            return first.filter(testerInf, testedInf) || second.filter(testerInf, testedInf) || third.filter(testerInf, testedInf) || fourth.filter(testerInf, testedInf) || fifth.filter(testerInf, testedInf);
        }

        @Override
        public int weight() {
            return totalWeight;
        }
    }

    /**
     * Six-predicate form; six predicates of weight 2 give a weight of 12.
     */
    static final class AnyOf6<T> extends AnyOf<T> {

        private final FilterPredicate<ArrayInf,Object> first;
        private final FilterPredicate<ArrayInf, Object> second;
        private final FilterPredicate<ArrayInf, Object> third;
        private final FilterPredicate<ArrayInf, Object> fourth;
        private final FilterPredicate<ArrayInf, Object> fifth;
        private final FilterPredicate<ArrayInf, Object> sixth;
        private final int totalWeight;

        public AnyOf6(FilterPredicate<ArrayInf, Object> first, final FilterPredicate<ArrayInf, Object> second, final FilterPredicate<ArrayInf, Object> third, final FilterPredicate<ArrayInf, Object> fourth, final FilterPredicate<ArrayInf, Object> fifth, final FilterPredicate<ArrayInf, Object> sixth) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
            this.fifth = fifth;
            this.sixth = sixth;
            this.totalWeight = first.weight() + second.weight() + third.weight() + fourth.weight() + fifth.weight() + sixth.weight();
        }

        @Override
        public boolean filter(T tester, T tested) {
            final ArrayInf testerInf = tester == null ? null : ((WithArrayInf) tester).$glimpseArrayInf();
            final ArrayInf testedInf = tested == null ? null : ((WithArrayInf) tested).$glimpseArrayInf();
            return first.filter(testerInf, testedInf) || second.filter(testerInf, testedInf) || third.filter(testerInf, testedInf) || fourth.filter(testerInf, testedInf) || fifth.filter(testerInf, testedInf) || sixth.filter(testerInf, testedInf);
        }

        @Override
        public int weight() {
            return totalWeight;
        }
    }

    /**
     * Seven-predicate form, with the same unwrapping and order as the others.
     */
    static final class AnyOf7<T> extends AnyOf<T> {

        private final FilterPredicate<ArrayInf,Object> first;
        private final FilterPredicate<ArrayInf, Object> second;
        private final FilterPredicate<ArrayInf, Object> third;
        private final FilterPredicate<ArrayInf, Object> fourth;
        private final FilterPredicate<ArrayInf, Object> fifth;
        private final FilterPredicate<ArrayInf, Object> sixth;
        private final FilterPredicate<ArrayInf, Object> seventh;
        private final int totalWeight;

        public AnyOf7(FilterPredicate<ArrayInf, Object> first, final FilterPredicate<ArrayInf, Object> second, final FilterPredicate<ArrayInf, Object> third, final FilterPredicate<ArrayInf, Object> fourth, final FilterPredicate<ArrayInf, Object> fifth, final FilterPredicate<ArrayInf, Object> sixth, final FilterPredicate<ArrayInf, Object> seventh) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
            this.fifth = fifth;
            this.sixth = sixth;
            this.seventh = seventh;
            this.totalWeight = first.weight() + second.weight() + third.weight() + fourth.weight() + fifth.weight() + sixth.weight() + seventh.weight();
        }

        @Override
        public boolean filter(T tester, T tested) {
            final ArrayInf testerInf = tester == null ? null : ((WithArrayInf) tester).$glimpseArrayInf();
            final ArrayInf testedInf = tested == null ? null : ((WithArrayInf) tested).$glimpseArrayInf();
            return first.filter(testerInf, testedInf) || second.filter(testerInf, testedInf) || third.filter(testerInf, testedInf) || fourth.filter(testerInf, testedInf) || fifth.filter(testerInf, testedInf) || sixth.filter(testerInf, testedInf) || seventh.filter(testerInf, testedInf);
        }

        @Override
        public int weight() {
            return totalWeight;
        }
    }

    /**
     * Eight-predicate form, the largest fixed one; nine or more predicates go to AnyOfArray.
     */
    static final class AnyOf8<T> extends AnyOf<T> {

        private final FilterPredicate<ArrayInf,Object> first;
        private final FilterPredicate<ArrayInf, Object> second;
        private final FilterPredicate<ArrayInf, Object> third;
        private final FilterPredicate<ArrayInf, Object> fourth;
        private final FilterPredicate<ArrayInf, Object> fifth;
        private final FilterPredicate<ArrayInf, Object> sixth;
        private final FilterPredicate<ArrayInf, Object> seventh;
        private final FilterPredicate<ArrayInf, Object> eighth;
        private final int totalWeight;

        public AnyOf8(FilterPredicate<ArrayInf, Object> first, final FilterPredicate<ArrayInf, Object> second, final FilterPredicate<ArrayInf, Object> third, final FilterPredicate<ArrayInf, Object> fourth, final FilterPredicate<ArrayInf, Object> fifth, final FilterPredicate<ArrayInf, Object> sixth, final FilterPredicate<ArrayInf, Object> seventh, final FilterPredicate<ArrayInf, Object> eighth) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
            this.fifth = fifth;
            this.sixth = sixth;
            this.seventh = seventh;
            this.eighth = eighth;
            this.totalWeight = first.weight() + second.weight() + third.weight() + fourth.weight() + fifth.weight() + sixth.weight() + seventh.weight() + eighth.weight();
        }

        @Override
        public boolean filter(T tester, T tested) {
            final ArrayInf testerInf = tester == null ? null : ((WithArrayInf) tester).$glimpseArrayInf();
            final ArrayInf testedInf = tested == null ? null : ((WithArrayInf) tested).$glimpseArrayInf();
            return first.filter(testerInf, testedInf) || second.filter(testerInf, testedInf) || third.filter(testerInf, testedInf) || fourth.filter(testerInf, testedInf) || fifth.filter(testerInf, testedInf) || sixth.filter(testerInf, testedInf) || seventh.filter(testerInf, testedInf) || eighth.filter(testerInf, testedInf);
        }

        @Override
        public int weight() {
            return totalWeight;
        }
    }

    /**
     * Holder for any count, reached for 0, 1 or more than 8 predicates; it stores them in an array
     * and loops.
     */
    static final class AnyOfArray<T> extends AnyOf<T> {

        private final FilterPredicate<ArrayInf,Object>[] filters;
        private final int totalWeight;

        /**
         * The varargs constructor keeps the caller's array without copying it.
         */
        public AnyOfArray(FilterPredicate<ArrayInf,Object>... filters) {
            this.filters = filters;
            // Half of what FilterSorts.totalWeight reports, rounded down by the right shift: 41
            // becomes 20.
            totalWeight = FilterSorts.totalWeight(filters) >> 1;
        }

        /**
         * Copies the list into a fresh array sized to it; List.toArray fills that array in list
         * order because it is large enough.
         */
        public AnyOfArray(List<FilterPredicate<ArrayInf,Object>> filters) {
            this.filters = new FilterPredicate[filters.size()];
            filters.toArray(this.filters);
            // Same halving as the varargs constructor, applied to the copied array.
            totalWeight = FilterSorts.totalWeight(this.filters) >> 1;
        }

        @Override
        public boolean filter(T tester, T tested) {
            final ArrayInf testerInf = tester == null ? null : ((WithArrayInf) tester).$glimpseArrayInf();
            final ArrayInf testedInf = tested == null ? null : ((WithArrayInf) tested).$glimpseArrayInf();
            // Predicates run in array order and the first true returns. With no predicates the
            // loop is skipped and the result is false.
            for (FilterPredicate filter : this.filters) if (filter.filter(testerInf, testedInf)) return true;
            return false;
        }

        @Override
        public int weight() {
            // Adds one per predicate and 5 more to the halved sum. If FilterSorts.totalWeight
            // gives 40 for ten predicates, the weight is 20 + 10 + 5 = 35.
            return totalWeight + filters.length + 5;
        }

    }

}
