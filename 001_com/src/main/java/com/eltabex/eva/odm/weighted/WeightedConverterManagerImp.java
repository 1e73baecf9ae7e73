/*
 * Keeps a registry of one-way weighted converters and answers queries by searching chains of them
 * with depth-first backtracking over a single ConverterStack per query. Registration wraps each
 * converter in an EntryNode, adds an inverse for two-way converters depending on their access, and
 * clears the cached array that every search iterates. Source-to-target searches start from
 * converters that produce the target and walk backward toward the source. They either collect
 * every complete chain or keep only the best one by CLOSER_TO_TARGET. A caller-supplied path can
 * be inverted and spliced in, with at most one converter added at each end. Open-ended searches
 * list every chain prefix that leads to a target or starts from a source.
 */
package com.eltabex.eva.odm.weighted;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.odm.AbstractConverterManager;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConditionUtil;
import com.eltabex.eva.odm.ConverterUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Obfuscate(Obfuscate.Reason.IMP)
public class WeightedConverterManagerImp extends AbstractConverterManager implements WeightedConverterManager {
	/**
	 * Whether registering the same converter twice adds a second node depends on EntryNode
	 * equality, inherited from AbstractEntryNode.
	 */
	protected final Set<EntryNode> converters = new HashSet();
	/**
	 * Snapshot of converters read by the searches; null means stale, and convertersArr() rebuilds
	 * it on next use.
	 */
	protected EntryNode[] convertersArr;
	/**
	 * Immutable shared empty list, used as the default for others and as the starting value of the
	 * spliced-path list in getConverter.
	 */
	private static final List<ConversionPath> emptyPaths = Collections.EMPTY_LIST;
	/**
	 * Static, so every manager instance shares it; it is passed to the validate hooks for
	 * single-hop checks where no chain is being built.
	 */
	private static final ConverterStack scratchStack = new ConverterStack();

	/**
	 * A value of condition can enter converter only if the input type accepts it, validateIn
	 * agrees given the current chain, and the annotations of the input condition match.
	 */
	protected static boolean canLink(Condition<?> condition, OneWayWeightedConverter<?, ?> converter, ConverterStack stack) {
		if (isAssignableFrom_in(converter, condition) && converter.validateIn(stack, condition) && isAnnotationPresent(converter.getInCondition(), condition)) return true;
		return false;
	}

	/**
	 * Mirror of the input-side check: converter's output must fit condition, pass validateOut and
	 * match its annotations.
	 */
	protected static boolean canLink(OneWayWeightedConverter<?, ?> converter, Condition<?> condition, ConverterStack stack) {
		if (isAssignableFrom_out(condition, converter) && converter.validateOut(stack, condition) && isAnnotationPresent(converter.getOutCondition(), condition)) return true;
		return false;
	}

	/**
	 * True when converter's output can feed converter1's input, checked from both sides; both
	 * checks always run, so each validate hook is called even when the first check fails.
	 */
	protected static boolean canLink(OneWayWeightedConverter<?, ?> converter, OneWayWeightedConverter<?, ?> converter1, ConverterStack stack) {
		boolean p1 = canLink(converter.getOutCondition(), converter1, stack);
		boolean p2 = canLink(converter, converter1.getInCondition(), stack);

		if (p1 && p2) return true;
		return false;
	}

	/**
	 * Array order follows HashSet iteration, not registration order, so searches try candidates in
	 * that order and it settles ties between equally close paths.
	 */
	protected EntryNode[] convertersArr() {
		if (convertersArr == null) {
			convertersArr = new EntryNode[converters.size()];
			converters.toArray(convertersArr);
		}
		return convertersArr;
	}

	@Override
	public void register(WeightedConverter converter) {
		// Access null or BOTH_PUBLIC registers both directions; BA_PRIVATE keeps only the A-to-B
		// converter; any other value keeps only the inverse.
		ConverterAtoB.Access access = ConverterUtil.getAccess(converter);
		if (access == null || access == ConverterAtoB.Access.BOTH_PUBLIC) {
			converters.add(new EntryNode(converter));
			converters.add(new EntryNode((new InvWeightedConverter(converter))));
		} else if (access == ConverterAtoB.Access.BA_PRIVATE) {
			converters.add(new EntryNode(converter));
		} else {
			converters.add(new EntryNode((new InvWeightedConverter(converter))));
		}
		// Drop the cached array so the next search sees the new nodes.
		convertersArr = null;
	}

