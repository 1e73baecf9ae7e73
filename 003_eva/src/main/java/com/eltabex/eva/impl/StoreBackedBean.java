/*
 * Backs a generated bean with an ArrayInf store: every typed getter and setter forwards to the
 * store by slot index, and the property index argument goes unused. The GeneratedResult supplies
 * the bean's type, its property list and its instance generator. Equality, hashing and comparison
 * delegate to the stores and accept either another StoreBackedBean or a PropertyBean, which is
 * unwrapped through $getStore. Copies build a new store, wrap it in a new StoreBackedBean and ask
 * the generator for a fresh instance.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

import java.lang.reflect.Method;
import java.util.Date;

@Obfuscate(Obfuscate.Reason.CGAPI)
public class StoreBackedBean<T> implements BeanView<T>,BeanAccessor<T> 
{
	protected final GeneratedResult<T> mixin;
	/**
	 * Holds every property value of this bean; reads and writes address it by slot index.
	 */
	protected ArrayInf<T> store;
	
	public StoreBackedBean(GeneratedResult<T> generatedResult) {
		
		this.mixin=generatedResult;
		// Takes the store prepared by the generated initializer.
		this.store=generatedResult.initializer().getPropertiesStore();
		
	}

	/**
	 * Wraps an existing store, as the copy methods do with a freshly made one.
	 */
	public StoreBackedBean(GeneratedResult<T> generatedResult,ArrayInf<T> store) {
		
		this.mixin=generatedResult;
		this.store=store;
		
	}

	@Override
	public void setConcreteFAndMSourceSource(T source){

		this.store.setConcreteFAndMSourceSource(source);
		
	}

	@Override
	public T getConcreteFAndMSourceSource(){
		
		return this.store.getConcreteFAndMSourceSource();
		
	}
	/**
	 * Both store accessors return this object, which lets isEqualTo and the other comparisons cast
	 * a PropertyBean's $getStore result to StoreBackedBean.
	 */
	@Override
	public StoreBackedBean<T> $getStore(){
		
		return this;
		
	}

	@Override
	public StoreBackedBean<T> $glimpseStore(){
		
		return this;
		
	}

	@Override
	public Class<T> $getType(){

		return this.mixin.type();
		
	}

	@Override
	public void setBoolean(int index,short slotIndex, boolean value) {
	
		// The index argument is ignored here and in every accessor below; only the slot index
		// reaches the store.
		this.store.setBool(slotIndex, value);
			
	}

	@Override
	public void setByte(int index,short slotIndex, byte value) {
	
		 this.store.setByte(slotIndex, value);
	
	}

	@Override
	public void setChar(int index,short slotIndex, char value) {
	
		this.store.setChar(slotIndex, value);
		
	}

	@Override
	public void setShort(int index,short slotIndex, short value) {
	
		this.store.setShort(slotIndex, value);
		
	}

	@Override
	public void setInt(int index,short slotIndex, int value) {
	
		this.store.setInt(slotIndex, value);
		
	}

	@Override
	public void setLong(int index,short slotIndex, long value) {
	
		this.store.setLong(slotIndex, value);
		
	}

	@Override
	public void setFloat(int index,short slotIndex, float value) {
	
		this.store.setFloat(slotIndex, value);
		
	}

	@Override
	public void setDouble(int index,short slotIndex, double value) {
	
		this.store.setDouble(slotIndex, value);
		
	}

	@Override
	public void setString(int index,short slotIndex, String value) {
	
		this.store.setStr(slotIndex, value);
		
	}

	@Override
	public void setBytes(int index,short slotIndex, byte[] value) {
	
		this.store.setBytes(slotIndex, value);
		
	}

	@Override
	public void setDate(int index,short slotIndex, Date value) {
	
		this.store.setDate(slotIndex, value);
		
	}

	@Override
	public void setObject(int index,short slotIndex, Object value) {
	
		this.store.setObj(slotIndex, value);
		
	}

	/**
	 * isFlag and getFlag read the same boolean slot; isValue reads the object slot.
	 */
	@Override
	public boolean isFlag(int index,short subIndex) {
	
		return this.store.getBool(subIndex);
		
	}

	@Override
	public Object isValue(int index,short subIndex) {
	
		return this.store.getObj(subIndex);
		
	}

	@Override
	public boolean getFlag(int index,short subIndex) {
	
		return this.store.getBool(subIndex);
		
	}

	@Override
	public byte getByte(int index,short subIndex) {
	
		return this.store.getByte(subIndex);
		
	}

	@Override
	public char getChar(int index,short subIndex) {

		return this.store.getChar(subIndex);
	
	}

	@Override
	public short getShort(int index,short subIndex) {
	
		return this.store.getShort(subIndex);
		
	}

	@Override
	public int getInt(int index,short subIndex) {
	
		return this.store.getInt(subIndex);
		
	}

	@Override
	public long getLong(int index,short subIndex) {
	
		return this.store.getLong(subIndex);
		
	}

	@Override
	public float getFloat(int index,short subIndex) {
	
		return this.store.getFloat(subIndex);
		
	}

	@Override
	public double getDouble(int index,short subIndex) {
	
		return this.store.getDouble(subIndex);
		
	}
	
	@Override
	public String getStr(int index,short subIndex) {
	
		return this.store.getStr(subIndex);
		
	}

	@Override
	public byte[] getBytes(int index,short subIndex) {
	
		return this.store.getBytes(subIndex);
		
	}

	@Override
	public Date getDate(int index,short subIndex) {
	
		return this.store.getDate(subIndex);
		
	}

	@Override
	public Object getObj(int index,short subIndex) {
	
		return this.store.getObj(subIndex);
		
	}

	@Override
	public int computeHashCode() {

		// Hashes the store, matching isEqualTo, which compares stores with equals.
		return this.store.hashCode();
	
	}
	
	@Override
	public boolean isEqualTo(Object obj) {

		StoreBackedBean<?> other;

		// A PropertyBean whose $getStore result is not a StoreBackedBean fails with
		// ClassCastException here.
		if(obj instanceof PropertyBean) other=(StoreBackedBean<?>)((PropertyBean)obj).$getStore();
		else if(obj instanceof StoreBackedBean) other=(StoreBackedBean<?>)obj;
		else return false;

		return store.equals(other.store);

	}

	@Override
	public boolean $strictlyEquals(Object obj) {
		
		StoreBackedBean<?> other;

		if(obj instanceof PropertyBean) other=(StoreBackedBean<?>)((PropertyBean)obj).$getStore();
		else if(obj instanceof StoreBackedBean) other=(StoreBackedBean<?>)obj;
		else return false;

		return store.$strictlyEquals(other.store);

	}

	@Override
	public int $strictlyCompareTo(Object obj) {
		
		StoreBackedBean<?> other;

		if(obj instanceof PropertyBean) other=(StoreBackedBean<?>)((PropertyBean)obj).$getStore();
		else if(obj instanceof StoreBackedBean) other=(StoreBackedBean<?>)obj;
		else throw new IllegalStateException("[bCGBe1001]Uncomparable object.");

		return store.$strictlyCompareTo((ArrayInf) other.store);

	}

	@Override
	public int $strictlyHashcode() {

		return this.store.$strictlyHashcode();

	}
	@Override
	public ArrayInf<T> $glimpseArrayInf(){
		
		return this.store;
		
	}
	@Override
	public PropertyList<T,? extends PropertyInfo<?>> $properties(){
		
		return this.mixin.getTypedProperties();
		
	}
	@Override
	public <X> Object invoke(X superInstance,
							SuperInvocation<X> proxy, 
							Object[] args,
							Method callingMethod) {

		try{
			
			// When proxy is null, this call throws NullPointerException, which the catch turns
			// into the no-handler message; any other failure is rethrown wrapped with its message
			// and cause.
			return proxy.invokeSuper(superInstance, args);
	
		}catch(Exception e2){
			
			if (proxy==null)
				throw new IllegalStateException(
					"[bCGBe1002]Method invocation '" + callingMethod.toString() + "' has nobody to process it.");

			throw new IllegalStateException(
					"[bCGBe1003]" + e2.getMessage(),e2);
			
		}
		
	}
	@Override
	public T $shallowCopy() {

		GeneratedResult<T> mixin=this.mixin;

		// The store's no-argument copy creates the target store, the generator wraps it in a new
		// instance, and only then is the target handed to the old store's one-argument overload.
		ArrayInf<T> newStore=this.store.$shallowCopy();
		
		ArrayInf<T> oldStore=this.store;
		
		// The copy shares this bean's GeneratedResult but not its store.
		T result=((InstanceGenerator<T>)mixin.generator()).getInstance(new StoreBackedBean<T>(mixin,newStore));

		oldStore.$shallowCopy(newStore);
		
		return result;
		
	}
	@Override
	public T $deepCopy() {
		
		GeneratedResult<T> mixin=this.mixin;

		// Same sequence as $shallowCopy, using the store's deep-copy pair.
		ArrayInf<T> newStore=this.store.$deepCopy();
		
		ArrayInf<T> oldStore=this.store;
		
		T result=((InstanceGenerator<T>)mixin.generator()).getInstance(new StoreBackedBean<T>(mixin,newStore));

		oldStore.$deepCopy(newStore);
		
		return result;
		
	}
	
}
