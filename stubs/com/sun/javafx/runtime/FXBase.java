/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package com.sun.javafx.runtime;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of every JavaFX Script class. Keeps the flag words of variables that a subclass does not
 * keep itself, the list of dependents, and runs the initialisation order: initVars$, defaults,
 * userInit$, postInit$.
 */
public class FXBase implements FXObject {

	private short[] flags$;
	/** Entries of (varNum, dependent, depNum). */
	private List<Object[]> dependents$;

	public FXBase() {
	}

	public FXBase(boolean dummy) {
	}

	public static int VCNT$() {
		return 0;
	}

	public static int DCNT$() {
		return 0;
	}

	public static int FCNT$() {
		return 0;
	}

	public int count$() {
		return VCNT$();
	}

	/** Init map of an object literal: the position of each given variable in the list, from 1. */
	public static short[] makeInitMap$(int count, int[] varNums) {
		final short[] map = new short[count];
		for (int i = 0; i < varNums.length; i++) {
			map[varNums[i]] = (short) (i + 1);
		}
		return map;
	}

	/** With applyDefaults, every variable not yet set gets its default. */
	public void initialize$(boolean applyDefaults) {
		initVars$();
		if (applyDefaults) {
			applyDefaults$();
		}
		complete$();
	}

	public void applyDefaults$() {
		final int count = count$();
		for (int i = 0; i < count; i++) {
			varChangeBits$(i, 0, 8);
			applyDefaults$(i);
		}
	}

	public void applyDefaults$(int varNum) {
	}

	public void initVars$() {
	}

	public void userInit$() {
	}

	public void postInit$() {
	}

	public void complete$() {
		userInit$();
		postInit$();
	}

	public Object get$(int varNum) {
		throw new IllegalArgumentException("no variable " + varNum + " in " + getClass().getName());
	}

	public void set$(int varNum, Object value) {
		throw new IllegalArgumentException("no variable " + varNum + " in " + getClass().getName());
	}

	public void seq$(int varNum, Object value) {
		throw new IllegalArgumentException("no sequence " + varNum + " in " + getClass().getName());
	}

	public Object elem$(int varNum, int index) {
		return ((com.sun.javafx.runtime.sequence.Sequence<?>) get$(varNum)).get(index);
	}

	public int size$(int varNum) {
		return com.sun.javafx.runtime.sequence.Sequences.size((com.sun.javafx.runtime.sequence.Sequence<?>) get$(varNum));
	}

	/** Plain invalidation: passes on only if every state bit is in phase, then records phase >> 4. */
	public void invalidate$(int varNum, int startPos, int endPos, int newLength, int phase) {
		final int state = getFlags$(varNum) & 7;
		if ((state & phase) == state) {
			varChangeBits$(varNum, 7, phase >> 4);
			notifyDependents$(varNum, startPos, endPos, newLength, phase & ~0x22);
		}
	}

	public int varChangeBits$(int varNum, int clearBits, int setBits) {
		if (flags$ == null) {
			flags$ = new short[count$()];
			java.util.Arrays.fill(flags$, (short) 1);
		}
		return flags$[varNum] = (short) (flags$[varNum] & ~clearBits | setBits);
	}

	public boolean varTestBits$(int varNum, int mask, int value) {
		return (getFlags$(varNum) & mask) == value;
	}

	public int getFlags$(int varNum) {
		return varChangeBits$(varNum, 0, 0);
	}

	/** A bound variable (0x100) cannot be assigned. */
	public void restrictSet$(int flags) {
		if ((flags & 0x100) != 0) {
			throw new UnsupportedOperationException("cannot assign to a bound variable");
		}
	}

	public void notifyDependents$(int varNum, int phase) {
		notifyDependents$(varNum, 0, 0, 0, phase);
	}

	public void notifyDependents$(int varNum, int startPos, int endPos, int newLength, int phase) {
		if (dependents$ == null) {
			return;
		}
		for (Object[] d : new ArrayList<Object[]>(dependents$)) {
			if ((Integer) d[0] == varNum) {
				((FXObject) d[1]).update$(this, (Integer) d[2], startPos, endPos, newLength, phase);
			}
		}
	}

	public boolean update$(FXObject src, int depNum, int startPos, int endPos, int newLength, int phase) {
		return false;
	}

	public Object invoke$(int number, Object arg1, Object arg2, Object[] rest) {
		return null;
	}

	/** From now on a change of src's variable varNum calls dependent.update$(src, depNum, ...). */
	public static void addDependent$(FXObject src, int varNum, FXObject dependent, int depNum) {
		final FXBase base = (FXBase) src;
		if (base.dependents$ == null) {
			base.dependents$ = new ArrayList<Object[]>();
		}
		base.dependents$.add(new Object[] {varNum, dependent, depNum});
	}

	public static void removeDependent$(FXObject src, int varNum, FXObject dependent) {
		final FXBase base = (FXBase) src;
		if (base.dependents$ != null) {
			base.dependents$.removeIf(d -> (Integer) d[0] == varNum && d[1] == dependent);
		}
	}

	/** Moves dependent from (oldSrc, oldVarNum) to (newSrc, newVarNum); either source may be null. */
	public static void switchDependence$(FXObject dependent, FXObject oldSrc, int oldVarNum, FXObject newSrc,
			int newVarNum, int depNum) {
		if (oldSrc == newSrc && oldVarNum == newVarNum) {
			return;
		}
		if (oldSrc != null) {
			removeDependent$(oldSrc, oldVarNum, dependent);
		}
		if (newSrc != null) {
			addDependent$(newSrc, newVarNum, dependent, depNum);
		}
	}

	/**
	 * Helper of the stand-in's own variables: the start of an assignment. Returns whether the
	 * value must be stored with notification (it changed, or the variable was never set).
	 */
	public static boolean beginSet$(FXObject o, int varNum, boolean changed) {
		final int flags = o.getFlags$(varNum);
		if ((flags & 0x200) != 0) {
			o.restrictSet$(flags);
		}
		o.varChangeBits$(varNum, 0, 0x18);
		return changed || (flags & 0x10) == 0;
	}

	/** Helper of the stand-in: the end of an assignment puts the state back to 1. */
	public static void endSet$(FXObject o, int varNum) {
		o.varChangeBits$(varNum, 7, 1);
	}
}
