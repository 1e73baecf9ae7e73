/*
 * Converts between a sorted map of Integer keys to Short values and an array of six-byte records,
 * a four-byte key then a two-byte short, both in the instance's byte order. The two shared
 * instances differ only in that order, so bytes packed by one must be unpacked by the same one.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Int;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class IntShortMapBytesConverter extends XYMapBytesConverter<Integer, Short> {
	public static final IntShortMapBytesConverter INSTANCE_BIG=new IntShortMapBytesConverter(ByteOrder.BIG_ENDIAN);
	public static final IntShortMapBytesConverter INSTANCE_LITTLE=new IntShortMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
	private final ByteOrder order;
	private IntShortMapBytesConverter(ByteOrder order){
		this.order=order;
	};
	
	/**
	 * data == null return null <br/>
	 * data length == 0 return {@link GeneratorUtil#EMPTY_BYTE_ARR});<br/>
	 * 
	 * key :Int       4byte  <br/>
	 * value : Short       2byte  <br/>
	 */
	@Override
	public byte[] to(SortedMap data) {
		if(data==null) {return null;};
		var size=data.size();
		if(size==0) {return GeneratorUtil.EMPTY_BYTE_ARR;};
		// Each entry takes four plus two bytes, so four entries give 24 bytes, with records at 0,
		// 6, 12 and 18.
		var arr=new byte[size*(4+2)];
		var loc=0;
		for (var entry : ((Iterable<Map.Entry>)data.entrySet())) {
			ByteBufOP.ReplaceInt(arr, loc, order, (Integer)entry.getKey());loc+=4;
			ByteBufOP.ReplaceShort(arr, loc, order, (Short)entry.getValue());loc+=2;
		};
		return arr;
	};

	@Override
	public SortedMap from(byte[] arr) {
		if(arr==null) {return null;};
		var length=arr.length;
		var data=(SortedMap)new CollectionTreeMap();
		// Zero-length input returns an empty map, not null, and duplicate keys keep the later
		// value.
		for (int loc = 0; loc < length;loc+=4+2) {
			data.put(ByteBufOP.GlimpseInt(arr, loc,order), ByteBufOP.GlimpseShort(arr, loc+4,order));
		};
		return data;
	}

}
