/*
 * Stands in as a change marker that treats every property as modified. Every modify call and
 * $modified(int) report true, and the word getters return all bits set. Set operations over
 * markers yield full position ranges or defer to the first real marker. Queries that need a
 * concrete length, version or content throw UnsupportedOperationException. The class has no
 * instance fields, so one shared instance serves every bean.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.FieldRec;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.event.EventRegister;
import com.eltabex.eva.event.EventTrigger;

import java.util.Date;

/**
 * 常に全プロパティが変更されたものとみなす空のマーカー。
 */

@Obfuscate(Obfuscate.Reason.CGAPI)
public class EmptyEventMarker<T> implements EventMarker<T>,FieldRec._256,FieldRec._256_2 {
	/**
	 * Shared instance that of() returns for any bean; the bean argument is not used.
	 */
	protected static final EmptyEventMarker EMPTY=new EmptyEventMarker<>();
public static<T> EmptyEventMarker<T> of(PropertyBean<T> bean){
	return EMPTY;
}
	/**
	 * -1 has all 32 bits set and UNSET_LONG has all 64, so each word getter reports every position
	 * in its word as modified.
	 */
	private static final int UNSET_INT = -1;
	private static final long UNSET_LONG = -1L;
protected EmptyEventMarker(){}

	@Override
	public final int $256() {
		return UNSET_INT;
	}
	@Override
	public final int $224() {
		return UNSET_INT;
	}
	@Override
	public final int $192() {
		return UNSET_INT;
	}
	@Override
	public final int $160() {
		return UNSET_INT;
	}
	@Override
	public final int $128() {
		return UNSET_INT;
	}
	@Override
	public final int $96() {
		return UNSET_INT;
	}
	@Override
	public final int $64() {
		return UNSET_INT;
	}
	@Override
	public final int $32() {
		return UNSET_INT;
	}
	@Override
	public final long $$256() {
		return UNSET_LONG;
	}
	@Override
	public final long $$192() {
		return UNSET_LONG;
	}
	@Override
	public final long $$128() {
		return UNSET_LONG;
	}
	@Override
	public final long $$64() {
		return UNSET_LONG;
	}

	@Override
	public final boolean $maybeModified() {
		return true;
	}

	@Override
	public final boolean $modifyBool(int propertyIndex, int subIndex, boolean newVal) {
		return true;
	}

	@Override
	public final boolean $modifyByte(int propertyIndex, int subIndex, byte newVal) {
		return true;
	}

	@Override
	public final boolean $modifyChar(int propertyIndex, int subIndex, char newVal) {
		return true;
	}

	@Override
	public final boolean $modifyShort(int propertyIndex, int subIndex, short newVal) {
		return true;
	}

	@Override
	public final boolean $modifyInt(int propertyIndex, int subIndex, int newVal) {
		return true;
	}

	@Override
	public final boolean $modifyLong(int propertyIndex, int subIndex, long newVal) {
		return true;
	}

	@Override
	public final boolean $modifyFloat(int propertyIndex, int subIndex, float newVal) {
		return true;
	}

	@Override
	public final boolean $modifyDouble(int propertyIndex, int subIndex, double newVal) {
		return true;
	}

	@Override
	public final boolean $modifyStr(int propertyIndex, int subIndex, String newVal) {
		return true;
	}

	@Override
	public final boolean $modifyBytes(int propertyIndex, int subIndex, byte[] newVal) {
		return true;
	}

	@Override
	public final boolean $modifyDate(int propertyIndex, int subIndex, Date newVal) {
		return true;
	}

	@Override
	public final boolean $modifyObject(int propertyIndex, int subIndex, Object newVal) {
		return true;
	}

	@Override
	public final boolean $modified(int propertyIndex) {
		return true;
	}

	@Override
	public final void $modifyAll() {
	}

	/**
	 * Resetting to maybe-modified does nothing, because the marker is already all-modified;
	 * resetting to unmodified is refused.
	 */
	@Override
	public final void $reset(boolean $maybeModified) {
		if (!$maybeModified)
			throw new UnsupportedOperationException("[mBMAr008]");
	}

	/**
	 * Counts and positions depend on a concrete length, which this marker does not hold, so these
	 * queries throw.
	 */
	@Override
	public int $modifications() {
		throw new UnsupportedOperationException("[mBMAr002]");
	}

	@Override
	public int $firstModifiedPos() {
		throw new UnsupportedOperationException("[mBMAr003]");
	}
	@Override
	public int $lastModifiedPos() {
		throw new UnsupportedOperationException("[mBMAr004]");
	}
	/**
	 * True when obj is this, a BaseHolder, another empty marker, or a marker whose modification
	 * count equals its length; $fuzzyCompareTo and $fuzzyEquals use the same test, turning it into
	 * 0 or 1 and into the boolean.
	 */
	@Override
	public final boolean $cover(EventMarker obj) {
		return this == obj||obj instanceof  BaseHolder||obj instanceof  EmptyEventMarker||obj.$length()==obj.$modifications();
	}
	@Override
	public final IntStack $covered(EventMarker obj) {
		return CollectionsEx.EMPTY_INTSTACK;
	}


