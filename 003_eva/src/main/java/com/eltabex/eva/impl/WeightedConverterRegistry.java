/*
 * Stores one-way converters and answers path queries over them: which chains of converters turn an
 * input condition into an output condition, all chains ending at an output, all chains starting at
 * an input, and the single best chain. Registration fills a HashSet of ConverterEntry objects and
 * clears entryArray, and every query reads entries(), which rebuilds that array once after any
 * change. The searches are depth-first over a ConverterStack that each step pushes before
 * descending and pops after, with matchesIn, matchesOut and chainsTo deciding which converters may
 * join. Results are sorted by ConverterChainComparators, or reduced to one chain by shorterPath.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.odm.AbstractConverterManager;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConditionUtil;
import com.eltabex.eva.odm.ConverterUtil;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.ConverterStack;
import com.eltabex.eva.odm.weighted.OneWayWeightedConverter;
import com.eltabex.eva.odm.weighted.WeightedConverter;
import com.eltabex.eva.odm.weighted.WeightedConverterManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Subclasses such as AccessAwareConverterManager add to converterEntries directly; any override of
 * register has to reset entryArray as well, or queries keep reading the old array.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class WeightedConverterRegistry extends AbstractConverterManager implements WeightedConverterManager {

    /**
     * Iteration order of this HashSet decides the order in which every search tries converters,
     * and because Collections.sort is stable it also decides the order of equally ranked paths in
     * the results.
     */
    protected final Set<ConverterEntry> converterEntries;
    /**
     * Lazily built array of the registered entries, reset on registration.
     */
    protected ConverterEntry[] entryArray;
    /**
     * Passed as privatePath by the overloads that take none, so the private-path loop in
     * getConverter runs zero times; it is the immutable Collections.EMPTY_LIST.
     */
    private static final List<ConverterChain> emptyPath = Collections.EMPTY_LIST;
    /**
     * Shared stack for checks of single converters outside a path search.
     */
    private static final ConverterStack scratchStack = new ConverterStack();

    /**
     * Starts with no entries; entryArray stays null until the first query builds it.
     */
    public WeightedConverterRegistry() {
        converterEntries = new HashSet();
    }

    /**
     * Checks, in order, that the converter's input side is assignable from in, that the
     * converter's own validateIn accepts in given the converters already on converterStack, and
     * that isAnnotationPresent holds between the converter's input condition and in. The
     * assignability test runs first, so validateIn is only reached for candidates that pass it.
     */
    protected static boolean matchesIn(Condition<?> in, OneWayWeightedConverter<?, ?> converter, ConverterStack converterStack) {
        if (!isAssignableFrom_in(converter, in)) {
            return false;
        }

        if (converter.validateIn(converterStack, in)
                && isAnnotationPresent(converter.getInCondition(), in)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Mirror of matchesIn on the output side: assignability of the converter's output to out
     * first, then validateOut with the current stack, then the annotation check against the output
     * condition.
     */
    protected static boolean matchesOut(OneWayWeightedConverter<?, ?> converter, Condition<?> out, ConverterStack converterStack) {
        if (!isAssignableFrom_out(out, converter)) {
            return false;
        }
        if (converter.validateOut(converterStack, out)
                && isAnnotationPresent(converter.getOutCondition(), out)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A may feed B only when B accepts A's output condition as its input and A's output matches
     * B's input condition from the output side; both tests must pass. The stack is handed on so
     * each converter's validation sees the path built so far.
     */
    protected static boolean chainsTo(OneWayWeightedConverter<?, ?> converterA, OneWayWeightedConverter<?, ?> converterB, ConverterStack converterStack) {
        // test if A_Out == B_In && vice versa
        boolean outIn = matchesIn(converterA.getOutCondition(), converterB, converterStack);
        boolean inOut = matchesOut(converterA, converterB.getInCondition(), converterStack);

        return outIn && inOut;
    }

    /**
     * Searches call this at every recursive step, so the array is copied from the set once per
     * registration change rather than on each call.
     */
    protected ConverterEntry[] entries() {
        if (entryArray == null) {
            entryArray = new ConverterEntry[converterEntries.size()];
            converterEntries.toArray(entryArray);
        }
        return entryArray;
    }

    /**
     * Chooses directions by access: null or BOTH_PUBLIC adds the converter and its
     * ReversedWeightedConverter, BA_PRIVATE adds only the converter, and any other access value
     * adds only the reversed converter. For example, a converter whose access is null adds two
     * entries, so size() grows by two unless equal entries were already present.
     */
    @Override
    public void register(WeightedConverter weightedConverter) {
        ConverterAtoB.Access access = ConverterUtil.getAccess(weightedConverter);

        if (access == null || access == ConverterAtoB.Access.BOTH_PUBLIC) {
            converterEntries.add(new ConverterEntry(weightedConverter));
            converterEntries.add(new ConverterEntry(new ReversedWeightedConverter<>(weightedConverter)));
        } else {
            if (access == ConverterAtoB.Access.BA_PRIVATE) {
                //BA is private, register only the converter itself
                converterEntries.add(new ConverterEntry(weightedConverter));
            } else {
                converterEntries.add(new ConverterEntry(new ReversedWeightedConverter<>(weightedConverter)));
            }
        }
        entryArray = null; //clear lazy collection
    }

    /**
     * Two-way converters are routed to the overload above so the access rules apply; plain one-way
     * converters become a single entry. Null is rejected before the set is touched.
     */
    @Override
    public void register(OneWayWeightedConverter wc) {
        if (wc == null) {
            throw new IllegalArgumentException("[wUlWp1001]parameter null");
        }

        if (wc instanceof WeightedConverter) {
            register((WeightedConverter) wc);
        } else {
            converterEntries.add(new ConverterEntry(wc));
        }
        entryArray = null; //clear lazy collection
    }

    /**
     * Counts entries rather than register calls, so one two-way converter can count twice.
     */
    @Override
    public int size() {
        return converterEntries.size();
    }

    /**
     * Extends a path backwards from right toward orgIn, so the stack holds the chain from the
     * output end. Candidates for which isAssignableFrom_out(orgOut, ...) holds are skipped; those
     * are the converters the caller already used as path starts, and skipping them keeps a path
     * from passing through the target output again.
     */
    private void searchPaths(Condition<?> orgOut, Condition<?> orgIn, OneWayWeightedConverter<?, ?> right, ConverterStack cs, List<ConverterChain> converters) {
        ConverterEntry[] converterArray = entries();
        OneWayWeightedConverter converterA;
        Object[] stack;

        outer: for (ConverterEntry entry : converterArray) {
            converterA = (OneWayWeightedConverter) entry.converter; //parts of the stack can not be part of a search path

            if (!isAssignableFrom_out(orgOut, converterA) && chainsTo(converterA, right, cs)) {
                // A candidate is rejected when any converter already on the stack has the same
                // input condition or the same output condition. Example: with X→Y on the stack, a
                // candidate W→Y shares output Y and is skipped. This keeps each path free of
                // repeated conditions, so recursion depth cannot exceed the number of distinct
                // input conditions among the entries.
                stack = cs.glimpseArray();
                for (int i = cs.size() - 1; i >= 0; i--) {
                    @SuppressWarnings("unchecked")
                    OneWayWeightedConverter<?, ?> conv = (OneWayWeightedConverter) stack[i];
                    if ((conv.getInCondition().equals(converterA.getInCondition()))
                            || (converterA.getOutCondition().equals(conv.getOutCondition()))) {
                        continue outer;
                    }
                }
                // The candidate is pushed before matchesIn so its validation and getPath see it; a
                // complete path is recorded and not extended further, otherwise the search
                // recurses. The pop restores the stack for the next candidate in the outer loop.
                cs.push(converterA);
                if (matchesIn(orgIn, converterA, cs)) {
                    converters.add(cs.getPath());
                } else {
                    searchPaths(orgOut, orgIn, converterA, cs, converters);
                }
                cs.pop();
            }
        }
    }

    @Override
    public List<ConverterChain> getConverter(Class in, Class out) {
        return getConverter(ConditionUtil.getCondition(in), ConditionUtil.getCondition(out), emptyPath); //<= delegate
    }

    @Override
    public List<ConverterChain> getConverter(Condition in, Condition out) {
        return getConverter(in, out, emptyPath); //<= delegate
    }

    @Override
    public List<ConverterChain> getConverter(Class in, Class out, List<ConverterChain> privatePath) {
        return getConverter(ConditionUtil.getCondition(in), ConditionUtil.getCondition(out), privatePath); //<= delegate
    }

    /**
     * privatePath must not be null here, since its size is read; the overloads without one pass
     * emptyPath instead.
     */
    @Override
    public List<ConverterChain> getConverter(Condition in, Condition out, List<ConverterChain> privatePath) {
        List<ConverterChain> converters;
        List<OneWayWeightedConverter> openConverters = new ArrayList();
        OneWayWeightedConverter converter;
        ConverterEntry[] converterArray = entries();
        ConverterEntry entry;
        int i, size;

        // First collects every converter that can produce out; these are the possible last steps
        // of any direct path.
        size = converterArray.length;
        for (i = 0; i < size; i++) {
            entry = converterArray[i];
            converter = (OneWayWeightedConverter) entry.converter;
            if (matchesOut(converter, out, scratchStack)) {
                openConverters.add(converter);
            }
        }
        // Sorting by CC fixes the order in which last steps are searched; the final list is sorted
        // again, so this order shows only among paths the final comparator ranks equal.
        Collections.sort(openConverters, CC);
        size = openConverters.size();

        converters = new ArrayList();
        // One stack serves all start converters and the whole recursion; each push is matched by a
        // pop, so it is empty again after the loop.
        ConverterStack cs = new ConverterStack();

        for (i = 0; i < size; i++) {
            converter = openConverters.get(i);
            cs.push(converter);

            // A converter that both accepts in and produces out forms a one-step path; otherwise
            // searchPaths supplies earlier steps. This check uses scratchStack, so validation here
            // does not see cs.
            if (matchesIn(in, converter, scratchStack)) {
                converters.add(cs.getPath());
            } else {
                searchPaths(out, in, converter, cs, converters);
            }
            cs.pop();
        }

        // add the reversed private paths, bridged to out and from in where needed
        for (int k = 0; k < privatePath.size(); k++) {
            ConverterChain pathRev = privatePath.get(k);

            // Empty or non-chainable private paths are ignored. Each remaining one is reversed
            // before use and dropped if the direct search already produced an equal chain, judged
            // by ConverterChain equality.
            if (pathRev.size() == 0 || !pathRev.isChainable()) {
                continue;
            }

            pathRev = pathRev.reverse();
            if (converters.contains(pathRev)) {
                continue;
            }

            // Starts as the immutable empty list, so additions go through CollectionsEx.tryAdd and
            // its returned list is kept each time.
            List<ConverterChain> paths = Collections.EMPTY_LIST;
            // The end test uses equals, so a reversed path whose last output is only assignable to
            // out still goes through the bridging step. Each converter gets a fresh stack, and the
            // bridging converter is pushed before the reversed path, in the same output-end-first
            // order as the main search.
            if (!pathRev.getLast().getOutCondition().equals(out)) {
//                find the ones that push beyond the private section
                for (i = 0; i < converterArray.length; i++) {
                    converter = (OneWayWeightedConverter) converterArray[i].converter;

                    ConverterStack cs2 = new ConverterStack();
                    cs2.push(converter);

                    boolean outEq = matchesOut(converter, out, scratchStack);
                    boolean chainsTo = chainsTo(pathRev.getLast(), converter, cs2);
                    if (outEq && chainsTo) {
                        cs2.push(pathRev);
                        paths = CollectionsEx.tryAdd(paths, cs2.getPath());
                    }
                }
            } else {
                paths = CollectionsEx.tryAdd(paths, pathRev);
            }
            if (paths.size() == 0) {
                // there were no paths to the private area
                continue;
            }

            // When the reversed path does not start at in, each bridged candidate is copied into a
            // new stack and every converter that accepts in and feeds the path's first converter
            // is pushed on top, one result per pair. Example: two candidate chains and three
            // suitable front converters add six paths.
            if (!pathRev.getFirst().getInCondition().equals(in)) {
                //find all cases in which the beginning can be supplied
                for (ConverterChain cp : paths) {
                    for (i = 0; i < converterArray.length; i++) {
                        converter = (OneWayWeightedConverter) converterArray[i].converter;

                        ConverterStack cs2 = new ConverterStack(cp);

                        if (matchesIn(in, converter, cs2) && chainsTo(converter, pathRev.getFirst(), cs2)) {
                            cs2.push(converter);
                            converters.add(cs2.getPath());
                        }
                    }
                }
            } else {
                // Candidates that already start at in are added unchanged.
                for (ConverterChain cp : paths) {
                    converters.add(cp);
                }
            }
        }
        // Direct and private-derived paths are ranked together by forwardOrder.
        Collections.sort(converters, ConverterChainComparators.forwardOrder);
        return converters;
    }

    /**
     * Works like searchPaths but with no input target: each accepted extension is recorded as a
     * path before recursing, so chains of every length ending at orgOut are collected. The
     * rejection test compares four pairs of conditions between the candidate and each stacked
     * converter instead of two.
     */
    private void searchPathsTo(Condition<?> orgOut, OneWayWeightedConverter<?, ?> right, ConverterStack cs, List<ConverterChain> converters) {
        ConverterEntry[] converterArray = entries();
        OneWayWeightedConverter converterA;
        Object[] stack;

        outer: for (ConverterEntry entry : converterArray) {
            converterA = (OneWayWeightedConverter) entry.converter;

            if (!isAssignableFrom_out(orgOut, converterA) && chainsTo(converterA, right, cs)) {
                stack = cs.glimpseArray();
                for (int i = cs.size() - 1; i >= 0; i--) {
                    @SuppressWarnings("unchecked")
                    OneWayWeightedConverter<?, ?> conv = (OneWayWeightedConverter) stack[i];
                    if (conv.getOutCondition().equals(converterA.getInCondition())
                            || converterA.getOutCondition().equals(conv.getInCondition())
                            || conv.getInCondition().equals(converterA.getInCondition())
                            || converterA.getOutCondition().equals(conv.getOutCondition())) {
                        continue outer;
                    }
                }
                cs.push(converterA);
                converters.add(cs.getPath());
                searchPathsTo(orgOut, converterA, cs, converters);

                cs.pop();
            }
        }
    }

    @Override
    public List<ConverterChain> getConverterTo(Class out) {
        return getConverterTo(ConditionUtil.getCondition(out));
    }

    /**
     * Every converter that can produce out starts a path; each start is recorded alone and then
     * extended backwards by searchPathsTo. No input condition is involved, so the results have
     * varied inputs.
     */
    @Override
    public List<ConverterChain> getConverterTo(Condition out) {
        List<ConverterChain> converters;
        List<OneWayWeightedConverter> openConverters = new ArrayList();
        OneWayWeightedConverter converter;
        ConverterEntry[] converterArray = entries();
        ConverterEntry entry;
        int i, size;

        for (ConverterEntry converterEntry : converterArray) {
            entry = converterEntry;
            converter = (OneWayWeightedConverter) entry.converter;
            if (matchesOut(converter, out, scratchStack)) {
                openConverters.add(converter);
            }
        }
        Collections.sort(openConverters, CC);
        size = openConverters.size();

        converters = new ArrayList();
        ConverterStack cs = new ConverterStack();

        for (i = 0; i < size; i++) {
            converter = openConverters.get(i);
            cs.push(converter);
            converters.add(cs.getPath());
            searchPathsTo(out, converter, cs, converters);

            cs.pop();
        }

        // sort all paths
        Collections.sort(converters, ConverterChainComparators.forwardOrder);
        return converters;
    }

    /**
     * Forward mirror of searchPathsTo: candidates must accept the output of left, and those whose
     * input is already assignable from orgIn are skipped, because they are the start converters
     * collected by the caller.
     */
    private void searchPathsFrom(Condition<?> orgIn, OneWayWeightedConverter<?, ?> left, ConverterStack cs, List<ConverterChain> converters) {
        ConverterEntry[] converterArray = entries();
        OneWayWeightedConverter converterA;
        Object[] stack;

        outer: for (ConverterEntry entry : converterArray) {
            converterA = (OneWayWeightedConverter) entry.converter;

            if (!isAssignableFrom_in(converterA, orgIn) && chainsTo(left, converterA, cs)) {
                stack = cs.glimpseArray();
                for (int i = cs.size() - 1; i >= 0; i--) {
                    @SuppressWarnings("unchecked")
                    OneWayWeightedConverter<?, ?> conv = (OneWayWeightedConverter) stack[i];
                    if (conv.getOutCondition().equals(converterA.getInCondition())
                            || converterA.getOutCondition().equals(conv.getInCondition())
                            || conv.getInCondition().equals(converterA.getInCondition())
                            || converterA.getOutCondition().equals(conv.getOutCondition())) {
                        continue outer;
                    }
                }
                cs.push(converterA);
                converters.add(cs.getPath());
                searchPathsFrom(orgIn, converterA, cs, converters);

                cs.pop();
            }
        }
    }

    @Override
    public List<ConverterChain> getConverterFrom(Class in) {
        return getConverterFrom(ConditionUtil.getCondition(in));
    }

    /**
     * Start converters are those accepting in; each is recorded alone and extended forward by
     * searchPathsFrom. The results are ranked with reverseOrder, unlike the to-direction queries,
     * which use forwardOrder.
     */
    @Override
    public List<ConverterChain> getConverterFrom(Condition in) {
        List<ConverterChain> converters;
        List<OneWayWeightedConverter> openConverters = new ArrayList();
        OneWayWeightedConverter converter;
        ConverterEntry[] converterArray = entries();
        ConverterEntry entry;
        int i, size;

        for (ConverterEntry converterEntry : converterArray) {
            entry = converterEntry;
            converter = (OneWayWeightedConverter) entry.converter;
            if (matchesIn(in, converter, scratchStack)) {
                openConverters.add(converter);
            }
        }
        Collections.sort(openConverters, CC);
        size = openConverters.size();

        converters = new ArrayList();
        ConverterStack cs = new ConverterStack();

        for (i = 0; i < size; i++) {
            converter = openConverters.get(i);
            cs.push(converter);
            converters.add(cs.getPath());
            searchPathsFrom(in, converter, cs, converters);

            cs.pop();
        }

        // sort all paths
        Collections.sort(converters, ConverterChainComparators.reverseOrder);
        return converters;
    }

    @Override
    public ConverterChain getBestConverter(Class in, Class out) {
        // Passing null as privatePath skips the private-path step entirely; getBestConverter
        // accepts null, unlike getConverter.
        return getBestConverter(ConditionUtil.getCondition(in), ConditionUtil.getCondition(out), null);
    }

    @Override
    public ConverterChain getBestConverter(Condition in, Condition out) {
        return getBestConverter(in, out, null);
    }

    @Override
    public ConverterChain getBestConverter(Class in, Class out, ConverterChain privatePath) {
        return getBestConverter(ConditionUtil.getCondition(in), ConditionUtil.getCondition(out), privatePath);
    }

    /**
     * Same backward search and rejection test as searchPaths, but instead of collecting every
     * complete path it threads the best one found so far through the recursion via shorterPath and
     * returns it; null means none found yet.
     */
    private ConverterChain bestPath(Condition<?> orgOut, Condition<?> orgIn, OneWayWeightedConverter<?, ?> right, ConverterStack cs, ConverterChain converters) {
        ConverterEntry[] converterArray = entries();
        OneWayWeightedConverter converterA;
        Object[] stack;
        ConverterEntry entry;

        outer: for (ConverterEntry converterEntry : converterArray) {
            entry = converterEntry;
            converterA = (OneWayWeightedConverter) entry.converter;

            if (!isAssignableFrom_out(orgOut, converterA) && chainsTo(converterA, right, cs)) {
                stack = cs.glimpseArray();
                for (int i = cs.size() - 1; i >= 0; i--) {
                    @SuppressWarnings("unchecked")
                    OneWayWeightedConverter<?, ?> conv = (OneWayWeightedConverter) stack[i];
                    if ((conv.getInCondition().equals(converterA.getInCondition()))
                            || (converterA.getOutCondition().equals(conv.getOutCondition()))) {
                        continue outer;
                    }
                }
                cs.push(converterA);
                if (matchesIn(orgIn, converterA, cs)) {
                    converters = shorterPath(converters, cs.getPath());
                } else {
                    converters = bestPath(orgOut, orgIn, converterA, cs, converters);
                }
                cs.pop();
            }
        }
        return converters;
    }

    /**
     * A null current best is replaced by path, so the first complete path seeds the result.
     * Afterwards path wins only when forwardOrder ranks the current best strictly after it; on a
     * tie the chain found first stays.
     */
    private static ConverterChain shorterPath(ConverterChain converters, ConverterChain path) {
        if (converters == null) {
            converters = path;
        } else {
            if (ConverterChainComparators.forwardOrder.compare(converters, path) > 0) {
                converters = path;
            }
        }
        return converters;
    }

    /**
     * Returns null when no chain links in to out and no private path can be bridged. It visits the
     * same chains as getConverter but keeps only the forwardOrder minimum, so no list or sorting
     * is needed.
     */
    @Override
    public ConverterChain getBestConverter(Condition in, Condition out, ConverterChain privatePath) {
        ConverterChain converters;
        OneWayWeightedConverter converter;
        ConverterEntry[] converterArray = entries();
        int i, size;

        converters = null;
        size = converterArray.length;
        ConverterStack cs = new ConverterStack();

        for (i = 0; i < size; i++) {
            converter = (OneWayWeightedConverter) converterArray[i].converter;
            // Start converters are taken in entry order without sorting by CC; that order matters
            // only when shorterPath sees a tie.
            if (matchesOut(converter, out, scratchStack)) {
                cs.push(converter);
                if (matchesIn(in, converter, scratchStack)) {
                    converters = shorterPath(converters, cs.getPath());
                } else {
                    converters = bestPath(out, in, converter, cs, converters);
                }
                cs.pop();
            }
        }

        // A private path is used only when non-null and chainable; it is reversed and bridged to
        // out and from in as in getConverter, without checking against chains already found, since
        // shorterPath just compares candidates.
        if (privatePath != null && privatePath.isChainable()) {
            ConverterChain pathRev = privatePath.reverse();
            List<ConverterChain> paths = new ArrayList();

            if (!pathRev.getLast().getOutCondition().equals(out)) {
//                find the ones that push beyond the private section
                for (i = 0; i < size; i++) {
                    converter = (OneWayWeightedConverter) converterArray[i].converter;

                    // cs is replaced by a fresh stack for each candidate; the main search left the
                    // earlier one empty.
                    cs = new ConverterStack();
                    cs.push(converter);

                    boolean outEq = matchesOut(converter, out, scratchStack);
                    boolean chainsTo = chainsTo(pathRev.getLast(), converter, cs);
                    if (outEq && chainsTo) {
                        cs.push(pathRev);
                        paths.add(cs.getPath());
                    }
                }
            } else {
                paths.add(pathRev);
            }
            if (paths.size() != 0) {

                if (!pathRev.getFirst().getInCondition().equals(in)) {
                    //find all cases in which the beginning can be supplied
                    for (ConverterChain cp : paths) {
                        for (i = 0; i < size; i++) {
                            converter = (OneWayWeightedConverter) converterArray[i].converter;

                            cs = new ConverterStack(cp);

                            if (matchesIn(in, converter, cs) && chainsTo(converter, pathRev.getFirst(), cs)) {
                                cs.push(converter);
                                converters = shorterPath(converters, cs.getPath());
                            }
                        }
                    }
                } else {
                    for (ConverterChain cp : paths) {
                        converters = shorterPath(converters, cp);
                    }
                }
            }
        }
        return converters;
    }

    /**
     * Entries are stored in a HashSet, so duplicates are decided by AbstractEntryNode's equals and
     * hashCode.
     */
    public static final class ConverterEntry extends AbstractEntryNode<OneWayWeightedConverter<?, ?>> {
        /**
         * The searches read the wrapped converter back through entry.converter and cast it to
         * OneWayWeightedConverter.
         */
        public ConverterEntry(OneWayWeightedConverter<?, ?> converter) {
            super(converter);
        }
    }
}
