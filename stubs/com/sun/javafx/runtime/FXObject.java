/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package com.sun.javafx.runtime;

/**
 * An object whose variables are numbered (VOFF$ offsets) and carry a flag word each (VFLG$):
 * the low three bits are the invalidation state, 0x08 "initialised in this phase", 0x10 "set",
 * 0x20 "def applied on demand", 0x40 "eager", 0x100 "bound", 0x200 "restricted".
 */
public interface FXObject {
	int count$();

	Object get$(int varNum);

	void set$(int varNum, Object value);

	/** Stores a sequence value without notification. */
	void seq$(int varNum, Object value);

	Object elem$(int varNum, int index);

	int size$(int varNum);

	void invalidate$(int varNum, int startPos, int endPos, int newLength, int phase);

	/** Clears clearBits, sets setBits and returns the new flag word. */
	int varChangeBits$(int varNum, int clearBits, int setBits);

	boolean varTestBits$(int varNum, int mask, int value);

	int getFlags$(int varNum);

	void restrictSet$(int flags);

	void notifyDependents$(int varNum, int phase);

	void notifyDependents$(int varNum, int startPos, int endPos, int newLength, int phase);

	boolean update$(FXObject src, int depNum, int startPos, int endPos, int newLength, int phase);

	Object invoke$(int number, Object arg1, Object arg2, Object[] rest);

	void applyDefaults$(int varNum);

	void initVars$();

	void userInit$();

	void postInit$();

	void complete$();
}
