/*
 * Caches query result lists in sorted maps keyed by DistanceKey, with one map per property set,
 * and answers later queries from an entry whose marker and conditions cover the new query. A
 * lookup walks the tail of the map from a max key built from the query's unpacked marker and
 * answers from the first entry that passes every covering check. It then returns the cached list
 * whole, narrows it with a range search over the entry's ordering, or re-tests it with filters
 * built from the difference between the cached and new conditions. Two FilterStrategy instances
 * cut the window [start, end): the plain one stops at end, while the listener one keeps scanning
 * and reports through the listener. insert stores one list under a key per marker, delete removes
 * those keys, and update evicts entries covered by a changed condition or matching a changed bean.
 */
package com.eltabex.eva.cache.defo;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.WithArrayInf;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.bean.condition.ConditionObjImp;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerUtil;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.cache.QueriedResultCache;
import com.eltabex.eva.cache.SortedMapProvider;
import com.eltabex.eva.condition.IllegalConditionException;
import com.eltabex.eva.filter.FilterEventListener;
import com.eltabex.eva.impl.AbstractQueriedResultCache;
import com.eltabex.eva.impl.StoreUtils;
import com.eltabex.eva.impl.ArgBuffer;
import com.eltabex.eva.impl.ConditionDiffer;
import com.eltabex.eva.impl.ConditionMatcher;
import com.eltabex.eva.impl.MarkerConditionMatcher;
import com.eltabex.eva.impl.ConditionSearch;
import com.eltabex.eva.impl.ConditionSearch.MatchResult;
import com.eltabex.eva.impl.Conditions;
import com.eltabex.eva.impl.ComparatorDescriptor;
import com.eltabex.eva.impl.DistanceKey;
import com.eltabex.eva.impl.EmptyEventMarker;
import com.eltabex.eva.impl.Filter;
import com.eltabex.eva.impl.MarkedEventBean;
import com.eltabex.eva.impl.Markers;
import com.eltabex.eva.impl.ReadOnlyMarkerUtil;
import com.eltabex.eva.impl.MutableRange;
import com.eltabex.eva.impl.NoopFilterListener;
import com.eltabex.eva.impl.TypedProperty;
import com.eltabex.eva.impl.PropertyBean;
import com.eltabex.eva.impl.RangeList;
import com.eltabex.eva.impl.RangeSet;
import com.eltabex.eva.util.EqualityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

