/*
 * Reads, writes and swaps one field described by a FieldRef. An object implementing SuperMethods
 * is reached through typed $getSuperX and $setSuperX accessors keyed by the field's index, the
 * accessor being chosen by switching on the field's value type. Any other object goes through the
 * FieldRef's reflective getter or setter, and reflection failures are rethrown as
 * IllegalStateException whose message starts with a bracketed code. Swapping works only between
 * two SuperMethods objects.
 */
package com.eltabex.eva.bean;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bitstruct.impl.FieldRef;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;

@Obfuscate(value=Obfuscate.Reason.IMP)
public final class SuperMethodsUtil
{
	private SuperMethodsUtil(){}

	/**
	 * 读取类的字段值
	 */
	@SuppressWarnings("unchecked")
	public static <T> Object readField(Object obj, FieldRef<?> f)
	{
		// The SuperMethods check comes first, so such objects never take the reflective path.
		if(obj instanceof SuperMethods)
		{
			return readSuperField((SuperMethods<T>)obj, f);
		}
		
		try
		{
			// The getter is invoked with obj as receiver and no arguments; each failure is
			// wrapped, keeping the original message text and the cause.
			return f.getter().invoke(obj);
		}
		catch(IllegalArgumentException e)
		{
			throw new IllegalStateException("[bCGSl1001]" + e.getMessage(), e);// NLS
		}
		catch(IllegalAccessException e)
		{
			throw new IllegalStateException("[bCGSl1002]" + e.getMessage(), e);// NLS
		}
		catch(InvocationTargetException e)
		{
			throw new IllegalStateException("[bCGSl1003]" + e.getMessage(), e);// NLS
		}
	}
	
	/**
	 * 直接读取类的字段值
	 */
	public static <T> Object readSuperField(
			SuperMethods<T> obj, 
			FieldRef<?> f)
	{
		// Every case returns directly, so no break is needed, and primitive results come back
		// boxed; for example an INT field yields an Integer. Any value type without a case ends in
		// the default throw.
		switch(f.valueType())
		{
			case BOOLEAN:
			{
				return obj.$getSuperBool(f.index());
			}
			case BYTE:
			{
				return obj.$getSuperByte(f.index());
			}
			case CHAR:
			{
				return obj.$getSuperChar(f.index());
			}
			case SHORT:
			{
				return obj.$getSuperShort(f.index());
			}
			case INT:
			{
				return obj.$getSuperInt(f.index());
			}
			case LONG:
			{
				return obj.$getSuperLong(f.index());
			}
			case FLOAT:
			{
				return obj.$getSuperFloat(f.index());
			}
			case DOUBLE:
			{
				return obj.$getSuperDouble(f.index());
			}
			case STR:
			{
				return obj.$getSuperStr(f.index());
			}
			case BYTES:
			{
				return obj.$getSuperBytes(f.index());
			}
			case DATE:
			{
				return obj.$getSuperDate(f.index());
			}
			case OBJECT:
			{
				return obj.$getSuperObj(f.index());
			}
			default:
			{
				throw new IllegalStateException("[bCGSl1004]");// NLS
			}
		}
	}
	
	/**
	 * 写入类的字段值
	 */
	@SuppressWarnings("unchecked")
	public static <T> void writeField(Object obj, FieldRef<?> field, Object arg)
	{
		// Same dispatch as readField, with arg passed as the single setter argument on the
		// reflective path.
		if(obj instanceof SuperMethods)
		{
			writeSuperField((SuperMethods<T>)obj, field, arg);
		}
		else
		{
			try
			{
				field.setter().invoke(obj, arg);
			}
			catch(IllegalArgumentException e)
			{
				throw new IllegalStateException("[bCGSl1005]" + e.getMessage(), e);// NLS
			}
			catch(IllegalAccessException e)
			{
				throw new IllegalStateException("[bCGSl1006]" + e.getMessage(), e);// NLS
			}
			catch(InvocationTargetException e)
			{
				throw new IllegalStateException("[bCGSl1007]" + e.getMessage(), e);// NLS
			}
		}
	}
	
