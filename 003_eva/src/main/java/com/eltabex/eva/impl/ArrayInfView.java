/*
 * Wraps an ArrayInf source in views that can be read but not written, and picks a view from a
 * period and the property's type hint. ReadOnlyView forwards the count methods and the typed
 * getters to the wrapped source. It throws UnsupportedOperationException for every setter, copy,
 * strict comparison, equality and hash call. PeriodicView adds a counter to object reads, which
 * makes each instance stateful.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.util.TypeHint;

import java.util.Date;

@Obfuscate(Obfuscate.Reason.IMP)
abstract class ArrayInfView<T> implements ArrayInf<T> {

	/**
	 * A period of 0 returns the source itself, with no view, so writes to the result still reach
	 * the source.
	 */
	public static <T> ArrayInf<T> wrap(final ArrayInf<T> inf, final int period, final TypedProperty<?> property) {

		if (period == 0) {

			return inf;

		} else {

			// Only OBJECT properties get the periodic view. Every other hint gets a plain
			// ReadOnlyView whatever the period, so the period matters only for getObj.
			return property.getHint() == TypeHint.OBJECT ? new PeriodicView<T>(inf, period) : new ReadOnlyView<T>(inf);
		}
	}

	/**
	 * Keeps mutable state, so one instance gives different getObj results over repeated calls even
	 * with the same index.
	 */
	static final class PeriodicView<T> extends ReadOnlyView<T> {

		private final int period;
		/**
		 * Counts the calls since the last delegation that returned this view. It starts at 0 and,
		 * for a period of 0 or more, stays between 0 and period.
		 */
		private int count;

		public PeriodicView(final ArrayInf<T> inf, final int period) {
			super(inf);
			this.period = period;
		}

		// Delegates to the wrapped source once every (period + 1) calls; otherwise returns this view.
		@Override
		public Object getObj(final int index) {

			// With period 2, the first two calls raise count from 0 to 1 and then to 2, and each
			// returns the view. The third call finds count equal to 2, resets it and reads from
			// the source. The index plays no part in the counting.
			if (this.count == this.period) {

				this.count = 0;

				return this.wrapped.getObj(index);

			} else {

				this.count++;

				return this;
			}
		}
	}

	/**
	 * Extends the raw ArrayInfView, so its ArrayInf methods are implemented without type
	 * arguments, and the generic overloads below sit beside raw bridges.
	 */
	static class ReadOnlyView<T> extends ArrayInfView {

		/**
		 * Receives every size query and every typed read except getObj.
		 */
		protected final ArrayInf<T> wrapped;

		public ReadOnlyView(final ArrayInf<T> wrapped) {
			this.wrapped = wrapped;
		}

		@Override
		public void $deepCopy(final ArrayInf t) {
			// Copying into or out of a view is refused, and so is any write.
			throw new UnsupportedOperationException("[dCeMf1001]");
		}

		@Override
		public void $shallowCopy(final ArrayInf t) {
			throw new UnsupportedOperationException("[dCeMf1002]");
		}

		@Override
		public int bools() {
			return this.wrapped.bools();
		}

		@Override
		public int bytes() {
			return this.wrapped.bytes();
		}

		@Override
		public int bytess() {
			return this.wrapped.bytess();
		}

		@Override
		public int chars() {
			return this.wrapped.chars();
		}

		@Override
		public int dates() {
			return this.wrapped.dates();
		}

		@Override
		public int doubles() {
			return this.wrapped.doubles();
		}

		@Override
		public int floats() {
			return this.wrapped.floats();
		}

		@Override
		public boolean getBool(final int index) {
			return this.wrapped.getBool(index);
		}

		@Override
		public byte getByte(final int index) {
			return this.wrapped.getByte(index);
		}

		@Override
		public byte[] getBytes(final int index) {
			return this.wrapped.getBytes(index);
		}

		@Override
		public char getChar(final int index) {
			return this.wrapped.getChar(index);
		}

		@Override
		public Date getDate(final int index) {
			return this.wrapped.getDate(index);
		}

		@Override
		public double getDouble(final int index) {
			return this.wrapped.getDouble(index);
		}

		@Override
		public float getFloat(final int index) {
			return this.wrapped.getFloat(index);
		}

		@Override
		public int getInt(final int index) {
			return this.wrapped.getInt(index);
		}

		@Override
		public long getLong(final int index) {
			return this.wrapped.getLong(index);
		}

		@Override
		public Object getObj(final int index) {
			// Returns the view rather than the wrapped element, so object reads through a plain
			// view never expose the source's objects.
			return this;
		}

		@Override
		public short getShort(final int index) {
			return this.wrapped.getShort(index);
		}

		@Override
		public String getStr(final int index) {
			return this.wrapped.getStr(index);
		}

		@Override
		public int ints() {
			return this.wrapped.ints();
		}

		@Override
		public int longs() {
			return this.wrapped.longs();
		}

		@Override
		public int objs() {
			return this.wrapped.objs();
		}

		@Override
		public void setBool(final int index, final boolean value) {
			// Each setter throws with its own code, so an error message names the setter that was
			// called.
			throw new UnsupportedOperationException("[dCeMf1003]");
		}

		@Override
		public void setByte(final int index, final byte value) {
			throw new UnsupportedOperationException("[dCeMf1004]");
		}

		@Override
		public void setBytes(final int index, final byte[] value) {
			throw new UnsupportedOperationException("[dCeMf1005]");
		}

		@Override
		public void setChar(final int index, final char value) {
			throw new UnsupportedOperationException("[dCeMf1006]");
		}

		@Override
		public void setDate(final int index, final Date value) {
			throw new UnsupportedOperationException("[dCeMf1007]");
		}

		@Override
		public void setDouble(final int index, final double value) {
			throw new UnsupportedOperationException("[dCeMf1008]");
		}

		@Override
		public void setFloat(final int index, final float value) {
			throw new UnsupportedOperationException("[dCeMf1009]");
		}

		@Override
		public void setInt(final int index, final int value) {
			throw new UnsupportedOperationException("[dCeMf1010]");
		}

		@Override
		public void setLong(final int index, final long value) {
			throw new UnsupportedOperationException("[dCeMf1011]");
		}

		@Override
		public void setObj(final int index, final Object value) {
			throw new UnsupportedOperationException("[dCeMf1012]");
		}

		@Override
		public void setShort(final int index, final short value) {
			throw new UnsupportedOperationException("[dCeMf1013]");
		}

		@Override
		public void setStr(final int index, final String value) {
			throw new UnsupportedOperationException("[dCeMf1014]");
		}

		@Override
		public int shorts() {
			return this.wrapped.shorts();
		}

		@Override
		public int size() {
			return this.wrapped.size();
		}

		@Override
		public int strs() {
			return this.wrapped.strs();
		}

		@Override
		public ArrayInf<T> $glimpseArrayInf() {
			// Hands out the view, not the wrapped source.
			return this;
		}

		public ArrayInf<T> deepCopyView() {
			throw new UnsupportedOperationException("[dCeMf1015]");
		}

		public ArrayInf<T> shallowCopyView() {
			throw new UnsupportedOperationException("[dCeMf1016]");
		}

		@Override
		public void setConcreteFAndMSourceSource(final Object source) {
			throw new UnsupportedOperationException("[dCeMf1017]");
		}

		@Override
		public T getConcreteFAndMSourceSource() {
			throw new UnsupportedOperationException("[dCeMf1018]");
		}

		/**
		 * Strict equality, hashing and comparison all throw, so putting a view into a hashed
		 * collection or a sorted structure fails at once.
		 */
		@Override
		public boolean $strictlyEquals(final Object t) {
			throw new UnsupportedOperationException("[dCeMf1019]");
		}

		public int $strictlyCompareTo(final ArrayInf t) {
			throw new UnsupportedOperationException("[dCeMf1020]");
		}

		public int compareTo(final ArrayInf<T> o) {
			throw new UnsupportedOperationException("[dCeMf1021]");
		}

		@Override
		public int $strictlyHashcode() {
			throw new UnsupportedOperationException("[dCeMf1022]");
		}

		@Override
		public int compareTo(final Object x0) {
			// Casts to ArrayInf and calls the typed overload, which throws. An argument that is
			// not an ArrayInf fails with ClassCastException first.
			return this.compareTo((ArrayInf) x0);
		}

		@Override
		public int $strictlyCompareTo(final Object x0) {
			return this.$strictlyCompareTo((ArrayInf) x0);
		}

		@Override
		public Object $deepCopy() {
			// Routes to deepCopyView, so the Object-returning copy methods throw the same way as
			// the typed ones.
			return this.deepCopyView();
		}

		@Override
		public Object $shallowCopy() {
			return this.shallowCopyView();
		}
	}
}
