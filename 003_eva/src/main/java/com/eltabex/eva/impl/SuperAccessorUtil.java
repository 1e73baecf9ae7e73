/*
 * Reads, writes and swaps a single property value on a bean. When the bean implements
 * SuperMethods, the call goes to that bean's indexed accessor for the property's hint, at index
 * capacity(), which are the methods SuperAccessorBuilder generates. Any other object is reached
 * through the property's reflected getter or setter, and reflection failures are rethrown as
 * IllegalStateException with the original as cause. The swap works only through SuperMethods, on
 * two objects at once.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.SuperMethods;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;

@Obfuscate(Obfuscate.Reason.IMP)
public final class SuperAccessorUtil {

	private SuperAccessorUtil() {
		
	}
	/**
	 * Returns the value boxed as Object: a SuperMethods bean goes through getSuperValue, anything
	 * else through Method.invoke with no arguments. Example: an INT property on a SuperMethods
	 * bean yields an Integer from $getSuperInt(capacity()).
	 */
	public static <T> Object getValue(Object object,Property<?> extendedProperty) {
		if(object instanceof SuperMethods) {
			return getSuperValue(((SuperMethods) object),extendedProperty);
		}else {
			// Each reflection failure becomes an IllegalStateException whose message is a distinct
			// code followed by the original message; an exception thrown by the getter itself
			// arrives here as InvocationTargetException.
			try {
				return extendedProperty.getGetter().invoke(object);
			} catch (IllegalArgumentException e) {
				throw new IllegalStateException("[bCGSl1001]"+e.getMessage(),e);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException("[bCGSl1002]"+e.getMessage(),e);
			} catch (InvocationTargetException e) {
				throw new IllegalStateException("[bCGSl1003]"+e.getMessage(),e);
			}
		}
	}
	/**
	 * Switches on the hint and calls the matching $getSuper method with capacity() as index, and
	 * primitive results are autoboxed on return as Object. The hint must be the one used when the
	 * accessors were generated, since an index only has meaning within that kind's list.
	 */
	public static <T> Object getSuperValue(SuperMethods<T> superMethods,Property<?> extendedProperty) {
		switch (extendedProperty.getHint()) {
		case BOOLEAN:
			return superMethods.$getSuperBool(extendedProperty.capacity());
		case BYTE:
			return superMethods.$getSuperByte(extendedProperty.capacity());
		case CHAR:
			return superMethods.$getSuperChar(extendedProperty.capacity());
		case SHORT:
			return superMethods.$getSuperShort(extendedProperty.capacity());
		case INT:
			return superMethods.$getSuperInt(extendedProperty.capacity());
		case LONG:
			return superMethods.$getSuperLong(extendedProperty.capacity());
		case FLOAT:
			return superMethods.$getSuperFloat(extendedProperty.capacity());
		case DOUBLE:
			return superMethods.$getSuperDouble(extendedProperty.capacity());
		case STR:
			return superMethods.$getSuperStr(extendedProperty.capacity());
		case BYTES:
			return superMethods.$getSuperBytes(extendedProperty.capacity());
		case DATE:
			return superMethods.$getSuperDate(extendedProperty.capacity());
		case OBJECT:
			return superMethods.$getSuperObj(extendedProperty.capacity());
		default:
			throw new IllegalStateException("[bCGSl1004]");
		}
	}
	/**
	 * Mirror of getValue for writes; the reflective path passes value as the single setter
	 * argument, so a value of the wrong type surfaces as IllegalArgumentException, rethrown
	 * wrapped in IllegalStateException.
	 */
	public static <T> void setValue(Object object,Property<?> extendedProperty,Object value) {
		if(object instanceof SuperMethods) {
			setSuperValue(((SuperMethods) object),extendedProperty,value);
		}else {
			try {
				extendedProperty.getSetter().invoke(object,value);
			} catch (IllegalArgumentException e) {
				throw new IllegalStateException("[bCGSl1005]"+e.getMessage(),e);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException("[bCGSl1006]"+e.getMessage(),e);
			} catch (InvocationTargetException e) {
				throw new IllegalStateException("[bCGSl1007]"+e.getMessage(),e);
			}
		}
	}
	/**
	 * Casts value to the wrapper or reference type of the hint before the typed call. For
	 * primitive kinds the cast value is then unboxed, so a null value throws NullPointerException,
	 * and a value of another type, such as an Integer for a LONG property, throws
	 * ClassCastException. OBJECT values pass through without a cast.
	 */
	public static <T> void setSuperValue(SuperMethods<T> superMethods,Property<?> extendedProperty,Object value) {
		switch (extendedProperty.getHint()) {
		case BOOLEAN:
			superMethods.$setSuperBool(extendedProperty.capacity(),(Boolean)value);
			break;
		case BYTE:
			superMethods.$setSuperByte(extendedProperty.capacity(),(Byte)value);
			break;
		case CHAR:
			superMethods.$setSuperChar(extendedProperty.capacity(),(Character)value);
			break;
		case SHORT:
			superMethods.$setSuperShort(extendedProperty.capacity(),(Short)value);
			break;
		case INT:
			superMethods.$setSuperInt(extendedProperty.capacity(),(Integer)value);
			break;
		case LONG:
			superMethods.$setSuperLong(extendedProperty.capacity(),(Long)value);
			break;
		case FLOAT:
			superMethods.$setSuperFloat(extendedProperty.capacity(),(Float)value);
			break;
		case DOUBLE:
			superMethods.$setSuperDouble(extendedProperty.capacity(),(Double)value);
			break;
		case STR:
			superMethods.$setSuperStr(extendedProperty.capacity(),(String)value);
			break;
		case BYTES:
			superMethods.$setSuperBytes(extendedProperty.capacity(),(byte[])value);
			break;
		case DATE:
			superMethods.$setSuperDate(extendedProperty.capacity(),(Date)value);
			break;
		case OBJECT:
			 superMethods.$setSuperObj(extendedProperty.capacity(), value);
			 break;
		default:
			throw new IllegalStateException("[bCGSl1008]");
		}
	}
	/**
	 * Exchanges one property's value between two SuperMethods objects at the same index, using the
	 * typed accessors so primitives are never boxed. B's value is read before A is overwritten,
	 * and A's old value waits in temp for B. Example: INT at index 2 with A=3 and B=7 ends with
	 * A=7 and B=3. For BYTES, DATE and OBJECT, the references returned by the getters are
	 * exchanged.
	 */
	public static <T> void swapSuperValues(SuperMethods<T> superMethodsA,SuperMethods<T> superMethodsB,Property<?> extendedProperty) {
		int index=extendedProperty.capacity();
		switch (extendedProperty.getHint()) {
		case BOOLEAN: {
			boolean temp=superMethodsA.$getSuperBool(index);
			superMethodsA.$setSuperBool(index,superMethodsB.$getSuperBool(index));
			superMethodsB.$setSuperBool(index,temp);
		}break;
		case BYTE: {
			byte temp=superMethodsA.$getSuperByte(index);
			superMethodsA.$setSuperByte(index,superMethodsB.$getSuperByte(index));
			superMethodsB.$setSuperByte(index,temp);
		}break;
		case CHAR: {
			char temp=superMethodsA.$getSuperChar(index);
			superMethodsA.$setSuperChar(index,superMethodsB.$getSuperChar(index));
			superMethodsB.$setSuperChar(index,temp);
		}break;
		case SHORT: {
			short temp=superMethodsA.$getSuperShort(index);
			superMethodsA.$setSuperShort(index,superMethodsB.$getSuperShort(index));
			superMethodsB.$setSuperShort(index,temp);
		}break;
		case INT: {
			int temp=superMethodsA.$getSuperInt(index);
			superMethodsA.$setSuperInt(index,superMethodsB.$getSuperInt(index));
			superMethodsB.$setSuperInt(index,temp);
		}break;
		case LONG: {
			long temp=superMethodsA.$getSuperLong(index);
			superMethodsA.$setSuperLong(index,superMethodsB.$getSuperLong(index));
			superMethodsB.$setSuperLong(index,temp);
		}break;
		case FLOAT: {
			float temp=superMethodsA.$getSuperFloat(index);
			superMethodsA.$setSuperFloat(index,superMethodsB.$getSuperFloat(index));
			superMethodsB.$setSuperFloat(index,temp);
		}break;
		case DOUBLE: {
			double temp=superMethodsA.$getSuperDouble(index);
			superMethodsA.$setSuperDouble(index,superMethodsB.$getSuperDouble(index));
			superMethodsB.$setSuperDouble(index,temp);
		}break;
		case STR: {
			String temp=superMethodsA.$getSuperStr(index);
			superMethodsA.$setSuperStr(index,superMethodsB.$getSuperStr(index));
			superMethodsB.$setSuperStr(index,temp);
		}break;
		case BYTES: {
			byte[] temp=superMethodsA.$getSuperBytes(index);
			superMethodsA.$setSuperBytes(index,superMethodsB.$getSuperBytes(index));
			superMethodsB.$setSuperBytes(index,temp);
		}break;
		case DATE: {
			Date temp=superMethodsA.$getSuperDate(index);
			superMethodsA.$setSuperDate(index,superMethodsB.$getSuperDate(index));
			superMethodsB.$setSuperDate(index,temp);
		}break;
		case OBJECT: {
			Object temp=superMethodsA.$getSuperObj(index);
			superMethodsA.$setSuperObj(index,superMethodsB.$getSuperObj(index));
			superMethodsB.$setSuperObj(index,temp);
		}break;
		// An unknown hint fails before either object is read or changed.
		default:
			throw new IllegalStateException("[bCGSl1009]");
		}
	}
	
}
