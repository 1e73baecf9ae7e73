/*
 * Turns Serializable objects into Java serialization bytes and back at a fixed cost of 15000, far
 * above the 1 and 5 of the widening converters. validateIn turns away general prime conditions,
 * BigInteger, BigDecimal, arrays, strings, enums, collections and maps before deferring to the
 * superclass. Each serialization failure point throws IllegalStateException with its own bracketed
 * code and the cause attached.
 */
package com.eltabex.eva.odm.odc.serializable;

import com.eltabex.eva.impl.BoundedByteInputStream;
import com.eltabex.eva.impl.GrowableByteOutputStream;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConditionUtil;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.ConverterStack;
import com.eltabex.eva.odm.weighted.WeightedConverter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Converts serializable objects to and from their Java serialization bytes.
 */
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class SerializableBytesConverter extends WeightedConverter<Serializable, byte[]> {

	/**
	 * Both conditions are resolved once per instance and returned as they are by the getters.
	 */
	private final Condition<Serializable>	inCondition	=	getCondition(Serializable.class);
	private final Condition<byte[]>		outCondition=	getCondition(byte[].class);


	@Override
	public int cost() {
		return 15000;
	}


	@Override
	public boolean validateIn(ConverterStack stack, Condition<?> condition) {
		// Each exclusion returns false early, so the superclass check runs only for types that
		// pass all of them.
		if (ConditionUtil.isGeneralPrime(condition)) {
			return false;
		}

		if (condition.getType() == BigInteger.class) {
			return false;
		}

		if (condition.getType() == BigDecimal.class) {
			return false;
		}

		if (condition.isArray()) {
			return false;
		}

		if (String.class.isAssignableFrom(condition.getType())) {
			return false;
		}

		if (Enum.class.isAssignableFrom(condition.getType())) {
			return false;
		}

		// Assignability covers subtypes, so ArrayList or HashMap are rejected here as well.
		if (Collection.class.isAssignableFrom(condition.getType()) || Set.class.isAssignableFrom(condition.getType()) || Map.class.isAssignableFrom(condition.getType())) {
			return false;
		}

		return super.validateIn(stack, condition);

	}

	@Override
	public byte[] to(Serializable in) {
		// Null maps to null rather than to serialized bytes.
		if (in == null) {
			return null;
		}

		GrowableByteOutputStream bos = new GrowableByteOutputStream();
		ObjectOutputStream out = null;
		try {
			// The ObjectOutputStream constructor writes the serialization header to bos, so the
			// returned array starts with it.
			out = new ObjectOutputStream(bos);
			out.writeObject(in);
			return bos.toByteArray();
		}
		catch (IOException e) {
			throw new IllegalStateException("[sOISr1001]" + e.getMessage(), e);
		} finally {
			// out stays null when the constructor threw, and then there is nothing to close.
			if (out != null) {
				try {
					out.close();
				}
				catch (IOException ex) {
					throw new IllegalStateException("[sOISr1002]" + ex.getMessage(), ex);
				}
			}
		}

	}

	@Override
	public Condition<Serializable> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<byte[]> getOutCondition() {
		return outCondition;
	}

	@Override
	public Serializable from(byte[] out) {
		if (out == null) {
			return null;
		}

		ObjectInputStream ois = null;
		try {
			// The input array is read through BoundedByteInputStream, and readObject returns the
			// single top-level object in it.
			ois = new ObjectInputStream(new BoundedByteInputStream(out));
			Object o = ois.readObject();
			return (Serializable) o;
		}
		catch (IOException e) {
			throw new IllegalStateException("[sOISr1003]" + e.getMessage(), e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("[sOISr1004]" + e.getMessage(), e);
		} finally {
			if (ois != null) {
				try {
					ois.close();
				}
				catch (IOException ex) {
					throw new IllegalStateException("[sOISr1005]" + ex.getMessage(), ex);
				}
			}
		}
	}

}
