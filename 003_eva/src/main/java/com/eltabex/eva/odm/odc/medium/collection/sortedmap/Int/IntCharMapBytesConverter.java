/*
 * Packs a sorted map of Integer keys to Character values into six-byte records, a four-byte key
 * then a two-byte char, and rebuilds a map from such records. Both fields are written and read in
 * the instance's byte order, so both directions must use the same instance. The array carries no
 * entry count.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Int;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class IntCharMapBytesConverter extends XYMapBytesConverter<Integer, Character> {
	public static final IntCharMapBytesConverter INSTANCE_BIG=new IntCharMapBytesConverter(ByteOrder.BIG_ENDIAN);
	public static final IntCharMapBytesConverter INSTANCE_LITTLE=new IntCharMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
	private final ByteOrder order;
	private IntCharMapBytesConverter(ByteOrder order){
		this.order=order;
	};
	
	/**
	 * data == null return null <br/>
	 * data length == 0 return {@link GeneratorUtil#EMPTY_BYTE_ARR});<br/>
	 * 
	 * key :Int       4byte  <br/>
	 * value : Character       2byte  <br/>
	 */
	@Override
	public byte[] to(SortedMap data) {
		if(data==null) {return null;};
		var size=data.size();
		if(size==0) {return GeneratorUtil.EMPTY_BYTE_ARR;};
		var arr=new byte[size*(4+2)];
		var loc=0;
		// SortedMap entry sets iterate in ascending key order, so the records come out sorted by
		// key.
		for (var entry : ((Iterable<Map.Entry>)data.entrySet())) {
			ByteBufOP.ReplaceInt(arr, loc, order, (Integer)entry.getKey());loc+=4;
			ByteBufOP.ReplaceChar(arr, loc, order, (Character)entry.getValue());loc+=2;
		};
		return arr;
	};

	@Override
	public SortedMap from(byte[] arr) {
		if(arr==null) {return null;};
		var length=arr.length;
		var data=(SortedMap)new CollectionTreeMap();
		// Each step reads the key at loc and the char at loc+4, so two entries mean 12 bytes and
		// steps at 0 and 6.
		for (int loc = 0; loc < length;loc+=4+2) {
			data.put(ByteBufOP.GlimpseInt(arr, loc,order), ByteBufOP.GlimpseChar(arr, loc+4,order));
		};
		return data;
	}

}
