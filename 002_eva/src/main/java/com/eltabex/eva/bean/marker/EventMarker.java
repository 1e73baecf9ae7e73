/*
 * Contract for a marker that tracks changes to indexed content and is itself both a listener and
 * an event trigger. Writes are recorded through one $modify method per value type, each taking two
 * indexes and returning a boolean, and results are read back as counts, bounds and IntStacks.
 * Markers can be combined with one another, reset or duplicated against an original and new
 * content pair, and compared through the fuzzy methods.
 */
package com.eltabex.eva.bean.marker;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.event.EventTrigger;

import java.util.Date;

public interface EventMarker<T> extends DeepEventListener, EventTrigger{
	
	@DontObfuscate
	boolean $maybeModified();
	@DontObfuscate
	boolean $modified(int i);
	@DontObfuscate
	int $modifications();
	@DontObfuscate
	int $firstModifiedPos();
	@DontObfuscate
	int $lastModifiedPos();
	@DontObfuscate
	int $length();
	@DontObfuscate
	IntStack $modified();
	
	/**
	 * MarkerUtil picks one of these by column type, passing the column's propertyIndex as index1
	 * and its subIndex as index2.
	 */
	@DontObfuscate
	boolean $modifyBool(int index1, int index2, boolean value);
	@DontObfuscate
	boolean $modifyByte(int index1, int index2, byte value);
	@DontObfuscate
	boolean $modifyChar(int index1, int index2, char value);
	@DontObfuscate
	boolean $modifyShort(int index1, int index2, short value);
	@DontObfuscate
	boolean $modifyInt(int index1, int index2, int value);
	@DontObfuscate
	boolean $modifyLong(int index1, int index2, long value);
	@DontObfuscate
	boolean $modifyFloat(int index1, int index2, float value);
	@DontObfuscate
	boolean $modifyDouble(int index1, int index2, double value);
	@DontObfuscate
	boolean $modifyStr(int index1, int index2, String value);
	@DontObfuscate
	boolean $modifyBytes(int index1, int index2, byte[] value);
	@DontObfuscate
	boolean $modifyDate(int index1, int index2, Date value);
	@DontObfuscate
	boolean $modifyObject(int index1, int index2, Object value);
	
	@DontObfuscate
	void $modifyAll();
	
	@DontObfuscate
	boolean $cover(final EventMarker<T> marker);
	@DontObfuscate
	IntStack $covered(final EventMarker<T> marker);
	
	@DontObfuscate
	IntStack $united(final EventMarker<T>... markers);
	@DontObfuscate
	IntStack $intersected(final EventMarker<T>... markers);
	
	@DontObfuscate
	IntStack $xor(final EventMarker<T>... markers);
	@DontObfuscate
	IntStack $exceptIntersection(final EventMarker<T>... markers);
	
	@DontObfuscate
	ArrayInf<T> $originalContent();

	@DontObfuscate
	void $reset(boolean atNew);
	/**
	 * Takes the same atNew, original and new content arguments as the matching
	 * MarkerFactory.getInstance overload.
	 */
	@DontObfuscate
	void $reset(boolean atNew, ArrayInf<T> originalContent, ArrayInf<T> newContent);

	@DontObfuscate
	EventMarker<T> $shallowDuplicate();
	/**
	 * Parameter list mirrors the three-argument $reset and MarkerFactory.getInstance.
	 */
	@DontObfuscate
	EventMarker<T> $shallowDuplicate(boolean atNew, ArrayInf<T> originalContent, ArrayInf<T> newContent);
	@DontObfuscate
	MarkerFactory<T> $getFactory();
	
	@DontObfuscate
	int $fuzzyKey();
	
	@DontObfuscate
	int $fuzzyHashCode();
	@DontObfuscate
	boolean $fuzzyEquals(final EventMarker<T> marker);
	@DontObfuscate
	int $fuzzyCompareTo(final EventMarker<T> marker);
	
	@DontObfuscate
	int $version();
	@DontObfuscate
	boolean $supportVersion();
	@DontObfuscate
	int $getHashCode(Object obj);
	
}
