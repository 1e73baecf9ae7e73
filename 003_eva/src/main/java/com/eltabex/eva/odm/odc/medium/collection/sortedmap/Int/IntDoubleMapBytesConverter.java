/*
 * Converts between a sorted map of Integer keys to Double values and an array of twelve-byte
 * records: a four-byte key followed by an eight-byte double, both in the instance's byte order.
 * Packing walks the map in key order. Unpacking steps through the array twelve bytes at a time
 * into a new map.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Int;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class IntDoubleMapBytesConverter extends XYMapBytesConverter<Integer, Double> {
	public static final IntDoubleMapBytesConverter INSTANCE_BIG=new IntDoubleMapBytesConverter(ByteOrder.BIG_ENDIAN);
	public static final IntDoubleMapBytesConverter INSTANCE_LITTLE=new IntDoubleMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
	private final ByteOrder order;
	private IntDoubleMapBytesConverter(ByteOrder order){
		this.order=order;
	};
	
	/**
	 * data == null return null <br/>
	 * data length == 0 return {@link GeneratorUtil#EMPTY_BYTE_ARR});<br/>
	 * 
	 * key :Int       4byte  <br/>
	 * value : Double       8byte  <br/>
	 */
	@Override
	public byte[] to(SortedMap data) {
		if(data==null) {return null;};
		var size=data.size();
		if(size==0) {return GeneratorUtil.EMPTY_BYTE_ARR;};
		// Two entries give 24 bytes, with the second record starting at 12.
		var arr=new byte[size*(4+8)];
		var loc=0;
		for (var entry : ((Iterable<Map.Entry>)data.entrySet())) {
			ByteBufOP.ReplaceInt(arr, loc, order, (Integer)entry.getKey());loc+=4;
			ByteBufOP.ReplaceDouble(arr, loc, order, (Double)entry.getValue());loc+=8;
		};
		return arr;
	};

	@Override
	public SortedMap from(byte[] arr) {
		if(arr==null) {return null;};
		var length=arr.length;
		var data=(SortedMap)new CollectionTreeMap();
		// A zero-length array ends the loop at once and returns an empty map rather than null.
		for (int loc = 0; loc < length;loc+=4+8) {
			data.put(ByteBufOP.GlimpseInt(arr, loc,order), ByteBufOP.GlimpseDouble(arr, loc+4,order));
		};
		return data;
	}

}
