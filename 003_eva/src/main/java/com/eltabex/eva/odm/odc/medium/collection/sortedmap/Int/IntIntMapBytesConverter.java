/*
 * Converts between a sorted map of Integer keys to Integer values and an array of eight-byte
 * records, key then value, each four bytes in the instance's byte order. The two shared instances
 * differ only in that order, and the private constructor allows no other.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Int;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class IntIntMapBytesConverter extends XYMapBytesConverter<Integer, Integer> {
	public static final IntIntMapBytesConverter INSTANCE_BIG=new IntIntMapBytesConverter(ByteOrder.BIG_ENDIAN);
	public static final IntIntMapBytesConverter INSTANCE_LITTLE=new IntIntMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
	private final ByteOrder order;
	private IntIntMapBytesConverter(ByteOrder order){
		this.order=order;
	};
	
	/**
	 * data == null return null <br/>
	 * data length == 0 return {@link GeneratorUtil#EMPTY_BYTE_ARR});<br/>
	 * 
	 * key :Int       4byte  <br/>
	 * value : Int       4byte  <br/>
	 */
	@Override
	public byte[] to(SortedMap data) {
		if(data==null) {return null;};
		var size=data.size();
		if(size==0) {return GeneratorUtil.EMPTY_BYTE_ARR;};
		// size<<3 equals size*8, so two entries need 16 bytes, with values at offsets 4 and 12.
		var arr=new byte[size<<3];
		var loc=0;
		for (var entry : ((Iterable<Map.Entry>)data.entrySet())) {
			ByteBufOP.ReplaceInt(arr, loc, order, (Integer)entry.getKey());loc+=4;
			ByteBufOP.ReplaceInt(arr, loc, order, (Integer)entry.getValue());loc+=4;
		};
		return arr;
	};

	@Override
	public SortedMap from(byte[] arr) {
		if(arr==null) {return null;};
		var length=arr.length;
		var data=(SortedMap)new CollectionTreeMap();
		for (int loc = 0; loc < length;loc+=8) {
			// Entries are put into a new map, so a key repeated in the array keeps the last value
			// read.
			data.put(ByteBufOP.GlimpseInt(arr, loc,order), ByteBufOP.GlimpseInt(arr, loc+4,order));
		};
		return data;
	}

}