	@Override
	public void register(OneWayWeightedConverter converter) {
		if (converter == null) throw new IllegalArgumentException("[wUlWp1001]parameter null");
		// Two-way converters go through the access-aware overload so their inverse may be
		// registered too.
		if (converter instanceof WeightedConverter) {
			register((WeightedConverter) converter);
		} else {
			converters.add(new EntryNode(converter));
		}
		convertersArr = null;
	}

	@Override
	public int size() {
		return converters.size();
	}

	/**
	 * Depth-first walk backward from c; the caller passes the real target as source and the real
	 * source as target. Each candidate must feed c. If the real source can enter it, the chain is
	 * complete and its path is recorded; otherwise the walk continues from it. Push and pop keep
	 * the stack equal to the current chain.
	 */
	private void collectPathsForward(Condition<?> source, Condition<?> target, OneWayWeightedConverter<?, ?> c, ConverterStack stack, List<ConversionPath> paths) {
		Object[] backup;
		EntryNode[] allc;
		candidates:
		for (EntryNode p : allc = convertersArr()) {
			OneWayWeightedConverter next = (OneWayWeightedConverter) p.converter;
			// Converters that already produce the real target begin their own chains in
			// getConverter, so they are not reused inside a chain.
			if (isAssignableFrom_out(source, next)) continue;
			if (canLink(next, c, stack)) {
				OneWayWeightedConverter converter;
				backup = stack.glimpseArray();
				// skip candidates that would repeat a condition already on the stack
				for (int i = 0, l = stack.size(); i < l; i++) {
					converter = (OneWayWeightedConverter) backup[i];

					if (converter.getInCondition().equals(next.getInCondition())) continue candidates;
					if (next.getOutCondition().equals(converter.getOutCondition())) continue candidates;
				}
				// Pushed before the next link test because the validate hooks see the stack
				// including next.
				stack.push(next);

				if (canLink(target, next, stack)) {
					paths.add(stack.getPath());
				} else {
					collectPathsForward(source, target, next, stack, paths);
				}
				// Restore the stack so the next candidate is tested against the same chain.
				stack.pop();
			}
		}
	}

	@Override
	public List<ConversionPath> getConverter(Class source, Class target) {
		return getConverter(ConditionUtil.getCondition(source), ConditionUtil.getCondition(target), emptyPaths);
	}

	@Override
	public List<ConversionPath> getConverter(Condition source, Condition target) {
		return getConverter(source, target, emptyPaths);
	}

	@Override
	public List<ConversionPath> getConverter(Class source, Class target, List<ConversionPath> others) {
		return getConverter(ConditionUtil.getCondition(source), ConditionUtil.getCondition(target), others);
	}

