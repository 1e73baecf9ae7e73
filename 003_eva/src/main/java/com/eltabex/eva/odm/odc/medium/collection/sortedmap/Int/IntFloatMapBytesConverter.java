/*
 * Converts between a sorted map of Integer keys to Float values and an array of eight-byte
 * records, a four-byte key then a four-byte float, both in the instance's byte order. Packing and
 * unpacking must use the same instance, since the array records neither byte order nor count.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Int;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class IntFloatMapBytesConverter extends XYMapBytesConverter<Integer, Float> {
	public static final IntFloatMapBytesConverter INSTANCE_BIG=new IntFloatMapBytesConverter(ByteOrder.BIG_ENDIAN);
	public static final IntFloatMapBytesConverter INSTANCE_LITTLE=new IntFloatMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
	private final ByteOrder order;
	private IntFloatMapBytesConverter(ByteOrder order){
		this.order=order;
	};
	
	/**
	 * data == null return null <br/>
	 * data length == 0 return {@link GeneratorUtil#EMPTY_BYTE_ARR});<br/>
	 * 
	 * key :Int       4byte  <br/>
	 * value : Float       4byte  <br/>
	 */
	@Override
	public byte[] to(SortedMap data) {
		if(data==null) {return null;};
		var size=data.size();
		if(size==0) {return GeneratorUtil.EMPTY_BYTE_ARR;};
		// Shifting left by three multiplies by the eight-byte record size, so three entries give
		// 24 bytes.
		var arr=new byte[size<<3];
		var loc=0;
		for (var entry : ((Iterable<Map.Entry>)data.entrySet())) {
			ByteBufOP.ReplaceInt(arr, loc, order, (Integer)entry.getKey());loc+=4;
			ByteBufOP.ReplaceFloat(arr, loc, order, (Float)entry.getValue());loc+=4;
		};
		return arr;
	};

	@Override
	public SortedMap from(byte[] arr) {
		if(arr==null) {return null;};
		var length=arr.length;
		var data=(SortedMap)new CollectionTreeMap();
		// The step of 8 must match the record width written by to; keys sit at loc and floats at
		// loc+4.
		for (int loc = 0; loc < length;loc+=8) {
			data.put(ByteBufOP.GlimpseInt(arr, loc,order), ByteBufOP.GlimpseFloat(arr, loc+4,order));
		};
		return data;
	}

}
