/*
 * Packs a sorted set of fixed-size primitive values into a flat byte array and back. init resolves
 * the element type, sets step to its byte width, and creates the comparator named by a
 * MemberComparator annotation when one exists. to writes elements at offsets k*step in the set's
 * sorted order. from inserts each decoded slot into a CollectionTreeSet using that comparator, or
 * natural ordering when none is set, so equal values collapse. Equality and hash include the
 * comparator alongside byte order, element type and step.
 */
package com.eltabex.eva.odm.odc.medium.collection;

import com.eltabex.eva.anno.odm.MemberComparator;
import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeSet;
import com.eltabex.eva.impl.InstanceFactory;
import com.eltabex.eva.impl.TypeUtil2;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterSetting;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.util.Comparator;
import java.util.SortedSet;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class SortedSetBytesConverter extends ConverterWithByteOrderSetting<SortedSet, byte[]>{
	private final Condition<SortedSet> sortedSetCondition=getCondition(SortedSet.class);
	private final Condition<byte[]> bytesCondition=getCondition(byte[].class);
	private Class<?> componentType;
	private int step;
	/**
	 * Null unless a MemberComparator annotation was present at init; from uses natural ordering
	 * when null.
	 */
	private Comparator comparator;
		
	@Override
	public void init(Condition<?> in, Condition<?> out, ConverterSetting setting){
		// Superclass init runs first; order, used in to and from, is inherited.
		super.init(in, out, setting);
		componentType=setting.tryGetTypeParameter(in.paraedType(), 0);
		if (componentType==null){
			throw new IllegalStateException("[cOISr1001]Collection component type was not setted.");	
		}
		step=TypeUtil2.primitiveSize(componentType);
		if (step<0){
			throw new IllegalStateException("[cOISr1002]Collection component type was not primitive.");
		}
		// The comparator class comes from the setting's annotations and is instantiated through
		// InstanceFactory, with each failure wrapped in IllegalStateException.
		MemberComparator cptor=setting.annos().get(MemberComparator.class);
		if (cptor!=null){
			try {
				comparator=InstanceFactory.getInstance(cptor.value());
			} catch (InstantiationException e) {
				throw new IllegalStateException("[cOISr1003]"+e.getMessage(),e);
			}catch (IllegalAccessException e) {
				throw new IllegalStateException("[cOISr1004]"+e.getMessage(),e);
			}
		}
	}

	@Override
	public byte[] to(SortedSet data) {
		if (data==null) {
			return null;
		}
		int size=data.size();
		if (size==0){
			return GeneratorUtil.EMPTY_BYTE_ARR;
		}
		int i=0;
		byte[] bytes=new byte[size*step];
		// Iteration follows the set's sort order, so the bytes list elements in ascending order
		// under that set's ordering.
		for (Object val:data){
			ByteBufOP.ReplaceThat(bytes, i*step, order, val);
			++i;
		}
		return bytes;
	}

	@Override
	public Condition<SortedSet> getInCondition() {
		return sortedSetCondition;
	}

	@Override
	public Condition<byte[]> getOutCondition() {
		return bytesCondition;
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	public SortedSet from(byte[] object) {
		if (object==null){
			return null;
		}
		// Integer division ignores a partial trailing slot: 7 bytes with step 2 give 3 elements.
		int size=object.length/step;
		// Without a comparator, natural ordering applies, which then needs comparable elements.
		SortedSet set=(comparator==null)?new CollectionTreeSet():new CollectionTreeSet(comparator);
		for (int i=0; i<size; ++i) {
			set.add(ByteBufOP.GlimpseThat(object, i*step, order, componentType));
		}
		return set;
	}
	
	@Override
	public int hashCode(){
		// A null comparator adds 0 to the hash, keeping comparator-less converters consistent with
		// equals.
		return order.hashCode()+(comparator==null?0:comparator.hashCode())+componentType.hashCode()+(step<<16);
	}
	
	@Override
	public boolean equals(Object obj){
		if (!(obj instanceof SortedSetBytesConverter)){
			return false;
		}
		SortedSetBytesConverter cvt=(SortedSetBytesConverter)obj;
		// The comparator is compared with equals, while byte order and element type are compared
		// by identity.
		return order==cvt.order && (comparator==null?cvt.comparator==null:comparator.equals(cvt.comparator))
				&& componentType==cvt.componentType && step==cvt.step;
	}
}
