/*
 * Builds byte-array predicates over one slot of an ArrayInf for a given comparison operator, and
 * filterFor is the single entry point: it switches on the OP, then on the index, and either
 * returns one of 64 preallocated singletons or constructs a nested-class instance carrying the
 * index. Each filter exposes filter for a tester and a tested ArrayInf, filterDirectly for a
 * tester and a loose pattern value, and weight, which is the operator's own weight plus an offset
 * of 0, 1, 10 or 11 depending on operator group and on whether the filter is cached. Equality
 * tests go to EqualityUtil, ordering tests to ComparabilityUtil.compare, and LIKE tests to
 * PatternMatchUtil. None of the filters holds mutable state, so returned objects carry no per-call
 * data.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.ComparabilityUtil;
import com.eltabex.eva.util.EqualityUtil;

/**
 * Hands out filters that test one slot of an ArrayInf. Slots 0 to 7 map to shared instances built
 * once in the static block. Any other index gets a fresh instance of one of the nested classes on
 * every call. Every filter reads tester.getBytes(i) and checks it against the tested array's value
 * at the same slot i, or against a pattern object passed in directly.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class BytesFilters {
    /**
     * There are eight instances per operator, in fields named by slot. filterFor must return the
     * field whose digit matches its index argument. Only the equality instances are
     * ExtendedFilter; the other operators are typed as plain Filter, so ExtendedFilter is only
     * ever handed out for EQUAL.
     */
    private static final ExtendedFilter equalAt0;
    /**
     * Like every singleton field here it is static final, so it is written exactly once during
     * class initialisation and is visible to any thread once the class is initialised.
     */
    private static final ExtendedFilter equalAt1;
    private static final ExtendedFilter equalAt2;
    private static final ExtendedFilter equalAt3;
    private static final ExtendedFilter equalAt4;
    private static final ExtendedFilter equalAt5;
    private static final ExtendedFilter equalAt6;
    private static final ExtendedFilter equalAt7;
    private static final ArrayInfFilter notEqualAt0;
    private static final ArrayInfFilter notEqualAt1;
    private static final ArrayInfFilter notEqualAt2;
    private static final ArrayInfFilter notEqualAt3;
    private static final ArrayInfFilter notEqualAt4;
    private static final ArrayInfFilter notEqualAt5;
    private static final ArrayInfFilter notEqualAt6;
    private static final ArrayInfFilter notEqualAt7;
    /**
     * Named for the test applied to the tester's value, not for the operator: filterFor's LESS
     * case is the only place any greaterAt field is returned.
     */
    private static final ArrayInfFilter greaterAt0;
    private static final ArrayInfFilter greaterAt1;
    private static final ArrayInfFilter greaterAt2;
    private static final ArrayInfFilter greaterAt3;
    private static final ArrayInfFilter greaterAt4;
    private static final ArrayInfFilter greaterAt5;
    private static final ArrayInfFilter greaterAt6;
    private static final ArrayInfFilter greaterAt7;
    /**
     * Returned only from the LESS_OR_EQUAL case of filterFor, never from GREATER_OR_EQUAL.
     */
    private static final ArrayInfFilter greaterOrEqualAt0;
    private static final ArrayInfFilter greaterOrEqualAt1;
    private static final ArrayInfFilter greaterOrEqualAt2;
    private static final ArrayInfFilter greaterOrEqualAt3;
    private static final ArrayInfFilter greaterOrEqualAt4;
    private static final ArrayInfFilter greaterOrEqualAt5;
    private static final ArrayInfFilter greaterOrEqualAt6;
    private static final ArrayInfFilter greaterOrEqualAt7;
    /**
     * Returned only from the GREATER case of filterFor; the name again describes the tester's side
     * of the comparison.
     */
    private static final ArrayInfFilter lessAt0;
    private static final ArrayInfFilter lessAt1;
    private static final ArrayInfFilter lessAt2;
    private static final ArrayInfFilter lessAt3;
    private static final ArrayInfFilter lessAt4;
    private static final ArrayInfFilter lessAt5;
    private static final ArrayInfFilter lessAt6;
    private static final ArrayInfFilter lessAt7;
    /**
     * Returned only from the GREATER_OR_EQUAL case, completing the swapped naming of the four
     * ordering groups.
     */
    private static final ArrayInfFilter lessOrEqualAt0;
    private static final ArrayInfFilter lessOrEqualAt1;
    private static final ArrayInfFilter lessOrEqualAt2;
    private static final ArrayInfFilter lessOrEqualAt3;
    private static final ArrayInfFilter lessOrEqualAt4;
    private static final ArrayInfFilter lessOrEqualAt5;
    private static final ArrayInfFilter lessOrEqualAt6;
    private static final ArrayInfFilter lessOrEqualAt7;
    /**
     * LIKE is mapped to same-named fields with no swap, since matches2 already receives the
     * tester's value first and the tested value second.
     */
    private static final ArrayInfFilter likeAt0;
    private static final ArrayInfFilter likeAt1;
    private static final ArrayInfFilter likeAt2;
    private static final ArrayInfFilter likeAt3;
    private static final ArrayInfFilter likeAt4;
    private static final ArrayInfFilter likeAt5;
    private static final ArrayInfFilter likeAt6;
    private static final ArrayInfFilter likeAt7;
    /**
     * Returned only from the NOT_LIKE case of filterFor.
     */
    private static final ArrayInfFilter notLikeAt0;
    private static final ArrayInfFilter notLikeAt1;
    private static final ArrayInfFilter notLikeAt2;
    private static final ArrayInfFilter notLikeAt3;
    private static final ArrayInfFilter notLikeAt4;
    private static final ArrayInfFilter notLikeAt5;
    private static final ArrayInfFilter notLikeAt6;
    /**
     * Last of the 64 singleton fields, eight operators times eight slots; caching a slot 8 would
     * need a field per operator, a new case in each inner switch of filterFor, and a guard of 9
     * instead of 8 in every nested constructor so the fallbacks could not cover that slot.
     */
    private static final ArrayInfFilter notLikeAt7;

    static {
        // The anonymous filters hold no fields, so one instance per slot is handed to every caller
        // of filterFor and can be shared freely.
        equalAt0 = new ExtendedFilter() {
            // Only slot 0 of either array is touched; a filter built for slot 0 never looks at
            // slots 1 and up of the tester or the tested array.
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                // Both sides are read from the same slot, with the tester's value as the first
                // argument to EqualityUtil.eq.
                return EqualityUtil.eq(tester.getBytes(0), tested.getBytes(0));
            }

            // Serves callers that already hold the comparison value itself rather than a second
            // ArrayInf, so nothing is read from any tested array on this path.
            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                // The pattern is passed on as an Object without a cast, so EqualityUtil.eq decides
                // which types it accepts. The comparison filters further down cast to byte[]
                // instead.
                return EqualityUtil.eq(tester.getBytes(0), testedPattern);
            }

            // Recomputed from OP.EQUAL.weight() on each call rather than stored, so the singleton
            // needs no field at all.
            @Override
            public int weight() {
                // Worked numbers: if OP.EQUAL.weight() were 20, every cached equality filter would
                // report 30, while EqualFilter for slots 8 and up would report 21.
                return OP.EQUAL.weight() + 10;
            }
        };
        // Each later instance differs from the slot 0 one only in the slot it reads. The slot
        // constant in both filter and filterDirectly must equal the digit in the field name,
        // because filterFor selects the field by that digit.
        equalAt1 = new ExtendedFilter() {
            // Slot 1 version of the slot 0 body; the anonymous class captures nothing from the
            // static block, so its result depends only on its two arguments.
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return EqualityUtil.eq(tester.getBytes(1), tested.getBytes(1));
            }

            // Pattern form for slot 1; the pattern reaches EqualityUtil.eq uncast, exactly as for
            // slot 0.
            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return EqualityUtil.eq(tester.getBytes(1), testedPattern);
            }

            @Override
            public int weight() {
                return OP.EQUAL.weight() + 10;
            }
        };
        // filterFor(OP.EQUAL, 2) returns this very object on every call, so two filters obtained
        // for the same op and a slot in 0..7 are identical references.
        equalAt2 = new ExtendedFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return EqualityUtil.eq(tester.getBytes(2), tested.getBytes(2));
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return EqualityUtil.eq(tester.getBytes(2), testedPattern);
            }

            @Override
            public int weight() {
                // Same offset as the other cached equality singletons, so all of slots 0..7 report
                // one and the same weight for EQUAL.
                return OP.EQUAL.weight() + 10;
            }
        };
        equalAt3 = new ExtendedFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return EqualityUtil.eq(tester.getBytes(3), tested.getBytes(3));
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return EqualityUtil.eq(tester.getBytes(3), testedPattern);
            }

            @Override
            public int weight() {
                return OP.EQUAL.weight() + 10;
            }
        };
        // Slot 4 equality; like the others it can be handed to any number of callers at once
        // because it keeps no state between calls.
        equalAt4 = new ExtendedFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return EqualityUtil.eq(tester.getBytes(4), tested.getBytes(4));
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return EqualityUtil.eq(tester.getBytes(4), testedPattern);
            }

            @Override
            public int weight() {
                return OP.EQUAL.weight() + 10;
            }
        };
        equalAt5 = new ExtendedFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return EqualityUtil.eq(tester.getBytes(5), tested.getBytes(5));
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return EqualityUtil.eq(tester.getBytes(5), testedPattern);
            }

            @Override
            public int weight() {
                return OP.EQUAL.weight() + 10;
            }
        };
        equalAt6 = new ExtendedFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return EqualityUtil.eq(tester.getBytes(6), tested.getBytes(6));
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return EqualityUtil.eq(tester.getBytes(6), testedPattern);
            }

            @Override
            public int weight() {
                return OP.EQUAL.weight() + 10;
            }
        };
        // Highest cached equality slot; filterFor(OP.EQUAL, 8) bypasses the fields and builds a
        // new EqualFilter with index 8.
        equalAt7 = new ExtendedFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return EqualityUtil.eq(tester.getBytes(7), tested.getBytes(7));
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                // Tester slot 7 against the pattern; no slot of any tested array takes part on
                // this path.
                return EqualityUtil.eq(tester.getBytes(7), testedPattern);
            }

            @Override
            public int weight() {
                return OP.EQUAL.weight() + 10;
            }
        };
        // Exact negation of the equality filter for the same slot, so for any pair of arrays
        // exactly one of equalAt0 and notEqualAt0 passes. It is a plain Filter, not an
        // ExtendedFilter.
        notEqualAt0 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                // Only the result is negated; the same arguments in the same order reach
                // EqualityUtil.eq as in equalAt0.
                return !EqualityUtil.eq(tester.getBytes(0), tested.getBytes(0));
            }

            // Whenever EqualityUtil.eq returns false for the slot value and the pattern, this
            // returns true; if eq throws, the exception passes through without being caught here.
            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return !EqualityUtil.eq(tester.getBytes(0), testedPattern);
            }

            // With OP.NOT_EQUAL.weight() at, say, 25, every cached not-equal singleton reports 35
            // while a NotEqualFilter for slot 8 or above reports 26.
            @Override
            public int weight() {
                return OP.NOT_EQUAL.weight() + 10;
            }
        };
        // Slot 1 counterpart of notEqualAt0; for the same arguments its filter and filterDirectly
        // each return the opposite of equalAt1's, unless EqualityUtil.eq throws.
        notEqualAt1 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return !EqualityUtil.eq(tester.getBytes(1), tested.getBytes(1));
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return !EqualityUtil.eq(tester.getBytes(1), testedPattern);
            }

            @Override
            public int weight() {
                return OP.NOT_EQUAL.weight() + 10;
            }
        };
        notEqualAt2 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return !EqualityUtil.eq(tester.getBytes(2), tested.getBytes(2));
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return !EqualityUtil.eq(tester.getBytes(2), testedPattern);
            }

            @Override
            public int weight() {
                return OP.NOT_EQUAL.weight() + 10;
            }
        };
        notEqualAt3 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return !EqualityUtil.eq(tester.getBytes(3), tested.getBytes(3));
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return !EqualityUtil.eq(tester.getBytes(3), testedPattern);
            }

            @Override
            public int weight() {
                return OP.NOT_EQUAL.weight() + 10;
            }
        };
        // Slot 4 not-equal; no object is created when filterFor(OP.NOT_EQUAL, 4) is called, the
        // field itself is returned.
        notEqualAt4 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return !EqualityUtil.eq(tester.getBytes(4), tested.getBytes(4));
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return !EqualityUtil.eq(tester.getBytes(4), testedPattern);
            }

            @Override
            public int weight() {
                return OP.NOT_EQUAL.weight() + 10;
            }
        };
        notEqualAt5 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return !EqualityUtil.eq(tester.getBytes(5), tested.getBytes(5));
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return !EqualityUtil.eq(tester.getBytes(5), testedPattern);
            }

            @Override
            public int weight() {
                return OP.NOT_EQUAL.weight() + 10;
            }
        };
        notEqualAt6 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return !EqualityUtil.eq(tester.getBytes(6), tested.getBytes(6));
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return !EqualityUtil.eq(tester.getBytes(6), testedPattern);
            }

            @Override
            public int weight() {
                return OP.NOT_EQUAL.weight() + 10;
            }
        };
        // Last cached not-equal slot; filterFor(OP.NOT_EQUAL, 9) returns a fresh NotEqualFilter(9)
        // instead.
        notEqualAt7 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return !EqualityUtil.eq(tester.getBytes(7), tested.getBytes(7));
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return !EqualityUtil.eq(tester.getBytes(7), testedPattern);
            }

            @Override
            public int weight() {
                return OP.NOT_EQUAL.weight() + 10;
            }
        };
        // Passes when the tester's slot sorts after the tested slot by ComparabilityUtil.compare.
        // filterFor hands this out for OP.LESS, i.e. the tested value is less than the tester.
        greaterAt0 = new ArrayInfFilter() {
            // Only the sign of compare matters: results of 1 or 7 both pass, while 0 and every
            // negative result fail, so equal slot values never pass this filter.
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(0), tested.getBytes(0)) > 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                // testedPattern must be a byte[]; any other type throws ClassCastException here
                // before compare runs. A null pattern passes the cast and reaches compare as null.
                return ComparabilityUtil.compare(tester.getBytes(0), (byte[]) testedPattern) > 0;
            }

            @Override
            public int weight() {
                // With OP.GREATER.weight() at 20 this gives 30, and GreaterFilter for slots 8 and
                // up gives 31.
                return OP.GREATER.weight() + 10;
            }
        };
        // Worked case for filterFor(OP.LESS, 1): the tested slot 1 value must sort strictly below
        // the tester's slot 1 value, which is exactly compare(tester, tested) > 0 in this body.
        greaterAt1 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(1), tested.getBytes(1)) > 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                // Strict against the pattern as well: compare returning 0 for the tester's slot 1
                // and the pattern makes this false.
                return ComparabilityUtil.compare(tester.getBytes(1), (byte[]) testedPattern) > 0;
            }

            @Override
            public int weight() {
                return OP.GREATER.weight() + 10;
            }
        };
        greaterAt2 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(2), tested.getBytes(2)) > 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return ComparabilityUtil.compare(tester.getBytes(2), (byte[]) testedPattern) > 0;
            }

            @Override
            public int weight() {
                return OP.GREATER.weight() + 10;
            }
        };
        greaterAt3 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(3), tested.getBytes(3)) > 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return ComparabilityUtil.compare(tester.getBytes(3), (byte[]) testedPattern) > 0;
            }

            @Override
            public int weight() {
                return OP.GREATER.weight() + 10;
            }
        };
        // Slot 4 greater; its filter and filterDirectly differ only in where the right-hand byte[]
        // comes from, the tested array or the cast pattern.
        greaterAt4 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(4), tested.getBytes(4)) > 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return ComparabilityUtil.compare(tester.getBytes(4), (byte[]) testedPattern) > 0;
            }

            @Override
            public int weight() {
                return OP.GREATER.weight() + 10;
            }
        };
        greaterAt5 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(5), tested.getBytes(5)) > 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return ComparabilityUtil.compare(tester.getBytes(5), (byte[]) testedPattern) > 0;
            }

            @Override
            public int weight() {
                return OP.GREATER.weight() + 10;
            }
        };
        greaterAt6 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(6), tested.getBytes(6)) > 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return ComparabilityUtil.compare(tester.getBytes(6), (byte[]) testedPattern) > 0;
            }

            @Override
            public int weight() {
                return OP.GREATER.weight() + 10;
            }
        };
        // Last cached greater slot; filterFor(OP.LESS, 8) builds a GreaterFilter, whose weight
        // sits one above this one.
        greaterAt7 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(7), tested.getBytes(7)) > 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return ComparabilityUtil.compare(tester.getBytes(7), (byte[]) testedPattern) > 0;
            }

            @Override
            public int weight() {
                return OP.GREATER.weight() + 10;
            }
        };
        // Inclusive form, so equal slot values pass. filterFor returns it for LESS_OR_EQUAL.
        greaterOrEqualAt0 = new ArrayInfFilter() {
            // Passes for any compare result of 0 or above: with compare giving -1, 0 and 2, the
            // outcomes are false, true and true.
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(0), tested.getBytes(0)) >= 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                // Same byte[] cast rule as the greater filters: a non-byte[] pattern throws before
                // comparing.
                return ComparabilityUtil.compare(tester.getBytes(0), (byte[]) testedPattern) >= 0;
            }

            @Override
            public int weight() {
                // With OP.GREATER_OR_EQUAL.weight() at, say, 22, the cached singletons report 32
                // and a GreaterOrEqualFilter reports 33.
                return OP.GREATER_OR_EQUAL.weight() + 10;
            }
        };
        // For the same compare result this passes whenever greaterAt1 passes, and additionally
        // when the two slot 1 values compare as equal.
        greaterOrEqualAt1 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(1), tested.getBytes(1)) >= 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return ComparabilityUtil.compare(tester.getBytes(1), (byte[]) testedPattern) >= 0;
            }

            @Override
            public int weight() {
                return OP.GREATER_OR_EQUAL.weight() + 10;
            }
        };
        greaterOrEqualAt2 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(2), tested.getBytes(2)) >= 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return ComparabilityUtil.compare(tester.getBytes(2), (byte[]) testedPattern) >= 0;
            }

            @Override
            public int weight() {
                return OP.GREATER_OR_EQUAL.weight() + 10;
            }
        };
        greaterOrEqualAt3 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(3), tested.getBytes(3)) >= 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return ComparabilityUtil.compare(tester.getBytes(3), (byte[]) testedPattern) >= 0;
            }

            @Override
            public int weight() {
                return OP.GREATER_OR_EQUAL.weight() + 10;
            }
        };
        // Slot 4 inclusive comparison; the only difference from greaterAt4 is the >= in place of
        // >.
        greaterOrEqualAt4 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(4), tested.getBytes(4)) >= 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return ComparabilityUtil.compare(tester.getBytes(4), (byte[]) testedPattern) >= 0;
            }

            @Override
            public int weight() {
                return OP.GREATER_OR_EQUAL.weight() + 10;
            }
        };
        greaterOrEqualAt5 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(5), tested.getBytes(5)) >= 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return ComparabilityUtil.compare(tester.getBytes(5), (byte[]) testedPattern) >= 0;
            }

            @Override
            public int weight() {
                return OP.GREATER_OR_EQUAL.weight() + 10;
            }
        };
        greaterOrEqualAt6 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(6), tested.getBytes(6)) >= 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return ComparabilityUtil.compare(tester.getBytes(6), (byte[]) testedPattern) >= 0;
            }

            @Override
            public int weight() {
                return OP.GREATER_OR_EQUAL.weight() + 10;
            }
        };
        // filterFor(OP.LESS_OR_EQUAL, 7) returns this; any index from 8 up goes to a new
        // GreaterOrEqualFilter instead.
        greaterOrEqualAt7 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(7), tested.getBytes(7)) >= 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return ComparabilityUtil.compare(tester.getBytes(7), (byte[]) testedPattern) >= 0;
            }

            @Override
            public int weight() {
                return OP.GREATER_OR_EQUAL.weight() + 10;
            }
        };
        // filterFor returns this for OP.GREATER. It passes when the tester's slot sorts before the
        // tested slot.
        lessAt0 = new ArrayInfFilter() {
            // For the same compare result this is the exact complement of greaterOrEqualAt0: a
            // result below 0 passes here and fails there, and 0 or above does the reverse.
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(0), tested.getBytes(0)) < 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                // The pattern is cast to byte[], so a pattern of another type throws
                // ClassCastException.
                return ComparabilityUtil.compare(tester.getBytes(0), (byte[]) testedPattern) < 0;
            }

            @Override
            public int weight() {
                // With OP.LESS.weight() at, say, 18, the cached less singletons report 28 while a
                // LessFilter for slot 8 or above reports 29.
                return OP.LESS.weight() + 10;
            }
        };
        // Serves filterFor(OP.GREATER, 1): the tested slot 1 value must sort strictly above the
        // tester's, which makes compare(tester, tested) negative.
        lessAt1 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(1), tested.getBytes(1)) < 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                // Strict on the pattern path too: a compare result of 0 between tester slot 1 and
                // the pattern fails.
                return ComparabilityUtil.compare(tester.getBytes(1), (byte[]) testedPattern) < 0;
            }

            @Override
            public int weight() {
                return OP.LESS.weight() + 10;
            }
        };
        lessAt2 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(2), tested.getBytes(2)) < 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return ComparabilityUtil.compare(tester.getBytes(2), (byte[]) testedPattern) < 0;
            }

            @Override
            public int weight() {
                return OP.LESS.weight() + 10;
            }
        };
        lessAt3 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(3), tested.getBytes(3)) < 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return ComparabilityUtil.compare(tester.getBytes(3), (byte[]) testedPattern) < 0;
            }

            @Override
            public int weight() {
                return OP.LESS.weight() + 10;
            }
        };
        // Slot 4 less; shares nothing with the other slots except the shape of its body.
        lessAt4 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(4), tested.getBytes(4)) < 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return ComparabilityUtil.compare(tester.getBytes(4), (byte[]) testedPattern) < 0;
            }

            @Override
            public int weight() {
                return OP.LESS.weight() + 10;
            }
        };
        lessAt5 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(5), tested.getBytes(5)) < 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return ComparabilityUtil.compare(tester.getBytes(5), (byte[]) testedPattern) < 0;
            }

            @Override
            public int weight() {
                return OP.LESS.weight() + 10;
            }
        };
        lessAt6 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(6), tested.getBytes(6)) < 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return ComparabilityUtil.compare(tester.getBytes(6), (byte[]) testedPattern) < 0;
            }

            @Override
            public int weight() {
                return OP.LESS.weight() + 10;
            }
        };
        // Last cached less slot; filterFor(OP.GREATER, 8) and above build a LessFilter carrying
        // the index.
        lessAt7 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(7), tested.getBytes(7)) < 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return ComparabilityUtil.compare(tester.getBytes(7), (byte[]) testedPattern) < 0;
            }

            @Override
            public int weight() {
                return OP.LESS.weight() + 10;
            }
        };
        // Returned for GREATER_OR_EQUAL; equal slot values pass.
        lessOrEqualAt0 = new ArrayInfFilter() {
            // For the same compare result this is the complement of greaterAt0: compare giving 0
            // or below passes here, anything above 0 passes there.
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(0), tested.getBytes(0)) <= 0;
            }

            // The pattern is cast to byte[] as in the other ordering filters, so only a byte[] or
            // null ever reaches compare on this path.
            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return ComparabilityUtil.compare(tester.getBytes(0), (byte[]) testedPattern) <= 0;
            }

            @Override
            public int weight() {
                // With OP.LESS_OR_EQUAL.weight() at, say, 16, the cached singletons report 26 and
                // a LessOrEqualFilter reports 27.
                return OP.LESS_OR_EQUAL.weight() + 10;
            }
        };
        // Passes whenever lessAt1 passes for the same compare result, and also when compare
        // reports the two slot 1 values as equal.
        lessOrEqualAt1 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(1), tested.getBytes(1)) <= 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return ComparabilityUtil.compare(tester.getBytes(1), (byte[]) testedPattern) <= 0;
            }

            @Override
            public int weight() {
                return OP.LESS_OR_EQUAL.weight() + 10;
            }
        };
        lessOrEqualAt2 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(2), tested.getBytes(2)) <= 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return ComparabilityUtil.compare(tester.getBytes(2), (byte[]) testedPattern) <= 0;
            }

            @Override
            public int weight() {
                return OP.LESS_OR_EQUAL.weight() + 10;
            }
        };
        lessOrEqualAt3 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(3), tested.getBytes(3)) <= 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return ComparabilityUtil.compare(tester.getBytes(3), (byte[]) testedPattern) <= 0;
            }

            @Override
            public int weight() {
                return OP.LESS_OR_EQUAL.weight() + 10;
            }
        };
        // Slot 4 inclusive less; the only difference from lessAt4 is <= in place of <.
        lessOrEqualAt4 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(4), tested.getBytes(4)) <= 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return ComparabilityUtil.compare(tester.getBytes(4), (byte[]) testedPattern) <= 0;
            }

            @Override
            public int weight() {
                return OP.LESS_OR_EQUAL.weight() + 10;
            }
        };
        lessOrEqualAt5 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(5), tested.getBytes(5)) <= 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return ComparabilityUtil.compare(tester.getBytes(5), (byte[]) testedPattern) <= 0;
            }

            @Override
            public int weight() {
                return OP.LESS_OR_EQUAL.weight() + 10;
            }
        };
        lessOrEqualAt6 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(6), tested.getBytes(6)) <= 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return ComparabilityUtil.compare(tester.getBytes(6), (byte[]) testedPattern) <= 0;
            }

            @Override
            public int weight() {
                return OP.LESS_OR_EQUAL.weight() + 10;
            }
        };
        // Last cached less-or-equal slot; filterFor(OP.GREATER_OR_EQUAL, 8) and above build a
        // LessOrEqualFilter.
        lessOrEqualAt7 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return ComparabilityUtil.compare(tester.getBytes(7), tested.getBytes(7)) <= 0;
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return ComparabilityUtil.compare(tester.getBytes(7), (byte[]) testedPattern) <= 0;
            }

            @Override
            public int weight() {
                return OP.LESS_OR_EQUAL.weight() + 10;
            }
        };
        // The tester's slot value is always the first argument to matches2, here and in
        // filterDirectly; the tested value or pattern is always the second.
        likeAt0 = new ArrayInfFilter() {
            // The whole decision is delegated to PatternMatchUtil.matches2; this filter adds no
            // null check or conversion of its own around the slot value.
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return PatternMatchUtil.matches2(tester.getBytes(0), tested.getBytes(0));
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                // As with equality, the pattern is passed through without a cast, so matches2
                // decides which pattern types it takes.
                return PatternMatchUtil.matches2(tester.getBytes(0), testedPattern);
            }

            @Override
            public int weight() {
                // Unlike the comparison filters, the cached LIKE filters add nothing to the
                // operator weight, while LikeFilter for slots 8 and up adds 1. With
                // OP.LIKE.weight() at 50, that is 50 here and 51 there.
                return OP.LIKE.weight();
            }
        };
        // Slot 1 LIKE; filterFor(OP.LIKE, 1) returns this same object on every call.
        likeAt1 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return PatternMatchUtil.matches2(tester.getBytes(1), tested.getBytes(1));
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return PatternMatchUtil.matches2(tester.getBytes(1), testedPattern);
            }

            @Override
            public int weight() {
                return OP.LIKE.weight();
            }
        };
        likeAt2 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return PatternMatchUtil.matches2(tester.getBytes(2), tested.getBytes(2));
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return PatternMatchUtil.matches2(tester.getBytes(2), testedPattern);
            }

            @Override
            public int weight() {
                return OP.LIKE.weight();
            }
        };
        likeAt3 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return PatternMatchUtil.matches2(tester.getBytes(3), tested.getBytes(3));
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return PatternMatchUtil.matches2(tester.getBytes(3), testedPattern);
            }

            @Override
            public int weight() {
                return OP.LIKE.weight();
            }
        };
        // Slot 4 LIKE; its filterDirectly differs from its filter only in taking the pattern
        // argument in place of the tested slot 4 value.
        likeAt4 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return PatternMatchUtil.matches2(tester.getBytes(4), tested.getBytes(4));
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return PatternMatchUtil.matches2(tester.getBytes(4), testedPattern);
            }

            @Override
            public int weight() {
                return OP.LIKE.weight();
            }
        };
        likeAt5 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return PatternMatchUtil.matches2(tester.getBytes(5), tested.getBytes(5));
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return PatternMatchUtil.matches2(tester.getBytes(5), testedPattern);
            }

            @Override
            public int weight() {
                return OP.LIKE.weight();
            }
        };
        likeAt6 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return PatternMatchUtil.matches2(tester.getBytes(6), tested.getBytes(6));
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return PatternMatchUtil.matches2(tester.getBytes(6), testedPattern);
            }

            @Override
            public int weight() {
                return OP.LIKE.weight();
            }
        };
        // Last cached LIKE slot; filterFor(OP.LIKE, 8) and above build a LikeFilter, whose weight
        // is one above this one's.
        likeAt7 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return PatternMatchUtil.matches2(tester.getBytes(7), tested.getBytes(7));
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return PatternMatchUtil.matches2(tester.getBytes(7), testedPattern);
            }

            @Override
            public int weight() {
                return OP.LIKE.weight();
            }
        };
        // Calls PatternMatchUtil.notMatches directly instead of negating matches2. The cached LIKE
        // and NOT_LIKE filters for a slot are complementary only as far as those two helpers are.
        notLikeAt0 = new ArrayInfFilter() {
            // Delegates to notMatches with the tester's slot first and the tested slot second, the
            // same argument order the LIKE filters use for matches2.
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return PatternMatchUtil.notMatches(tester.getBytes(0), tested.getBytes(0));
            }

            // Pattern path for NOT_LIKE: the pattern is forwarded uncast, so notMatches alone
            // decides which pattern types it accepts.
            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return PatternMatchUtil.notMatches(tester.getBytes(0), testedPattern);
            }

            @Override
            public int weight() {
                // Plain operator weight with no offset, the same as the cached LIKE filters.
                return OP.NOT_LIKE.weight();
            }
        };
        // Slot 1 NOT_LIKE; like every singleton here it is an anonymous class with no fields and
        // no captured variables.
        notLikeAt1 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return PatternMatchUtil.notMatches(tester.getBytes(1), tested.getBytes(1));
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return PatternMatchUtil.notMatches(tester.getBytes(1), testedPattern);
            }

            @Override
            public int weight() {
                return OP.NOT_LIKE.weight();
            }
        };
        notLikeAt2 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return PatternMatchUtil.notMatches(tester.getBytes(2), tested.getBytes(2));
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return PatternMatchUtil.notMatches(tester.getBytes(2), testedPattern);
            }

            @Override
            public int weight() {
                return OP.NOT_LIKE.weight();
            }
        };
        notLikeAt3 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return PatternMatchUtil.notMatches(tester.getBytes(3), tested.getBytes(3));
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return PatternMatchUtil.notMatches(tester.getBytes(3), testedPattern);
            }

            @Override
            public int weight() {
                return OP.NOT_LIKE.weight();
            }
        };
        // Slot 4 NOT_LIKE; both methods read tester slot 4 and nothing else from the tester.
        notLikeAt4 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return PatternMatchUtil.notMatches(tester.getBytes(4), tested.getBytes(4));
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return PatternMatchUtil.notMatches(tester.getBytes(4), testedPattern);
            }

            @Override
            public int weight() {
                return OP.NOT_LIKE.weight();
            }
        };
        notLikeAt5 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return PatternMatchUtil.notMatches(tester.getBytes(5), tested.getBytes(5));
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return PatternMatchUtil.notMatches(tester.getBytes(5), testedPattern);
            }

            @Override
            public int weight() {
                return OP.NOT_LIKE.weight();
            }
        };
        notLikeAt6 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return PatternMatchUtil.notMatches(tester.getBytes(6), tested.getBytes(6));
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return PatternMatchUtil.notMatches(tester.getBytes(6), testedPattern);
            }

            @Override
            public int weight() {
                return OP.NOT_LIKE.weight();
            }
        };
        // Last cached NOT_LIKE slot and the final assignment in the static block; every one of the
        // 64 final fields must be assigned before this block ends or the class does not compile.
        notLikeAt7 = new ArrayInfFilter() {
            @Override
            public boolean filter(ArrayInf tester, ArrayInf tested) {
                return PatternMatchUtil.notMatches(tester.getBytes(7), tested.getBytes(7));
            }

            @Override
            public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
                return PatternMatchUtil.notMatches(tester.getBytes(7), testedPattern);
            }

            @Override
            public int weight() {
                // With OP.NOT_LIKE.weight() at, say, 50, each cached NOT_LIKE singleton reports 50
                // and a NotLikeFilter reports 51.
                return OP.NOT_LIKE.weight();
            }
        };
    }

    // Indexes 0..7 share cached instances; larger indexes get a new filter.
    // The tester is compared against the tested value, so LESS picks the
    // "tester greater" filters and GREATER the "tester less" ones.
    public static ArrayInfFilter filterFor(OP op, int index) {
        // A null op throws NullPointerException from the enum switch before any case is tried.
        switch (op) {
            // EqualFilter and the equalAt fields are ExtendedFilter, which the unchecked return as
            // ArrayInfFilter proves to be a subtype of ArrayInfFilter; a caller needing
            // ExtendedFilter must downcast, and only results of this case pass that cast.
            case EQUAL:
                // The inner switch on index turns cases 0..7 into plain field reads with no
                // allocation; only the default branch creates an object.
                switch (index) {
                    case 0: return equalAt0;
                    case 1: return equalAt1;
                    case 2: return equalAt2;
                    case 3: return equalAt3;
                    case 4: return equalAt4;
                    case 5: return equalAt5;
                    case 6: return equalAt6;
                    case 7: return equalAt7;
                    // Any index outside 0..7 lands here, including negative ones. The constructor
                    // rejects everything below 8 with IllegalArgumentException, so a negative
                    // index fails at lookup time rather than while filtering. Each call builds a
                    // new object, so two filters compare equal by identity only for slots 0..7.
                    default: return new EqualFilter(index);
                }
            // NOT_EQUAL maps straight to the notEqualAt fields, with no swap of name such as the
            // four ordering operators have.
            case NOT_EQUAL:
                switch (index) {
                    case 0: return notEqualAt0;
                    case 1: return notEqualAt1;
                    case 2: return notEqualAt2;
                    case 3: return notEqualAt3;
                    case 4: return notEqualAt4;
                    case 5: return notEqualAt5;
                    case 6: return notEqualAt6;
                    case 7: return notEqualAt7;
                    // Same fallback rule as for EQUAL, with a NotEqualFilter.
                    default: return new NotEqualFilter(index);
                }
            // Worked case: filterFor(OP.LESS, 2) returns greaterAt2, which passes when
            // compare(tester slot 2, tested slot 2) is positive, that is when the tested value
            // sorts below the tester's.
            case LESS:
                switch (index) {
                    case 0: return greaterAt0;
                    case 1: return greaterAt1;
                    case 2: return greaterAt2;
                    case 3: return greaterAt3;
                    case 4: return greaterAt4;
                    case 5: return greaterAt5;
                    case 6: return greaterAt6;
                    case 7: return greaterAt7;
                    // filterFor(OP.LESS, 10) returns a new GreaterFilter(10), reading slot 10 and
                    // weighing one more than greaterAt0.
                    default: return new GreaterFilter(index);
                }
            // Equal values pass in both directions of this mapping: tester >= tested is the same
            // as tested <= tester.
            case LESS_OR_EQUAL:
                switch (index) {
                    case 0: return greaterOrEqualAt0;
                    case 1: return greaterOrEqualAt1;
                    case 2: return greaterOrEqualAt2;
                    case 3: return greaterOrEqualAt3;
                    case 4: return greaterOrEqualAt4;
                    case 5: return greaterOrEqualAt5;
                    case 6: return greaterOrEqualAt6;
                    case 7: return greaterOrEqualAt7;
                    // A negative index here reaches GreaterOrEqualFilter's constructor and throws
                    // IllegalArgumentException, as in the other cases.
                    default: return new GreaterOrEqualFilter(index);
                }
            // Worked case: filterFor(OP.GREATER, 5) returns lessAt5, which passes only when
            // compare for slot 5 is negative, that is when the tested value sorts above the
            // tester's.
            case GREATER:
                switch (index) {
                    case 0: return lessAt0;
                    case 1: return lessAt1;
                    case 2: return lessAt2;
                    case 3: return lessAt3;
                    case 4: return lessAt4;
                    case 5: return lessAt5;
                    case 6: return lessAt6;
                    case 7: return lessAt7;
                    // For slot 8 and up, GREATER yields a LessFilter, keeping the same swapped
                    // naming as the cached slots.
                    default: return new LessFilter(index);
                }
            // Mirror of LESS_OR_EQUAL: the tested value at or above the tester means the tester is
            // at or below it.
            case GREATER_OR_EQUAL:
                switch (index) {
                    case 0: return lessOrEqualAt0;
                    case 1: return lessOrEqualAt1;
                    case 2: return lessOrEqualAt2;
                    case 3: return lessOrEqualAt3;
                    case 4: return lessOrEqualAt4;
                    case 5: return lessOrEqualAt5;
                    case 6: return lessOrEqualAt6;
                    case 7: return lessOrEqualAt7;
                    // GREATER_OR_EQUAL for slot 8 and up yields a new LessOrEqualFilter.
                    default: return new LessOrEqualFilter(index);
                }
            // LIKE and NOT_LIKE map to same-named filters, unlike LESS, LESS_OR_EQUAL, GREATER and
            // GREATER_OR_EQUAL above.
            case LIKE:
                switch (index) {
                    case 0: return likeAt0;
                    case 1: return likeAt1;
                    case 2: return likeAt2;
                    case 3: return likeAt3;
                    case 4: return likeAt4;
                    case 5: return likeAt5;
                    case 6: return likeAt6;
                    case 7: return likeAt7;
                    // Same fallback rule for LIKE, with a LikeFilter.
                    default: return new LikeFilter(index);
                }
            case NOT_LIKE:
                switch (index) {
                    case 0: return notLikeAt0;
                    case 1: return notLikeAt1;
                    case 2: return notLikeAt2;
                    case 3: return notLikeAt3;
                    case 4: return notLikeAt4;
                    case 5: return notLikeAt5;
                    case 6: return notLikeAt6;
                    case 7: return notLikeAt7;
                    // NOT_LIKE for slot 8 and up yields a new NotLikeFilter.
                    default: return new NotLikeFilter(index);
                }
            // Any OP constant without a case above ends here with IllegalArgumentException.
            default:
                // The operator's name is concatenated into the message after the code, so an OP
                // constant added without a case here is named in the exception text.
                throw new IllegalArgumentException("[iCeBy1009]Illegal operation '" + op + "'");
        }
    }

    /**
     * Fallback for slots 8 and up. The constructor guard keeps it from duplicating a cached slot
     * and also rejects negative indexes.
     */
    static final class EqualFilter implements ExtendedFilter {
        /**
         * final, so its value is visible to every thread that sees the object; no equals or
         * hashCode is defined, so two EqualFilter(9) objects are equal only by identity.
         */
        private final int index;

        /**
         * The constructor is public in a package-private class, so code in the same package can
         * build one without filterFor; the guard applies on that path too.
         */
        public EqualFilter(int index) {
            // Worked numbers: new EqualFilter(8) and new EqualFilter(40) are accepted, while new
            // EqualFilter(7) and new EqualFilter(-1) throw.
            if (index < 8) {
                // The message carries only a code, which is different for each nested class.
                throw new IllegalArgumentException("[iCeBy1001]");
            }
            // The index is fixed at construction; every call reads this same slot from both
            // arrays.
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Same test as the cached equality singletons, with the slot taken from the field
            // rather than a literal.
            return EqualityUtil.eq(tester.getBytes(index), tested.getBytes(index));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
            // The pattern reaches EqualityUtil.eq as an Object, exactly as in the cached equality
            // singletons.
            return EqualityUtil.eq(tester.getBytes(index), testedPattern);
        }

        @Override
        public int weight() {
            // One above the operator weight, where the cached equality filters add 10. With
            // OP.EQUAL.weight() at 20, this gives 21 against 30.
            return OP.EQUAL.weight() + 1;
        }
    }

    /**
     * Same slot rule as EqualFilter. Like the cached not-equal filters, it is a plain Filter.
     */
    static final class NotEqualFilter implements ArrayInfFilter {
        /**
         * The slot both methods read, fixed by the constructor and checked to be at least 8.
         */
        private final int index;

        /**
         * filterFor calls this only for indexes outside 0..7, so in practice the guard matters for
         * negative indexes and for direct construction.
         */
        public NotEqualFilter(int index) {
            if (index < 8) {
                throw new IllegalArgumentException("[iCeBy1002]");
            }
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Negation of EqualityUtil.eq for this filter's slot, with the same argument order as
            // EqualFilter.filter, so the two never agree for the same arguments unless eq throws.
            return !EqualityUtil.eq(tester.getBytes(index), tested.getBytes(index));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
            // Returns true whenever eq returns false for the slot value and the pattern.
            return !EqualityUtil.eq(tester.getBytes(index), testedPattern);
        }

        @Override
        public int weight() {
            // Operator weight plus 1, where the cached not-equal filters add 10.
            return OP.NOT_EQUAL.weight() + 1;
        }
    }

    /**
     * filterFor builds this for OP.LESS at slots 8 and up; it passes when the tester's value sorts
     * after the tested one.
     */
    static final class GreaterFilter implements ArrayInfFilter {
        /**
         * The slot compared on both sides; 8 or above by the constructor's check.
         */
        private final int index;

        /**
         * Rejects indexes below 8 before the field is written, so no GreaterFilter ever exists for
         * a slot that has a cached singleton.
         */
        public GreaterFilter(int index) {
            if (index < 8) {
                throw new IllegalArgumentException("[iCeBy1003]");
            }
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Worked case for index 9: passes when compare(tester slot 9, tested slot 9) is
            // positive; a result of 0 fails.
            return ComparabilityUtil.compare(tester.getBytes(index), tested.getBytes(index)) > 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
            // The pattern must be a byte[]; any other type throws ClassCastException before
            // compare runs.
            return ComparabilityUtil.compare(tester.getBytes(index), (byte[]) testedPattern) > 0;
        }

        @Override
        public int weight() {
            // Operator weight plus 11, one above the cached greater filters. With
            // OP.GREATER.weight() at 20, this gives 31 against 30.
            return OP.GREATER.weight() + 10 + 1;
        }
    }

    /**
     * filterFor builds this for LESS_OR_EQUAL at slots 8 and up; equal values pass.
     */
    static final class GreaterOrEqualFilter implements ArrayInfFilter {
        /**
         * The slot compared on both sides; 8 or above by the constructor's check.
         */
        private final int index;

        public GreaterOrEqualFilter(int index) {
            if (index < 8) {
                throw new IllegalArgumentException("[iCeBy1004]");
            }
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Inclusive: a compare result of 0 passes, so two equal slot values satisfy the
            // LESS_OR_EQUAL operator that filterFor maps here.
            return ComparabilityUtil.compare(tester.getBytes(index), tested.getBytes(index)) >= 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
            // Pattern path with the byte[] cast; a pattern of any other type throws
            // ClassCastException before compare runs.
            return ComparabilityUtil.compare(tester.getBytes(index), (byte[]) testedPattern) >= 0;
        }

        @Override
        public int weight() {
            // Operator weight plus 11, one above the cached greater-or-equal filters.
            return OP.GREATER_OR_EQUAL.weight() + 10 + 1;
        }
    }

    /**
     * filterFor builds this for OP.GREATER at slots 8 and up; it passes when the tester's value
     * sorts before the tested one.
     */
    static final class LessFilter implements ArrayInfFilter {
        /**
         * The slot compared on both sides; 8 or above by the constructor's check.
         */
        private final int index;

        public LessFilter(int index) {
            if (index < 8) {
                throw new IllegalArgumentException("[iCeBy1005]");
            }
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Worked case for index 12: passes when compare(tester slot 12, tested slot 12) is
            // negative; 0 or any positive result fails.
            return ComparabilityUtil.compare(tester.getBytes(index), tested.getBytes(index)) < 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
            // Strict test against the byte[] pattern; equal values fail, and a non-byte[] pattern
            // throws at the cast.
            return ComparabilityUtil.compare(tester.getBytes(index), (byte[]) testedPattern) < 0;
        }

        @Override
        public int weight() {
            // Operator weight plus 11, one above the cached less filters.
            return OP.LESS.weight() + 10 + 1;
        }
    }

    /**
     * filterFor builds this for GREATER_OR_EQUAL at slots 8 and up; equal values pass.
     */
    static final class LessOrEqualFilter implements ArrayInfFilter {
        /**
         * The slot compared on both sides; 8 or above by the constructor's check.
         */
        private final int index;

        public LessOrEqualFilter(int index) {
            if (index < 8) {
                throw new IllegalArgumentException("[iCeBy1006]");
            }
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Passes for a compare result of 0 or below, the complement of GreaterFilter.filter
            // for the same slot and the same compare result.
            return ComparabilityUtil.compare(tester.getBytes(index), tested.getBytes(index)) <= 0;
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
            // Inclusive test against the pattern, after the same byte[] cast as the other ordering
            // filters.
            return ComparabilityUtil.compare(tester.getBytes(index), (byte[]) testedPattern) <= 0;
        }

        @Override
        public int weight() {
            // Operator weight plus 11, one above the cached less-or-equal filters.
            return OP.LESS_OR_EQUAL.weight() + 10 + 1;
        }
    }

    /**
     * LIKE fallback for slots 8 and up, with the tester's value first in matches2 as in the cached
     * filters.
     */
    static final class LikeFilter implements ArrayInfFilter {
        /**
         * The slot matched on both sides; 8 or above by the constructor's check.
         */
        private final int index;

        public LikeFilter(int index) {
            if (index < 8) {
                throw new IllegalArgumentException("[iCeBy1007]");
            }
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Whole decision left to matches2, with the tester's slot value first and the tested
            // slot value second.
            return PatternMatchUtil.matches2(tester.getBytes(index), tested.getBytes(index));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
            // The pattern is forwarded uncast, as in the cached LIKE filters.
            return PatternMatchUtil.matches2(tester.getBytes(index), testedPattern);
        }

        @Override
        public int weight() {
            // Operator weight plus 1, where the cached LIKE filters use the bare operator weight.
            return OP.LIKE.weight() + 1;
        }
    }

    /**
     * NOT_LIKE fallback for slots 8 and up. Like the cached ones, it calls notMatches rather than
     * negating matches2.
     */
    static final class NotLikeFilter implements ArrayInfFilter {
        /**
         * The slot matched on both sides; 8 or above by the constructor's check.
         */
        private final int index;

        public NotLikeFilter(int index) {
            if (index < 8) {
                throw new IllegalArgumentException("[iCeBy1008]");
            }
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Calls notMatches directly rather than negating matches2, with the tester's slot
            // value first.
            return PatternMatchUtil.notMatches(tester.getBytes(index), tested.getBytes(index));
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object testedPattern) {
            // Pattern path forwards the pattern uncast to notMatches, matching the cached NOT_LIKE
            // filters.
            return PatternMatchUtil.notMatches(tester.getBytes(index), testedPattern);
        }

        @Override
        public int weight() {
            // Operator weight plus 1, where the cached NOT_LIKE filters use the bare operator
            // weight.
            return OP.NOT_LIKE.weight() + 1;
        }
    }
}
