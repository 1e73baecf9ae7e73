package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

import java.util.Comparator;

/**
 * A buffer of bindings between {@code TypedProperty} and {@code Filter}<br>
 * <br>
 * {@code addArg} works as a <strong>push</strong> method.<br>
 * <br>
 * {@code getArgs} works as a <strong>copy</strong> method:<br>
 * the entries from the current start mark on are copied into a new KeyedFilter[].<br>
 * <br>
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class ArgBuffer extends ArgList<Object> {

	/**
	 * Orders by the property's type hint ordinal, then by smaller capacity first.
	 */
	protected static final Comparator<PropertyBinding> ordering = new Comparator<PropertyBinding>() {

		@Override
		public int compare(final PropertyBinding a, final PropertyBinding b) {

			final int kindDiff = a.getProperty().getHint().ordinal() - b.getProperty().getHint().ordinal();

			if (kindDiff != 0) {

				return kindDiff;

			} else {

				return (a.getProperty().capacity() - b.getProperty().capacity());
			}
		}
	};

	protected static final Filter<ArrayInf>[] emptyArrayInfArgs = new Filter[0];

	protected static final IndexedFilter[] emptyIndexedArgs = new IndexedFilter[0];

	private int argCount;

	private boolean hasLazyArg;

	public ArgBuffer() {
	}

	public Filter<ArrayInf>[] getArrayInfArgs() {

		final int size = this.items.size();
		// Only entries pushed since the most recent mark are read; with no mark, the whole buffer.
		final int start = this.frameStarts.getCount() > 0 ? this.frameStarts.peek() : 0;
		final int count = size - start;

		if (count == 0) {

			return emptyArrayInfArgs;

		} else {

			// Sorts the entries from the start mark on in place, so the buffer itself is
			// reordered; entries below the mark keep their order.
			DualPivotQuicksort.sortRange((Object[]) this.items.glimpseArray(), (Comparator) ordering, start, size, start, size);

			final Filter[] filters = new Filter[count];

			for (int k = 0; k < count; k++) {

				// Every entry from the start mark on must be a PropertyBinding; one pushed by
				// addIndexedArg or addParamArg makes this cast fail.
				filters[k] = ((PropertyBinding) this.items.get(start + k)).getArrayInfs();
			}

			return filters;
		}
	}

	/**
	 * the returned IndexedFilter set is not ordered by index<br>
	 *
	 * @return the returned IndexedFilter set is not ordered by index<br>
	 */
	public IndexedFilter[] getIndexedArgs() {

		final int size = this.items.size();
		final int start = this.frameStarts.getCount() > 0 ? this.frameStarts.peek() : 0;
		final int count = size - start;

		if (count == 0) {

			return emptyIndexedArgs;

		} else {

			final IndexedFilter[] indexed = new IndexedFilter[count];

			for (int k = 0; k < count; k++) {

				indexed[k] = (IndexedFilter) this.items.get(start + k);
			}

			return indexed;
		}
	}

	public KeyedFilter[] getArgs() {

		final int size = this.items.size();
		final int start = this.frameStarts.getCount() > 0 ? this.frameStarts.peek() : 0;
		final int count = size - start;

		if (count == 0) {

			// Unlike the other getters, an empty range is an error here, not an empty array.
			throw new IllegalStateException("[dCeFt1001]");

		} else {

			final KeyedFilter[] args = new KeyedFilter[count];

			for (int k = 0; k < count; k++) {

				args[k] = (KeyedFilter) this.items.get(start + k);
			}

			return args;
		}
	}

	public void addArg(final TypedProperty<?> property, final Filter<ArrayInf> filter) {

		// One Tag filter is enough to set the flag, and nothing here clears it.
		if (filter instanceof Tag) {
			this.hasLazyArg = true;
		}

		// Only addArg counts; indexed and param args change neither argCount nor hasLazyArg.
		this.argCount++;
		this.add(new PropertyBinding(property, filter));
	}

	public void addIndexedArg(final int index, final Filter<ArrayInf> filter) {

		this.add(new IndexedFilter<ArrayInf>(index, filter));
	}

	public void addParamArg(final TypedProperty<?> property, final Conditions.UnaryOperation op) {

		this.add(new KeyedFilter(ArrayInfFilterFactory.forCondition(property, op.left), (ComparableArrayInf) op.operand));
	}

	public int getArgCount() {
		return this.argCount;
	}

	public boolean hasLazyArg() {
		return this.hasLazyArg;
	}

	/**
	 * Opens a scope: the getters read only the entries pushed after it.
	 */
	public void startScope() {
		this.beginFrame();
	}

	/**
	 * Closes the current scope, dropping the entries pushed in it.
	 */
	public void endScope() {
		this.endFrame();
	}

	/**
	 * Number of entries in the current scope.
	 */
	public int size() {
		return this.items.size() - (this.frameStarts.getCount() > 0 ? this.frameStarts.peek() : 0);
	}

	/**
	 * The entry pushed last.
	 */
	public Object peek() {
		return this.items.get(this.items.size() - 1);
	}
}
