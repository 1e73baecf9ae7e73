/*
 * Keeps registered converters in a hash set of entry nodes and answers lookups by filtering,
 * de-duplicating and sorting them. A two-way converter is stored as a forward entry, an inverse
 * entry or both, according to its ConverterAtoB access. getConverter collects each stored
 * converter whose input accepts the requested input and whose output the requested output accepts.
 * It then adds reversed forms of matching extra converters, drops records that another candidate
 * covers, and returns the rest ordered by CC. There is no locking, so registration and lookup must
 * not run at the same time.
 */
package com.eltabex.eva.odm;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ThreadSafe;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *  转换管理实现.
 */
@Obfuscate(Obfuscate.Reason.IMP)
@ThreadSafe(value=false)
public class ConverterManagerImp extends AbstractConverterManager implements ConverterManager {
	/**
	 * Set semantics come from EntryNode equality, so registering a converter that matches a stored
	 * one in in condition, out condition and validator key adds nothing.
	 */
	protected final Set<EntryNode> converters = new HashSet<>();
	
	protected static final Comparator<Record> CR = new Comparator<Record>() {
		@Override
		public final int compare(Record s, Record t) {
			return CC.compare(s.converter, t.converter);
		}
	};
	
	protected static final Comparator<AbstractEntryNode<?>> CE = new Comparator<AbstractEntryNode<?>>() {
		@Override
		public final int compare(AbstractEntryNode<?> s, AbstractEntryNode<?> t) {
			return CC.compare(s.converter, t.converter);
		}
	};
	
	private static final List<OneWayConverter> emptyConverters = Collections.emptyList();
	
	@Override
	public final void register(final Converter converter) {
		ConverterAtoB.Access access;
		// BOTH_PUBLIC, also the default when the annotation is absent, stores both directions;
		// BA_PRIVATE stores only the forward converter; every other access stores only the
		// inverse.
		if ((access = ConverterUtil.getAccess(converter)) == ConverterAtoB.Access.BOTH_PUBLIC) {
			converters.add(new EntryNode(converter));
			converters.add(new EntryNode(new InvConverter<>(converter)));
		} else if (access == ConverterAtoB.Access.BA_PRIVATE) { 
			converters.add(new EntryNode(converter));
		} else {	// 其余访问策略: 仅注册反向转换
			converters.add(new EntryNode(new InvConverter<>(converter)));
		}
	}
	
	@Override
	public final void register (OneWayConverter subConverter) {
		if (subConverter == null)
			throw new IllegalArgumentException("[oUlCp1001]parameter null.");
		else 
			converters.add(new EntryNode(subConverter));
	}

	@Override
	public int size() {
		return converters.size();
	}

	@Override
	public List<OneWayConverter> getConverter(Class inClz, Class outClz) {
		return getConverter(ConditionUtil.getCondition(inClz), ConditionUtil.getCondition(outClz), emptyConverters);
	}

	@Override
	public List<OneWayConverter> getConverter(Class inClz, Class outClz, final List<OneWayConverter> exConverters) {
		return getConverter(ConditionUtil.getCondition(inClz), ConditionUtil.getCondition(outClz), exConverters);
	}
	
	@Override
	public List<OneWayConverter> getConverter(Condition in, Condition out) {
		return getConverter(in, out, emptyConverters);
	}

	@Override
	public List<OneWayConverter> getConverter(final Condition inClz, final Condition outClz, final List<OneWayConverter> exConverters) {
		final List<Record> ors = new ArrayList<>();

		for (EntryNode oneWay : converters) {
			OneWayConverter converter;
			// The converter's input must accept the requested input, and the requested output must
			// accept the converter's output.
			if (isAssignableFrom_in(converter = oneWay.converter, inClz) && isAssignableFrom_out(outClz, converter)) {
				ors.add(new Record(oneWay));
			}
		}
		
		for (OneWayConverter subConverter : exConverters) {
			// Extra converters are matched reversed, with their output taking the requested input.
			// An InvConverter is unwrapped to its inner converter, a plain Converter gets a new
			// InvConverter, and a converter that is only one-way is not added.
			if (isAssignableFrom_out(subConverter, inClz) && isAssignableFrom_in(outClz, subConverter)) {
				if (subConverter instanceof InvConverter<?, ?>)
					ors.add(new Record(((InvConverter<?, ?>) subConverter).innerConverter()));
				else if (subConverter instanceof Converter<?, ?>)
					ors.add(new Record(new InvConverter((Converter<?, ?>) subConverter)));	// 造个反转换
			}
		}
		
		// delete the duplicated.
		final int listSize = ors.size();
		// Pairwise pass: a record k that is still flagged is checked against every later record i,
		// flagged or not. If k's input accepts i's input and i's output accepts k's output, k is
		// unflagged; otherwise the mirror test may unflag i. For two records with identical
		// conditions the first test holds, so the earlier record is dropped and the later one
		// kept.
		int k = 0;
		while (k < listSize) {
			final Record ks = ors.get(k);
			if (ks.flag) {
				final OneWayConverter kConverter = ks.converter;

				for (int i = k + 1; i < listSize; ++i) {
					final Record is = ors.get(i);
					final OneWayConverter iConverter = is.converter;

					if (isAssignableFrom_in(kConverter, iConverter) && isAssignableFrom_out(iConverter, kConverter)) {
						ks.flag = false;
					} else if (isAssignableFrom_in(iConverter, kConverter) && isAssignableFrom_out(kConverter, iConverter)) {
						is.flag = false;
					}
				}
			}
			
			++k;
		}
		
		// collect the converters whose records are still flagged.
		final List<OneWayConverter> targets = new ArrayList<>();
		// Keeps insertion order here; the ordering by CC is applied afterwards.
		for (int i = 0; i < listSize; ++i) {
			if (ors.get(i).flag)
				targets.add(ors.get(i).converter);
		}
		
		// 最终结果按转换比较排序
		Collections.sort(targets, CC);
		return targets;
	}

	public static final class Record {
		/**
		 * Starts true and is cleared once another candidate covers this record.
		 */
		public boolean flag = true;
		public final OneWayConverter<?, ?> converter;
		
		public Record (OneWayConverter<?, ?> converter) {
			this.converter = converter;
		}
		
		public Record (EntryNode entry) {
			converter = entry.converter;
		}
	}
	
	@SuppressWarnings("rawtypes")
	public static final class EntryNode extends AbstractEntryNode<OneWayConverter<?, ?>> {
		public EntryNode (OneWayConverter<?, ?> converter){
			super(converter);
		}
	}
}
