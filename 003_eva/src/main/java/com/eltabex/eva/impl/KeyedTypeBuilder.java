/*
 * Builds a KeyedType for a class while its methods are scanned. lastIndexOfMethod records each
 * key-annotated property with its comparison sequence, and build then lays out each property's
 * byte offset and struct index, creating one KeyedPropertySlot per property. Keys, Seqs and the
 * built type are each computed once and cached, so all scanning must finish before getKeys,
 * getSeqs or build is first called. The result is an anonymous KeyedType that closes over the slot
 * array and the layout totals.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.ComparisonSeq;
import com.eltabex.eva.anno.bean.Dimension;
import com.eltabex.eva.bean.withkey.Keys;
import com.eltabex.eva.bean.withkey.Seqs;
import com.eltabex.eva.bean.withkey.WithKeyPropertyUtil;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.util.Copyable;
import com.eltabex.eva.util.TypeHint;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.ByteOrder;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public class KeyedTypeBuilder<T>
	extends StructResolver<T>
{
	/**
	 * Maps (sequence, property name) to the property index of each key property; only
	 * lastIndexOfMethod fills it.
	 */
	protected final Map<Tuple2<Integer,String>,Integer> sequenceKeys
		= WithKeyPropertyUtil.newKeysRec();
	protected final Class<? extends Annotation> keyAnnotation;
	private Keys<T> keys;
	private Seqs<T> seqs;
	private KeyedType<T> built;

	public KeyedTypeBuilder(
		Class<T> type, 
		Class<? extends Annotation> keyAnnotation)
	{
		super(type);
		// keyAnnotation selects which methods become keys, so it is required.
		if (keyAnnotation == null)
			throw new IllegalArgumentException("[wC$Sr1001]parameter null.");
		this.keyAnnotation = keyAnnotation;
	}

	@Override
	public int lastIndexOfMethod(Method method) 
	{
		int index = super.lastIndexOfMethod(method);
		// A negative index from the parent is passed back without recording a key.
		if (index < 0)
			return index;
		
		// A key property without ComparisonSeq gets Integer.MAX_VALUE as its sequence value.
		if (method.isAnnotationPresent(keyAnnotation))
		{
			ComparisonSeq cs = method.getAnnotation(ComparisonSeq.class);
			sequenceKeys.put(
				new Tuple2(cs !=null ? cs.value() : Integer.MAX_VALUE,fieldTable.getName(index)),
				index);
		}
		
		return index;
	}

	/**
	 * Cached after the first call, so entries added to sequenceKeys later are not reflected.
	 */
	public Keys<T> getKeys()
	{
		if (keys != null)
			return keys;
		
		keys = 
			WithKeyPropertyUtil.getKeys(
				type,
				sequenceKeys);
		
		return keys;
	}
	
	public Seqs<T> getSeqs()
	{
		if (seqs != null)
			return seqs;
		
		// Calls the parent's buildStructInfo explicitly, because this class overrides it to call
		// build, and build calls getSeqs before built is set, so the override would recurse
		// without end.
		seqs = 
			WithKeyPropertyUtil.getSeq(
				super.buildStructInfo(),
				getKeys(),
				sequenceKeys);
		
		return seqs;
	}
	
	public KeyedType<T> build()
	{
  	if (built != null)
  		return built;
  	
  	final int len = fieldTable.size();
  	// Slots are stored at their property index, while byte offsets follow the sortedEntries order.
  	KeyedPropertySlot[] slots = new KeyedPropertySlot[len];
  	final Keys keys = getKeys();
  	final Seqs seqs = getSeqs();
  	
  	int structs = 0;
  	IntStack propertiesWithReferenceType_ = CollectionsEx.EMPTY_INTSTACK;
  	IntStack propertiesCopyable_ = CollectionsEx.EMPTY_INTSTACK;
  	AnnotationCollector collector = new AnnotationCollector();
  	int byteIndex = 0;
  	
  	for(Map.Entry entry : fieldTable.sortedEntries())
  	{
  		int propertyIndex = (Integer) entry.getKey();
  		boolean inStruct = fieldTable.isArray(propertyIndex);
  		int bytes = fieldTable.getBytes(propertyIndex);
  		// A negative byte count means the width was never set, so building stops.
  		if (bytes < 0)
  			throw new IllegalStateException("[wC$Sr1002]Propety "+fieldTable.getName(propertyIndex)+" need 'bytes' setting.");

  		Dimension dimension = fieldTable.getDimension(propertyIndex);
  		int fieldBytes;
  		// A dimensioned field takes bytes times every dimension length; for example, 4 bytes with
  		// dimension {3, 2} take 24.
  		if (dimension == null)
  			fieldBytes = bytes;
  		else
  		{
  			int[] di = dimension.value();
  			fieldBytes = bytes;
  			for(int dimLen : di)
  				fieldBytes *= dimLen;
  		}
  		
  		ByteOrder byteOrder = fieldTable.byteOrder(propertyIndex);
  		
  		// only struct or dimensioned properties get a struct index
  		if (inStruct || (dimension != null))
  		{
	  		slots[propertyIndex] = 
	  			new KeyedPropertySlot(
	  				collector,
	  				propertyIndex,
	  				fieldTable.getCapacity(propertyIndex),
	  				fieldTable.getName(propertyIndex),
	  				fieldTable.getGetter(propertyIndex),
	  				fieldTable.getSetter(propertyIndex),
	  				fieldTable.getGenericTypes(),
	  				byteIndex,
	  				bytes,
	  				structs,
	  				dimension,
	  				byteOrder,
	  				keys,
	  				seqs);
	  		++structs;	  		
  		}
  		else
  		{
	  		slots[propertyIndex] = 
	  			new KeyedPropertySlot(
	  				collector,
	  				propertyIndex,
	  				fieldTable.getCapacity(propertyIndex),
	  				fieldTable.getName(propertyIndex),
	  				fieldTable.getGetter(propertyIndex),
	  				fieldTable.getSetter(propertyIndex),
	  				fieldTable.getGenericTypes(),
	  				byteIndex,
	  				bytes,
	  				-1,
	  				dimension,
	  				byteOrder,
	  				keys,
	  				seqs);
  		}
  		
  		// byteIndex advances by the full field width, so each slot's offset is the sum of the
  		// widths before it, and the final value becomes bytes().
  		byteIndex += fieldBytes;
  		
  		Class ct = slots[propertyIndex].getType();
  		// Value-typed properties are left out of both reference lists.
  		if (TypeUtil2.isValueType(ct))
  			continue;
  		
  		propertiesWithReferenceType_ = CollectionsEx.tryPush(propertiesWithReferenceType_,propertyIndex);
  		// A reference property counts as copyable if it implements Copyable or its class is not
  		// final.
  		if (Copyable.class.isAssignableFrom(ct))
  			propertiesCopyable_ = CollectionsEx.tryPush(propertiesCopyable_,propertyIndex);
  		else if (!Modifier.isFinal(ct.getModifiers()))
  			propertiesCopyable_ = CollectionsEx.tryPush(propertiesCopyable_,propertyIndex);
  	}
  	
  	final int[] propertiesWithReferenceType = propertiesWithReferenceType_.getArray();
  	final int[] propertiesCopyable = propertiesCopyable_.getArray();
  	final Map<String,PropertySlot<?>> nameMapping = InfUtils.indexByName(slots);
  	final int bytes = byteIndex;
  	final int structs_ = structs;
  	final Class keyAnno = keyAnnotation;
  	
  	// The anonymous type captures the local finals and copies type once, so after construction it
  	// reads no builder state.
  	this.built = 
  		new KeyedType<T>() {

		  private final Class<T> type = KeyedTypeBuilder.this.type;

			@Override
			public PropertySlot<?> getAtIndex(int index) {
				return slots[index];
			}

			@Override
			public PropertySlot<?> getAtSubIndex(TypeHint hint, int subIndex) 
			{
	  		// Linear scan that returns the first slot whose hint and capacity match, or null if
	  		// none do.
	  		for (KeyedPropertySlot p : slots)
	  			if ((p.getHint() == hint) && (p.capacity() == subIndex))
	  				return p;
	  		return null;
			}

			@Override
			public PropertySlot<?> getByName(String name) {
				if (name == null)
					return null;
				
				return nameMapping.get(name);
			}

			@Override
			public Class<T> getType() {
				return this.type;
			}

			@Override
			public PropertySlot<?>[] getProperties() {
				return slots;
			}

			@Override
			public int size() {
				return len;
			}

			@Override
			public int bytes() {
				return bytes;
			}

			@Override
			public int structs() {
				return structs_;
			}

			@Override
			public int[] getPropertiesCopyable() {
				return propertiesCopyable;
			}

			@Override
			public int[] getPropertiesWithReferenceType() {
				return propertiesWithReferenceType;
			}

			@Override
			public Seqs<T> getComparsionSeqs() {
				return seqs;
			}

			@Override
			public Keys<T> getKeys() {
				return keys;
			}

			@Override
			public Class<? extends Annotation> keyAnno() {
				return keyAnno;
			}
  		};
  		
  	return this.built;
	}

	/**
	 * Returns the keyed type itself, so callers of the parent API get the cached KeyedType.
	 */
	@Override
	public StructProperties buildStructInfo() {
		return this.build();
	}
}
