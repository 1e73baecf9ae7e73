/*
 * Declares a catalogue of accessor signatures, most tagged with an AccessorTemplate giving a
 * priority, a name regex and a nullability flag. The last five methods carry no template and cover
 * a marker, lifecycle calls and a value of the type parameter.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.marker.EventMarker;

import java.util.Date;

@Obfuscate(Obfuscate.Reason.IMP)
public interface BeanAccessorsSpec<T> {
	
	/**
	 * The boolean is-form is priority 5 and non-nullable, while the Object is-form is priority 10
	 * with nullable left unset.
	 */
	@AccessorTemplate(priority=5, pattern="is\\w*", nullable=false)
	boolean isActive();
	@AccessorTemplate(priority=10, pattern="is\\w*")
	Object isValue();
	
	/**
	 * Every primitive getter below takes priority 5 with nullable=false.
	 */
	@AccessorTemplate(priority=5, pattern="get\\w*", nullable=false)
	boolean getFlag();
	
	@AccessorTemplate(priority=5, pattern="get\\w*", nullable=false)
	byte getByteValue();

	@AccessorTemplate(priority=5, pattern="get\\w*", nullable=false)
	char getCharValue();
	
	@AccessorTemplate(priority=5, pattern="get\\w*", nullable=false)
	short getShortValue();
	
	@AccessorTemplate(priority=5, pattern="get\\w*", nullable=false)
	int getIntValue();
	
	@AccessorTemplate(priority=5, pattern="get\\w*", nullable=false)
	long getLongValue();
	
	@AccessorTemplate(priority=5, pattern="get\\w*", nullable=false)
	float getFloatValue();

	@AccessorTemplate(priority=5, pattern="get\\w*", nullable=false)
	double getDoubleValue();

	/**
	 * String, byte[] and Date getters take priority 10 and leave nullable unset.
	 */
	@AccessorTemplate(priority=10, pattern="get\\w*")
	String getText();

	@AccessorTemplate(priority=10, pattern="get\\w*")
	byte[] getBytes();
	
	@AccessorTemplate(priority=10, pattern="get\\w*")
	Date   getDate();

	/**
	 * Plain Object sits highest, at 15.
	 */
	@AccessorTemplate(priority=15,pattern="get\\w*")
	Object getObject();
	
	/**
	 * The setters take no parameters; the first eight are priority 5 and non-nullable, text, blob
	 * and date are 10, and object is 15.
	 */
	@AccessorTemplate(priority=5, pattern="set\\w*", nullable=false)
	void setEnabled();
	@AccessorTemplate(priority=5, pattern="set\\w*", nullable=false)
	void setCount();
	@AccessorTemplate(priority=5, pattern="set\\w*", nullable=false)
	void setSize();
	@AccessorTemplate(priority=5, pattern="set\\w*", nullable=false)
	void setMode();
	
	@AccessorTemplate(priority=5, pattern="set\\w*", nullable=false)
	void setLevel();

	@AccessorTemplate(priority=5, pattern="set\\w*", nullable=false)
	void setOffset();

	@AccessorTemplate(priority=5, pattern="set\\w*", nullable=false)
	void setLimit();
	
	@AccessorTemplate(priority=5, pattern="set\\w*", nullable=false)
	void setIndex();

	@AccessorTemplate(priority=10, pattern="set\\w*")
	void setText();

	@AccessorTemplate(priority=10, pattern="set\\w*")
	void setBlob();
	
	@AccessorTemplate(priority=10, pattern="set\\w*")
	void setDate();
	
	@AccessorTemplate(priority=15, pattern="set\\w*")
	void setObject();

	EventMarker getEventMarker();
	
	void reset();
	
	void close();
	
	void refresh();

	T getValue();

}
