/*
 * Extends the marker-based key with order-by field names and condition arrays. The first array is
 * held in ops and later ones in opss, mirroring marker and markers in the parent. Markers and
 * arrays are added first, and the first hashCode or equals freezes the conditions, after which
 * addOpx throws. equals and compareTo check marker data first, then the order fields, then the
 * conditions, pairing each extra marker with the condition array at the same index.
 */
package com.eltabex.eva.hb;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.bitstruct.impl.Condition2;
import com.eltabex.eva.bitstruct.impl.ConditionNodes;
import com.eltabex.eva.util.ComparabilityUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@DontObfuscate(DontObfuscate.Reason.API)
public class HBCsKey extends HBMsKey {

	protected Condition2[] ops;
	protected List<Condition2[]> opss = Collections.emptyList();
	protected int opssHashCode;
	protected final String[] orderBy;
	protected final int orderFieldsHashCode;
	
	public HBCsKey(final String[] orderBy) {
		this.orderBy = orderBy;
		int orderHashCode = 0;
		for (final String orderField : orderBy) {
			// Only field lengths feed this value. For example, ["id", "name"] gives 0 * 11 + 2 =
			// 2, then 2 * 11 + 4 = 26, so ["ab"] and ["cd"] collide and equals must still compare
			// the arrays themselves.
			orderHashCode = orderHashCode * 11 + orderField.length();
		}
		this.orderFieldsHashCode = orderHashCode;
	}
	
	private boolean hashComputed2;
	
	/**
	 * The hash starts from the number of extra arrays and folds in each Condition2 hash with
	 * factor 11. Before folding each extra array, its length is added. ops must already be set,
	 * because the first loop dereferences it.
	 */
	private void computeHashCode() {
		if (!hashComputed2) {
			hashComputed2 = true;
			final int opssSize = opss.size();
			int tmpOpSsHashCode = opssSize;
			
			for (final Condition2 r : ops) {
				tmpOpSsHashCode = tmpOpSsHashCode * 11 + r.hashCode();
			}
			for (int i = 0; i < opssSize; i++) {
				final Condition2[] ros = opss.get(i);
				final int rsSize = ros.length;
				tmpOpSsHashCode += rsSize;
				for (int j = 0; j < rsSize; j++) {
					tmpOpSsHashCode = tmpOpSsHashCode * 11 + ros[j].hashCode();
				}
			}
			opssHashCode = tmpOpSsHashCode;
		}
	}
	
	public void addOpx(final Condition2[] ops) {
		if (hashComputed2) {
			throw new IllegalStateException("[hCIHy1001]");
		}
		
		if (this.ops == null) {
			this.ops = ops;
		} else {
			// The first array fills ops and later ones go to opss. The result of tryAdd is stored
			// back, so the list reference may change from the initial empty list.
			opss = CollectionsEx.tryAdd(opss, ops);
		}
	}
	
	
	@Override
	public int hashCode() {
		computeHashCode();
		// The sum covers markers, conditions and order fields. super.hashCode also freezes the
		// marker side, so neither addEventMarker nor addOpx is accepted afterwards.
		return super.hashCode() + opssHashCode + orderFieldsHashCode;
	}
	
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof HBCsKey)) {
			// A non-HBCsKey decides for itself. A plain HBMsKey then runs fuzzyEquals, which
			// compares only markers and ignores conditions.
			return obj != null && obj.equals(this);
		}
		
		final HBCsKey that = (HBCsKey) obj;
		// Computes both marker hashes, which freezes the markers of both keys, and rejects cheaply
		// on a mismatch.
		if (this.fuzzyHashCode() != that.fuzzyHashCode()) {
			return false;
		}
		
		// These calls fill opssHashCode and freeze both keys against addOpx. The order hash
		// compared next was already fixed by the constructor.
		this.computeHashCode();
		that.computeHashCode();
		if (this.orderFieldsHashCode != that.orderFieldsHashCode) {
			return false;
		}
		
		if (!Arrays.equals(this.orderBy, that.orderBy)) {
			return false;
		}
		
		final List<EventMarker> markers1 = this.markers;
		final List<EventMarker> markers2 = that.markers;
		final int markersSize = markers1.size();
		if (markersSize != markers2.size()) {
			return false;
		}
		
		if (!((EventMarker) this.marker).$fuzzyEquals(that.marker)) {
			return false;
		}
		
		if (!Arrays.equals(ops, that.ops)) {
			return false;
		}
		
		final List<Condition2[]> opss1 = this.opss;
		final List<Condition2[]> opss2 = that.opss;
		
		// Index i of markers is paired with index i of opss, so opss must hold at least as many
		// arrays as there are extra markers.
		for (int i = 0; i < markersSize; i++) {
			if (!markers1.get(i).$fuzzyEquals(markers2.get(i))) {
				return false;
			}
			if (!Arrays.equals(opss1.get(i), opss2.get(i))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int compareTo(final HBMsKey o) {
		if (o == this) {
			return 0;
		}
		final int fuzzyCompare = fuzzyCompareTo(o);
		// If the markers already differ, or the other key is a plain HBMsKey, marker order alone
		// decides. A plain key with the same markers therefore compares as 0.
		if (fuzzyCompare != 0 || !(o instanceof HBCsKey)) {
			return fuzzyCompare;
		}

		final HBCsKey that = (HBCsKey) o;
		final int compareOrderBy = ComparabilityUtil.compare(this.orderBy, that.orderBy);
		if (compareOrderBy != 0) {
			return compareOrderBy;
		}
		
		// Shorter condition arrays order first; equal lengths compare element by element.
		final int opsSize = this.ops.length;
		final Condition2[] ops1 = this.ops;
		final Condition2[] ops2 = that.ops;
		if (opsSize != ops2.length) {
			return Integer.compare(opsSize, ops2.length);
		}
		for (int i = 0; i < opsSize; i++) {
			final int compareOp = ConditionNodes.compareNodes(ops1[i], ops2[i]);
			if (compareOp != 0) {
				return compareOp;
			}
		}
		
		// Fewer extra arrays order first. With equal counts, each pair is compared by length and
		// then node by node through ConditionNodes.compareNodes.
		final List<Condition2[]> opss2 = that.opss;
		final int opssSize = this.opss.size();
		if (opssSize != opss2.size()) {
			return Integer.compare(opssSize, opss2.size());
		}
		for (int i = 0; i < opssSize; i++) {
			final Condition2[] ros1 = this.opss.get(i);
			final Condition2[] ros2 = opss2.get(i);
			final int opSize = ros1.length;
			if (opSize != ros2.length) {
				return Integer.compare(opSize, ros2.length);
			}
			for (int j = 0; j < opSize; j++) {
				final int compareNode = ConditionNodes.compareNodes(ros1[j], ros2[j]);
				if (compareNode != 0) {
					return compareNode;
				}
			}
		}
		return 0;
	}
}
