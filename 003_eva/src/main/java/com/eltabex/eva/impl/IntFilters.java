/*
 * Compares one int slot of ArrayInf values for the six OP constants that order or equate ints, and
 * getFilter is the single entry point. For slots 0 to 15 getFilter returns one of 96 prebuilt
 * anonymous filters whose slot is written as a literal. For slot 16 and above it constructs one of
 * six per-index classes, which keep the slot in a final field and refuse anything below 16. Every
 * filter answers three calls: filter compares the same slot of two ArrayInf values, filterDirectly
 * compares that slot with a boxed Integer, and weight reports a cost taken from OP. None of the
 * filters holds mutable state.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.condition.OP;

/**
 * Code outside this package reaches these filters only through getFilter, because the fields are
 * private and the per-index classes have package access. Whether a caller gets a shared constant
 * or a new object depends on the index alone, never on the values compared later.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class IntFilters {

    /**
     * These are shared filters for EQUAL on slots 0 to 15, each with its slot fixed in code. They
     * hold no fields, so getFilter hands the same instance to every caller. They are typed Rule
     * and returned from getFilter as ArrayInfFilter, so Rule must be assignable to ArrayInfFilter.
     */
    private static final Rule equalFilter0 = new Rule() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // Only slot 0 is read on either side, so two arrays that differ in every other slot
            // still match. For example, tester slot 0 = 42 and tested slot 0 = 42 give true.
            return tester.getInt(0) == tested.getInt(0);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // The value must be an Integer, because the cast unboxes it. Null throws
            // NullPointerException, and a Long or Short throws ClassCastException even when its
            // value fits in an int. The same holds for every filterDirectly in this class.
            return tester.getInt(0) == (int) tested;
        }

        @Override
        public int weight() {
            // Every shared EQUAL filter reports this same weight whatever its slot. Only
            // EqualFilter for slot 16 and above adds one.
            return OP.EQUAL.weight();
        }
    };

    /**
     * This is the slot 1 copy of equalFilter0. Each shared filter writes its slot as a literal in
     * both filter and filterDirectly, so a copy made for another slot must change both literals,
     * or its two paths will read different slots.
     */
    private static final Rule equalFilter1 = new Rule() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, -3 and -3 in slot 1 give true, while -3 and 3 give false. The values
            // are primitive ints, so the sign is kept and no boxing is involved.
            return tester.getInt(1) == tested.getInt(1);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 1 = 7 against a boxed 7 gives true. The comparison is on
            // the unboxed value, so two separate Integer objects that both hold 7 each match.
            return tester.getInt(1) == (int) tested;
        }

        @Override
        public int weight() {
            // This gives the same number as slot 0, so weight alone cannot tell two shared EQUAL
            // filters apart.
            return OP.EQUAL.weight();
        }
    };

    /**
     * This is slot 2 of the shared EQUAL set. getFilter returns this instance for (EQUAL, 2) and
     * for no other pair.
     */
    private static final Rule equalFilter2 = new Rule() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, 0 and 0 in slot 2 give true, and 100 and 101 give false.
            return tester.getInt(2) == tested.getInt(2);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 2 = 100 against a boxed 101 gives false.
            return tester.getInt(2) == (int) tested;
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight();
        }
    };

    /**
     * This is slot 3 of the shared EQUAL set. Nothing here checks that the ArrayInf arguments have
     * a slot 3, so the caller must pass values that do.
     */
    private static final Rule equalFilter3 = new Rule() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, Integer.MAX_VALUE in slot 3 on both sides gives true, because == on
            // ints has no overflow case.
            return tester.getInt(3) == tested.getInt(3);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 3 = 0 against a boxed 0 gives true.
            return tester.getInt(3) == (int) tested;
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight();
        }
    };

    /**
     * This is slot 4 of the shared EQUAL set. As a static final field it is built once, when
     * IntFilters is initialised, and it is reused for every (EQUAL, 4) request after that.
     */
    private static final Rule equalFilter4 = new Rule() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, 12 and 21 in slot 4 give false, because only the int values are
            // compared.
            return tester.getInt(4) == tested.getInt(4);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 4 = 12 against a boxed 12 gives true.
            return tester.getInt(4) == (int) tested;
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight();
        }
    };

    /**
     * This is slot 5 of the shared EQUAL set. Its answer depends only on its arguments, so every
     * holder of this one instance gets the same result for the same inputs.
     */
    private static final Rule equalFilter5 = new Rule() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, -1 and -1 in slot 5 give true.
            return tester.getInt(5) == tested.getInt(5);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 5 = 9 against a boxed 9 gives true, and against a boxed 10
            // gives false.
            return tester.getInt(5) == (int) tested;
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight();
        }
    };

    /**
     * This is slot 6 of the shared EQUAL set. Its body matches equalFilter0 except for the slot
     * literal.
     */
    private static final Rule equalFilter6 = new Rule() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, 64 and 64 in slot 6 give true.
            return tester.getInt(6) == tested.getInt(6);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 6 = 64 against a boxed -64 gives false.
            return tester.getInt(6) == (int) tested;
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight();
        }
    };

    /**
     * This is slot 7 of the shared EQUAL set, and getFilter(EQUAL, 7) returns it.
     */
    private static final Rule equalFilter7 = new Rule() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, 1 and 0 in slot 7 give false.
            return tester.getInt(7) == tested.getInt(7);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 7 = 1 against a boxed 1 gives true.
            return tester.getInt(7) == (int) tested;
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight();
        }
    };

    /**
     * This is slot 8 of the shared EQUAL set. Because the field is private, it is reached only
     * through the EQUAL branch of getFilter.
     */
    private static final Rule equalFilter8 = new Rule() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, 255 and 255 in slot 8 give true.
            return tester.getInt(8) == tested.getInt(8);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 8 = 255 against a boxed 256 gives false.
            return tester.getInt(8) == (int) tested;
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight();
        }
    };

    /**
     * This is slot 9 of the shared EQUAL set, returned for (EQUAL, 9).
     */
    private static final Rule equalFilter9 = new Rule() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, -7 and 7 in slot 9 give false.
            return tester.getInt(9) == tested.getInt(9);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 9 = -7 against a boxed -7 gives true.
            return tester.getInt(9) == (int) tested;
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight();
        }
    };
    /**
     * This is slot 10 of the shared EQUAL set, and getFilter(EQUAL, 10) returns this instance.
     */
    private static final Rule equalFilter10 = new Rule() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, 10 and 10 in slot 10 give true.
            return tester.getInt(10) == tested.getInt(10);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 10 = 10 against a boxed 11 gives false.
            return tester.getInt(10) == (int) tested;
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight();
        }
    };
    /**
     * This is slot 11 of the shared EQUAL set.
     */
    private static final Rule equalFilter11 = new Rule() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, 0 and -0 in slot 11 give true, because int has a single zero.
            return tester.getInt(11) == tested.getInt(11);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(11) == (int) tested;
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight();
        }
    };
    /**
     * This is slot 12 of the shared EQUAL set.
     */
    private static final Rule equalFilter12 = new Rule() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, 1000 and 999 in slot 12 give false.
            return tester.getInt(12) == tested.getInt(12);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(12) == (int) tested;
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight();
        }
    };
    /**
     * This is slot 13 of the shared EQUAL set.
     */
    private static final Rule equalFilter13 = new Rule() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(13) == tested.getInt(13);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 13 = 2 against a boxed 2 gives true.
            return tester.getInt(13) == (int) tested;
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight();
        }
    };
    /**
     * This is slot 14 of the shared EQUAL set.
     */
    private static final Rule equalFilter14 = new Rule() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, Integer.MIN_VALUE on both sides of slot 14 gives true.
            return tester.getInt(14) == tested.getInt(14);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(14) == (int) tested;
        }

        @Override
        public int weight() {
            return OP.EQUAL.weight();
        }
    };
    /**
     * Slot 15 is the last shared EQUAL filter. A request for slot 16 falls to the default branch
     * of getFilter and gets a new EqualFilter instead.
     */
    private static final Rule equalFilter15 = new Rule() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(15) == tested.getInt(15);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(15) == (int) tested;
        }

        @Override
        public int weight() {
            // For slot 15 this returns OP.EQUAL.weight(), and EqualFilter at slot 16 returns that
            // figure plus one, so the weight steps up between 15 and 16.
            return OP.EQUAL.weight();
        }
    };

    /**
     * These are shared filters for NOT_EQUAL on slots 0 to 15. Unlike the EQUAL set they are typed
     * ArrayInfFilter. They hold no fields, so one instance per slot serves every call.
     */
    private static final ArrayInfFilter notEqualFilter0 = new ArrayInfFilter() {
        // For every pair of inputs this returns the opposite of equalFilter0, because != on two
        // ints is the negation of ==. For example, 4 and 5 in slot 0 give true.
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(0) != tested.getInt(0);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 0 = 4 against a boxed 4 gives false, and against a boxed 5
            // gives true.
            return tester.getInt(0) != (int) tested;
        }

        @Override
        public int weight() {
            // Slots 0 to 15 of the NOT_EQUAL set all report this same unadjusted OP.NOT_EQUAL
            // weight.
            return OP.NOT_EQUAL.weight();
        }
    };

    /**
     * This is slot 1 of the shared NOT_EQUAL set, returned for (NOT_EQUAL, 1).
     */
    private static final ArrayInfFilter notEqualFilter1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, -1 and 1 in slot 1 give true, because the sign takes part in the test.
            return tester.getInt(1) != tested.getInt(1);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 1 = 1 against a boxed 1 gives false.
            return tester.getInt(1) != (int) tested;
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };

    /**
     * This is slot 2 of the shared NOT_EQUAL set. Like every filter in this set it reads only its
     * own slot.
     */
    private static final ArrayInfFilter notEqualFilter2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, 2 and 2 in slot 2 give false.
            return tester.getInt(2) != tested.getInt(2);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(2) != (int) tested;
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };

    /**
     * This is slot 3 of the shared NOT_EQUAL set.
     */
    private static final ArrayInfFilter notEqualFilter3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, 0 and 1 in slot 3 give true.
            return tester.getInt(3) != tested.getInt(3);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(3) != (int) tested;
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };

    /**
     * This is slot 4 of the shared NOT_EQUAL set.
     */
    private static final ArrayInfFilter notEqualFilter4 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(4) != tested.getInt(4);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 4 = 8 against a boxed 9 gives true.
            return tester.getInt(4) != (int) tested;
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };

    /**
     * This is slot 5 of the shared NOT_EQUAL set.
     */
    private static final ArrayInfFilter notEqualFilter5 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, 5 and 5 in slot 5 give false.
            return tester.getInt(5) != tested.getInt(5);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(5) != (int) tested;
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };

    /**
     * This is slot 6 of the shared NOT_EQUAL set.
     */
    private static final ArrayInfFilter notEqualFilter6 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(6) != tested.getInt(6);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 6 = -6 against a boxed -6 gives false.
            return tester.getInt(6) != (int) tested;
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };

    /**
     * This is slot 7 of the shared NOT_EQUAL set.
     */
    private static final ArrayInfFilter notEqualFilter7 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, Integer.MAX_VALUE and Integer.MIN_VALUE in slot 7 give true.
            return tester.getInt(7) != tested.getInt(7);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(7) != (int) tested;
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };

    /**
     * This is slot 8 of the shared NOT_EQUAL set.
     */
    private static final ArrayInfFilter notEqualFilter8 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(8) != tested.getInt(8);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 8 = 3 against a boxed 4 gives true.
            return tester.getInt(8) != (int) tested;
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };

    /**
     * This is slot 9 of the shared NOT_EQUAL set.
     */
    private static final ArrayInfFilter notEqualFilter9 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, 9 and 9 in slot 9 give false.
            return tester.getInt(9) != tested.getInt(9);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(9) != (int) tested;
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };
    /**
     * This is slot 10 of the shared NOT_EQUAL set.
     */
    private static final ArrayInfFilter notEqualFilter10 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, 10 and 11 in slot 10 give true.
            return tester.getInt(10) != tested.getInt(10);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(10) != (int) tested;
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };
    /**
     * This is slot 11 of the shared NOT_EQUAL set.
     */
    private static final ArrayInfFilter notEqualFilter11 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(11) != tested.getInt(11);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(11) != (int) tested;
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };
    /**
     * This is slot 12 of the shared NOT_EQUAL set.
     */
    private static final ArrayInfFilter notEqualFilter12 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(12) != tested.getInt(12);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(12) != (int) tested;
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };
    /**
     * This is slot 13 of the shared NOT_EQUAL set.
     */
    private static final ArrayInfFilter notEqualFilter13 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(13) != tested.getInt(13);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(13) != (int) tested;
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };
    /**
     * This is slot 14 of the shared NOT_EQUAL set.
     */
    private static final ArrayInfFilter notEqualFilter14 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(14) != tested.getInt(14);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(14) != (int) tested;
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };
    /**
     * Slot 15 is the last shared NOT_EQUAL filter. Slot 16 gets a new NotEqualFilter instead,
     * whose weight is one higher.
     */
    private static final ArrayInfFilter notEqualFilter15 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(15) != tested.getInt(15);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 15 = 15 against a boxed 15 gives false.
            return tester.getInt(15) != (int) tested;
        }

        @Override
        public int weight() {
            return OP.NOT_EQUAL.weight();
        }
    };

    /**
     * These are shared filters testing tester > tested on slots 0 to 15. getFilter returns them
     * for LESS, not for GREATER.
     */
    private static final ArrayInfFilter greaterFilter0 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // This compares directly instead of subtracting, so extremes stay correct. For
            // example, Integer.MIN_VALUE > Integer.MAX_VALUE is false, whereas a check on the sign
            // of the difference would wrap and report true.
            return tester.getInt(0) > tested.getInt(0);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // The operand order matches filter: the tester slot is on the left and the raw value
            // on the right. For example, slot 10 against value 3 gives true.
            return tester.getInt(0) > (int) tested;
        }

        @Override
        public int weight() {
            // The weight follows the comparison performed here, GREATER, even though the caller
            // asked for LESS.
            return OP.GREATER.weight();
        }
    };

    /**
     * This is slot 1 of the shared greater-than set, handed out for (LESS, 1).
     */
    private static final ArrayInfFilter greaterFilter1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, 0 and -1 in slot 1 give true, since the ints are compared as signed
            // values.
            return tester.getInt(1) > tested.getInt(1);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 1 = 3 against a boxed 3 gives false, because > excludes
            // equality.
            return tester.getInt(1) > (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER.weight();
        }
    };

    /**
     * This is slot 2 of the shared greater-than set, handed out for (LESS, 2).
     */
    private static final ArrayInfFilter greaterFilter2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, 6 and 5 in slot 2 give true, and 5 and 6 give false.
            return tester.getInt(2) > tested.getInt(2);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(2) > (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER.weight();
        }
    };

    /**
     * This is slot 3 of the shared greater-than set.
     */
    private static final ArrayInfFilter greaterFilter3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, -2 and -5 in slot 3 give true.
            return tester.getInt(3) > tested.getInt(3);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(3) > (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER.weight();
        }
    };

    /**
     * This is slot 4 of the shared greater-than set.
     */
    private static final ArrayInfFilter greaterFilter4 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(4) > tested.getInt(4);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 4 = 100 against a boxed 99 gives true.
            return tester.getInt(4) > (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER.weight();
        }
    };

    /**
     * This is slot 5 of the shared greater-than set.
     */
    private static final ArrayInfFilter greaterFilter5 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, 5 and 5 in slot 5 give false.
            return tester.getInt(5) > tested.getInt(5);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(5) > (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER.weight();
        }
    };

    /**
     * This is slot 6 of the shared greater-than set.
     */
    private static final ArrayInfFilter greaterFilter6 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(6) > tested.getInt(6);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 6 = 0 against a boxed -1 gives true.
            return tester.getInt(6) > (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER.weight();
        }
    };

    /**
     * This is slot 7 of the shared greater-than set.
     */
    private static final ArrayInfFilter greaterFilter7 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, Integer.MAX_VALUE and Integer.MIN_VALUE in slot 7 give true.
            return tester.getInt(7) > tested.getInt(7);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(7) > (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER.weight();
        }
    };

    /**
     * This is slot 8 of the shared greater-than set.
     */
    private static final ArrayInfFilter greaterFilter8 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(8) > tested.getInt(8);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 8 = 8 against a boxed 9 gives false.
            return tester.getInt(8) > (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER.weight();
        }
    };

    /**
     * This is slot 9 of the shared greater-than set.
     */
    private static final ArrayInfFilter greaterFilter9 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, 10 and 9 in slot 9 give true.
            return tester.getInt(9) > tested.getInt(9);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(9) > (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER.weight();
        }
    };
    /**
     * This is slot 10 of the shared greater-than set, handed out for (LESS, 10).
     */
    private static final ArrayInfFilter greaterFilter10 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(10) > tested.getInt(10);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(10) > (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER.weight();
        }
    };
    /**
     * This is slot 11 of the shared greater-than set.
     */
    private static final ArrayInfFilter greaterFilter11 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(11) > tested.getInt(11);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(11) > (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER.weight();
        }
    };
    /**
     * This is slot 12 of the shared greater-than set.
     */
    private static final ArrayInfFilter greaterFilter12 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(12) > tested.getInt(12);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(12) > (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER.weight();
        }
    };
    /**
     * This is slot 13 of the shared greater-than set.
     */
    private static final ArrayInfFilter greaterFilter13 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(13) > tested.getInt(13);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(13) > (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER.weight();
        }
    };
    /**
     * This is slot 14 of the shared greater-than set.
     */
    private static final ArrayInfFilter greaterFilter14 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(14) > tested.getInt(14);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(14) > (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER.weight();
        }
    };
    /**
     * Slot 15 is the last shared greater-than filter. (LESS, 16) gets a new GreaterThanFilter,
     * which runs the same test with a weight one higher.
     */
    private static final ArrayInfFilter greaterFilter15 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(15) > tested.getInt(15);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 15 = 16 against a boxed 15 gives true.
            return tester.getInt(15) > (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER.weight();
        }
    };


    /**
     * These are shared filters testing tester >= tested on slots 0 to 15. getFilter returns them
     * for LESS_OR_EQUAL.
     */
    private static final ArrayInfFilter greaterOrEqualFilter0 = new ArrayInfFilter() {
        // For every pair this returns the opposite of lessFilter0, since >= on ints is the
        // negation of <. It also passes every pair that greaterFilter0 passes.
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, 8 and 3 in slot 0 give true, and 3 and 8 give false.
            return tester.getInt(0) >= tested.getInt(0);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Equal values pass. For example, slot 5 against value 5 gives true, and slot 4
            // against value 5 gives false.
            return tester.getInt(0) >= (int) tested;
        }

        @Override
        public int weight() {
            // Slots 0 to 15 of this set report OP.GREATER_OR_EQUAL.weight() unchanged, although
            // getFilter serves them for LESS_OR_EQUAL.
            return OP.GREATER_OR_EQUAL.weight();
        }
    };

    /**
     * This is slot 1 of the shared greater-or-equal set, handed out for (LESS_OR_EQUAL, 1).
     */
    private static final ArrayInfFilter greaterOrEqualFilter1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, -1 and -1 in slot 1 give true.
            return tester.getInt(1) >= tested.getInt(1);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(1) >= (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };

    /**
     * This is slot 2 of the shared greater-or-equal set.
     */
    private static final ArrayInfFilter greaterOrEqualFilter2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(2) >= tested.getInt(2);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 2 = 2 against a boxed 3 gives false.
            return tester.getInt(2) >= (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };

    /**
     * This is slot 3 of the shared greater-or-equal set.
     */
    private static final ArrayInfFilter greaterOrEqualFilter3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, 0 and Integer.MIN_VALUE in slot 3 give true.
            return tester.getInt(3) >= tested.getInt(3);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(3) >= (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };

    /**
     * This is slot 4 of the shared greater-or-equal set.
     */
    private static final ArrayInfFilter greaterOrEqualFilter4 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(4) >= tested.getInt(4);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 4 = 4 against a boxed 4 gives true.
            return tester.getInt(4) >= (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };

    /**
     * This is slot 5 of the shared greater-or-equal set.
     */
    private static final ArrayInfFilter greaterOrEqualFilter5 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, 4 and 5 in slot 5 give false.
            return tester.getInt(5) >= tested.getInt(5);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(5) >= (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };

    /**
     * This is slot 6 of the shared greater-or-equal set.
     */
    private static final ArrayInfFilter greaterOrEqualFilter6 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(6) >= tested.getInt(6);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(6) >= (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };

    /**
     * This is slot 7 of the shared greater-or-equal set.
     */
    private static final ArrayInfFilter greaterOrEqualFilter7 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(7) >= tested.getInt(7);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(7) >= (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };

    /**
     * This is slot 8 of the shared greater-or-equal set.
     */
    private static final ArrayInfFilter greaterOrEqualFilter8 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(8) >= tested.getInt(8);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(8) >= (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };

    /**
     * This is slot 9 of the shared greater-or-equal set.
     */
    private static final ArrayInfFilter greaterOrEqualFilter9 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(9) >= tested.getInt(9);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(9) >= (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };
    /**
     * This is slot 10 of the shared greater-or-equal set.
     */
    private static final ArrayInfFilter greaterOrEqualFilter10 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(10) >= tested.getInt(10);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(10) >= (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };
    /**
     * This is slot 11 of the shared greater-or-equal set.
     */
    private static final ArrayInfFilter greaterOrEqualFilter11 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(11) >= tested.getInt(11);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(11) >= (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };
    /**
     * This is slot 12 of the shared greater-or-equal set.
     */
    private static final ArrayInfFilter greaterOrEqualFilter12 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(12) >= tested.getInt(12);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(12) >= (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };
    /**
     * This is slot 13 of the shared greater-or-equal set.
     */
    private static final ArrayInfFilter greaterOrEqualFilter13 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(13) >= tested.getInt(13);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(13) >= (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };
    /**
     * This is slot 14 of the shared greater-or-equal set.
     */
    private static final ArrayInfFilter greaterOrEqualFilter14 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(14) >= tested.getInt(14);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(14) >= (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };
    /**
     * Slot 15 is the last shared greater-or-equal filter. (LESS_OR_EQUAL, 16) gets a new
     * GreaterOrEqualFilter instead.
     */
    private static final ArrayInfFilter greaterOrEqualFilter15 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(15) >= tested.getInt(15);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 15 = Integer.MAX_VALUE against a boxed Integer.MAX_VALUE
            // gives true.
            return tester.getInt(15) >= (int) tested;
        }

        @Override
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight();
        }
    };


    /**
     * These are shared filters testing tester < tested on slots 0 to 15. getFilter returns them
     * for GREATER, not for LESS.
     */
    private static final ArrayInfFilter lessFilter0 = new ArrayInfFilter() {
        // For every pair this returns the opposite of greaterOrEqualFilter0, since < on ints is
        // the negation of >=. It passes a subset of the pairs that lessOrEqualFilter0 passes.
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, 3 and 4 in slot 0 give true, and 4 and 3 give false.
            return tester.getInt(0) < tested.getInt(0);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // The tester slot stays on the left, as in filter. For example, slot 3 against value
            // 10 gives true, and slot 3 against value 3 gives false.
            return tester.getInt(0) < (int) tested;
        }

        @Override
        public int weight() {
            // The weight follows the comparison performed here, LESS, even though the caller asked
            // for GREATER.
            return OP.LESS.weight();
        }
    };

    /**
     * This is slot 1 of the shared less-than set, handed out for (GREATER, 1).
     */
    private static final ArrayInfFilter lessFilter1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, -5 and -2 in slot 1 give true.
            return tester.getInt(1) < tested.getInt(1);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(1) < (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };

    /**
     * This is slot 2 of the shared less-than set.
     */
    private static final ArrayInfFilter lessFilter2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(2) < tested.getInt(2);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 2 = 2 against a boxed 2 gives false.
            return tester.getInt(2) < (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };

    /**
     * This is slot 3 of the shared less-than set.
     */
    private static final ArrayInfFilter lessFilter3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, Integer.MIN_VALUE and 0 in slot 3 give true.
            return tester.getInt(3) < tested.getInt(3);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(3) < (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };

    /**
     * This is slot 4 of the shared less-than set.
     */
    private static final ArrayInfFilter lessFilter4 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(4) < tested.getInt(4);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 4 = 99 against a boxed 100 gives true.
            return tester.getInt(4) < (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };

    /**
     * This is slot 5 of the shared less-than set.
     */
    private static final ArrayInfFilter lessFilter5 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(5) < tested.getInt(5);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(5) < (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };

    /**
     * This is slot 6 of the shared less-than set.
     */
    private static final ArrayInfFilter lessFilter6 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(6) < tested.getInt(6);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(6) < (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };

    /**
     * This is slot 7 of the shared less-than set.
     */
    private static final ArrayInfFilter lessFilter7 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(7) < tested.getInt(7);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(7) < (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };

    /**
     * This is slot 8 of the shared less-than set.
     */
    private static final ArrayInfFilter lessFilter8 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(8) < tested.getInt(8);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(8) < (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };

    /**
     * This is slot 9 of the shared less-than set.
     */
    private static final ArrayInfFilter lessFilter9 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(9) < tested.getInt(9);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(9) < (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };
    /**
     * This is slot 10 of the shared less-than set.
     */
    private static final ArrayInfFilter lessFilter10 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(10) < tested.getInt(10);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(10) < (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };
    /**
     * This is slot 11 of the shared less-than set.
     */
    private static final ArrayInfFilter lessFilter11 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(11) < tested.getInt(11);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(11) < (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };
    /**
     * This is slot 12 of the shared less-than set.
     */
    private static final ArrayInfFilter lessFilter12 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(12) < tested.getInt(12);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(12) < (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };
    /**
     * This is slot 13 of the shared less-than set.
     */
    private static final ArrayInfFilter lessFilter13 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(13) < tested.getInt(13);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(13) < (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };
    /**
     * This is slot 14 of the shared less-than set.
     */
    private static final ArrayInfFilter lessFilter14 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(14) < tested.getInt(14);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(14) < (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };
    /**
     * Slot 15 is the last shared less-than filter. (GREATER, 16) gets a new LessThanFilter, which
     * runs the same test with a weight one higher.
     */
    private static final ArrayInfFilter lessFilter15 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(15) < tested.getInt(15);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 15 = 14 against a boxed 15 gives true.
            return tester.getInt(15) < (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS.weight();
        }
    };


    /**
     * These are shared filters testing tester <= tested on slots 0 to 15. getFilter returns them
     * for GREATER_OR_EQUAL.
     */
    private static final ArrayInfFilter lessOrEqualFilter0 = new ArrayInfFilter() {
        // For every pair this returns the opposite of greaterFilter0, since <= on ints is the
        // negation of >.
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, Integer.MIN_VALUE and Integer.MAX_VALUE in slot 0 give true.
            return tester.getInt(0) <= tested.getInt(0);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // Equal values pass. For example, slot 5 against value 5 gives true, and slot 6
            // against value 5 gives false.
            return tester.getInt(0) <= (int) tested;
        }

        @Override
        public int weight() {
            // This reports the LESS_OR_EQUAL weight, although getFilter serves this set for
            // GREATER_OR_EQUAL.
            return OP.LESS_OR_EQUAL.weight();
        }
    };

    /**
     * This is slot 1 of the shared less-or-equal set, handed out for (GREATER_OR_EQUAL, 1).
     */
    private static final ArrayInfFilter lessOrEqualFilter1 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, 1 and 1 in slot 1 give true, and 2 and 1 give false.
            return tester.getInt(1) <= tested.getInt(1);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(1) <= (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight();
        }
    };

    /**
     * This is slot 2 of the shared less-or-equal set.
     */
    private static final ArrayInfFilter lessOrEqualFilter2 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(2) <= tested.getInt(2);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 2 = -3 against a boxed -2 gives true.
            return tester.getInt(2) <= (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight();
        }
    };

    /**
     * This is slot 3 of the shared less-or-equal set.
     */
    private static final ArrayInfFilter lessOrEqualFilter3 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(3) <= tested.getInt(3);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(3) <= (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight();
        }
    };

    /**
     * This is slot 4 of the shared less-or-equal set.
     */
    private static final ArrayInfFilter lessOrEqualFilter4 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(4) <= tested.getInt(4);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(4) <= (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight();
        }
    };

    /**
     * This is slot 5 of the shared less-or-equal set.
     */
    private static final ArrayInfFilter lessOrEqualFilter5 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(5) <= tested.getInt(5);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(5) <= (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight();
        }
    };

    /**
     * This is slot 6 of the shared less-or-equal set.
     */
    private static final ArrayInfFilter lessOrEqualFilter6 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(6) <= tested.getInt(6);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(6) <= (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight();
        }
    };

    /**
     * This is slot 7 of the shared less-or-equal set.
     */
    private static final ArrayInfFilter lessOrEqualFilter7 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(7) <= tested.getInt(7);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(7) <= (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight();
        }
    };

    /**
     * This is slot 8 of the shared less-or-equal set.
     */
    private static final ArrayInfFilter lessOrEqualFilter8 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(8) <= tested.getInt(8);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(8) <= (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight();
        }
    };

    /**
     * This is slot 9 of the shared less-or-equal set.
     */
    private static final ArrayInfFilter lessOrEqualFilter9 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(9) <= tested.getInt(9);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(9) <= (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight();
        }
    };
    /**
     * This is slot 10 of the shared less-or-equal set.
     */
    private static final ArrayInfFilter lessOrEqualFilter10 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(10) <= tested.getInt(10);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(10) <= (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight();
        }
    };
    /**
     * This is slot 11 of the shared less-or-equal set.
     */
    private static final ArrayInfFilter lessOrEqualFilter11 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(11) <= tested.getInt(11);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(11) <= (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight();
        }
    };
    /**
     * This is slot 12 of the shared less-or-equal set.
     */
    private static final ArrayInfFilter lessOrEqualFilter12 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(12) <= tested.getInt(12);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(12) <= (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight();
        }
    };
    /**
     * This is slot 13 of the shared less-or-equal set.
     */
    private static final ArrayInfFilter lessOrEqualFilter13 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(13) <= tested.getInt(13);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(13) <= (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight();
        }
    };
    /**
     * This is slot 14 of the shared less-or-equal set.
     */
    private static final ArrayInfFilter lessOrEqualFilter14 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(14) <= tested.getInt(14);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            return tester.getInt(14) <= (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight();
        }
    };
    /**
     * Slot 15 is the last shared less-or-equal filter. (GREATER_OR_EQUAL, 16) gets a new
     * LessOrEqualFilter instead.
     */
    private static final ArrayInfFilter lessOrEqualFilter15 = new ArrayInfFilter() {
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            return tester.getInt(15) <= tested.getInt(15);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, tester slot 15 = 16 against a boxed 15 gives false.
            return tester.getInt(15) <= (int) tested;
        }

        @Override
        public int weight() {
            return OP.LESS_OR_EQUAL.weight();
        }
    };

    /**
     * The class holds only static filters and a lookup, so it is never instantiated.
     */
    private IntFilters() {
    }

    /**
     * Returns a optimized filter for the specified op and index.
     *
     * @param op    target op
     * @param index target index
     * @return a optimized filter
     */
    public static ArrayInfFilter getFilter(OP op, int index) {
        // Order comparisons are mirrored: e.g. a LESS condition holds when tester > tested.
        switch (op) {
            // EQUAL needs no mirroring because == gives the same answer whichever side is tester
            // and whichever is tested.
            case EQUAL:
                // The inner switch ties each index to a field by literal, so each case label must
                // agree with the slot its field reads. For example, getFilter(EQUAL, 3) returns
                // equalFilter3, which reads getInt(3) on both sides.
                switch (index) {
                    case 0:
                        // Two calls with (EQUAL, 0) return the same reference, whereas two calls
                        // with (EQUAL, 16) return two distinct EqualFilter objects.
                        return equalFilter0;
                    case 1:
                        return equalFilter1;
                    case 2:
                        return equalFilter2;
                    case 3:
                        return equalFilter3;
                    case 4:
                        return equalFilter4;
                    case 5:
                        return equalFilter5;
                    case 6:
                        return equalFilter6;
                    case 7:
                        return equalFilter7;
                    case 8:
                        return equalFilter8;
                    case 9:
                        return equalFilter9;
                    case 10:
                        return equalFilter10;
                    case 11:
                        return equalFilter11;
                    case 12:
                        return equalFilter12;
                    case 13:
                        return equalFilter13;
                    case 14:
                        return equalFilter14;
                    case 15:
                        // Index 15 is the last case here. From 16 up, the default branch applies.
                        return equalFilter15;
                    // An index of 16 or more gets a new EqualFilter on every call rather than a
                    // shared one. A negative index also lands here, and the constructor then
                    // throws IllegalArgumentException because -1 < 16.
                    default:
                        return new EqualFilter(index);
                }
            // NOT_EQUAL is symmetric like EQUAL, so it keeps its own filters without mirroring.
            case NOT_EQUAL:
                // This has the same index layout as the EQUAL branch. Indices 0 to 15 pick a
                // shared field, and any other value falls to the default.
                switch (index) {
                    case 0:
                        return notEqualFilter0;
                    case 1:
                        return notEqualFilter1;
                    case 2:
                        return notEqualFilter2;
                    case 3:
                        return notEqualFilter3;
                    case 4:
                        return notEqualFilter4;
                    case 5:
                        return notEqualFilter5;
                    case 6:
                        return notEqualFilter6;
                    case 7:
                        return notEqualFilter7;
                    case 8:
                        return notEqualFilter8;
                    case 9:
                        return notEqualFilter9;
                    case 10:
                        return notEqualFilter10;
                    case 11:
                        return notEqualFilter11;
                    case 12:
                        return notEqualFilter12;
                    case 13:
                        return notEqualFilter13;
                    case 14:
                        return notEqualFilter14;
                    case 15:
                        // For example, (NOT_EQUAL, 15) returns notEqualFilter15, and (NOT_EQUAL,
                        // 16) builds a NotEqualFilter.
                        return notEqualFilter15;
                    // As with EQUAL, an index of 16 or more gets a fresh instance on each call. A
                    // negative index throws from the NotEqualFilter constructor.
                    default:
                        return new NotEqualFilter(index);
                }
            // LESS is served by the greater-than filters. For example, a tester slot of 7 and a
            // tested slot of 4 give 7 > 4, which is true. Equal slots give false.
            case LESS:
                // The inner switch picks from the greater-than set, not the less-than set. For
                // example, getFilter(LESS, 5) returns greaterFilter5.
                switch (index) {
                    case 0:
                        return greaterFilter0;
                    case 1:
                        return greaterFilter1;
                    case 2:
                        return greaterFilter2;
                    case 3:
                        return greaterFilter3;
                    case 4:
                        return greaterFilter4;
                    case 5:
                        return greaterFilter5;
                    case 6:
                        return greaterFilter6;
                    case 7:
                        return greaterFilter7;
                    case 8:
                        return greaterFilter8;
                    case 9:
                        return greaterFilter9;
                    case 10:
                        return greaterFilter10;
                    case 11:
                        return greaterFilter11;
                    case 12:
                        return greaterFilter12;
                    case 13:
                        return greaterFilter13;
                    case 14:
                        return greaterFilter14;
                    case 15:
                        // For example, (LESS, 15) returns greaterFilter15, and (LESS, 16) falls
                        // through to the default branch below.
                        return greaterFilter15;
                    // For LESS past the shared range this returns GreaterThanFilter, which also
                    // tests tester > tested. Index 15 and index 16 therefore answer the same way
                    // for the same values, and LessThanFilter is not the class used here.
                    default:
                        return new GreaterThanFilter(index);
                }
            // LESS_OR_EQUAL is served by the greater-or-equal filters, so equal slots pass. For
            // example, 4 and 4 give true, while 3 and 4 give false.
            case LESS_OR_EQUAL:
                // For example, getFilter(LESS_OR_EQUAL, 5) returns greaterOrEqualFilter5, which
                // tests tester slot 5 >= tested slot 5.
                switch (index) {
                    case 0:
                        return greaterOrEqualFilter0;
                    case 1:
                        return greaterOrEqualFilter1;
                    case 2:
                        return greaterOrEqualFilter2;
                    case 3:
                        return greaterOrEqualFilter3;
                    case 4:
                        return greaterOrEqualFilter4;
                    case 5:
                        return greaterOrEqualFilter5;
                    case 6:
                        return greaterOrEqualFilter6;
                    case 7:
                        return greaterOrEqualFilter7;
                    case 8:
                        return greaterOrEqualFilter8;
                    case 9:
                        return greaterOrEqualFilter9;
                    case 10:
                        return greaterOrEqualFilter10;
                    case 11:
                        return greaterOrEqualFilter11;
                    case 12:
                        return greaterOrEqualFilter12;
                    case 13:
                        return greaterOrEqualFilter13;
                    case 14:
                        return greaterOrEqualFilter14;
                    case 15:
                        // For example, (LESS_OR_EQUAL, 15) returns greaterOrEqualFilter15, the
                        // last shared one in this branch.
                        return greaterOrEqualFilter15;
                    // For LESS_OR_EQUAL past index 15 this returns GreaterOrEqualFilter, matching
                    // the shared greaterOrEqualFilter0 to 15 above, so the mirrored order holds
                    // for every index.
                    default:
                        return new GreaterOrEqualFilter(index);
                }
            // GREATER is served by the less-than filters. For example, a tester slot of 2 and a
            // tested slot of 9 give 2 < 9, which is true. Equal slots give false.
            case GREATER:
                // For example, getFilter(GREATER, 5) returns lessFilter5, which tests tester slot
                // 5 < tested slot 5.
                switch (index) {
                    case 0:
                        return lessFilter0;
                    case 1:
                        return lessFilter1;
                    case 2:
                        return lessFilter2;
                    case 3:
                        return lessFilter3;
                    case 4:
                        return lessFilter4;
                    case 5:
                        return lessFilter5;
                    case 6:
                        return lessFilter6;
                    case 7:
                        return lessFilter7;
                    case 8:
                        return lessFilter8;
                    case 9:
                        return lessFilter9;
                    case 10:
                        return lessFilter10;
                    case 11:
                        return lessFilter11;
                    case 12:
                        return lessFilter12;
                    case 13:
                        return lessFilter13;
                    case 14:
                        return lessFilter14;
                    case 15:
                        // For example, (GREATER, 15) returns lessFilter15, and (GREATER, 16)
                        // builds a LessThanFilter.
                        return lessFilter15;
                    // For GREATER past index 15 this returns LessThanFilter, matching the shared
                    // lessFilter0 to 15, so the mirrored order holds for every index.
                    default:
                        return new LessThanFilter(index);
                }
            // GREATER_OR_EQUAL is served by the less-or-equal filters, so equal slots pass. For
            // example, 9 and 9 give true, while 10 and 9 give false.
            case GREATER_OR_EQUAL:
                // For example, getFilter(GREATER_OR_EQUAL, 5) returns lessOrEqualFilter5, which
                // tests tester slot 5 <= tested slot 5.
                switch (index) {
                    case 0:
                        return lessOrEqualFilter0;
                    case 1:
                        return lessOrEqualFilter1;
                    case 2:
                        return lessOrEqualFilter2;
                    case 3:
                        return lessOrEqualFilter3;
                    case 4:
                        return lessOrEqualFilter4;
                    case 5:
                        return lessOrEqualFilter5;
                    case 6:
                        return lessOrEqualFilter6;
                    case 7:
                        return lessOrEqualFilter7;
                    case 8:
                        return lessOrEqualFilter8;
                    case 9:
                        return lessOrEqualFilter9;
                    case 10:
                        return lessOrEqualFilter10;
                    case 11:
                        return lessOrEqualFilter11;
                    case 12:
                        return lessOrEqualFilter12;
                    case 13:
                        return lessOrEqualFilter13;
                    case 14:
                        return lessOrEqualFilter14;
                    case 15:
                        return lessOrEqualFilter15;
                    // For GREATER_OR_EQUAL past index 15 this returns LessOrEqualFilter, matching
                    // the shared lessOrEqualFilter0 to 15.
                    default:
                        // A negative index such as -1 also lands here, and the LessOrEqualFilter
                        // constructor throws. Because all six default branches end in a
                        // constructor that refuses indices below 16, no branch ever returns a
                        // filter for a negative slot.
                        return new LessOrEqualFilter(index);
                }
            // Any OP constant not listed above reaches this line and throws. A null op throws
            // NullPointerException at the switch itself and never gets here.
            default:
                // The message includes op through string concatenation, so the rejected constant
                // appears in the exception text. Its bracketed code differs from the ones used in
                // the six per-index constructors.
                throw new IllegalArgumentException("[iCeIy1007]Illegal operation '" + op + "'");
        }
    }

    /**
     * This tests tester <= tested on one slot of 16 or more. getFilter creates a new instance on
     * each GREATER_OR_EQUAL request past the shared range. The index is final, so an instance
     * never changes slot.
     */
    static final class LessOrEqualFilter implements ArrayInfFilter {
        /**
         * This is the slot the filter reads. It is set once in the constructor and is always 16 or
         * more.
         */
        private final int index;

        public LessOrEqualFilter(int index) {
            // Indices 0 to 15 must come from the shared filters in getFilter. This check keeps the
            // two sets from overlapping, and it also rejects negative indices.
            if (index < 16) {
                // The message carries only the bracketed code, not the rejected index.
                throw new IllegalArgumentException("[iCeIy1006]");
            }
            // The field is assigned only after the check passes, so an instance cannot exist with
            // a slot below 16.
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, with index 20, tester slot 20 = 5 and tested slot 20 = 5 give true, and
            // 6 and 5 give false.
            return tester.getInt(index) <= tested.getInt(index);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // As in every filterDirectly here, tested must be a non-null Integer for the unboxing
            // cast to succeed.
            return tester.getInt(index) <= (int) tested;
        }

        @Override
        public int weight() {
            // The weight is one above the shared filters doing the same comparison, so a slot of
            // 16 or more never ties with slots 0 to 15 of that comparison. It follows the
            // comparison performed, <=, not the OP passed to getFilter, which for this class is
            // GREATER_OR_EQUAL.
            return OP.LESS_OR_EQUAL.weight() + 1;
        }
    }

    /**
     * This tests tester < tested on one slot of 16 or more. getFilter creates a new instance on
     * each GREATER request past the shared range.
     */
    static final class LessThanFilter implements ArrayInfFilter {
        /**
         * This is the slot read by both comparison paths. It is fixed at construction and is at
         * least 16.
         */
        private final int index;

        public LessThanFilter(int index) {
            // This has the same lower bound as the other per-index classes. Any index below 16,
            // including negatives, is refused.
            if (index < 16) {
                // For example, new LessThanFilter(15) throws here, and getFilter never passes it
                // 15 because case 15 returns lessFilter15 first.
                throw new IllegalArgumentException("[iCeIy1005]");
            }
            // The field is reached only when index is 16 or more.
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, with index 16, 3 and 4 give true, while 4 and 4 give false.
            return tester.getInt(index) < tested.getInt(index);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, with index 16, tester slot 16 = 4 against a boxed 4 gives false.
            return tester.getInt(index) < (int) tested;
        }

        @Override
        public int weight() {
            // The weight is one above the shared less-than filters and is keyed to LESS, although
            // getFilter hands this class out for GREATER.
            return OP.LESS.weight() + 1;
        }
    }

    /**
     * This tests tester >= tested on one slot of 16 or more. getFilter creates a new instance on
     * each LESS_OR_EQUAL request past the shared range.
     */
    static final class GreaterOrEqualFilter implements ArrayInfFilter {
        /**
         * This is the slot read by both comparison paths. It is fixed at construction and is at
         * least 16.
         */
        private final int index;

        public GreaterOrEqualFilter(int index) {
            // This has the same lower bound as the other per-index classes. Any index below 16,
            // including negatives, is refused.
            if (index < 16) {
                // For example, new GreaterOrEqualFilter(0) throws here. getFilter would have
                // returned greaterOrEqualFilter0 for that index.
                throw new IllegalArgumentException("[iCeIy1004]");
            }
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, with index 17, 9 and 9 give true, while 8 and 9 give false.
            return tester.getInt(index) >= tested.getInt(index);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, with index 17, tester slot 17 = 10 against a boxed 9 gives true.
            return tester.getInt(index) >= (int) tested;
        }

        @Override
        public int weight() {
            // The weight is one above the shared greater-or-equal filters and is keyed to
            // GREATER_OR_EQUAL, although getFilter hands this class out for LESS_OR_EQUAL.
            return OP.GREATER_OR_EQUAL.weight() + 1;
        }
    }

    /**
     * This tests tester > tested on one slot of 16 or more. getFilter creates a new instance on
     * each LESS request past the shared range.
     */
    static final class GreaterThanFilter implements ArrayInfFilter {
        /**
         * This is the slot read by both comparison paths. It is fixed at construction and is at
         * least 16.
         */
        private final int index;

        public GreaterThanFilter(int index) {
            // This has the same lower bound as the other per-index classes. Any index below 16,
            // including negatives, is refused.
            if (index < 16) {
                // For example, new GreaterThanFilter(-1) throws here, since -1 < 16.
                throw new IllegalArgumentException("[iCeIy1003]");
            }
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, with index 18, 7 and 4 give true, while 4 and 4 give false.
            return tester.getInt(index) > tested.getInt(index);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, with index 18, tester slot 18 = 4 against a boxed 4 gives false.
            return tester.getInt(index) > (int) tested;
        }

        @Override
        public int weight() {
            // The weight is one above the shared greater-than filters and is keyed to GREATER,
            // although getFilter hands this class out for LESS.
            return OP.GREATER.weight() + 1;
        }
    }

    /**
     * This tests inequality on one slot of 16 or more. It is symmetric, so the order of tester and
     * tested does not matter.
     */
    static final class NotEqualFilter implements ArrayInfFilter {
        /**
         * This is the slot read by both comparison paths. It is fixed at construction and is at
         * least 16.
         */
        private final int index;

        public NotEqualFilter(int index) {
            // This has the same lower bound as the other per-index classes. Any index below 16,
            // including negatives, is refused.
            if (index < 16) {
                // For example, new NotEqualFilter(16) passes this check and new NotEqualFilter(15)
                // does not.
                throw new IllegalArgumentException("[iCeIy1002]");
            }
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For every pair this returns the opposite of EqualFilter at the same index. For
            // example, with index 16, 1 and 2 give true.
            return tester.getInt(index) != tested.getInt(index);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, with index 16, tester slot 16 = 2 against a boxed 2 gives false.
            return tester.getInt(index) != (int) tested;
        }

        @Override
        public int weight() {
            // The weight is one above the shared not-equal filters, so slots of 16 or more weigh
            // differently from slots 0 to 15.
            return OP.NOT_EQUAL.weight() + 1;
        }
    }

    /**
     * This tests equality on one slot of 16 or more. Like the shared equal filters it implements
     * Rule, while the other per-index classes implement ArrayInfFilter directly.
     */
    static final class EqualFilter implements Rule {
        /**
         * This is the slot read by both comparison paths. It is fixed at construction and is at
         * least 16.
         */
        private final int index;

        public EqualFilter(int index) {
            // This has the same lower bound as the other per-index classes. Any index below 16,
            // including negatives, is refused.
            if (index < 16) {
                // For example, new EqualFilter(16) succeeds, while new EqualFilter(15) and new
                // EqualFilter(-1) both throw here.
                throw new IllegalArgumentException("[iCeIy1001]");
            }
            this.index = index;
        }

        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested) {
            // For example, with index 16, 30 and 30 give true, while 30 and 31 give false.
            return tester.getInt(index) == tested.getInt(index);
        }

        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested) {
            // For example, with index 16, tester slot 16 = 30 against a boxed 30 gives true.
            return tester.getInt(index) == (int) tested;
        }

        @Override
        public int weight() {
            // The weight is one above the shared equal filters, so slots of 16 or more weigh
            // differently from slots 0 to 15.
            return OP.EQUAL.weight() + 1;
        }
    }
}