	/**
	 * 直接写入类的字段值
	 */
	public static <T> void writeSuperField(
			SuperMethods<T> obj, 
			FieldRef<?> f, 
			Object arg)
	{
		// arg is cast to the wrapper or reference class matching the value type, so passing, say,
		// a Long for an INT field throws ClassCastException before any write happens.
		switch(f.valueType())
		{
			case BOOLEAN:
			{
				obj.$setSuperBool(f.index(), (Boolean)arg);
			}
			// Each case ends with break after its block; leaving one out would fall through and
			// also run the next type's setter with a wrong cast.
			break;
			case BYTE:
			{
				obj.$setSuperByte(f.index(), (Byte)arg);
			}
			break;
			case CHAR:
			{
				obj.$setSuperChar(f.index(), (Character)arg);
			}
			break;
			case SHORT:
			{
				obj.$setSuperShort(f.index(), (Short)arg);
			}
			break;
			case INT:
			{
				obj.$setSuperInt(f.index(), (Integer)arg);
			}
			break;
			case LONG:
			{
				obj.$setSuperLong(f.index(), (Long)arg);
			}
			break;
			case FLOAT:
			{
				obj.$setSuperFloat(f.index(), (Float)arg);
			}
			break;
			case DOUBLE:
			{
				obj.$setSuperDouble(f.index(), (Double)arg);
			}
			break;
			case STR:
			{
				obj.$setSuperStr(f.index(), (String)arg);
			}
			break;
			case BYTES:
			{
				obj.$setSuperBytes(f.index(), (byte[])arg);
			}
			break;
			case DATE:
			{
				obj.$setSuperDate(f.index(), (Date)arg);
			}
			break;
			case OBJECT:
			{
				obj.$setSuperObj(f.index(), arg);
			}
			break;
			default:
			{
				throw new IllegalStateException("[bCGSl1008]");// NLS
			}
		}
	}
	
	/**
	 * 交换两个对象的字段值
	 */
	public static <T> void swapSuperField(
		SuperMethods<T> lObj, 
		SuperMethods<T> rObj, 
		FieldRef<?> field)
	{
		// The same index is used on both objects, so both must lay out the field at that position.
		int i = field.index();
		
		switch(field.valueType())
		{
			case BOOLEAN:
			{
				// Reads the left value first, then copies right into left, then writes the saved
				// value into right; with left 3 and right 7 this leaves left 7 and right 3.
				boolean tmp = lObj.$getSuperBool(i);
				lObj.$setSuperBool(i, rObj.$getSuperBool(i));
				rObj.$setSuperBool(i, tmp);
			}
			break;
			case BYTE:
			{
				byte tmp = lObj.$getSuperByte(i);
				lObj.$setSuperByte(i, rObj.$getSuperByte(i));
				rObj.$setSuperByte(i, tmp);
			}
			break;
			case CHAR:
			{
				char tmp = lObj.$getSuperChar(i);
				lObj.$setSuperChar(i, rObj.$getSuperChar(i));
				rObj.$setSuperChar(i, tmp);
			}
			break;
			case SHORT:
			{
				short tmp = lObj.$getSuperShort(i);
				lObj.$setSuperShort(i, rObj.$getSuperShort(i));
				rObj.$setSuperShort(i, tmp);
			}
			break;
			case INT:
			{
				int tmp = lObj.$getSuperInt(i);
				lObj.$setSuperInt(i, rObj.$getSuperInt(i));
				rObj.$setSuperInt(i, tmp);
			}
			break;
			case LONG:
			{
				long tmp = lObj.$getSuperLong(i);
				lObj.$setSuperLong(i, rObj.$getSuperLong(i));
				rObj.$setSuperLong(i, tmp);
			}
			break;
			case FLOAT:
			{
				float tmp = lObj.$getSuperFloat(i);
				lObj.$setSuperFloat(i, rObj.$getSuperFloat(i));
				rObj.$setSuperFloat(i, tmp);
			}
			break;
			case DOUBLE:
			{
				double tmp = lObj.$getSuperDouble(i);
				lObj.$setSuperDouble(i, rObj.$getSuperDouble(i));
				rObj.$setSuperDouble(i, tmp);
			}
			break;
			case STR:
			{
				String tmp = lObj.$getSuperStr(i);
				lObj.$setSuperStr(i, rObj.$getSuperStr(i));
				rObj.$setSuperStr(i, tmp);
			}
			break;
			case BYTES:
			{
				// For arrays, dates and objects the references are exchanged; the contents are not
				// copied.
				byte[] tmp = lObj.$getSuperBytes(i);
				lObj.$setSuperBytes(i, rObj.$getSuperBytes(i));
				rObj.$setSuperBytes(i, tmp);
			}
			break;
			case DATE:
			{
				Date tmp = lObj.$getSuperDate(i);
				lObj.$setSuperDate(i, rObj.$getSuperDate(i));
				rObj.$setSuperDate(i, tmp);
			}
			break;
			case OBJECT:
			{
				Object tmp = lObj.$getSuperObj(i);
				lObj.$setSuperObj(i, rObj.$getSuperObj(i));
				rObj.$setSuperObj(i, tmp);
			}
			break;
			default:
			{
				throw new IllegalStateException("[bCGSl1009]");// NLS
			}
		}
	}
}
