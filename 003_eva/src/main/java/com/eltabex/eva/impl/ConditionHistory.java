/*
 * Keeps a growing list of Conditions[] snapshots taken from a ConditionProvider, with the
 * inherited pointer field set to the snapshot taken most recently. newV adds a new snapshot, and
 * deepCopy duplicates the history with its own arrays.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.ArrayList;
import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ConditionHistory extends AbstractListCursor<Conditions[]> {
	
	private final ConditionProvider conditionSource;
	
	public ConditionHistory(ConditionProvider provider) {
		super(new ArrayList<Conditions[]>(2));
		// This must be set before newV runs, because newV reads it; a new history therefore starts
		// with exactly one snapshot.
		conditionSource = provider;
		newV();
	}
	
	/**
	 * Unlike the public constructor, this one takes no snapshot, so the list passed in is used as
	 * given.
	 */
	private ConditionHistory(List<Conditions[]> items, ConditionProvider conditionSource) {
		super(items);
		this.conditionSource = conditionSource;
	}
	
    public ConditionProvider getConditionSource() {
		return conditionSource;
	}
    
    @Override
	public void newV() {
		pointer = conditionSource.getConditions();
		items.add(pointer);
	}
    
    public ConditionHistory deepCopy() {
		/* "items"が保持する、"Conditions[]"をコピーする。*/
    	final List<Conditions[]> items = this.items;
		final int size = items.size();
		final List<Conditions[]> copy = new ArrayList<>(size);
		for (int i = 0; i < size; i++) {
			final Conditions[] current = this.items.get(i);
			// Cloning an array is shallow: the copy gets new arrays, but they hold the same
			// Conditions elements.
			copy.add(current.clone());
		}
		final ConditionHistory rv = new ConditionHistory(copy, conditionSource);
		rv.ptrLast();
		return rv;
	}
    
    @Override
	public Object clone() throws CloneNotSupportedException {
		return deepCopy();
	}
}