	@Override
	public int $length() {
		throw new UnsupportedOperationException("[mBMAr005]");
	}

	@Override
	public IntStack $modified() {
		throw new UnsupportedOperationException("[mBMAr006]");
	}

	@Override
	public ArrayInf<T> $originalContent() {
		throw new UnsupportedOperationException("[mBMAr007]");
	}
/**
 * Returns this: with no state to copy, sharing the instance serves as the duplicate.
 */
@Override
public final EventMarker<T> $shallowDuplicate(){
	return this;
}
	@Override
	public void $reset(boolean $maybeModified, ArrayInf<T> $originalContent, ArrayInf<T> $nowContent) {
		throw new UnsupportedOperationException("[mBMAr009]");
	}
	@Override
	public final void $destroy(){}

	@Override
	public final int $fuzzyCompareTo(EventMarker obj) {
		return this == obj||obj instanceof  BaseHolder||obj instanceof  EmptyEventMarker||obj.$length()==obj.$modifications()
				?0:1;
	}
	@Override
	public final boolean $fuzzyEquals(EventMarker obj) {
		return this == obj||obj instanceof  BaseHolder||obj instanceof  EmptyEventMarker||obj.$length()==obj.$modifications();
	}
	@Override
	public final int $fuzzyHashCode() {
		return -1;
	}
	@Override
	public final int $fuzzyKey() {
		return 255;
	}
@Override
public int $version(){
	 throw new UnsupportedOperationException("[mBMAr011]");
}
@Override
public boolean $supportVersion(){
	return false;
}

/**
 * 先頭のマーカーの長さ分の全位置を返す。
 */
@Override
public final IntStack $united(EventMarker<T>... wtists) {
	// wtists must hold at least one marker, and the first must report a length; positions 0 to
	// length-1 are pushed in ascending order, for example 0, 1, 2 for a length of 3.
	final int size=wtists[0].$length();
	final IntStack stack=new IntStack(size,Integer.MAX_VALUE);
	for (int i = 0; i < size; i++) {
		stack.push(i);
	}
	return stack;
	}
	@SuppressWarnings({ "rawtypes" })
	@Override
	public final IntStack $intersected(EventMarker<T>... wtists) {
			// The result is decided by the first marker that is not an empty marker, since an
			// empty marker marks every position.
			for (EventMarker<T> m : wtists)
				if (!(m instanceof EmptyEventMarker))
					return m.$intersected(wtists);
			// Reached only when every marker passed is an empty marker.
			return $united(wtists);
	}
	@SuppressWarnings({ "rawtypes" })
	@Override
	public final IntStack $xor(EventMarker<T>... wtists) {
		// The first marker computes the xor. The loop then walks its result entries in array
		// order, pushing every index from last up to but not including each entry, then moving
		// last to that entry. It finally pushes from last up to the target's length.
		final EventMarker target=wtists[0];
		final IntStack wtistS=target.$xor(wtists);
		// xorの結果に含まれない位置を集める
		final IntStack it=new IntStack();
		final int lastmo=wtistS.getCount();
		int last=0;
		final int[] wtists__=wtistS.glimpseArray();
		for (int i = 0; i < lastmo; i++) {
			final int some_=wtists__[i];
			for (int j = last; j < some_; j++) {
				it.push(j);
		}
		last=some_;
		}
		final int lastLever=target.$length();
		for (int i = last; i < lastLever; i++) {
			it.push(i);
		}
		return it;
		}
@Override
@SuppressWarnings({ "rawtypes" })
	public final IntStack $exceptIntersection(EventMarker<T>... wtists) {
			// Same walk as $xor, applied to the intersection computed by the first marker.
			final EventMarker target=wtists[0];
			final IntStack wtistS=target.$intersected(wtists);
		// 積集合に含まれない位置を集める
		final IntStack it=new IntStack();
		final int lastmo=wtistS.getCount();
		int last=0;
		final int[] wtists__=wtistS.glimpseArray();
		for (int i = 0; i < lastmo; i++) {
			final int some_=wtists__[i];
			for (int j = last; j < some_; j++) {
				it.push(j);
		}
		last=some_;
		}
		final int lastLever=target.$length();
		for (int i = last; i < lastLever; i++) {
			it.push(i);
		}
		return it;
		}

	@Override
	public  EventMarker<T> $shallowDuplicate(boolean $maybeModified,ArrayInf<T> $originalContent,ArrayInf<T> $nowContent){
		throw new UnsupportedOperationException("[mBMAr010]");
	}
	@Override
	public void $registerListener(EventRegister holder) {
		throw new UnsupportedOperationException("[mBMAr012]");
	}
	/**
	 * Never listens for content events, and $contentModify below accepts nothing and returns
	 * false.
	 */
	@Override
	public boolean $readyToListen() {
		return false;
	}
	@Override
	public boolean $contentModify(int slot, int ordinal, EventTrigger callback) {
		return false;
	}
	/**
	 * Uses the object's own hashCode, so obj must not be null.
	 */
	@Override
	public int  $getHashCode(final Object obj) {
				return obj.hashCode();
	}
	@Override
	public MarkerFactory<T> $getFactory() {
		throw new UnsupportedOperationException("[mBMAr001]");
	}
}
