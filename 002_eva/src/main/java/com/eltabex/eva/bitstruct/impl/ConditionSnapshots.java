/*
 * Records successive Condition2 arrays read from one ConditionGroup, starting with one at
 * construction. Each newV call reads source.getConditions() again, makes it current and appends it
 * to the history.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.ArrayList;
import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ConditionSnapshots extends HistoryList<Condition2[]>{
	private final ConditionGroup source;
	
	public ConditionSnapshots(final ConditionGroup source) {
		super(new ArrayList<Condition2[]>(2));
		this.source = source;
		newV();
	}
	
	private ConditionSnapshots(final List<Condition2[]> history, final ConditionGroup source) {
		super(history);
		this.source = source;
	}
	
	public ConditionGroup getSource() {
		return source;
	}
	
	@Override
	public void newV() {
		current = source.getConditions();
		history.add(current);
	}
	
	public ConditionSnapshots copy() {
		final List<Condition2[]> history = this.history;
		final int len = history.size();
		final List<Condition2[]> copiedHistory = new ArrayList<Condition2[]>(len);
		for ( int i = 0;i < len;i++ ) {
			// Each array is cloned, so the copy's arrays are separate, but the Condition2 nodes
			// inside them are shared. ptrLast is called on the copy before it is returned.
			copiedHistory.add(history.get(i).clone());
		}
		final ConditionSnapshots snapshot = new ConditionSnapshots(copiedHistory, source);
		snapshot.ptrLast();
		return snapshot;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}
}