	@Override
	public List<ConversionPath> getConverter(Condition source, Condition target, List<ConversionPath> others) {
		// Roots are converters whose output fits the target; they are sorted with CC so chains are
		// found in that order.
		List<OneWayWeightedConverter<?, ?>> cs = new ArrayList<>();
		EntryNode[] allc;
		for (EntryNode p : allc = convertersArr()) {
			OneWayWeightedConverter c = (OneWayWeightedConverter) p.converter;
			if (canLink(c, target, scratchStack)) cs.add(c);
		}
		Collections.sort(cs, CC);
		int ls = cs.size();
		List<ConversionPath> r = new ArrayList<>();
		ConverterStack stack = new ConverterStack();

		for (int i = 0; i < ls; i++) {
			OneWayWeightedConverter cc = cs.get(i);
			stack.push(cc);
			if (canLink(source, cc, scratchStack)) {
				r.add(stack.getPath());
			} else {
				// Example: with A turning X into T and B turning S into X, A is a root for target
				// T. S cannot enter A, so the helper finds B, whose output feeds A and which
				// accepts S, and records the chain A, B.
				collectPathsForward(target, source, cc, stack, r);
			}
			stack.pop();
		}
		// Each supplied path that is non-empty and bidirectionalPerfect is inverted and joined to
		// the result, unless an equal path was already found.
		for (ConversionPath an : others) {
			if (an.size() == 0 || !an.bidirectionalPerfect()) continue;
			an = an.inversion();
			if (r.contains(an)) continue;

			List<ConversionPath> t2 = emptyPaths;
			// If the inverted path does not end at the target, every converter that bridges its
			// last output to the target yields one candidate.
			if (!an.last().getOutCondition().equals(target)) {
				for (EntryNode p : allc) {
					OneWayWeightedConverter c = (OneWayWeightedConverter) p.converter;
					stack = new ConverterStack();
					stack.push(c);
					boolean x1 = canLink(c, target, scratchStack);
					boolean x2 = canLink(an.last(), c, stack);

					if (x1 && x2) {
						stack.push(an);
						t2 = CollectionsEx.tryAdd(t2, stack.getPath());
					}
				}
			} else {
				t2 = CollectionsEx.tryAdd(t2, an);
			}

			if (t2.size() == 0) continue;
			// Likewise, one converter must bridge the source to the path's first input; a
			// candidate with no such bridge is dropped.
			if (!an.first().getInCondition().equals(source)) {
				for (ConversionPath t : t2) {
					for (EntryNode p : allc) {
						OneWayWeightedConverter c = (OneWayWeightedConverter) p.converter;
						stack = new ConverterStack(t);
						if (canLink(source, c, stack) && canLink(c, an.first(), stack)) {
							stack.push(c);
							r.add(stack.getPath());
						}
					}
				}
			} else {
				r.addAll(t2);
			}
		}

		// Collections.sort is stable, so paths that are equal under CLOSER_TO_TARGET keep the
		// order in which they were found.
		Collections.sort(r, CPComparator.CLOSER_TO_TARGET);
		return r;
	}

	/**
	 * Lists every chain that ends in c and leads to target, adding each prefix as it grows rather
	 * than only complete chains. Candidates must feed c and may not produce target themselves,
	 * since those are the roots.
	 */
	private void collectPathsTo(Condition<?> target, OneWayWeightedConverter<?, ?> c, ConverterStack stack, List<ConversionPath> paths) {
		Object[] backup;
		EntryNode[] allc;
		candidates:
		for (EntryNode p : allc = convertersArr()) {
			OneWayWeightedConverter next = (OneWayWeightedConverter) p.converter;
			if (isAssignableFrom_out(target, next)) continue;
			if (canLink(next, c, stack)) {
				OneWayWeightedConverter converter;
				backup = stack.glimpseArray();
				// skip candidates that would repeat a condition already on the stack
				for (int i = 0, l = stack.size(); i < l; i++) {
					converter = (OneWayWeightedConverter) backup[i];
					// Unlike the source-to-target walks, a match between an input and an output
					// across stacked converters is also rejected.
					if (converter.getOutCondition().equals(next.getInCondition())) continue candidates;
					if (next.getOutCondition().equals(converter.getInCondition())) continue candidates;
					if (converter.getInCondition().equals(next.getInCondition())) continue candidates;
					if (next.getOutCondition().equals(converter.getOutCondition())) continue candidates;
				}
				stack.push(next);
				// Recorded before recursing, so every partial chain appears, not only maximal
				// ones.
				paths.add(stack.getPath());
				collectPathsTo(target, next, stack, paths);
				stack.pop();
			}
		}
	}

	@Override
	public List<ConversionPath> getConverterTo(Class target) {
		return getConverterTo(ConditionUtil.getCondition(target));
	}

