/*
 * Holds a bean's property values in twelve typed arrays, where a property's position in its type's
 * array matches its sub-index in the property set. Each typed getter or setter first looks up the
 * property by type hint and index. It then goes through SimplePropertiesUtil.propertyGroups
 * against the inherited source object, or reads or writes the array slot. The count methods report
 * the array lengths, which cannot change because the fields are final. Copies share the property
 * set and get fresh arrays; $deepCopy also copies elements, while $shallowCopy shares them.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.SimplePropertiesUtil;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.BeanProperty;
import com.eltabex.eva.bean.store.AbstractBeanStoreInf;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.util.Copyable;
import com.eltabex.eva.util.TypeHint;

import java.util.Date;

/**
 * Bean store that keeps property values in one array per value type. A property
 * whose accessor is concrete is read or written on the source object instead.
 *
 * @param <T> the type parameter of the property set
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class ArrayBeanStore<T> extends AbstractBeanStoreInf {


	/**
	 * Slot i of each array holds the value of the i-th property of that type, as numbered by
	 * properties.getAtSubIndex; when a property's accessor is concrete, its slot exists but that
	 * accessor bypasses it.
	 */
	final private boolean[] boolValues;
	final private byte[] byteValues;
	final private char[] charValues;
	final private short[] shortValues;
	final private int[] intValues;
	final private long[] longValues;
	final private float[] floatValues;
	final private double[] doubleValues;
	final private String[] strValues;
	final private byte[][] bytesValues;
	final private Date[] dateValues;
	final private Object[] objValues;


	/**
	 * Stores the given arrays as they are, without copying; the copy methods in this class pass
	 * cloned or newly built arrays, so a copy never shares an array object with the store it came
	 * from.
	 */
	private ArrayBeanStore(final PropertySet<T, ? extends PropertyDescriptor<?>> properties,
			final boolean[] boolValues,
			final byte[] byteValues,
			final char[] charValues, 
			final short[] shortValues,
			final int[] intValues,
			final long[] longValues,
			final float[] floatValues,
			final double[] doubleValues,
			final String[] strValues,
			final byte[][] bytesValues,
			final Date[] dateValues,
			final Object[] objValues
			){
		super(properties);
		this.boolValues = boolValues;
		this.byteValues = byteValues;
		this.charValues = charValues;
		this.shortValues = shortValues;
		this.intValues = intValues;
		this.longValues = longValues;
		this.floatValues = floatValues;
		this.doubleValues = doubleValues;
		this.strValues = strValues;
		this.bytesValues = bytesValues;
		this.dateValues = dateValues;
		this.objValues = objValues;
	}

	/**
	 * This clones the primitive, String and byte[][] arrays, and copies Date and Object elements
	 * element by element.
	 */
	private ArrayBeanStore<T> deepCopyArrays(){
		// Copyable elements are replaced by their own $deepCopy result; any other element,
		// including null, is put into the copy unchanged.
		final Object[] objValuesCopy = new Object[this.objValues.length] ;
		for(int i=0, len=objValues.length; i<len; i++){
			final Object value = objValues[i];
			objValuesCopy[i] = value instanceof Copyable? ((Copyable)value).$deepCopy() : value;
		}

		// Non-Copyable Dates are shared here rather than cloned as in $deepCopy, so mutating such
		// a Date through either store changes both.
		final Date[] dateValuesCopy = new Date[this.dateValues.length] ;
		for(int i=0, len=dateValues.length; i<len; i++){
			final Date value = dateValues[i];
			dateValuesCopy[i] = value instanceof Copyable? (Date) ((Copyable)value).$deepCopy() : value;
		}
		// bytesValues.clone() copies only the outer array, so the inner byte arrays stay shared
		// with this store, unlike in $deepCopy.
		return new ArrayBeanStore<T>(this.properties,
				boolValues.clone(),
				byteValues.clone(),
				charValues.clone(),
				shortValues.clone(),
				intValues.clone(),
				longValues.clone(),
				floatValues.clone(),
				doubleValues.clone(),
				strValues.clone(),
				bytesValues.clone(),
				dateValuesCopy,
				objValuesCopy);
	}

	/**
	 * Builds the same result as $shallowCopy: a slot write on the copy leaves this store
	 * unchanged, but a mutable element such as a Date, byte array or object is shared, so changes
	 * to its contents show in both.
	 */
	private ArrayBeanStore<T> shallowCopyArrays(){
		return new ArrayBeanStore<T>(this.properties,
				boolValues.clone(),
				byteValues.clone(),
				charValues.clone(),
				shortValues.clone(),
				intValues.clone(),
				longValues.clone(),
				floatValues.clone(),
				doubleValues.clone(),
				strValues.clone(),
				bytesValues.clone(),
				dateValues.clone(),
				objValues.clone());

	}

	/**
	 * Each count method returns the length of one array, fixed at construction, so it is the
	 * number of slots of that type this store and all its copies have.
	 */
	@Override
	public final int bools(){
		return this.boolValues.length;
	}
	@Override
	public final int bytes(){
		return this.byteValues.length;
	}
	@Override
	public final int chars(){
		return this.charValues.length;
	}
	@Override
	public final int shorts(){
		return this.shortValues.length;
	}
	@Override
	public final int doubles(){
		return this.doubleValues.length;
	}
	@Override
	public final int floats(){
		return this.floatValues.length;
	}
	@Override
	public final int ints(){
		return this.intValues.length;
	}
	@Override
	public final int longs(){
		return this.longValues.length;
	}
	@Override
	public final int strs(){
		return this.strValues.length;
	}
	@Override
	public final int bytess(){
		return this.bytesValues.length;
	}
	@Override
	public final int dates(){
		return this.dateValues.length;
	}
	@Override
	public final int objs(){
		return this.objValues.length;
	}

	// *******************************************************************************************  Get
	@Override
	public final boolean getBool(int index){
		// getBool(1), for example, finds the second boolean property; a concrete getter makes the
		// value come from source and be unboxed from Boolean, so a null result throws
		// NullPointerException; otherwise boolValues[1] is returned.
		final BeanProperty property = properties.getAtSubIndex(TypeHint.BOOLEAN, index);
		if(GeneratorUtil.isConcrete(property.getGetMethod()))
			return (Boolean)SimplePropertiesUtil.propertyGroups.getPropertyValue(source, property);
		else
			return boolValues[index];
	}
	@Override
	public final byte getByte(int index){
		final BeanProperty property = properties.getAtSubIndex(TypeHint.BYTE, index);
		if(GeneratorUtil.isConcrete(property.getGetMethod()))
			return (Byte)SimplePropertiesUtil.propertyGroups.getPropertyValue(source, property);
		else
			return byteValues[index];
	}
	@Override
	public final char getChar(int index){
		final BeanProperty property = properties.getAtSubIndex(TypeHint.CHAR, index);
		if(GeneratorUtil.isConcrete(property.getGetMethod()))
			return (Character)SimplePropertiesUtil.propertyGroups.getPropertyValue(source, property);
		else
			return charValues[index];
	}
	@Override
	public final short getShort(int index){
		final BeanProperty property = properties.getAtSubIndex(TypeHint.SHORT, index);
		if(GeneratorUtil.isConcrete(property.getGetMethod()))
			return (Short)SimplePropertiesUtil.propertyGroups.getPropertyValue(source, property);
		else
			return shortValues[index];
	}
	@Override
	public final double getDouble(int index){
		final BeanProperty property = properties.getAtSubIndex(TypeHint.DOUBLE, index);
		if(GeneratorUtil.isConcrete(property.getGetMethod()))
			return (Double)SimplePropertiesUtil.propertyGroups.getPropertyValue(source, property);
		else
			return doubleValues[index];
	}
	@Override
	public final float getFloat(int index){
		final BeanProperty property = properties.getAtSubIndex(TypeHint.FLOAT, index);
		if(GeneratorUtil.isConcrete(property.getGetMethod()))
			return (Float)SimplePropertiesUtil.propertyGroups.getPropertyValue(source, property);
		else
			return floatValues[index];
	}
	@Override
	public final int getInt(int index){
		// getInt(2) looks up the third INT property and returns intValues[2] when its getter is
		// not concrete; the same index serves both the lookup and the array, which is why slots
		// must follow sub-index order.
		final BeanProperty property = properties.getAtSubIndex(TypeHint.INT, index);
		if(GeneratorUtil.isConcrete(property.getGetMethod()))
			return (Integer)SimplePropertiesUtil.propertyGroups.getPropertyValue(source, property);
		else
			return intValues[index];
	}
	@Override
	public final long getLong(int index){
		final BeanProperty property = properties.getAtSubIndex(TypeHint.LONG, index);
		if(GeneratorUtil.isConcrete(property.getGetMethod()))
			return (Long)SimplePropertiesUtil.propertyGroups.getPropertyValue(source, property);
		else
			return longValues[index];
	}
	@Override
	public final String getStr(int index){
		// A String result needs no unboxing, so a null from source or from strValues is returned
		// as null.
		final BeanProperty property = properties.getAtSubIndex(TypeHint.STR, index);
		if(GeneratorUtil.isConcrete(property.getGetMethod()))
			return (String)SimplePropertiesUtil.propertyGroups.getPropertyValue(source, property);
		else
			return strValues[index];
	}
	@Override
	public final byte[] getBytes(int index){
		// The array branch returns the stored byte array itself, not a copy, so a caller's edits
		// to it change this store's value.
		final BeanProperty property = properties.getAtSubIndex(TypeHint.BYTES, index);
		if(GeneratorUtil.isConcrete(property.getGetMethod()))
			return (byte[])SimplePropertiesUtil.propertyGroups.getPropertyValue(source, property);
		else
			return bytesValues[index];
	}
	@Override
	public final Date getDate(int index){
		// As with byte arrays, the stored Date object is returned, so mutating it changes the
		// stored value.
		final BeanProperty property = properties.getAtSubIndex(TypeHint.DATE, index);
		if(GeneratorUtil.isConcrete(property.getGetMethod()))
			return (Date)SimplePropertiesUtil.propertyGroups.getPropertyValue(source, property);
		else
			return dateValues[index];
	}
	@Override
	public final Object getObj(int index){
		final BeanProperty property = properties.getAtSubIndex(TypeHint.OBJECT, index);
		if(GeneratorUtil.isConcrete(property.getGetMethod()))
			return (Object)SimplePropertiesUtil.propertyGroups.getPropertyValue(source, property);
		else
			return objValues[index];
	}
	// *******************************************************************************************  Set
	@Override
	public final void setBool(int index, boolean value){
		// The choice here depends on the setter alone, independently of the getter check. For a
		// property whose getter is concrete but whose setter is not, a write lands in boolValues
		// while getBool still reads from source.
		final BeanProperty property = properties.getAtSubIndex(TypeHint.BOOLEAN, index);
		if(GeneratorUtil.isConcrete(property.getSetMethod()))
			SimplePropertiesUtil.propertyGroups.setPropertyValue(source, property, value);
		else
			boolValues[index] = value;
	}
	@Override
	public final void setByte(int index, byte value){
		final BeanProperty property = properties.getAtSubIndex(TypeHint.BYTE, index);
		if(GeneratorUtil.isConcrete(property.getSetMethod()))
			SimplePropertiesUtil.propertyGroups.setPropertyValue(source, property, value);
		else
			byteValues[index] = value;
	}
	@Override
	public final void setChar(int index, char value){
		final BeanProperty property = properties.getAtSubIndex(TypeHint.CHAR, index);
		if(GeneratorUtil.isConcrete(property.getSetMethod()))
			SimplePropertiesUtil.propertyGroups.setPropertyValue(source, property, value);
		else
			charValues[index] = value;
	}
	@Override
	public final void setShort(int index, short value){
		final BeanProperty property = properties.getAtSubIndex(TypeHint.SHORT, index);
		if(GeneratorUtil.isConcrete(property.getSetMethod()))
			SimplePropertiesUtil.propertyGroups.setPropertyValue(source, property, value);
		else
		shortValues[index] = value;
	}
	@Override
	public final void setDouble(int index, double value){
		final BeanProperty property = properties.getAtSubIndex(TypeHint.DOUBLE, index);
		if(GeneratorUtil.isConcrete(property.getSetMethod()))
			SimplePropertiesUtil.propertyGroups.setPropertyValue(source, property, value);
		else
			doubleValues[index] = value;
	}
	@Override
	public final void setFloat(int index, float value){
		final BeanProperty property = properties.getAtSubIndex(TypeHint.FLOAT, index);
		if(GeneratorUtil.isConcrete(property.getSetMethod()))
			SimplePropertiesUtil.propertyGroups.setPropertyValue(source, property, value);
		else
			floatValues[index] = value;
	}
	@Override
	public final void setInt(int index, int value){
		// setInt(0, 7) with a non-concrete setter stores 7 in intValues[0], and a later getInt(0)
		// returns that 7 as long as the getter is not concrete either.
		final BeanProperty property = properties.getAtSubIndex(TypeHint.INT, index);
		if(GeneratorUtil.isConcrete(property.getSetMethod()))
			SimplePropertiesUtil.propertyGroups.setPropertyValue(source, property, value);
		else
			intValues[index] = value;
	}
	@Override
	public final void setLong(int index, long value){
		final BeanProperty property = properties.getAtSubIndex(TypeHint.LONG, index);
		if(GeneratorUtil.isConcrete(property.getSetMethod()))
			SimplePropertiesUtil.propertyGroups.setPropertyValue(source, property, value);
		else
			longValues[index] = value;
	}
	@Override
	public final void setStr(int index, String value){
		final BeanProperty property = properties.getAtSubIndex(TypeHint.STR, index);
		if(GeneratorUtil.isConcrete(property.getSetMethod()))
			SimplePropertiesUtil.propertyGroups.setPropertyValue(source, property, value);
		else
			strValues[index] = value;
	}	
	@Override
	public final void setBytes(int index, byte[] value){
		final BeanProperty property = properties.getAtSubIndex(TypeHint.BYTES, index);
		// The array is stored by reference, so edits the caller makes to it afterwards show up
		// through getBytes.
		if(GeneratorUtil.isConcrete(property.getSetMethod()))
			SimplePropertiesUtil.propertyGroups.setPropertyValue(source, property, value);
		else
			bytesValues[index] = value;
	}
	@Override
	public final void setDate(int index, Date value){
		final BeanProperty property = properties.getAtSubIndex(TypeHint.DATE, index);
		// The Date is kept by reference; a copy made later by $deepCopy clones it, whereas
		// $shallowCopy shares it.
		if(GeneratorUtil.isConcrete(property.getSetMethod()))
			SimplePropertiesUtil.propertyGroups.setPropertyValue(source, property, value);
		else
			dateValues[index] = value;
	}
	@Override
	public final void setObj(int index, Object value){
		final BeanProperty property = properties.getAtSubIndex(TypeHint.OBJECT, index);
		if(GeneratorUtil.isConcrete(property.getSetMethod()))
			SimplePropertiesUtil.propertyGroups.setPropertyValue(source, property, value);
		else
			objValues[index] = value;
	}

	/**
	 * Copies every level the code handles: Copyable objects and Dates through their own $deepCopy,
	 * other Dates and inner byte arrays by clone, and primitives and Strings through array clones.
	 * Objects that are not Copyable are still shared with this store.
	 */
	@Override
	public final Object $deepCopy(){
		final ArrayBeanStore<T> other = this;
		final Object[] objValuesCopy = new Object[other.objValues.length] ;
		for(int i=0, len=other.objValues.length; i<len; i++){
			final Object value = other.objValues[i];
			objValuesCopy[i] = value instanceof Copyable? ((Copyable)value).$deepCopy() : value;
		}

		final Date[] dateValuesCopy = new Date[other.dateValues.length] ;
		for(int i=0, len=other.dateValues.length; i<len; i++){
			final Date value = other.dateValues[i];
			// A Copyable Date's copy must be a Date or this cast throws ClassCastException. Other
			// Dates are cloned.
			dateValuesCopy[i] = value instanceof Copyable? (Date) ((Copyable)value).$deepCopy() : value == null ? null : (Date) value.clone();
		}
		// The inner byte arrays of bytesValues are copied, so the copy and this store do not share
		// byte contents.
		final byte[][] bytesValuesCopy = new byte[other.bytesValues.length][];
		for(int i=0, len=other.bytesValues.length; i<len; i++){
			final byte[] value = other.bytesValues[i];
			bytesValuesCopy[i] = value == null ? null : value.clone();
		}
		// The property set is passed by reference, so the copy looks up properties and accessors
		// in the same PropertySet as this store.
		return new ArrayBeanStore<T>(other.properties,
				other.boolValues.clone(),
				other.byteValues.clone(),
				other.charValues.clone(),
				other.shortValues.clone(),
				other.intValues.clone(),
				other.longValues.clone(),
				other.floatValues.clone(),
				other.doubleValues.clone(),
				other.strValues.clone(),
				bytesValuesCopy,
				dateValuesCopy,
				objValuesCopy);
	}

	/**
	 * Gives each copy its own arrays with the same elements, so slot writes stay separate while
	 * mutable elements stay shared; the property set is shared too.
	 */
	@Override
	public final Object $shallowCopy(){
		final ArrayBeanStore<T> other = this;
		return new ArrayBeanStore<T>(other.properties,
				other.boolValues.clone(),
				other.byteValues.clone(),
				other.charValues.clone(),
				other.shortValues.clone(),
				other.intValues.clone(),
				other.longValues.clone(),
				other.floatValues.clone(),
				other.doubleValues.clone(),
				other.strValues.clone(),
				other.bytesValues.clone(),
				other.dateValues.clone(),
				other.objValues.clone());
	}

}
