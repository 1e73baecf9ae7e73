/*
 * Turns a Serializable object into bytes with standard Java object serialization, and reads such
 * bytes back into an object. validateIn keeps this converter away from inputs whose condition is
 * boolean, BigInteger, BigDecimal, an array, a String, an enum, a collection, a set or a map, and
 * only then defers to the parent's checks. Null maps to null both ways. I/O and class-lookup
 * failures are rethrown as IllegalStateException with a bracketed tag before the cause's message.
 */
package com.eltabex.eva.odm.odc.serializable;

import com.eltabex.eva.impl.ByteArrayInput;
import com.eltabex.eva.impl.ByteArrayOutput;
import com.eltabex.eva.impl.ConditionFactory5;
import com.eltabex.eva.odm.Condition;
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

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class SerializableBytesConverter extends WeightedConverter<Serializable, byte[]> {
	
	private final Condition<Serializable> inCondition;
	
	private final Condition<byte[]> outCondition;
	
	////////////////////////////
	
	public SerializableBytesConverter() {
		super();
		
		this.inCondition = getCondition(Serializable.class);
		this.outCondition = getCondition(byte[].class);
	}
	
	@Override
	public int cost() {
		// Fixed weight returned for every call. The weighted parent can compare it with the costs
		// of other converters.
		return 15000;
	}
	
	@Override
	public boolean validateIn(ConverterStack stack, Condition<?> in) {
		// Each check below rejects one family of input types, and the first match returns false at
		// once. The parent's validateIn runs only when none of them match.
		if (ConditionFactory5.isBooleanCondition(in)) return false;
		
		if (in.getType() == BigInteger.class) return false;
		
		if (in.getType() == BigDecimal.class) return false;
		
		// Arrays are refused even when their component type is serializable.
		if (in.isArray()) return false;
		
		if (String.class.isAssignableFrom(in.getType())) return false;
		
		if (Enum.class.isAssignableFrom(in.getType())) return false;
		
		if (Collection.class.isAssignableFrom(in.getType())) return false;
		if (Set.class.isAssignableFrom(in.getType())) return false;
		// Map does not extend Collection, so it needs its own test here.
		if (Map.class.isAssignableFrom(in.getType())) return false;
		
		return super.validateIn(stack, in);
	}
	
	////////////////////////////
	
	@Override
	public Condition<Serializable> getInCondition() {
		return inCondition;
	}
	
	@Override
	public Condition<byte[]> getOutCondition() {
		return outCondition;
	}
	
	@Override
	public Serializable from(byte[] object) {
		
		// A null array maps back to null instead of reaching the stream constructor.
		if (object == null) return null;
		
		ObjectInputStream fis = null;
		
		try {
			// The ObjectInputStream constructor reads the stream header at once, so bytes without
			// a valid header fail here as an IOException and get the 1003 tag.
			fis = new ObjectInputStream(new ByteArrayInput(object));
			return (Serializable) fis.readObject();
		} catch (IOException e) {
			throw new IllegalStateException("[sOISr1003]" + e.getMessage(), e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("[sOISr1004]" + e.getMessage(), e);
		} finally {
			// The close runs after the return value is computed. If close throws, the new
			// IllegalStateException replaces that result.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					throw new IllegalStateException("[sOISr1005]" + e.getMessage(), e);
				}
			}
		}
		
	}
	
	@Override
	public byte[] to(Serializable data) {
		
		// Null input gives a null array rather than the serialized form of null.
		if (data == null) return null;
		
		ByteArrayOutput fos = new ByteArrayOutput();
		
		ObjectOutputStream outStream = null;
		
		try {
			outStream = new ObjectOutputStream(fos);
			outStream.writeObject(data);
			
			return fos.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException("[sOISr1001]" + e.getMessage(), e);
		} finally {
			// As in from, a close failure here discards the array already produced and throws
			// instead.
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					throw new IllegalStateException("[sOISr1002]" + e.getMessage(), e);
				}
			}
		}
		
	}
	
}