	@Override
	public List<ConversionPath> getConverterTo(Condition target) {
		// Each root alone is a result; collectPathsTo then extends it backward.
		List<OneWayWeightedConverter<?, ?>> cs = new ArrayList<>();
		EntryNode[] allc;
		for (EntryNode p : allc = convertersArr()) {
			OneWayWeightedConverter c = (OneWayWeightedConverter) p.converter;
			if (canLink(c, target, scratchStack)) cs.add(c);
		}
		Collections.sort(cs, CC);
		int ls = cs.size();
		List<ConversionPath> r = new ArrayList<>();
		ConverterStack stack = new ConverterStack();
		for (int i = 0; i < ls; i++) {
			OneWayWeightedConverter cc = cs.get(i);
			stack.push(cc);
			r.add(stack.getPath());
			collectPathsTo(target, cc, stack, r);
			stack.pop();
		}
		Collections.sort(r, CPComparator.CLOSER_TO_TARGET);
		return r;
	}

	/**
	 * Forward counterpart of collectPathsTo: candidates must accept c's output, and those that
	 * accept source directly are skipped because they are roots.
	 */
	private void collectPathsFrom(Condition<?> source, OneWayWeightedConverter<?, ?> c, ConverterStack stack, List<ConversionPath> paths) {
		Object[] backup;
		EntryNode[] allc;
		candidates:
		for (EntryNode p : allc = convertersArr()) {
			OneWayWeightedConverter next = (OneWayWeightedConverter) p.converter;
			if (isAssignableFrom_in(next, source)) continue;
			if (canLink(c, next, stack)) {
				OneWayWeightedConverter converter;
				backup = stack.glimpseArray();
				// skip candidates that would repeat a condition already on the stack
				for (int i = 0, l = stack.size(); i < l; i++) {
					converter = (OneWayWeightedConverter) backup[i];
					if (converter.getOutCondition().equals(next.getInCondition()))
						continue candidates;
					if (next.getOutCondition().equals(converter.getInCondition()))
						continue candidates;
					if (converter.getInCondition().equals(next.getInCondition()))
						continue candidates;

					if (next.getOutCondition().equals(converter.getOutCondition()))
						continue candidates;
				}
				stack.push(next);
				paths.add(stack.getPath());
				collectPathsFrom(source, next, stack, paths);
				stack.pop();
			}
		}
	}

	@Override
	public List<ConversionPath> getConverterFrom(Class source) {
		return getConverterFrom(ConditionUtil.getCondition(source));
	}

	@Override
	public List<ConversionPath> getConverterFrom(Condition source) {
		List<OneWayWeightedConverter<?, ?>> cs = new ArrayList<>();
		EntryNode[] allc;
		for (EntryNode p : allc = convertersArr()) {
			OneWayWeightedConverter c = (OneWayWeightedConverter) p.converter;
			if (canLink(source, c, scratchStack)) cs.add(c);
		}
		Collections.sort(cs, CC);
		int ls = cs.size();
		List<ConversionPath> r = new ArrayList<>();
		ConverterStack stack = new ConverterStack();
		for (int i = 0; i < ls; i++) {
			OneWayWeightedConverter cc = cs.get(i);
			stack.push(cc);
			r.add(stack.getPath());
			collectPathsFrom(source, cc, stack, r);
			stack.pop();
		}
		// Ordered by nearness to the source, unlike the target-based queries.
		Collections.sort(r, CPComparator.CLOSER_TO_SOURCE);
		return r;
	}

	@Override
	public ConversionPath getBestConverter(Class source, Class target) {
		return getBestConverter(ConditionUtil.getCondition(source), ConditionUtil.getCondition(target), null);
	}

	@Override
	public ConversionPath getBestConverter(Condition source, Condition target) {
		return getBestConverter(source, target, null);
	}

	@Override
	public ConversionPath getBestConverter(Class source, Class target, ConversionPath lastResortCPath) {
		return getBestConverter(ConditionUtil.getCondition(source), ConditionUtil.getCondition(target), lastResortCPath);
	}