/**
 * A defo queried result cache.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class DefoQueriedResultCache extends AbstractQueriedResultCache implements
        QueriedResultCache {

    /**
     * Trims a cache hit to the requested window. start and end are 0-based positions among
     * qualifying items, with end exclusive. filter returns the updated qualified count, so that
     * count can be carried from one index range to the next.
     */
    interface FilterStrategy {

        <T> List<T> specialState(ConditionSearch.MatchResult sr, List<T> testeds, int start,
                int end, FilterEventListener<T> listener);

        <T> List<T> filterWithRange(List<T> testeds, RangeSet rangeSet, int start, int end,
                FilterEventListener<T> listener);

        <T> List<T> filterWithRange(Filter<ArrayInf>[] filters, ArrayInf<T> tester,
                List<T> testeds, RangeSet rangeSet, int start, int end,
                FilterEventListener<T> listener);

        /**
         * @return the size so far
         */
        <T> int filter(List<T> toReturn, int iPlus, int ftend, int qualified, int start, int end,
                FilterEventListener<T> listener, ArrayInf<T> tester, List<T> testeds,
                Filter<ArrayInf>[] filters);

    }

    /**
     * Collects only the qualifying items at positions start to end-1 and stops scanning as soon as
     * end items have qualified. It never calls the listener; the callers do that where needed.
     */
    private static final FilterStrategy plainStrategy = new FilterStrategy() {

        @Override
        public <T> List<T> specialState(ConditionSearch.MatchResult sr, List<T> testeds, int start,
                int end, FilterEventListener<T> listener) {
            // Only ALL_FALSE and ALL_TRUE are valid here. NORMAL, or any other result, reaching
            // this switch throws.
            switch (sr) {
                case ALL_FALSE: {
                    return Collections.emptyList();
                }
                case ALL_TRUE: {
                    final int len = testeds.size();
                    // Clamp so a short cached list yields fewer items instead of throwing. A
                    // `start` beyond the list size yields an empty window.
                    if (len < end) {
                        end = len;
                    }
                    // Worked example: with a list of size 5, start 7 and end 10, end becomes 5 and
                    // start becomes 5, so subList(5, 5) returns an empty list.
                    if (start > end) {
                        start = end;
                    }
                    // This is a view, not a copy. Changes to it reorder the list passed in.
                    return testeds.subList(start, end);
                }
                default:
                    throw new IllegalStateException("[dCeDe1001]");
            }
        }

        // Every index inside the ranges counts as qualifying without being re-tested, and len
        // counts positions across all ranges in order. Example: ranges [2,5) and [8,10) with start
        // 2 and end 4. Indexes 2 and 3 take positions 0 and 1 and are skipped. Index 4 (position
        // 2) and index 8 (position 3) are added, and the method returns once len reaches 4, giving
        // [t4, t8].
        @Override
        public <T> List<T> filterWithRange(final List<T> testeds, final RangeSet rangeSet,
                final int start, int end, FilterEventListener<T> listener) {
            // This only sets the initial capacity. The list still grows past 16 when the window is
            // larger.
            final int size = Math.min(end - start, 16);
            final List<T> toReturn = new ArrayList<>(size);
            final RangeList ranges = rangeSet.getRanges();
            int sz = ranges.size();
            int len = 0;
            for (int j = 0; j < sz; j++) {
                MutableRange range = ranges.get(j);
                final int rangeEnd = range.end();
                for (int ii = range.start(); ii < rangeEnd; ii++) {
                    if (len++ >= start) {
                        toReturn.add(testeds.get(ii));
                    }
                    if (len >= end) {
                        return toReturn;
                    }
                }
            }
            return toReturn;
        }

        // The running qualified count is passed into each range's filter call, so the window spans
        // range boundaries. The method returns early once the count reaches end.
        @Override
        public <T> List<T> filterWithRange(Filter<ArrayInf>[] filters, ArrayInf<T> tester,
                List<T> testeds, RangeSet rangeSet, int start, int end,
                FilterEventListener<T> listener) {
            int qualified = 0;
            final int size = Math.min(end - start, 16);
            final List<T> toReturn = new ArrayList<>(size);
            final RangeList ranges = rangeSet.getRanges();
            int sz = ranges.size();
            for (int j = 0; j < sz; j++) {
                MutableRange range = ranges.get(j);
                qualified = filter(toReturn, range.start(), range.end(), qualified, start, end,
                        listener, tester, testeds, filters);
                if (qualified >= end) {
                    return toReturn;
                }
            }
            return toReturn;
        }

        // An item qualifies only if every filter accepts it. Each cached item is cast to
        // WithArrayInf, so any other item type fails with a ClassCastException.
        @Override
        public <T> int filter(final List<T> toReturn, int iPlus, final int ftend, int qualified,
                final int start, final int end, FilterEventListener<T> listener,
                ArrayInf<T> tester, List<T> testeds, Filter<ArrayInf>[] filters) {
            NEXT_ITEM: for (int ii = iPlus; ii < ftend; ii++) {
                final T item = testeds.get(ii);
                final ArrayInf testee = ((WithArrayInf) item).$glimpseArrayInf();
                for (Filter<ArrayInf> filter : filters) {
                    if (!filter.filter(tester, testee)) {
                        // not qualified
                        continue NEXT_ITEM;
                    }
                }
                // The test uses the count before the increment, which makes it a 0-based position.
                // Example: with start 1 and end 3, the first qualifier (position 0) is skipped,
                // the next two are added, and the method returns 3.
                if (qualified++ >= start) {
                    toReturn.add(item);
                }
                if (qualified >= end) {
                    return qualified;
                }
            }
            return qualified;
        }
    };

    /**
     * Its range and filter methods ignore start and collect from position 0. They scan every
     * candidate instead of stopping at end, fire onRangeFound once when the count reaches end, and
     * fire onFilterCompleted with the total. Its callers only pass start 0.
     */
    private static final FilterStrategy listenerStrategy = new FilterStrategy() {

        @Override
        public <T> List<T> specialState(ConditionSearch.MatchResult sr, List<T> testeds, int start,
                int end, FilterEventListener<T> listener) {
            switch (sr) {
                case ALL_FALSE: {
                    final List<T> empty = Collections.emptyList();
                    listener.onFilterCompleted(0, empty);
                    return empty;
                }
                // It returns the whole list rather than a window, so the caller can receive more
                // than len items.
                case ALL_TRUE: {
                    final int len = testeds.size();
                    // When the list is shorter than end, onRangeFound is never fired and only
                    // onFilterCompleted reports the full list.
                    if (len < end) {
                        end = len;
                        listener.onFilterCompleted(len, testeds);
                        return testeds;
                    }
                    // Example: with size 10 and end 3, onRangeFound gets 3 and the first three
                    // items, then onFilterCompleted gets 10 and all ten items, and all ten are
                    // returned.
                    listener.onRangeFound(end, testeds.subList(0, end));
                    listener.onFilterCompleted(len, testeds);
                    return testeds;

                }
                default:
                    throw new IllegalStateException("[dCeDe1002]");
            }
        }

        @Override
        public <T> List<T> filterWithRange(final List<T> testeds, final RangeSet rangeSet,
                final int start, int end, FilterEventListener<T> listener) {
            // The capacity is based on end because collecting begins at position 0.
            final int size = Math.min(end, 16);
            final List<T> toReturn = new ArrayList<>(size);
            final RangeList ranges = rangeSet.getRanges();
            int sz = ranges.size();
            int len = 0;
            for (int j = 0; j < sz; j++) {
                MutableRange range = ranges.get(j);
                final int rangeEnd = range.end();
                for (int ii = range.start(); ii < rangeEnd; ii++) {
                    toReturn.add(testeds.get(ii));
                    len++;
                    // The == test fires only once. The list passed to onRangeFound is the same
                    // list that keeps growing afterwards.
                    if (len == end) {
                        listener.onRangeFound(end, toReturn);
                        // cont
                    }
                }
            }
            listener.onFilterCompleted(len, toReturn);
            return toReturn;
        }

        @Override
        public <T> List<T> filterWithRange(Filter<ArrayInf>[] filters, ArrayInf<T> tester,
                List<T> testeds, RangeSet rangeSet, int start, int end,
                FilterEventListener<T> listener) {
            int qualified = 0;
            final int size = Math.min(end, 16);
            final List<T> toReturn = new ArrayList<>(size);
            final RangeList ranges = rangeSet.getRanges();
            int sz = ranges.size();
            for (int j = 0; j < sz; j++) {
                MutableRange range = ranges.get(j);
                qualified = filter(toReturn, range.start(), range.end(), qualified, start, end,
                        listener, tester, testeds, filters);
                // continue ..., don't stop
            }
            // This is the total qualified count across all ranges, not capped at end.
            listener.onFilterCompleted(qualified, toReturn);
            return toReturn;
        }

        @Override
        public <T> int filter(final List<T> toReturn, int iPlus, final int ftend, int qualified,
                final int start, final int end, FilterEventListener<T> listener,
                ArrayInf<T> tester, List<T> testeds, Filter<ArrayInf>[] filters) {
            NEXT_ITEM: for (int ii = iPlus; ii < ftend; ii++) {
                final T item = testeds.get(ii);
                final ArrayInf testee = ((WithArrayInf) item).$glimpseArrayInf();
                for (Filter<ArrayInf> filter : filters) {

                    if (!filter.filter(tester, testee)) {
                        // not qualified
                        continue NEXT_ITEM;
                    }
                }
                // qualified if here
                toReturn.add(item);
                qualified++;
                // This fires exactly when the count reaches end. The total count is reported later
                // by the caller through onFilterCompleted.
                if (qualified == end) {
                    listener.onRangeFound(end, toReturn);
                    // continue ..., don't stop
                }
            }
            return qualified;
        }
    };

    /**
     * Marks maxMod as not yet computed. It is used when the condition has several versions, so the
     * highest count has to be found by scanning them on a hit.
     */
    private static final int UNSET = -1;

    /**
     * The range-search shortcut is tried only for cached lists with more than two items.
     */
    private static final int MULTI_ENTRY_MIN = 2;

    public DefoQueriedResultCache() {
        this(DefoCacheSpaceProvider.getProvider());
    }

    public DefoQueriedResultCache(SortedMapProvider<CachedKey, ?> sortedMapProvider) {
        super(sortedMapProvider);
    }

    /**
     * The condition may carry several versions. The arrays in infs, the markers in allV and the
     * Conditions[] in rvs_list line up by index. Only the first marker drives the key search. The
     * method returns null when no entry covers the condition.
     */
    private <T> List<T> selectFromConditionObj(final ConditionObj<T> condition_, final int start,
            final int len, final FilterEventListener<T> listener, final FilterStrategy strategy) {
        // A zero length returns before any lookup, so an empty list here does not mean there was a
        // hit.
        if (len == 0) {
            return Collections.emptyList();
        }
        final int end = start + len;

        final ConditionObjImp<T> condition = (ConditionObjImp<T>) condition_;

        final ArrayInf<T> tester = condition.$glimpseArrayInf();
        List infs = StoreUtils.versionsOf(tester);
        int size = infs.size();
        List allV = MarkerUtil.getAllV(condition);
        final EventMarker<T> queryMarker = (EventMarker) allV.get(0);
        // With a single version, its marker's modification count is the maximum. Otherwise the
        // value stays UNSET until a hit.
        int maxMod = size == 1 ? queryMarker.$modifications() : UNSET;
        final EventMarker<T> unpacked = MarkerUtil.unpack(queryMarker);
        final List<Conditions[]> rvs_list = condition.$getConditions().allV();
        final DistanceKey fromKey = DistanceKey.createMax(unpacked);
        final SortedMap<DistanceKey, List<T>> map = getEntriesMap(condition.$properties());
        // Only keys from createMax(unpacked) onward in the map's order are examined. A key is a
        // hit only after three checks in turn: its marker covers the unpacked marker, its
        // condition covers the query's markers, and its conditions cover the query's conditions.
        NEXT_KEY: for (Map.Entry<DistanceKey, List<T>> entry : map.tailMap(fromKey).entrySet()) {
            DistanceKey key = entry.getKey();
            if (key.getMarker().$cover(unpacked)) {

                ConditionObjImp o = (ConditionObjImp) key.condition();
                if (MarkerConditionMatcher.covers(o, condition)) {
                    if (ConditionMatcher.conditionsCover(o, condition, false)) {

                        // HIT!
                        List<T> toReturn = null;
                        // cd is the ordering the cached list was stored with. It drives the range
                        // search, and the finally block compares it with the query's own ordering.
                        final ComparatorDescriptor cd = o.$orderBy();
                        // Every return from a hit, including the early shortcut returns, passes
                        // through the finally block that settles the ordering.
                        try {
                            List<T> testeds = entry.getValue();
                            // a query with its own ordering works on a copy, so the sort below
                            // leaves the cached list in its stored order
                            final ComparatorDescriptor ownOrder = condition.$orderBy();
                            if (ownOrder != null && !EqualityUtil.eq(cd, ownOrder)) {
                                testeds = new ArrayList<>(testeds);
                            }
                            // pre-check modification
                            if (maxMod == UNSET) {
                                for (int ii = 0; ii < size; ii++) {
                                    final int m = ((EventMarker) allV.get(ii)).$modifications();
                                    // find the highest modification count
                                    if (maxMod < m) {
                                        maxMod = m;
                                    }
                                }

                            }
                            // A non-zero count means the cached list may hold items the query
                            // rejects, so it has to be narrowed. Zero returns it whole.
                            if (maxMod != 0) {

                                int quinc = 0;
                                int iPlus = 0;
                                final int testedSize = testeds.size();

                                // The shortcut needs an ordering because the range search runs
                                // over the ordering's property paths.
                                if (testedSize > MULTI_ENTRY_MIN && cd != null) {
                                    // short circuit narrow down the candidates
                                    final TypedProperty[][] ppaths = cd.getPropertyPaths();

                                    RangeSet rangeSet = null;

                                    sss: {
                                        // With one version, matchPath checks the ordering's first
                                        // property path against that version. On failure the code
                                        // leaves block sss and falls back to testing every item.
                                        if (size == 1) {
                                            // here, next : tester, unpacked, rvs, ppaths
                                            ArrayInf<T> bt = (ArrayInf<T>) infs.get(0);
                                            final Conditions[] rvs = rvs_list.get(0);
                                            final TypedProperty[] q0ppath = ppaths[0];
                                            if (!ConditionSearch.matchPath(q0ppath, bt, unpacked,
                                                    rvs)) {
                                                // null path
                                                break sss;
                                            }
                                            rangeSet = new RangeSet();
                                            // matchFromStart fills rangeSet with index ranges of
                                            // testeds, which later serve as the candidate items.
                                            final MatchResult sr = ConditionSearch.matchFromStart(0,
                                                    rangeSet, cd, testeds, iPlus, testedSize, bt,
                                                    rvs);
                                            if (sr == MatchResult.ALL_FALSE) {
                                                return toReturn = strategy.specialState(sr, testeds,
                                                        start, end, listener);
                                            }
                                            // With exactly one modification, the range search
                                            // alone decides the answer: ALL_TRUE gives the plain
                                            // window and any other result gives the ranges with no
                                            // further filtering. Larger counts fall through to the
                                            // checks after the if/else.
                                            if (maxMod == 1) {
                                                if (sr == MatchResult.ALL_TRUE) {
                                                    return toReturn = strategy.specialState(sr,
                                                            testeds, start, end, listener);
                                                }
                                                return toReturn = strategy.filterWithRange(testeds,
                                                        rangeSet, start, end, listener);
                                            }
                                        } else {
                                            // all need to contain
                                            for (int j = 0; j < size;) {
                                                // Every version's array must pass matchPath on the
                                                // first path before any range search runs. A single
                                                // failure abandons the shortcut for all versions.
                                                if (!ConditionSearch.matchPath(ppaths[0],
                                                        (ArrayInf) infs.get(j),
                                                        (EventMarker) allV.get(j),
                                                        rvs_list.get(j))) {
                                                    // one array not even covered,
                                                    // give up the shortcut
                                                    break sss;
                                                }
                                                j++;
                                            }

                                            // shape locked
                                            rangeSet = new RangeSet();
                                            boolean allmatch = false;
                                            boolean anymatch = false;
                                            for (int j = 0; j < size; j++) {

                                                final ArrayInf<T> bt = (ArrayInf<T>) infs.get(j);
                                                final Conditions[] rvs = rvs_list.get(j);
                                                final MatchResult sr = ConditionSearch
                                                        .matchFromStart(0, rangeSet, cd, testeds,
                                                                iPlus, testedSize, bt, rvs);
                                                if (sr == MatchResult.ALL_FALSE) {
                                                    continue;
                                                }
                                                if (sr == MatchResult.ALL_TRUE) {
                                                    allmatch = true;
                                                    break;
                                                }
                                                if (sr == MatchResult.NORMAL) {
                                                    anymatch = true;
                                                }
                                            }
                                            // No version matched anything, so the result is empty.
                                            if (!allmatch && !anymatch) {
                                                return toReturn = strategy.specialState(
                                                        MatchResult.ALL_FALSE, testeds, start, end,
                                                        listener);
                                            }
                                            // With one modification the combined result decides
                                            // the answer, as in the single-version case.
                                            if (maxMod == 1) {
                                                if (allmatch) {
                                                    return toReturn = strategy.specialState(
                                                            MatchResult.ALL_TRUE, testeds, start,
                                                            end, listener);
                                                }
                                                return toReturn = strategy.filterWithRange(testeds,
                                                        rangeSet, start, end, listener);
                                            }
                                        }
                                        // next : rangeSet, quinc, iPlus, cd (fall through)
                                        if (rangeSet.lastEnd() == 0) {
                                            // Reached only with maxMod above 1. A rangeSet whose
                                            // lastEnd() is 0 is treated as having no candidates,
                                            // so the result is empty.
                                            return toReturn = strategy.specialState(
                                                    MatchResult.ALL_FALSE, testeds, start, end,
                                                    listener);
                                        }
                                        // all contained, but modified, we need to make sure all
                                        // matched...
                                        Filter[] fa = ConditionDiffer.collectCondPair(
                                                new ArgBuffer(), o, condition);
                                        // collectCondPair builds filters for the differences
                                        // between the cached condition o and the query. With none,
                                        // the whole cached list is treated as matching and the
                                        // plain window is returned, not only the ranges.
                                        if (fa.length == 0) {
                                            return toReturn = strategy.specialState(
                                                    MatchResult.ALL_TRUE, testeds, start, end,
                                                    listener);
                                        }
                                        // Otherwise only the items inside the ranges are tested
                                        // against the filters.
                                        return toReturn = strategy.filterWithRange(fa, tester,
                                                testeds, rangeSet, start, end, listener);
                                    }
                                    // the shortcut is broken
                                }
                                // Fallback used when the list is small, there is no ordering, or
                                // matchPath failed. The filters are applied to every item from
                                // index 0.
                                final Filter[] filters = ConditionDiffer.collectCondPair(
                                        new ArgBuffer(), o, condition);
                                // The whole cached list is returned regardless of start and end.
                                // The listener is called directly here, not through the strategy;
                                // for plain calls it is the no-op listener.
                                if (filters.length == 0) {
                                    // this is normal condition matching... exhaust all objects
                                    // anyway
                                    toReturn = testeds;
                                    listener.onFilterCompleted(toReturn.size(), toReturn);
                                    return toReturn;
                                }
                                // strategy.filter never calls onFilterCompleted itself, so it is
                                // called here with the final count.
                                toReturn = new ArrayList<>(Math.min(end - start, 16));
                                quinc = strategy.filter(toReturn, iPlus, testedSize, quinc, start,
                                        end, listener, tester, testeds, filters);
                                listener.onFilterCompleted(quinc, toReturn);
                                return toReturn;
                            }
                            // there were NO modification
                            return toReturn = testeds;
                        } finally {
                            // apply the query's own ordering, or adopt the cached one
                            final ComparatorDescriptor qcd = condition.$orderBy();
                            // If the query has its own ordering that differs from the cached one,
                            // the result is re-sorted in place. In that case `testeds` is a copy,
                            // so the cached list keeps its order. Otherwise the query adopts the
                            // cached ordering.
                            if (qcd != null && !EqualityUtil.eq(cd, qcd)) {
                                Collections.sort(toReturn, qcd);
                            } else {
                                condition.orderBy(cd);
                            }
                        }
                    }
                }
                // no match
                continue NEXT_KEY;
            }
        }
        // no match
        return null;

    }

    /**
     * Asks for a window of one item. It returns null both on a miss and on a hit that yields no
     * items.
     */
    @Override
    public <T> T selectOne(ConditionObj<T> condition) {
        final List<T> list = selectFromConditionObj(condition, 0, 1,
                NoopFilterListener.<T> instance(), plainStrategy);
        return list == null || list.size() == 0 ? null : list.get(0);
    }

    @Override
    public <T> List<T> select(ConditionObj<T> condition, int start, int len) {
        return selectFromConditionObj(condition, start, len, NoopFilterListener.<T> instance(),
                plainStrategy);
    }

    /**
     * start is fixed at 0 and the listener strategy is used, so the returned list can hold more
     * than len items.
     */
    @Override
    public <T> List<T> select(ConditionObj<T> condition, int len, FilterEventListener<T> listener) {
        return selectFromConditionObj(condition, 0, len, listener, listenerStrategy);
    }

    /**
     * Runs the same lookup for a marked bean, which has a single version. It matches with
     * Markers.defaultRvs and the bean's array contents instead of another condition's conditions.
     * There is no copy and no ordering step here. It returns null when no entry matches.
     */
    private <T> List<T> selectFromQuery(final MarkedEventBean<T> query, final int start,
            final int len, final FilterEventListener<T> listener, final FilterStrategy strategy) {
        if (len == 0) {
            return Collections.emptyList();
        }
        final int end = start + len;
        final List<T> toReturn;

        final ArrayInf<T> tester = query.$glimpseArrayInf();

        final EventMarker<T> queryMarker = (EventMarker) query.$getMarker();
        final Conditions[] rvs = Markers.defaultRvs;
        final int maxMod = queryMarker.$modifications();
        final EventMarker<T> unpacked = MarkerUtil.unpack(queryMarker);
        final DistanceKey fromKey = DistanceKey.createMax(unpacked);
        final SortedMap<DistanceKey, List<T>> map = getEntriesMap(query.$properties());
        NEXT_KEY: for (Map.Entry<DistanceKey, List<T>> entry : map.tailMap(fromKey).entrySet()) {
            DistanceKey key = entry.getKey();
            if (key.getMarker().$cover(unpacked)) {
                ConditionObjImp o = (ConditionObjImp) key.condition();
                // A negative index from indexOfMatchingCondition means no condition of o matches
                // the bean's values.
                if (MarkerConditionMatcher.matches(o, tester, unpacked)) {
                    if (ConditionMatcher.indexOfMatchingCondition(false, o, tester, unpacked, rvs,
                            false) >= 0) {

                        // HIT!
                        List<T> testeds = entry.getValue();
                        final ComparatorDescriptor cd = o.$orderBy();
                        int quinc = 0;
                        int iPlus = 0;
                        // With no modifications, the whole cached list is returned, ignoring start
                        // and len and without any listener call.
                        if (maxMod == 0) {
                            // nothing changed!!!
                            return testeds;
                        }
                        final int testedSize = testeds.size();
                        if (testedSize > MULTI_ENTRY_MIN && cd != null) {
                            // short circuit narrow down the candidates
                            final TypedProperty[][] ppaths = cd.getPropertyPaths();
                            final TypedProperty[] q0ppath = ppaths[0];
                            RangeSet rangeSet = null;
                            if (ConditionSearch.matchPath(q0ppath, tester, unpacked, rvs)) {
                                rangeSet = new RangeSet();
                                MatchResult sr = ConditionSearch.matchFromStart(0, rangeSet, cd,
                                        testeds, iPlus, testedSize, tester, rvs);
                                if (sr == MatchResult.ALL_FALSE) {
                                    return strategy.specialState(sr, testeds, start, end, listener);
                                }
                                if (maxMod == 1) {
                                    if (sr == MatchResult.ALL_TRUE) {
                                        return strategy.specialState(sr, testeds, start, end,
                                                listener);
                                    }
                                    return strategy.filterWithRange(testeds, rangeSet, start, end,
                                            listener);
                                }
                                // next : rangeSet, quinc, iPlus, cd (fall through)
                                if (rangeSet.lastEnd() == 0) {
                                    return strategy.specialState(MatchResult.ALL_FALSE, testeds,
                                            start, end, listener);
                                }
                                // all contained, but modified, we need to make sure all
                                // matched...
                                Filter[] fa = ConditionDiffer.collectCondMarked(new ArgBuffer(), o,
                                        tester, unpacked, Markers.defaultRvs);
                                // collectCondMarked builds filters from the difference between o
                                // and the bean's values. With none, every item counts as matching.
                                if (fa.length == 0) {
                                    return strategy.specialState(MatchResult.ALL_TRUE, testeds,
                                            start, end, listener);
                                }
                                return strategy.filterWithRange(fa, tester, testeds, rangeSet,
                                        start, end, listener);

                            }
                            // the shortcut is broken
                        }
                        // Fallback when the shortcut is not taken. Every item is tested, starting
                        // at index 0.
                        final Filter[] filters = ConditionDiffer.collectCondMarked(new ArgBuffer(), o,
                                tester, unpacked, Markers.defaultRvs);
                        if (filters.length == 0) {
                            // this is normal condition matching... exhaust all objects anyway
                            toReturn = testeds;
                            listener.onFilterCompleted(toReturn.size(), toReturn);
                            return toReturn;
                        }
                        toReturn = new ArrayList<>(Math.min(end - start, 16));
                        quinc = strategy.filter(toReturn, iPlus, testedSize, quinc, start, end,
                                listener, tester, testeds, filters);
                        listener.onFilterCompleted(quinc, toReturn);
                        return toReturn;
                    }
                }
                // no match
                continue NEXT_KEY;
            }
        }
        // no match
        return null;
    }

    @Override
    public <T> T selectOne(T query) {
        // Only MarkedEventBean queries can hit. Any other query gets null.
        if (!(query instanceof MarkedEventBean)) {
            return null;
        }
        final List<T> list = selectFromQuery((MarkedEventBean<T>) query, 0, 1,
                NoopFilterListener.<T> instance(), plainStrategy);
        return list == null || list.size() == 0 ? null : list.get(0);
    }

    @Override
    public <T> List<T> select(T query, int start, int len) {
        // A query that is not a bean gets an empty list, while a bean that finds no entry gets
        // null.
        if (!(query instanceof MarkedEventBean)) {
            return Collections.emptyList();
        }
        return selectFromQuery((MarkedEventBean<T>) query, start, len,
                NoopFilterListener.<T> instance(), plainStrategy);
    }

    @Override
    public <T> List<T> select(T query, int len, FilterEventListener<T> listener) {
        if (!(query instanceof MarkedEventBean)) {
            return Collections.emptyList();
        }
        return selectFromQuery((MarkedEventBean<T>) query, 0, len, listener, listenerStrategy);
    }

    /**
     * The same list reference is stored under one key per version marker, and the index i keeps
     * those keys apart. Changing that list later affects every one of these entries. toFiMarker is
     * called on the condition before its markers are read to build the keys.
     */
    @Override
    public <T> void insert(ConditionObj<T> condition_, List<T> testeds) {
        final ConditionObjImp<T> condition = (ConditionObjImp<T>) condition_;
        ReadOnlyMarkerUtil.toFiMarker(condition);
        final SortedMap<DistanceKey, List<T>> propEntries = getEntriesMap(condition.$properties());
        final List allV = MarkerUtil.getAllV(condition);
        final int size = allV.size();
        for (int i = 0; i < size; i++) {
            propEntries.put(
                    DistanceKey.create(((EventMarker<T>) allV.get(i)), i, condition),
                    testeds);
        }

    }

    /**
     * Rebuilds the keys the same way insert does and removes each one. It returns the list from
     * the last key that held one, or null if none did.
     */
    @Override
    public <T> List<T> delete(ConditionObj<T> condition_) {
        List<T> toReturn = null;
        final ConditionObjImp<T> condition = (ConditionObjImp<T>) condition_;
        final SortedMap<DistanceKey, List<T>> propEntries = getEntriesMap(condition.$properties());
        final List allV = MarkerUtil.getAllV(condition);
        final int size = allV.size();
        for (int i = 0; i < size; i++) {
            final List<T> res = propEntries.remove(DistanceKey.create(
                    ((EventMarker<T>) allV.get(i)), i, condition));
            if (res != null) {
                toReturn = res;
            }
        }
        return toReturn;
    }

    /**
     * For each version marker, scans the tail from createMax(marker) and removes every entry that
     * passes the same three covering checks as a lookup. Unlike a lookup, it keeps scanning after
     * a match. Removing through the tail-map iterator also removes the entry from propEntries.
     */
    private <T> void removeMatchingEntries(ConditionObjImp<T> condition) {
        final SortedMap<DistanceKey, List<T>> propEntries = getEntriesMap(condition.$properties());
        final List allV = MarkerUtil.getAllV(condition);
        final int size = allV.size();
        for (int i = 0; i < size; i++) {
            final EventMarker<T> marker = (EventMarker<T>) allV.get(i);
            Map<DistanceKey, List<T>> descendingMap = propEntries.tailMap(DistanceKey
                    .createMax(marker));
            Iterator<Map.Entry<DistanceKey, List<T>>> iterator = descendingMap.entrySet().iterator();
            NEXT_ENTRY: while (iterator.hasNext()) {
                final Map.Entry<DistanceKey, List<T>> e = iterator.next();
                final DistanceKey dTK = e.getKey();
                if (dTK.getMarker().$cover(marker)) {
                    ConditionObjImp o = (ConditionObjImp) dTK.condition();
                    if (MarkerConditionMatcher.covers(o, condition)) {
                        if (ConditionMatcher.conditionsCover(o, condition, false)) {
                            iterator.remove();
                            continue NEXT_ENTRY;
                        }
                    }
                }
            }
        }
    }

    /**
     * Scans every entry rather than a tail and removes those whose condition matches the given
     * array under the given marker. cont is passed through to ConditionMatcher.matches.
     */
    private <T> void removeMatchingInEntries(final SortedMap<DistanceKey, List<T>> propEntries,
            final EventMarker<T> marker, final ArrayInf<T> testedInf, int size, boolean cont) {

        Iterator<Map.Entry<DistanceKey, List<T>>> iterator;
        iterator = propEntries.entrySet().iterator();
        NEXT_ENTRY: while (iterator.hasNext()) {
            final Map.Entry<DistanceKey, List<T>> e = iterator.next();

            final DistanceKey dTK = e.getKey();

            if (ConditionMatcher.matches(((ConditionObjImp<T>) dTK.condition()), testedInf, marker,
                    cont)) {
                iterator.remove();
                continue NEXT_ENTRY;
            }
        }

    }

    /**
     * Evicts entries affected by a changed bean. Entries matching its original content are removed
     * first, and only when that array is a different object from the current one. Entries matching
     * the current content are removed next. Both passes use EmptyEventMarker.of(properties)
     * instead of the bean's own marker.
     */
    private <T> void removeStaleEntries(final PropertyBean<T> properties) {
        final EventMarker<T> marker = MarkerUtil.getUnpackedMarker(properties);
        final ArrayInf<T> testedInf = properties.$glimpseArrayInf();
        final int size = testedInf.size();
        final SortedMap<DistanceKey, List<T>> propEntries = getEntriesMap(properties.$properties());
        final ArrayInf originalInf = marker.$originalContent();

        final EmptyEventMarker<T> emptyMarker = EmptyEventMarker.of(properties);
        if (originalInf != null && originalInf != testedInf) {
            removeMatchingInEntries(propEntries, emptyMarker, originalInf, size, true);
        }
        removeMatchingInEntries(propEntries, emptyMarker, testedInf, size, false);
    }

    /**
     * Drops every cached entry covered by the changed condition.
     */
    @Override
    public <T> void update(ConditionObj<T> condition) {
        removeMatchingEntries((ConditionObjImp) condition);
    }

    @Override
    public <T> void update(T data) {
        // ConditionObjImp is checked first, so an object that is also a PropertyBean takes the
        // condition path. Any other type throws IllegalConditionException.
        if (data instanceof ConditionObjImp) {
            removeMatchingEntries((ConditionObjImp) data);
        } else {
            if (data instanceof PropertyBean) {
                removeStaleEntries((PropertyBean) data);
            } else {
                throw new IllegalConditionException("[dCeDe1003]");
            }
        }
    }

}
