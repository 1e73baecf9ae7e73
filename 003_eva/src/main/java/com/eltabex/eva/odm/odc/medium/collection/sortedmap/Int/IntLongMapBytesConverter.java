/*
 * Converts between a sorted map of Integer keys to Long values and an array of twelve-byte
 * records, a four-byte key then an eight-byte long, in the instance's byte order. to lays records
 * down in ascending key order, and from reads them back in array order into a new map.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Int;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class IntLongMapBytesConverter extends XYMapBytesConverter<Integer, Long> {
	public static final IntLongMapBytesConverter INSTANCE_BIG=new IntLongMapBytesConverter(ByteOrder.BIG_ENDIAN);
	public static final IntLongMapBytesConverter INSTANCE_LITTLE=new IntLongMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
	private final ByteOrder order;
	private IntLongMapBytesConverter(ByteOrder order){
		this.order=order;
	};
	
	/**
	 * data == null return null <br/>
	 * data length == 0 return {@link GeneratorUtil#EMPTY_BYTE_ARR});<br/>
	 * 
	 * key :Int       4byte  <br/>
	 * value : Long       8byte  <br/>
	 */
	@Override
	public byte[] to(SortedMap data) {
		if(data==null) {return null;};
		var size=data.size();
		if(size==0) {return GeneratorUtil.EMPTY_BYTE_ARR;};
		// Each entry takes four key bytes plus eight value bytes, so five entries give 60 bytes.
		var arr=new byte[size*(4+8)];
		var loc=0;
		for (var entry : ((Iterable<Map.Entry>)data.entrySet())) {
			ByteBufOP.ReplaceInt(arr, loc, order, (Integer)entry.getKey());loc+=4;
			ByteBufOP.ReplaceLong(arr, loc, order, (Long)entry.getValue());loc+=8;
		};
		return arr;
	};

	@Override
	public SortedMap from(byte[] arr) {
		if(arr==null) {return null;};
		var length=arr.length;
		var data=(SortedMap)new CollectionTreeMap();
		// Each record's long is read from loc+4, right after its key, and a repeated key keeps the
		// later value.
		for (int loc = 0; loc < length;loc+=4+8) {
			data.put(ByteBufOP.GlimpseInt(arr, loc,order), ByteBufOP.GlimpseLong(arr, loc+4,order));
		};
		return data;
	}

}
