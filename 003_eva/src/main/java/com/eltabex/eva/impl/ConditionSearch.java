/*
 * Narrows an index range [start, end) of a weight list to the indices that satisfy a condition
 * tree, writing the kept ranges into a RangeSet and summarising them as a MatchResult. The binary
 * searches require the list to be ordered by the descriptor's comparator for position idx.
 * Matching enters through matchFromStart or matchMarkedCondition and reaches matchNode, which
 * picks the property path for idx and depth diff and the rule stored at that path's size2 index.
 * matchRule then walks composite rules, and matchLeaf turns each comparison into searches for the
 * first or last equal element. THAT leaves go one level deeper through matchMarkedCondition, and
 * matchAllInputs merges the versions of a ConditionObjImp. The matchPath entry points are a
 * separate boolean walk along the same paths, requiring each rule it reaches to be simple and its
 * marker slot to be modified.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.condition.ConditionObjImp;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerUtil;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.SortedList;
import com.eltabex.eva.condition.OP;

import java.util.Comparator;
import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ConditionSearch {

    /**
     * ALL_TRUE means the whole range matches, ALL_FALSE means nothing matches, and NORMAL means
     * some sub-ranges were added to out.
     */
    public enum MatchResult {
        NORMAL, ALL_FALSE, ALL_TRUE
    }

    private ConditionSearch() {
    }

    /**
     * True when the descriptor implements ReverseMarker; the four ordering cases in matchLeaf then
     * keep the opposite side of the searched value from their default branch.
     */
    private static boolean isSortedComparator(Comparator<?> comparator) {
        return comparator instanceof ReverseMarker;
    }

    /**
     * Reports no match without touching out, so ranges already collected there stay in place.
     */
    private static MatchResult emptyResult(RangeSet out) {
        return MatchResult.ALL_FALSE;
    }

    private static MatchResult setRangeTrue(RangeSet out, int start, int end) {
        // Clearing first makes the whole-range result stand alone instead of merging with partial
        // ranges already in out.
        out.clear();
        out.add(new MutableRange(start, end));
        return MatchResult.ALL_TRUE;
    }

    private static void addRange(RangeSet out, int start, int end) {
        out.add(new MutableRange(start, end));
    }

    // Replaces the content of the set by its intersection with [start, end).
    private static void subtractRange(RangeSet out, int start, int end) {
        Range r = out.intersect(new Range(start, end));
        out.clear();
        // An empty intersection leaves out empty, which the TWO_OP case in matchRule then reports
        // as ALL_FALSE.
        if (r.count() > 0) {
            out.add(new MutableRange(r));
        }
    }

    /**
     * Starting just after a hit at mid, walks right while elements still compare equal to left and
     * returns the last equal index; a run reaching the bound returns end - 1.
     */
    @SuppressWarnings("unchecked")
    private static int scanForwardEqual(int mid, List<?> weight, int start, int end,
            ArrayInf<?> left, Comparator comparator) {
        int i = mid + 1;
        while (i < end) {
            int cmp = comparator.compare(weight.get(i), left);
            if (cmp != 0)
                return i - 1;
            ++i;
        }
        return i - 1;
    }

    /**
     * Mirror of scanForwardEqual: walks left from mid while elements stay equal and returns the
     * first equal index, or start when the run reaches the bound.
     */
    @SuppressWarnings("unchecked")
    private static int scanBackwardEqual(int mid, List<?> weight, int start, int end,
            ArrayInf<?> left, Comparator comparator) {
        int i = mid - 1;
        while (i >= start) {
            int cmp = comparator.compare(weight.get(i), left);
            if (cmp != 0)
                return i + 1;
            --i;
        }
        return i + 1;
    }

    /**
     * A binary search finds some equal element and the forward scan moves to the last one in its
     * run. A miss returns the negative search result unchanged, and callers decode it with ~ as an
     * insertion point. Example: for weights 1, 3, 3, 5 in [0, 4), the value 3 may be hit at 1 or 2
     * and gives 2.
     */
    static int findLastEqual(List<?> weight, int start, int end, ArrayInf<?> left, Comparator comparator) {
        int mid = BinarySearch.binarySearch(weight, left, comparator, start, end);
        if (mid < 0)
            return mid;
        return scanForwardEqual(mid, weight, start, end, left, comparator);
    }

    /**
     * Same as findLastEqual but scans left, so for weights 1, 3, 3, 5 the value 3 gives 1.
     */
    static int findFirstEqual(List<?> weight, int start, int end, ArrayInf<?> left, Comparator comparator) {
        int mid = BinarySearch.binarySearch(weight, left, comparator, start, end);
        if (mid < 0)
            return mid;
        return scanBackwardEqual(mid, weight, start, end, left, comparator);
    }

    /**
     * Accepts plain comparisons and two-sided rules. An N_OP needs every member's left term to be
     * a COMMON_OP. Both N_OP and N_SELF_OP then defer to their parent chain, and a missing parent
     * counts as simple. Any other kind is rejected.
     */
    public static <T> boolean isSimpleRule(Conditions c) {
        if (c.getKind() == OpKind.COMMON_OP)
            return true;
        if (c.getKind() == OpKind.TWO_OP)
            return true;
        if (c.getKind() == OpKind.N_OP) {
            Conditions.MultiOperation mo = ((Conditions.MultiOperation) c);
            SortedList<Conditions.UnaryOperation> list = mo.conditions;
            int size = list.size();
            for (int i = 0; i < size; ++i) {
                Conditions.UnaryOperation uo = list.get(i);
                if (uo.left.getKind() != OpKind.COMMON_OP)
                    return false;
            }
            Conditions co = mo.getParent();
            if (co == null)
                return true;
            else
                return isSimpleRule(co);
        } else if (c.getKind() == OpKind.N_SELF_OP) {
            Conditions co = ((Conditions.MultiSelfOperation) c).getParent();
            if (co == null)
                return true;
            else
                return isSimpleRule(co);
        }
        return false;
    }

    /**
     * Picks the property path for comparator position idx at depth diff, and uses its size2 value
     * to choose which entry of cons holds the rule for that property.
     */
    private static <T> MatchResult matchNode(int idx, int diff, RangeSet out, ComparatorDescriptor<T> comparator,
            List<T> weight, int start, int end, ArrayInf<T> early,
            Conditions[] cons) {
        TypedProperty[][] paths = comparator.getPropertyPaths();
        TypedProperty path = paths[idx][diff];
        int newIndex = path.size2();
        return matchRule(idx, diff, out, comparator, weight, start, end, early, path, cons[newIndex]);
    }

    /**
     * Dispatches on rule kind; composite kinds build their result in scratch range sets before
     * anything is written to out.
     */
    private static <T> MatchResult matchRule(int idx, int diff, RangeSet out,
            ComparatorDescriptor<T> comparator,
            List<T> weight, int start, int end, ArrayInf<T> early,
            TypedProperty<?> path,
            Conditions rule) {
        switch (rule.getKind()) {
        case COMMON_OP:
            return matchLeaf(false, idx, diff, out, comparator, weight, start, end, early, path,
                    (Conditions.OpCondition) rule);
        case ONE_OP:
            // A unary wrapper uses its own operand as the value array and matches its inner term
            // against it.
            Conditions.UnaryOperation uo = (Conditions.UnaryOperation) rule;
            return matchRule(idx, diff, out, comparator, weight, start, end, (ArrayInf) uo.operand, path, uo.left);
        case TWO_OP:
            // Range between two bounds: the first leaf fills small, and the second runs with
            // should set and intersects small in place. Example: in [0, 10), a first leaf keeping
            // [4, 10) and a second keeping [0, 7) leave [4, 7), which is added to out.
            RangeSet small = new RangeSet();
            Conditions.BinaryOperation bo = ((Conditions.BinaryOperation) rule);
            Conditions.UnaryOperation uo1 = bo.operands[0];
            MatchResult mr1 = matchLeaf(false, idx, diff, small, comparator, weight, start, end, (ArrayInf) uo1.operand,
                    path, uo1.left);
            // If the first bound already excludes everything, the second is not evaluated.
            if (mr1 == MatchResult.ALL_FALSE)
                return emptyResult(out);
            Conditions.UnaryOperation uo2 = bo.operands[1];
            // Only ordering operators accept should; EQUAL, NOT_EQUAL and THAT throw here.
            matchLeaf(true, idx, diff, small, comparator, weight, start, end, (ArrayInf) uo2.operand,
                    path, uo2.left);
            if (small.getRanges().size() == 0)
                return emptyResult(out);
            // Only the first range of small is carried over, and a range spanning the whole of
            // [start, end) is reported as ALL_TRUE instead.
            MutableRange smallFirst = small.getRanges().get(0);
            if (smallFirst.start() == start && smallFirst.end() == end)
                return setRangeTrue(out, start, end);
            out.add(smallFirst);
            return MatchResult.NORMAL;
        case LIKE_OP:
            // LIKE rules do not narrow anything here; every index in the range is kept.
            return setRangeTrue(out, start, end);
        case N_OP:
            // Exclusion of several values: each member must be NOT_EQUAL, and each excluded value
            // is searched as an equality into smallm.
            RangeSet smallm = new RangeSet();
            Conditions.MultiOperation mo = ((Conditions.MultiOperation) rule);
            SortedList<Conditions.UnaryOperation> list = mo.conditions;
            int size = list.size();
            boolean normalFlag = false;
            for (int i = 0; i < size; ++i) {
                Conditions.UnaryOperation uosm = list.get(i);
                if (uosm.getOp() != OP.NOT_EQUAL)
                    throw new IllegalStateException("[dCeRl1001]");
                MatchResult mrm = matchLeaf(false, idx, diff, smallm, comparator, weight, start, end, (ArrayInf) uosm.operand, path,
                        Conditions.equal);
                // One excluded value matching the whole range means every element is excluded;
                // values found nowhere are skipped.
                if (mrm == MatchResult.ALL_TRUE)
                    return emptyResult(out);
                else if (mrm == MatchResult.NORMAL)
                    normalFlag = true;
                else if (mrm == MatchResult.ALL_FALSE)
                    continue;
                else
                    throw new IllegalStateException("[dCeRl1002]");
            }
            // No excluded value occurs in the range, so everything matches.
            if (normalFlag == false)
                return setRangeTrue(out, start, end);
            // The kept indices are the gaps between the equal runs. Example: in [0, 10) with runs
            // [2, 4) and [6, 7), the gaps [0, 2), [4, 6) and [7, 10) are added to out.
            RangeSet another = smallm.gaps(new MutableRange(start, end));
            RangeList from = another.getRanges();
            RangeList to = out.getRanges();
            int osize = from.size();
            for (int j = 0; j < osize; ++j) {
                out.add(from.get(j));
            }
            // A parent rule is then matched into the same out, and its result becomes the result
            // here.
            Conditions mop = mo.getParent();
            if (mop == null)
                return MatchResult.NORMAL;
            return matchRule(idx, diff, out, comparator, weight, start, end, early, path, mop);
        case SELF_OP:
            throw new IllegalStateException("[dCeRl1003]");
        case N_SELF_OP:
            // N_SELF_OP narrows nothing itself; only its parent rule, if present, is matched.
            Conditions nfop = ((Conditions.MultiSelfOperation) rule).getParent();
            if (nfop == null)
                return MatchResult.NORMAL;
            return matchRule(idx, diff, out, comparator, weight, start, end, early, path, nfop);
        default:
            throw new IllegalStateException("[dCeRl1004]");
        }
    }

    /**
     * Turns one comparison into index bounds within [start, end). The value compared is a view of
     * early at depth diff along path, ordered by the comparator for position idx. should is set
     * only for the second term of a TWO_OP: out is then intersected through subtractRange instead
     * of gaining a range.
     */
    @SuppressWarnings("unchecked")
    private static <T> MatchResult matchLeaf(boolean should, int idx, int diff, RangeSet out,
            ComparatorDescriptor<T> comparator, List<T> weight, int start, int end, ArrayInf<T> early,
            TypedProperty<?> path, Conditions.OpTerm condition) {
        switch (condition.getOp()) {
        case EQUAL: {
            if (should)
                throw new IllegalStateException("[dCeRl1007]");
            ArrayInf<T> view = ArrayInfView.wrap(early, diff, path);
            Comparator comp = comparator.getComparators()[idx];
            int res = BinarySearch.binarySearch(weight, view, comp, start, end);
            // A failed search means no element equals the value.
            if (res < 0)
                return emptyResult(out);
            // Example: weights 1, 3, 3, 5 in [0, 4) with value 3 give first 1 and last 2, so [1,
            // 3) is added.
            int resFirst = findFirstEqual(weight, start, end, view, comp);
            int resLast = findLastEqual(weight, start, end, view, comp);
            if (resFirst == start && resLast + 1 == end)
                return setRangeTrue(out, start, end);
            addRange(out, resFirst, resLast + 1);
            return MatchResult.NORMAL;
        }
        case NOT_EQUAL: {
            if (should)
                throw new IllegalStateException("[dCeRl1005]");
            ArrayInf<T> view = ArrayInfView.wrap(early, diff, path);
            Comparator comp = comparator.getComparators()[idx];
            int resFirst = findFirstEqual(weight, start, end, view, comp);
            // If the value is absent, every element differs from it.
            if (resFirst < 0)
                return setRangeTrue(out, start, end);
            int resLast = findLastEqual(weight, start, end, view, comp);
            // Everything before and after the equal run is kept as two ranges; either can be empty
            // when the run touches a bound.
            addRange(out, start, resFirst);
            addRange(out, resLast + 1, end);
            return MatchResult.NORMAL;
        }
        case GREATER: {
            ArrayInf<T> view = ArrayInfView.wrap(early, diff, path);
            // Reverse-marked descriptor: keep the indices before the first element equal to the
            // value, or before its insertion point when it is absent.
            if (isSortedComparator(comparator)) {
                Comparator comp = comparator.getComparators()[idx];
                int resFirst = findFirstEqual(weight, start, end, view, comp);
                if (resFirst < 0)
                    resFirst = ~resFirst;
                if (should)
                    subtractRange(out, start, resFirst);
                else {
                    // An insertion point at end keeps everything, and one at start keeps nothing.
                    if (resFirst == end)
                        return setRangeTrue(out, start, end);
                    else if (resFirst == start)
                        return emptyResult(out);
                    addRange(out, start, resFirst);
                }
                return MatchResult.NORMAL;
            }
            Comparator comp = comparator.getComparators()[idx];
            // Default order: keep the indices after the last equal element; a miss decodes to
            // insertion point minus one. Example: weights 1, 3, 3, 5 in [0, 4): GREATER 3 keeps
            // [3, 4); GREATER 2 gives resLast 0 and keeps [1, 4); GREATER 0 gives resLast -1 =
            // start - 1 and returns ALL_TRUE.
            int resLast = findLastEqual(weight, start, end, view, comp);
            if (resLast < 0)
                resLast = ~resLast - 1;
            // With should, out is cut down to the kept side instead of gaining it.
            if (should)
                subtractRange(out, resLast + 1, end);
            else {
                if (resLast == start - 1)
                    return setRangeTrue(out, start, end);
                else if (resLast == end - 1)
                    return emptyResult(out);
                addRange(out, resLast + 1, end);
            }
            return MatchResult.NORMAL;
        }
        // LESS mirrors GREATER: the default order keeps the part before the first equal element or
        // insertion point, and the reverse-marked order keeps the part after the last one.
        case LESS: {
            ArrayInf<T> view = ArrayInfView.wrap(early, diff, path);
            if (isSortedComparator(comparator)) {
                Comparator comp = comparator.getComparators()[idx];
                int resLast = findLastEqual(weight, start, end, view, comp);
                if (resLast < 0)
                    resLast = ~resLast - 1;
                if (should)
                    subtractRange(out, resLast + 1, end);
                else {
                    if (resLast == start - 1)
                        return setRangeTrue(out, start, end);
                    else if (resLast == end - 1)
                        return emptyResult(out);
                    addRange(out, resLast + 1, end);
                }
                return MatchResult.NORMAL;
            }
            Comparator comp = comparator.getComparators()[idx];
            // Example: weights 1, 3, 3, 5 in [0, 4): LESS 3 gives first 1 and keeps [0, 1); LESS 6
            // inserts at 4 = end and returns ALL_TRUE.
            int resFirst = findFirstEqual(weight, start, end, view, comp);
            if (resFirst < 0)
                resFirst = ~resFirst;
            if (should)
                subtractRange(out, start, resFirst);
            else {
                if (resFirst == end)
                    return setRangeTrue(out, start, end);
                else if (resFirst == start)
                    return emptyResult(out);
                addRange(out, start, resFirst);
            }
            return MatchResult.NORMAL;
        }
        // GREATER_OR_EQUAL also keeps the equal run: from the first equal element to end in
        // default order, or from start through the last equal element when reverse-marked.
        case GREATER_OR_EQUAL: {
            ArrayInf<T> view = ArrayInfView.wrap(early, diff, path);
            if (isSortedComparator(comparator)) {
                Comparator comp = comparator.getComparators()[idx];
                int resLast = findLastEqual(weight, start, end, view, comp);
                if (resLast < 0)
                    resLast = ~resLast - 1;
                if (should)
                    subtractRange(out, start, resLast + 1);
                else {
                    if (resLast == end - 1)
                        return setRangeTrue(out, start, end);
                    else if (resLast == start - 1)
                        return emptyResult(out);
                    addRange(out, start, resLast + 1);
                }
                return MatchResult.NORMAL;
            }
            Comparator comp = comparator.getComparators()[idx];
            // Example: weights 1, 3, 3, 5 in [0, 4): value 3 keeps [1, 4); value 1 gives first 0 =
            // start and returns ALL_TRUE.
            int resFirst = findFirstEqual(weight, start, end, view, comp);
            if (resFirst < 0)
                resFirst = ~resFirst;
            if (should)
                subtractRange(out, resFirst, end);
            else {
                if (resFirst == start)
                    return setRangeTrue(out, start, end);
                else if (resFirst == end)
                    return emptyResult(out);
                addRange(out, resFirst, end);
            }
            return MatchResult.NORMAL;
        }
        // LESS_OR_EQUAL keeps start through the last equal element in default order, or the first
        // equal element through end when reverse-marked.
        case LESS_OR_EQUAL: {
            ArrayInf<T> view = ArrayInfView.wrap(early, diff, path);
            if (isSortedComparator(comparator)) {
                Comparator comp = comparator.getComparators()[idx];
                int resFirst = findFirstEqual(weight, start, end, view, comp);
                if (resFirst < 0)
                    resFirst = ~resFirst;
                if (should)
                    subtractRange(out, resFirst, end);
                else {
                    if (resFirst == start)
                        return setRangeTrue(out, start, end);
                    else if (resFirst == end)
                        return emptyResult(out);
                    addRange(out, resFirst, end);
                }
                return MatchResult.NORMAL;
            }
            Comparator comp = comparator.getComparators()[idx];
            // Example: weights 1, 3, 3, 5 in [0, 4): value 3 keeps [0, 3); value 0 decodes to -1 =
            // start - 1 and returns ALL_FALSE.
            int resLast = findLastEqual(weight, start, end, view, comp);
            if (resLast < 0)
                resLast = ~resLast - 1;
            if (should)
                subtractRange(out, start, resLast + 1);
            else {
                if (resLast == end - 1)
                    return setRangeTrue(out, start, end);
                else if (resLast == start - 1)
                    return emptyResult(out);
                addRange(out, start, resLast + 1);
            }
            return MatchResult.NORMAL;
        }
        // Pattern operators have no index bounds in this method and throw.
        case LIKE:
        case NOT_LIKE:
            throw new IllegalStateException("[dCeRl1006]");
        // THAT follows a nested bean: the value at path is read from early. When it is absent, the
        // condition puts no limit on the range; otherwise the nested bean is matched one level
        // deeper along the paths.
        case THAT: {
            if (should)
                throw new IllegalStateException("[dCeRl1008]");
            MarkedEventBean<T> mevent = (MarkedEventBean<T>) TypedArrayOps.readValue(early, path);
            if (mevent == null)
                return setRangeTrue(out, start, end);

            return matchMarkedCondition(idx, diff + 1, out, comparator, weight, start, end, mevent);
        }
        default:
            throw new IllegalStateException("[dCeRl1009]");
        }
    }

    /**
     * A ConditionObjImp is matched once per version, each version with its own array and rules. A
     * plain event uses Markers.defaultRvs.
     */
    public static <T> MatchResult matchMarkedCondition(int idx, int diff, RangeSet out, ComparatorDescriptor<T> comparator,
            List<T> weight, int start, int end, MarkedEventBean<T> ev) {
        if (ev instanceof ConditionObjImp) {
            // Versions and their rule arrays are paired by index inside matchAllInputs.
            List<ArrayInf<T>> listA = StoreUtils.versionsOf(ev);
            List<Conditions[]> rulesE = ((ConditionObjImp<T>) ev).$getConditions().allV();
            return matchAllInputs(idx, diff, out, comparator, weight, start, end, listA, rulesE);
        }
        return matchNode(idx, diff, out, comparator, weight, start, end, ev.$glimpseArrayInf(), Markers.defaultRvs);
    }

    /**
     * Matches each version into the same out, so the kept indices are the union across versions.
     * One version matching everything returns ALL_TRUE at once. If no version yields a partial
     * match, including when the list is empty, the result is ALL_FALSE. listR needs an entry for
     * every element of listA.
     */
    public static <T> MatchResult matchAllInputs(int idx, int diff, RangeSet out, ComparatorDescriptor<T> comparator,
            List<T> weight, int start, int end, List<ArrayInf<T>> listA, List<Conditions[]> listR) {
        int size = listA.size();
        boolean normalFlag = false;
        for (int i = 0; i < size; ++i) {
            ArrayInf<T> early = listA.get(i);
            Conditions[] rulesE = listR.get(i);
            MatchResult mr = matchNode(idx, diff, out, comparator, weight, start, end, early, rulesE);
            if (mr == MatchResult.ALL_FALSE)
                continue;
            else if (mr == MatchResult.ALL_TRUE)
                return MatchResult.ALL_TRUE;
            else if (mr == MatchResult.NORMAL)
                normalFlag = true;
        }
        if (normalFlag == false)
            return MatchResult.ALL_FALSE;
        return MatchResult.NORMAL;
    }

    /**
     * Starts matching at the top of the path, depth 0.
     */
    public static <T> MatchResult matchFromStart(int idx, RangeSet out, ComparatorDescriptor<T> comparator, List<T> weight,
            int start, int end, ArrayInf<T> early, Conditions[] cons) {
        return matchNode(idx, 0, out, comparator, weight, start, end, early, cons);
    }

    /**
     * Walks the composite path from depth diff. The rule at the path's size2 index must be simple,
     * and the marker must report that index as modified. At the last path element the check
     * succeeds; otherwise the nested bean read at the path is checked at the next depth, and a
     * null bean fails.
     */
    @SuppressWarnings("unchecked")
    private static <T> boolean checkPath(int diff, TypedProperty<?>[] composites, ArrayInf<T> early, EventMarker<T> earlyM, Conditions[] rulesE) {
        TypedProperty path = composites[diff];
        int newIndex = path.size2();
        Conditions co = rulesE[newIndex];
        if (isSimpleRule(co) == false)
            return false;
        if (earlyM.$modified(newIndex) == false)
            return false;
        if (diff >= composites.length - 1)
            return true;

        MarkedEventBean<T> mevent = (MarkedEventBean<T>) TypedArrayOps.readValue(early, path);
        if (mevent == null)
            return false;
        return checkPathMarked(diff + 1, composites, mevent);
    }

    /**
     * A ConditionObjImp passes only if every version passes; a plain bean is checked with its own
     * array and marker against the default rules.
     */
    private static <T> boolean checkPathMarked(int diff, TypedProperty<?>[] composites, MarkedEventBean<T> m) {
        if (m instanceof ConditionObjImp) {
            List<ArrayInf<T>> listAO = StoreUtils.versionsOf(m);
            List<EventMarker<T>> listMO = MarkerUtil.getAllV(m);
            List<Conditions[]> rulesO = ((ConditionObjImp<T>) m).$getConditions().allV();
            return checkPathAll(diff, composites, listAO, listMO, rulesO);
        }
        return checkPath(diff, composites, m.$glimpseArrayInf(), m.$getMarker(), Markers.defaultRvs);
    }

    /**
     * Unlike matchAllInputs, this needs every version to pass, and an empty list passes. The three
     * lists are read by the same index.
     */
    private static <T> boolean checkPathAll(int diff, TypedProperty<?>[] composites, List<ArrayInf<T>> listAO, List<EventMarker<T>> listMO, List<Conditions[]> listR) {
        int otherSize = listAO.size();
        for (int i = 0; i < otherSize; ++i) {
            ArrayInf<T> early = listAO.get(i);
            Conditions[] rulesE = listR.get(i);
            EventMarker<T> earlyM = listMO.get(i);
            if (checkPath(diff, composites, early, earlyM, rulesE) == false)
                return false;
        }
        return true;
    }

    /**
     * Starts the path check at depth 0 for a single array with its marker.
     */
    public static <T> boolean matchPath(TypedProperty<?>[] composites, ArrayInf<T> early, EventMarker<T> earlyM, Conditions[] rulesE) {
        return checkPath(0, composites, early, earlyM, rulesE);
    }

    public static <T> boolean matchPathMarked(TypedProperty<?>[] composites, MarkedEventBean<T> m) {
        return checkPathMarked(0, composites, m);
    }

    public static <T> boolean matchPathAll(TypedProperty<?>[] composites, List<ArrayInf<T>> listAO, List<EventMarker<T>> listMO,
            List<Conditions[]> listR) {
        return checkPathAll(0, composites, listAO, listMO, listR);
    }
}