	/**
	 * Same backward walk as collectPathsForward, with source and target swapped by the caller, but
	 * it keeps only the best complete chain in shortest instead of listing them all.
	 */
	private ConversionPath findBestPath(Condition<?> source, Condition<?> target, OneWayWeightedConverter<?, ?> c, ConverterStack stack, ConversionPath shortest) {
		Object[] backup;
		EntryNode[] allc;
		candidates:
		for (EntryNode p : allc = convertersArr()) {
			OneWayWeightedConverter next = (OneWayWeightedConverter) p.converter;
			if (isAssignableFrom_out(source, next)) continue;
			if (canLink(next, c, stack)) {
				OneWayWeightedConverter xc;
				backup = stack.glimpseArray();
				// skip candidates that would repeat a condition already on the stack
				for (int i = 0, l = stack.size(); i < l; i++) {
					xc = (OneWayWeightedConverter) backup[i];
					if (xc.getInCondition().equals(next.getInCondition())) continue candidates;
					if (next.getOutCondition().equals(xc.getOutCondition())) continue candidates;
				}

				stack.push(next);
				if (canLink(target, next, stack)) {
					shortest = pickCloserPath(shortest, stack.getPath());
				} else {
					shortest = findBestPath(source, target, next, stack, shortest);
				}
				stack.pop();
			}
		}
		return shortest;
	}

	/**
	 * Returns the path that CLOSER_TO_TARGET orders first, and on a tie keeps cpath1, so the first
	 * path found wins. Example: compare returning 0 keeps cpath1, and returning 1 takes cpath2.
	 */
	private static ConversionPath pickCloserPath(ConversionPath cpath1, ConversionPath cpath2) {
		if (cpath1 == null) return cpath2;
		if (CPComparator.CLOSER_TO_TARGET.compare(cpath1, cpath2) > 0) return cpath2;
		return cpath1;
	}

	@Override
	public ConversionPath getBestConverter(Condition source, Condition target, ConversionPath optional) {
		EntryNode[] allc;
		OneWayWeightedConverter c;
		ConversionPath shortest = null;

		ConverterStack stack = new ConverterStack();
		for (EntryNode p : allc = convertersArr()) {
			c = (OneWayWeightedConverter) p.converter;

			if (canLink(c, target, scratchStack)) {
				stack.push(c);
				if (canLink(source, c, scratchStack)) {
					shortest = pickCloserPath(shortest, stack.getPath());
				} else {
					shortest = findBestPath(target, source, c, stack, shortest);
				}
				stack.pop();
			}
		}
		// The optional path is only a fallback candidate: it must be bidirectionalPerfect and is
		// inverted. It then competes with the searched paths after being bridged to target and
		// source by at most one converter each.
		if (optional == null || !optional.bidirectionalPerfect()) return shortest;
		optional = optional.inversion();
		List<ConversionPath> t2 = new ArrayList<>();
		if (!optional.last().getOutCondition().equals(target)) {
			for (EntryNode p : allc) {
				c = (OneWayWeightedConverter) p.converter;
				stack = new ConverterStack();
				stack.push(c);

				boolean x1 = canLink(c, target, scratchStack);
				boolean x2 = canLink(optional.last(), c, stack);

				if (x1 && x2) {
					stack.push(optional);
					t2.add(stack.getPath());
				}
			}
		} else {
			t2.add(optional);
		}

		// No converter bridges the inverted path to the target, so the searched best stands,
		// possibly null.
		if (t2.size() == 0) return shortest;
		if (!optional.first().getInCondition().equals(source)) {
			for (ConversionPath t : t2) {
				for (EntryNode p : allc) {
					c = (OneWayWeightedConverter) p.converter;

					stack = new ConverterStack(t);
					if (canLink(source, c, stack) && canLink(c, optional.first(), stack)) {
						stack.push(c);
						shortest = pickCloserPath(shortest, stack.getPath());
					}
				}
			}
		} else {
			// The path already starts at the source, so each candidate is compared as it is.
			for (ConversionPath t : t2) {
				shortest = pickCloserPath(shortest, t);
			}
		}
		return shortest;
	}


	/**
	 * Typed wrapper that stores a OneWayWeightedConverter in the registry set.
	 */
	public static final class EntryNode extends AbstractConverterManager.AbstractEntryNode<OneWayWeightedConverter<?, ?>> {
		public EntryNode(OneWayWeightedConverter<?, ?> converter) {
			super(converter);
		}
	}

}
