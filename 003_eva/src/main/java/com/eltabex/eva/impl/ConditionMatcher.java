/*
 * Decides whether one condition object or marked event bean matches or covers another, by
 * comparing per-property Conditions trees together with the ArrayInf value arrays they refer to.
 * matchObjects dispatches on the runtime types of both sides. Every path requires the left
 * EventMarker to $cover the right one, then runs matchProperties over the left marker's $modified
 * property indices. That reaches the recursive matchOperand, which switches on both OpKinds,
 * unwraps operations and compares operator pairs and values; THAT recurses back into matchObjects.
 * The wantOld flag selects $originalContent over current values and is passed unchanged through
 * every call.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.condition.ConditionObjImp;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerUtil;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.collection.SortedList;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.EqualityUtil;

import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ConditionMatcher {
    private ConditionMatcher() {}

    /**
     * Asks ArrayInfItemFactory for the property's comparator on each call; matchOperand uses only
     * the sign, where 0 means equal values and a positive result means the a1 value is larger.
     */
    private static int compareValues(
            final TypedProperty<?> p, final ArrayInf<?> a1, final ArrayInf<?> a2
    ) {
        return ArrayInfItemFactory.createForIndexed(p).compare(a1, a2);
    }

    /**
     * Compares partition-style conditions by operator and name only; a1 and a2 matter solely when
     * N_SELF_OP parents are matched through matchOperand. Only matchOperand's SELF_OP/N_SELF_OP
     * branch calls this, so other left kinds throw, while right kinds that cannot hold such
     * conditions give false.
     */
    private static <T> boolean matchOperandPair(
            final TypedProperty<?> p,
            final ArrayInf<T> a1, final Conditions c1, final ArrayInf<T> a2, final Conditions c2,
            final boolean wantOld
    ) {
        switch (c1.getKind()) {
            case ONE_OP:
            case TWO_OP:
            case N_OP:
            case COMMON_OP:
            case LIKE_OP:
                throw new IllegalStateException("[dCeCr1001]");
            // A single SELF_OP matches a SELF_OP with the same OP and an equal name, or an
            // N_SELF_OP list that holds at least one such entry.
            case SELF_OP: {
                switch (c2.getKind()) {
                    case TWO_OP:
                    case N_OP:
                    case COMMON_OP:
                    case LIKE_OP:
                        return false;
                    case N_SELF_OP: {
                        final String name = ((Conditions.Condition2) c1).name;
                        final SortedList l = ((Conditions.MultiSelfOperation) c2).conditions;
                        final int n = l.size();
                        final OP op = ((Conditions.Condition2) c1).getOp();
                        // The scan returns at the first entry with the same OP and name: EQUAL
                        // with name "a" against [(LESS, "a"), (EQUAL, "a")] matches the second
                        // entry, and an empty list gives false.
                        for (int i = 0; i < n; i++) {
                            final Conditions.Condition2 cx = (Conditions.Condition2) l.get(i);
                            if (op != cx.getOp() || !EqualityUtil.eq(name, cx.name)) continue;
                            return true;
                        }
                        return false;
                    }
                    case SELF_OP: {
                        final Conditions.Condition2 sc1 = (Conditions.Condition2) c1;
                        final Conditions.Condition2 sc2 = (Conditions.Condition2) c2;
                        if (sc1.getOp() != sc2.getOp() || !EqualityUtil.eq(sc1.name, sc2.name)) {
                            return false;
                        }
                        return true;
                    }
                    default:
                        throw new IllegalStateException("[dCeCr1002]");
                }
            }
            case N_SELF_OP: {
                switch (c2.getKind()) {
                    case TWO_OP:
                    case N_OP:
                    case COMMON_OP:
                    case LIKE_OP:
                        return false;
                    // A single SELF_OP on the right never satisfies a list on the left, even a
                    // one-entry list.
                    case SELF_OP:
                        return false;
                    case N_SELF_OP: {
                        // A parent on the left demands a parent on the right that matches
                        // recursively, with ignorePartition forced to false; without a left parent
                        // the right parent is not examined.
                        final Conditions parent1 = ((Conditions.MultiSelfOperation) c1).getParent();
                        if (parent1 != null) {
                            final Conditions parent2 = ((Conditions.MultiSelfOperation) c2).getParent();
                            if (parent2 == null) return false;
                            if (!matchOperand(false, p, a1, parent1, a2, parent2, wantOld)) return false;
                        }
                        final SortedList l1 = ((Conditions.MultiSelfOperation) c1).conditions;
                        final SortedList l2 = ((Conditions.MultiSelfOperation) c2).conditions;
                        final int n1 = l1.size();
                        final int n2 = l2.size();
                        // Early exit: when n1 exceeds n2, the search window for the last entry,
                        // which starts at index n1 - 1, would be empty anyway.
                        if (n1 > n2) return false;
                        // every condition of the first list must appear in the second at or after its own position
                        for (int i1 = 0, i2 = 0; i1 < n1; i1++, i2++) {
                            final Conditions.Condition2 cx1 = (Conditions.Condition2) l1.get(i1);
                            boolean passed = false;
                            // The window restarts at index i1, not after the previous hit: [a, b]
                            // against [x, a, b] finds a at 1 and b at 2, while [a, b] against [b,
                            // a] finds a at 1 but no b from index 1 on, so it gives false.
                            for (int i2x = i2; i2x < n2; i2x++) {
                                final Conditions.Condition2 cx2 = (Conditions.Condition2) l2.get(i2x);
                                if (cx1.getOp() != cx2.getOp() || !EqualityUtil.eq(cx1.name, cx2.name)) continue;
                                passed = true;
                                break;
                            }
                            if (!passed) return false;
                        }
                        return true;
                    }
                    default:
                        throw new IllegalStateException("[dCeCr1003]");
                }
            }
            default:
                throw new IllegalStateException("[dCeCr1004]");
        }
    }

    /**
     * Both Conditions arrays are indexed by the property's size2() slot, so each must be long
     * enough for it; the two entries found there go to matchOperand with the same arrays and
     * flags.
     */
    private static <T> boolean matchOperandArrays(
            final boolean ignorePartition,
            final TypedProperty<?> p,
            final ArrayInf<T> a1,
            final Conditions[] c1,
            final ArrayInf<T> a2,
            final Conditions[] c2,
            final boolean wantOld
    ) {
        final int x = p.size2();
        return matchOperand(ignorePartition, p, a1, c1[x], a2, c2[x], wantOld);
    }

    /**
     * Recursive core: true when c1 over values a1 is judged to match c2 over a2. ONE_OP and TWO_OP
     * nodes are unwrapped into their own operand arrays and conditions before comparing, and
     * ignorePartition only takes effect when the left side is SELF_OP or N_SELF_OP.
     */
    private static <T> boolean matchOperand(
            final boolean ignorePartition,
            final TypedProperty<?> p,
            final ArrayInf<T> a1,
            final Conditions c1,
            final ArrayInf<T> a2,
            final Conditions c2,
            final boolean wantOld
    ) {
        final OpKind k1 = c1.getKind();
        final OpKind k2 = c2.getKind();
        switch (k1) {
            case COMMON_OP: {
                switch (k2) {
                    case COMMON_OP: {
                        final OP op1 = ((Conditions.OpTerm) c1).getOp();
                        final OP op2 = ((Conditions.OpTerm) c2).getOp();
                        // THAT compares the nested objects stored at slot p.capacity() of each
                        // array through matchObjects; op2 is not consulted on this path.
                        if (op1 == OP.THAT) {
                            final int index = p.capacity();
                            if (!matchObjects(a1.getObj(index), a2.getObj(index), wantOld)) {
                                return false;
                            }
                            return true;
                        }
                        // The same operator with equal values matches at once, as "> 5" against ">
                        // 5"; every case below therefore sees different operators or different
                        // values.
                        if (op1 == op2 && compareValues(p, a1, a2) == 0)
                            return true;
                        // Incompatible operator pairs return false, a value comparison may return
                        // false, and any case that breaks out falls through to the final return
                        // true.
                        switch (op1) {
                            case NOT_EQUAL: {
                                switch (op2) {
                                    // Reaching here means the values differ, since equal values
                                    // were accepted above.
                                    case NOT_EQUAL: {
                                        return false;
                                    }
                                    case LIKE:
                                    case NOT_LIKE: {
                                        return false;
                                    }
                                    case EQUAL: {
                                        // "!= 5" against "= 7" compares 5 with 7, nonzero, and
                                        // passes; against "= 5" it fails.
                                        if (compareValues(p, a1, a2) == 0) return false;
                                        break;
                                    }
                                    case GREATER: {
                                        // "!= 9" against "> 7" compares positive and fails, while
                                        // "!= 3" against "> 7" passes.
                                        if (compareValues(p, a1, a2) > 0) return false;
                                        break;
                                    }
                                    case LESS: {
                                        if (compareValues(p, a1, a2) < 0) return false;
                                        break;
                                    }
                                    case GREATER_OR_EQUAL: {
                                        if (compareValues(p, a1, a2) >= 0) return false;
                                        break;
                                    }
                                    case LESS_OR_EQUAL: {
                                        if (compareValues(p, a1, a2) <= 0) return false;
                                        break;
                                    }
                                    // Any op2 without its own case, THAT among them, ends in an
                                    // exception here and in the other inner defaults.
                                    default:
                                        throw new IllegalStateException("[dCeCr1007]");
                                }
                                break;
                            }
                            case GREATER: {
                                switch (op2) {
                                    case NOT_EQUAL: {
                                        return false;
                                    }
                                    case LESS: {
                                        return false;
                                    }
                                    case LESS_OR_EQUAL: {
                                        return false;
                                    }
                                    case LIKE:
                                    case NOT_LIKE: {
                                        return false;
                                    }
                                    case EQUAL: {
                                        // "> 3" against "= 5" compares 3 with 5, negative, and
                                        // passes; "> 5" against "= 5" compares zero and fails.
                                        if (compareValues(p, a1, a2) >= 0) return false;
                                        break;
                                    }
                                    case GREATER: {
                                        // Equal values never get here with the same operator, so
                                        // "> 3" against "> 5" passes and "> 5" against "> 3"
                                        // fails.
                                        if (compareValues(p, a1, a2) > 0) return false;
                                        break;
                                    }
                                    case GREATER_OR_EQUAL: {
                                        // "> 5" against ">= 5" compares zero and fails, whereas ">
                                        // 4" against ">= 5" passes.
                                        if (compareValues(p, a1, a2) >= 0) return false;
                                        break;
                                    }
                                    default:
                                        throw new IllegalStateException("[dCeCr1008]");
                                }
                                break;
                            }
                            case LESS: {
                                switch (op2) {
                                    case NOT_EQUAL: {
                                        return false;
                                    }
                                    case GREATER: {
                                        return false;
                                    }
                                    case GREATER_OR_EQUAL: {
                                        return false;
                                    }
                                    case LIKE:
                                    case NOT_LIKE: {
                                        return false;
                                    }
                                    case EQUAL: {
                                        // "< 5" against "= 3" compares positive and passes; "< 3"
                                        // against "= 3" compares zero and fails.
                                        if (compareValues(p, a1, a2) <= 0) return false;
                                        break;
                                    }
                                    case LESS: {
                                        if (compareValues(p, a1, a2) < 0) return false;
                                        break;
                                    }
                                    case LESS_OR_EQUAL: {
                                        // "< 5" against "<= 5" compares zero and fails, while "<
                                        // 6" against "<= 5" passes.
                                        if (compareValues(p, a1, a2) <= 0) return false;
                                        break;
                                    }
                                    default:
                                        throw new IllegalStateException("[dCeCr1009]");
                                }
                                break;
                            }
                            case GREATER_OR_EQUAL: {
                                switch (op2) {
                                    case NOT_EQUAL: {
                                        return false;
                                    }
                                    case LESS: {
                                        return false;
                                    }
                                    case LESS_OR_EQUAL: {
                                        return false;
                                    }
                                    case LIKE:
                                    case NOT_LIKE: {
                                        return false;
                                    }
                                    case EQUAL: {
                                        // Equality is allowed here: ">= 5" against "= 5", "> 5" or
                                        // ">= 5" passes, and only a larger left value fails.
                                        if (compareValues(p, a1, a2) > 0) return false;
                                        break;
                                    }
                                    case GREATER: {
                                        if (compareValues(p, a1, a2) > 0) return false;
                                        break;
                                    }
                                    case GREATER_OR_EQUAL: {
                                        if (compareValues(p, a1, a2) > 0) return false;
                                        break;
                                    }
                                    default:
                                        throw new IllegalStateException("[dCeCr1010]");
                                }
                                break;
                            }
                            case LESS_OR_EQUAL: {
                                switch (op2) {
                                    case NOT_EQUAL: {
                                        return false;
                                    }
                                    case GREATER: {
                                        return false;
                                    }
                                    case GREATER_OR_EQUAL: {
                                        return false;
                                    }
                                    case LIKE:
                                    case NOT_LIKE: {
                                        return false;
                                    }
                                    case EQUAL: {
                                        // Mirror of the case above: "<= 5" against "= 5", "< 5" or
                                        // "<= 5" passes, and only a smaller left value fails.
                                        if (compareValues(p, a1, a2) < 0) return false;
                                        break;
                                    }
                                    case LESS: {
                                        if (compareValues(p, a1, a2) < 0) return false;
                                        break;
                                    }
                                    case LESS_OR_EQUAL: {
                                        if (compareValues(p, a1, a2) < 0) return false;
                                        break;
                                    }
                                    default:
                                        throw new IllegalStateException("[dCeCr1011]");
                                }
                                break;
                            }
                            case LIKE: {
                                switch (op2) {
                                    case NOT_EQUAL:
                                    case EQUAL:
                                    case GREATER:
                                    case LESS:
                                    case GREATER_OR_EQUAL:
                                    case LESS_OR_EQUAL:
                                    case NOT_LIKE: {
                                        return false;
                                    }
                                    case LIKE: {
                                        // LIKE against LIKE needs a String property;
                                        // matchesPatterns receives the left value's string first.
                                        if (p.getType() != String.class)
                                            throw new IllegalStateException("[dCeCr1012]");
                                        final RetrievingComparator value = ArrayInfItemFactory.createForIndexed(p);
                                        return
                                                WildcardMatcher.matchesPatterns(
                                                        value.getString(a1), value.getString(a2)
                                                );
                                    }
                                    default:
                                        throw new IllegalStateException("[dCeCr1013]");
                                }
                            }
                            case NOT_LIKE: {
                                switch (op2) {
                                    case NOT_EQUAL:
                                    case EQUAL:
                                    case GREATER:
                                    case LESS:
                                    case GREATER_OR_EQUAL:
                                    case LESS_OR_EQUAL:
                                    case LIKE: {
                                        return false;
                                    }
                                    case NOT_LIKE: {
                                        if (p.getType() != String.class)
                                            throw new IllegalStateException("[dCeCr1014]");
                                        final RetrievingComparator value = ArrayInfItemFactory.createForIndexed(p);
                                        // The arguments are swapped relative to the LIKE case, so
                                        // the right value's string goes first.
                                        return
                                                WildcardMatcher.matchesPatterns(
                                                        value.getString(a2), value.getString(a1)
                                                );
                                    }
                                    default:
                                        throw new IllegalStateException("[dCeCr1015]");
                                }
                            }
                            case EQUAL: {
                                // EQUAL only matches the same operator with the same value, which
                                // the shortcut above already accepted.
                                return false;
                            }
                            default:
                                throw new IllegalStateException("[dCeCr1016]");
                        }
                        // Reached only by a break from the NOT_EQUAL, GREATER, LESS,
                        // GREATER_OR_EQUAL and LESS_OR_EQUAL groups.
                        return true;
                    }
                    // A pattern on the right never satisfies a plain left condition; the reverse
                    // pairing is handled in the LIKE_OP branch.
                    case LIKE_OP: {
                        return false;
                    }
                    case TWO_OP: {
                        final Conditions.BinaryOperation b2 = (Conditions.BinaryOperation) c2;
                        // the side selects which operand of the binary operation is compared; -1 tries both
                        switch (((Conditions.OpTerm) c1).getIndex()) {
                            // With -1 the first operand is tried first, and the second only when
                            // the first fails.
                            case -1:
                                return matchOperand(ignorePartition, p, a1, c1,
                                        (ArrayInf) b2.operands[0].operand, b2.operands[0].left, wantOld)
                                        || matchOperand(ignorePartition, p, a1, c1,
                                        (ArrayInf) b2.operands[1].operand, b2.operands[1].left, wantOld);
                            case 0:
                                return matchOperand(ignorePartition, p, a1, c1,
                                        (ArrayInf) b2.operands[0].operand, b2.operands[0].left, wantOld);
                            case 1:
                                return matchOperand(ignorePartition, p, a1, c1,
                                        (ArrayInf) b2.operands[1].operand, b2.operands[1].left, wantOld);
                            default:
                                throw new IllegalStateException("[dCeCr1005]");
                        }
                    }
                    case N_OP: {
                        return false;
                    }
                    case SELF_OP:
                    case N_SELF_OP: {
                        return false;
                    }
                    // A unary operation on the right is unwrapped into its own operand array and
                    // left conditions, and c1 is compared against those.
                    case ONE_OP: {
                        final Conditions.UnaryOperation u2 = (Conditions.UnaryOperation) c2;
                        return matchOperand(ignorePartition, p, a1, c1, (ArrayInf) u2.operand, u2.left, wantOld);
                    }
                    default:
                        throw new IllegalStateException("[dCeCr1006]");
                }
            }
            case LIKE_OP: {
                if (k2 == OpKind.COMMON_OP) {
                    // A left pattern is tested against a plain right value only when that value is
                    // constrained with EQUAL.
                    if (((Conditions.OpTerm) c2).getOp() != OP.EQUAL) return false;
                    final Conditions.LikeSpec pv = (Conditions.LikeSpec) c1;
                    final RetrievingComparator value1 = ArrayInfItemFactory.createForIndexed(p);
                    final String s1 = value1.getString(a1);
                    // The matcher is built from the left string and the LikeSpec, then applied to
                    // the right string; a null right string fails LIKE and passes any other op.
                    final StringMatcher matcher = MatcherFactory.getMatcher(s1, pv);
                    final String s2 = value1.getString(a2);
                    if (pv.getOp() == OP.LIKE) {
                        return s2 == null ? false : matcher.match(s2);
                    } else {
                        return s2 == null ? true : !matcher.match(s2);
                    }
                }
                // Otherwise both sides must be LIKE_OP with the same op. Unlike the EQUAL path
                // above, this path rejects a non-String property with an exception.
                if (k1 != k2) return false;
                final OP x = ((Conditions.OpTerm) c1).getOp();
                if (x != ((Conditions.OpTerm) c2).getOp()) return false;
                if (p.getType() != String.class) throw new IllegalStateException("[dCeCr1017]");
                final RetrievingComparator value = ArrayInfItemFactory.createForIndexed(p);
                final Conditions.LikeSpec pv1 = (Conditions.LikeSpec) c1;
                final Conditions.LikeSpec pv2 = (Conditions.LikeSpec) c2;
                final String s1 = value.getString(a1);
                final String s2 = value.getString(a2);
                // Both patterns are split into wildcard tokens; LIKE passes the left tokens first
                // to matchesSegments, and any other op swaps the order.
                final WildcardPattern[] ts1 = (WildcardPattern[]) MatcherFactory.getTokens(s1, pv1);
                final WildcardPattern[] ts2 = (WildcardPattern[]) MatcherFactory.getTokens(s2, pv2);
                if (x == OP.LIKE) {
                    return WildcardMatcher.matchesSegments(ts1, ts2);
                } else {
                    return WildcardMatcher.matchesSegments(ts2, ts1);
                }
            }
            case TWO_OP: {
                // Binary operations match only binary operations, pairing operand 0 with operand 0
                // and operand 1 with operand 1, each with its own value array; && skips the second
                // pair when the first fails.
                if (k1 != k2) return false;
                final Conditions.BinaryOperation p1 = (Conditions.BinaryOperation) c1;
                final Conditions.BinaryOperation p2 = (Conditions.BinaryOperation) c2;
                return
                        matchOperand(
                                ignorePartition, p,
                                (ArrayInf) p1.operands[0].operand, p1.operands[0].left,
                                (ArrayInf) p2.operands[0].operand, p2.operands[0].left,
                                wantOld
                        )
                        && matchOperand(
                                ignorePartition, p,
                                (ArrayInf) p1.operands[1].operand, p1.operands[1].left,
                                (ArrayInf) p2.operands[1].operand, p2.operands[1].left,
                                wantOld
                        );
            }
            case N_OP: {
                // Multi-operations match only multi-operations. Parents are checked as for
                // N_SELF_OP, but keep the caller's ignorePartition.
                if (k1 != k2) return false;
                final Conditions.MultiOperation p1 = (Conditions.MultiOperation) c1;
                final Conditions.MultiOperation p2 = (Conditions.MultiOperation) c2;
                final Conditions parent1 = p1.getParent();
                if (parent1 != null) {
                    final Conditions parent2 = p2.getParent();
                    if (parent2 == null) return false;
                    if (!matchOperand(ignorePartition, p, a1, parent1, a2, parent2, wantOld))
                        return false;
                }
                final SortedList l1 = p1.conditions;
                final SortedList l2 = p2.conditions;
                final int n = l1.size();
                // Each unary condition of the left list must be found by SortedList.contains;
                // extra entries on the right are allowed, and an empty left list passes once the
                // parents match.
                for (int i = 0; i < n; i++) {
                    final Conditions.UnaryOperation u1 = (Conditions.UnaryOperation) l1.get(i);
                    if (!l2.contains(u1)) {
                        return false;
                    }
                }
                return true;
            }
            case SELF_OP:
            case N_SELF_OP: {
                // With ignorePartition set, as matches() does, left partition conditions are
                // accepted without looking at the right side.
                if (ignorePartition) return true;
                return matchOperandPair(p, a1, c1, a2, c2, wantOld);
            }
            case ONE_OP: {
                final Conditions.UnaryOperation u1 = (Conditions.UnaryOperation) c1;
                // A unary operation on the left is unwrapped first, so its inner condition and
                // operand array are compared against the unchanged right side.
                return matchOperand(ignorePartition, p, (ArrayInf) u1.operand, u1.left, a2, c2, wantOld);
            }
            default:
                // The unknown kind is named in the message.
                throw new IllegalStateException(
                        new StringBuilder("[dCeCr1018]unknown type ").append(k1).toString()
                );
        }
    }

    private static <T> boolean matchProperties(
            final boolean ignorePartition,
            final PropertySchema<T, ? extends TypedProperty<?>> pis,
            final IntStack ps,
            final ArrayInf<T> a1,
            final Conditions[] c1,
            final ArrayInf<T> a2,
            final Conditions[] c2,
            final boolean wantOld
    ) {
        // Checks only the properties whose indices sit in ps, reading the first getCount() entries
        // of its array as indices into the schema's properties. It stops at the first mismatch and
        // returns true for an empty stack.
        final TypedProperty[] pis1 = pis.getProperties();
        final int n = ps.getCount();
        final int[] v = ps.glimpseArray();
        for (int i = 0; i < n; i++) {
            if (!matchOperandArrays(ignorePartition, pis1[v[i]], a1, c1, a2, c2, wantOld)) return false;
        }
        return true;
    }

    private static <T> boolean matchMarkers(
            final MarkedEventBean<T> c1,
            final MarkedEventBean<T> c2,
            final boolean wantOld
    ) {
        final EventMarker mk1 = c1.$getMarker();
        final EventMarker mk2 = c2.$getMarker();
        // The left marker must cover the right one before any value is compared.
        if (!mk1.$cover(mk2)) return false;
        final PropertyList pis = c1.$properties();
        // Both sides use Markers.defaultRvs as condition arrays, so only the values differ. With
        // wantOld the left bean's current values are compared against the right marker's original
        // content; otherwise against the right bean's current values.
        if (wantOld) {
            return
                    matchProperties(
                            false, pis, mk1.$modified(),
                            c1.$glimpseArrayInf(), Markers.defaultRvs,
                            mk2.$originalContent(), Markers.defaultRvs,
                            wantOld
                    );
        } else {
            return
                    matchProperties(
                            false, pis, mk1.$modified(),
                            c1.$glimpseArrayInf(), Markers.defaultRvs,
                            c2.$glimpseArrayInf(), Markers.defaultRvs,
                            wantOld
                    );
        }
    }

    private static <T> boolean matchConditionsOfMarker(
            final MarkedEventBean<T> c1,
            final ConditionObjImp<T> c2,
            final boolean wantOld
    ) {
        // The bean must match every condition version of c2. The condition, value-array and marker
        // lists are read in parallel, so version i uses entry i of each, and an empty condition
        // list gives true.
        final List l2 = c2.$getConditions().allV();
        final int n = l2.size();
        final List ais = StoreUtils.versionsOf(c2);
        final List mks = MarkerUtil.getAllV(c2);
        final EventMarker mk1 = c1.$getMarker();
        final ArrayInf a1 = c1.$glimpseArrayInf();
        final PropertyList pis = c1.$properties();
        // The property set comes from the bean's own marker and is the same for every version.
        final IntStack ps = mk1.$modified();
        for (int i = 0; i < n; i++) {
            if (!mk1.$cover((EventMarker) mks.get(i))) return false;
            if (
                    !matchProperties(
                            false, pis, ps, a1, Markers.defaultRvs,
                            (ArrayInf) ais.get(i), (Conditions[]) l2.get(i), wantOld
                    )
            ) {
                return false;
            }
        }
        return true;
    }

    public static <T> int indexOfMatchingCondition(
            final boolean ignorePartition,
            final ConditionObjImp<T> c1,
            final ArrayInf<T> a2,
            final EventMarker<T> mk2,
            final Conditions[] c2,
            final boolean wantOld
    ) {
        // Scans c1's versions in list order and returns the index of the first one whose marker
        // covers mk2 and whose modified properties match a2 under c2, or -1 if none does. A
        // version whose marker does not cover mk2 is skipped, not treated as a failure.
        final List l1 = c1.$getConditions().allV();
        final int n = l1.size();
        final List ais = StoreUtils.versionsOf(c1);
        final List mks = MarkerUtil.getAllV(c1);
        final PropertyList pis = c1.$properties();
        for (int i = 0; i < n; i++) {
            final EventMarker mk1 = (EventMarker) mks.get(i);
            if (!mk1.$cover(mk2)) continue;
            if (
                    matchProperties(
                            ignorePartition, pis, mk1.$modified(), (ArrayInf) ais.get(i), (Conditions[]) l1.get(i),
                            a2, c2, wantOld
                    )
            ) {
                return i;
            }
        }
        return -1;
    }

    private static <T> boolean anyConditionMatches(
            final ConditionObjImp<T> c1,
            final MarkedEventBean<T> c2,
            final boolean wantOld
    ) {
        final EventMarker mk2 = c2.$getMarker();
        // With wantOld the right side is the marker's original content instead of the bean's
        // current values; both variants use Markers.defaultRvs for the right conditions.
        if (wantOld) {
            return indexOfMatchingCondition(false, c1, mk2.$originalContent(), mk2, Markers.defaultRvs, wantOld) >= 0;
        } else {
            return indexOfMatchingCondition(false, c1, c2.$glimpseArrayInf(), mk2, Markers.defaultRvs, wantOld) >= 0;
        }
    }

    public static <T> boolean matches(
            final ConditionObjImp<T> c,
            final ArrayInf<T> a,
            final EventMarker<T> m,
            final boolean wantOld
    ) {
        // Same search with ignorePartition true, so SELF_OP and N_SELF_OP conditions on c's side
        // never block a match.
        return indexOfMatchingCondition(true, c, a, m, Markers.defaultRvs, wantOld) >= 0;
    }

    public static <T> boolean conditionsCover(
            final ConditionObjImp<T> c1,
            final ConditionObjImp<T> c2,
            final boolean wantOld
    ) {
        // Every version of c2 needs at least one version of c1 whose marker covers it and whose
        // modified properties match, which is a nested scan of up to n1 × n2 pairs. An empty c2
        // gives true; an empty c1 against a non-empty c2 gives false.
        final List l1 = c1.$getConditions().allV();
        final int n1 = l1.size();
        final List ais1 = StoreUtils.versionsOf(c1);
        final List mks1 = MarkerUtil.getAllV(c1);
        final List l2 = c2.$getConditions().allV();
        final int n2 = l2.size();
        final List ais2 = StoreUtils.versionsOf(c2);
        final List mks2 = MarkerUtil.getAllV(c2);
        // Properties come from c1 only and are used for both sides.
        final PropertyList pis = c1.$properties();
        for (int i2 = 0; i2 < n2; i2++) {
            final EventMarker mk2 = (EventMarker) mks2.get(i2);
            final ArrayInf a2 = (ArrayInf) ais2.get(i2);
            final Conditions[] lx2 = (Conditions[]) l2.get(i2);
            boolean passed = false;
            for (int i1 = 0; i1 < n1; i1++) {
                final EventMarker mk1 = (EventMarker) mks1.get(i1);
                if (!mk1.$cover(mk2)) continue;
                if (
                        matchProperties(
                                false, pis, mk1.$modified(), (ArrayInf) ais1.get(i1), (Conditions[]) l1.get(i1),
                                a2, lx2, wantOld
                        )
                ) {
                    passed = true;
                    break;
                }
            }
            if (!passed) return false;
        }
        return true;
    }

    static <T> boolean matchObjectToConditions(
            final Object o1,
            final ConditionObjImp<T> c2,
            final boolean wantOld
    ) {
        // A condition object on the left must cover every version of c2; anything else is cast to
        // MarkedEventBean and must match every version.
        if (o1 instanceof ConditionObjImp)
            return conditionsCover((ConditionObjImp<T>) o1, c2, wantOld);
        else
            return matchConditionsOfMarker((MarkedEventBean<T>) o1, c2, wantOld);
    }

    static <T> boolean matchObjectToMarker(
            final Object o1,
            final MarkedEventBean<T> c2,
            final boolean wantOld
    ) {
        // A condition object on the left needs just one matching version; anything else is cast to
        // MarkedEventBean and the two beans are compared by marker and modified values.
        if (o1 instanceof ConditionObjImp)
            return anyConditionMatches((ConditionObjImp<T>) o1, c2, wantOld);
        else
            return matchMarkers((MarkedEventBean<T>) o1, c2, wantOld);
    }

    /**
     * The type of o2 picks the branch and then o1 is dispatched. Anything that is not a
     * ConditionObjImp is cast to MarkedEventBean.
     */
    static <T> boolean matchObjects(final Object o1, final Object o2, final boolean wantOld) {
        // Also reached from matchOperand's THAT branch, so nested objects are compared with the
        // same wantOld.
        if (o2 instanceof ConditionObjImp) {
            return matchObjectToConditions(o1, (ConditionObjImp<T>) o2, wantOld);
        } else {
            return matchObjectToMarker(o1, (MarkedEventBean<T>) o2, wantOld);
        }
    }
}
